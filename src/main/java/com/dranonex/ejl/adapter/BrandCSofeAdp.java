/*
 * Adapts a list of CSoftBean entries to an Android list, each row showing a subcategory name and
 * an image that ImageLoader loads from the entry's avatar value. Rows are recycled through a
 * static ViewHolder kept in the row's tag, so the widget lookups happen once per inflated row and
 * later binds only set text and image.
 */
package com.dranonex.ejl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dranonex.ejl.R;
import com.dranonex.ejl.bean.CSoftBean;
import com.dranonex.ejl.utils.ImageLoader;

import java.util.List;

public class BrandCSofeAdp extends BaseAdapter {
    /**
     * This is the caller's list, shared by reference. addAll and clear change it in place,
     * and the list shows the change only after notifyDataSetChanged.
     */
    private List<CSoftBean> items;
    private Context mContext;
    //实例化视图加载器
    private LayoutInflater mInflater;

    public BrandCSofeAdp(Context mContext, List<CSoftBean> items) {
        this.items = items;
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder = null;
        // Inflated without a parent; the new row's holder is stored as its tag, so later calls
        // that pass this view skip the id lookups.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_sort_child_layout, null);
            mHolder = new ViewHolder(convertView);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        CSoftBean cate = items.get(position);
        mHolder.tvItemSortChildName.setText(cate.getSubcategoryName());
        // The image is requested on every bind, including for recycled rows, so the request always
        // names the current entry's avatar and not the one from the row's previous position.
        ImageLoader.loadImage(mContext, mHolder.ivItemSortChildImg, cate.getAvatar());
        return convertView;
    }

    /**
     * Static, so a holder keeps no reference to the adapter; ButterKnife.bind fills its fields in
     * the constructor.
     */
    static class ViewHolder {
        @Bind(R.id.iv_item_sort_child_img)
        ImageView ivItemSortChildImg;
        @Bind(R.id.tv_item_sort_child_name)
        TextView tvItemSortChildName;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public void addAll(List<CSoftBean> list) {
        items.addAll(list);
    }

    public void clear() {
        items.clear();
    }

}

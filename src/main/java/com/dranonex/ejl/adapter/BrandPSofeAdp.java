/*
 * Shows a list of PSoftBean categories by name and gives the row whose index equals the static
 * BrandDtbAty.position a distinct background. That static field is the shared selection state:
 * after it changes, the adapter must be refreshed with notifyDataSetChanged for the highlight to
 * move. Rows reuse a ViewHolder kept in the tag, and addAll and clearItems edit the caller's list
 * in place.
 */
package com.dranonex.ejl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dranonex.ejl.R;
import com.dranonex.ejl.bean.PSoftBean;
import com.dranonex.ejl.ui.BrandDtbAty;

import java.util.List;

public class BrandPSofeAdp extends BaseAdapter {
    private List<PSoftBean> items;
    private Context mContext;
    //实例化视图加载器
    private LayoutInflater mInflater;
    private int mPosition;

    public BrandPSofeAdp(Context mContext, List<PSoftBean> items) {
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
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_sort_parent_layout, null);
            mHolder = new ViewHolder(convertView);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        mPosition = position;
        PSoftBean cate = items.get(position);
        mHolder.tvItemSortParentName.setText(cate.getCategoryName());
        //将点击之后的item改变背景
        if (position == BrandDtbAty.position) {
            convertView.setBackgroundResource(R.drawable.bg_sort_item_click);
        } else {
            convertView.setBackgroundResource(R.drawable.bg_sort_item_normal);
        }
        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.tv_item_sort_parent_name)
        TextView tvItemSortParentName;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public void addAll(List<PSoftBean> list) {
        items.addAll(list);
    }

    public void clearItems() {
        items.clear();
    }

}

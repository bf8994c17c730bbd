/*
 * Lists Contribute records, one row each, showing role and name, phone, two amounts that
 * PriceUtils formats from getSales and getContribute, and a user avatar passed to
 * ImageLoader.loadCircleImage. The list given to the constructor is used by reference: clearItems
 * and addItems change it in place, and the screen shows the change only after
 * notifyDataSetChanged. Rows are recycled through a static ViewHolder stored in each row's tag.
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
import com.dranonex.ejl.bean.Contribute;
import com.dranonex.ejl.utils.ImageLoader;
import com.dranonex.ejl.utils.PriceUtils;

import java.util.List;

public class ContributeAdp extends BaseAdapter {
    private Context mContext;

    //实例化视图加载器
    private LayoutInflater mInflater = null;
    private List<Contribute> items;

    public ContributeAdp(Context mContext, List<Contribute> items) {
        mInflater = LayoutInflater.from(mContext);
        this.mContext = mContext;
        this.items = items;
    }

    /**
     * Empties the caller's list too, since it is the same object; getCount returns 0 until
     * addItems refills it.
     */
    public void clearItems() {
        items.clear();
    }

    public void addItems(List<Contribute> list) {
        items.addAll(list);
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
            convertView = mInflater.inflate(R.layout.item_list_contribute_layout, null);
            mHolder = new ViewHolder(convertView);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        Contribute contribute = items.get(position);
        // Role and name are joined with a tab: for role "R" and name "N", the text is R, then a
        // tab, then N.
        mHolder.tvContributeListName.setText(contribute.getRole() + "\t" + contribute.getName());
        mHolder.tvContributeListPhone.setText(contribute.getPhone());
        mHolder.tvContributeListYye.setText(PriceUtils.formatPrice(contribute.getSales()));
        mHolder.tvContributeListGxfr.setText(PriceUtils.formatPrice(contribute.getContribute()));

        // Loaded on every bind, so a recycled row's request always names this record's avatar.
        ImageLoader.loadCircleImage(mContext, mHolder.ivContributeListImg, contribute.getUserAvatar());

        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.tv_contribute_list_name)
        TextView tvContributeListName;
        @Bind(R.id.tv_contribute_list_phone)
        TextView tvContributeListPhone;
        @Bind(R.id.tv_contribute_list_yye)
        TextView tvContributeListYye;
        @Bind(R.id.tv_contribute_list_gxfr)
        TextView tvContributeListGxfr;
        @Bind(R.id.iv_contribute_list_img)
        ImageView ivContributeListImg;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}

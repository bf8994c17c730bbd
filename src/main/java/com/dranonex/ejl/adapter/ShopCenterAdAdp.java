/*
 * Supplies one row per HomeSubCategoryListBean, each showing the bean's name and image. getView
 * reuses a recycled row through the ButterKnife-bound ViewHolder kept in its tag, creating and
 * tagging a new one only when convertView is null. It then resets title, message and image for the
 * current position, so no recycled content stays visible.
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
import com.dranonex.ejl.bean.HomeSubCategoryListBean;
import com.dranonex.ejl.utils.ImageLoader;

import java.util.List;

/**
 * 商店首页的中间广告位
 */

public class ShopCenterAdAdp extends BaseAdapter {

    private Context mContext;
    private List<HomeSubCategoryListBean> ads;
    private LayoutInflater mInflater;

    public ShopCenterAdAdp(Context mContext, List<HomeSubCategoryListBean> ads) {
        this.mContext = mContext;
        this.ads = ads;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // ads must not be null; an empty list gives no rows.
        return ads.size();
    }

    @Override
    public Object getItem(int position) {
        return ads.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_include_shop_frag_center_ad_layout, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HomeSubCategoryListBean bean = ads.get(position);
        holder.mTvTitle.setText(bean.getName());
        // The message is always cleared, never filled from the bean, so a recycled row keeps no
        // earlier text.
        holder.mTvMsg.setText("");
        // Loads the image again on every bind, so a recycled row gets the picture of its new bean.
        ImageLoader.loadImage(mContext, holder.mIvImg, bean.getAvatar());
        return convertView;
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter; its fields are
     * package-private so the binder can write them.
     */
    class ViewHolder {
        @Bind(R.id.tv_item_inclde_shop_frag_center_ad_title)
        TextView mTvTitle;
        @Bind(R.id.tv_item_inclde_shop_frag_center_ad_msg)
        TextView mTvMsg;
        @Bind(R.id.iv_item_inclde_shop_frag_center_ad_img)
        ImageView mIvImg;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}

/*
 * Fills a grid of HomeGoodListBean entries. Each cell shows the product image, the name and a
 * price formatted from the discount price. getView reuses a recycled cell through the ViewHolder
 * stored as its tag, or inflates item_grid_home_goods_layout and binds a new holder. It then
 * writes all three views from the bean at that position. The list from the constructor is held as
 * is, and the adapter only reads from it.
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
import com.dranonex.ejl.bean.HomeGoodListBean;
import com.dranonex.ejl.utils.ImageLoader;
import com.dranonex.ejl.utils.PriceUtils;

import java.util.List;

public class HomeGoodsAdp extends BaseAdapter {

    private Context mContext;
    private List<HomeGoodListBean> items;

    public HomeGoodsAdp(Context mContext, List<HomeGoodListBean> items) {
        this.mContext = mContext;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            // The inflater is obtained from the context each time a cell is inflated, because none
            // is cached in a field.
            view = LayoutInflater.from(mContext).inflate(R.layout.item_grid_home_goods_layout, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The list is typed, so no cast is needed here.
        HomeGoodListBean bean = items.get(i);
        holder.tvItemHomeGoodsName.setText(bean.getName());
        // Only the discount price is shown. Unlike FirmOrderItemAdp, a zero value does not fall
        // back to another price field.
        holder.tvItemHomeGoodsPrice.setText("￥ " + PriceUtils.formatPrice(bean.getDiscount_price()));
        ImageLoader.loadImage(mContext,holder.ivItemHomeGoodsImg,bean.getProductAvatar());
        return view;
    }

    static class ViewHolder {
        @Bind(R.id.iv_item_home_goods_img)
        ImageView ivItemHomeGoodsImg;
        @Bind(R.id.tv_item_home_goods_name)
        TextView tvItemHomeGoodsName;
        @Bind(R.id.tv_item_home_goods_price)
        TextView tvItemHomeGoodsPrice;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}

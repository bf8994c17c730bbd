/*
 * Shows a factory shop's products in a grid, each cell with image, title, discount price and
 * commission, and opens the product detail screen on tap. Prices go through PriceUtils.formatPrice
 * and images through ImageLoader. The adapter reads the caller's list directly, so a click looks
 * up the item at the captured position in whatever the list holds at tap time.
 */
package com.dranonex.ejl.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranonex.ejl.R;
import com.dranonex.ejl.bean.ProductInfo;
import com.dranonex.ejl.ui.MyFactoryShopAty;
import com.dranonex.ejl.ui.ProductDetailAty;
import com.dranonex.ejl.utils.ImageLoader;
import com.dranonex.ejl.utils.PriceUtils;

import java.io.Serializable;
import java.util.List;

public class FactoryProductAdapter extends BaseAdapter {
    private LayoutInflater mInflater = null;
    private Context mContext;
    private List<ProductInfo> items;

    public FactoryProductAdapter(Context mContext, List<ProductInfo> items) {
        mInflater = LayoutInflater.from(mContext);
        this.mContext = mContext;
        this.items = items;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A local holder, so each call touches only the row it binds.
        FactoryProductViewHolder holder;
        if (convertView == null) {
            holder = new FactoryProductViewHolder();
            convertView = mInflater.inflate(R.layout.item_myfactoryshop_gridview, null);
            holder.picView = (ImageView) convertView.findViewById(R.id.item_iv_left_pic);
            holder.nameView = (TextView) convertView.findViewById(R.id.item_iv_left_name);
            holder.priceView = (TextView) convertView.findViewById(R.id.item_iv_left_price);
            holder.stockView = (TextView) convertView.findViewById(R.id.item_iv_left_stock);
            convertView.setTag(holder);
        } else {
            // Recycled cells return their holder from the tag set when they were first inflated.
            holder = (FactoryProductViewHolder) convertView.getTag();
        }
        holder.nameView.setText(items.get(position).getTitle());
        ImageLoader.loadImage(mContext, holder.picView, items.get(position).getImgUrl());
        // The grid shows the discount price after the yuan sign, and the second line shows the
        // commission after its Chinese label.
        holder.priceView.setText("￥" + PriceUtils.formatPrice(items.get(position).getDiscountPrice()) + "");
        holder.stockView.setText("佣金：" + PriceUtils.formatPrice(items.get(position).getCommision()) + "");

        // A new listener replaces the recycled cell's old one on every bind, so a tap opens the
        // product the cell currently shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Extras are the product id, the shop id passed through Long.valueOf so it arrives
                // as a Long, the whole product cast to Serializable, and isFlagShop set to false.
                // The cast throws ClassCastException at tap time if ProductInfo is not
                // Serializable.
                mContext.startActivity(new Intent(mContext, ProductDetailAty.class).putExtra("productId", items.get(position).getProductId()).putExtra("shopId", Long.valueOf(items.get(position).getShopId())).
                        putExtra("pro", (Serializable) items.get(position)).putExtra("isFlagShop", false));

            }
        });
        return convertView;
    }

    class FactoryProductViewHolder {
        ImageView picView;
        TextView nameView, priceView, stockView;
    }
}

/*
 * Shows one row per personal market shop: a circular shop avatar, the shop name, a link to the
 * shop, and up to two advertised products side by side. Each side is shown only when its ad and
 * the ad's product both exist. It then displays the product name, image, price and commission;
 * otherwise that side is hidden. Clicking a side opens the product detail screen for that ad's
 * product and shop, and the link opens the shop screen. Views are cached in a holder kept in each
 * row's tag, and all values are rebound on every call.
 */
package com.dranonex.ejl.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranonex.ejl.R;
import com.dranonex.ejl.bean.PersonalMarketInfo;
import com.dranonex.ejl.ui.MyFactoryShopAty;
import com.dranonex.ejl.ui.ProductDetailAty;
import com.dranonex.ejl.utils.ImageLoader;
import com.dranonex.ejl.utils.PriceUtils;

import java.util.List;

public class PersonalMarketAdapter extends BaseAdapter {

    private LayoutInflater mInflater = null;

    private Context mContext;

    private List<PersonalMarketInfo> items;


    /**
     * The context must be an Activity, because the click handlers start activities from it without
     * FLAG_ACTIVITY_NEW_TASK. The list is kept by reference.
     */
    public PersonalMarketAdapter(Context context, List<PersonalMarketInfo> items) {
        this.mInflater = LayoutInflater.from(context);
        this.mContext = context;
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
        PersonalMarketViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_listview_individualmarket_layout, null);
            holder = new PersonalMarketViewHolder();
            holder.headImage = (ImageView) convertView.findViewById(R.id.item_iv_shop_user_head);
            holder.shopNameText = (TextView) convertView.findViewById(R.id.item_iv_shop_name);
            holder.imGotoText = (TextView) convertView.findViewById(R.id.item_iv_im_goto);
            holder.leftPic = (ImageView) convertView.findViewById(R.id.item_iv_left_pic);
            holder.leftNameText = (TextView) convertView.findViewById(R.id.item_iv_left_name);
            holder.leftPriceText = (TextView) convertView.findViewById(R.id.item_iv_left_price);
            holder.leftCommissionText = (TextView) convertView.findViewById(R.id.item_iv_left_commission);

            holder.rightPic = (ImageView) convertView.findViewById(R.id.item_iv_right_pic);
            holder.rightNameText = (TextView) convertView.findViewById(R.id.item_iv_right_name);
            holder.rightPriceText = (TextView) convertView.findViewById(R.id.item_iv_right_price);
            holder.rightCommissionText = (TextView) convertView.findViewById(R.id.item_iv_right_commission);

            holder.leftLayout = (RelativeLayout) convertView.findViewById(R.id.rl_left);
            holder.rightLayout = (RelativeLayout) convertView.findViewById(R.id.rl_right);
            convertView.setTag(holder);
        } else {
            holder = (PersonalMarketViewHolder) convertView.getTag();
        }

        ImageLoader.loadCircleImage(mContext, holder.headImage, items.get(position).getShopAvatar());

        // TextUtils.isEmpty treats both null and "" as empty, so either one falls back to a fixed
        // placeholder shop name.
        if (TextUtils.isEmpty(items.get(position).getShopName())) {
            holder.shopNameText.setText("未命名店铺");
        } else {
            holder.shopNameText.setText(items.get(position).getShopName());
        }

        // Both checks are needed: an ad may be present while its product is null, and every line
        // in this branch reads the product.
        if (items.get(position).getAdLeft() != null &&
                items.get(position).getAdLeft().getProduct() != null) {
            // Visibility is set in both branches because a recycled row may still be GONE from an
            // earlier shop that lacked this ad.
            holder.leftLayout.setVisibility(View.VISIBLE);
            holder.leftNameText.setText(items.get(position).getAdLeft().getProduct().getName());
            ImageLoader.loadImage(mContext, holder.leftPic, items.get(position).getAdLeft().getImgUrl());
            // A discount price of 0 counts as no discount. With discount 0 and price 99, the text
            // is formatted from 99; with discount 79, it is formatted from 79.
            if (items.get(position).getAdLeft().getProduct().getDiscountPrice() != 0) {
                holder.leftPriceText.setText("￥" + PriceUtils.formatPrice(items.get(position).getAdLeft().getProduct().getDiscountPrice()));
            } else {
                holder.leftPriceText.setText("￥" + PriceUtils.formatPrice(items.get(position).getAdLeft().getProduct().getPrice()));
            }
            // The commission amount is formatted, then placed between a fixed label and a unit
            // string.
            holder.leftCommissionText.setText("佣金" + PriceUtils.formatPrice(items.get(position).getAdLeft().getProduct().getCommision()) + "元");
        }else{
            holder.leftLayout.setVisibility(View.GONE);
        }

        // The right ad follows the same rules as the left one.
        if (items.get(position).getAdRight() != null &&
                items.get(position).getAdRight().getProduct() != null) {
            holder.rightLayout.setVisibility(View.VISIBLE);
            holder.rightNameText.setText(items.get(position).getAdRight().getProduct().getName());
            ImageLoader.loadImage(mContext, holder.rightPic, items.get(position).getAdRight().getImgUrl());
            if (items.get(position).getAdRight().getProduct().getDiscountPrice() != 0) {
                holder.rightPriceText.setText("￥" + PriceUtils.formatPrice(items.get(position).getAdRight().getProduct().getDiscountPrice()));
            } else {
                holder.rightPriceText.setText("￥" + PriceUtils.formatPrice(items.get(position).getAdRight().getProduct().getPrice()));
            }
            holder.rightCommissionText.setText("佣金" + PriceUtils.formatPrice(items.get(position).getAdRight().getProduct().getCommision()) + "元");
        }else{
            holder.rightLayout.setVisibility(View.GONE);
        }

        // The listener is set even when the layout is GONE. A GONE view receives no clicks, so
        // this only runs when the left ad and its product passed the null check above.
        holder.leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, ProductDetailAty.class);
                intent.putExtra("productId", items.get(position).getAdLeft().getProduct().getId());
                intent.putExtra("shopId", items.get(position).getAdLeft().getShopId());
                intent.putExtra("isFlagShop", false);
                mContext.startActivity(intent);
            }
        });

        holder.rightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, ProductDetailAty.class);
                intent.putExtra("productId", items.get(position).getAdRight().getProduct().getId());
                intent.putExtra("shopId", items.get(position).getAdRight().getShopId());
                intent.putExtra("isFlagShop", false);
                mContext.startActivity(intent);
            }
        });

        holder.imGotoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shop id is made a String by concatenation before it goes into the intent.
                // The product screen extras, by contrast, pass the getter values as they are.
                mContext.startActivity(new Intent(mContext,MyFactoryShopAty.class)
                        .putExtra("shopId","" + items.get(position).getShopId()));
            }
        });

        return convertView;
    }

    class PersonalMarketViewHolder {
        ImageView headImage;
        TextView shopNameText;
        TextView imGotoText;

        RelativeLayout leftLayout;
        RelativeLayout rightLayout;

        TextView leftNameText;
        TextView leftPriceText;
        TextView leftCommissionText;

        TextView rightNameText;
        TextView rightPriceText;
        TextView rightCommissionText;

        ImageView leftPic;
        ImageView rightPic;
    }
}

/*
 * Shows one product-category row per entry: the category name in bold, a "more" link and three ad
 * images. Views come from a ButterKnife-bound holder cached as each row's tag. An ad image opens
 * the flagship shop screen when its ad type is 2, and otherwise the product detail screen for the
 * ad's product. The link opens search results for the category. Each getView call rebinds the
 * text, images and all four click listeners for the given position.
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

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dranonex.ejl.R;
import com.dranonex.ejl.bean.HomeCategoriesBean;
import com.dranonex.ejl.ui.FlagshipAty;
import com.dranonex.ejl.ui.ProductDetailAty;
import com.dranonex.ejl.ui.SearchResultAty;
import com.dranonex.ejl.utils.ImageLoader;

import java.util.List;

/**
 * 功能：产品中心适配器
 */

public class ShoppingCenterListviewAdapter extends BaseAdapter {

    private LayoutInflater mInflater = null;

    private Context mContext;

    private List<HomeCategoriesBean> items;

    /**
     * The context must be an Activity, since the listeners call startActivity on it without
     * FLAG_ACTIVITY_NEW_TASK. The list is kept by reference, not copied.
     */
    public ShoppingCenterListviewAdapter(Context context, List<HomeCategoriesBean> items) {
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

        ViewHolder holder = null;

        if (convertView == null) {
            // ViewHolder's constructor runs ButterKnife.bind, which fills its five view fields
            // from this row.
            convertView = mInflater.inflate(R.layout.item_listview_shoppingcenter_layout2, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tvItemListShopcenterType.setText(items.get(position).getName());
        // Fake bold is set on the view's Paint on every bind, so a recycled row stays bold as
        // well.
        holder.tvItemListShopcenterType.getPaint().setFakeBoldText(true);
        // Each image view shows one of the item's ads: the left view shows the top ad, the top
        // view the left ad, and the bottom view the right ad. The click listeners below keep the
        // same pairing. All three ads must be non-null, or binding throws.
        ImageLoader.loadImage(mContext, holder.ivItemListShopcenterAdLeft, items.get(position).getTopAd().getImgUrl());
        ImageLoader.loadImage(mContext, holder.ivItemListShopcenterAdTop, items.get(position).getLeftAd().getImgUrl());
        ImageLoader.loadImage(mContext, holder.ivItemListShopcenterAdBottom, items.get(position).getRightAd().getImgUrl());

        holder.ivItemListShopcenterAdTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 2 opens the flagship screen with only the shop id. Any other type reads
                // getProduct(), so such an ad must carry a product. For example, an ad of type 1
                // opens product detail with its product id, its shop id and isFlagShop set to
                // false.
                if (items.get(position).getLeftAd().getType() == 2) {
                    mContext.startActivity(new Intent(mContext,
                            FlagshipAty.class).putExtra("shopId", Long.valueOf(items.get(position).getLeftAd().getShopId())));
                } else {
                    Intent intent = new Intent();
                    intent.setClass(mContext, ProductDetailAty.class);
                    // Long.valueOf converts each getter value to a Long before it is put into the
                    // intent.
                    intent.putExtra("productId", Long.valueOf(items.get(position).getLeftAd().getProduct().getId()));
                    intent.putExtra("shopId", Long.valueOf(items.get(position).getLeftAd().getShopId()));
                    intent.putExtra("isFlagShop", false);
                    mContext.startActivity(intent);
                }
            }
        });

        holder.ivItemListShopcenterAdBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (items.get(position).getRightAd().getType() == 2) {
                    mContext.startActivity(new Intent(mContext,
                            FlagshipAty.class).putExtra("shopId", Long.valueOf(items.get(position).getRightAd().getShopId())));
                } else {
                    Intent intent2 = new Intent();
                    intent2.setClass(mContext, ProductDetailAty.class);
                    intent2.putExtra("productId", Long.valueOf(items.get(position).getRightAd().getProduct().getId()));
                    intent2.putExtra("shopId", Long.valueOf(items.get(position).getRightAd().getShopId()));
                    intent2.putExtra("isFlagShop", false);
                    mContext.startActivity(intent2);
                }
            }
        });

        holder.ivItemListShopcenterAdLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (items.get(position).getTopAd().getType() == 2) {
                    mContext.startActivity(new Intent(mContext,
                            FlagshipAty.class).putExtra("shopId", Long.valueOf(items.get(position).getTopAd().getShopId())));
                } else {
                    Intent intent = new Intent();
                    intent.setClass(mContext, ProductDetailAty.class);
                    intent.putExtra("productId", Long.valueOf(items.get(position).getTopAd().getProduct().getId()));
                    intent.putExtra("shopId", Long.valueOf(items.get(position).getTopAd().getShopId()));
                    intent.putExtra("isFlagShop", false);
                    mContext.startActivity(intent);

                }


            }
        });

        holder.tvItemListShopcenterMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the category name as the screen title along with its category id. Like
                // the other listeners, this reads items at click time, so position must still be
                // valid then.
                mContext.startActivity(new Intent(mContext,
                        SearchResultAty.class)
                        .putExtra("title", items.get(position).getName())
                        .putExtra("categoryId", items.get(position).getCategoriesId()));
            }
        });

        return convertView;

    }

    static class ViewHolder {
        @Bind(R.id.tv_item_list_shopcenter_type)
        TextView tvItemListShopcenterType;
        @Bind(R.id.tv_item_list_shopcenter_more)
        TextView tvItemListShopcenterMore;
        @Bind(R.id.iv_item_list_shopcenter_ad_left)
        ImageView ivItemListShopcenterAdLeft;
        @Bind(R.id.iv_item_list_shopcenter_ad_top)
        ImageView ivItemListShopcenterAdTop;
        @Bind(R.id.iv_item_list_shopcenter_ad_bottom)
        ImageView ivItemListShopcenterAdBottom;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}

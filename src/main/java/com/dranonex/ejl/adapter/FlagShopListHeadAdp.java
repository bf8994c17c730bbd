/*
 * Fills a grid cell with a store's avatar and shop name for each entry. A recycled cell is reused
 * when given, and both views are looked up and set again on every call, so reused cells never keep
 * stale content.
 */
package com.dranonex.ejl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranonex.ejl.R;
import com.dranonex.ejl.bean.FlagShopListTopBean;
import com.dranonex.ejl.utils.ImageLoader;

import java.util.List;

/**
 * Grid of the stores at the head of a flagship zone (logo and name), over the caller's own list.
 */
public class FlagShopListHeadAdp extends BaseAdapter {

    private final Context mContext;
    private final LayoutInflater mInflater;
    private final List<FlagShopListTopBean> items;

    public FlagShopListHeadAdp(Context context, List<FlagShopListTopBean> items) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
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
        // The position is used as the id, so ids shift when entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // This layout is inflated only when the grid offers no recycled cell.
            convertView = mInflater.inflate(R.layout.item_grid_flag_shop_head_layout, parent, false);
        }
        // The image view and the name view are found by id on each call, with no cached holder.
        FlagShopListTopBean shop = items.get(position);
        ImageLoader.loadImage(mContext, (ImageView) convertView.findViewById(R.id.iv_item_flag_shop_head_img), shop.getAvatar());
        ((TextView) convertView.findViewById(R.id.tv_item_flag_shop_head_name)).setText(shop.getShopName());
        return convertView;
    }
}

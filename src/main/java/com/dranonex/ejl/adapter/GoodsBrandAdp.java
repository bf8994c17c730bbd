/*
 * Shows one category name per grid cell. getView inflates a cell only when no recycled one is
 * given, then writes the entry's category name into its text view.
 */
package com.dranonex.ejl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dranonex.ejl.R;
import com.dranonex.ejl.bean.GoodsBrandBean;

import java.util.List;

/**
 * Grid of the top categories, one name per cell, over the caller's own list.
 */
public class GoodsBrandAdp extends BaseAdapter {

    private final LayoutInflater mInflater;
    private final List<GoodsBrandBean> items;

    public GoodsBrandAdp(Context context, List<GoodsBrandBean> items) {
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
        // The position is the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_grid_goods_brand_layout, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.tv_item_goods_brand_name);
        // Set on every call, so a recycled cell always shows the name at this position.
        name.setText(items.get(position).getCategoryName());
        return convertView;
    }
}

/*
 * Feeds an AdapterView with one ad picture per entry. getView reuses a recycled row when one is
 * given and loads the entry's picture into that row's image view. Row ids are just positions.
 */
package com.dranonex.ejl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dranonex.ejl.R;
import com.dranonex.ejl.bean.FlagshopBean;
import com.dranonex.ejl.utils.ImageLoader;

import java.util.List;

/**
 * List of the ad pictures of a flagship store, over the caller's own list.
 */
public class FlagShipAdAdp extends BaseAdapter {

    private final Context mContext;
    private final LayoutInflater mInflater;
    private final List<FlagshopBean.AdShopBean> items;

    public FlagShipAdAdp(Context context, List<FlagshopBean.AdShopBean> items) {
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
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A view is inflated only when none is recycled. The image is loaded again on every call,
        // so a reused row shows the current entry's picture.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_list_flagship_ad_layout, parent, false);
        }
        ImageView pic = (ImageView) convertView.findViewById(R.id.iv_item_flagship_ad_pic);
        ImageLoader.loadImage(mContext, pic, items.get(position).getPicture());
        return convertView;
    }
}

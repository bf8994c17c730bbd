/*
 * Shows one picture per URL in an AdapterView. getView reuses a recycled row when given and always
 * reloads the image, so a reused row shows the URL at its position.
 */
package com.dranonex.ejl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dranonex.ejl.R;
import com.dranonex.ejl.utils.ImageLoader;

import java.util.List;

/**
 * List of pictures, one image url per row, over the caller's own list.
 */
public class SimpleImgAdp extends BaseAdapter {

    private final Context mContext;
    private final LayoutInflater mInflater;
    private final List<String> imageUrls;

    public SimpleImgAdp(Context context, List<String> imageUrls) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.imageUrls = imageUrls;
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public Object getItem(int position) {
        return imageUrls.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id; ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_list_simple_img_layout, parent, false);
        }
        ImageView image = (ImageView) convertView.findViewById(R.id.iv_item_simple_img);
        // The context passed at construction is used for loading, not the parent's context.
        ImageLoader.loadImage(mContext, image, imageUrls.get(position));
        return convertView;
    }
}

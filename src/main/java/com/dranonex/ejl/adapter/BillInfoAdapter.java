/*
 * Adapter over a list of BillInfo records for a ListView. getView inflates a row, or reuses a
 * recycled one, and attaches or recovers a holder kept in the view's tag.
 */
package com.dranonex.ejl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dranonex.ejl.R;
import com.dranonex.ejl.bean.BillInfo;

import java.util.List;

public class BillInfoAdapter extends BaseAdapter {

    private LayoutInflater mInflater = null;
    private BillInfoViewHolder holder = null;

    private Context mContext;

    private List<BillInfo> items;

    /**
     * The list is stored by reference. getCount and getItem read it directly, so changes the
     * caller makes show after notifyDataSetChanged.
     */
    public BillInfoAdapter(Context context, List<BillInfo> items){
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
        // The position serves as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            convertView = mInflater.inflate(R.layout.item_item_list_branch_shop_layout,null);
            holder = new BillInfoViewHolder();

            // Keeping the holder as the tag lets a recycled convertView reuse it instead of
            // building a new one.
            convertView.setTag(holder);
        }else{
            holder = (BillInfoViewHolder)convertView.getTag();
        }

        return convertView;
    }

    class BillInfoViewHolder
    {
        TextView nameText;
        TextView timeText;
        TextView statusText;
        TextView priceText;
    }
}

/*
 * Backs a list of bill records, one row per BillInfo with its type name, creation date, status and
 * changed amount. It uses the same row layout and view ids as the billing details list, so both
 * lists look the same. Rows are reused through a holder kept in each view's tag, and the list
 * reference is shared with the caller.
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

public class BillingRecordAdapter extends BaseAdapter {
    private LayoutInflater mInflater = null;
    /**
     * Set afresh in each getView call, either new or taken from the recycled row's tag.
     */
    private BillingRecordViewHolder holder = null;
    private Context mContext;
    private List<BillInfo> items;

    public BillingRecordAdapter(Context mContext, List<BillInfo> items) {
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
        // Ids follow positions and are not tied to the bill itself.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without a parent, so the layout root's own layout params are not applied;
            // the view ids are those of the details layout.
            convertView = mInflater.inflate(R.layout.item_list_billingdetails_layout, null);
            holder = new BillingRecordViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.item_tv_bilingdetails_name);
            holder.timeView = (TextView) convertView.findViewById(R.id.item_tv_bilingdetails_time);
            holder.statusView = (TextView) convertView.findViewById(R.id.item_tv_bilingdetails_status);
            holder.priceView = (TextView) convertView.findViewById(R.id.item_tv_bilingdetails_price);
            convertView.setTag(holder);
        } else {
            // The tag always holds a BillingRecordViewHolder, because only the branch above sets
            // it.
            holder = (BillingRecordViewHolder) convertView.getTag();
        }
        // String concatenation converts each getter result, including numbers, to display text;
        // null becomes the text null.
        holder.nameView.setText(items.get(position).getBillTypeName() + "");
        holder.timeView.setText(items.get(position).getCreatDate() + "");
        holder.statusView.setText(items.get(position).getBillStatus() + "");
        holder.priceView.setText(items.get(position).getChangeAmount() + "");
        return convertView;
    }

    class BillingRecordViewHolder {
        TextView nameView, timeView, statusView, priceView;
    }
}

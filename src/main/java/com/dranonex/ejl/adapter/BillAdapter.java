/*
 * Binds one wallet detail row per list entry: name, time, formatted amount with a currency suffix
 * and, depending on the tab value fixed at construction, a status line. Each holder looks up its
 * four text views once, and onBindViewHolder reads the entry at the position and fills them.
 * Because the list is shared, RecyclerView only shows changes to it after the owner calls a notify
 * method.
 */
package com.dranonex.ejl.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranonex.ejl.R;
import com.dranonex.ejl.bean.NewBillDetail;
import com.dranonex.ejl.utils.PriceUtils;

import java.util.List;

/**
 * Wallet detail rows over the caller's own list. type is the tab (1 transactions, 2 profit
 * shares, 3 settlements); only settlement rows show their status.
 */
public class BillAdapter extends RecyclerView.Adapter<BillAdapter.ViewHolder> {

    private final List<NewBillDetail.ListBean> list;
    private final LayoutInflater mInflater;
    /**
     * Fixed for the adapter's lifetime, so every row of one adapter shows the status, or none
     * does.
     */
    private final int type;

    public BillAdapter(List<NewBillDetail.ListBean> list, Context context, int type) {
        this.list = list;
        this.mInflater = LayoutInflater.from(context);
        this.type = type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.item_bill_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        NewBillDetail.ListBean bill = list.get(position);
        holder.name.setText(bill.getName());
        holder.time.setText(bill.getTime());
        // The formatted amount gets a literal suffix appended here, so PriceUtils.formatPrice must
        // return the bare number text.
        holder.amount.setText(PriceUtils.formatPrice(bill.getAmount()) + "元");
        if (type == 3) {
            holder.status.setVisibility(View.VISIBLE);
            holder.status.setText(bill.getStatus());
        } else {
            // Hidden on every bind rather than left to the inflated layout, so the status view
            // stays gone outside tab 3.
            holder.status.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView time;
        TextView amount;
        TextView status;

        ViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.tv_item_bill_name);
            time = (TextView) view.findViewById(R.id.tv_item_bill_time);
            amount = (TextView) view.findViewById(R.id.tv_item_bill_amount);
            status = (TextView) view.findViewById(R.id.tv_item_bill_status);
        }
    }
}

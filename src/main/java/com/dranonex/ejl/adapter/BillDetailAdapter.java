/*
 * Feeds a ListView with bill detail rows, each showing a change type, billing time, billing type
 * and a formatted change amount. A new row inflates the layout and caches its four text views in a
 * holder saved as the view's tag. A recycled row takes the holder back from the tag. Every call
 * then refills all four texts. clearItems and addItems edit the backing list in place.
 */
package com.dranonex.ejl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dranonex.ejl.R;
import com.dranonex.ejl.bean.BillDetail;
import com.dranonex.ejl.utils.PriceUtils;

import java.util.List;

public class BillDetailAdapter extends BaseAdapter {

    private LayoutInflater mInflater = null;
    private BillDetailViewHolder holder = null;

    private Context mContext;

    private List<BillDetail.ListEntity> items;

    /**
     * The list is kept by reference, not copied, so clearItems and addItems also change the
     * caller's list.
     */
    public BillDetailAdapter(Context context, List<BillDetail.ListEntity> items) {
        this.mInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.items = items;
    }

    /**
     * This does not call notifyDataSetChanged, so the ListView shows the change only after that is
     * called.
     */
    public void clearItems() {
        this.items.clear();
    }

    /**
     * New rows are appended after the existing ones. A null argument makes addAll throw a
     * NullPointerException.
     */
    public void addItems(List<BillDetail.ListEntity> items) {
        this.items.addAll(items);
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
        // The row index doubles as the id, so ids follow positions and shift whenever rows are
        // cleared or added.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_list_billingdetails_layout, null);
            holder = new BillDetailViewHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.item_tv_bilingdetails_name);
            holder.timeText = (TextView) convertView.findViewById(R.id.item_tv_bilingdetails_time);
            holder.statusText = (TextView) convertView.findViewById(R.id.item_tv_bilingdetails_status);
            holder.priceText = (TextView) convertView.findViewById(R.id.item_tv_bilingdetails_price);

            convertView.setTag(holder);
        } else {
            holder = (BillDetailViewHolder) convertView.getTag();
        }


        // Appending "" turns each getter result into a String. This selects the String overload of
        // setText rather than the int resource-id one, and a null reference shows as the text
        // null.
        holder.nameText.setText(items.get(position).getChangetype() + "");
        holder.timeText.setText(items.get(position).getBillingtime() + "");
        holder.statusText.setText(items.get(position).getBillingtype() + "");
        holder.priceText.setText(PriceUtils.formatPrice(items.get(position).getChangeAmount()) + "");

        return convertView;
    }

    class BillDetailViewHolder {
        TextView nameText;
        TextView timeText;
        TextView statusText;
        TextView priceText;
    }
}

/*
 * Turns a list of ShopCarBean entries into rows, each holding a shop name, a divider line and a
 * nested list of that shop's goods. getView reuses a recycled row through the ViewHolder kept in
 * its tag, or inflates a new one. It then fills the row from the bean at that position. The list
 * given to the constructor is kept by reference, so clear and addAll edit the caller's list
 * directly.
 */
package com.dranonex.ejl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dranonex.ejl.R;
import com.dranonex.ejl.bean.ShopCarBean;
import com.dranonex.ejl.widget.ListViewForScrollView;

import java.util.List;

public class FirmOrderAdp extends BaseAdapter {

    /**
     * A raw list: getView casts every element to ShopCarBean, so any other element type fails with
     * a ClassCastException when its row is drawn.
     */
    private List items;
    private LayoutInflater mInflater;
    private Context mContext;

    public FirmOrderAdp(Context context, List items) {
        mContext = context;
        this.items = items;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is only the position, so it changes whenever items are added or removed before
        // it.
        return i;
    }

    public void clear() {
        items.clear();
    }

    public void addAll(List addList) {
        items.addAll(addList);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A null convertView means no row is available for reuse. The new row stores its holder as
        // the tag so later calls can skip the view lookups.
        if (view == null) {
            view = mInflater.inflate(R.layout.item_list_firm_order_layout, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        ShopCarBean bean = (ShopCarBean) items.get(i);
        // A null shop name hides both the name and the divider. The else branch turns them back on
        // because a recycled row may still have them hidden from an earlier bean.
        if(bean.getShopName()==null){
            holder.tvItemFirmOrderName.setVisibility(View.GONE);
            holder.viewItemFirmOrder.setVisibility(View.GONE);
        }else {
            holder.tvItemFirmOrderName.setVisibility(View.VISIBLE);
            holder.viewItemFirmOrder.setVisibility(View.VISIBLE);
            holder.tvItemFirmOrderName.setText(bean.getShopName());
        }
        // A fresh FirmOrderItemAdp is built on every bind, because the recycled inner list may
        // still show another shop's goods.
        FirmOrderItemAdp adp = new FirmOrderItemAdp(mContext,bean.getItemList());
        holder.lvItemFirmOrderContent.setAdapter(adp);
        return view;
    }

    class ViewHolder {
        @Bind(R.id.tv_item_firm_order_name)
        TextView tvItemFirmOrderName;
        @Bind(R.id.lv_item_firm_order_content)
        ListViewForScrollView lvItemFirmOrderContent;
        @Bind(R.id.line_item_firm_order)
        View viewItemFirmOrder;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}

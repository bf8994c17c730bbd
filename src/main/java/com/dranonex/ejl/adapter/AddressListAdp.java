/*
 * Shows a list of address records in an Android list, one row per element, with name, phone,
 * address and a marker for the default address. The list passed to the constructor is kept by
 * reference, so clear and addAll edit the caller's list, and the screen changes only after
 * notifyDataSetChanged. getView reuses recycled rows through the ViewHolder stored in each row's
 * tag, so ButterKnife binds a row's widgets only once.
 */
package com.dranonex.ejl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dranonex.ejl.R;
import com.dranonex.ejl.bean.AddressBean;

import java.util.List;

public class AddressListAdp extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Raw list; getView casts every element to AddressBean, so an element of any other type throws
     * ClassCastException when its row is drawn.
     */
    private java.util.List items;

    public AddressListAdp(Context context, java.util.List items) {
        mInflater = LayoutInflater.from(context);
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
        // Ids are just positions, so the same item gets a different id after clear or
        // addAll.
        return position;
    }

    public void clear() {
        items.clear();
    }

    public void addAll(List list) {
        items.addAll(list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder = null;
        // A null convertView means there is no row to recycle: inflate one and attach its holder
        // as the tag, which the else branch later reads back.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_list_add_list_layout, null);
            mHolder = new ViewHolder(convertView);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        AddressBean addressBean = (AddressBean) items.get(position);
        mHolder.tvItemAddListName.setText(addressBean.getName());
        mHolder.tvItemAddListPhone.setText(addressBean.getPhone());
        mHolder.tvItemAddListAddress.setText(addressBean.getAddress());
        // Both branches set visibility because rows are recycled. INVISIBLE rather than GONE keeps
        // the marker's space, so rows line up whether or not they are the default.
        if (addressBean.isDefaultAdd()) {
            mHolder.tvItemAddListDefault.setVisibility(View.VISIBLE);
        } else {
            mHolder.tvItemAddListDefault.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    class ViewHolder {
        @Bind(R.id.tv_item_add_list_name)
        TextView tvItemAddListName;
        @Bind(R.id.tv_item_add_list_phone)
        TextView tvItemAddListPhone;
        @Bind(R.id.ll_item_list_add_list)
        LinearLayout llItemListAddList;
        @Bind(R.id.tv_item_add_list_default)
        TextView tvItemAddListDefault;
        @Bind(R.id.tv_item_add_list_address)
        TextView tvItemAddListAddress;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}

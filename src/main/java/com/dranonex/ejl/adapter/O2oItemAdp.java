/*
 * Shows a list of O2oOrderBean orders as rows of creation time, name, money in yuan and a status
 * label. The label comes from the type given at construction, not from each order. getView reuses
 * recycled rows through a ViewHolder kept as the view's tag, and clearOrders and addOrders change
 * the same list that rows read from.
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
import com.dranonex.ejl.bean.O2oOrderBean;
import com.dranonex.ejl.utils.PriceUtils;

import java.util.List;

public class O2oItemAdp extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private int mType;

	/**
	 * The list is kept by reference, not copied, so clearOrders and addOrders change the caller's
	 * list, which must be mutable.
	 */
	public O2oItemAdp(Context context, List orderList, int type) {
		mContext = context;
		this.orders = orderList;
		mType = type;
		mInflater = LayoutInflater.from(context);
	}

	private List orders;

	@Override
	public int getCount() {
		return orders.size();
	}

	@Override
	public Object getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated and its holder bound once; a recycled row already carries its
		// holder as its tag, so the views are not looked up again.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_list_o2oorder_layout, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		O2oOrderBean order = (O2oOrderBean) orders.get(position);
		holder.tvItemListO2oorderTime
				.setText(order.getCreated_at());
		holder.tvItemListO2oorderName.setText( order.getName());
		holder.tvItemListO2oorderMoney.setText(
				PriceUtils.formatPrice(order.getMoney().longValue()) + "元");
		String type = null;
		// Type 1 shows 交易成功 (trade succeeded) and 4 shows 付款失败 (payment failed); any other value
		// leaves type null, so the label is blank.
		switch (mType) {
			case 1:
				type = "交易成功";
				break;
			case 4:
				type = "付款失败";
				break;
		}
		holder.tvItemListO2oorderType.setText(type);
		return convertView;
	}

	class ViewHolder {
		@Bind(R.id.tv_item_list_o2oorder_time)
		TextView tvItemListO2oorderTime;
		@Bind(R.id.tv_item_list_o2oorder_name)
		TextView tvItemListO2oorderName;
		@Bind(R.id.tv_item_list_o2oorder_money)
		TextView tvItemListO2oorderMoney;
		@Bind(R.id.tv_item_list_o2oorder_type)
		TextView tvItemListO2oorderType;

		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}

	/**
	 * Neither method notifies the adapter, so the caller must call notifyDataSetChanged for the
	 * list to refresh.
	 */
	public void clearOrders() {
		orders.clear();
	}

	public void addOrders(List list) {
		orders.addAll(list);
	}
}

package com.pritetec.mpos.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pritetec.mpos.data.entity.BluetoothDeviceContext;
import com.zalsavan.merchantandroidclient.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 蓝牙设备列表: 名称与地址
 */
public class BleListAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	private final List<BluetoothDeviceContext> devices = new ArrayList<BluetoothDeviceContext>();

	public BleListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void addDevice(BluetoothDeviceContext device) {
		devices.add(device);
	}

	public BluetoothDeviceContext getDevice(int position) {
		return devices.get(position);
	}

	@Override
	public int getCount() {
		return devices.size();
	}

	@Override
	public Object getItem(int position) {
		return devices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.mishua_listitem_device, parent, false);
		}
		BluetoothDeviceContext device = devices.get(position);
		((TextView) convertView.findViewById(R.id.device_name)).setText(device.getName());
		((TextView) convertView.findViewById(R.id.device_address)).setText(device.getAddress());
		return convertView;
	}
}

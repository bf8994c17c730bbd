/*
 * Feeds a list of Bluetooth devices to a list view, one row per device showing its name. getView
 * inflates a row only when no recycled view is passed in. It keeps the row's TextView in a
 * ViewHolder stored as the view tag, so recycled rows skip the lookup. setDevices swaps the list
 * that every later call reads.
 */
package com.miretec.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.miretec.R;
import com.miretec.util.AppUtil;

import java.util.List;

public class BluetoothDeviceAdapter extends BaseAdapter {
	private Context context;
	private List<BluetoothDevice> devices;
	public BluetoothDeviceAdapter(Context context,List<BluetoothDevice> devices) {
		super();
		this.context = context;
		this.devices = devices;
	}
	
	public void setDevices(List<BluetoothDevice> devices) {
		this.devices = devices;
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
		// The position doubles as the id, so an id follows its slot rather than its device when
		// the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			holder = new ViewHolder();
			convertView =  LayoutInflater.from(context).inflate(R.layout.bluetooth_list_item, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.bluetooth_name);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		BluetoothDevice device = this.devices.get(position);
		String name = device.getName();
		// A null or empty name sets an empty string, so a recycled row does not keep the previous
		// device's name.
		if(!AppUtil.isEmpty(name) && name.length()>0){
			holder.nameView.setText(name);
		}else{
			holder.nameView.setText("");
		}
		return convertView;
	}
	
	class ViewHolder{
		TextView nameView;
	}

}

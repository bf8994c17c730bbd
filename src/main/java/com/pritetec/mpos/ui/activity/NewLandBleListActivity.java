/*
 * Scans for nearby Bluetooth devices for five seconds and keeps only those whose name contains
 * "ME15", then picks the next step from how many it found. A broadcast receiver registered in
 * onCreate fills discoveredDevices and the list adapter while the scan runs. A delayed Runnable
 * ends the scan and then either forwards the single match's address to
 * NewLandBelPluginMainActivity, shows a timeout dialog that closes the screen, or leaves the list
 * for the user to tap. If Bluetooth is off, the user is asked to enable it, and discovery restarts
 * when that request returns RESULT_OK.
 */
package com.pritetec.mpos.ui.activity;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.pritetec.mpos.data.entity.BluetoothDeviceContext;
import com.pritetec.mpos.plugin.ui.BaseActivity;
import com.pritetec.mpos.plugin.util.UiUtil;
import com.pritetec.mpos.ui.adapter.BleListAdapter;
import com.pritetec.mpos.plugin.util.LogUtil;
import com.zalsavan.merchantandroidclient.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 新大陆Ble蓝牙列表
 *
 */
public class NewLandBleListActivity extends BaseActivity implements OnItemClickListener {
	
	/**
	 * Address of the row the user tapped; it is forwarded under the "DEVICEADDRESS" extra.
	 */
	private String deviceToConnect;
	
	private BleListAdapter bListAdapter;
    private  ListView trade_list_view;
   
    boolean flagDestroy;
    String type;
    int REQUEST_ENABLE = 0;
    private BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
     
   
    /**
     * Holds only ME15-named devices from the current scan. It is cleared at each scan start,
     * checked by ifAddressExist to skip repeats, and its size decides the outcome when the timer
     * fires.
     */
    private List<BluetoothDeviceContext> discoveredDevices = new ArrayList<BluetoothDeviceContext>();
    private ProgressDialog progressDialog;
    /**
     * Non-null only once a scan has started, so onDestroy can tell whether a timeout Runnable may
     * still be pending.
     */
    private Handler handler;
 
    @Override
    protected void onCreate(Bundle savedInstanceState) {
       
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mishua_xiaozhi_ble_list);
        trade_list_view =(ListView)findViewById(R.id.trade_list_view);
        setTitleText("选择蓝牙设备");

        // The receiver is registered before startDiscovery runs, so no ACTION_FOUND broadcast from
        // this scan is missed; onDestroy unregisters it.
        IntentFilter filter = new IntentFilter (BluetoothDevice.ACTION_FOUND);  
        registerReceiver(discoveryReciever, filter);
        initView();
        startDiscovery();
       
    }
     
    public void initView() {
    	// The launching intent's extras are kept so the chosen address can be added and passed on
    	// to the next screen; an empty Bundle is used when there were none.
    	paras = this.getIntent().getExtras();
		if (paras == null) {
			paras = new Bundle();
		}
        bListAdapter = new BleListAdapter(this);
        trade_list_view.setOnItemClickListener(this);
        trade_list_view.setAdapter(bListAdapter);
    }
    
    private void startDiscovery(){
    	if(bluetoothAdapter.isEnabled()){
        	if(discoveredDevices != null){
        		discoveredDevices.clear();
        	}
        	bluetoothAdapter.startDiscovery();
        	
        	progressDialog = alertProgressDialog("正在搜索蓝牙设备。。。");
        	progressDialog.show();
        	
        	handler = new Handler();
        	
        	// 搜索5秒后停止，唯一设备直接连接
        	handler.postDelayed(new Runnable() {
              public void run() {
              	if(progressDialog != null && progressDialog.isShowing()){
              		progressDialog.dismiss();
              	}
           		   bluetoothAdapter.cancelDiscovery();
           		
           		for(BluetoothDeviceContext context : discoveredDevices){
           			LogUtil.d("BluetoothDeviceContext", context.getName());
           		}
           		if(discoveredDevices.size() == 1){
           			BluetoothDeviceContext device = discoveredDevices.get(0);
           			paras.putString("DEVICEADDRESS", device.getAddress());
    				Intent intent = new Intent(NewLandBleListActivity.this,NewLandBelPluginMainActivity.class);
    				intent.putExtras(paras);
    				startActivity(intent);
    				NewLandBleListActivity.this.finish();
           		}else if(discoveredDevices.size() == 0){
           			UiUtil.showDialog(NewLandBleListActivity.this, "连接超时", "• 周边没有指定的蓝牙设备。\n• 蓝牙设备电源没有打开。\n",
           					android.R.drawable.ic_dialog_alert, new android.content.DialogInterface.OnClickListener() {  
           						@Override  
           						public void onClick(DialogInterface dialog, int which) {  
           							NewLandBleListActivity.this.finish();
           						}
           					});
           		}else{
           			bListAdapter.notifyDataSetChanged();
           		}

              }
           }, 5000);
        	
        }else{
        	// Bluetooth is off, so no scan starts here; onActivityResult calls startDiscovery
        	// again once the user accepts.
        	Intent enabler = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
      		startActivityForResult(enabler, REQUEST_ENABLE);
        }
    }
     private final BroadcastReceiver discoveryReciever = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra (BluetoothDevice.EXTRA_DEVICE);
                // Repeat broadcasts for an address already kept are ignored.
                if(!ifAddressExist(device.getAddress())){
                	// When the device has no name its address is used as the name, so the "ME15"
                	// check then runs against the address.
                	BluetoothDeviceContext btContext = new BluetoothDeviceContext(device.getName()==null?device.getAddress():device.getName(),device.getAddress());
                	if(btContext.getName().contains("ME15")){
                		discoveredDevices.add(btContext);
                		bListAdapter.addDevice(btContext);
                	}
                	
	                bListAdapter.notifyDataSetChanged();
                }
            }
        }
    };
   
    public BroadcastReceiver getDiscoveryReciever(){
    	return discoveryReciever;
    }
   
    /**
     * Linear search by address over the kept devices; flag is never set, so reaching the end
     * returns false.
     */
    private boolean ifAddressExist(String addr){
    	boolean flag = false;
    	for(BluetoothDeviceContext devcie : discoveredDevices){
    		if(addr.equals(devcie.address)){
    			return true;
    		}
    	}
    	return flag;
    }
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	    // The adapter row at the tapped position supplies the address.
	    deviceToConnect = bListAdapter.getDevice(position).getAddress();
	    paras.putString("DEVICEADDRESS", deviceToConnect);
	    
		Intent intent = new Intent(this,NewLandBelPluginMainActivity.class);
		intent.putExtras(paras);
		startActivity(intent);
		this.finish();
	    
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.unregisterReceiver(getDiscoveryReciever());
		// Removing pending callbacks stops the timeout Runnable from starting another activity or
		// dialog after this one is destroyed.
		if(handler != null){
			handler.removeCallbacksAndMessages(null);
			bluetoothAdapter.cancelDiscovery();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful enable request restarts the scan; a refusal leaves the screen idle.
		if(requestCode == REQUEST_ENABLE && resultCode == RESULT_OK){
			startDiscovery();
		}
	}
	
	
}

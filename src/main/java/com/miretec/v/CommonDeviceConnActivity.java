/*
 * Connects a card-reader device to run a payment, picking Bluetooth or audio-jack handling by the
 * "whosn" intent extra. onCreate reads the payment extras, starts device discovery through
 * BlueSimpleFactory, and onItemClick connects the device the user taps. Every device and payment
 * callback turns its outcome into a Message code and posts it to wHandler, so the UI work runs in
 * one switch. The success path is: sign in (code 11), load the returned keys into the device
 * (2100), check the result (5), then open CommonDeviceSwingCardActivity with the payment extras
 * forwarded. A same-day cache of pin, track and serial in SharedPreferences can skip sign-in.
 */
package com.miretec.v;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.miretec.CSPaySDK;
import com.miretec.R;
import com.miretec.app.AppData;
import com.miretec.app.AppEnv;
import com.miretec.bluetooth.BluetoothDeviceAdapter;
import com.miretec.bluetoothpay.LogicCallback;
import com.miretec.bluetoothpay.PaymentLogic;
import com.miretec.bluetoothpay.RequestCallback;
import com.miretec.factory.BlueSimpleFactory;
import com.miretec.util.AppUtil;
import com.miretec.util.BusinessUtil;
import com.miretec.util.LoadingDialog2;
import com.miretec.util.Logger;
import com.miretec.util.ResultData;
import com.miretec.util.TimeUtils;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Acts as its own list click listener and as both the RequestCallback and the LogicCallback, so
 * device events and payment-logic events all land on this instance.
 */
public class CommonDeviceConnActivity extends WBaseActivity implements AdapterView.OnItemClickListener, RequestCallback, LogicCallback {

    private static final String tag = "CommonDeviceConnActivity";

    /**
     * Weak self-reference that the handler checks before showing messages, so no toast is raised
     * while the activity is finishing.
     */
    private WeakReference<CommonDeviceConnActivity> activityRef;

    private ListView deviceListView;

    private BluetoothDeviceAdapter blueAdapter;
    private List<BluetoothDevice> devices;

    /**
     * Device type code. The "6" default is replaced in initData by the "whosn" extra, which may be
     * null, and then no branch keyed on it matches.
     */
    private String whoSn = "6";

    private LoadingDialog2 wDialog = null;

    private LinearLayout blueLayout = null;
    private TextView statusText = null;
    private ProgressBar progressBar = null;

    private String payFee = null;
    private String phoneRecharge = null;
    private String amount = null;
    private String phone = null;
    private String trans_type = null;
    private String memberAmount = null;
    private String memberCharge = null;
    private String oneMachineFourRate = null;

    /**
     * Read with getIntExtra while payMoney reads the same "receiptAmount" key with getStringExtra.
     * Only one typed form can be present, so the other gets its default (0 or null).
     */
    private int receiptAmount = 0;

    private String type = "";
    private String creditCardPayments = "";
    private String payMoney = null;
    private String orderNo = null;
    private String addCreditCardExtra;
    private String errorMessage;
    String lastError;

    /**
     * Per-device preference file named after the POS serial. It is opened in onTimeout and written
     * in onPinEntered under keys formed as serial plus "pin", "track", "sn" or "date".
     */
    SharedPreferences prefs;
    String deviceSn;
    String storedPin = "";
    String storedTrack = "";
    String storedDate = "";
    String storedSn = "";

    String unusedValue = "";

    /**
     * Serial reported for the current device. Case 11 compares it with storedSn, and it is
     * forwarded as the "csn" extra.
     */
    String currentSn = "";

    /**
     * Runs the three init steps in order: views first, because initData toggles blueLayout and
     * initListeners needs deviceListView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.deviceconnview);
        Logger.info(tag, "onCreate()...");

        // Created before initData, since device callbacks triggered from there may reach the
        // handler, which dereferences activityRef.
        activityRef = new WeakReference<CommonDeviceConnActivity>(this);

        // init views...
        initViews();
        // init data...
        initData();
        // init listeners...
        initListeners();

        // Registers this activity with the SDK singleton so the SDK can track it alongside its
        // other screens.
        CSPaySDK.getInstance().addActivity(this);
    }

    private void initViews() {
        deviceListView = (ListView) findViewById(R.id.lv_bluetoothconnview_blueTooth);
        progressBar = (ProgressBar) findViewById(R.id.pb_bluetoothconnview01);
        statusText = (TextView) findViewById(R.id.tv_bluetoothconnviewMsg);

        blueLayout = (LinearLayout) findViewById(R.id.ll_deviceconnview_blue01);
    }

    /**
     * Without a merchant secret the activity is finished. Otherwise it copies every payment extra
     * into fields, which are forwarded unchanged to the swipe-card screen later, and then starts
     * the device setup that matches whoSn.
     */
    private void initData() {

        if (appData.getMerchant().getSecret() == null) {
            finish();
        } else {
            Intent intent = this.getIntent();
            this.payFee = intent.getStringExtra("payFee");
            this.phoneRecharge = intent.getStringExtra("phoneRecharge");
            this.amount = intent.getStringExtra("amount");
            this.phone = intent.getStringExtra("phone");
            this.trans_type = intent.getStringExtra("trans_type");
            this.memberAmount = intent.getStringExtra("memAmount");
            this.memberCharge = intent.getStringExtra("membercharge");
            // The int and string reads of "receiptAmount" cannot both succeed. With a String extra
            // receiptAmount stays 0, and with an int extra payMoney is null.
            this.receiptAmount = intent.getIntExtra("receiptAmount", 0);
            this.payMoney = intent.getStringExtra("receiptAmount");
            this.orderNo = intent.getStringExtra("orderNo");
            this.addCreditCardExtra = intent.getStringExtra("addCreditCardActivity");
            Logger.debug(tag, "money: " + receiptAmount);

            this.type = intent.getStringExtra("type");
            this.creditCardPayments = intent.getStringExtra("creditCardPaymentsActivity");
            this.oneMachineFourRate = intent.getStringExtra("onemachinefourrate");
            this.whoSn = intent.getStringExtra("whosn");


             // Types "0", "6" and "7" show the Bluetooth area, "1" and "2" hide it, and any other
             // value leaves the layout as inflated.
             if ("0".equals(whoSn) || "6".equals(whoSn) || "7".equals(whoSn)) {
                blueLayout.setVisibility(View.VISIBLE);
            } else if ("1".equals(whoSn) || "2".equals(whoSn)) {
                blueLayout.setVisibility(View.INVISIBLE);
            }

            // Starts empty so onItemClick can run before onSuccess supplies a discovered list.
            devices = new ArrayList<BluetoothDevice>();
            // Hands the factory the handler so device code can post codes such as 7 and 8 (search
            // progress) straight into wHandler.
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("wHandler", wHandler);
            params.put("appData", appData);
            params.put("whosn", whoSn);
            params.put("activity", this);
            params.put("applicationContext", getApplicationContext());
            // Only "0", "1", "6" and "7" start device init here. "2" only listens for the headset
            // plug and connects from headsetReceiver.
            if ("0".equals(whoSn)) {
                BlueSimpleFactory.initDevice(appEnv, this, params);
            } else if ("1".equals(whoSn)) {
                // Audio-jack types register for plug events. onDestroy unregisters for exactly
                // these two types, keeping registration and removal paired.
                IntentFilter filter = new IntentFilter();
                filter.addAction(Intent.ACTION_HEADSET_PLUG);
                registerReceiver(headsetReceiver, filter);
                BlueSimpleFactory.initDevice(appEnv, this, params);
            } else if ("2".equals(whoSn)) {
                IntentFilter filter = new IntentFilter();
                filter.addAction(Intent.ACTION_HEADSET_PLUG);
                registerReceiver(headsetReceiver, filter);
            } else if ("6".equals(whoSn)) {
                BlueSimpleFactory.initDevice(appEnv, this, params);
            } else if ("7".equals(whoSn)) {
                BlueSimpleFactory.initDevice(appEnv, this, params);
            }
        }
    }

    private void initListeners() {
        deviceListView.setOnItemClickListener(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Logger.info(tag, "onRestart()...");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.info(tag, "onStart()...");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.info(tag, "onResume()...");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.info(tag, "onPause()...");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.info(tag, "onStop()...");
    }

    /**
     * Releases what initData and the connection acquired: the headset receiver, any running
     * Bluetooth discovery, and the open device when both a device and its controller are held in
     * appData.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.info(tag, "onDestroy()...");
        if ("1".equals(whoSn) || "2".equals(whoSn)) {
            unregisterHeadsetReceiver();
        }

        if (appData.getScanDevice() != null) {
            appData.getScanDevice().stopDiscovering();
        }
        if (appData.getBluetoothDevice() != null && appData.getDevContrl() != null) {
            AppUtil.closeDevices(this, appData.getDevContrl(), appData.getBluetoothDevice());
        }
    }

    @Override
    protected boolean hashTitle() {
        return true;
    }

    /**
     * Ignores the argument and always shows the fixed title, which reads "device connection".
     */
    @Override
    public void setTitleNameView(String strTitle) {
        super.setTitleNameView("设备连接");
    }

    /**
     * Posts code 1, which only shows the "please turn on Bluetooth first" prompt, and only for
     * type "0".
     */
    @Override
    public void onStart2(HashMap hashMap) {
        ResultData brd = new ResultData();
        brd.getInfo().put("whosn", whoSn);
        Message msg = new Message();
        msg.what = 1;
        msg.obj = brd;
        wHandler.sendMessage(msg);
    }

    /**
     * Posts code 11, which starts sign-in or takes the cached-key shortcut, and then loads the
     * cached values for the current POS serial. When called on the main thread, the message is
     * handled only after this method returns, so case 11 sees these fields filled.
     */
    @Override
    public void onTimeout(HashMap timeoutParams) {
        ResultData brd = new ResultData();
        brd.setInfo(timeoutParams);
        Message msg = new Message();
        msg.what = 11;
        msg.obj = brd;
        wHandler.sendMessage(msg);

        // Both the preference file name and the key prefix come from the POS serial, so each
        // device keeps its own cache.
        deviceSn = appData.getPosSn();
        prefs = getSharedPreferences(deviceSn, Context.MODE_PRIVATE);
        storedPin = prefs.getString(deviceSn + "pin", "");
        storedTrack = prefs.getString(deviceSn + "track", "");
        storedDate = prefs.getString(deviceSn + "date", "");
        storedSn = prefs.getString(deviceSn + "sn", "");

    }

    /**
     * Receives the discovery results. The adapter is attached only when non-null, while devices is
     * always replaced, so a null list turns later clicks into connection attempts without an
     * address.
     */
    @Override
    public void onSuccess(HashMap hashMap) {
        blueAdapter = (BluetoothDeviceAdapter) hashMap.get("mBlueAdapter");
        devices = (List<BluetoothDevice>) hashMap.get("mDevices");
        if (blueAdapter != null) {
            deviceListView.setAdapter(blueAdapter);
        }
    }

    @Override
    public void onFailure(HashMap hashMap) {
    }

    /**
     * Shows a "device connecting..." dialog and asks the factory to connect the tapped device. The
     * result comes back through the callbacks as handler codes 2, 3, 4 or 11.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Logger.debug(tag, "onItemClick()...");
        Logger.debug(tag, "设备连接中...");
        String message = "设备连接中...";
        wDialog = new LoadingDialog2(CommonDeviceConnActivity.this);
        wDialog.show();
        wDialog.setMessage(message);
        wDialog.hideImage();
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("whosn", whoSn);
        // The list position indexes devices directly, so the adapter's rows must be in the same
        // order as the mDevices list from onSuccess.
        if (devices != null) {
            Logger.debug(tag, "macAddress: " + devices.get(position).getAddress());
            params.put("macAddress", devices.get(position).getAddress());
            params.put("choosedDevice", devices.get(position));
        }
        params.put("appData", appData);
        params.put("type", this.type);
        params.put("onemachinefourrate", this.oneMachineFourRate);
        params.put("whosn", whoSn);
        // "whosn" is put twice with the same value, so the map holds one entry for it.
        BlueSimpleFactory.connDevice2(appEnv, this, params);

    }

    /**
     * Created as a field, so it is bound to the main thread's looper. Every case dismisses or
     * updates the shared wDialog, and most failure cases set errorMessage and call buildContents.
     */
    private final Handler wHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Failure result carrying its own message, arriving through onResult with status
                // -2100. It shows that message and closes the Bluetooth device.
                case -2100:
                    if (wDialog != null && wDialog.isShowing()) {
                        wDialog.dismiss();
                    }
                    ResultData dataTimeout = (ResultData) msg.obj;
                    errorMessage = dataTimeout.getMessage();
                    buildContents();
                    Logger.debug(tag, "PRV_REGISTERSERVICE_E-returnMsg: " + dataTimeout.getMessage());
                    if (activityRef.get() != null && !activityRef.get().isFinishing()) {
                        AppUtil.showMessage(CommonDeviceConnActivity.this, dataTimeout.getMessage());
                    }
                    if (appData.getBluetoothDevice() != null) {
                        AppUtil.closeDevice(CommonDeviceConnActivity.this, appData.getBluetoothDevice());
                    }

                    break;
                // Posted by onRetry. It reports that the device does not support Bluetooth,
                // whatever the type.
                case 0:
                    if (wDialog != null && wDialog.isShowing()) {
                        wDialog.dismiss();
                    }
                    if (activityRef.get() != null && !activityRef.get().isFinishing()) {
                        AppUtil.showMessage(CommonDeviceConnActivity.this, "设备不支持蓝牙！");
                    }
                    errorMessage = "设备不支持蓝牙！";
                    buildContents();
                    break;
                // dataPSuccess is read but not used. Only type "0" shows the "please turn on
                // Bluetooth" prompt.
                case 1:
                    ResultData dataPSuccess = (ResultData) msg.obj;
                    if ("0".equals(whoSn)) {
                        if (activityRef.get() != null && !activityRef.get().isFinishing()) {
                            AppUtil.showMessage(CommonDeviceConnActivity.this, "请先打开蓝牙开关！");
                        }
                    }
                    break;
                // Posted by onCancelled. It reports an empty device serial for the five known
                // types.
                case 2:
                    if (wDialog != null && wDialog.isShowing()) {
                        wDialog.dismiss();
                    }
                    ResultData dataService = (ResultData) msg.obj;
                    if ("0".equals(whoSn) || "1".equals(whoSn) || "2".equals(whoSn) || "6".equals(whoSn) || "7".equals(whoSn)) {
                        if (activityRef.get() != null && !activityRef.get().isFinishing()) {
                            AppUtil.showMessage(CommonDeviceConnActivity.this, "设备序列号为空！");
                        }
                    }
                    errorMessage = "设备序列号为空！";
                    buildContents();
                    break;
                // Posted by onNetworkError. Type "0" simply closes the screen, while the other
                // known types close the Bluetooth device and ask the user to confirm the device is
                // bound.
                case 3:
                    if (wDialog != null && wDialog.isShowing()) {
                        wDialog.dismiss();
                    }

                    ResultData dataService2 = (ResultData) msg.obj;
                    if ("0".equals(whoSn) || "1".equals(whoSn) || "2".equals(whoSn) || "6".equals(whoSn) || "7".equals(whoSn)) {
                        Logger.debug(tag, "whosn: " + whoSn);
                        if ("0".equals(whoSn)) {
                            finish();
                        } else {
                            if (appData.getBluetoothDevice() != null) {
                                AppUtil.closeDevice(CommonDeviceConnActivity.this, appData.getBluetoothDevice());
                            }
                            if (activityRef.get() != null && !activityRef.get().isFinishing()) {
                                AppUtil.showMessage(CommonDeviceConnActivity.this, "设备错误,请确认设备是否绑定！");
                            }
                        }
                    }

                    errorMessage = "设备错误,请确认设备是否绑定！";
                    buildContents();
                    break;
                // Posted by onCardRead. It reports a connection failure ("设备连接失败"), and type "0"
                // finishes instead of showing it.
                case 4:
                    if (wDialog != null && wDialog.isShowing() && activityRef.get() != null && !activityRef.get().isFinishing()) {
                        wDialog.dismiss();
                    }
                    ResultData dataCustom = (ResultData) msg.obj;
                    if ("0".equals(whoSn) || "1".equals(whoSn) || "2".equals(whoSn) || "6".equals(whoSn) || "7".equals(whoSn)) {
                        if ("0".equals(whoSn)) {
                            finish();
                        } else {
                            Logger.debug(tag, "AppUtil.emvStopandDisConnectDevice");
                            if (activityRef.get() != null && !activityRef.get().isFinishing()) {
                                AppUtil.showMessage(CommonDeviceConnActivity.this, "设备连接失败");
                            }

                        }
                    }
                    errorMessage = "设备连接失败！";
                    buildContents();
                    break;
                // Search-in-progress signal, posted through the wHandler given to the factory. It
                // only dismisses the connecting dialog.
                case 7:
                    Logger.debug(tag, "蓝牙搜索中");
                    if (wDialog != null && wDialog.isShowing()) {
                        wDialog.dismiss();
                    }
                    break;
                // Search-finished signal. It hides the progress spinner and shows "Bluetooth
                // device search complete".
                case 8:
                    Logger.debug(tag, "蓝牙搜索结束");
                    progressBar.setVisibility(View.GONE);
                    statusText.setText("蓝牙设备搜索完成");
                    break;
                // Result posted by onPinEntered with status 5. It decides whether to open the
                // swipe-card screen.
                case 5:
                    if (wDialog != null && wDialog.isShowing()) {
                        wDialog.dismiss();
                    }
                    ResultData dataCmp = (ResultData) msg.obj;
                    if ("0".equals(whoSn) || "1".equals(whoSn) || "2".equals(whoSn) || "6".equals(whoSn) || "7".equals(whoSn)) {

                        String trackError = "";
                        String pinError = "";
                        // Only types "0", "1" and "7" supply track and pin check results. For "2"
                        // and "6" both stay empty and the checks below are bypassed.
                        if ("0".equals(whoSn) || "1".equals(whoSn) || "7".equals(whoSn)) {
                            trackError = (String) dataCmp.getInfo().get("trackError");
                            pinError = (String) dataCmp.getInfo().get("pinError");

                            Logger.debug(tag, "trackError: " + trackError);
                            Logger.debug(tag, "pinError: " + pinError);
                        }
                        // Proceeds when both flags equal "1", or unconditionally for "2" and "6".
                        // For example, trackError "1" with pinError "0" on type "7" shows the
                        // track-or-pin error instead.
                        if (("1".equals(trackError) && "1".equals(pinError)) || "2".equals(whoSn) || "6".equals(whoSn)) {
                            Intent blueToothIntent = new Intent();
                            blueToothIntent.putExtra("payFee", payFee);
                            blueToothIntent.putExtra("phoneRecharge", phoneRecharge);
                            blueToothIntent.putExtra("amount", amount);
                            blueToothIntent.putExtra("phone", phone);
                            blueToothIntent.putExtra("trans_type", trans_type);
                            blueToothIntent.putExtra("memAmount", memberAmount);
                            blueToothIntent.putExtra("membercharge", memberCharge);
                            blueToothIntent.putExtra("creditCardPaymentsActivity", creditCardPayments);
                            blueToothIntent.putExtra("addCreditCardActivity", addCreditCardExtra);
                            blueToothIntent.putExtra("type", type);
                            blueToothIntent.putExtra("payMoney", payMoney);
                            blueToothIntent.putExtra("orderNo", orderNo);
                            blueToothIntent.putExtra("onemachinefourrate", oneMachineFourRate);
                            blueToothIntent.putExtra("whosn", whoSn);
                            // deviceSn was set in onTimeout, so the forwarded serial is the POS
                            // serial from appData.
                            blueToothIntent.putExtra("csn", deviceSn);
                            Logger.debug(tag, "loadworkKeysuccess");
                            blueToothIntent.setClass(CommonDeviceConnActivity.this, CommonDeviceSwingCardActivity.class);
                            startActivity(blueToothIntent);
                        } else {
                            if (activityRef.get() != null && !activityRef.get().isFinishing()) {
                                AppUtil.showMessage(CommonDeviceConnActivity.this, "磁道错误或者pin错误！");
                            }
                            errorMessage = "磁道错误或者pin错误！";
                            buildContents();
                        }
                    }
                    break;
                // Posted by onQuery. Types "0", "1" and "7" are told device initialisation failed.
                case 9:
                    if (wDialog != null && wDialog.isShowing()) {
                        wDialog.dismiss();
                    }
                    ResultData dataFailure = (ResultData) msg.obj;
                    if ("0".equals(whoSn) || "1".equals(whoSn) || "7".equals(whoSn)) {

                        if (activityRef.get() != null && !activityRef.get().isFinishing()) {
                            AppUtil.showMessage(CommonDeviceConnActivity.this, "设备初始化失败");
                        }
                    }
                    errorMessage = "设备初始化失败";
                    buildContents();
                    break;
                // Posted by onTimeout. With no cached date it shows "signing in..." and registers.
                // Otherwise it shows "reading card" and may reuse the cached keys.
                case 11:
                    ResultData dataQuery = (ResultData) msg.obj;
                    String message = "";
                    if (wDialog != null && wDialog.isShowing()) {
                        // Reuses an open dialog rather than stacking a second one, and creates one
                        // only when none is showing.
                        if (AppUtil.isEmpty(storedDate)) {
                            wDialog.setMessage("签到中...");
                        } else {
                            wDialog.setMessage("读卡中");
                        }
                    } else {
                        if (AppUtil.isEmpty(storedDate)) {
                            message = "签到中...";
                        } else {
                            message = "读卡中";
                        }
                        wDialog = new LoadingDialog2(CommonDeviceConnActivity.this);
                        wDialog.show();
                        wDialog.setMessage(message);
                        wDialog.hideImage();
                    }
                    // One PaymentLogic is kept in appData and reused, but its callback is always
                    // repointed to this instance so that register results reach this activity's
                    // onResult.
                    PaymentLogic logic = appData.getBusinessLogic();
                    if (logic == null) {
                        logic = new PaymentLogic();
                        logic.setCallback(CommonDeviceConnActivity.this);
                        appData.setBusinessLogic(logic);
                    } else {
                        logic.setCallback(CommonDeviceConnActivity.this);
                    }
                    HashMap<String, Object> params = new HashMap<String, Object>();
                    params.put("appData", appData);
                    params.put("type", type);
                    params.put("creditCardPaymentsActivity", creditCardPayments);
                    params.put("whosn", whoSn);
                    params.put("onemachinefourrate", oneMachineFourRate);
                    // An empty cached date means no successful key load has been stored for this
                    // serial, so a full sign-in through register2 is required.
                    if (AppUtil.isEmpty(storedDate)) {
                        logic.register2(params);
                    } else {
                        // Today's date is formatted in the same "yyyy-MM-dd" pattern that
                        // onPinEntered stores, so both strings parse the same way.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                        Date curDate = new Date(System.currentTimeMillis());
                        int days = TimeUtils.daysBetween(TimeUtils.parseDate(sdf.format(curDate)), TimeUtils.parseDate(storedDate));
                        currentSn = deviceSn;
                        // The shortcut applies only when TimeUtils reports zero days between today
                        // and the stored date and the serial matches regardless of case. A cache
                        // from another day or another serial falls through to register2.
                        if (days == 0 && currentSn.equalsIgnoreCase(storedSn)) {
                            // All four cached values must be non-empty. A stored date without a
                            // pin, for instance, still forces register2.
                            if (!AppUtil.isEmpty(storedSn) && !AppUtil.isEmpty(storedPin) && !AppUtil.isEmpty(storedTrack) && !AppUtil.isEmpty(storedDate)) {
                                wDialog.dismiss();

                                Intent blueToothIntent = new Intent();
                                blueToothIntent.putExtra("payFee", payFee);
                                blueToothIntent.putExtra("phoneRecharge", phoneRecharge);
                                blueToothIntent.putExtra("amount", amount);
                                blueToothIntent.putExtra("phone", phone);
                                blueToothIntent.putExtra("trans_type", trans_type);
                                blueToothIntent.putExtra("memAmount", memberAmount);
                                blueToothIntent.putExtra("membercharge", memberCharge);
                                blueToothIntent.putExtra("creditCardPaymentsActivity", creditCardPayments);
                                blueToothIntent.putExtra("addCreditCardActivity", addCreditCardExtra);
                                blueToothIntent.putExtra("type", type);
                                blueToothIntent.putExtra("payMoney", payMoney);
                                blueToothIntent.putExtra("orderNo", orderNo);
                                blueToothIntent.putExtra("onemachinefourrate", oneMachineFourRate);
                                blueToothIntent.putExtra("csn", currentSn);
                                blueToothIntent.putExtra("whosn", whoSn);
                                blueToothIntent.setClass(CommonDeviceConnActivity.this, CommonDeviceSwingCardActivity.class);
                                startActivity(blueToothIntent);
                                // Type "6" keeps this activity on the back stack after opening the
                                // swipe-card screen, while other types finish it.
                                if (!"6".equals(whoSn)){
                                    finish();
                                }
                            } else {
                                logic.register2(params);
                            }

                        } else {
                            logic.register2(params);
                        }
                    }
                    break;
                // Posted by onAppData with status 12. The user is told the device is not
                // initialised and should reconnect.
                case 12:
                    if (wDialog != null && wDialog.isShowing()) {
                        wDialog.dismiss();
                    }
                    ResultData dataFailure1 = (ResultData) msg.obj;
                    if ("0".equals(whoSn) || "1".equals(whoSn) || "6".equals(whoSn) || "7".equals(whoSn)) {
                        if (activityRef.get() != null && !activityRef.get().isFinishing()) {
                            AppUtil.showMessage(CommonDeviceConnActivity.this, "设备没初始化，请退出当前页面重新连接");
                        }
                    }
                    errorMessage = "设备没初始化";
                    buildContents();
                    break;
                // Posted by onBalance. Only "2" and "6" close the device and report that reading
                // device info failed, but errorMessage is set for every type.
                case 13:
                    if (wDialog != null && wDialog.isShowing()) {
                        wDialog.dismiss();
                    }
                    if ("2".equals(whoSn) || "6".equals(whoSn)) {
                        if (appData.getBluetoothDevice() != null) {
                            AppUtil.closeDevice(CommonDeviceConnActivity.this, appData.getBluetoothDevice());
                        }
                        if (activityRef.get() != null && !activityRef.get().isFinishing()) {
                            AppUtil.showMessage(CommonDeviceConnActivity.this, "获取设备信息失败！");
                        }

                    }
                    errorMessage = "获取设备信息失败";
                    buildContents();
                    break;
                // Posted by onRecharge. Only "2" and "6" report that loading the working key
                // failed and close the device.
                case 14:
                    if (wDialog != null && wDialog.isShowing()) {
                        wDialog.dismiss();
                    }
                    if ("2".equals(whoSn) || "6".equals(whoSn)) {
                        if (activityRef.get() != null && !activityRef.get().isFinishing()) {
                            AppUtil.showMessage(CommonDeviceConnActivity.this, "工作密钥装载失败！");
                        }
                        if (appData.getBluetoothDevice() != null) {
                            AppUtil.closeDevice(CommonDeviceConnActivity.this, appData.getBluetoothDevice());
                        }
                    }
                    errorMessage = "工作密钥装载失败！";
                    buildContents();
                    break;
                // Sign-in response arriving through onResult. The raw message is parsed, and only
                // a parsed status of 5000 continues to key loading. Any other status dismisses the
                // dialog and shows the parsed message.
                case 2100:
                    ResultData dataQueryS = (ResultData) msg.obj;
                    String registerServiceStr = dataQueryS.getMessage();
                    Logger.debug(tag, "registerServiceStr: " + registerServiceStr);
                    ResultData brd = BusinessUtil.parseSignIn(registerServiceStr, appEnv);
                    int returnStatus = brd.getStatus();
                    if (returnStatus != 5000) {
                        if (wDialog != null && wDialog.isShowing()) {
                            wDialog.dismiss();
                        }
                        if (activityRef.get() != null && !activityRef.get().isFinishing()) {
                            AppUtil.showMessage(CommonDeviceConnActivity.this, brd.getMessage());
                        }
                        break;
                    }
                    HashMap<String, Object> hmBlueParams = new HashMap<String, Object>();
                    String pin_code = appData.getPinCode();
                    String track_code = appData.getTrackCode();
                    // Both codes must be present in appData after sign-in. Otherwise the handler
                    // returns before sending anything to the device.
                    if (AppUtil.isEmpty(pin_code) || AppUtil.isEmpty(track_code)) {
                        if (wDialog != null && wDialog.isShowing()) {
                            wDialog.dismiss();
                        }
                        if (activityRef.get() != null && !activityRef.get().isFinishing()) {
                            AppUtil.showMessage(CommonDeviceConnActivity.this, "pincode或者track_code为空！");
                        }

                        return;
                    }
                    // These types take the pin and track codes whole.
                    if ("0".equals(whoSn) || "1".equals(whoSn) || "6".equals(whoSn) || "7".equals(whoSn)) {
                        hmBlueParams.put("pin", pin_code);
                        hmBlueParams.put("track", track_code);
                    } else if ("2".equals(whoSn) && pin_code.length() == 40 && track_code.length() == 40) {
                        String pin = pin_code.substring(0, 32);
                        String checkPin = pin_code.substring(32, 40);
                        String track = track_code.substring(0, 32);
                        String trackpin = track_code.substring(32, 40);

                        hmBlueParams.put("pin", pin);
                        hmBlueParams.put("checkpin", checkPin);
                        hmBlueParams.put("track", track);
                        hmBlueParams.put("trackpin", trackpin);
                    }
                    hmBlueParams.put("whosn", whoSn);
                    if (wDialog != null && wDialog.isShowing()) {
                        wDialog.setMessage("设置工作密钥...");
                    } else {
                        String message1 = "设置工作密钥...";
                        wDialog = new LoadingDialog2(CommonDeviceConnActivity.this);
                        wDialog.show();
                        wDialog.setMessage(message1);
                        wDialog.hideImage();
                    }

                    // Sends the key-load command. Its outcome returns through the callbacks, with
                    // onPinEntered leading to case 5.
                    BlueSimpleFactory.sendCommand(appEnv, CommonDeviceConnActivity.this, hmBlueParams);
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    public void onStop2() {
        Logger.debug(tag, "设备连接成功");

    }

    /**
     * Forwards the ResultData using its own status as the message code, which is how codes such as
     * 2100 and -2100 reach the handler.
     */
    @Override
    public void onResult(HashMap result) {
        ResultData brd = (ResultData) result.get("returnData");
        Message msg = new Message();
        msg.what = brd.getStatus();
        msg.obj = brd;
        wHandler.sendMessage(msg);
    }

    /**
     * Each small callback here wraps whoSn in a ResultData and posts a fixed code: 0 here, then 2,
     * 3, 4, 9, 13 and 14 in the ones that follow.
     */
    @Override
    public void onRetry(HashMap hashMap) {
        ResultData brd = new ResultData();
        brd.getInfo().put("whosn", whoSn);
        Message msg = new Message();
        msg.what = 0;
        msg.obj = brd;
        wHandler.sendMessage(msg);
    }

    @Override
    public void onCancelled(HashMap hashMap) {
        ResultData brd = new ResultData();
        brd.getInfo().put("whosn", whoSn);
        Message msg = new Message();
        msg.what = 2;
        msg.obj = brd;
        wHandler.sendMessage(msg);
    }

    @Override
    public void onNetworkError(HashMap hashMap) {
        if (wDialog != null && wDialog.isShowing()) {
            wDialog.dismiss();
        }
        ResultData brd = new ResultData();
        brd.getInfo().put("whosn", whoSn);
        Message msg = new Message();
        msg.what = 3;
        msg.obj = brd;
        wHandler.sendMessage(msg);
    }

    @Override
    public void onCardRead(HashMap hashMap) {
        if (wDialog != null && wDialog.isShowing() && activityRef.get() != null && !activityRef.get().isFinishing()) {
            wDialog.dismiss();
        }
        ResultData brd = new ResultData();
        brd.getInfo().put("whosn", whoSn);
        Message msg = new Message();
        msg.what = 4;
        msg.obj = brd;
        wHandler.sendMessage(msg);

    }

    /**
     * Caches the returned pin, track and serial with today's date, then posts status 5 carrying
     * the track and pin check flags so case 5 can decide.
     */
    @Override
    public void onPinEntered(HashMap hashMap) {

        ResultData bsr = new ResultData();
        bsr.setStatus(5);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Date lastDate = new Date(System.currentTimeMillis());
        String lastDatestr = sdf.format(lastDate);

        String mPin = (String) hashMap.get("mPin");
        String mTrack = (String) hashMap.get("mTrack");
        currentSn = (String) hashMap.get("mSn");

        // Writes use deviceSn as the prefix, while the serial value stored is the one reported in
        // "mSn". Case 11 later needs these two to match before it skips sign-in.
        SharedPreferences.Editor editor = prefs.edit();

        // cache pin, track, sn and today's date for this device
        editor.putString(deviceSn + "pin", mPin);
        editor.putString(deviceSn + "track", mTrack);
        editor.putString(deviceSn + "sn", currentSn);
        editor.putString(deviceSn + "date", lastDatestr);
        // commit writes synchronously, so the cache is on disk before the handler acts on status
        // 5.
        editor.commit();
        // Type "2" sends no check flags, which matches case 5 letting "2" through without them.
        if ("0".equals(whoSn) || "1".equals(whoSn) || "6".equals(whoSn) || "7".equals(whoSn)) {

            String trackError = (String) hashMap.get("trackError");
            String pinError = (String) hashMap.get("pinError");

            bsr.getInfo().put("trackError", trackError);
            bsr.getInfo().put("pinError", pinError);
            Logger.debug(tag, "trackError" + trackError);
            Logger.debug(tag, "pinError" + pinError);
        }
        bsr.getInfo().put("whosn", whoSn);
        Message message = new Message();
        message.what = bsr.getStatus();
        message.obj = bsr;
        wHandler.sendMessage(message);
    }

    @Override
    public void onSignRequired(HashMap hashMap) {
    }

    @Override
    public void onQuery(HashMap hashMap) {
        ResultData brd = new ResultData();
        brd.getInfo().put("whosn", whoSn);
        Message msg = new Message();
        msg.what = 9;
        msg.obj = brd;
        wHandler.sendMessage(msg);
    }

    @Override
    public void onTransfer(HashMap hashMap) {
    }

    @Override
    public void onClose(HashMap hashMap) {
    }

    @Override
    public void onBalance(HashMap hashMap) {
        ResultData brd = new ResultData();
        brd.getInfo().put("whosn", whoSn);
        Message msg = new Message();
        msg.what = 13;
        msg.obj = brd;
        wHandler.sendMessage(msg);
    }

    /**
     * Also records the "err" entry in lastError before posting code 14.
     */
    @Override
    public void onRecharge(HashMap hashMap) {
        ResultData brd = new ResultData();
        brd.getInfo().put("whosn", whoSn);
        lastError = (String) hashMap.get("err");
        Message msg = new Message();
        msg.what = 14;
        msg.obj = brd;
        wHandler.sendMessage(msg);

    }

    @Override
    public void onReceiptPrinted(HashMap params) {
    }

    @Override
    public void notifyAppData(AppData appData, HashMap bizParams) {

    }

    @Override
    public void notifyEnv(AppEnv env, HashMap bizParams) {

    }

    /**
     * Wraps the business parameters with status 12 and posts it.
     */
    @Override
    public void onAppData(AppData appData, HashMap bizParams) {
        ResultData brd = new ResultData();
        brd.setInfo(bizParams);
        brd.setStatus(12);
        Message msg = new Message();
        msg.what = brd.getStatus();
        msg.obj = brd;
        wHandler.sendMessage(msg);

    }

    @Override
    public void onRefund(HashMap hashMap) {

    }

    @Override
    public void onReset(HashMap params) {

    }


    /**
     * Formats an error summary from the user id and the current errorMessage. For example, user id
     * U with "设备连接失败！" gives "AN:SDKPN:UER:设备连接失败！", placed under "contents" in a local map.
     */
    private void buildContents() {
        HashMap<String, String> mMap = new HashMap<String, String>();
        String contents = "";
        contents = "AN:SDKPN:" + appData.getUserId() + "ER:" + errorMessage;
        mMap.put("contents", contents);

    }

    /**
     * Called from onDestroy only for types "1" and "2", the only types that register this
     * receiver.
     */
    private void unregisterHeadsetReceiver() {
        unregisterReceiver(headsetReceiver);
    }

    /**
     * Headset plug events drive audio-jack devices. A plug-in shows an "audio connecting..."
     * dialog and connects without a MAC address, while an unplug is only logged.
     */
    private final BroadcastReceiver headsetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            Logger.debug(tag, "audioBroadcastReceiver-onReceive()...");

            // The standard headset broadcast sets "state" to 0 for unplugged and 1 for plugged.
            // Broadcasts without the extra are ignored.
            if (intent.hasExtra("state")) {
                if (intent.getIntExtra("state", 0) == 0) {
                    Logger.debug(tag, "test111");
                } else if (intent.getIntExtra("state", 0) == 1) {
                    Logger.debug(tag, "test222");
                    HashMap<String, Object> params = new HashMap<String, Object>();
                    params.put("whosn", whoSn);
                    params.put("applicationContext", getApplicationContext());
                    String message = "音频连接中...";
                    wDialog = new LoadingDialog2(CommonDeviceConnActivity.this);
                    wDialog.show();
                    wDialog.setMessage(message);
                    wDialog.hideImage();
                    BlueSimpleFactory.connDevice2(appEnv, CommonDeviceConnActivity.this, params);
                }
            }
        }
    };
}

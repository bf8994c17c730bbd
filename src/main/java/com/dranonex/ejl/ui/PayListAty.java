/*
 * Shows the amount due for an order and lets the user pick a payment channel, then starts that
 * channel's payment flow. initViews reads the "data" extra as either a quick-pay bean or a
 * committed-order bean, depending on the "isQuick" extra, prints the amount, and asks the server
 * which channel bars to reveal. Tapping a bar calls requestPayment with that channel's type code.
 * requestPayment posts token, amount and order ids, then dispatches the returned PayInfoBean to
 * YbPayAty, a URL view, the Alipay SDK or the WeChat SDK. Alipay runs on a worker thread and
 * reports back through mHandler on the main thread.
 */
package com.dranonex.ejl.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.alipay.sdk.app.PayTask;
import com.dranonex.ejl.R;
import com.dranonex.ejl.base.BaseActivity;
import com.dranonex.ejl.bean.CommitOrderBean;
import com.dranonex.ejl.bean.NetResultBean;
import com.dranonex.ejl.bean.O2oPayBean;
import com.dranonex.ejl.bean.PayInfoBean;
import com.dranonex.ejl.bean.QucikPayBean;
import com.dranonex.ejl.callback.HttpCallback;
import com.dranonex.ejl.utils.HttpUtils2;
import com.dranonex.ejl.utils.PayResult;
import com.dranonex.ejl.utils.PriceUtils;
import com.dranonex.ejl.utils.ToastUtils;
import com.dranonex.ejl.utils.UserUtils;
import com.dranonex.ejl.widget.SimpleSettingBar;
import com.dranonex.ejl.wxapi.WXPayEntryActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

public class PayListAty extends BaseActivity {
    @Bind(R.id.ss_shop_pay_list_yb)
    SimpleSettingBar ssShopPayListYb;//移步支付
    @Bind(R.id.ss_shop_pay_list_jd)
    SimpleSettingBar ssShopPayListJd;//京东支付
    @Bind(R.id.iv_shop_pay_list_back)
    ImageView ivShopPayListBack;//返回
    @Bind(R.id.ss_shop_pay_list_wx)
    SimpleSettingBar ssShopPayListWx;//微信支付
    @Bind(R.id.ss_shop_pay_list_zfb)
    SimpleSettingBar ssShopPayListZfb;//支付宝支付
    @Bind(R.id.tv_shop_pay_list_money)
    TextView tvShopPayListMoney;//总共金额
    @Bind(R.id.tv_shop_pay_list_again)
    TextView tvShopPayListAgain;//还需付款额
    /**
     * Set only when "isQuick" is true. Later code tests this for null to choose between quick-pay
     * data and commitOrder.
     */
    private QucikPayBean quickPay;
    /**
     * Set when "isQuick" is false or absent. Its order list supplies the ids sent in
     * requestPayment.
     */
    private CommitOrderBean commitOrder;
    private String data;
    /**
     * Created per WeChat payment from the appid the server returns. It is also stored in
     * WXPayEntryActivity's static field so that activity shares the same instance.
     */
    private IWXAPI wxApi;//微信支付
    /**
     * Message codes that mHandler switches on.
     */
    private static final int MSG_PAY_RESULT = 1;//支付宝支付的返回结果
    private static final int MSG_CHECK_RESULT = 2;//支付宝查询结果

    @Override
    public int getLayoutId() {
        return R.layout.shop_activity_pay_list_layout;
    }

    @Override
    public void initViews() {
        ivShopPayListBack.setOnClickListener(this);
        data = getIntent().getStringExtra("data");
        // Defaults to false, so a missing extra takes the committed-order branch.
        boolean isQuick = getIntent().getBooleanExtra("isQuick", false);
        if (isQuick == false) {
            commitOrder = new Gson().fromJson(data, new TypeToken<CommitOrderBean>() {
            }.getType());
            // Both labels show the same full amount. Nothing here subtracts an already paid part.
            tvShopPayListMoney.setText("总共金额：" + PriceUtils.formatPrice(commitOrder.getTotalMoney()) + "元");
            tvShopPayListAgain.setText("还需付款：" + PriceUtils.formatPrice(commitOrder.getTotalMoney()) + "元");
        } else {
            quickPay = new Gson().fromJson(data, new TypeToken<QucikPayBean>() {
            }.getType());
            tvShopPayListMoney.setText("总共金额：" + PriceUtils.formatPrice(quickPay.getMoney()) + "元");
            tvShopPayListAgain.setText("还需付款：" + PriceUtils.formatPrice(quickPay.getMoney()) + "元");
        }
        // Every channel bar and the back button route to onClick in this activity.
        ssShopPayListYb.setOnClickListener(this);
        ssShopPayListJd.setOnClickListener(this);
        ssShopPayListZfb.setOnClickListener(this);
        ssShopPayListWx.setOnClickListener(this);
            // Asks the server which channels to offer. Each list entry with id 3, 4, 7 or 8 and
            // isShow true makes the matching bar visible, and other ids are ignored. For example,
            // a list holding id 7 shown and id 8 not shown reveals only the Alipay bar. This code
            // never hides a bar.
            HttpUtils2.request(mContext, "http://shop.example:8080/buyProduct/payShow", null, new HttpCallback() {
                @Override
                public void onStart() {
                    showProgressDialog("正在获取支付方式");
                }

                @Override
                public void onSuccess(int statusCode, NetResultBean resultBean) {
                    dismissProgressDialog();
                    if (resultBean.getErrcode() == 0) {
                        O2oPayBean bean = new Gson().fromJson(resultBean.getData(), new TypeToken<O2oPayBean>() {
                        }.getType());
                        for (int i = 0; i < bean.getList().size(); i++) {
                            if (bean.getList().get(i).getId() == 3 && bean.getList().get(i).isShow()) {
                                ssShopPayListYb.setVisibility(View.VISIBLE);//移步支付
                            }
                            if (bean.getList().get(i).getId() == 4 && bean.getList().get(i).isShow()) {
                                ssShopPayListJd.setVisibility(View.VISIBLE);//京东支付
                            }
                            if (bean.getList().get(i).getId() == 7 && bean.getList().get(i).isShow()) {
                                ssShopPayListZfb.setVisibility(View.VISIBLE);//支付宝支付
                            }
                            if (bean.getList().get(i).getId() == 8 && bean.getList().get(i).isShow()) {
                                ssShopPayListWx.setVisibility(View.VISIBLE);//微信支付
                            }
                        }
                    } else {
                        // A non-zero errcode means no channel list is available, so the server
                        // message is shown and the screen closes.
                        ToastUtils.show(mContext, resultBean.getErrmsg());
                        finish();
                    }
                }

                @Override
                public void onFailure() {
                    ToastUtils.show(mContext, "请求出错，请重试");
                    // A network failure also closes the screen rather than leaving it without
                    // channels.
                    finish();
                }
            });
    }

    //请求支付
    private void requestPayment(int type) {
        // Without a stored token the user goes to login and this screen closes, so no payment
        // request is sent.
        if (TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            startActivity(new Intent(mContext, LoginAty.class));
            finish();
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", UserUtils.getToken(mContext));
        // The raw amount is sent, turned into a string by concatenation. The formatted price is
        // used only for display.
        if (quickPay != null) {
            map.put("totalCharge", quickPay.getMoney() + "");
        } else {
            map.put("totalCharge", commitOrder.getTotalMoney() + "");
        }
        if (quickPay != null) {
            map.put("orderIds", quickPay.getOrderId());
        } else {
            // Appends each order id followed by a comma, then drops the final character. For
            // example, orders A12 and B34 build "A12,B34," and send "A12,B34".
            String orderIds = "";
            for (int i = 0; i < commitOrder.getOrders().size(); i++) {
                orderIds += commitOrder.getOrders().get(i).getOrderId() + ",";
            }
            map.put("orderIds", orderIds.substring(0, orderIds.length() - 1));
        }
        map.put("o2o", String.valueOf(false));
        // The code chosen in onClick: 3, 4, 7 or 8.
        map.put("paymentType", String.valueOf(type));
        HttpUtils2.request(mContext, "http://shop.example:8080/payment/request", map, new HttpCallback() {
            @Override
            public void onStart() {
                showProgressDialog("正在请求，请稍候...");
            }

            @Override
            public void onSuccess(int statusCode, NetResultBean resultBean) {
                dismissProgressDialog();
                if (resultBean.getErrcode() == 0) {
                    PayInfoBean payInfoBean = new Gson().fromJson(resultBean.getData(), new TypeToken<PayInfoBean>() {
                    }.getType());
                    // Dispatches on the type the server returns, not the one requested. A type
                    // outside these four cases does nothing.
                    switch (payInfoBean.getPaymentType()) {
                        case 3://移步
                            // Both branches pass the same buyer phone, name and id card from the
                            // server. Only the source of the money value differs.
                            Intent intent = new Intent(mContext, YbPayAty.class);
                            intent.putExtra("id", payInfoBean.getPaymentId());
                            if (quickPay != null) {
                                intent.putExtra("money", quickPay.getMoney());
                                intent.putExtra("phone", payInfoBean.getPhone());
                                intent.putExtra("name", payInfoBean.getBuyerName());
                                intent.putExtra("idcard", payInfoBean.getIdCardCode());
                            } else {
                                intent.putExtra("money", commitOrder.getTotalMoney());
                                intent.putExtra("phone", payInfoBean.getPhone());
                                intent.putExtra("name", payInfoBean.getBuyerName());
                                intent.putExtra("idcard", payInfoBean.getIdCardCode());
                            }
                            startActivity(intent);
                            break;
                        case 4://京东
                            // Opens the payment page for this paymentId through ACTION_VIEW,
                            // leaving it to whatever app handles the URL.
                            Intent inten = new Intent();
                            inten.setAction("android.intent.action.VIEW");
                            Uri content_url = Uri.parse("http://shop.example:8080/payment/jd-pay?paymentId=" + payInfoBean.getPaymentId());
                            inten.setData(content_url);
                            startActivity(inten);
                            break;
                        case 7://支付宝
                            payWithAlipay(payInfoBean.getAliPayInfo());
                            break;
                        case 8://微信
                            payWithWechat(payInfoBean);
                            break;
                    }
                } else if (resultBean.getErrcode() == 10014) {//需要重新登录
                    startActivity(new Intent(mContext, LoginAty.class));
                    finish();
                } else {
                    ToastUtils.show(mContext, resultBean.getErrmsg());
                }
            }

            @Override
            public void onFailure() {
                dismissProgressDialog();
                ToastUtils.show(mContext, "服务器偷懒了，请联系客服");
            }
        });
    }

    /**
     * Builds a PayReq from the seven fields the server returned and sends it through the WeChat
     * API. The request goes out only when the installed app's supported API level reaches the
     * fixed threshold; otherwise the user gets a toast. This method neither waits for nor reads a
     * payment result.
     */
    private void payWithWechat(PayInfoBean payInfoBean) {
        PayInfoBean.WxResultBean wxResultBean = payInfoBean.getWxPayReq();
        wxApi = WXAPIFactory.createWXAPI(mContext, wxResultBean.getAppid());
        WXPayEntryActivity.wxApi = wxApi;
        boolean isPaySupported = wxApi.getWXAppSupportAPI() >= 570425345;
        if (isPaySupported) {//判断是否支持微信支付
            PayReq req = new PayReq();
            req.appId = wxResultBean.getAppid();
            req.partnerId = wxResultBean.getPartnerid();
            req.prepayId = wxResultBean.getPrepayid();
            req.nonceStr = wxResultBean.getNoncestr();
            req.timeStamp = wxResultBean.getTimestamp();
            req.packageValue = wxResultBean.getPackageValue();
            req.sign = wxResultBean.getSign();
            wxApi.sendReq(req);
        } else {
            ToastUtils.show(mContext, "您为安装微信或者安装的版本过低，不支持微信支付");
        }
    }

    /**
     * Built in a field initializer on the main thread, so handleMessage runs there and can show
     * toasts and call finish.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PAY_RESULT://支付宝支付结果
                    String rawResult = (String) msg.obj;
                    // Only resultStatus from the parsed Alipay string is checked. Only "9000"
                    // closes the screen. "8000" and every other status leave it open so the user
                    // can choose again.
                    PayResult payResult = new PayResult(rawResult);
                    payResult.parse();//解析
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtils.show(mContext, "支付成功");
                        finish();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        // 支付结果确认中
                        ToastUtils.show(mContext, "支付结果确认中");
                    } else {
                        // 支付失败
                        ToastUtils.show(mContext, "支付失败");
                    }
                    break;
                case MSG_CHECK_RESULT:
                    // Shows the message object as text.
                    ToastUtils.show(mContext, "检查结果为：" + msg.obj);
                    break;
            }
        }
    };

    /**
     * PayTask.pay blocks until Alipay finishes, so it runs on a new thread per call. The raw
     * result is handed to mHandler as MSG_PAY_RESULT for handling on the main thread.
     */
    public void payWithAlipay(final String payInfo) {
        //异步处理
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(PayListAty.this);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(payInfo);
                Message msg = new Message();
                msg.what = MSG_PAY_RESULT;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    public void onClick(View v) {
        // Maps each bar to its type code: Jd bar 4, Yb bar 3, Wx bar 8, Zfb bar 7. These are the
        // same ids the payShow list uses and the cases requestPayment switches on.
        switch (v.getId()) {
            case R.id.iv_shop_pay_list_back://返回
                finish();
                break;
            case R.id.ss_shop_pay_list_jd://京东支付
                requestPayment(4);
                break;
            case R.id.ss_shop_pay_list_yb://移步支付
                requestPayment(3);
                break;
            case R.id.ss_shop_pay_list_wx://微信支付
                requestPayment(8);
                break;
            case R.id.ss_shop_pay_list_zfb://支付宝
                requestPayment(7);
                break;
        }
    }
}

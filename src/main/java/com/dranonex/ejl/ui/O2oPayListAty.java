/*
 * Collects payment for an offline order whose amount arrives as a string extra. On start it shows
 * the amount and asks the server which payment methods are enabled, revealing only those rows. A
 * tap sends the amount and a numeric method type to the server, and the type in the reply picks
 * the branch. Types 1 and 2 set up the payment SDK and finish in callBackWith, while the other
 * types hand off to another screen or a browser and close this one. The fields data, payInfo and
 * paySdk carry state from the first request into the SDK callbacks.
 */
package com.dranonex.ejl.ui;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.miretec.CSPaySDK;
import com.miretec.Paymodel;
import com.miretec.UIViewController;
import com.dranonex.ejl.R;
import com.dranonex.ejl.base.BaseActivity;
import com.dranonex.ejl.base.EjlApplication;
import com.dranonex.ejl.bean.CommitOrderBean;
import com.dranonex.ejl.bean.NetResultBean;
import com.dranonex.ejl.bean.O2oPayBean;
import com.dranonex.ejl.bean.PayInfoBean;
import com.dranonex.ejl.callback.HttpCallback;
import com.dranonex.ejl.utils.OkHttpParams;
import com.dranonex.ejl.utils.HttpUtils2;
import com.dranonex.ejl.utils.UserUtils;
import com.dranonex.ejl.utils.PriceUtils;
import com.dranonex.ejl.utils.ToastUtils;
import com.dranonex.ejl.widget.SimpleSettingBar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pritetec.mpos.ui.activity.MishuaMainAty;

import java.util.HashMap;
import java.util.Map;

public class O2oPayListAty extends BaseActivity implements UIViewController {

    @Bind(R.id.iv_shop_o2o_pay_list_back)
    ImageView ivShopO2oPayListBack;
    @Bind(R.id.ss_shop_o2o_pay_list_zfb)
    SimpleSettingBar ssShopO2oPayListZfb;
    @Bind(R.id.ss_shop_o2o_pay_list_wx)
    SimpleSettingBar ssShopO2oPayListWx;
    @Bind(R.id.tv_shop_o2o_pay_list_money)
    TextView tvShopO2oPayListMoney;
    @Bind(R.id.ss_shop_o2o_pay_list_bluetooth)
    SimpleSettingBar ssShopO2oPayListBluetooth;
    @Bind(R.id.ss_shop_o2o_pay_list_jd)
    SimpleSettingBar ssShopO2oPayListJd;
    @Bind(R.id.ss_shop_o2o_pay_list_yb)
    SimpleSettingBar ssShopO2oPayListYb;
    @Bind(R.id.ss_shop_o2o_pay_list_supper)
    SimpleSettingBar ssShopO2oPayListSupper;
    @Bind(R.id.ss_shop_o2o_pay_list_epps)
    SimpleSettingBar ssShopO2oPayListEpps;

    /**
     * The amount exactly as received from the intent. It is parsed as a long for display and
     * checks, and sent unchanged to the server as totalCharge.
     */
    private String data;
    /**
     * Only the total is filled in. The YbPayAty branch reads it back as the "money" extra.
     */
    private CommitOrderBean commitOrder;
    /**
     * Assigned only for payment types 1 and 2. startPay dereferences it, so it must be set before
     * the SDK calls back.
     */
    private CSPaySDK paySdk;
    /**
     * The server's payment record for types 1 and 2, which callBackWith reads to build the payment
     * request.
     */
    private PayInfoBean payInfo;
    /**
     * Account credentials that requestPayment passes to initWithToken together with password
     * below.
     */
    private String username = "YOUR_CSPAY_USERNAME";
    private String password = "YOUR_CSPAY_PASSWORD";

    @Override
    public int getLayoutId() {
        return R.layout.shop_activity_o2o_pay_list_layout;
    }

    @Override
    public void initViews3() {
        ivShopO2oPayListBack.setOnClickListener(this);
        ssShopO2oPayListYb.setOnClickListener(this);
        ssShopO2oPayListJd.setOnClickListener(this);
        ssShopO2oPayListWx.setOnClickListener(this);
        ssShopO2oPayListZfb.setOnClickListener(this);
        ssShopO2oPayListBluetooth.setOnClickListener(this);
        ssShopO2oPayListSupper.setOnClickListener(this);
        ssShopO2oPayListEpps.setOnClickListener(this);
        data = getIntent().getStringExtra("data");
        if (data != null) {
            commitOrder = new CommitOrderBean();
            // The same string is parsed twice here and again in onClick and callBackWith, so a
            // non-numeric extra throws at each of these points.
            commitOrder.setTotalMoney(Long.valueOf(data));
            tvShopO2oPayListMoney.setText("总共金额：" + PriceUtils.formatPrice(Long.valueOf(data)) + "元");
        } else {
            finish();
        }
        // Asks the server, using the user's token, which payment methods to offer.
        OkHttpParams okHttpParams = new OkHttpParams();
        okHttpParams.put("token", UserUtils.getToken(mContext));
        HttpUtils2.requestWithParams(mContext, "http://api.shop.example:8080/o2ocounter/payShow", okHttpParams, new HttpCallback() {
            @Override
            public void onStart() {
                O2oPayListAty.this.showProgressDialog("正在获取支付方式");
            }

            @Override
            public void onResponse(int statusCode, NetResultBean resultBean) {
                O2oPayListAty.this.dismissProgressDialog();
                // An errcode of 0 means success, and data then holds JSON for an O2oPayBean.
                if (resultBean.getErrcode() == 0) {
                    O2oPayBean bean = new Gson().fromJson(resultBean.getData(), new TypeToken<O2oPayBean>() {
                    }.getType());
                    // Each entry is matched by numeric id to a row. Ids 1 to 6 and 9 have rows,
                    // and any other id is ignored. The loop only ever sets VISIBLE, so a row whose
                    // id is missing or whose isShow is false keeps the visibility the layout gave
                    // it.
                    for (int i = 0; i < bean.getList().size(); i++) {
                        if (bean.getList().get(i).getId() == 1 && bean.getList().get(i).isShow()) {
                            ssShopO2oPayListZfb.setVisibility(View.VISIBLE);
                        }
                        if (bean.getList().get(i).getId() == 2 && bean.getList().get(i).isShow()) {
                            ssShopO2oPayListWx.setVisibility(View.VISIBLE);
                        }
                        if (bean.getList().get(i).getId() == 3 && bean.getList().get(i).isShow()) {
                            ssShopO2oPayListYb.setVisibility(View.VISIBLE);
                        }
                        if (bean.getList().get(i).getId() == 4 && bean.getList().get(i).isShow()) {
                            ssShopO2oPayListJd.setVisibility(View.VISIBLE);
                        }
                        if (bean.getList().get(i).getId() == 5 && bean.getList().get(i).isShow()) {
                            ssShopO2oPayListBluetooth.setVisibility(View.VISIBLE);
                        }
                        if (bean.getList().get(i).getId() == 6 && bean.getList().get(i).isShow()) {
                            ssShopO2oPayListSupper.setVisibility(View.VISIBLE);
                        }
                        if (bean.getList().get(i).getId() == 9 && bean.getList().get(i).isShow()) {
                            ssShopO2oPayListEpps.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // Any non-zero errcode shows the server's message and closes the screen, since
                    // there is no list of methods to choose from.
                    ToastUtils.showToast(mContext, resultBean.getErrmsg());
                    finish();
                }
            }

            @Override
            public void onError() {
                // A transport failure also closes the screen.
                ToastUtils.showToast(mContext, "请求出错，请重试");
                finish();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Each row sends the same type number the visibility loop used for it: 1 for zfb, 2 for
        // wx, 3 for yb, 4 for jd, 5 for bluetooth, 6 for supper and 9 for epps.
        switch (view.getId()) {
            case R.id.iv_shop_o2o_pay_list_back:
                finish();
                break;
            case R.id.ss_shop_o2o_pay_list_yb:
                requestPayment(3);
                break;
            case R.id.ss_shop_o2o_pay_list_zfb://支付宝
                requestPayment(1);
                break;
            case R.id.ss_shop_o2o_pay_list_jd://京东支付
                requestPayment(4);
                break;
            case R.id.ss_shop_o2o_pay_list_wx://微信支付
                // Type 2 is refused for amounts strictly greater than 500000 in the units of data.
                // For example, 500001 shows the limit toast and closes, while 500000 goes ahead.
                if (Long.valueOf(data) > 500000) {
                    ToastUtils.showToast(mContext, "微信支付单笔最多2000元");
                    finish();
                } else {
                    requestPayment(2);
                }
                break;
            case R.id.ss_shop_o2o_pay_list_supper:
                requestPayment(6);
                break;
            case R.id.ss_shop_o2o_pay_list_epps:
                requestPayment(9);
                break;
            case R.id.ss_shop_o2o_pay_list_bluetooth://米刷
                requestPayment(5);
                break;

        }

    }

    private void startPay(Paymodel paymodel) {
        // Both this activity and its SDK controller role are passed to the SDK, which later
        // reports the outcome through callBackResultWith.
        paySdk.payWithPaymodel(paymodel, this, this);
    }

    // 向服务器请求支付单，type为支付类型
    private void requestPayment(int type) {
        // Without a stored token no request is sent, and the user is sent to the login screen
        // instead.
        String token = UserUtils.getToken(mContext);
        if (TextUtils.isEmpty(token)) {
            startActivity(new Intent(mContext, LoginAty.class));
            finish();
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", UserUtils.getToken(mContext));
        // The amount is posted in the same units it arrived in, with no reformatting.
        map.put("totalCharge", data);//付款金额
        map.put("o2o", String.valueOf(true));//是否是O2O
        map.put("paymentType", String.valueOf(type));//支付类型
        HttpUtils2.request(mContext, "http://api.shop.example:8080/payment/request", map, new HttpCallback() {
            @Override
            public void onStart() {
                showProgressDialog("正在请求，请稍候...");
            }

            @Override
            public void onResponse(int statusCode, NetResultBean resultBean) {
                dismissProgressDialog();
                if (resultBean.getErrcode() == 0) {
                    PayInfoBean payInfoBean = new Gson().fromJson(resultBean.getData(), new TypeToken<PayInfoBean>() {
                    }.getType());
                    // The branch follows the type returned by the server, not the type that was
                    // requested. A type with no case here does nothing, and the screen stays open.
                    switch (payInfoBean.getPaymentType()) {
                        case 1:
                        case 2:
                            ToastUtils.showToast(mContext, "正在初始化...");
                            // For types 1 and 2 nothing is paid yet. Once initialisation
                            // completes, the SDK calls callBackWith, which reads the payInfo
                            // stored here.
                            paySdk = CSPaySDK.shardUserInfo();
                            paySdk.initWithToken(username, password, getApplicationContext(), new HashMap<String, String>(), O2oPayListAty.this);
                            payInfo = payInfoBean;
                            break;
                        case 3:
                        // Types 3 and 6 share one screen, which receives the payment id, the order
                        // total and the buyer's name, id card and phone.
                        case 6:
                            Intent intent = new Intent(mContext, YbPayAty.class);
                            intent.putExtra("id", payInfoBean.getPaymentId());
                            intent.putExtra("money", commitOrder.getTotalMoney());
                            intent.putExtra("name", payInfoBean.getBuyerName());
                            intent.putExtra("idcard", payInfoBean.getIdCardCode());
                            intent.putExtra("phone", payInfoBean.getPhone());
                            startActivity(intent);
                            finish();
                            break;
                        case 4://京东支付
                        case 9://epps支付
                            Uri content_url;
                            // Type 4 and type 9 differ only in the server path. The payment id is
                            // appended as a query parameter, and the page opens in whatever app
                            // handles ACTION_VIEW.
                            if (payInfoBean.getPaymentType() == 4) {
                                content_url = Uri.parse("http://api.shop.example:8080/payment/jd-pay?paymentId=" + payInfoBean.getPaymentId());
                            } else {
                                content_url = Uri.parse("http://api.shop.example:8080/payment/epps-pay?paymentId=" + payInfoBean.getPaymentId());
                            }
                            Intent intent2 = new Intent();
                            intent2.setAction("android.intent.action.VIEW");
                            intent2.setData(content_url);
                            startActivity(intent2);
                            finish();
                            break;
                        case 5://米刷
                            // The POS data is prepared before the card-reader screen starts.
                            EjlApplication.getInstance().initPOSData();
                            String token = UserUtils.getToken(mContext);
                            // The phone is taken as the token minus its last 13 characters. For
                            // example, a 24-character token yields its first 11 characters.
                            String phone = token.substring(0, token.length() - 13);
                            startActivity(new Intent(mContext, MishuaMainAty.class)
                                    .putExtra("data", data)//金额
                                    .putExtra("phone", phone)//电话
                                    .putExtra("orderNum", payInfoBean.getPayment_code()));//订单号
                            finish();
                            break;

                    }
                } else if (resultBean.getErrcode() == 10014) {
                    startActivity(new Intent(mContext, LoginAty.class));
                    finish();
                } else {
                    ToastUtils.showToast(mContext, resultBean.getErrmsg());
                }
            }

            @Override
            public void onError() {
                // A network failure keeps the screen open, so the user can tap again.
                dismissProgressDialog();
                ToastUtils.showToast(mContext, "服务器偷懒了，请联系客服");
            }


        });
    }

    @Override
    public void callBackWith(boolean success, String result, String detail) {
        if (success) {
            Paymodel paymodel;
            if (payInfo.getPaymentType() == 1) {
                paymodel = new Paymodel(PriceUtils.formatPrice(Long.valueOf(data)), "2", String.valueOf(payInfo.getPayment_code()));
            } else if (payInfo.getPaymentType() == 2) {
                paymodel = new Paymodel(PriceUtils.formatPrice(Long.valueOf(data)), "1", String.valueOf(payInfo.getPayment_code()));
            } else {
                paymodel = new Paymodel(PriceUtils.formatPrice(Long.valueOf(data)), "", String.valueOf(3), String.valueOf(payInfo.getPayment_code()));
            }
            startPay(paymodel);
            finish();
        }
    }

    @Override
    public void callBackResultWith(boolean success, String result, String detail) {
        if (success) {
            ToastUtils.showToast(mContext, "付款成功");
        } else
            ToastUtils.showToast(mContext, "付款失败");
    }
}

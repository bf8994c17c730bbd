/*
 * Card payment screen that prefills buyer details and an amount from the launching Intent, lets
 * the user type or camera-scan a bank card, and submits the form to a payment endpoint. initViews3
 * reads the extras and registers the activity as click listener. onClick routes the back, scan and
 * confirm taps. startCardScan and onActivityResult run a card.io scan that fills the card number
 * and expiry fields. Confirming checks for a login token, posts a form map through HttpUtils2 and
 * maps the returned paycode to a toast, a close, or a hand-off to YzmCommitAty for SMS
 * confirmation.
 */
package com.dranonex.ejl.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.dranonex.ejl.R;
import com.dranonex.ejl.base.BaseActivity;
import com.dranonex.ejl.bean.NetResultBean;
import com.dranonex.ejl.bean.YbPayResultBean;
import com.dranonex.ejl.callback.HttpCallback;
import com.dranonex.ejl.utils.HttpUtils2;
import com.dranonex.ejl.utils.PriceUtils;
import com.dranonex.ejl.utils.ToastUtils;
import com.dranonex.ejl.utils.UserUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import java.util.HashMap;
import java.util.Map;

public class YbPayAty extends BaseActivity {
    @Bind(R.id.iv_shop_pay_list_back)
    ImageView ivShopPayListBack;
    @Bind(R.id.edit_shop_pay_yb_money)
    EditText editShopPayYbMoney; // 支付金额
    @Bind(R.id.edit_shop_pay_yb_phone)
    EditText editShopPayYbPhone; // 手机号
    @Bind(R.id.edit_shop_pay_yb_name)
    EditText editShopPayYbName; // 姓名
    @Bind(R.id.edit_shop_pay_yb_idcrad)
    EditText editShopPayYbIdcrad; // 身份证号
    @Bind(R.id.edit_shop_pay_yb_cardnum)
    EditText editShopPayYbCardnum; // 卡号
    @Bind(R.id.edit_shop_pay_yb_vpyear)
    EditText editShopPayYbVpYear; // 有效期 年
    @Bind(R.id.edit_shop_pay_yb_vpmonth)
    EditText editShopPayYbVpMonth; // 有效期 月
    @Bind(R.id.edit_shop_pay_yb_cvv)
    EditText editShopPayYbCvv; // 安全码
    @Bind(R.id.btn_shop_pay_yb_ok)
    Button btnShopPayYbOk;
    @Bind(R.id.rl_shop_pay_yb_scan)
    RelativeLayout rlShopPayCardScan; // 卡号扫描
    /**
     * Buyer details from the caller are used only to prefill the edit texts. The submitted values
     * are read back from those fields, so the user's edits are what gets sent.
     */
    String name;
    String idCard;
    String phone;
    /**
     * Payment id from the "id" extra, 0 when the extra is absent. It is sent as paymentId, so with
     * no extra the request carries "0".
     */
    int orderId;
    /**
     * Amount from the "money" extra, used only for display through PriceUtils.formatPrice when
     * orderId is nonzero.
     */
    long money;

    @Override
    public int getLayoutId() {
        return R.layout.shop_activity_pay_yb_layout;
    }

    /**
     * Runs after the views are bound, since it calls setText on them. A missing string extra
     * yields null, which a TextView shows as empty text.
     */
    @Override
    public void initViews3() {
        name = getIntent().getStringExtra("name");
        idCard = getIntent().getStringExtra("idcard");
        phone = getIntent().getStringExtra("phone");
        orderId = getIntent().getIntExtra("id", 0);
        money = getIntent().getLongExtra("money", 0L);
        // With a known payment id, the amount comes from the caller and is shown read-only. With
        // id 0 the field stays editable and empty.
        if (orderId != 0) {
            editShopPayYbMoney.setText(PriceUtils.formatPrice(money));
            editShopPayYbMoney.setEnabled(false);
        }
        // The activity is the listener for all three clickable views, and onClick tells them apart
        // by view id.
        ivShopPayListBack.setOnClickListener(this);
        btnShopPayYbOk.setOnClickListener(this);
        rlShopPayCardScan.setOnClickListener(this);
        editShopPayYbName.setText(name);
        editShopPayYbIdcrad.setText(idCard);
        editShopPayYbPhone.setText(phone);
    }

    // 开始扫描
    public void startCardScan() {
        // Starts card.io requiring an expiry date but neither CVV nor postal code, and keeps
        // manual entry allowed. The result comes back in onActivityResult.
        Intent scanIntent = new Intent(this, CardIOActivity.class);
        scanIntent.putExtra("io.card.payment.requireExpiry", true);
        scanIntent.putExtra("io.card.payment.requireCVV", false);
        scanIntent.putExtra("io.card.payment.requirePostalCode", false);
        scanIntent.putExtra("io.card.payment.suppressManual", false);
        startActivityForResult(scanIntent, 10010);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any return without a scan result, such as leaving the scanner, is treated as failure. A
        // toast is shown and the scan row is hidden, so scanning cannot be tried again on this
        // screen.
        if (data != null && data.hasExtra("io.card.payment.scanResult")) {
            CreditCard scanResult = data.getParcelableExtra("io.card.payment.scanResult");
            // The formatted number can contain spaces. The confirm handler strips them before
            // sending, so "1234 5678" goes out as "12345678".
            editShopPayYbCardnum.setText(scanResult.getFormattedCardNumber());
            // Expiry fields are filled only when card.io reports a valid expiry. The month is not
            // padded, so month 3 appears as "3".
            if (scanResult.isExpiryValid()) {
                editShopPayYbVpYear.setText(scanResult.expiryYear + "");
                editShopPayYbVpMonth.setText(scanResult.expiryMonth + "");
            }
        } else {
            ToastUtils.show(mContext, "扫描失败，请手动输入");
            rlShopPayCardScan.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_shop_pay_list_back: // 返回
                finish();
                break;
            case R.id.rl_shop_pay_yb_scan: // 扫描卡
                // 这里判断是否支持扫描，如果不支持则隐藏
                if (CardIOActivity.canReadCardWithCamera()) {
                    // 如果支持扫描的话，就开启扫描
                    startCardScan();
                } else {
                    ToastUtils.show(mContext, "您的设备不支持扫描识别银行卡");
                    // INVISIBLE keeps the row's space in the layout but stops it from being seen
                    // or tapped, so unsupported devices cannot retry.
                    rlShopPayCardScan.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.btn_shop_pay_yb_ok: // 确认支付
                // Every input has all spaces removed and is then trimmed, so " 1234 5678 " becomes
                // "12345678". Empty fields are sent as empty strings.
                String phoneCode = editShopPayYbIdcrad.getText().toString().replaceAll(" ", "").trim(); // 身份证
                String nameCode = editShopPayYbName.getText().toString().replaceAll(" ", "").trim(); // 姓名
                String phonecode = editShopPayYbPhone.getText().toString().replaceAll(" ", "").trim(); // 电话
                String cardNo = editShopPayYbCardnum.getText().toString().replaceAll(" ", "").trim(); // 卡号
                String year = editShopPayYbVpYear.getText().toString().replaceAll(" ", "").trim(); // 有效期 年
                String month = editShopPayYbVpMonth.getText().toString().replaceAll(" ", "").trim(); // 有效期 月
                String code = editShopPayYbCvv.getText().toString().replaceAll(" ", "").trim(); // 卡片后三位安全码
                // The token is checked before anything is built. Without one, the user goes to
                // LoginAty, this screen closes, and no request is sent.
                String token = UserUtils.getToken(mContext);
                if (TextUtils.isEmpty(token)){
                    startActivity(new Intent(mContext,LoginAty.class));
                    finish();
                    return;
                }
                // Form fields for the pay request. paymentId is orderId written as decimal text.
                Map<String, String> map = new HashMap<>();
                map.put("token", UserUtils.getToken(mContext));
                map.put("paymentId", String.valueOf(orderId)); // 生成的支付ID
                map.put("idCardCode", phoneCode);
                map.put("buyerName", nameCode);
                map.put("buyerTel", phonecode);
                map.put("creditCardCode", cardNo);
                map.put("expireYear", year);
                map.put("expireMonth", month);
                map.put("cvv", code);
                // onStart shows a progress dialog, and onSuccess and onFailure each dismiss it
                // before acting on the result.
                HttpUtils2.request(mContext, "http://pay.example:8080/payment/pay", map, new HttpCallback() {
                    @Override
                    public void onStart() {
                        showProgressDialog("请稍候，正在提交...");
                    }

                    @Override
                    public void onSuccess(int statusCode, NetResultBean resultBean) {
                        dismissProgressDialog();
                        // errcode 0 means the server handled the request. The payment outcome is
                        // the paycode inside data, parsed with Gson into YbPayResultBean.
                        if (resultBean.getErrcode() == 0) {
                            YbPayResultBean ybPayResultBean = new Gson().fromJson(resultBean.getData(),
                                    new TypeToken<YbPayResultBean>() {
                                    }.getType());
                            // Only paycodes 1 and 8 close this screen. Codes 2 to 7 show a fixed
                            // message and leave the form open for correction, and any other code
                            // shows the server's paymsg.
                            switch (ybPayResultBean.getPaycode()) {
                                case 1:
                                    ToastUtils.show(mContext, "支付成功");
                                    finish();
                                    break;
                                case 2:
                                    ToastUtils.show(mContext, "卡号有误或不支持的银行");
                                    break;
                                case 3:
                                    ToastUtils.show(mContext, "系统异常，请稍后重试");
                                    break;
                                case 4:
                                    ToastUtils.show(mContext, "有效期无效");
                                    break;
                                case 5:
                                    ToastUtils.show(mContext, "交易存在风险，扣款失败");
                                    break;
                                case 6:
                                    ToastUtils.show(mContext, "创建支付订单异常");
                                    break;
                                case 7:
                                    ToastUtils.show(mContext, "创建交易异常");
                                    break;
                                case 8: // 需要短信验证码,跳转页面
                                    // The id goes as a String extra under "paymentId" because
                                    // YzmCommitAty reads it with getStringExtra. Putting an int
                                    // there would make that read return null.
                                    startActivity(new Intent(mContext, YzmCommitAty.class).putExtra("paymentId", String.valueOf(orderId)));
                                    finish();
                                    break;
                                default:
                                    ToastUtils.show(mContext, ybPayResultBean.getPaymsg());
                                    break;
                            }

                        } else if (resultBean.getErrcode() == 10014) { // 登录失效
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
                break;
        }
    }
}

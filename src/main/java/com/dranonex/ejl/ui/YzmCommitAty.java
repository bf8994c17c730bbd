/*
 * SMS-code confirmation step of a card payment, opened with the payment id as a String extra. A
 * 60-second countdown starts as soon as the screen opens and starts again after each successful
 * resend. While it runs, the resend text shows the seconds left and taps on it are ignored.
 * Confirming posts the typed code with the payment id, and the resend text asks the server for a
 * new code. countDownTimer is shared by initViews3, onClick, sendVerifyCode and onDestroy:
 * non-null means a countdown is active, and onFinish sets it back to null to allow resending.
 */
package com.dranonex.ejl.ui;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.dranonex.ejl.R;
import com.dranonex.ejl.base.BaseActivity;
import com.dranonex.ejl.bean.NetResultBean;
import com.dranonex.ejl.bean.YbPayResultBean;
import com.dranonex.ejl.callback.HttpCallback;
import com.dranonex.ejl.utils.HttpUtils2;
import com.dranonex.ejl.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

public class YzmCommitAty extends BaseActivity {
    @Bind(R.id.iv_shop_pay_yb_yzm_back)
    ImageView ivShopPayYbYzmBack;
    @Bind(R.id.edit_shop_pay_commit_vercode)
    EditText editShopPayCommitVercode;
    @Bind(R.id.tv_shop_pay_commit_get_vcode)
    TextView tvShopPayCommitGetVcode;
    @Bind(R.id.btn_shop_pay_commit_ok)
    Button btnShopPayCommitOk;
    /**
     * Payment id kept exactly as received, null if the extra is missing. It is passed unchanged as
     * paymentId in both requests.
     */
    String orderId;
    CountDownTimer countDownTimer;

    @Override
    public int getLayoutId() {
        return R.layout.shop_activity_pay_yb_yzm_layout;
    }

    @Override
    public void initViews3() {
        orderId = getIntent().getStringExtra("paymentId");
        //倒计时
        countDownTimer = new CountDownTimer(1000 * 60, 1000) {
            @Override
            public void onTick(long l) {
                tvShopPayCommitGetVcode.setText(l / 1000 + "s后重发");
            }

            @Override
            public void onFinish() {
                tvShopPayCommitGetVcode.setText("重新获取");
                // Clearing the field is what re-enables the resend tap in onClick.
                countDownTimer = null;
            }
        }.start();
        ivShopPayYbYzmBack.setOnClickListener(this);
        btnShopPayCommitOk.setOnClickListener(this);
        tvShopPayCommitGetVcode.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_shop_pay_yb_yzm_back: // 返回
                finish();
                break;
            case R.id.tv_shop_pay_commit_get_vcode: // 重新获取手机验证码
                // A running countdown swallows the tap, so no new code can be requested until it
                // finishes.
                if (countDownTimer != null) {
                    break;
                }
                sendVerifyCode();
                break;
            case R.id.btn_shop_pay_commit_ok: // 支付
                commitPayment();
                break;
        }
    }

    // 提交验证码
    private void commitPayment() {
        // The code is sent as typed, without trimming, together with the payment id.
        Map<String, String> map = new HashMap<>();
        map.put("paymentId", orderId);
        map.put("captcha", editShopPayCommitVercode.getText().toString());
        HttpUtils2.request(mContext, "http://pay.example:8080/payment/verify-pay", map, new HttpCallback() {
            @Override
            public void onStart() {
                showProgressDialog("正在提交验证码...");
            }

            @Override
            public void onSuccess(int statusCode, NetResultBean resultBean) {
                if (resultBean.getErrcode() == 0) {
                    YbPayResultBean ybPayResultBean = new Gson().fromJson(resultBean.getData(),
                            new TypeToken<YbPayResultBean>() {
                            }.getType());
                    // Only paycode 1 counts as paid and closes the screen. Any other paycode shows
                    // the server's paymsg and leaves the screen open for another try.
                    if (ybPayResultBean.getPaycode() == 1) {
                        ToastUtils.show(mContext, "支付成功");
                        finish();
                    } else {
                        ToastUtils.show(mContext, ybPayResultBean.getPaymsg());
                    }
                } else if (resultBean.getErrcode() == 10014) { // 登录失效
                    startActivity(new Intent(mContext, LoginAty.class));
                    finish();
                } else {
                    ToastUtils.show(mContext, resultBean.getErrmsg());
                }
                // The dialog is dismissed after the branch, even when finish() or the login
                // redirect has already been called.
                dismissProgressDialog();
            }

            @Override
            public void onFailure() {
                dismissProgressDialog();
                ToastUtils.show(mContext, "服务器偷懒了，请联系客服");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A finished timer has already set the field to null, so only a running one is cancelled.
        // Without this, ticks would keep writing to the closed screen's text view.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    // 获取验证码
    private void sendVerifyCode() {
        Map<String, String> map = new HashMap<>();
        map.put("paymentId", orderId);
        HttpUtils2.request(mContext, "http://pay.example:8080/payment/verify-send", map, new HttpCallback() {
            @Override
            public void onStart() {
                showProgressDialog("正在提交请求...");
            }

            @Override
            public void onSuccess(int statusCode, NetResultBean resultBean) {
                if (resultBean.getErrcode() == 0) {
                    ToastUtils.show(mContext, "短息发送成功，收到后请填写,或直接回复短信，完成支付");
                    // 获取验证码成功的话，则 开始倒计时
                    if (isDestroyed()) {
                        return;
                    }
                    // Any running timer is stopped before it is replaced, so two countdowns never
                    // write the label at once.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    countDownTimer = null;
                    countDownTimer = new CountDownTimer(1000 * 60, 1000) {
                        @Override
                        public void onTick(long l) {
                            tvShopPayCommitGetVcode.setText(l / 1000 + "s后重发");
                        }

                        @Override
                        public void onFinish() {
                            tvShopPayCommitGetVcode.setText("重新获取");
                            countDownTimer = null;
                        }
                    }.start();
                } else if (resultBean.getErrcode() == 10014) { // 登录失效
                    startActivity(new Intent(mContext, LoginAty.class));
                    finish();
                } else {
                    ToastUtils.show(mContext, resultBean.getErrmsg());
                }
                dismissProgressDialog();
            }

            @Override
            public void onFailure() {
                dismissProgressDialog();
                ToastUtils.show(mContext, "服务器偷懒了，请联系客服");
            }
        });
    }
}

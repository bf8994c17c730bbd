/*
 * Registration screen that collects phone, password twice, captcha and inviter code, requests an
 * SMS captcha and submits the account. requestCaptcha posts the phone to the captcha endpoint. On
 * errcode 0 it starts a 60-second CountDownTimer, and the timer's presence also blocks repeat
 * sends. submitRegister checks the fields in a fixed order, encrypts the password and posts the
 * form. On success it stores phone, token and username, then opens HomeAty with tab 3. onDestroy
 * cancels a running timer.
 */
package com.dranonex.ejl.ui;

import android.content.Intent;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.dranonex.ejl.R;
import com.dranonex.ejl.base.BaseActivity;
import com.dranonex.ejl.bean.NetResultBean;
import com.dranonex.ejl.bean.TokenBean;
import com.dranonex.ejl.callback.HttpCallback;
import com.dranonex.ejl.utils.CryptoUtils;
import com.dranonex.ejl.utils.HttpUtils2;
import com.dranonex.ejl.utils.ToastUtils;
import com.dranonex.ejl.utils.UserPrefs;
import com.dranonex.ejl.utils.UserUtils;
import com.flyco.roundview.RoundTextView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

public class RegistAty extends BaseActivity {
    @Bind(R.id.iv_user_regist_back)
    ImageView ivUserRegistBack;
    @Bind(R.id.edit_user_regist_userphone)
    EditText editUserRegistUserphone;
    @Bind(R.id.edit_user_regist_password)
    EditText editUserRegistPassword;
    @Bind(R.id.edit_user_regist_password2)
    EditText editUserRegistPassword2;
    @Bind(R.id.edit_user_regist_groompep)
    EditText editUserRegistGroompep;
    @Bind(R.id.edit_user_regist_vercode)
    EditText editUserRegistVercode;
    @Bind(R.id.tv_user_regist_get_vcode)
    RoundTextView tvUserRegistGetVcode;
    @Bind(R.id.tv_user_regist_argument)
    TextView tvUserRegistArgument;
    @Bind(R.id.btn_user_regist_ok)
    RoundTextView btnUserRegistOk;
    /**
     * Set when a captcha send succeeds and reset to null in onFinish; onClick treats any non-null
     * value as a send in progress.
     */
    CountDownTimer countDownTimer;

    @Override
    public int getLayoutId() {
        return R.layout.user_activity_regist_layout;
    }

    @Override
    public void initViews3() {
        btnUserRegistOk.setOnClickListener(this);
        tvUserRegistGetVcode.setOnClickListener(this);
        ivUserRegistBack.setOnClickListener(this);
        tvUserRegistArgument.setOnClickListener(this);
        // setFlags replaces every paint flag with underline alone, which clears anti-aliasing; the
        // next line turns it back on.
        tvUserRegistArgument.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvUserRegistArgument.getPaint().setAntiAlias(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_user_regist_back:
                finish();
                break;
            case R.id.tv_user_regist_get_vcode:
                // A new captcha can be requested only while no countdown is running.
                if (countDownTimer == null) {
                    requestCaptcha();
                } else {
                    ToastUtils.showNotice(mContext, "正在发送中，请勿重复点击");
                }
                break;
            case R.id.tv_user_regist_argument:
                startActivity(new Intent(mContext, XWebViewAty.class).putExtra("title", "用户协议").putExtra("url", "http://app.mall.example:8080/comm/user_agreement"));
                break;
            case R.id.btn_user_regist_ok:
                submitRegister();
                break;
            default:
                break;
        }
    }

    private void requestCaptcha() {
        String userPhone = editUserRegistUserphone.getText().toString();
        Map<String, String> map = new HashMap<>();
        map.put("phone", userPhone);
        // An empty phone is rejected locally and focused, so no request goes out.
        if (TextUtils.isEmpty(userPhone)) {
            ToastUtils.showToast(mContext, "手机号为空");
            editUserRegistUserphone.requestFocus();
        } else {
            HttpUtils2.request(mContext,  "http://app.mall.example:8080/comm/captcha_send", map, new HttpCallback() {
                @Override
                public void onStart() {
                    showProgressDialog("正在获取验证码，请稍候...");
                }

                @Override
                public void onSuccess(int statusCode, NetResultBean resultBean) {
                    dismissProgressDialog();
                    // errcode 0 is the only value treated as a successful send; any other code
                    // shows the server's errmsg.
                    if (resultBean.getErrcode() == 0) {
                        ToastUtils.showNotice(mContext, "短信已经发送成功，收到后请填写");
                        // If the activity was destroyed while the request was pending, no timer is
                        // started, because it would keep updating views of a dead screen.
                        if (isDestroyed()) {
                            return;
                        }
                        // Runs 60000 ms with 1000 ms ticks; integer division truncates, so 58999
                        // ms left shows "58s后重发".
                        countDownTimer = new CountDownTimer(60000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                tvUserRegistGetVcode.setText(millisUntilFinished / 1000 + "s后重发");
                            }

                            @Override
                            public void onFinish() {
                                tvUserRegistGetVcode.setText("获取验证码");
                                // Clearing the field lets the captcha button send again.
                                countDownTimer = null;
                            }
                        }.start();
                    } else {
                        ToastUtils.showToast(mContext, resultBean.getErrmsg() + ",请重试");
                    }
                }

                @Override
                public void onFailure() {
                    dismissProgressDialog();
                    ToastUtils.showToast(mContext, "请求错误,请重试");
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further ticks once the screen is gone; onFinish does not run after cancel.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private void submitRegister() {
        String userPhone = editUserRegistUserphone.getText().toString();
        String password = editUserRegistPassword.getText().toString();
        String password2 = editUserRegistPassword2.getText().toString();
        String groomPep = editUserRegistGroompep.getText().toString();
        String vCode = editUserRegistVercode.getText().toString();
        // Fields are checked in this order; the first failing check toasts and focuses its field,
        // and later fields are not examined.
        if (TextUtils.isEmpty(userPhone)) {
            ToastUtils.showToast(mContext, "手机号码为空");
            editUserRegistUserphone.requestFocus();
        } else if (TextUtils.isEmpty(password)) {
            ToastUtils.showToast(mContext, "密码为空");
            editUserRegistPassword.requestFocus();
        } else if (TextUtils.isEmpty(password2)) {
            ToastUtils.showToast(mContext, "确认密码为空");
            editUserRegistPassword2.requestFocus();
        } else if (!password.equals(password2)) {
            ToastUtils.showToast(mContext, "两次输入密码不一致");
            editUserRegistPassword.setText("");
            editUserRegistPassword2.setText("");
            editUserRegistPassword.requestFocus();
        } else if (TextUtils.isEmpty(vCode)) {
            ToastUtils.showToast(mContext, "验证码为空");
            editUserRegistVercode.requestFocus();
        } else if (TextUtils.isEmpty(groomPep)) {
            ToastUtils.showToast(mContext, "推荐人编码为空");
            editUserRegistGroompep.requestFocus();
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("phone", userPhone);
            // Only the password is encrypted; phone, captcha and inviter code are sent as typed.
            map.put("password", CryptoUtils.encrypt(password));
            map.put("captcha", vCode);
            map.put("inviter", groomPep);
            HttpUtils2.request(mContext,  "http://app.mall.example:8080/user/register", map, new HttpCallback() {
                @Override
                public void onStart() {//请求开始，加载进度条
                    showProgressDialog("正在注册，请稍候...");
                }

                @Override
                public void onSuccess(int statusCode, NetResultBean resultBean) {//请求成功
                    dismissProgressDialog();
                    // A non-zero errcode shows the server's errmsg without leaving the screen.
                    if (resultBean.getErrcode() == 0) {
                        //保存电话号码,直接登录
                        ToastUtils.showNotice(mContext, "注册成功，欢迎使用");
                        // The phone is read from the field again at response time rather than
                        // taken from userPhone.
                        UserUtils.savePhone(mContext, editUserRegistUserphone.getText().toString());
                        //解析出来返回的数据,存储为用户的token
                        TokenBean tokenBean = new Gson().fromJson(resultBean.getData(), new TypeToken<TokenBean>() {
                        }.getType());
                        //保存用户token
                        UserUtils.saveToken(mContext, tokenBean.getToken());
                        // The registered phone is also stored as the username.
                        UserPrefs.saveUsername(mContext, editUserRegistUserphone.getText().toString());
                        //跳转至主页
                        Intent intent = new Intent(mContext, HomeAty.class);
                        // Opens HomeAty with tab 3; FLAG_ACTIVITY_CLEAR_TOP removes activities
                        // above an existing HomeAty in the task, and finish() then closes this
                        // screen.
                        intent.putExtra("tab", 3);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    } else {
                        ToastUtils.showToast(mContext, resultBean.getErrmsg());
                    }
                }

                @Override
                public void onFailure() {//请求失败
                    // The progress dialog is dismissed on failure as well, so it never stays on
                    // screen after a failed request.
                    dismissProgressDialog();
                    ToastUtils.showNotice(mContext, "服务器偷懒了，请联系客服");
                }
            });
        }
    }
}

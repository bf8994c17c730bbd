/*
 * Lets the user set a new password after confirming the phone number with an SMS captcha.
 * requestCaptcha posts the phone number to the captcha endpoint and, on success, starts a
 * 60-second countdown on the get-code button; while countDownTimer is non-null, further taps only
 * show a toast. submitNewPassword checks the fields in order, encrypts the password and posts
 * phone, password and captcha; on success it returns to LoginAty, clearing activities above it.
 * Error code 10014 from either request also goes to LoginAty, and any other error code shows the
 * server message.
 */
package com.dranonex.ejl.ui;

import android.content.Intent;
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
import com.dranonex.ejl.callback.HttpCallback;
import com.dranonex.ejl.utils.HttpUtils2;
import com.dranonex.ejl.utils.CryptoUtils;
import com.dranonex.ejl.utils.ToastUtils;
import com.dranonex.ejl.widget.EditTextWithDel;
import com.flyco.roundview.RoundTextView;

import java.util.HashMap;
import java.util.Map;

public class ChangePSWAty extends BaseActivity
{

    @Bind(R.id.iv_user_change_psw_back)
    ImageView ivUserChangePswBack;
    @Bind(R.id.tv_user_change_psw_title)
    TextView tvUserChangePswTitle;
    @Bind(R.id.edit_user_change_psw_userphone)
    EditTextWithDel editUserChangePswUserphone;
    @Bind(R.id.edit_user_change_psw_password)
    EditTextWithDel editUserChangePswPassword;
    @Bind(R.id.edit_user_change_psw_password2)
    EditTextWithDel editUserChangePswPassword2;
    @Bind(R.id.edit_user_change_psw_vercode)
    EditText editUserChangePswVercode;
    @Bind(R.id.tv_user_change_psw_get_vcode)
    RoundTextView tvUserChangePswGetVcode;
    @Bind(R.id.btn_user_change_psw_ok)
    RoundTextView btnUserChangePswOk;
    /**
     * The launching intent must carry a "type" string extra, since initViews3 calls equals on it
     * directly.
     */
    private String type;

    @Override
    public int getLayoutId()
    {
        return R.layout.user_activity_change_psw_layout;
    }

    @Override
    public void initViews3()
    {
        type = getIntent().getStringExtra("type");
        // Only "change" alters the title; any other value keeps the title set in the layout.
        if (type.equals("change"))
        {
            tvUserChangePswTitle.setText("修改密码");
        }

        ivUserChangePswBack.setOnClickListener(this);
        tvUserChangePswGetVcode.setOnClickListener(this);
        btnUserChangePswOk.setOnClickListener(this);
    }


    private void submitNewPassword()
    {
        String userPhone = editUserChangePswUserphone.getText().toString();
        String userPass = editUserChangePswPassword.getText().toString();
        String userPass2 = editUserChangePswPassword2.getText().toString();
        String userVcode = editUserChangePswVercode.getText().toString();

        // Checks run in this order and stop at the first failure, which toasts and focuses that
        // field without sending anything. For example, with a phone filled in and passwords "abc"
        // and "abd", the mismatch branch clears both password fields and focuses the first one,
        // and the captcha is not checked yet.
        if (TextUtils.isEmpty(userPhone))
        {
            ToastUtils.showToast(mContext, "手机号不能为空");
            editUserChangePswUserphone.requestFocus();

        } else if (TextUtils.isEmpty(userPass))
        {

            ToastUtils.showToast(mContext, "密码为空");
            editUserChangePswPassword.requestFocus();

        } else if (TextUtils.isEmpty(userPass2))
        {

            ToastUtils.showToast(mContext, "确认密码为空");
            editUserChangePswPassword2.requestFocus();

        } else if (!userPass.equals(userPass2))
        {

            ToastUtils.showToast(mContext, "两次输入的密码不一致");
            editUserChangePswPassword.setText("");
            editUserChangePswPassword2.setText("");
            editUserChangePswPassword.requestFocus();

        } else if (TextUtils.isEmpty(userVcode))
        {
            ToastUtils.showToast(mContext, "验证码为空");
            editUserChangePswVercode.requestFocus();

        } else
        {

            Map<String, String> map = new HashMap<>();
            map.put("phone", userPhone);
            // Only the password goes through CryptoUtils.encrypt; the phone and captcha are sent
            // as typed.
            map.put("password", CryptoUtils.encrypt(userPass));
            map.put("captcha", userVcode);


            HttpUtils2.request(mContext, "http://app.example:8080/user/pswd_mod", map, new HttpCallback()
            {
                @Override
                public void onStart()
                {
                    showProgressDialog("正在提交新密码，请稍候...");
                }

                @Override
                public void onResult(int statusCode, NetResultBean resultBean)
                {
                    if (resultBean.getErrcode() == 0)
                    {
                        ToastUtils.showSuccessToast(mContext, "密码已经修改成功，请重新登录");

                        Intent intent = new Intent(mContext, LoginAty.class);
                        // FLAG_ACTIVITY_CLEAR_TOP means that if a LoginAty is already in the task,
                        // the activities above it are removed instead of stacking a new login
                        // screen on top.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    } else if (resultBean.getErrcode() == 10014)
                    {
                        startActivity(new Intent(mContext, LoginAty.class));
                        finish();
                    } else
                    {
                        ToastUtils.showToast(mContext, resultBean.getErrmsg());
                    }
                    // Runs after all three branches, including after finish, so the dialog is
                    // closed whatever the result.
                    dismissProgressDialog();
                }

                @Override
                public void onError()
                {
                    dismissProgressDialog();
                    ToastUtils.showToast(mContext, "请求错误,请重试");
                }
            });
        }
    }


    /**
     * Non-null only while a resend countdown runs, and onClick uses it as the guard that blocks a
     * new captcha request.
     */
    private CountDownTimer countDownTimer;

    private void requestCaptcha()
    {
        final String userPhone = editUserChangePswUserphone.getText().toString();
        if (TextUtils.isEmpty(userPhone))
        {
            ToastUtils.showToast(mContext, "手机号为空");
            editUserChangePswUserphone.requestFocus();
        } else
        {

            Map<String, String> map = new HashMap<>();
            map.put("phone", userPhone);

            HttpUtils2.request(mContext, "http://app.example:8080/comm/captcha_send", map, new HttpCallback()
            {
                @Override
                public void onStart()
                {
                    showProgressDialog("正在获取验证码，请稍候...");
                }

                @Override
                public void onResult(int statusCode, NetResultBean resultBean)
                {
                    dismissProgressDialog();
                    if (resultBean.getErrcode() == 0)
                    {
                        ToastUtils.showSuccessToast(mContext, "短信已经发送成功，收到后请填写");
                        // If the response arrives after the activity is destroyed, onDestroy has
                        // already run and found no timer to cancel, so starting one now would keep
                        // updating views of a dead screen.
                        if (isDestroyed())
                        {
                            return;
                        }

                        // 60000 ms in total with a tick every 1000 ms; onTick shows whole seconds
                        // left, so 59500 ms remaining shows as "59s后重发".
                        countDownTimer = new CountDownTimer(60000, 1000)
                        {
                            @Override
                            public void onTick(long millisUntilFinished)
                            {
                                tvUserChangePswGetVcode.setText(millisUntilFinished / 1000 + "s后重发");
                            }

                            @Override
                            public void onFinish()
                            {
                                tvUserChangePswGetVcode.setText("获取验证码");
                                // Clearing the field re-enables the get-code button for the next
                                // tap.
                                countDownTimer = null;
                            }
                        }.start();

                    } else if (resultBean.getErrcode() == 10014)
                    {
                        startActivity(new Intent(mContext, LoginAty.class));
                        finish();
                    } else
                    {
                        ToastUtils.showToast(mContext, resultBean.getErrmsg());
                    }
                }

                @Override
                public void onError()
                {
                    dismissProgressDialog();
                    ToastUtils.showToast(mContext, "请求错误,请重试");
                }
            });
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (countDownTimer != null)
        {
            // Stops the countdown so its ticks no longer write to the button after the activity is
            // gone.
            countDownTimer.cancel();
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.iv_user_change_psw_back:
                finish();
                break;
            case R.id.tv_user_change_psw_get_vcode:
                // Only a null timer allows a new request; during a countdown the tap just shows a
                // toast.
                if (countDownTimer == null)
                {
                    requestCaptcha();
                } else
                {
                    ToastUtils.showSuccessToast(mContext, "正在发送中，请勿重复点击");
                }
                break;
            case R.id.btn_user_change_psw_ok:
                submitNewPassword();
                break;
            default:
                break;
        }
    }
}

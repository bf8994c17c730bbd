/*
 * Shows a phone-and-password login screen and sends it to the server. initViews3 sets up click
 * listeners and fills in the last saved phone. onClick runs the login button's input through
 * isValidPhone before calling login, which posts the phone and the CryptoUtils-encrypted password
 * through HttpUtils2. On success, the token and phone are stored through UserUtils and UserPrefs,
 * result code 10002 is set and the screen finishes. Any other errcode, or a failed request, leaves
 * the screen open and shows a toast.
 */
package com.dranonex.ejl.ui;

import android.content.Intent;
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

public class LoginAty extends BaseActivity {
    @Bind(R.id.iv_user_login_back)
    ImageView ivUserLoginBack;
    @Bind(R.id.edit_user_login_userphone)
    EditText editUserLoginUserphone;
    @Bind(R.id.edit_user_login_password)
    EditText editUserLoginPassword;
    @Bind(R.id.btn_user_login_ok)
    RoundTextView btnUserLoginOk;
    @Bind(R.id.tv_user_login_forget_pass)
    TextView tvUserLoginForgetPass;
    @Bind(R.id.tv_user_login_regist)
    TextView tvUserLoginRegist;

    @Override
    public int getLayoutId() {
        return R.layout.user_activity_login_layout;
    }

    /**
     * The activity itself listens to every clickable view, so each click lands in onClick's switch
     * on the view id. If a phone was saved earlier, it is put into the phone box and focus moves
     * straight to the password box.
     */
    @Override
    public void initViews3() {
        btnUserLoginOk.setOnClickListener(this);
        tvUserLoginForgetPass.setOnClickListener(this);
        tvUserLoginRegist.setOnClickListener(this);
        ivUserLoginBack.setOnClickListener(this);
        if (!TextUtils.isEmpty(UserUtils.getPhone(mContext))) {
            editUserLoginUserphone.setText(UserUtils.getPhone(mContext));
            editUserLoginPassword.requestFocus();
        }
    }

    /**
     * Accepts only 11-character strings that start with "1". For example, "13800000000" passes,
     * while "1380000000" (10 characters) and "23800000000" fail. An empty box fails on length, and
     * non-digit characters are not checked.
     */
    private boolean isValidPhone(String phone) {
        return phone.length() == 11 && phone.startsWith("1");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_user_login_back://返回
                finish();
                break;
            case R.id.btn_user_login_ok://登录
                String uPhone = editUserLoginUserphone.getText().toString();
                String uPass = editUserLoginPassword.getText().toString();

                // Only the phone is checked before sending; the password goes to login as typed.
                if (isValidPhone(uPhone)) {
                    login(uPhone, uPass);
                } else {
                    ToastUtils.showToast(mContext, "请输入正确手机号");
                }
                break;
            case R.id.tv_user_login_forget_pass://忘记密码
                startActivity(new Intent(mContext, ChangePSWAty.class).putExtra("type", "change"));
                break;
            case R.id.tv_user_login_regist://注册
                startActivity(new Intent(mContext, RegistAty.class));
                break;
        }
    }


    private void login(final String uPhone, String uPass) {

        Map<String, String> map = new HashMap<>();
        map.put("phone", uPhone);
        map.put("password", CryptoUtils.encrypt(uPass));

        String url = "http://app.mall-api.example:8080/user/login";

        HttpUtils2.request(mContext, url, map,
                new HttpCallback() {
                    @Override
                    public void onStart() {
                        showProgressDialog("正在登录,请稍候...");
                    }

                    @Override
                    public void onSuccess(int statusCode, NetResultBean resultBean) {
                        // Only errcode 0 counts as success. The data is parsed with Gson into a
                        // TokenBean, and its token is stored through UserUtils.saveToken.
                        // MyFactoryShopAty.loadProducts later reads it back with
                        // UserUtils.getToken.
                        if (resultBean.getErrcode() == 0) {
                            ToastUtils.showSuccessToast(mContext, "登录成功，欢迎使用");
                            TokenBean tokenBean = new Gson().fromJson(resultBean.getData(), new TypeToken<TokenBean>() {}.getType());
                            UserUtils.saveToken(mContext, tokenBean.getToken());
                            // The saved phone is read from the edit box when the response arrives,
                            // not taken from the uPhone argument.
                            UserUtils.savePhone(mContext, editUserLoginUserphone.getText().toString());
                            UserPrefs.saveUsername(mContext, editUserLoginUserphone.getText().toString());
                            Intent intent = getIntent();
                            // Returns the launching intent unchanged with result code 10002, then
                            // finishes.
                            setResult(10002, intent);
                            finish();
                        } else {
                            ToastUtils.showToast(mContext, resultBean.getErrmsg());
                        }
                        // Runs for both errcode branches and closes the dialog opened in onStart.
                        dismissProgressDialog();
                    }

                    @Override
                    public void onFailure() {
                        dismissProgressDialog();
                        ToastUtils.showToast(mContext, "服务器偷懒了，请联系客服");
                    }

                }
        );
    }


}

/*
 * Shows the signed-in user's name, ID card number, address and email, loads them from the server
 * and lets the user edit and submit them. initViews3 wires the clicks and starts the profile
 * request; onClick handles back, submit and the address picker; onActivityResult writes the picked
 * area into the address view. Both requests send the stored token and read the reply the same way:
 * error code 0 means success, 10014 opens the login screen and closes this one, and any other code
 * shows the server's message. An Intent extra "data" set to false makes the screen read-only.
 */
package com.dranonex.ejl.ui;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.dranonex.ejl.R;
import com.dranonex.ejl.base.BaseActivity;
import com.dranonex.ejl.bean.NetResultBean;
import com.dranonex.ejl.bean.UserInfo;
import com.dranonex.ejl.callback.HttpCallback;
import com.dranonex.ejl.cityselect.activity.AreaSelectAty;
import com.dranonex.ejl.utils.HttpUtils2;
import com.dranonex.ejl.utils.UserUtils;
import com.dranonex.ejl.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改个人信息
 */
public class ChangePeoInfoAty extends BaseActivity {

    @Bind(R.id.iv_user_change_data_back)
    ImageView ivUserChangeDataBack;
    @Bind(R.id.tv_user_change_data_title)
    TextView tvUserChangeDataTitle;
    @Bind(R.id.tv_user_change_data_ok)
    TextView tvUserChangeDataOk;
    @Bind(R.id.toolbar_user_change_data)
    Toolbar toolbarUserChangeData;
    @Bind(R.id.edit_user_change_data_name)
    EditText editUserChangeDataName;
    @Bind(R.id.edit_user_change_data_vcard)
    EditText editUserChangeDataVcard;
    /**
     * A TextView, not an EditText: its text comes from the profile reply or from the area picker.
     */
    @Bind(R.id.edit_user_change_data_address)
    TextView tvUserChangeDataAddress;
    @Bind(R.id.edit_user_change_data_email)
    EditText editUserChangeDataEmail;

    @Override
    public int getLayoutId() {
        return R.layout.user_activity_change_peoinfo_layout;
    }

    @Override
    public void initViews3() {

        ivUserChangeDataBack.setOnClickListener(this);
        tvUserChangeDataOk.setOnClickListener(this);
        loadProfile();

        // A missing "data" extra counts as true, so the screen is editable unless a caller passes
        // false.
        boolean canEdit = getIntent().getBooleanExtra("data", true);
        if (!canEdit) {
            editUserChangeDataName.setFocusable(false);
            editUserChangeDataName.setEnabled(false);

            editUserChangeDataVcard.setFocusable(false);
            editUserChangeDataVcard.setEnabled(false);

            editUserChangeDataEmail.setFocusable(false);
            editUserChangeDataEmail.setEnabled(false);

            tvUserChangeDataOk.setVisibility(View.GONE);
        } else {
            // The address view gets a click listener only in edit mode, so in read-only mode
            // tapping it opens no picker.
            tvUserChangeDataAddress.setOnClickListener(this);
        }
    }

    /**
     * 获取个人信息
     */
    private void loadProfile() {
        // With no stored token, this opens the login screen and closes this one without making a
        // request.
        String token = UserUtils.getToken(mContext);
        if (TextUtils.isEmpty(token)) {
            startActivity(new Intent(mContext, LoginAty.class));
            finish();
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", UserUtils.getToken(mContext));
        HttpUtils2.request(mContext, "http://api.example:8080/user/profile", map, new HttpCallback() {
            @Override
            public void onStart() {
                showProgressDialog("正在获取个人信息");
            }

            @Override
            public void onSuccess(int statusCode, NetResultBean resultBean) {
                // On code 0 the "data" part of the reply is parsed with Gson into a UserInfo, and
                // its four values fill the views.
                if (resultBean.getErrcode() == 0) {
                    Gson gson = new Gson();
                    UserInfo userInfo = gson.fromJson(resultBean.getData(),
                            new TypeToken<UserInfo>() {
                            }.getType());
                    editUserChangeDataName.setText(userInfo.getName());
                    editUserChangeDataVcard.setText(userInfo.getIdCard());
                    tvUserChangeDataAddress.setText(userInfo.getAddress());
                    editUserChangeDataEmail.setText(userInfo.getEmail());
                } else if (resultBean.getErrcode() == 10014) {
                    startActivity(new Intent(mContext, LoginAty.class));
                    finish();
                } else {
                    ToastUtils.showToast(mContext, resultBean.getErrmsg());
                }
                // Each server reply dismisses the dialog opened in onStart, including after
                // finish(); onFailure dismisses it as well.
                dismissProgressDialog();
            }

            @Override
            public void onFailure() {
                dismissProgressDialog();
                ToastUtils.showErrorToast(mContext, "请求出错，请重试");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_user_change_data_back:
                finish();
                break;
            // Submit repeats the same token check as loadProfile before it reads any input.
            case R.id.tv_user_change_data_ok:
                String token = UserUtils.getToken(mContext);
                if (TextUtils.isEmpty(token)) {
                    startActivity(new Intent(mContext, LoginAty.class));
                    finish();
                    return;
                }
                String name = editUserChangeDataName.getText().toString();
                String idCard = editUserChangeDataVcard.getText().toString();
                String add = tvUserChangeDataAddress.getText().toString();
                String email = editUserChangeDataEmail.getText().toString();
                Map<String, String> map = new HashMap<>();
                map.put("token", UserUtils.getToken(mContext));
                // Checks run in order name, ID card, address, email, and the first empty one shows
                // a message and stops. isEmpty fails only on zero length, so a name of two spaces
                // passes. Address gets no requestFocus because it is filled by the picker.
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.showToast(mContext, "姓名不能为空");
                    editUserChangeDataName.requestFocus();
                    return;
                }
                if (TextUtils.isEmpty(idCard)) {
                    ToastUtils.showToast(mContext, "身份证号不能为空");
                    editUserChangeDataVcard.requestFocus();
                    return;
                }
                if (TextUtils.isEmpty(add)) {
                    ToastUtils.showToast(mContext, "地址不能为空");
                    return;
                }
                if (TextUtils.isEmpty(email)) {
                    ToastUtils.showToast(mContext, "邮箱不能为空");
                    editUserChangeDataEmail.requestFocus();
                    return;
                }
                // The four values join the token only after every check has passed, so no partial
                // request is ever sent.
                map.put("name", name);
                map.put("idCard", idCard);
                map.put("address", add);
                map.put("email", email);
                HttpUtils2.request(mContext, "http://api.example:8080/user/profile_update", map,
                        new HttpCallback() {
                    @Override
                    public void onStart() {
                        showProgressDialog("正在提交个人信息...");
                    }

                    @Override
                    public void onSuccess(int statusCode, NetResultBean resultBean) {
                        // After a successful save the screen closes, so the new values are not
                        // shown again here.
                        if (resultBean.getErrcode() == 0) {
                            ToastUtils.showToast(mContext, "资料修改成功");
                            finish();
                        } else if (resultBean.getErrcode() == 10014) {
                            startActivity(new Intent(mContext, LoginAty.class));
                            finish();
                        } else {
                            ToastUtils.showToast(mContext, resultBean.getErrmsg());
                        }
                        dismissProgressDialog();
                    }

                    @Override
                    public void onFailure() {
                        dismissProgressDialog();
                        ToastUtils.showToast(mContext, "请求错误，请重试");
                    }
                });
                break;
            case R.id.edit_user_change_data_address:
                // Request code 10003 marks this launch, so onActivityResult can tell the area
                // picker's answer apart.
                startActivityForResult(new Intent(mContext, AreaSelectAty.class), 10003);
                break;
            default:break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The area is applied only for request 10003 with result 10004, read from the "area"
        // extra; any other result leaves the address as it was.
        if (requestCode == 10003 && resultCode == 10004) {
            String txtArea = data.getStringExtra("area");
            tvUserChangeDataAddress.setText(txtArea);
        }
    }
}

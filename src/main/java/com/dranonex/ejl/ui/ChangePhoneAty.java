/*
 * Lets the user replace their phone number using an SMS verification code. Tapping tv_get_code
 * sends a code to the saved phone number; while the 60-second countdown from ChangePhoneAty$1
 * runs, countDownTimer is non-null and further taps only show a toast. bt_save_phone checks the
 * inputs and sends the old number, new number, code and token to the replace endpoint. On success,
 * ChangePhoneAty$2 saves the new number and opens LoginAty.
 */
package com.dranonex.ejl.ui;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.dranonex.ejl.R;
import com.dranonex.ejl.base.BaseActivity;
import com.dranonex.ejl.utils.ToastUtils;
import com.dranonex.ejl.utils.UserPrefs;

import java.util.HashMap;
import java.util.Map;

public class ChangePhoneAty extends BaseActivity {

    @Bind(R.id.tv_raw_phone)
    TextView tv_raw_phone;
    @Bind(R.id.edit_werification_code)
    EditText edit_werification_code;
    @Bind(R.id.edit_new_phone)
    EditText edit_new_phone;
    @Bind(R.id.tv_get_code)
    TextView tv_get_code;
    @Bind(R.id.iv_change_phone_list_back)
    ImageView iv_change_phone_list_back;
    @Bind(R.id.bt_save_phone)
    Button bt_save_phone;
    /**
     * Non-null from a successful captcha send until the countdown finishes or the activity is
     * destroyed, and it serves as the guard against sending another code.
     */
    CountDownTimer countDownTimer;

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_phone_layout;
    }

    @Override
    public void doMainUI() {
        iv_change_phone_list_back.setOnClickListener(this);
        tv_get_code.setOnClickListener(this);
        bt_save_phone.setOnClickListener(this);
        // The displayed old number comes from UserPrefs and is later sent as oldPhone and compared
        // with the new number.
        tv_raw_phone.setText(UserPrefs.getPhone(mContext));
    }

    private void sendCaptcha() {
        Map<String, String> map = new HashMap<>();
        // The code goes to the saved phone number, not to the new number being typed.
        map.put("phone", UserPrefs.getPhone(mContext));
        asynGetData("http://app.example:8080/platform-web-api/comm/captcha_send", map,
                new ChangePhoneAty$1(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_change_phone_list_back:
                finish();
                break;
            case R.id.tv_get_code:
                // countDownTimer is set by ChangePhoneAty$1 only after the server confirms the
                // send, and it is cleared by ChangePhoneAty$1$1.onFinish.
                if (countDownTimer == null) {
                    sendCaptcha();
                }else {
                    ToastUtils.show(mContext,"正在发送中，请勿重复点击");
                }
                break;
            case R.id.bt_save_phone:
                submitPhoneChange();
                break;
        }
    }

    public void submitPhoneChange() {
        // The checks run in order and stop at the first failure: empty code, empty new number,
        // then a new number equal to the shown old one. The comparison is an exact string match.
        if (TextUtils.isEmpty(edit_werification_code.getText().toString())) {
            ToastUtils.show(mContext, "验证码为空");
        } else if (TextUtils.isEmpty(edit_new_phone.getText().toString())) {
            ToastUtils.show(mContext, "新手机号码为空");
        } else if (tv_raw_phone.getText().toString().equals(edit_new_phone.getText().toString())) {
            ToastUtils.show(mContext, "旧手机号与新手机号码一样，请重新填写");
        } else {
            Map<String, String> map = new HashMap<>();
            // oldPhone is taken from the displayed text, which doMainUI filled from
            // UserPrefs.getPhone.
            map.put("oldPhone", tv_raw_phone.getText().toString());
            map.put("newPhone", edit_new_phone.getText().toString());
            map.put("captcha", edit_werification_code.getText().toString());
            map.put("token", UserPrefs.getToken(mContext));
            asynGetData("http://app.example:8080/platform-web-api/user/phone_replace", map,
                    new ChangePhoneAty$2(this));
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further onTick calls that would write to tv_get_code after the screen
        // is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }
}

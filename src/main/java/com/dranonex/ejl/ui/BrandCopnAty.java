/*
 * Brand agent application form. doMainUI wires the back and submit clicks and attaches
 * mTextWatcher to the name field. submitApply validates the inputs and posts them through
 * asynGetData. mTextWatcher keeps a Chinese-only InputFilter installed on the name field, and
 * doMainUI calls it once by hand so the filter is in place before the first keystroke. On a
 * successful response the form shows a success toast and closes.
 */
package com.dranonex.ejl.ui;

import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Bind;

import com.dranonex.ejl.R;
import com.dranonex.ejl.base.BaseActivity;
import com.dranonex.ejl.utils.ChineseUtils;
import com.dranonex.ejl.utils.ToastUtils;
import com.dranonex.ejl.utils.UserPrefs;
import com.google.gson.JsonElement;

import java.util.HashMap;
import java.util.Map;

/**
 * 品牌代理申请页面
 */
public class BrandCopnAty extends BaseActivity {

    @Bind(R.id.iv_brand_copn_back)
    ImageView iv_brand_copn_back;

    @Bind(R.id.edit_brand_copn_name)
    EditText edit_brand_copn_name;

    @Bind(R.id.edit_brand_copn_phone)
    EditText edit_brand_copn_phone;

    @Bind(R.id.edit_brand_copn_idcard)
    EditText edit_brand_copn_idcard;

    @Bind(R.id.edit_brand_copn_qiye_name)
    EditText edit_brand_copn_qiye_name;

    @Bind(R.id.bt_brand_copn_tijiao)
    Button bt_brand_copn_tijiao;

    @Override
    public int getLayoutId() {
        return R.layout.activity_brand_copn_layout;
    }

    @Override
    public void doMainUI() {
        iv_brand_copn_back.setOnClickListener(this);
        bt_brand_copn_tijiao.setOnClickListener(this);

        edit_brand_copn_name.addTextChangedListener(mTextWatcher);
        // Calling onTextChanged directly installs the filter at once; that method ignores its
        // arguments, so the empty string and zeros have no effect.
        mTextWatcher.onTextChanged("", 0, 0, 0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_brand_copn_back:
                finish();
                break;
            case R.id.bt_brand_copn_tijiao:
                submitApply();
                break;

        }
    }

    /**
     * 提交申请
     */
    private void submitApply() {
        // All four fields are read as raw text without trimming, so a field holding only spaces
        // passes the emptiness checks below.
        String pnname = edit_brand_copn_name.getText().toString();
        String phone = edit_brand_copn_phone.getText().toString();
        String idCard = edit_brand_copn_idcard.getText().toString();
        String copName = edit_brand_copn_qiye_name.getText().toString();
        // The checks run in the order name, phone, ID number and stop at the first empty field.
        // The company name is not checked and may be sent empty.
        if(TextUtils.isEmpty(pnname)){
            ToastUtils.showMessage(mContext, "请输入申请人姓名");
            return;
        }
        if(TextUtils.isEmpty(phone)){
            ToastUtils.showMessage(mContext, "请输入申请人电话");
            return;
        }
        if(TextUtils.isEmpty(idCard)){
            ToastUtils.showMessage(mContext, "请输入申请人身份证号");
            return;
        }
        // The request parameters are the token from UserPrefs, the four form values, an empty
        // "level" and a fixed "type" of "2".
        Map<String, String> map = new HashMap<>();
        map.put("token", UserPrefs.getToken(mContext));
        map.put("pname", pnname);
        map.put("phone", phone);
        map.put("cname", copName);
        map.put("idcard", idCard);
        map.put("level", "");
        map.put("type", "2");
        // The callback overrides only onSuccess. On success it shows a toast and closes the form.
        asynGetData("http://platform.example:8080/platform-web-api/user/agent_apply", map, new DataCallback() {
            @Override
            public void onSuccess(JsonElement jsonEl) {
                ToastUtils.showSuccess(mContext,"信息提交成功");
                finish();
            }
        });
    }

    /**
     * 姓名输入框只允许中文字符
     */
    TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // A new filter is built and set on every text change, replacing the previous one, so
            // the field ends up with a single Chinese-only filter.
            InputFilter inputFilter = new InputFilter() {

                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    // The loop scans the inserted chunk from start to end. If any character fails
                    // ChineseUtils.isChinese, the method returns "" and the whole chunk is
                    // rejected; for example, pasting "王a" inserts nothing. Returning null accepts
                    // the input unchanged.
                    for (int i = start; i < end; i++) {
                        char c = source.charAt(i);
                        if (!ChineseUtils.isChinese(c)) {
                            return "";
                        }
                    }
                    return null;
                }
            };
            // setFilters replaces the field's whole filter array, so any other filter on this
            // field, such as a length limit set in the layout, is dropped.
            edit_brand_copn_name.setFilters(new InputFilter[] {inputFilter});
        }

        @Override
        public void afterTextChanged(Editable s) {}
    };

}

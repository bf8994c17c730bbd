/*
 * Collects an agent application: the user picks an agent area from a list fetched from the server,
 * types an applicant name, phone and company name, then submits. Taps on the back icon, the area
 * text and the submit button all arrive at onClick. A pick in loadAgentLevels sets both the area
 * text and id, and submitApply reads that text to confirm a pick was made and sends id as the
 * level. The name field accepts only Chinese characters through a filter that mTextWatcher
 * installs.
 */
package com.dranonex.ejl.ui;

import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.dranonex.ejl.R;
import com.dranonex.ejl.base.BaseActivity;
import com.dranonex.ejl.bean.FactorBean;
import com.dranonex.ejl.utils.ChineseUtils;
import com.dranonex.ejl.utils.DialogUtils;
import com.dranonex.ejl.utils.ToastUtils;
import com.dranonex.ejl.utils.UserPrefs;
import com.dranonex.ejl.utils.ValidateUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FactorAty extends BaseActivity {
    @Bind(R.id.iv_factor_back)
    ImageView iv_factor_back;
    @Bind(R.id.tv_factor_card_bank)
    TextView  tv_factor_card_bank;
    @Bind(R.id.edit_factor_copn_phone)
    EditText edit_factor_copn_phone;
    @Bind(R.id.edit_factor_copn_name)
    EditText edit_factor_copn_name;
    @Bind(R.id.edit_factor_copn_qiye_name)
    EditText edit_factor_copn_qiye_name;
    @Bind(R.id.bt_factor_copn_tijiao)
    Button   bt_factor_copn_tijiao;
    /**
     * Id of the last area picked in the dialog; it stays 0 until a pick is made and is sent as the
     * level parameter.
     */
    int id;
    @Override
    public int getLayoutId() {
        return R.layout.activity_factor_layout;
    }

    @Override
    public void doMainUI() {
        tv_factor_card_bank.setOnClickListener(this);
        bt_factor_copn_tijiao.setOnClickListener(this);
        iv_factor_back.setOnClickListener(this);
        edit_factor_copn_name.addTextChangedListener(mTextWatcher);
        // Runs the watcher once by hand so the Chinese-only filter is on the name field before any
        // typing; otherwise the first keystroke would get in unfiltered.
        mTextWatcher.onTextChanged(edit_factor_copn_name.getText(), 0, 0, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_factor_back:
                finish();
                break;
            case R.id.tv_factor_card_bank:
                loadAgentLevels();
                break;
            case R.id.bt_factor_copn_tijiao:
                submitApply();
                break;
            default:
                break;
        }
    }

    private void submitApply() {
        String str_card_bank = tv_factor_card_bank.getText().toString();
        String str_name = edit_factor_copn_name.getText().toString();
        String str_phone = edit_factor_copn_phone.getText().toString();
        String str_company_name = edit_factor_copn_qiye_name.getText().toString();
        // Checks run in this order and only the first failure is shown; the company name is never
        // checked and may be sent empty.
        if (TextUtils.isEmpty(str_card_bank)){
        ToastUtils.showHint(mContext,"请选择代理区域");
        }else if (TextUtils.isEmpty(str_name)){
            ToastUtils.showHint(mContext,"请输入申请人名字");
        }else if (TextUtils.isEmpty(str_phone)) {
            ToastUtils.showHint(mContext,"请输入申请人联系电话");
        }else if (!ValidateUtils.isMobileNumber(str_phone)){
            ToastUtils.showMessage(mContext,"请输入正确的手机号");
            // A phone that fails ValidateUtils.isMobileNumber is cleared so the user retypes it,
            // and nothing is sent.
            edit_factor_copn_phone.setText("");
        }else {
            Map<String, String> map = new HashMap<>();
            map.put("token", UserPrefs.getToken(mContext));
            map.put("pname", str_name);
            map.put("phone", str_phone);
            map.put("cname", str_company_name);
            map.put("idcard", "");
            map.put("level", String.valueOf(id));
            map.put("type", "1");

            asynGetData("http://api.example:8080/platform-web-api/user/agent_apply", map, new DataCallback() {
                @Override
                public void onSuccess(JsonElement json) {
                    ToastUtils.showMessage(mContext, "信息提交成功");
                    finish();
                }
            });

        }

    }

    private void loadAgentLevels() {
        Map<String, String> map = new HashMap<>();
        // The level list is requested with an empty map, without a token. Each tap on the area
        // text sends a new request and opens a new dialog.
        asynGetData("http://api.example:8080/platform-web-api/comm/agent_levels", map, new DataCallback() {
            @Override
            public void onSuccess(JsonElement json) {

                final List<FactorBean> lists = new Gson().fromJson(json, new TypeToken<List<FactorBean>>() {
                }.getType());

                // Parallel array of names for the dialog, so index which in the click maps back to
                // lists.get(which); picking the third row, for example, sets the text to item[2]
                // and id to the third bean's getId().
                final String [] item = new String[lists.size()];
                for (int i = 0; i<lists.size();i++){
                    item[i] = lists.get(i).getName();
                }

                DialogUtils.showListDialog(mContext,"请选择代理区域",item, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        tv_factor_card_bank.setText(item[which]);
                        id = lists.get(which).getId();
                    }
                });

            }
        });
    }
    TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // A new filter is built and set on every text change, replacing the field's whole
            // filter array each time.
            InputFilter filter  = new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    // If any inserted character is not Chinese, returning an empty string drops
                    // the whole inserted chunk, so a paste with one Latin letter adds nothing;
                    // returning null keeps the input as typed.
                    for (int i = start; i < end; i++) {
                        if (!ChineseUtils.isChinese(source.charAt(i))) {
                            return "";
                        }
                    }
                    return null;
                }
            };
            edit_factor_copn_name.setFilters(new InputFilter[]{filter});
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


}

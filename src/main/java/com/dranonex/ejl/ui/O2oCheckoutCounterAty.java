/*
 * Takes a payment amount, keeps it to at most two decimal places while it is typed, and on confirm
 * converts it to whole cents and opens the payment list screen. initViews3 makes this activity the
 * click listener for the back and confirm views and attaches the watcher. onClick then handles
 * both ids.
 */
package com.dranonex.ejl.ui;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Bind;

import com.dranonex.ejl.R;
import com.dranonex.ejl.base.BaseActivity;
import com.dranonex.ejl.utils.ToastUtils;
import com.flyco.roundview.RoundTextView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class O2oCheckoutCounterAty extends BaseActivity {
    @Bind(R.id.iv_o2o_pay_back)
    ImageView ivO2oPayBack;
    @Bind(R.id.edit_o2o_pay_money)
    EditText editO2oPayMoney;
    @Bind(R.id.btn_o2o_pay_ok)
    RoundTextView btnO2oPayOk;

    @Override
    public int getLayoutId() {
        return R.layout.myincome_activity_o2o_layout;
    }

    @Override
    public void initViews3() {
        ivO2oPayBack.setOnClickListener(this);
        btnO2oPayOk.setOnClickListener(this);
        editO2oPayMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only text after the first dot is checked. Typing "3.125" leaves "3.12", since
                // one trailing character is dropped.
                if (s.length() != 0) {
                    String temp = s.toString();
                    if (temp.contains(".")) {
                        String sub = temp.substring(temp.indexOf(".") + 1, temp.length());
                        if (sub.length() > 2) {
                            ToastUtils.show(O2oCheckoutCounterAty.this, "小数点后最多2位");
                            // setText fires this watcher again, so a pasted "3.1234" is trimmed
                            // one character per nested pass until it reaches "3.12".
                            editO2oPayMoney.setText(temp.substring(0, temp.length() - 1));
                            // The cursor goes to the end of the text as it now stands (a nested pass
                            // may have shortened it further).
                            editO2oPayMoney.setSelection(editO2oPayMoney.getText().length());
                        }
                    }

                }
            }

        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_o2o_pay_back:
                finish();
                break;
            case R.id.btn_o2o_pay_ok:
                if (TextUtils.isEmpty(editO2oPayMoney.getText().toString())){
                    ToastUtils.show(mContext, "金额不能为空");
                    break;
                }
                // Locale.US fixes the separator to '.', so new Double can parse the formatted
                // string back. "#.00" writes 0.5 as ".50", which still parses.
                DecimalFormat df = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
                double input;
                try {
                    // A lone "." throws here, and the screen stays open.
                    input = Double.valueOf(editO2oPayMoney.getText().toString());
                } catch (NumberFormatException e) {
                    ToastUtils.show(mContext, "请输入正确的金额");
                    break;
                }
                String tmp = df.format(input);
                Double pay_price = new Double(tmp) * 100;
                // round to whole cents; truncation would lose a cent on values like 0.29
                long pay_money_t= Math.round(pay_price);
                // The extra carries cents as text, so "12.50" becomes "1250".
                startActivity(new Intent(mContext, O2oPayListAty.class).putExtra("data", String.valueOf(pay_money_t)));
                finish();
                break;

        }
    }

}

/*
 * Runs the settlement request screen. It fetches the settleable amount, fee, bank details and
 * review status for the account ID passed in the Intent, shows them, and lets the user submit an
 * amount. loadSettleInfo fills billInfo, totalAmount and audited, and it attaches the OK listener
 * only when the total exceeds the fee; a status other than 3 or any error closes the screen. A
 * TextWatcher trims typed text, and onClick checks the amount again before a confirmation dialog
 * leads to submitSettle. Server amounts are in hundredths of the typed value.
 */
package com.dranonex.ejl.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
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
import com.dranonex.ejl.bean.BillJsBean;
import com.dranonex.ejl.bean.NetResultBean;
import com.dranonex.ejl.callback.HttpCallback;
import com.dranonex.ejl.utils.DialogUtils;
import com.dranonex.ejl.utils.HttpUtils2;
import com.dranonex.ejl.utils.PriceUtils;
import com.dranonex.ejl.utils.ToastUtils;
import com.dranonex.ejl.utils.UserUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * 申请结算
 */
public class ApplyJsAty extends BaseActivity {

    @Bind(R.id.iv_myincome_applay_js_back)
    ImageView ivMyincomeApplayJsBack;
    @Bind(R.id.tv_myincome_apply_bank)
    TextView tvMyincomeApplyBank;
    @Bind(R.id.tv_myincome_apply_card)
    TextView tvMyincomeApplyCard;
    @Bind(R.id.tv_myincome_apply_total)
    TextView tvMyincomeApplyTotal;
    @Bind(R.id.edit_myincome_apply_js)
    EditText editMyincomeApplyJs;
    @Bind(R.id.tv_myincome_apply_cost)
    TextView tvMyincomeApplyCost;
    @Bind(R.id.tv_myincome_apply_cost_num)
    TextView tvMyincomeApplyCostNum;
    @Bind(R.id.tv_myincome_apply_type)
    TextView tvMyincomeApplyType;
    @Bind(R.id.btn_myincome_apply_ok)
    Button btnMyincomeApplyOk;

    /**
     * Stays null until loadSettleInfo succeeds. onClick dereferences it only once audited is true,
     * and audited is set in that same success path.
     */
    private BillJsBean billInfo;    //可结算信息 Bean
    /**
     * Settleable total in hundredths of the typed unit, so a typed 12.34 compares as 1234. It is 0
     * until loaded, so before then the watcher trims any positive input.
     */
    private long totalAmount;    //总金额
    private long feeAmount;     //手续费
    private long accountId;
    /**
     * True only when the loaded status equals 3; onClick refuses to settle while it is false.
     */
    private boolean audited = false;

    @Override
    public int getLayoutId() {
        return R.layout.myincome_activity_applay_js_layout;
    }

    @Override
    public void initViews3() {
        // A missing extra gives 0, which is still sent to the server as the account ID.
        accountId = getIntent().getLongExtra("accountId", 0);
        ivMyincomeApplayJsBack.setOnClickListener(this);
        loadSettleInfo(accountId);

        // 结算金额判断：不能超出总金额、小数点后最多两位
        editMyincomeApplyJs.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() != 0) {
                    String temp = s.toString();
                    try {
                        // Partial input such as "." makes Double.valueOf throw, and the empty
                        // catch leaves that text as typed.
                        double doub = Double.valueOf(temp);
                        // Compares in hundredths. With totalAmount 1000, typing "12" gives 1200 >
                        // 1000, so a toast appears and the last character is removed, leaving "1"
                        // (100).
                        if (doub * 100 > totalAmount) {
                            ToastUtils.show(mContext, "申请结算金额超过总金额");
                            editMyincomeApplyJs.setText(temp.substring(0, temp.length() - 1));
                            editMyincomeApplyJs.setSelection(temp.length() - 1);
                        }
                        // Counts the characters after the first dot: "1.234" gives "234", three
                        // digits, so the text is cut to "1.23" with the cursor at its end.
                        if (temp.contains(".")) {
                            String digitStr = temp.substring(temp.indexOf(".") + 1, temp.length());
                            if (digitStr.length() > 2) {
                                ToastUtils.show(mContext, "小数点后最多2位");
                                editMyincomeApplyJs.setText(temp.substring(0, temp.length() - 1));
                                editMyincomeApplyJs.setSelection(temp.length() - 1);
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    /**
     * 加载可结算信息
     *
     * @param accountId
     */
    private void loadSettleInfo(final long accountId) {
        Map<String, String> map = new HashMap<>();
        map.put("token", UserUtils.getToken(mContext));
        map.put("accountId", String.valueOf(accountId));
        HttpUtils2.request(mContext, "http://api.service.example:8080/profit/settle-info", map, new HttpCallback() {

            @Override
            public void onStart() {
                showProgressDialog("正在请求数据...");
            }

            @Override
            public void onSuccess(int statusCode, NetResultBean resultBean) {
                dismissProgressDialog();
                if (resultBean.getErrcode() == 0) {
                    // Gson maps the data payload onto BillJsBean. The views are filled before the
                    // status check below, so they are set even when the screen then closes.
                    billInfo = new Gson().fromJson(resultBean.getData(),
                            new TypeToken<BillJsBean>() {
                            }.getType());
                    tvMyincomeApplyBank.setText(billInfo.getBankName());
                    tvMyincomeApplyCard.setText(billInfo.getBankCode());
                    tvMyincomeApplyTotal.setText(PriceUtils.formatPrice(billInfo.getAmount()) + "元");
                    tvMyincomeApplyType.setText(billInfo.getTip());
                    tvMyincomeApplyCostNum.setText(PriceUtils.formatPrice(billInfo.getFee()) + "元");
                    tvMyincomeApplyCost.setText("您的结算费用为" + PriceUtils.formatPrice(billInfo.getFee()) + "元");

                    // Copies the amount and fee into fields so the TextWatcher can compare typed
                    // values without billInfo.
                    totalAmount = Long.valueOf(billInfo.getAmount());
                    feeAmount = Long.valueOf(billInfo.getFee());

                    // If the total does not exceed the fee (for example total 150, fee 200), the
                    // input is disabled and shows a message as its text. This method then attaches
                    // no listener to the OK button.
                    if (totalAmount <= feeAmount) {
                        editMyincomeApplyJs.setEnabled(false);
                        editMyincomeApplyJs.setText("可结算金额低于手续费");
                    } else {
                        btnMyincomeApplyOk.setOnClickListener(ApplyJsAty.this);
                    }

                    // Only status 3 marks the account as audited; any other status shows a toast
                    // and closes the screen.
                    if (billInfo.getStatus() != 3) {
                        ToastUtils.show(mContext, "资料未审核，或银行卡信息未提交");
                        finish();
                    } else {
                        audited = true;
                    }

                } else {
                    ToastUtils.show(mContext, resultBean.getErrmsg());
                    finish();
                }
            }

            @Override
            public void onFailure() {
                dismissProgressDialog();
                ToastUtils.show(mContext, "服务器偷懒了，请联系客服");
                finish();
            }
        });
    }


    /**
     * 提交结算业务
     */
    private void submitSettle(final long type, final String money) {
        Map<String, String> map = new HashMap<>();
        String token = UserUtils.getToken(mContext);
        map.put("token", token);
        // Rounds the typed amount to hundredths because the double product is inexact: "0.1" gives
        // 10.000000000000002, which rounds to 10.
        long amount = Math.round(Double.valueOf(money) * 100);
        map.put("amount", String.valueOf(amount));
        // The type parameter is sent under the accountId key; onClick passes
        // billInfo.getAccountId() here.
        map.put("accountId", String.valueOf(type));
        HttpUtils2.request(mContext, "http://api.service.example:8080/profit/settle", map, new HttpCallback() {
            @Override
            public void onStart() {
                showProgressDialog("正在请求数据...");
            }

            @Override
            public void onSuccess(int statusCode, NetResultBean resultBean) {
                // errcode 0 closes the screen, 10014 opens LoginAty and closes this screen, and
                // any other code keeps it open with the server message so the user can retry. The
                // dialog is dismissed after whichever branch ran.
                if (resultBean.getErrcode() == 0) {
                    ToastUtils.show(mContext, "结算申请成功");
                    finish();
                } else if (resultBean.getErrcode() == 10014) {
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
                finish();
            }
        });
    }

    /**
     * Returns true when Double.valueOf parses s, as with "12.5", and false for text such as "abc".
     */
    private static boolean isAmount(String s) {
        try {
            Double.valueOf(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_myincome_applay_js_back:
                finish();//返回
                break;
            case R.id.btn_myincome_apply_ok://开始结算
                final String money = editMyincomeApplyJs.getText().toString();
                // The checks run in order and the first one that fails shows its toast: audit
                // state, a non-empty parseable amount, amount within the total, total above the
                // fee, then amount above the fee.
                if (!audited) {
                    ToastUtils.show(mContext, "资料未审核，或银行卡信息未提交，不能结算");
                } else if (TextUtils.isEmpty(money) || !isAmount(money)) {
                    ToastUtils.show(mContext, "请输入金额");
                } else if (Double.valueOf(money) * 100 > billInfo.getAmount()) {
                    ToastUtils.show(mContext, "输入金额大于可结算金额");
                } else if (billInfo.getAmount() <= billInfo.getFee()) {
                    ToastUtils.show(mContext, "可结算金额少于手续费，不能结算");
                } else if (Double.valueOf(money) * 100 <= billInfo.getFee()) {
                    ToastUtils.show(mContext, "结算金额不能低于手续费");
                } else {
                    // Net payout in hundredths: typing "50" with a fee of 200 gives 5000 - 200 =
                    // 4800, which is rounded and formatted for the dialog.
                    double d = Double.valueOf(money) * 100 - billInfo.getFee();
                    DialogUtils.showDialog(mContext, "提醒", "手续费"+PriceUtils.formatPrice(billInfo.getFee())+"元,到账金额为"+PriceUtils.formatPrice(Math.round(d))+"元",
                            "确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Nothing is sent unless the user confirms; the cancel button
                                    // is given no listener.
                                    submitSettle(billInfo.getAccountId(), money);//确认后才提交服务器
                                }
                            }, "取消", null);
                }
                break;
        }
    }
}

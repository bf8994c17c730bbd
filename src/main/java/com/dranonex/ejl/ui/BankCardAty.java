/*
 * Shows and edits the user's bank card: the saved card fills the form, the user can pick a bank
 * from a server list and a branch area from AreaSelectAty, and the validated fields are posted
 * back. The code field links the three requests: loadBankCard and the bank dialog set it, and
 * submitBankCard refuses to send without it, because the visible bank name is never posted. Each
 * request shows a progress dialog in onStart and hides it in onResult or onError. An empty token,
 * or errcode 10014, sends the user to LoginAty and closes this screen.
 */
package com.dranonex.ejl.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.dranonex.ejl.R;
import com.dranonex.ejl.base.BaseActivity;
import com.dranonex.ejl.bean.BankInfoBean;
import com.dranonex.ejl.bean.NetResultBean;
import com.dranonex.ejl.bean.VCardBean;
import com.dranonex.ejl.callback.HttpCallback;
import com.dranonex.ejl.cityselect.activity.AreaSelectAty;
import com.dranonex.ejl.utils.DialogUtils;
import com.dranonex.ejl.utils.HttpUtils2;
import com.dranonex.ejl.utils.UserUtils;
import com.dranonex.ejl.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户银行卡信息
 *
 */

public class BankCardAty extends BaseActivity {

    @Bind(R.id.iv_user_bank_card_back)
    ImageView ivUserBankCardBack;
    @Bind(R.id.tv_user_bank_card_ok)
    TextView tvUserBankCardOk;
    @Bind(R.id.edit_user_bank_card_num)
    EditText editUserBankCardNum;
    @Bind(R.id.edit_user_bank_card_name)
    EditText editUserBankCardName;
    @Bind(R.id.tv_user_bank_card_bank)
    TextView tvUserBankCardBank;
    @Bind(R.id.tv_user_bank_card_branch_area)
    TextView tvUserBankCardBranchArea;
    @Bind(R.id.edit_user_bank_card_branch_name)
    EditText editUserBankCardBranchName;

    /**
     * Bank code sent as the "bank" parameter on submit. It stays null until loadBankCard succeeds
     * or the user picks a bank from the list, and it blocks submission while empty.
     */
    private String code;

    @Override
    public int getLayoutId() {
        return R.layout.user_activity_bank_card_layout;
    }

    @Override
    public void initViews3() {
        ivUserBankCardBack.setOnClickListener(this);
        tvUserBankCardBranchArea.setOnClickListener(this);
        tvUserBankCardBank.setOnClickListener(this);
        tvUserBankCardOk.setOnClickListener(this);
        loadBankCard();
    }

    /**
     * 加载银行卡
     */
    private void loadBankCard() {
        // Without a token no request is made: the user is sent to log in and this screen closes.
        String token = UserUtils.getToken(mContext);
        if (TextUtils.isEmpty(token)) {
            startActivity(new Intent(mContext, LoginAty.class));
            finish();
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", UserUtils.getToken(mContext));
        HttpUtils2.request(mContext, "http://api.mall.example:8080/user/bank", map, new HttpCallback() {
            @Override
            public void onStart() {
                showProgressDialog("正在请求，请稍候...");
            }

            @Override
            public void onResult(int statusCode, NetResultBean resultBean) {
                // Only errcode 0 carries card data. The bank code is kept apart from the bank name
                // shown, because the name text is never sent back.
                if (resultBean.getErrcode() == 0) {
                    VCardBean cardBean = new Gson().fromJson(resultBean.getData(),
                            new TypeToken<VCardBean>() {
                            }.getType());
                    code = cardBean.getBankCode();
                    editUserBankCardNum.setText(cardBean.getCard());// 银行卡
                    editUserBankCardName.setText(cardBean.getName());// 持卡人
                    tvUserBankCardBranchArea.setText(cardBean.getLocation());// 区
                    tvUserBankCardBank.setText(cardBean.getBankName());// 总行
                    editUserBankCardBranchName.setText(cardBean.getBranch());// 支行
                } else if (resultBean.getErrcode() == 10014) {
                    startActivity(new Intent(mContext, LoginAty.class));
                    finish();
                } else
                    ToastUtils.show(mContext, resultBean.getErrmsg());
                // Runs after every errcode branch, including the ones that call finish, so the
                // dialog is hidden whichever branch ran.
                dismissProgressDialog();
            }

            @Override
            public void onError() {
                dismissProgressDialog();
                ToastUtils.show(mContext, "服务器偷懒了，请联系客服");
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The back arrow closes the screen. The area row opens AreaSelectAty with request code
        // 10005, and onActivityResult handles its reply.
        switch (v.getId()) {
            case R.id.iv_user_bank_card_back:
                finish();
                break;
            case R.id.tv_user_bank_card_ok:
                submitBankCard();
                break;

            case R.id.tv_user_bank_card_bank:
                showBankListDialog();
                break;
            case R.id.tv_user_bank_card_branch_area:
                startActivityForResult(new Intent(mContext, AreaSelectAty.class), 10005);
                break;
        }
    }

    /**
     * 更新银行卡
     */
    private void submitBankCard() {
        // Spaces are stripped from the card number only, so "1234 5678" is sent as "12345678"; the
        // other fields are sent exactly as typed.
        final String card = editUserBankCardNum.getText().toString().replaceAll(" ", "");// 银行卡
        final String name = editUserBankCardName.getText().toString();// 持卡人
        final String location = tvUserBankCardBranchArea.getText().toString();// 区
        final String branch = editUserBankCardBranchName.getText().toString();// 支行
        String token = UserUtils.getToken(mContext);
        if (TextUtils.isEmpty(token)) {
            startActivity(new Intent(mContext, LoginAty.class));
            finish();
            return;
        }
        final Map<String, String> map = new HashMap<>();
        map.put("token", UserUtils.getToken(mContext));
        // Checks run in a fixed order: bank code, holder name, area, branch name, card number.
        // Only the first failure is shown, and if it is a typed field that field also gets focus.
        // Nothing is sent unless every check passes.
        if (TextUtils.isEmpty(code)) {
            ToastUtils.show(mContext, "所属银行不能为空");
        } else if (TextUtils.isEmpty(name)) {
            ToastUtils.show(mContext, "持卡人姓名为空");
            editUserBankCardName.requestFocus();
        } else if (TextUtils.isEmpty(location)) {
            ToastUtils.show(mContext, "支行地区不能为空");
        } else if (TextUtils.isEmpty(branch)) {
            ToastUtils.show(mContext, "支行名称不能为空");
            editUserBankCardBranchName.requestFocus();
        } else if (TextUtils.isEmpty(card)) {
            ToastUtils.show(mContext, "银行卡号不能为空");
            editUserBankCardNum.requestFocus();
        } else {
            // The map already holds the token; these five fields complete the update request.
            map.put("bank", code);
            map.put("card", card);
            map.put("name", name);
            map.put("location", location);
            map.put("branch", branch);
            HttpUtils2.request(mContext, "http://api.mall.example:8080/user/bank_update", map, new HttpCallback() {
                @Override
                public void onStart() {
                    showProgressDialog("正在提交，请稍侯...");
                }

                @Override
                public void onResult(int statusCode, NetResultBean resultBean) {
                    // On success the screen closes, so the user sees only the toast.
                    if (resultBean.getErrcode() == 0) {
                        ToastUtils.show(mContext, "银行卡已经提交成功");
                        finish();
                    } else if (resultBean.getErrcode() == 10014) {
                        startActivity(new Intent(mContext, LoginAty.class));
                        finish();
                    } else
                        ToastUtils.show(mContext, resultBean.getErrmsg());
                    dismissProgressDialog();
                }

                @Override
                public void onError() {
                    dismissProgressDialog();
                    ToastUtils.show(mContext, "服务器偷懒了，请联系客服");
                }
            });
        }
    }

    /**
     * 显示银行列表对话框
     */
    private void showBankListDialog() {
        // Requests the bank list with no parameters each time the bank row is tapped, so nothing
        // is kept between taps.
        HttpUtils2.request(mContext, "http://api.mall.example:8080/comm/bank_list", null, new HttpCallback() {
            @Override
            public void onStart() {
                showProgressDialog("正在获支持的银行列表");
            }

            @Override
            public void onResult(int statusCode, NetResultBean resultBean) {
                if (resultBean.getErrcode() == 0) {
                    final List<BankInfoBean> lists = new Gson().fromJson(
                            resultBean.getData(), new TypeToken<List<BankInfoBean>>() {
                            }.getType());
                    // Dialog rows are the bank names in server order. Index i in item and in lists
                    // is the same bank, which lets the click handler map which to a code.
                    final String[] item = new String[lists.size()];
                    for (int i = 0; i < lists.size(); i++) {
                        item[i] = lists.get(i).getName();
                    }
                    DialogUtils.showListDialog(mContext, "请选择银行", item,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Tapping the third row sets the label to item[2] and code to
                                    // lists.get(2)'s code, keeping the shown name and the sent
                                    // code in step.
                                    tvUserBankCardBank.setText(item[which]);
                                    code = lists.get(which).getCode();
                                }
                            });
                } else if (resultBean.getErrcode() == 10014) {
                    startActivity(new Intent(mContext, LoginAty.class));
                    finish();
                } else
                    ToastUtils.show(mContext, resultBean.getErrmsg());
                dismissProgressDialog();
            }

            @Override
            public void onError() {
                ToastUtils.show(mContext, "请求错误，请重试");
                dismissProgressDialog();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a reply to request 10005 that carries result code 10004 is used. Any other result,
        // such as backing out with RESULT_CANCELED, leaves the area text unchanged.
        if (requestCode == 10005 && resultCode == 10004) {
            String txtArea = data.getStringExtra("area");
            tvUserBankCardBranchArea.setText(txtArea);
        }
    }
}

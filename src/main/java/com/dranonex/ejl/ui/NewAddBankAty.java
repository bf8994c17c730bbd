/*
 * Collects a new settlement bank card. The user picks a bank from a remote list, picks a branch
 * area, then picks a branch from a second remote list filtered by bank code and area, types the
 * card number, and submits. Picking a bank stores its code, and picking a branch stores its id.
 * Choosing a new bank or a new area clears the branch name and id, so a branch never stays paired
 * with a different bank or area. Submission checks the visible texts, posts them with the code,
 * branch id and a default flag, and closes the screen on success.
 */
package com.dranonex.ejl.ui;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.dranonex.ejl.R;
import com.dranonex.ejl.base.BaseActivity;
import com.dranonex.ejl.bean.BankInfoBean;
import com.dranonex.ejl.bean.BrandBankList;
import com.dranonex.ejl.utils.AreaPickerUtils;
import com.dranonex.ejl.utils.DialogUtils;
import com.dranonex.ejl.utils.ToastUtils;
import com.dranonex.ejl.utils.UserPrefs;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewAddBankAty extends BaseActivity {

    @Bind(R.id.iv_add_bank_card_back)
    ImageView iv_add_bank_card_back;
    @Bind(R.id.tv_add_bank_card_bank_jiesuan)
    TextView tv_add_bank_card_bank_jiesuan;
    @Bind(R.id.edit_add_bank_card_num)
    TextView edit_add_bank_card_num;
    @Bind(R.id.tv_add_bank_card_branch_area)
    TextView tv_add_bank_card_branch_area;
    @Bind(R.id.tv_add_bank_card_branch_name)
    TextView tv_add_bank_card_branch_name;
    @Bind(R.id.cbox_user_add_new_bankdefault)
    CheckBox cboxUserAddNewDefault;
    @Bind(R.id.bt_tijiao)
    Button bt_tijiao;


    /**
     * Code of the chosen bank; it is set only by the bank dialog and sent as the bank parameter,
     * and stays null until a bank is picked.
     */
    String code;

    /**
     * Id of the chosen branch; it is reset to null whenever the bank or the area changes.
     */
    String branchId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_add_bank_layout;
    }

    @Override
    public void doMainUI() {

        iv_add_bank_card_back.setOnClickListener(this);
        tv_add_bank_card_branch_name.setOnClickListener(this);
        tv_add_bank_card_branch_area.setOnClickListener(this);
        tv_add_bank_card_bank_jiesuan.setOnClickListener(this);
        bt_tijiao.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_add_bank_card_back:
                finish();
                break;
            // The bank list is fetched again on every tap rather than cached.
            case R.id.tv_add_bank_card_bank_jiesuan:
                loadBankList();
                break;

            case R.id.tv_add_bank_card_branch_area:
                // A new area invalidates the previous branch choice, so its name and id are
                // cleared.
                AreaPickerUtils.show(this, new AreaPickerUtils.AreaCallback() {
                    @Override
                    public void onAreaSelected(String adds) {
                        tv_add_bank_card_branch_area.setText(adds);
                        tv_add_bank_card_branch_name.setText("");
                        branchId = null;
                    }
                });
                break;
            case R.id.tv_add_bank_card_branch_name:
                // The branch lookup needs both a bank code and an area. Each missing one shows its
                // own toast and breaks out of the switch before any request is sent.
                final String location = tv_add_bank_card_branch_area.getText().toString();
                Map<String, String> map = new HashMap<>();
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.show(mContext, "所属银行未选择");
                    break;
                } else if (TextUtils.isEmpty(location)) {
                    ToastUtils.show(mContext, "支行地区未选择");
                    break;
                }

                map.put("bankCode", code);
                map.put("address", location);
                asynGetData("http://api.example:8080/platform-web-api/comm/listBankBranches", map, new DataCallback() {
                    @Override
                    public void onSuccess(JsonElement json) {

                        final List<BrandBankList> brandLists = new Gson().fromJson(
                                json, new TypeToken<List<BrandBankList>>() {
                                }.getType());

                        // Dialog rows follow the server list order, so the tapped index maps
                        // straight back to the same BrandBankList entry.
                        String[] items = new String[brandLists.size()];
                        for (int i = 0; i < brandLists.size(); i++) {
                            items[i] = brandLists.get(i).getName();
                        }

                        DialogUtils.showListDialog(NewAddBankAty.this, "选择支行", items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                branchId = brandLists.get(which).getId();
                                tv_add_bank_card_branch_name.setText(brandLists.get(which).getName());
                            }
                        });

                    }
                });

                break;

            case R.id.bt_tijiao:
                submitNewCard();
                break;

        }
    }


    /**
     * Fields are validated in the order bank, card number, area, branch name, and only the first
     * empty one is reported. For example, with all four empty only the bank message shows.
     */
    private void submitNewCard() {

        String bankName = tv_add_bank_card_bank_jiesuan.getText().toString();
        String bankNumb = edit_add_bank_card_num.getText().toString();
        String bankarea = tv_add_bank_card_branch_area.getText().toString();
        String branchName = tv_add_bank_card_branch_name.getText().toString();

        if (TextUtils.isEmpty(bankName)) {
            ToastUtils.show(mContext, "所属银行不能为空");
        } else if (TextUtils.isEmpty(bankNumb)) {
            ToastUtils.show(mContext, "银行卡号不能为空");
        } else if (TextUtils.isEmpty(bankarea)) {
            ToastUtils.show(mContext, "请选择支行地区");
        } else if (TextUtils.isEmpty(branchName)) {
            ToastUtils.show(mContext, "请选择支行名称");
        } else {

            Map<String, String> map = new HashMap<>();
            // The request sends code and branchId from fields rather than from the visible texts;
            // both are set only when a dialog row is picked.
            map.put("token", UserPrefs.getToken(mContext));
            map.put("bankcard", bankNumb);
            map.put("bank", code);
            map.put("branch", branchName);
            map.put("branchId", branchId);
            map.put("branchLoc", bankarea);

            // type 1 when the default-card box is checked, otherwise 0
            if (cboxUserAddNewDefault.isChecked()) {
                map.put("type", String.valueOf(1));
            } else {
                map.put("type", String.valueOf(0));
            }

            // On success a toast confirms the card was added and the screen finishes, returning to
            // the screen that started it.
            asynGetData("http://api.example:8080/platform-web-api/user/bankcard_add", map, new DataCallback() {
                @Override
                public void onSuccess(JsonElement json) {
                    ToastUtils.show(mContext, "新增结算卡成功");
                    finish();
                }
            });

        }

    }


    private void loadBankList() {

        // No parameters are sent; the response is parsed as a list of BankInfoBean whose names
        // become the dialog rows.
        asynGetData("http://api.example:8080/platform-web-api/comm/bank_list", null, new DataCallback() {
            @Override
            public void onSuccess(JsonElement json) {

                final List<BankInfoBean> lists = new Gson().fromJson(
                        json, new TypeToken<List<BankInfoBean>>() {
                        }.getType());

                // item is final so the dialog callback can still read it after this method has
                // returned.
                final String[] item = new String[lists.size()];
                for (int i = 0; i < lists.size(); i++) {
                    item[i] = lists.get(i).getName();
                }

                DialogUtils.showListDialog(mContext, "请选择银行", item, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Choosing a bank sets its displayed name and its code together and clears
                        // the branch, since each branch belongs to one bank.
                        tv_add_bank_card_bank_jiesuan.setText(item[which]);
                        code = lists.get(which).getCode();
                        tv_add_bank_card_branch_name.setText("");
                        branchId = null;

                    }
                });
            }
        });

    }

}

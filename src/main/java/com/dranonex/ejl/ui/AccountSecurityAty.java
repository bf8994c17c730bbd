/*
 * Account and security menu. doMainUI makes this activity the click listener for the password bar,
 * the phone-change bar and the back icon, and onClick dispatches by view ID. The password bar
 * opens ChangePSWAty with type "change". The phone bar opens AccountSecurityDialogAty rather than
 * a change screen.
 */
package com.dranonex.ejl.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;

import com.dranonex.ejl.R;
import com.dranonex.ejl.base.BaseActivity;
import com.dranonex.ejl.widget.SimpleSettingBar;

/**
 * 账户与安全
 */
public class AccountSecurityAty extends BaseActivity {
    @Bind(R.id.ss_xiugaimima)
    SimpleSettingBar ss_xiugaimima;

    @Bind(R.id.ss_genghuanshoujihao)
    SimpleSettingBar ss_genghuanshoujihao;

    @Bind(R.id.iv_bluetooth_list_back)
    ImageView iv_bluetooth_list_back;

    @Override
    public int getLayoutId() {
        return R.layout.account_aty_layout;
    }

    @Override
    public void doMainUI() {
        ss_xiugaimima.setOnClickListener(this);
        ss_genghuanshoujihao.setOnClickListener(this);
        iv_bluetooth_list_back.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_bluetooth_list_back:
                finish();
                break;
            case R.id.ss_xiugaimima:
                // This launch is set apart only by the literal string "change" in the "type"
                // extra, so any code that reads it must compare against exactly that text.
                startActivity(new Intent(mContext, ChangePSWAty.class).putExtra("type", "change"));
                break;
            case R.id.ss_genghuanshoujihao:
                // The dialog screen is started without finishing this one, so closing the dialog
                // returns the user to this menu.
                startActivity(new Intent(mContext, AccountSecurityDialogAty.class));
                break;


        }
    }
}

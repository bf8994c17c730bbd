/*
 * Screen with a back icon and two setting bars, each bar leading to another screen. initViews3
 * reads the "level" extra and makes the activity the click listener for all three views. onClick
 * then finishes on back, opens SearchResultAty as a recommended-purchase list, or opens
 * O2oPayListAty with a fixed amount.
 */
package com.dranonex.ejl.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;

import com.dranonex.ejl.R;
import com.dranonex.ejl.base.BaseActivity;
import com.dranonex.ejl.widget.SimpleSettingBar;

public class UpgradeAty extends BaseActivity{


    @Bind(R.id.iv_user_upgrade_left)
    ImageView ivUserUpgradeLeft;
    @Bind(R.id.ss_user_upgrade_shoping)
    SimpleSettingBar ssUserUpgradeShoping;
    @Bind(R.id.ss_user_upgrade_o2o)
    SimpleSettingBar ssUserUpgradeO2o;


    private String level;

    @Override
    public int getLayoutId() {
        return R.layout.activity_upgrade_aty;
    }

    @Override
    public void initViews3() {
        // Holds null when the starting intent has no "level" extra.
        level = getIntent().getStringExtra("level");
        ivUserUpgradeLeft.setOnClickListener(this);
        ssUserUpgradeShoping.setOnClickListener(this);
        ssUserUpgradeO2o.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_user_upgrade_left:
                finish();
                break;
            case R.id.ss_user_upgrade_shoping:
                // isTuijian set to true and the title "推荐购买" are passed as extras for the search
                // result screen.
                startActivity(new Intent(mContext, SearchResultAty.class).putExtra("isTuijian", true).putExtra("title", "推荐购买"));
                break;
            case R.id.ss_user_upgrade_o2o:
                // The amount 500000 is sent as the string "500000" under the "data" key, not as an
                // int extra.
                startActivity(new Intent(mContext, O2oPayListAty.class).putExtra("data",String.valueOf(500000)));
                break;
        }
    }
}

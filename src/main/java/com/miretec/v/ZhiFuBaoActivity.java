/*
 * Payment screen that shows activity_zhifubao under the base class's custom title bar. It checks
 * the merchant secret, which can request finish, then registers itself with the SDK.
 */
package com.miretec.v;

import android.os.Bundle;
import android.view.View;

import com.miretec.CSPaySDK;
import com.miretec.R;

public class ZhiFuBaoActivity extends WBaseActivity implements
        View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        needRestore = false;
        setContentView(R.layout.activity_zhifubao);
        // Relies on appData, which WBaseActivity.onCreate sets, so it must run after
        // super.onCreate.
        checkSecret();
        CSPaySDK.getInstance().addActivity(this);
    }

    /**
     * 有标题
     */
    @Override
    protected boolean hashTitle() {
        return true;
    }

    /**
     * 检查秘钥
     */
    private void checkSecret() {
        if (appData.getMerchant().getSecret() == null) {
            finish();
        }
    }


    @Override
    public void onClick(View v) {
//        根据控件的ID号
        switch (v.getId()) {
        }

    }
}

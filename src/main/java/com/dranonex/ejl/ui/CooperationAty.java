/*
 * Shows a screen with a back button and a call link. doMainUI binds both views with
 * ButterKnife.findById and routes their clicks to this activity's onClick.
 */
package com.dranonex.ejl.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dranonex.ejl.R;
import com.dranonex.ejl.base.BaseActivity;
import com.dranonex.ejl.utils.DialUtils;

/**
 * 我要合作：合作请致电客服
 */
public class CooperationAty extends BaseActivity {

    ImageView iv_cooperation_back;
    TextView tv_cooperation_call;

    @Override
    public int getLayoutId() {
        return R.layout.activity_cooperation_layout;
    }

    @Override
    public void doMainUI() {
        iv_cooperation_back = ButterKnife.findById(this, R.id.iv_cooperation_back);
        tv_cooperation_call = ButterKnife.findById(this, R.id.tv_cooperation_call);
        // Passing this as the listener needs BaseActivity to implement View.OnClickListener, which
        // the @Override on onClick also relies on.
        iv_cooperation_back.setOnClickListener(this);
        tv_cooperation_call.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_cooperation_back:
                finish();
                break;
            case R.id.tv_cooperation_call:
                // The number to dial comes from DialUtils, not from this screen.
                DialUtils.callPhone(mContext);
                break;
        }
    }
}

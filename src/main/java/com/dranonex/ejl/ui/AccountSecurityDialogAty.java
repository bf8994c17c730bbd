/*
 * Dialog-styled activity with two ways forward for changing the phone number. One button opens
 * ChangePhoneAty and closes this screen. The other flips a card from its bank face to its front
 * face, where a customer-service line can be dialed. doMainUI wires the clicks, fills the hotline
 * text from UserPrefs and sizes the window. flipCard drives the animation through Rotatable,
 * working on rlCardRoot and its two face layouts.
 */
package com.dranonex.ejl.ui;

import android.content.Intent;
import android.support.v4.view.ViewCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.dranonex.ejl.R;
import com.dranonex.ejl.base.BaseActivity;
import com.dranonex.ejl.utils.DialUtils;
import com.dranonex.ejl.utils.Rotatable;
import com.dranonex.ejl.utils.UserPrefs;

public class AccountSecurityDialogAty extends BaseActivity {
    @Bind(R.id.iv_account_geto)
    ImageView iv_account_geto;
    @Bind(R.id.iv_account_get_phone)
    ImageView iv_account_get_phone;
    @Bind(R.id.iv_close)
    ImageView iv_close;

    @Bind(R.id.rl_card_root)
    LinearLayout rlCardRoot;

    @Bind(R.id.lll_bank)
    LinearLayout lll_bank;

    @Bind(R.id.lll_front)
    LinearLayout lll_front;

    @Bind(R.id.tv_call_kefu)
    TextView tv_call_kefu;

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_security_dialog;
    }

    private void applyCardCameraDistance() {
        int distance = 10000;
        float scale = getResources().getDisplayMetrics().density * distance;
        rlCardRoot.setCameraDistance(scale);
    }
    public void flipCard() {
        // When the bank face is not visible, the method does nothing.
        if (lll_bank.getVisibility() == View.VISIBLE) {
            // The front face is turned 180 degrees in advance so that, after the -180 degree turn
            // below, its net rotation is 0.
            ViewCompat.setRotationY(lll_front, 180f);
            Rotatable rotatable = new Rotatable.RotatableBuilder(rlCardRoot)
                    .setFaces(R.id.lll_bank, R.id.lll_front)
                    .setAxis(2)
                    .setDepth(1.0f)
                    .build();
            rotatable.setInteractive(false);
            rotatable.rotate(2, -180.0f, 1500);
        }
    }
    @Override
    public void doMainUI() {
        iv_account_geto.setOnClickListener(this);
        iv_account_get_phone.setOnClickListener(this);

        lll_bank.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        tv_call_kefu.setOnClickListener(this);

        // The service number is read each time doMainUI runs and is added after the prompt text.
        tv_call_kefu.setText("请致电客服"+ UserPrefs.getServicePhone(mContext));
        // Vertical centering, full width and wrap-content height make the window a horizontal band
        // across the middle of the screen instead of filling it.
        Window win = getWindow();
        win.setGravity(Gravity.CENTER_VERTICAL);
        win.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_account_geto:
                // Finishing after the start means that pressing back in ChangePhoneAty returns to
                // the security menu, not to this dialog.
                startActivity(new Intent(mContext, ChangePhoneAty.class));
                finish();
                break;
            case R.id.tv_call_kefu:
                // This case does not call finish, so the dialog stays open after the dial request.
                DialUtils.callPhone(mContext);
                break;
            case R.id.iv_account_get_phone:
                flipCard();
                break;
            case R.id.iv_close:
                finish();
                break;


        }
    }
}

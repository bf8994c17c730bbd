/*
 * Counts down the resend wait for the verification code on tv_get_code. When the wait ends, it
 * restores the button label and clears countDownTimer so another code can be requested.
 */
package com.dranonex.ejl.ui;

import android.os.CountDownTimer;

class ChangePhoneAty$1$1 extends CountDownTimer {
    final ChangePhoneAty$1 this$1;

    ChangePhoneAty$1$1(ChangePhoneAty$1 this$1, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.this$1 = this$1;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division drops the fraction; for example, 42500 ms left shows "42s后重发".
        this.this$1.owner.tv_get_code.setText((millisUntilFinished / 1000) + "s后重发");
    }

    @Override
    public void onFinish() {
        this.this$1.owner.tv_get_code.setText("获取验证码");
        // ChangePhoneAty.onClick checks this field being null before it allows another send.
        this$1.owner.countDownTimer = null;
    }
}

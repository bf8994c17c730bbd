/*
 * After the captcha request succeeds, tells the user the SMS was sent and starts a 60-second
 * countdown on the code button, ticking once per second.
 */
package com.dranonex.ejl.ui;

import com.dranonex.ejl.base.BaseActivity;
import com.dranonex.ejl.utils.ToastUtils;
import com.google.gson.JsonElement;

class ChangePhoneAty$1 extends BaseActivity.DataCallback {
    final ChangePhoneAty owner;

    ChangePhoneAty$1(ChangePhoneAty owner) {
        owner.super();
        this.owner = owner;
    }

    @Override
    public void onSuccess(JsonElement json) {
        ToastUtils.show(this.owner.mContext, "短信已经发送成功，收到后请填写");
        // The toast still shows, but no timer starts for a destroyed activity, because its
        // onDestroy has already run and could not cancel the timer.
        if (this.owner.isDestroyed()) {
            return;
        }
        // start returns the timer itself, so the stored reference is the running timer that
        // onDestroy cancels.
        this.owner.countDownTimer = new ChangePhoneAty$1$1(this, 60000, 1000).start();
    }
}

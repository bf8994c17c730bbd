/*
 * Handles a successful set-default-card request from ButtomDailogAty by showing a success toast
 * and closing the sheet.
 */
package com.dranonex.ejl.ui;

import com.dranonex.ejl.base.BaseActivity;
import com.dranonex.ejl.utils.ToastUtils;
import com.google.gson.JsonElement;

class ButtomDailogAty$2 extends BaseActivity.DataCallback {
    final ButtomDailogAty owner;

    ButtomDailogAty$2(ButtomDailogAty owner) {
        // DataCallback needs an enclosing BaseActivity, supplied here as owner.
        owner.super();
        this.owner = owner;
    }

    @Override
    public void onSuccess(JsonElement json) {
        ToastUtils.show(this.owner.mContext, "设置默认银行卡成功！");
        this.owner.finish();
    }
}

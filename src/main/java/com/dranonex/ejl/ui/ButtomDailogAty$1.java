/*
 * Handles a successful card-delete request from ButtomDailogAty by showing a success toast and
 * closing the sheet.
 */
package com.dranonex.ejl.ui;

import com.dranonex.ejl.base.BaseActivity;
import com.dranonex.ejl.utils.ToastUtils;
import com.google.gson.JsonElement;

class ButtomDailogAty$1 extends BaseActivity.DataCallback {
    final ButtomDailogAty owner;

    ButtomDailogAty$1(ButtomDailogAty owner) {
        // DataCallback is an inner class of BaseActivity, so it is built against the owner
        // activity.
        owner.super();
        this.owner = owner;
    }

    @Override
    public void onSuccess(JsonElement json) {
        ToastUtils.show(this.owner.mContext, "删除银行卡成功！");
        this.owner.finish();
    }
}

/*
 * When the phone change succeeds, saves the new number from edit_new_phone, opens LoginAty and
 * shows a toast asking the user to log in again. This screen is not finished here.
 */
package com.dranonex.ejl.ui;

import android.content.Intent;

import com.dranonex.ejl.base.BaseActivity;
import com.dranonex.ejl.utils.ToastUtils;
import com.dranonex.ejl.utils.UserPrefs;
import com.google.gson.JsonElement;

class ChangePhoneAty$2 extends BaseActivity.DataCallback {
    final ChangePhoneAty owner;

    ChangePhoneAty$2(ChangePhoneAty owner) {
        owner.super();
        this.owner = owner;
    }

    @Override
    public void onSuccess(JsonElement json) {
        // The number saved is read from edit_new_phone at the moment the response arrives.
        UserPrefs.savePhone(this.owner.mContext, this.owner.edit_new_phone.getText().toString());
        this.owner.startActivity(new Intent(this.owner, LoginAty.class));
        ToastUtils.show(this.owner.mContext, "更换手机号成功，请重新登录！");
    }
}

/*
 * When the bank-card list request succeeds, parses the JSON into CardManageBean objects and
 * replaces the adapter's whole contents with them.
 */
package com.dranonex.ejl.ui;

import com.dranonex.ejl.base.BaseActivity;
import com.dranonex.ejl.bean.CardManageBean;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.List;

class CardManagementAty$1 extends BaseActivity.DataCallback {
    final CardManagementAty owner;

    CardManagementAty$1(CardManagementAty owner) {
        owner.super();
        this.owner = owner;
    }

    @Override
    public void onSuccess(JsonElement json) {
        // The TypeToken subclass keeps the element type, which List.class alone would lose. The
        // cast to List is unchecked.
        List<CardManageBean> lists = (List) new Gson().fromJson(json, new CardManagementAty$1$1(this).getType());
        // Clearing first means each reload, from doMainUI or onResume, shows the server's list
        // instead of adding to the old rows.
        this.owner.adapter.clear();
        this.owner.adapter.addAll(lists);
        this.owner.adapter.notifyDataSetChanged();
    }
}

/*
 * Captures the generic type List<CardManageBean> so that Gson can build a typed list in
 * CardManagementAty$1.
 */
package com.dranonex.ejl.ui;

import com.dranonex.ejl.bean.CardManageBean;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class CardManagementAty$1$1 extends TypeToken<List<CardManageBean>> {
    final CardManagementAty$1 this$1;

    CardManagementAty$1$1(CardManagementAty$1 this$1) {
        this.this$1 = this$1;
    }
}

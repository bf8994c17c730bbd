package com.dranonex.ejl.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Vertical LinearLayoutManager whose RecyclerView, when its height is wrap_content, is as tall
 * as all its rows (so it can sit inside a ScrollView).
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }
}

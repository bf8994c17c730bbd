package com.dranonex.ejl.widget;

import android.content.Context;

/**
 * The {@link DividerItemDecoration} under another name.
 */
public class RecyclerViewDivider extends DividerItemDecoration {

    public RecyclerViewDivider(Context context, int orientation) {
        super(context, orientation);
    }
}

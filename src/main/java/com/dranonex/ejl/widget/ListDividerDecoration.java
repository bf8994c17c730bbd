package com.dranonex.ejl.widget;

import android.content.Context;

/**
 * The {@link DividerItemDecoration} under another name.
 */
public class ListDividerDecoration extends DividerItemDecoration {

    public ListDividerDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}

package com.dranonex.ejl.widget;

import android.content.Context;

/**
 * The {@link DividerItemDecoration} of a vertical list, under another name.
 */
public class ListItemDecoration extends DividerItemDecoration {

    public ListItemDecoration(Context context) {
        super(context, VERTICAL_LIST);
    }
}

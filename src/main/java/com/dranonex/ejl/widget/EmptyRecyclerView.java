/*
 * Adds nothing to RecyclerView. Its three constructors pass straight to the matching superclass
 * constructors, so it behaves exactly like RecyclerView and can be named in layout XML.
 */
package com.dranonex.ejl.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The RecyclerView the list layouts use.
 */
public class EmptyRecyclerView extends RecyclerView {

    public EmptyRecyclerView(Context context) {
        super(context);
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}

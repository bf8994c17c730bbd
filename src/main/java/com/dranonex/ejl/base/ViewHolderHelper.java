/*
 * Caches the child views of one RecyclerView row so repeated binds skip the view search. getView
 * checks the cache, falls back to findViewById on itemView and stores the result. setText builds
 * on getView and returns the holder so calls can be chained.
 */
package com.dranonex.ejl.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * Holder of a {@link BaseRecyclerAdapter} row that finds its views by id once and keeps them.
 */
public class ViewHolderHelper extends RecyclerView.ViewHolder {

    /**
     * Keyed by view id. A missing id is stored as null, which reads the same as no entry, so that
     * id is searched again on each call.
     */
    private final SparseArray<View> views = new SparseArray<>();

    public ViewHolderHelper(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked. Asking for the wrong view type fails with a ClassCastException
        // where the caller assigns the result, as in setText.
        return (V) view;
    }

    public ViewHolderHelper setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }
}

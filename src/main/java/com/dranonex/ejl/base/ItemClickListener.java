/*
 * Turns touches on a RecyclerView into row-click callbacks. onInterceptTouchEvent finds the child
 * under the touch and asks the GestureDetector whether the event completes a single tap. Only then
 * does it resolve the adapter position and call the callback. It never claims the touch stream, so
 * scrolling and the rows' own touch handling go on as before.
 */
package com.dranonex.ejl.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener of a RecyclerView that reports a tap on a row with its adapter position.
 */
public class ItemClickListener implements RecyclerView.OnItemTouchListener {

    private final ItemClickCallback mCallback;
    private final GestureDetector mGestureDetector;

    public ItemClickListener(Context context, ItemClickCallback callback) {
        mCallback = callback;
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true here makes the detector's onTouchEvent report true for the up
                // event that ends a single tap; other events report false.
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        // The && stops at the first false, so the detector is fed only while a child lies under
        // the touch and a callback exists.
        if (child != null && mCallback != null && mGestureDetector.onTouchEvent(e)) {
            int position = rv.getChildAdapterPosition(child);
            // NO_POSITION comes back for a child that is being removed or is not yet bound to the
            // adapter, and such taps are dropped.
            if (position != RecyclerView.NO_POSITION) {
                mCallback.onItemClick(child, position);
            }
        }
        // Returning false leaves every event to the RecyclerView and its children, so this
        // listener only observes.
        return false;
    }

    /**
     * Not called, because interception is never claimed.
     */
    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    public interface ItemClickCallback {
        void onItemClick(View view, int position);
    }
}

/*
 * Lays out one content child at full size inside the padding, plus a ProgressBar, and turns a
 * vertical drag past the touch slop into a pull. onInterceptTouchEvent and onTouchEvent share
 * mDownY and mDragging through startDragIfNeeded, which picks TOP when the child cannot scroll up
 * and BOTTOM when it cannot scroll down. While dragging, the child is translated by half the
 * finger's movement. Release at 64dp or more calls startRefresh; a shorter pull or a cancel goes
 * through setRefreshing(false). While mRefreshing is set, touches are passed through.
 */
package com.dranonex.ejl.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ProgressBar;

/**
 * Two-way pull layout around one scrolling child. Pulling down while the child is at its top
 * asks for a refresh (onRefresh with SwipeRefreshLayoutDirection.TOP's ordinal); pulling up while
 * it is at its bottom asks for the next page (onLoadMore with BOTTOM's ordinal). The layout stays
 * refreshing until setRefreshing(false).
 */
public class SwipeRefreshLayout extends ViewGroup {

    /**
     * Example: a 200px finger movement translates the child by 100px.
     */
    private static final float DRAG_RATE = 0.5f;

    private View mTarget;
    private final ProgressBar mProgress;
    private OnRefreshListener mListener;
    private boolean mRefreshing;
    private final int mTouchSlop;
    private final int mTriggerDistance;
    private float mDownY;
    private boolean mDragging;
    /**
     * Null while idle. It decides which edge the progress bar is laid out at and which listener
     * method runs.
     */
    private SwipeRefreshLayoutDirection mDragDirection;

    public SwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // At density 2 this is 128px of translation, so at DRAG_RATE 0.5 the finger must move
        // 256px.
        mTriggerDistance = (int) (64 * getResources().getDisplayMetrics().density);
        mProgress = new ProgressBar(context);
        mProgress.setVisibility(View.GONE);
        // The bar is a child of this layout, so getTarget skips it when looking for the content.
        addView(mProgress);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    /**
     * true shows the indicator at the top without calling the listener; false hides it and puts
     * the child back in place.
     */
    public void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
        if (refreshing) {
            // Without a drag in progress the bar goes to the top; after a drag it stays at the
            // edge that was pulled.
            if (mDragDirection == null) {
                mDragDirection = SwipeRefreshLayoutDirection.TOP;
            }
            mProgress.setVisibility(View.VISIBLE);
        } else {
            mDragDirection = null;
            mProgress.setVisibility(View.GONE);
            if (mTarget != null) {
                mTarget.setTranslationY(0);
            }
        }
        // Relayout moves the bar to the edge that matches the current mDragDirection.
        requestLayout();
    }

    private View getTarget() {
        // The first child that is not the progress bar is looked up once and then kept.
        if (mTarget == null) {
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) != mProgress) {
                    mTarget = getChildAt(i);
                    break;
                }
            }
        }
        return mTarget;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View target = getTarget();
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        if (target != null) {
            // The content gets exactly the padded area; the bar gets at most that area.
            target.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        mProgress.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View target = getTarget();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        if (target != null) {
            target.layout(left, top, left + target.getMeasuredWidth(), top + target.getMeasuredHeight());
        }
        int pw = mProgress.getMeasuredWidth();
        int ph = mProgress.getMeasuredHeight();
        int pl = (getWidth() - pw) / 2;
        // The bar is centred horizontally, at the bottom padding edge for BOTTOM and at the top
        // padding edge otherwise.
        int pt = mDragDirection == SwipeRefreshLayoutDirection.BOTTOM
                ? getHeight() - getPaddingBottom() - ph : top;
        mProgress.layout(pl, pt, pl + pw, pt + ph);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View target = getTarget();
        if (!isEnabled() || mRefreshing || target == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfNeeded(ev.getY() - mDownY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
        }
        // Once mDragging is true, returning true takes the rest of the gesture away from the
        // child, which receives ACTION_CANCEL.
        return mDragging;
    }

    private void startDragIfNeeded(float dy) {
        // At most one direction is chosen per gesture; ACTION_DOWN resets mDragging.
        if (mDragging) {
            return;
        }
        // dy > 0 means the finger moved down. Example with slop 16: dy 20 while the child is at
        // its top gives TOP; dy −20 at its bottom gives BOTTOM.
        if (dy > mTouchSlop && !mTarget.canScrollVertically(-1)) {
            mDragging = true;
            mDragDirection = SwipeRefreshLayoutDirection.TOP;
        } else if (dy < -mTouchSlop && !mTarget.canScrollVertically(1)) {
            mDragging = true;
            mDragDirection = SwipeRefreshLayoutDirection.BOTTOM;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || mRefreshing || getTarget() == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                // Claiming DOWN makes the rest of the gesture arrive here when no child takes it.
                return true;
            case MotionEvent.ACTION_MOVE:
                startDragIfNeeded(ev.getY() - mDownY);
                if (mDragging) {
                    mTarget.setTranslationY(dragOffset(ev.getY()));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    float offset = dragOffset(ev.getY());
                    // Only ACTION_UP can trigger; ACTION_CANCEL always resets. Example at density
                    // 2: finger moved 300 → offset 150 ≥ 128 → refresh.
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(offset) >= mTriggerDistance) {
                        startRefresh();
                    } else {
                        setRefreshing(false);
                    }
                }
                return true;
        }
        return false;
    }

    private float dragOffset(float y) {
        float offset = (y - mDownY) * DRAG_RATE;
        // Clamps movement back past the start point to 0. Example: TOP with the finger 40px above
        // mDownY → offset −20 → 0.
        return mDragDirection == SwipeRefreshLayoutDirection.TOP ? Math.max(0, offset) : Math.min(0, offset);
    }

    private void startRefresh() {
        SwipeRefreshLayoutDirection direction = mDragDirection;
        mRefreshing = true;
        mProgress.setVisibility(View.VISIBLE);
        // The child is held offset by the bar's last measured height, down for TOP and up for
        // BOTTOM, so the bar stays visible at that edge.
        mTarget.setTranslationY(direction == SwipeRefreshLayoutDirection.TOP
                ? mProgress.getMeasuredHeight() : -mProgress.getMeasuredHeight());
        requestLayout();
        if (mListener != null) {
            if (direction == SwipeRefreshLayoutDirection.TOP) {
                mListener.onRefresh(direction.ordinal());
            } else {
                mListener.onLoadMore(direction.ordinal());
            }
        }
    }

    /**
     * The child's own scrolling does not stop this layout from watching the pull: it only takes
     * the gesture when the child cannot scroll further that way.
     */
    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // Skipping super leaves this layout's own disallow flag clear, so its
        // onInterceptTouchEvent keeps being called; the request is still passed to the parent.
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(disallowIntercept);
        }
    }

    /**
     * index receives the ordinal of the pull direction.
     */
    public interface OnRefreshListener {
        void onRefresh(int index);

        void onLoadMore(int index);
    }
}

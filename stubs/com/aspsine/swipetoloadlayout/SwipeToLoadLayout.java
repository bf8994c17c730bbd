/*
 * Stand-in for com.aspsine.swipetoloadlayout.SwipeToLoadLayout (served only by JitPack, not by Maven
 * Central): a layout round a scrolling view (the child with id swipe_target) with an optional header
 * (id swipe_refresh_header) and footer (id swipe_load_more_footer). Pulling the target down past the
 * trigger distance while it is at its top starts a refresh, pulling it up at its bottom starts a
 * load-more; setRefreshing(true)/setLoadingMore(true) start them from code. Starting calls the
 * listener; setRefreshing(false)/setLoadingMore(false) put the target back. No animation.
 */
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class SwipeToLoadLayout extends ViewGroup {

    /** How the header and footer show: CLASSIC moves both views, ABOVE slides them over the
     * still target, BLEW moves the target off the still views, SCALE is drawn as CLASSIC. */
    public static final class STYLE {
        public static final int CLASSIC = 0;
        public static final int ABOVE = 1;
        public static final int BLEW = 2;
        public static final int SCALE = 3;
    }

    private static final float DRAG_RATIO = 0.5f;
    private static final int DEFAULT_TRIGGER_DP = 64;

    private View headerView;
    private View targetView;
    private View footerView;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private int style = STYLE.CLASSIC;
    private boolean refreshing;
    private boolean loadingMore;
    /** Positive: pulled down by this many pixels; negative: pulled up. */
    private int offset;
    private final int touchSlop;
    private float downY;
    private float lastY;
    private boolean dragging;
    private boolean draggingDown;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            String name = idName(child);
            // The header and footer are treated here as plain views. This stub never calls the
            // SwipeTrigger callbacks (onPrepare, onMove, onRelease, onComplete, onReset), which
            // the real layout sends to a header or footer that implements them.
            if ("swipe_refresh_header".equals(name)) {
                headerView = child;
            } else if ("swipe_load_more_footer".equals(name)) {
                footerView = child;
            } else if ("swipe_target".equals(name)) {
                targetView = child;
            }
        }
        if (targetView == null) {
            for (int i = 0; i < getChildCount() && targetView == null; i++) {
                View child = getChildAt(i);
                if (child != headerView && child != footerView) {
                    targetView = child;
                }
            }
        }
        if (targetView == null) {
            throw new IllegalStateException("SwipeToLoadLayout needs a child with id swipe_target");
        }
        order();
    }

    private String idName(View child) {
        if (child.getId() == View.NO_ID) {
            return null;
        }
        try {
            return getResources().getResourceEntryName(child.getId());
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    public void setRefreshHeaderView(View view) {
        if (headerView != null) {
            removeView(headerView);
        }
        headerView = view;
        if (view != null) {
            addView(view);
        }
        order();
    }

    public void setLoadMoreFooterView(View view) {
        if (footerView != null) {
            removeView(footerView);
        }
        footerView = view;
        if (view != null) {
            addView(view);
        }
        order();
    }

    public void setSwipeStyle(int style) {
        this.style = style;
        order();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    /** true starts a refresh (shows the header, calls onRefresh); false ends it. */
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            if (this.refreshing || loadingMore) {
                return;
            }
            this.refreshing = true;
            // The offset jumps straight to the trigger distance, and onRefresh runs at once in
            // this stub. The real layout first scrolls the header into place with an animation and
            // calls the listener only when that scroll finishes.
            moveTo(trigger(headerView));
            if (refreshListener != null) {
                refreshListener.onRefresh();
            }
        } else {
            this.refreshing = false;
            // Ending a refresh snaps the target back to offset 0 at once here, where the real
            // layout animates the return.
            moveTo(0);
        }
    }

    /** true starts a load-more (shows the footer, calls onLoadMore); false ends it. */
    public void setLoadingMore(boolean loadingMore) {
        if (loadingMore) {
            if (this.loadingMore || refreshing) {
                return;
            }
            this.loadingMore = true;
            // The footer shows at once and onLoadMore is called in the same call. The real layout
            // scrolls the footer in first and calls the listener when that scroll ends.
            moveTo(-trigger(footerView));
            if (loadMoreListener != null) {
                loadMoreListener.onLoadMore();
            }
        } else {
            this.loadingMore = false;
            moveTo(0);
        }
    }

    /** The pull distance that starts a refresh or load-more: the view's height, or 64dp. */
    private int trigger(View view) {
        if (view != null && view.getMeasuredHeight() > 0) {
            return view.getMeasuredHeight();
        }
        return (int) (DEFAULT_TRIGGER_DP * getResources().getDisplayMetrics().density);
    }

    private void moveTo(int newOffset) {
        offset = newOffset;
        requestLayout();
        invalidate();
    }

    /** ABOVE draws the header and footer over the target, BLEW the target over them. */
    private void order() {
        if (targetView == null) {
            return;
        }
        if (style == STYLE.BLEW) {
            bringChildToFront(targetView);
        } else if (style == STYLE.ABOVE) {
            if (headerView != null) {
                bringChildToFront(headerView);
            }
            if (footerView != null) {
                bringChildToFront(footerView);
            }
        }
        requestLayout();
    }

    // ---- layout ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            if (child == targetView) {
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                width = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                height = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            }
        }
        setMeasuredDimension(
                resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = getPaddingTop();
        int bottom = b - t - getPaddingBottom();
        int targetShift = style == STYLE.ABOVE ? 0 : offset;
        int viewShift = style == STYLE.BLEW ? 0 : offset;
        if (targetView != null) {
            MarginLayoutParams lp = (MarginLayoutParams) targetView.getLayoutParams();
            int left = getPaddingLeft() + lp.leftMargin;
            int tTop = top + lp.topMargin + targetShift;
            targetView.layout(left, tTop, left + targetView.getMeasuredWidth(),
                    tTop + targetView.getMeasuredHeight());
        }
        if (headerView != null) {
            MarginLayoutParams lp = (MarginLayoutParams) headerView.getLayoutParams();
            int left = getPaddingLeft() + lp.leftMargin;
            int hh = headerView.getMeasuredHeight();
            int hTop = style == STYLE.BLEW ? top : top - hh + viewShift;
            headerView.layout(left, hTop, left + headerView.getMeasuredWidth(), hTop + hh);
        }
        if (footerView != null) {
            MarginLayoutParams lp = (MarginLayoutParams) footerView.getLayoutParams();
            int left = getPaddingLeft() + lp.leftMargin;
            int fh = footerView.getMeasuredHeight();
            int fTop = style == STYLE.BLEW ? bottom - fh : bottom + viewShift;
            footerView.layout(left, fTop, left + footerView.getMeasuredWidth(), fTop + fh);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    // ---- touch ----

    /** Starts a drag when the move goes past the touch slop towards an edge the target is at. */
    private boolean startDrag(float y) {
        if (refreshing || loadingMore || targetView == null) {
            return false;
        }
        float dy = y - downY;
        if (dy > touchSlop && refreshListener != null && !targetView.canScrollVertically(-1)) {
            draggingDown = true;
        } else if (dy < -touchSlop && loadMoreListener != null && !targetView.canScrollVertically(1)) {
            draggingDown = false;
        } else {
            return false;
        }
        dragging = true;
        lastY = y;
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    startDrag(ev.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && !startDrag(ev.getY())) {
                    return true;
                }
                int next = offset + (int) ((ev.getY() - lastY) * DRAG_RATIO);
                lastY = ev.getY();
                moveTo(draggingDown ? Math.max(0, next) : Math.min(0, next));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (draggingDown && offset >= trigger(headerView)) {
                        setRefreshing(true);
                    } else if (!draggingDown && -offset >= trigger(footerView)) {
                        setLoadingMore(true);
                    } else {
                        // A release short of the trigger distance jumps back to 0 without the
                        // return animation the real layout plays.
                        moveTo(0);
                    }
                }
                return true;
            default:
                return true;
        }
    }
}

/*
 * Stand-in for com.aspsine.swipetoloadlayout.OnLoadMoreListener of SwipeToLoadLayout (served only by
 * JitPack, not by Maven Central): called when the user pulls the list up to load the next page.
 */
package com.aspsine.swipetoloadlayout;

public interface OnLoadMoreListener {
    void onLoadMore();
}

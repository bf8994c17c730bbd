/*
 * Stand-in for com.aspsine.swipetoloadlayout.OnRefreshListener of SwipeToLoadLayout (served only by
 * JitPack, not by Maven Central): called when the user pulls the list down to reload it.
 */
package com.aspsine.swipetoloadlayout;

public interface OnRefreshListener {
    void onRefresh();
}

/*
 * Gives a SwipeToLoadLayout plain centred TextViews as refresh header and load-more footer and
 * sets the ABOVE swipe style, so every list page gets the same look.
 */
package com.dranonex.ejl.utils;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

/**
 * 上拉下拉刷新控件的统一设置：头部“下拉刷新”、底部“上拉加载更多”的提示，样式为 ABOVE
 */
public class SwipeUtils {

    public static void init(SwipeToLoadLayout swipeLoadLayout, LayoutInflater inflater) {
        swipeLoadLayout.setRefreshHeaderView(hint(inflater, "下拉刷新"));
        swipeLoadLayout.setLoadMoreFooterView(hint(inflater, "上拉加载更多"));
        swipeLoadLayout.setSwipeStyle(SwipeToLoadLayout.STYLE.ABOVE);
    }

    private static TextView hint(LayoutInflater inflater, String text) {
        // The inflater only supplies a context; nothing is inflated.
        TextView view = new TextView(inflater.getContext());
        view.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setGravity(Gravity.CENTER);
        // Padding is 24 raw pixels above and below, not scaled by density.
        view.setPadding(0, 24, 0, 24);
        view.setText(text);
        return view;
    }
}

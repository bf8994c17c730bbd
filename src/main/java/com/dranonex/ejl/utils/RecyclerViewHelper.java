/*
 * Applies a default item animator, a layout manager and a divider decoration to a RecyclerView.
 * Each call adds another decoration, so call it once per view.
 */
package com.dranonex.ejl.utils;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.dranonex.ejl.widget.DividerItemDecoration;

public class RecyclerViewHelper {

	public static void setupLinearLayout(Context context,RecyclerView recyclerView) {
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		LinearLayoutManager llManager = new LinearLayoutManager(context);
		llManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(llManager);
		recyclerView.addItemDecoration(new DividerItemDecoration(context, 1));
	}

	public static void setupGridLayout(Context context,RecyclerView recyclerView,int tab) {
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		// tab is the span count. With horizontal orientation the spans are rows and the grid
		// scrolls sideways, e.g. tab 2 lays items out in two rows.
		GridLayoutManager manager=new GridLayoutManager(context,tab);
		manager.setOrientation(LinearLayoutManager.HORIZONTAL);
		recyclerView.setLayoutManager(manager);
		recyclerView.addItemDecoration(new DividerItemDecoration(context, 0));
	}
}

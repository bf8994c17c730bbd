package com.dranonex.ejl.ui;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets TabHost run its own code under Robolectric: the stock shadow keeps the tab specs aside and never adds
 * their indicators to the TabWidget, so HomeAty's getTabWidget().getChildAt(i) would be null.
 */
@Implements(TabHost.class)
public class RealTabHostShadow extends ShadowViewGroup {
}

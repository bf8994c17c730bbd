package com.dranonex.ejl;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host setting: Robolectric's own TabHost shadow keeps tabs in a list of its own and puts the indicators on the
 * TabHost, not on its TabWidget, so getTabWidget().getChildAt(i) is null there. These shadows replace it and
 * its TabSpec shadow and implement nothing, so TabHost runs its real Android code (named in robolectric.properties).
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}

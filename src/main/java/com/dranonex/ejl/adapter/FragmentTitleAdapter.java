package com.dranonex.ejl.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * The {@link MyFragmentPagerAdapter} under another name.
 */
public class FragmentTitleAdapter extends MyFragmentPagerAdapter {

    public FragmentTitleAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm, fragments, titles);
    }
}

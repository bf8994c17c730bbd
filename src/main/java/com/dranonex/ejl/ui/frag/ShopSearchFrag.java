/*
 * Empty fragment: layout id 0, no view setup, and a click handler that does nothing.
 */
package com.dranonex.ejl.ui.frag;

import android.view.View;

import com.dranonex.ejl.base.BaseFragment;

public class ShopSearchFrag extends BaseFragment {

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void onClick(View view) {

    }
}

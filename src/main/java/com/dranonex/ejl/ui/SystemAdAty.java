/*
 * Screen with two tabs, titled by tabTitles, each showing a SystemAdFrag. initViews3 builds the
 * fragments, gives them to the pager adapter together with the titles, and links the tab strip to
 * the pager. The only click handled is the back icon, which finishes the activity.
 */
package com.dranonex.ejl.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;

import com.dranonex.ejl.R;
import com.dranonex.ejl.adapter.MyFragmentPagerAdapter;
import com.dranonex.ejl.base.BaseActivity;
import com.dranonex.ejl.ui.frag.SystemAdFrag;
import com.dranonex.ejl.widget.LazyViewPager;
import com.dranonex.ejl.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class SystemAdAty extends BaseActivity {
    @Bind(R.id.iv_system_ad_back)
    ImageView ivSystemAdBack;
    @Bind(R.id.toolbar_system_ad)
    Toolbar toolbarSystemAd;
    @Bind(R.id.psts_system_ad_top)
    PagerSlidingTabStrip pstsSystemAdTop;
    @Bind(R.id.vpager_system_ad_content)
    LazyViewPager vpagerSystemAdContent;
    /**
     * Titles are matched to pages by index, so this order must follow the order in which the
     * fragments are added.
     */
    String[] tabTitles = new String[]{"消息","专题"};
    List<Fragment> fragments;
    @Override
    public int getLayoutId() {
        return R.layout.user_activity_systemad_layout;
    }

    @Override
    public void initViews3() {
        fragments = new ArrayList<>();
        // The first tab gets type 1 and the second gets type 2; the fragment reads the value from
        // its arguments under the "type" key.
        fragments.add(createPageFragment(1));
        fragments.add(createPageFragment(2));
        vpagerSystemAdContent.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments, tabTitles));
        vpagerSystemAdContent.setCurrentItem(0);
        vpagerSystemAdContent.setOffscreenPageLimit(0);
        pstsSystemAdTop.setViewPager(vpagerSystemAdContent);
        // The activity is the click listener; onClick acts only on the back icon id.
        ivSystemAdBack.setOnClickListener(this);
    }

    /**
     * Passes the type through the fragment's arguments Bundle rather than a constructor, so the
     * value is available to the fragment from its arguments.
     */
    private SystemAdFrag createPageFragment(int type){
        SystemAdFrag frag = new SystemAdFrag();
        Bundle bundle = new Bundle();
        bundle.putInt("type",type);
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_system_ad_back:
                finish();
                break;
        }
    }
}

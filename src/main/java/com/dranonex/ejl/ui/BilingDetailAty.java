/*
 * Shows billing details as four tabs in a LazyViewPager linked to a PagerSlidingTabStrip. Each tab
 * is a BilingDetailFrag that receives a "type" argument from 1 to 4. initViews3 wires the back
 * arrow and then builds the pager. titles and fragments must keep the same length and order, since
 * the adapter receives both.
 */
package com.dranonex.ejl.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.dranonex.ejl.R;
import com.dranonex.ejl.adapter.MyFragmentPagerAdapter;
import com.dranonex.ejl.base.BaseActivity;
import com.dranonex.ejl.ui.frag.BilingDetailFrag;
import com.dranonex.ejl.widget.LazyViewPager;
import com.dranonex.ejl.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * 账单明细
 *
 */

public class BilingDetailAty extends BaseActivity {

    private ImageView backButton;
    private LazyViewPager viewpager;
    /**
     * Tab labels; entry i belongs to the fragment created with type i + 1, so the third title goes
     * with type 3.
     */
    private final String[] titles = {"全部", "已收入", "提现流水", "退款"};
    private PagerSlidingTabStrip tabStrip;
    private List<Fragment> fragments = new ArrayList<Fragment>();

    @Override
    public int getLayoutId() {
        return R.layout.myincome_activity_bilingdetail_layout;
    }

    @Override
    public void initViews3() {
        backButton = (ImageView) findViewById(R.id.iv_my_bilingdetail_back);
        backButton.setOnClickListener(this);
        initViewPager();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_my_bilingdetail_back:
                finish();
                break;

            default:
                break;
        }

    }

    private void initViewPager() {
        viewpager = (LazyViewPager) findViewById(R.id.viewpager);

        // Types 1 to 4 follow the order of titles, so adding a tab means adding both a title and a
        // fragment.
        fragments.add(createFragment(1));
        fragments.add(createFragment(2));
        fragments.add(createFragment(3));
        fragments.add(createFragment(4));
        viewpager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(),
                fragments, titles));
        viewpager.setCurrentItem(0);
        // The strip is linked only after the pager has its adapter and starting page.
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);

        tabStrip.setViewPager(viewpager);
    }

    private BilingDetailFrag createFragment(int type) {
        BilingDetailFrag frag = new BilingDetailFrag();
        // The type is stored in the arguments before the fragment reaches the adapter.
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);

        frag.setArguments(bundle);
        return frag;
    }

}

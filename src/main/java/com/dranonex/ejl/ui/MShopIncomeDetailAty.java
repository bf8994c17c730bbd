/*
 * Shows a shop's accumulated income as two swipeable tabs. initViews3 sets the title, then
 * setupViewPager builds two MShopDetailItemFrag pages, one of type 1 and one of type 2. It hands
 * them with tabTitles to MyFragmentPagerAdapter and links the PagerSlidingTabStrip to the pager.
 * Tapping the back image finishes the activity through onClick.
 */
package com.dranonex.ejl.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.dranonex.ejl.R;
import com.dranonex.ejl.adapter.MyFragmentPagerAdapter;
import com.dranonex.ejl.base.BaseActivity;
import com.dranonex.ejl.ui.frag.MShopDetailItemFrag;
import com.dranonex.ejl.widget.LazyViewPager;
import com.dranonex.ejl.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class MShopIncomeDetailAty extends BaseActivity {
    private PagerSlidingTabStrip tabStrip;
    @Bind(R.id.tv_my_income_title)
    TextView tvMyIncomeTitle;
    @Bind(R.id.viewpagers)
    LazyViewPager viewpager;
    @Bind(R.id.iv_my_income_back)
    ImageView mBackImage;

    private final String[] tabTitles = {"直接", "间接"};

    /**
     * Pages pair with tabTitles by index, so the list and the array must keep the same length and
     * order.
     */
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_microshop_billdetail;
    }

    @Override
    public void initViews3() {
        tvMyIncomeTitle.setText("店铺累计收入");
        setupViewPager();
        setupListeners();
    }



    private void setupListeners() {
        mBackImage.setOnClickListener(this);
    }

    private void setupViewPager() {
        fragments.add(createFragment(1));
        fragments.add(createFragment(2));

        MyFragmentPagerAdapter mAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments, tabTitles);
        viewpager.setAdapter(mAdapter);
        viewpager.setCurrentItem(0);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabss);
        tabStrip.setViewPager(viewpager);
    }

    /**
     * Passes the type to the fragment in its argument bundle under the key "type". Arguments
     * survive fragment re-creation, unlike constructor parameters.
     */
    private MShopDetailItemFrag createFragment(int type) {
        MShopDetailItemFrag frag = new MShopDetailItemFrag();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_my_income_back:
                finish();
                break;
        }
    }

}

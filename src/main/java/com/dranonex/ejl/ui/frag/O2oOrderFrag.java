/*
 * Hosts a two-tab pager of O2oItemFrag order lists, one per status, under a tab strip, plus a back
 * button that finishes the activity. initViews builds the child fragments and hands them, with
 * their titles, to MyFragmentPagerAdapter on the child fragment manager. It then selects the first
 * tab and only after that attaches the strip to the pager.
 */
package com.dranonex.ejl.ui.frag;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;

import com.dranonex.ejl.R;
import com.dranonex.ejl.adapter.MyFragmentPagerAdapter;
import com.dranonex.ejl.base.BaseFragment;
import com.dranonex.ejl.widget.LazyViewPager;
import com.dranonex.ejl.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class O2oOrderFrag extends BaseFragment {
    @Bind(R.id.iv_frag_micro_o2o_back)
    ImageView ivFragMicroO2oBack;
    @Bind(R.id.psts_frag_micro_o2o)
    PagerSlidingTabStrip pstsFragMicroO2o;
    @Bind(R.id.vpager_frag_micro_o2o_content)
    LazyViewPager vpagerFragMicroO2oContent;

    List<Fragment> pagerFragments;
    MyFragmentPagerAdapter pagerAdapter;


    @Override
    public int getLayoutId() {
        return R.layout.start_frag_micro_o2o_layout;
    }

    @Override
    public void initViews() {
        pagerFragments = new ArrayList<>();
        // Status 1 backs the first tab and status 4 the second. The titles in str must stay in
        // this same order.
        pagerFragments.add(createItemFragment(1));
        pagerFragments.add(createItemFragment(4));
        String[] str = new String[]{"已完成", "付款失败"};
        // Using the child fragment manager keeps the tab fragments nested under this fragment
        // rather than under the activity.
        pagerAdapter = new MyFragmentPagerAdapter(getChildFragmentManager(), pagerFragments, str);
        vpagerFragMicroO2oContent.setAdapter(pagerAdapter);
        vpagerFragMicroO2oContent.setCurrentItem(0);
        // The strip is attached after the adapter and the current item are set on the pager.
        pstsFragMicroO2o.setViewPager(vpagerFragMicroO2oContent);

        // This fragment is the listener, and onClick finishes the host activity for the back
        // button id.
        ivFragMicroO2oBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_frag_micro_o2o_back:
                getActivity().finish();
                break;
        }
    }


    /**
     * Each tab gets a new fragment whose "type" argument O2oItemFrag.initViews reads as its order
     * status.
     */
    private O2oItemFrag createItemFragment(int type) {
        O2oItemFrag fragment = new O2oItemFrag();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }
}

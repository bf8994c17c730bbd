/*
 * Hosts the order screen: a tab strip over a view pager of eight MOrderItemFrag pages, one for
 * each order status from 1 to 8, plus a label that switches between buyer and seller. The chosen
 * role is kept in the static userRole, which each page reads when it loads. A change is also
 * posted as a MOrderEvent, so pages that are started reload at once. The first tab shown comes
 * from MyOrderAty.orderPage, and the back icon closes the host activity.
 */
package com.dranonex.ejl.ui.frag;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.dranonex.ejl.R;
import com.dranonex.ejl.adapter.MyFragmentPagerAdapter;
import com.dranonex.ejl.base.BaseFragment;
import com.dranonex.ejl.bean.MOrderEvent;
import com.dranonex.ejl.ui.MyOrderAty;
import com.dranonex.ejl.widget.LazyViewPager;
import com.dranonex.ejl.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MicroOrderFrag extends BaseFragment {

    @Bind(R.id.iv_frag_micro_o2o_back)
    ImageView ivFragMicroO2oBack;
    @Bind(R.id.tv_frag_micro_o2o_type)
    TextView tvFragMicroO2oType;
    @Bind(R.id.psts_frag_micro_o2o)
    PagerSlidingTabStrip pstsFragMicroO2o;
    @Bind(R.id.vpager_frag_micro_o2o_content)
    LazyViewPager vpagerFragMicroO2oContent;

    List<Fragment> fragments;

    MyFragmentPagerAdapter pagerAdapter;
    private int type;

    /**
     * 1 means buyer and 2 means seller, matching the role parameter MOrderItemFrag sends; the
     * default is buyer.
     */
    public static int userRole = 1;

    @Override
    public int getLayoutId() {
        return R.layout.start_frag_micro_o2o_layout;
    }

    @Override
    public void initViews() {
        tvFragMicroO2oType.setVisibility(View.VISIBLE);
        tvFragMicroO2oType.setText(userRole == 2 ? "我是卖家" : "我是买家"); // userRole is static: it outlives this screen
        type = Math.max(MyOrderAty.orderPage - 1, 0); // orderPage is a status (1-8); tab i shows status i+1
        // The titles are in the same order as the pages below, so title i labels the page for
        // status i+1.
        String[] titles = {"待付款","待发货","待收货","待评价","已完成","已取消","待退款","已退款"};
        fragments = new ArrayList<>();
        fragments.add(createItemFragment(1));
        fragments.add(createItemFragment(2));
        fragments.add(createItemFragment(3));
        fragments.add(createItemFragment(4));
        fragments.add(createItemFragment(5));
        fragments.add(createItemFragment(6));
        fragments.add(createItemFragment(7));
        fragments.add(createItemFragment(8));
        // The child fragment manager is used because the pages are nested inside this fragment.
        pagerAdapter = new MyFragmentPagerAdapter(getChildFragmentManager(),fragments,titles);
        vpagerFragMicroO2oContent.setAdapter(pagerAdapter);
        // With orderPage 3 the pager opens on index 2, the third tab; an orderPage of 0 or below
        // falls back to index 0 through the max.
        vpagerFragMicroO2oContent.setCurrentItem(type);
        vpagerFragMicroO2oContent.setOffscreenPageLimit(0);
        pstsFragMicroO2o.setViewPager(vpagerFragMicroO2oContent);
        ivFragMicroO2oBack.setOnClickListener(this);
        tvFragMicroO2oType.setOnClickListener(this);
    }

    /**
     * Each page gets only its status in the "type" argument; the role is read later from userRole.
     */
    private MOrderItemFrag createItemFragment(int type) {
        MOrderItemFrag fragment = new MOrderItemFrag();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_frag_micro_o2o_back:
                getActivity().finish();
                break;
            case R.id.tv_frag_micro_o2o_type:
                PopupMenu popupMenu = new PopupMenu(mContext,tvFragMicroO2oType);
                popupMenu.getMenuInflater().inflate(R.menu.pop_order_layout, popupMenu.getMenu());
                popupMenu.show();
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Items are told apart by their title text. A title that matches neither
                        // string changes no role but still becomes the label text.
                        if(item.getTitle().equals("我是买家")){
                            // The static field is set before the event is posted, so pages that
                            // resume later also pick up the new role.
                            userRole = 1;
                            EventBus.getDefault().post(new MOrderEvent(1));
                        }else if(item.getTitle().equals("我是卖家")){
                            userRole = 2;
                            EventBus.getDefault().post(new MOrderEvent(2));
                        }
                        tvFragMicroO2oType.setText(item.getTitle());
                        return true;
                    }
                });
                break;
        }
    }
}

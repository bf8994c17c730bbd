/*
 * Screen with two tabbed lists. The title comes from the "title" intent extra. Each tab is a
 * ContributeListFrag told which list to show by an int "type" argument: 2 for the first tab and 3
 * for the second. The back image closes the screen, and the detail label opens BanchShopAty.
 */
package com.dranonex.ejl.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.dranonex.ejl.R;
import com.dranonex.ejl.adapter.MyFragmentPagerAdapter;
import com.dranonex.ejl.base.BaseActivity;
import com.dranonex.ejl.ui.frag.ContributeListFrag;
import com.dranonex.ejl.widget.LazyViewPager;
import com.dranonex.ejl.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * 累计收益详情
 */
public class ProfitCumulativeDetailsAty extends BaseActivity implements
        View.OnClickListener {
    private PagerSlidingTabStrip tabStrip;
    private LazyViewPager viewpager;
    @Bind(R.id.tv_my_income_title)
    TextView tvMyIncomeTitle;//标题
    @Bind(R.id.tv_my_income_detail)
    TextView tvFendian;//分店
    @Bind(R.id.iv_my_income_back)
    ImageView ivBack;//返回
    //数据
    private final String[] tabTitles = {"直接", "间接"};
    /**
     * Filled in initViewPager. Its order must match tabTitles, since index 0 gets the first title.
     */
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.myincome_activity_profitcumulativedetails_layout;
    }

    @Override
    public void initViews() {
        String title = getIntent().getStringExtra("title");
        tvMyIncomeTitle.setText(title);
        initViewPager();
        ivBack.setOnClickListener(this);
        tvFendian.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_my_income_back:
                finish();
                break;
            case R.id.tv_my_income_detail://分店
                startActivity(new Intent(mContext,BanchShopAty.class));
                break;
        }
    }

    private void initViewPager() {
        // The pager and tab strip are found with findViewById here rather than through the
        // generated binder.
        viewpager = (LazyViewPager) findViewById(R.id.viewpagers);
        // Type 2 is added first and type 3 second, so the first tab shows the type 2 list.
        fragments.add(createFragment(2));
        fragments.add(createFragment(3));
        viewpager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments, tabTitles));
        viewpager.setCurrentItem(0);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabss);
        // Attached after the adapter is set, so the strip is linked to a pager that already holds
        // both pages.
        tabStrip.setViewPager(viewpager);
    }
    /**
     * Passes type in the arguments bundle, which Android keeps with the fragment, rather than
     * through a constructor.
     */
    private ContributeListFrag createFragment(int type){
        ContributeListFrag frag = new ContributeListFrag();
        Bundle bundle = new Bundle();
        bundle.putInt("type",type);
        frag.setArguments(bundle);
        return frag;
    }

}

/*
 * Shows orders in two tabs, an O2O checkout tab and a shop tab, each backed by its own fragment
 * class. initViews3 reads the intent extras, builds one indicator per title with
 * createTabIndicator and opens the tab chosen by the type extra. The three arrays are indexed
 * together, so a tab's title, icon and fragment share one position.
 */
package com.dranonex.ejl.ui;

import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import butterknife.Bind;

import com.dranonex.ejl.R;
import com.dranonex.ejl.base.BaseActivity;
import com.dranonex.ejl.ui.frag.MicroOrderFrag;
import com.dranonex.ejl.ui.frag.O2oOrderFrag;

public class MyOrderAty extends BaseActivity {
    @Bind(android.R.id.tabhost)
    FragmentTabHost tabhost;
    @Bind(R.id.fl_micro_order_include)
    FrameLayout flMicroOrderInclude;
    @Bind(android.R.id.tabcontent)
    FrameLayout tabcontent;

    private int type;  //0 ：o2o收银订单   1 ：微店订单
    private Class[] tabFragments = {O2oOrderFrag.class, MicroOrderFrag.class};
    private int[] tabIcons = {R.drawable.ico_o2o_order_selector, R.drawable.ico_mirco_order_selector};
    private String[] tabTitles = {"O2O收银订单", "店铺订单"};
    /**
     * Static, so the page read from the last launching intent outlives this activity instance.
     */
    public static int orderPage = 0;

    @Override
    public int getLayoutId() {
        return R.layout.myincome_activity_order_layout;
    }

    @Override
    public void initViews3() {
        type = getIntent().getIntExtra("type", 0);
        orderPage = getIntent().getIntExtra("orderPage", 0);
        // Tab fragments are placed into fl_micro_order_include, not tabcontent. Setup has to run
        // before any addTab call.
        tabhost.setup(this, getSupportFragmentManager(), R.id.fl_micro_order_include);
        TabHost.TabSpec tabSpec;
        for (int i = 0; i < tabTitles.length; i++) {
            tabSpec = tabhost.newTabSpec(tabTitles[i]).setIndicator(createTabIndicator(i));
            tabhost.addTab(tabSpec, tabFragments[i],null);
            // getChildAt(i) finds the indicator that addTab has just appended for this index.
            tabhost.getTabWidget().getChildAt(i).setBackgroundResource(R.drawable.bg_click_list_selector);
        }
        tabhost.setCurrentTab(type);
    }

    private View createTabIndicator(int index) {
        // Inflated with no parent, because addTab attaches the view itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_shop_tab_layout, null);
        ImageView icon = (ImageView) view.findViewById(R.id.iv_item_shop_tab_img);
        icon.setImageResource(tabIcons[index]);
        TextView textView = (TextView) view.findViewById(R.id.tv_item_shop_tab_name);
        textView.setText(tabTitles[index]);
        return view;
    }

    @Override
    public void onClick(View v) {

    }

}

/*
 * Shows the branch shop management screen with four tabs (all, to be completed, under review,
 * approved), each backed by a BranchShopFrag. The tab fragments get the "type" argument 4, 1, 2
 * and 3 in tab order. initViews3 first looks up the views and builds the pager, then attaches the
 * back listener. loadShopCount fills three count labels from one server call. A missing token or
 * errcode 10014 opens LoginAty and closes this screen.
 */
package com.dranonex.ejl.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranonex.ejl.R;
import com.dranonex.ejl.adapter.MyFragmentPagerAdapter;
import com.dranonex.ejl.base.BaseActivity;
import com.dranonex.ejl.bean.BanchShopInfo;
import com.dranonex.ejl.bean.NetResultBean;
import com.dranonex.ejl.callback.HttpCallback;
import com.dranonex.ejl.ui.frag.BranchShopFrag;
import com.dranonex.ejl.utils.HttpUtils2;
import com.dranonex.ejl.utils.ToastUtils;
import com.dranonex.ejl.utils.UserUtils;
import com.dranonex.ejl.widget.LazyViewPager;
import com.dranonex.ejl.widget.PagerSlidingTabStrip;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分店管理
 */
public class BanchShopAty extends BaseActivity {

    private LazyViewPager viewpager;
    private PagerSlidingTabStrip tabStrip;
    private TextView indirectNumView;//间接数目view
    private TextView directNumView;//直接数目view
    private TextView allNumView;//全部
    private ImageView backView;

    /**
     * Titles are matched to fragments by index, so this order must follow the fragments.add calls
     * in initViews2.
     */
    private final String[] tabTitles = {"全部", "待完善", "待审核", "通过"};
    private List<Fragment> fragments = new ArrayList<>();

    /*** 获取 布局id ***/
    @Override
    public int getLayoutId() {
        return R.layout.mymicroshop_activity_banch_shop_layout;
    }

    @Override
    public void initViews3() {

        // initViews2 must run first because it assigns backView, which bindListeners dereferences.
        initViews2();
        bindListeners();
    }

    private void bindListeners() {
        backView.setOnClickListener(this);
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

    /***
     * 初始化
     ***/
    private void initViews2() {
        viewpager = (LazyViewPager) findViewById(R.id.viewpager);
        // The first tab, titled all, gets type 4.
        fragments.add(createFragment(4));
        fragments.add(createFragment(1));
        fragments.add(createFragment(2));
        fragments.add(createFragment(3));

        viewpager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments, tabTitles));
        viewpager.setCurrentItem(0);

        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        tabStrip.setViewPager(viewpager);

        // These labels are looked up before loadShopCount is called, so they are non-null when its
        // callback writes the counts.
        indirectNumView = (TextView) findViewById(R.id.tv_num_indirect_banch_bottom);
        directNumView = (TextView) findViewById(R.id.rl_direct_num_banch_bottom);
        allNumView = (TextView) findViewById(R.id.rl_all_num_banch_bottom);
        backView = (ImageView) findViewById(R.id.iv_my_bilingdetail_back);

        // Requests counts with status 4, the same code given to the first tab's fragment.
        loadShopCount(4);
    }


    /**
     * Hands type to the fragment through its arguments Bundle under the key "type".
     */
    private BranchShopFrag createFragment(int type) {
        BranchShopFrag frag = new BranchShopFrag();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        frag.setArguments(bundle);
        return frag;
    }


    /**
     * 分店数量接口 / shops
     *
     * @param type 状态
     */
    public void loadShopCount(int type) {
        Map<String, String> map = new HashMap<>();
        String token = UserUtils.getToken(mContext);
        // Without a token no request is made: the login screen opens and this one closes.
        if (TextUtils.isEmpty(token)) {
            startActivity(new Intent(mContext, LoginAty.class));
            finish();
            return;
        }
        map.put("token", token);
        map.put("status", "" + type);
        map.put("page", "0");
        HttpUtils2.request(mContext, "http://api.service.example:8080/shop/branch_shops", map, new HttpCallback() {

            @Override
            public void onStart() {
                showProgressDialog("正在加载,请稍候...");
            }

            @Override
            public void onSuccess(int statusCode, NetResultBean resultBean) {
                if (resultBean.getErrcode() == 0) {
                    BanchShopInfo banchShopInfo = new Gson().fromJson(resultBean.getData(),
                            new TypeToken<BanchShopInfo>() {
                            }.getType());

                    indirectNumView.setText("" + banchShopInfo.getTotalAgent());//代理商
                    directNumView.setText("" + banchShopInfo.getTotalVender());//体验商
                    // The all label shows getTotalAgent() plus getTotalVender(), so 3 and 5 give
                    // 8.
                    allNumView.setText("" + (banchShopInfo.getTotalAgent() + banchShopInfo.getTotalVender()));//全部
                } else if (resultBean.getErrcode() == 10014) {
                    startActivity(new Intent(mContext, LoginAty.class));
                    finish();
                } else {
                    ToastUtils.show(mContext, resultBean.getErrmsg());
                }
                dismissProgressDialog();
            }

            @Override
            public void onFailure() {
                // A failed request only dismisses the dialog; the labels stay as they were and no
                // message is shown.
                dismissProgressDialog();
            }
        });
    }


}

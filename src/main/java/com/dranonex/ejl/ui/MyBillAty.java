/*
 * Shows the bill screen, with three BillFrag pages of types 1, 2 and 3 in a LazyViewPager tied to
 * a tab strip, plus a back button and a filter button. A filter click branches on the bill tab
 * stored in UserPrefs. Tab 1 fetches filter categories from the server and offers them in a
 * single-choice dialog, tab 2 offers three fixed choices, and tab 3 only shows a toast. The chosen
 * category is posted as a MyBillEven on the default EventBus. The activity stays registered on
 * that bus from onCreate to onDestroy, and in that time it also receives MyBillTabEven to hide the
 * filter button on tab 3.
 */
package com.dranonex.ejl.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.dranonex.ejl.R;
import com.dranonex.ejl.adapter.MyFragmentPagerAdapter;
import com.dranonex.ejl.base.BaseActivity;
import com.dranonex.ejl.bean.MyBillEven;
import com.dranonex.ejl.bean.MyBillTabEven;
import com.dranonex.ejl.bean.ShaniXuanBean;
import com.dranonex.ejl.ui.frag.BillFrag;
import com.dranonex.ejl.utils.ToastUtils;
import com.dranonex.ejl.utils.UserPrefs;
import com.dranonex.ejl.widget.LazyViewPager;
import com.dranonex.ejl.widget.PagerSlidingTabStrip;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 我的账单
 */
public class MyBillAty extends BaseActivity {
    @Bind(R.id.iv_bill_ad_back)
    ImageView iv_bill_ad_back;
    @Bind(R.id.tv_shanxuan)
    TextView textshaixuan;

    @Bind(R.id.psts_system_ad_top)
    PagerSlidingTabStrip pstsSystemAdTop;
    @Bind(R.id.vpager_system_ad_content)
    LazyViewPager vpagerSystemAdContent;
    /**
     * The page order matches tabTitles by index, so page 0 is titled 交易明细 and carries type 1.
     */
    List<Fragment> fragments;
    String[] tabTitles = {"交易明细", "分润明细", "结算记录"};

    /*
    1 交易明细
    2 分润明细
    3 结算记录
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets onEvent receive MyBillTabEven. It must be paired with the unregister
        // in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Storing 1 again makes the next visit's filter behaviour start from the first tab,
        // matching setCurrentItem(0).
        UserPrefs.setBillTab(mContext, 1);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(MyBillTabEven event) {
        // Id 3 is the settlement tab, which has no filter, so the button is hidden there. Any
        // other id shows it again.
        if (event.getId() == 3) {
            textshaixuan.setVisibility(View.GONE);
        } else {
            textshaixuan.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_bill_layout;
    }

    @Override
    public void doMainUI() {
        // Index i holds type i+1. Adding or reordering pages means keeping tabTitles in step.
        fragments = new ArrayList<>();
        fragments.add(newBillFragment(1));
        fragments.add(newBillFragment(2));
        fragments.add(newBillFragment(3));
//        2. 适配器
        vpagerSystemAdContent.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments, tabTitles));
        vpagerSystemAdContent.setCurrentItem(0);
        vpagerSystemAdContent.setOffscreenPageLimit(0);
//        3. 绑定：PagerSlidingTabStrip和ViewPager绑定
        pstsSystemAdTop.setViewPager(vpagerSystemAdContent);
        // The activity itself is the listener, and onClick tells the two views apart by id.
        iv_bill_ad_back.setOnClickListener(this);
        textshaixuan.setOnClickListener(this);

    }

    /**
     * Puts the page type into the fragment's arguments under the key "type".
     */
    private BillFrag newBillFragment(int id) {
        BillFrag fragment = new BillFrag();
        Bundle args = new Bundle();
        args.putInt("type", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_bill_ad_back:
                finish();
                break;
            case R.id.tv_shanxuan:
                // The stored tab is read again on each check. A value other than 1, 2 or 3 leaves
                // the click with no effect.
                if (UserPrefs.getBillTab(mContext) == 1) {
                    requestFilterList();    //筛选明细
                } else if (UserPrefs.getBillTab(mContext) == 2) {
                    showCategoryDialog();
                }
                if (UserPrefs.getBillTab(mContext) == 3) {
                    ToastUtils.showToast(mContext, "结算不支持筛选");
                }
                break;
        }
    }


    private void requestFilterList() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", UserPrefs.getToken(mContext));
        // The token is the only request parameter. The response is parsed as a JSON array of
        // ShaniXuanBean.
        asynGetData("http://app.example:8080/platform-web-api/profit/wallet_detail_filter", map, new DataCallback() {
            @Override
            public void onSuccess(JsonElement obj) {
                final List<ShaniXuanBean> lists = new Gson().fromJson(obj, new TypeToken<List<ShaniXuanBean>>() {
                }.getType());
                // The dialog items use the same indexes as lists, so the tapped position maps
                // straight back to its bean.
                String[] strs = new String[lists.size()];
                for (int i = 0; i < lists.size(); i++) {
                    strs[i] = lists.get(i).getName();
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(MyBillAty.this);
                // Item 0 is only shown as preselected; nothing is posted until the user taps an
                // item.
                builder.setSingleChoiceItems(strs, 0,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // For example, tapping the second name posts the categoryId of
                                // lists.get(1).
                                int categoryID = lists.get(which).getCategoryId();
                                EventBus.getDefault().post(new MyBillEven(categoryID));
                                dialog.dismiss();
                            }
                        }
                );
                builder.create().show();
            }
        });
    }

    private void showCategoryDialog() {
        final String[] strs = {"全部", "代理分润", "分享分润"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setSingleChoiceItems(strs, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Maps each position to a category: 全部 gives -1, 代理分润 gives 1 and 分享分润 gives 2. So
                // tapping position 2 posts MyBillEven(2).
                if (which == 0) {
                    EventBus.getDefault().post(new MyBillEven(-1));
                } else if (which == 1) {
                    EventBus.getDefault().post(new MyBillEven(1));
                } else if (which == 2) {
                    EventBus.getDefault().post(new MyBillEven(2));
                }
                // Dismissing after the post means a single tap both applies the filter and closes
                // the dialog.
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

}

/*
 * Shows one shop's products in three grids and lets the user refresh, load more, call the shop or
 * save it as a favorite. initViews3 reads the shop id and title from the launching intent. It
 * wires three adapters to three lists that persist for the whole screen and starts loading page 0.
 * loadProducts posts the shop id and page number. On success it appends the reply's three product
 * groups to those lists and hides any section that is still empty. The same method also records
 * the current page and the shop's phone number, which later clicks use.
 */
package com.dranonex.ejl.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.dranonex.ejl.R;
import com.dranonex.ejl.adapter.FactoryProductAdapter;
import com.dranonex.ejl.base.BaseActivity;
import com.dranonex.ejl.bean.NetResultBean;
import com.dranonex.ejl.bean.ProductInfo;
import com.dranonex.ejl.bean.ProductListInfo;
import com.dranonex.ejl.callback.HttpCallback;
import com.dranonex.ejl.utils.DialUtils;
import com.dranonex.ejl.utils.HttpUtils2;
import com.dranonex.ejl.utils.UserUtils;
import com.dranonex.ejl.utils.ToastUtils;
import com.dranonex.ejl.widget.GridViewForScrollView;
import com.dranonex.ejl.widget.SwipeRefreshLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 旗舰店
 */
public class FactoryShoppAty extends BaseActivity {
    @Bind(R.id.iv_flagshishop_left)
    ImageView back; // 返回
    @Bind(R.id.gridViewForScrollView1)
    GridViewForScrollView gridViewForScrollView1;
    @Bind(R.id.gridViewForScrollView2)
    GridViewForScrollView gridViewForScrollView2;
    @Bind(R.id.gridViewForScrollView3)
    GridViewForScrollView gridViewForScrollView3;
    /**
     * Each list is handed to one adapter in initViews3 and never reassigned. Changing a list and
     * calling notifyDataSetChanged is how the grids update.
     */
    private List<ProductInfo> list1, list2, list3;

    @Bind(R.id.lv_gr1)
    LinearLayout lv_gr1;
    @Bind(R.id.lv_gr2)
    LinearLayout lv_gr2;
    @Bind(R.id.lv_gr3)
    LinearLayout lv_gr3;

    private FactoryProductAdapter adapter1, adapter2, adapter3;
    /**
     * Read once from the intent extra "shopId" and sent with both the product request and the
     * favorite request.
     */
    private String shopId;
    /**
     * Last page that loaded with errcode 0. Load-more asks for the page after it.
     */
    private int currentPage = 0;
    @Bind(R.id.swipe_flagshop)
    SwipeRefreshLayout swipe_flagshop;
    @Bind(R.id.im_shopsigns_layout)
    ImageView iv_sign; // 标志图片
    @Bind(R.id.shop_avast)
    ImageView shop_avast; // 图片
    @Bind(R.id.iv_phone)
    ImageView iv_phone;
    @Bind(R.id.iv_collect)
    ImageView iv_collect;
    /**
     * Set from each successful product reply and passed to the dialer when the phone icon is
     * tapped.
     */
    private String phone;

    @Bind(R.id.tv_flagshishop_title)
    TextView tv_Title; // 标题
    @Override
    public int getLayoutId() {
        return R.layout.shop_activity_flagshipshop_layout;
    }

    @Override
    public void initViews3() {
        shopId = getIntent().getStringExtra("shopId");
        String title = getIntent().getStringExtra("title");
        // The title view is left as laid out when no title extra was passed.
        if(!TextUtils.isEmpty(title)) {
            tv_Title.setText(title+"的店铺");
        }
        iv_phone.setOnClickListener(this);
        iv_collect.setOnClickListener(this);
        list1 = new ArrayList<>();
        list2 = new ArrayList<>();
        list3 = new ArrayList<>();
        // All three adapters use the same context, and each is given one of the lists.
        adapter1 = new FactoryProductAdapter(mContext, list1);
        adapter2 = new FactoryProductAdapter(mContext, list2);
        adapter3 = new FactoryProductAdapter(mContext, list3);
        gridViewForScrollView1.setAdapter(adapter1);
        gridViewForScrollView2.setAdapter(adapter2);
        gridViewForScrollView3.setAdapter(adapter3);
        swipe_flagshop.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(int index) {
                // The lists are emptied and the grids redrawn before page 0 is requested.
                // loadProducts only appends, so without this a refresh would show each product
                // twice.
                list1.clear();
                list2.clear();
                list3.clear();
                adapter1.notifyDataSetChanged();
                adapter2.notifyDataSetChanged();
                adapter3.notifyDataSetChanged();
                loadProducts(0);
            }

            @Override
            public void onLoadMore(int index) {
                // Example: after pages 0 and 1 load, currentPage is 1 and this asks for page 2. If
                // that request fails, currentPage stays 1, so the next pull retries page 2.
                loadProducts(currentPage + 1);
            }
        });
        // First load on entry, with empty lists.
        loadProducts(0);
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_flagshishop_left: // 返回
                finish();
                break;
            case R.id.iv_phone:
                DialUtils.callPhone(mContext, phone);
                break;
            case R.id.iv_collect: // 收藏店铺
                addFavorite();
                break;
            case R.id.iv_personakMallImg_layout: // 跳转到私人定制列表
                Intent in = new Intent(mContext, IndividualMarketAty.class);
                startActivity(in);
                break;
        }
    }

    /**
     * Posts shopId and page, shows a progress dialog while the request runs, and handles the reply
     * in the callback. Any outcome dismisses the dialog and stops the refresh spinner.
     */
    public void loadProducts(final int page) {
        Map<String, String> map = new HashMap<>();
        map.put("shopId", shopId);
        map.put("page", "" + page);
        HttpUtils2.request(mContext, "http://app.mall.example:8080/shop/product_home", map, new HttpCallback() {
            @Override
            public void onStart() {
                showProgressDialog("正在加载,请稍候...");
            }

            @Override
            public void onSuccess(int statusCode, NetResultBean resultBean) {
                if (resultBean.getErrcode() == 0) {
                    // The reply's data field is parsed as a ProductListInfo that carries the phone
                    // and three product groups.
                    ProductListInfo productListInfo = new Gson().fromJson(resultBean.getData(), new TypeToken<ProductListInfo>() {
                    }.getType());
                    // currentPage advances only here, when errcode is 0.
                    currentPage = page;
                    phone = productListInfo.getPhone();
                    // Results are appended rather than replacing, so later pages add to what
                    // earlier pages showed.
                    list1.addAll(productListInfo.getLatest1());
                    list2.addAll(productListInfo.getLatest7());
                    list3.addAll(productListInfo.getPrevious());

                    adapter1.notifyDataSetChanged();
                    adapter2.notifyDataSetChanged();
                    adapter3.notifyDataSetChanged();
                    // A section's wrapper is hidden when its list is empty after the append and
                    // shown otherwise, so a section with no products takes no space.
                    if (list1.size() == 0) {
                        lv_gr1.setVisibility(View.GONE);
                    } else {
                        lv_gr1.setVisibility(View.VISIBLE);
                    }
                    if (list2.size() == 0) {
                        lv_gr2.setVisibility(View.GONE);
                    } else {
                        lv_gr2.setVisibility(View.VISIBLE);
                    }
                    if (list3.size() == 0) {
                        lv_gr3.setVisibility(View.GONE);
                    } else {
                        lv_gr3.setVisibility(View.VISIBLE);
                    }
                } else if (resultBean.getErrcode() == 10014) {
                    // For errcode 10014 the login screen opens and this screen closes.
                    startActivity(new Intent(mContext, LoginAty.class));
                    finish();
                } else {
                    ToastUtils.showToast(mContext, resultBean.getErrmsg());
                }
                // The spinner is stopped here for every errcode, not only on success.
                if (swipe_flagshop.isRefreshing()) {
                    swipe_flagshop.setRefreshing(false);
                }
                dismissProgressDialog();
            }

            @Override
            public void onFailure() {
                // A transport failure leaves the lists and currentPage unchanged.
                if (swipe_flagshop.isRefreshing()) {
                    swipe_flagshop.setRefreshing(false);
                }
                dismissProgressDialog();
            }
        });
    }

    /**
     * 收藏
     */
    public void addFavorite() {
        // With no stored token the user is sent to log in and this screen closes without any
        // request being made.
        String token = UserUtils.getToken(mContext);
        if (TextUtils.isEmpty(token)) {
            startActivity(new Intent(mContext, LoginAty.class));
            finish();
            return;
        }
        Map<String, String> map = new HashMap<>();
        // Both values are turned into strings by concatenation before they go into the request
        // map.
        map.put("shopId", "" + shopId);
        map.put("token", "" + token);
        HttpUtils2.request(mContext, "http://app.mall.example:8080/user/favorite_add", map, new HttpCallback() {
            @Override
            public void onStart() {
                showProgressDialog("正在加载,请稍候...");
            }

            @Override
            public void onSuccess(int statusCode, NetResultBean resultBean) {
                // Only the toast reports success; no field or view on this screen changes.
                if (resultBean.getErrcode() == 0) {
                    ToastUtils.showToast(mContext, "收藏成功");
                } else if (resultBean.getErrcode() == 10014) {
                    startActivity(new Intent(mContext, LoginAty.class));
                    finish();
                } else {
                    ToastUtils.showToast(mContext, resultBean.getErrmsg());
                }
                dismissProgressDialog();
            }

            @Override
            public void onFailure() {
                dismissProgressDialog();
            }
        });
    }

}

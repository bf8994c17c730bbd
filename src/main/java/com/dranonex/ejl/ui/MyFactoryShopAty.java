/*
 * Shows one shop's page: its sign image, avatar, name and phone, plus two product grids filled
 * from the product_home endpoint. initViews3 reads shopId and an optional title from the intent
 * and gives each grid its own adapter over a list this class owns. It then requests page 0 and
 * wires pull-to-refresh to page 0 and load-more to the page after currentPage. loadProducts'
 * callback clears the lists only when the server returns page 0, and otherwise appends to them. It
 * then refreshes both adapters, the header views and each grid section's visibility. Error codes
 * either open LoginAty or close the screen.
 */
package com.dranonex.ejl.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;

import com.dranonex.ejl.R;
import com.dranonex.ejl.adapter.FactoryProductAdapter;
import com.dranonex.ejl.base.BaseActivity;
import com.dranonex.ejl.bean.NetResultBean;
import com.dranonex.ejl.bean.ProductInfo;
import com.dranonex.ejl.bean.ProductListInfo;
import com.dranonex.ejl.callback.HttpCallback;
import com.dranonex.ejl.utils.HttpUtils2;
import com.dranonex.ejl.utils.ImageLoader;
import com.dranonex.ejl.utils.TextViewUtils;
import com.dranonex.ejl.utils.ToastUtils;
import com.dranonex.ejl.utils.UserUtils;
import com.dranonex.ejl.widget.GridViewForScrollView;
import com.dranonex.ejl.widget.SwipeRefreshLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyFactoryShopAty extends BaseActivity {
    @Bind(R.id.swipe_my_flagshishop)
    SwipeRefreshLayout swipe;
    @Bind(R.id.iv_my_flagshishop_left)
    ImageView back;
    @Bind(R.id.im_my_flagshishop_layout)
    ImageView iv_sign;
    @Bind(R.id.myGridview1)
    GridViewForScrollView gridview1;
    @Bind(R.id.myGridview2)
    GridViewForScrollView gridview2;
    @Bind(R.id.tv_my_flagshishop_title)
    TextView tv_Title;
    @Bind(R.id.shop_avast)
    ImageView shop_avast;
    @Bind(R.id.shop_name)
    TextView shop_name;
    @Bind(R.id.shop_phone)
    TextView shop_phone;
    @Bind(R.id.lv_myGrid_1)
    LinearLayout lv_myGrid_1;
    @Bind(R.id.lv_myGrid_2)
    LinearLayout lv_myGrid_2;
    @Bind(R.id.scrollView)
    ScrollView scrollView;
    /**
     * Each adapter wraps the list below it, so loadProducts changes the lists in place and calls
     * notifyDataSetChanged instead of replacing them.
     */
    private FactoryProductAdapter latest1Adapter;
    private FactoryProductAdapter latest7Adapter;
    private List<ProductInfo> latest1List;
    private List<ProductInfo> latest7List;

    /**
     * Last page number the server reported; load-more asks for currentPage + 1.
     */
    private int currentPage = 0;
    /**
     * Static, so one value is shared across instances; initViews3 overwrites it each time this
     * screen opens.
     */
    public static String shopId;

    @Override
    public int getLayoutId() {
        return R.layout.shop_activity_my_flagshipshop_layout;
    }

    @Override
    public void initViews3() {
        // If the extra is missing, shopId is null, and String.valueOf in loadProducts then sends
        // the text "null".
        shopId = getIntent().getStringExtra("shopId");
        String title = getIntent().getStringExtra("title");
        if (title != null) {
            tv_Title.setText(title);
        }

        latest1List = new ArrayList<>();
        latest7List = new ArrayList<>();
        latest1Adapter = new FactoryProductAdapter(mContext, latest1List);
        latest7Adapter = new FactoryProductAdapter(mContext, latest7List);

        gridview1.setAdapter(latest1Adapter);
        gridview2.setAdapter(latest7Adapter);

        loadProducts(0);

        back.setOnClickListener(this);
        // The index this SwipeRefreshLayout passes is ignored. Refresh always restarts at page 0,
        // which the callback treats as a full replace. For example, with page 2 loaded, load-more
        // requests page 3, while a pull-down requests page 0 and clears both lists.
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(int index) {
                loadProducts(0);
            }

            @Override
            public void onLoadMore(int index) {
                loadProducts(currentPage + 1);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_my_flagshishop_left://返回
                finish();
                break;
            case R.id.iv_personakMallImg_layout:
                Intent in = new Intent(mContext, IndividualMarketAty.class);
                startActivity(in);
                break;
        }
    }

    public void loadProducts(int page) {
        Map<String, String> map = new HashMap<>();
        map.put("shopId", String.valueOf(shopId));
        map.put("page", String.valueOf(page));
        map.put("token", UserUtils.getToken(mContext));
        String url = "http://app.mall-api.example:8080/shop/product_home";

        HttpUtils2.request(mContext, url, map,
                new HttpCallback() {
                    @Override
                    public void onStart() {
                        showProgressDialog("正在加载,请稍候...");
                    }

                    @Override
                    public void onSuccess(int statusCode, NetResultBean resultBean) {
                        // The refresh indicator stops before the errcode is checked, so it does
                        // not keep spinning after an error branch finishes the activity.
                        if (swipe.isRefreshing()) {
                            swipe.setRefreshing(false);
                        }
                        if (resultBean.getErrcode() == 0) {
                            ProductListInfo productListInfo = new Gson().fromJson(resultBean.getData(), new TypeToken<ProductListInfo>() {}.getType());
                            // currentPage comes from the response rather than the requested page,
                            // so the next load-more builds on what the server returned.
                            currentPage = productListInfo.getPage();
                            // Page 0 means a fresh load: both lists are cleared before new items
                            // are added, so a refresh replaces the grids instead of duplicating
                            // them.
                            if (productListInfo.getPage() == 0) {
                                latest1List.clear();
                                latest7List.clear();
                            }

                            // Either list may be null in the response; a null leaves that grid's
                            // current items unchanged.
                            if (productListInfo.getLatest1() != null) {
                                latest1List.addAll(productListInfo.getLatest1());
                            }

                            if (productListInfo.getLatest7() != null) {
                                latest7List.addAll(productListInfo.getLatest7());
                            }

                            latest1Adapter.notifyDataSetChanged();
                            latest7Adapter.notifyDataSetChanged();

                            if (productListInfo.getBrand() != null) {
                                ImageLoader.loadImage(mContext, iv_sign, productListInfo.getBrand());
                            }
                            if (productListInfo.getAvatar() != null) {
                                ImageLoader.loadCircleImage(mContext, shop_avast, productListInfo.getAvatar());
                            }
                            TextViewUtils.setTextWithHint(shop_name, productListInfo.getShopName(), "店铺名称：");
                            TextViewUtils.setTextWithHint(shop_phone, productListInfo.getPhone(), "手机号码：");

                            // Each grid's wrapping layout is hidden while its list is empty and
                            // shown once it has items.
                            if (latest1List.size() == 0) {
                                lv_myGrid_1.setVisibility(View.GONE);
                            } else {
                                lv_myGrid_1.setVisibility(View.VISIBLE);
                            }
                            if (latest7List.size() == 0) {
                                lv_myGrid_2.setVisibility(View.GONE);
                            } else {
                                lv_myGrid_2.setVisibility(View.VISIBLE);
                            }

                        } else if (resultBean.getErrcode() == 10014) {
                            // errcode 10014 opens LoginAty with a plain startActivity and closes
                            // this screen.
                            startActivity(new Intent(mContext, LoginAty.class));
                            finish();
                        } else {
                            // Any other errcode shows the server message, writes label-only
                            // placeholder texts and closes the screen.
                            ToastUtils.showToast(mContext, resultBean.getErrmsg());
                            shop_name.setText("店铺名称：暂无店铺");
                            shop_phone.setText("手机号码：");
                            finish();
                        }
                        dismissProgressDialog();
                    }

                    @Override
                    public void onFailure() {
                        // A transport failure also stops the indicator, closes the dialog and
                        // finishes the screen before the toast is shown.
                        if (swipe.isRefreshing()) {
                            swipe.setRefreshing(false);
                        }
                        dismissProgressDialog();
                        finish();
                        ToastUtils.showToast(mContext, "服务器偷懒了，请联系客服");
                    }

                }
        );
    }
}

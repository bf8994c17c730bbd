/*
 * Shows a product list for a keyword, a category or a recommended set, and lets the user re-sort
 * it, search again, page through it and switch between one and two columns. initViews3 reads the
 * launch extras, builds the RecyclerView and its adapter, and starts the first load. The radio
 * buttons, the search button and the refresh and load-more callbacks all call loadList again with
 * the current tab and a page. loadList picks one of three endpoints, or loadUpgradeList in
 * recommended mode, and its callbacks fill productList, which the adapter shows, keeping
 * currentPage as the server reports it.
 */
package com.dranonex.ejl.ui;

import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.dranonex.ejl.R;
import com.dranonex.ejl.adapter.SearchResultAdp;
import com.dranonex.ejl.base.BaseActivity;
import com.dranonex.ejl.base.ItemClickListener;
import com.dranonex.ejl.bean.BasePageListBean;
import com.dranonex.ejl.bean.NetResultBean;
import com.dranonex.ejl.bean.ProductInfo;
import com.dranonex.ejl.bean.UpgreadeBean;
import com.dranonex.ejl.callback.HttpCallback;
import com.dranonex.ejl.utils.HttpUtils2;
import com.dranonex.ejl.utils.PageListParser;
import com.dranonex.ejl.utils.UserUtils;
import com.dranonex.ejl.utils.ToastUtils;
import com.dranonex.ejl.widget.SwipeRefreshLayout;
import com.dranonex.ejl.widget.DividerItemDecoration;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: 搜索结果界面
 */

public class SearchResultAty extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    @Bind(R.id.iv_shop_search_result_back)
    ImageView ivShopSearchResultBack;
    @Bind(R.id.rg_search_result_group)
    RadioGroup rgSearchResultGroup;
    @Bind(R.id.rb_search_result_default)
    RadioButton rbSearchResultDefault;
    @Bind(R.id.rb_search_result_sellnum)
    RadioButton rbSearchResultSellnum;
    @Bind(R.id.rb_search_result_price)
    RadioButton rbSearchResultPrice;
    @Bind(R.id.rb_search_result_lastdate)
    RadioButton rbSearchResultLastdate;
    @Bind(R.id.rb_search_result_money)
    RadioButton rbSearchResultMoney;
    @Bind(R.id.gv_search_result_list)
    RecyclerView rvSearchResultList;
    @Bind(R.id.title)
    TextView tx_title;
    @Bind(R.id.swipe_search_result_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.iv_shop_search_result_list)
    ImageView ivLine;
    @Bind(R.id.edit_search_view_txt)
    EditText editSearchViewTxt;
    @Bind(R.id.btn_search_view_ok)
    Button btnSearchViewOk;

    private String title;
    /**
     * Search term from the launch extras. When it is empty the category endpoints are used,
     * otherwise the search endpoint; the search button overwrites it with the box text minus its
     * spaces.
     */
    private String keyWords;
    private int categoryId;
    private int subcategoryId;
    private SearchResultAdp adapter;
    private List<ProductInfo> productList;
    /**
     * Page number the server last reported in loadList. Load-more asks for the next page, and a
     * response with page 0 replaces productList instead of adding to it.
     */
    private int currentPage;
    /**
     * Sort key set in onCheckedChanged from the checked radio button, 0 to 4. The value 0 is never
     * sent to the server.
     */
    private int tab;
    /**
     * Set from the isTuijian extra; while true, loadList goes to loadUpgradeList. Only the search
     * button clears it, and nothing sets it back to true.
     */
    private boolean isRecommend;
    /**
     * Set from the big extra; for loads without a keyword it selects the subcategoryProduct
     * endpoint, and it also selects the four-argument adapter constructor.
     */
    private boolean isBig;

    //显示效果，1为列表模式（一列），2为网格模式（两列）
    private int layoutMode = 1;

    @Override
    public int getLayoutId() {
        return R.layout.shop_frag_search_result_layout;
    }

    @Override
    public void initViews3() {

        title = getIntent().getStringExtra("title");
        keyWords = getIntent().getStringExtra("keyWords");
        categoryId = getIntent().getIntExtra("categoryId", 0);
        subcategoryId = getIntent().getIntExtra("subcategoryId", 0);
        isRecommend = getIntent().getBooleanExtra("isTuijian", false);
        isBig = getIntent().getBooleanExtra("big", false);

        // In recommended mode the sort tabs are hidden, so the user cannot change tab.
        if (isRecommend) {
            //显示推荐的进货单
            rgSearchResultGroup.setVisibility(View.GONE);

            loadList(0, 0);
        } else {
            // The default button is checked before the listener is attached below, so this does
            // not call onCheckedChanged; only the loadList call that follows fetches the first
            // page.
            rbSearchResultDefault.setChecked(true);

            loadList(tab, 0);
        }

        tx_title.setText(title);
        rgSearchResultGroup.setOnCheckedChangeListener(SearchResultAty.this);
        ivShopSearchResultBack.setOnClickListener(this);
        ivLine.setOnClickListener(this);
        btnSearchViewOk.setOnClickListener(this);

        // productList is passed to the adapter, and the load callbacks clear or fill this list and
        // then call notifyDataSetChanged.
        productList = new ArrayList<>();

        if (isBig) {
            adapter = new SearchResultAdp(mContext, productList, 1, true);
        } else {
            adapter = new SearchResultAdp(mContext, productList, 1);
        }

        rvSearchResultList.setAdapter(adapter);
        rvSearchResultList.addOnItemTouchListener(new ItemClickListener(SearchResultAty.this, new ItemClickListener.ItemClickCallback() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes adapter.getDataList(), so the shop and product ids come from
                // the item the adapter now holds; finish() then closes the result screen.
                startActivity(new Intent(mContext, ProductDetailAty.class).putExtra("shopId", ((ProductInfo) adapter.getDataList().get(position)).getShopId()).
                        putExtra("productId", ((ProductInfo) adapter.getDataList().get(position)).getProductId()));
                finish();
            }
        }));

        rvSearchResultList.setItemAnimator(new DefaultItemAnimator());

        // Starts in one-column list mode to match layoutMode 1; onClick swaps this manager for a
        // two-column GridLayoutManager and back.
        LinearLayoutManager llManager = new LinearLayoutManager(this);
        llManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvSearchResultList.setLayoutManager(llManager);

        rvSearchResultList.addItemDecoration(new DividerItemDecoration(this, 1));

        rvSearchResultList.addItemDecoration(new DividerItemDecoration(this, 0));

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(int index) {
                // Refresh asks for page 0 with the current tab, and that response replaces
                // productList; load-more asks for currentPage + 1 and appends what comes back.
                loadList(tab, 0);
            }

            @Override
            public void onLoadMore(int index) {
                loadList(tab, currentPage + 1);
            }
        });
    }

    /**
     * 获取产品列表
     */
    private void loadList(int tab, int page, boolean... isSearchWord) {

        // Recommended mode ignores both tab and page.
        if (isRecommend) {//获取推荐的进货单产品列表
            loadUpgradeList();
        } else {
            String url = "";
            Map<String, String> map = new HashMap<>();
            // Without keyWords the category endpoints are used: subcategoryProduct when isBig is
            // set, list otherwise. A category id of 0 is left out of the query.
            if (TextUtils.isEmpty(keyWords)) {
                if (isBig) {
                    url = "http://app.shop.example:8080/product/subcategoryProduct";
                } else {
                    url = "http://app.shop.example:8080/product/list";
                }

                if (categoryId != 0) {
                    map.put("categoryId", String.valueOf(categoryId));
                }
                if (subcategoryId != 0) {
                    map.put("subcategoryId", String.valueOf(subcategoryId));
                }

                // Spaces are removed from the search box text, so "red  cup" becomes "redcup"; if
                // nothing is left, no name filter is added.
                String temp = editSearchViewTxt.getText().toString().replaceAll(" ","");
                if (!TextUtils.isEmpty(temp)){
                    map.put("name",temp);
                }
            } else {
                // The box text, when it is not empty after its spaces are removed, replaces
                // keyWords as the name parameter. For example, keyWords "tea" with "green tea" in
                // the box sends name=greentea.
                map.put("name", keyWords);
                map.put("brandDistri", String.valueOf(false));
                String temp = editSearchViewTxt.getText().toString().replaceAll(" ","");
                if (!TextUtils.isEmpty(temp)){
                    map.put("name",temp);
                }
                if (categoryId != 0) {
                    map.put("categoryId", String.valueOf(categoryId));
                }
                if (subcategoryId != 0) {
                    map.put("subcategoryId", String.valueOf(subcategoryId));
                }
                url = "http://app.shop.example:8080/product/search";
            }

            // The default sort is sent by leaving tab out; price sort adds tab=2. page is sent on
            // every call, 0 included.
            if (tab != 0) {
                map.put("tab", String.valueOf(tab));
            }
            map.put("page", String.valueOf(page));

            HttpUtils2.request(mContext, url, map, new HttpCallback() {
                @Override
                public void onStart() {
                    showProgressDialog("正在获取数据，请稍候...");
                }

                @Override
                public void onResult(int statusCode, NetResultBean resultBean) {

                    if (resultBean.getErrcode() == 0) {

                        BasePageListBean pageListBean = PageListParser.parseBasePageList(resultBean.getData());
                        // currentPage takes the page the server reports, not the page that was
                        // asked for, so the next load-more continues from the server's number.
                        currentPage = pageListBean.getPage();
                        List<ProductInfo> lists = new Gson().fromJson(pageListBean.getList(), new TypeToken<List<ProductInfo>>() {
                        }.getType());
                        // A page-0 response replaces the list and other pages append to it. A null
                        // or empty list adds nothing, but the adapter is still told to refresh.
                        if (currentPage == 0) {
                            productList.clear();
                        }
                        if (lists == null || lists.size() == 0) {
                        } else {
                            productList.addAll(lists);
                        }
                        adapter.notifyDataSetChanged();

                    } else if (resultBean.getErrcode() == 10014) {
                        // Error code 10014 sends the user to LoginAty and closes this screen.
                        startActivity(new Intent(mContext, LoginAty.class));
                        finish();
                    } else {
                        ToastUtils.showToast(mContext, resultBean.getErrmsg());
                    }

                    // The refresh indicator and the progress dialog are cleared after every
                    // result, whether or not it succeeded.
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    dismissProgressDialog();
                }

                @Override
                public void onError() {
                    // On a network error productList is left as it was; only the indicators are
                    // cleared.
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    dismissProgressDialog();
                }
            });
        }
    }

    /**
     * 获取推荐的进货单产品列表
     */
    private void loadUpgradeList() {
        Map<String, String> map = new HashMap<>();

        // Without a stored token the user is sent to login and no request is made.
        if (TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            startActivity(new Intent(mContext, LoginAty.class));
            finish();
        } else {

            map.put("token", UserUtils.getToken(mContext));

            // No page parameter is sent, so every call fetches the whole recommended list.
            HttpUtils2.request(mContext, "http://app.shop.example:8080/shop/my_upgrade", map, new HttpCallback() {
                @Override
                public void onStart() {
                    showProgressDialog("正在获取数据，请稍候...");
                }

                @Override
                public void onResult(int statusCode, NetResultBean resultBean) {

                    if (resultBean.getErrcode() == 0) {

                        UpgreadeBean upgreadeBean = new Gson().fromJson(resultBean.getData(), new TypeToken<UpgreadeBean>() {
                        }.getType());

                        List<UpgreadeBean.ShopProductBean> shopProductBeanList = upgreadeBean.getShopProduct();

                        List<ProductInfo> uList = new ArrayList<ProductInfo>();

                        // Each shop product is copied into a ProductInfo so the shared adapter can
                        // show it, with jurisdiction set to 0 on every one.
                        for (UpgreadeBean.ShopProductBean bean : shopProductBeanList) {
                            ProductInfo info = new ProductInfo();

                            info.setShopId(bean.getShop());
                            info.setProductId(bean.getProduct());
                            info.setPrice(bean.getPrice());
                            info.setTitle(bean.getName());
                            info.setSelling(bean.isSelling());
                            info.setCommision(bean.getCommission());
                            info.setImgUrl(bean.getAvatar());
                            info.setStockNum(bean.getStock());
                            info.setJurisdiction(0);
                            uList.add(info);
                        }

                        // This path never updates currentPage, so in recommended mode it stays 0
                        // and each response replaces the list instead of adding to it.
                        if (currentPage == 0) {
                            productList.clear();
                        }
                        if (uList == null || uList.size() == 0) {
                        } else {
                            productList.addAll(uList);
                        }

                        adapter.notifyDataSetChanged();

                    } else if (resultBean.getErrcode() == 10014) {
                        startActivity(new Intent(mContext, LoginAty.class));
                        finish();
                    } else {
                        ToastUtils.showToast(mContext, resultBean.getErrmsg());
                    }

                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    dismissProgressDialog();
                }

                @Override
                public void onError() {
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    dismissProgressDialog();
                }
            });
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_shop_search_result_back:
                finish();
                break;
            case R.id.iv_shop_search_result_list:
                //两种显示效果的切换：1为列表模式（一列），2为网格模式（两列）
                if (layoutMode == 1) {
                    // The mode value, the icon, the adapter's tab type and the layout manager
                    // change together; the adapter gets the same value, 1 or 2, before the manager
                    // is swapped.
                    layoutMode = 2;
                    ivLine.setImageResource(R.drawable.ico_list_grid);
                    adapter.setTabType(2);
                    rvSearchResultList.setLayoutManager(new GridLayoutManager(this, 2));
                } else {
                    layoutMode = 1;
                    ivLine.setImageResource(R.drawable.ico_list_line);
                    LinearLayoutManager llManager = new LinearLayoutManager(this);
                    llManager.setOrientation(LinearLayoutManager.VERTICAL);
                    adapter.setTabType(1);
                    rvSearchResultList.setLayoutManager(llManager);
                }
                break;
            case R.id.btn_search_view_ok:
                // Searching leaves recommended mode for good and makes the typed text, spaces
                // removed, the new keyWords. If the box is empty, the next load goes to the
                // category endpoints.
                isRecommend = false;
                keyWords = editSearchViewTxt.getText().toString().replaceAll(" ","");
                loadList(tab, 0,true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // An id not listed here leaves tab unchanged. Every call reloads page 0, so the list
        // starts over under the chosen sort.
        switch (checkedId) {
            case R.id.rb_search_result_default:
                tab = 0;
                break;
            case R.id.rb_search_result_sellnum:
                tab = 1;
                break;
            case R.id.rb_search_result_price:
                tab = 2;
                break;
            case R.id.rb_search_result_lastdate:
                tab = 3;
                break;
            case R.id.rb_search_result_money:
                tab = 4;
                break;
        }
        loadList(tab, 0);
    }
}

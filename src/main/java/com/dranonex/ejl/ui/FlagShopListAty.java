/*
 * Shows a paged list of flagship shops for one category, with a grid of top shops as a header
 * above the list. The category id and title come from the launching intent, and onNewIntent
 * reloads both when the activity is reused. Pull-to-refresh asks for page 0 and load-more for
 * currentPage+1; loadPage's callback fills the shared shops and topShops lists that the two
 * adapters were built on, and stops whichever spinner is running. Tapping a grid cell or a list
 * row opens FlagshipAty with that shop's id.
 */
package com.dranonex.ejl.ui;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dranonex.ejl.R;
import com.dranonex.ejl.adapter.FlagShopListHeadAdp;
import com.dranonex.ejl.adapter.ShopListAdapter;
import com.dranonex.ejl.base.BaseActivity;
import com.dranonex.ejl.base.BaseRecyclerAdapter;
import com.dranonex.ejl.bean.FlagListBean;
import com.dranonex.ejl.bean.FlagShopListBean;
import com.dranonex.ejl.bean.FlagShopListTopBean;
import com.dranonex.ejl.utils.SwipeUtils;
import com.dranonex.ejl.widget.DividerItemDecoration;
import com.dranonex.ejl.widget.EmptyRecyclerView;
import com.dranonex.ejl.widget.GridViewForScrollView;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlagShopListAty extends BaseActivity{


    @Bind(R.id.swipe_target)
    EmptyRecyclerView swipeTarget;
    @Bind(R.id.swipe_load_layout)
    SwipeToLoadLayout swipeLoadLayout;
    @Bind(R.id.iv_flag_shop_list_back)
    ImageView ivFlagShopListBack;
    @Bind(R.id.tv_flag_shop_list_title)
    TextView tvFlagShopListTitle;
    List<FlagShopListBean> shops;
    private int categoryId;
    /**
     * Page number last reported by the server, not the page asked for; load-more builds on it.
     */
    private int currentPage;
    ShopListAdapter shopAdapter;
    FlagShopListHeadAdp headAdapter;
    List<FlagShopListTopBean> topShops;

    @Override
    public int getLayoutId() {
        return R.layout.activity_flag_shop_list_aty;
    }

    @Override
    public void doMainUI() {
        SwipeUtils.init(swipeLoadLayout,getLayoutInflater());

        // Header holding the top-shop grid; it is added to shopAdapter as a header before the
        // adapter is set on the list.
        View headView = getLayoutInflater().inflate(R.layout.include_flag_shop_head_layout,null);
        GridViewForScrollView gridView = (GridViewForScrollView)headView.findViewById(R.id.gv_flag_shop_head);


        ivFlagShopListBack.setOnClickListener(this);

        // shops and topShops are created once and handed to the adapters, so later loads change
        // these same lists in place with clear and addAll rather than replacing them.
        shops = new ArrayList<>();
        shopAdapter = new ShopListAdapter(shops);

        topShops = new ArrayList<>();
        headAdapter = new FlagShopListHeadAdp(this, topShops);

        gridView.setAdapter(headAdapter);

        swipeTarget.setLayoutManager(new LinearLayoutManager(this));
        swipeTarget.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL_LIST));
        shopAdapter.addHeaderView(headView);
        swipeTarget.setAdapter(shopAdapter);

        swipeLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadPage(0);
            }
        });

        swipeLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadPage(currentPage+1);
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                startActivity(new Intent(mContext,FlagshipAty.class).putExtra("shopId",topShops.get(position).getShopId()));
            }});

        shopAdapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                startActivity(new Intent(mContext,FlagshipAty.class).putExtra("shopId",shops.get(position).getShopId()));

            }
        });

        tvFlagShopListTitle.setText(getIntent().getStringExtra("title"));
        // Defaults to 0 when the intent carries no categoryId.
        categoryId = getIntent().getIntExtra("categoryId",0);

        loadPage(0);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent, so the title and category below come
        // from it rather than from the first launch.
        setIntent(intent);
        tvFlagShopListTitle.setText(getIntent().getStringExtra("title"));
        categoryId = getIntent().getIntExtra("categoryId",0);

        loadPage(0);
    }

    private void loadPage(final int page) {
        Map<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(page));
        map.put("categoryId",String.valueOf(categoryId));

        asynGetData("http://api.example:8080/platform-web-api/flagshipStore/zone", map, new DataCallback() {
            @Override
            public void onSuccess(JsonElement json) {
                FlagListBean listBean = new Gson().fromJson(json, new TypeToken<FlagListBean>(){}.getType());
                // Example: after page 2 has loaded, load-more asks for page 3; if the reply
                // reports page 3, its rows are appended and currentPage becomes 3.
                currentPage = listBean.getPage();
                // A reply for page 0 starts over: the old rows and the top-shop header are
                // replaced, so a refresh and a new intent both reset the screen. Later pages only
                // append rows and leave the header alone.
                if (listBean.getPage()==0) {//第一页
                    shops.clear();
                    topShops.clear();
                    topShops.addAll(listBean.getFlagshipStoreList());
                    headAdapter.notifyDataSetChanged();
                }
                // A null or empty picture list adds nothing, but the adapter is still notified.
                if (listBean.getPictureList()!=null&&listBean.getPictureList().size()!=0) {
                    shops.addAll(listBean.getPictureList());
                }
                shopAdapter.notifyDataSetChanged();

                // Both spinners are checked because either a refresh or a load-more may have
                // started this request.
                if (swipeLoadLayout.isRefreshing()) {
                    swipeLoadLayout.setRefreshing(false);
                }
                if (swipeLoadLayout.isLoadingMore()) {
                    swipeLoadLayout.setLoadingMore(false);
                }
            }

            @Override
            public void onFailure() {
                // On failure the lists are left as they were; only the spinners are stopped.
                super.onFailure();
                if (swipeLoadLayout.isRefreshing()) {
                    swipeLoadLayout.setRefreshing(false);
                }
                if (swipeLoadLayout.isLoadingMore()) {
                    swipeLoadLayout.setLoadingMore(false);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_flag_shop_list_back:
               finish();
                break;
        }
    }
}

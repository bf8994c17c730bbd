/*
 * Shows a paged list of bill entries for the type given in the fragment arguments, fetched from a
 * wallet-detail endpoint. doMainUI reads the type, posts it as a MyBillTabEven, saves it in prefs,
 * wires the adapter and swipe listeners, and loads page 0. Pull-to-refresh, load-more and
 * MyBillEven category events all go through loadBills. Its callback replaces or extends the shared
 * list, stores the server's page counters and ends whichever spinner is running. Without a saved
 * token, loadBills opens the login screen and finishes the host activity instead.
 */
package com.dranonex.ejl.ui.frag;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.Bind;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dranonex.ejl.R;
import com.dranonex.ejl.adapter.BillAdapter;
import com.dranonex.ejl.base.BaseFragment;
import com.dranonex.ejl.bean.BasePageListBean;
import com.dranonex.ejl.bean.MyBillEven;
import com.dranonex.ejl.bean.MyBillTabEven;
import com.dranonex.ejl.bean.NewBillDetail;
import com.dranonex.ejl.ui.LoginAty;
import com.dranonex.ejl.utils.FullyLinearLayoutManager;
import com.dranonex.ejl.utils.PageListParser;
import com.dranonex.ejl.utils.SpaceItemDecoration;
import com.dranonex.ejl.utils.SwipeUtils;
import com.dranonex.ejl.utils.UserPrefs;
import com.dranonex.ejl.widget.EmptyRecyclerView;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BillFrag extends BaseFragment {

    @Bind(R.id.swipe_target) EmptyRecyclerView recyclerView;
    @Bind(R.id.swipe_load_layout) SwipeToLoadLayout swipeLoadLayout;
    /**
     * Set from the "type" argument in doMainUI; it is sent with every request and handed to the
     * adapter.
     */
    private int type;
    /**
     * Holds the page number the server reported, so load-more asks for currentPage + 1 rather than
     * counting locally.
     */
    int currentPage;             // 当前页数
    int totalPage;        // 总页数
    /**
     * Sent as -1 until a MyBillEven supplies a category.
     */
    private int category=-1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events arrive only during the
        // fragment's lifetime.
        EventBus.getDefault().register(this);
    }

    List<NewBillDetail.ListBean> billList;
    BillAdapter billAdapter;
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(MyBillEven event)
    {
        // Reloads from page 0 with the stored type, so the new category's entries replace the list
        // instead of being appended.
        category=event.getCategory();
        loadBills(type,0);
    }




    @Override
    public int getLayoutId() {
        return R.layout.bill_fragment;
    }

    @Override
    public void doMainUI() {

        SwipeUtils.init(swipeLoadLayout,LayoutInflater.from(mContext));
        type = getArguments().getInt("type");
        EventBus.getDefault().post(new MyBillTabEven(type));
        // The same list instance goes to the adapter; loadBills changes it in place and then
        // notifies the adapter.
        billList=new ArrayList<>();
        UserPrefs.saveBillType(mContext,type);
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        // Turning off change animations makes notifyDataSetChanged rebind items without the
        // cross-fade between old and new content.
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
        recyclerView.getItemAnimator().setChangeDuration(100);
        recyclerView.getItemAnimator().setMoveDuration(100);
        //绑定适配器
        billAdapter= new BillAdapter(billList,mContext,type);
        recyclerView.setLayoutManager(new FullyLinearLayoutManager(mContext));
        recyclerView.addItemDecoration(new SpaceItemDecoration(15, 15));
        recyclerView.setAdapter(billAdapter);
        swipeLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                //刷新
                loadBills(type,0);
            }
        });
        //设置加载监听
        swipeLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener(){


            @Override
            public void onLoadMore() {
                //加载
                loadBills(type,currentPage+1);
            }


        });
        // The first load, also page 0, which the swipe listeners later repeat or extend.
        loadBills(type,0);
    }

    @Override
    public void onClick(View v) {
    }

    public void loadBills(final int type, final int page) {
        Map<String, String> map = new HashMap<>();
        String token =  UserPrefs.getToken(mContext);
        // With no token, no request is sent; the user is sent to login and the host activity
        // closes.
        if (TextUtils.isEmpty(token)) {
            startActivity(new Intent(mContext, LoginAty.class));
            this.getActivity().finish();
            return;
        }
        map.put("token", token);
        map.put("type", String.valueOf(type));
        // Pages start at 0.
        map.put("page", String.valueOf(page));

        map.put("category", String.valueOf(category));
        //每页显示条数
        map.put("pageSize", String.valueOf(10));

        String url = "http://app-server.example:8080/platform-web-api/profit/wallet_detail";
        requestData(url, map, new JsonCallback() {
            @Override
            public void onSuccess(JsonElement element) {
                // The page counters and the raw entry list come from the shared page-list parser;
                // the entries are then mapped with Gson into bill items.
                BasePageListBean listBean= PageListParser.parseBasePageList(element);
                currentPage = listBean.getPage();
                totalPage = listBean.getTotalPage();
                Type typeListBean =new TypeToken<List<NewBillDetail.ListBean>>(){}.getType();
                List<NewBillDetail.ListBean> billDetails   = new Gson().fromJson(listBean.getList(),typeListBean);
                // Page 0 replaces the list and later pages append. For example, pages 0 and 1 with
                // 10 entries each give 20 rows, and page 2 with 10 more gives 30.
                if (page == 0) {
                    billList.clear();
                }
                // An empty page leaves the list as it is but still notifies the adapter and stops
                // the spinners.
                if (billDetails.size() != 0) {
                    billList.addAll(billDetails);
                }
                billAdapter.notifyDataSetChanged();
                // Only one spinner is normally active, so each is checked and stopped on its own.
                if (swipeLoadLayout.isRefreshing()) {
                    swipeLoadLayout.setRefreshing(false);
                }
                if (swipeLoadLayout.isLoadingMore()) {
                    swipeLoadLayout.setLoadingMore(false);
                }
            }
            @Override
            public void onFailure() {
                // On failure the current list is kept and only the spinners are stopped, so the
                // user can pull again.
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
}

/*
 * Shows a paged list of orders for one status and loads pages from a remote endpoint into
 * O2oItemAdp. initViews reads the "type" argument, sets up the adapter and empty view, and loads
 * page 0. It then wires pull-to-refresh to reload page 0 and load-more to request currentPage + 1.
 * On success, page 0 replaces the list and any other page is appended, and currentPage follows the
 * page number the server reports. A missing token or error code 10014 opens LoginAty and finishes
 * the host activity.
 */
package com.dranonex.ejl.ui.frag;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.dranonex.ejl.R;
import com.dranonex.ejl.adapter.O2oItemAdp;
import com.dranonex.ejl.base.BaseFragment;
import com.dranonex.ejl.bean.BasePageListBean;
import com.dranonex.ejl.bean.NetResultBean;
import com.dranonex.ejl.bean.O2oOrderBean;
import com.dranonex.ejl.callback.HttpCallback;
import com.dranonex.ejl.ui.LoginAty;
import com.dranonex.ejl.utils.HttpUtils2;
import com.dranonex.ejl.utils.PageListParser;
import com.dranonex.ejl.utils.ToastUtils;
import com.dranonex.ejl.utils.UserUtils;
import com.dranonex.ejl.widget.SwipeRefreshLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class O2oItemFrag extends BaseFragment {
    @Bind(R.id.lv_system_add)
    ListView lvSystemAdd;
    @Bind(R.id.swipe_system_add)
    SwipeRefreshLayout swipeLayout;
    @Bind(R.id.tv_empty)
    TextView tvEmpty;

    private O2oItemAdp adapter;
    /**
     * Backing list handed to the adapter at construction.
     */
    private List orderList;
    /**
     * This holds the page the server last reported, not the page last requested. Load-more asks
     * for this value plus one.
     */
    private int currentPage;
    /**
     * Order status taken from the "type" argument. It is sent as the "status" parameter and given
     * to the adapter.
     */
    private int type;

    @Override
    public int getLayoutId() {
        return R.layout.user_activity_system_ad_layout;
    }

    @Override
    public void initViews() {
        // Arguments must be set before initViews runs, as O2oOrderFrag.createItemFragment does. A
        // missing "type" key yields 0.
        type = getArguments().getInt("type");
        orderList = new ArrayList();
        adapter = new O2oItemAdp(mContext, orderList, type);
        lvSystemAdd.setAdapter(adapter);
        // The ListView shows tvEmpty whenever the adapter reports no items.
        lvSystemAdd.setEmptyView(tvEmpty);
        // The first load runs straight away, without waiting for a swipe.
        loadOrders(0);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(int index) {
                loadOrders(0);
            }

            @Override
            public void onLoadMore(int index) {
                // For example, if the server last reported page 2, this requests page 3.
                loadOrders(O2oItemFrag.this.currentPage + 1);
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    private void loadOrders(final int page) {
        // Closes any dialog left open by an earlier request; onStart shows a new one.
        dismissProgressDialog();
        String token = UserUtils.getToken(mContext);
        // With no token, no request is sent. The login screen opens and the host activity
        // finishes.
        if (TextUtils.isEmpty(token)) {
            //去登录
            startActivity(new Intent(mContext, LoginAty.class));
            getActivity().finish();
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", UserUtils.getToken(mContext));
        map.put("status", String.valueOf(type));
        // Page 0 means a full reload, because onResult clears the adapter for it.
        map.put("page", String.valueOf(page));
        HttpUtils2.request(mContext, "http://app.example:8080/o2ocounter/order_list", map, new HttpCallback() {
            @Override
            public void onStart() {
                showProgressDialog("正在请求，请稍候...");
            }

            @Override
            public void onResult(int errorCode, NetResultBean resultBean) {
                dismissProgressDialog();
                // errcode 0 means success. The data is parsed as a paged wrapper, and Gson then
                // turns its list field into O2oOrderBean items.
                if (resultBean.getErrcode() == 0) {
                    BasePageListBean pageListBean = PageListParser.parseBasePageList(resultBean.getData());
                    // currentPage is set before the list is checked, so even an empty page moves
                    // it to whatever page the server echoed.
                    currentPage = pageListBean.getPage();

                    Gson gson = new Gson();
                    List<O2oOrderBean> lists = gson.fromJson(pageListBean.getList(), new TypeToken<List<O2oOrderBean>>() {
                    }.getType());
                    // Clearing only on page 0 makes refresh replace the list and load-more append
                    // to it. The clear comes before the empty check, so a refresh that returns
                    // nothing still clears.
                    if (page == 0) {
                        adapter.clearOrders();
                    }
                    if (lists == null || lists.size() == 0) {
                        //没有更多数据
                    } else {
                        adapter.addOrders(lists);
                        adapter.notifyDataSetChanged();
                    }
                } else if (resultBean.getErrcode() == 10014) {
                    startActivity(new Intent(getActivity(), LoginAty.class));
                    getActivity().finish();
                } else {
                    ToastUtils.showToast(mContext, resultBean.getErrmsg());
                }
                // This runs after every errcode branch, so the refresh indicator is cleared
                // whatever the server answered.
                if (swipeLayout.isRefreshing()) {
                    swipeLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure() {
                // On failure, currentPage is left unchanged, so the next load-more requests the
                // same page again.
                if (swipeLayout.isRefreshing()) {
                    swipeLayout.setRefreshing(false);
                }
                dismissProgressDialog();
                ToastUtils.showToast(mContext, "服务器偷懒了，请联系客服");
            }
        });
    }
}

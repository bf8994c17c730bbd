/*
 * Shows one order-status tab as a pull-to-refresh list of orders, fetched page by page from the
 * order list endpoint. The status comes from the "type" argument, and the buyer or seller role
 * comes from MicroOrderFrag.userRole or from a MOrderEvent posted over EventBus. loadOrders is the
 * only path to the server. It checks the token, posts status, page and role, then clears the
 * shared orders list for page 0 or appends to it otherwise, and notifies the adapter. The fragment
 * is registered on EventBus only between onStart and onStop.
 */
package com.dranonex.ejl.ui.frag;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;

import com.dranonex.ejl.R;
import com.dranonex.ejl.adapter.MicroShopOrderAdapter;
import com.dranonex.ejl.base.BaseFragment;
import com.dranonex.ejl.bean.BasePageListBean;
import com.dranonex.ejl.bean.MOrderEvent;
import com.dranonex.ejl.bean.MShopOrderBean;
import com.dranonex.ejl.bean.NetResultBean;
import com.dranonex.ejl.callback.HttpCallback;
import com.dranonex.ejl.ui.LoginAty;
import com.dranonex.ejl.utils.HttpUtils2;
import com.dranonex.ejl.utils.PageListParser;
import com.dranonex.ejl.utils.ToastUtils;
import com.dranonex.ejl.utils.UserUtils;
import com.dranonex.ejl.widget.DividerItemDecoration;
import com.dranonex.ejl.widget.SwipeRefreshLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MOrderItemFrag extends BaseFragment {


    @Bind(R.id.lv_system_add)
    RecyclerView lvSystemAdd;
    @Bind(R.id.swipe_system_add)
    SwipeRefreshLayout swipeLayout;
    private MicroShopOrderAdapter adapter;
    /**
     * This is the same list instance handed to the adapter in initViews, so it is changed in place
     * and followed by notifyDataSetChanged rather than replaced.
     */
    private List<MShopOrderBean> orders;
    /**
     * Order status for this tab, read once from the "type" argument and sent as the status
     * parameter, not as the role.
     */
    private int type;
    /**
     * Page number the server reported in its last successful reply; load more asks for this value
     * plus one.
     */
    private int currentPage;

    @Override
    public int getLayoutId() {
        return R.layout.user_activity_micro_shop_layout;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop means role events reach this tab only while
        // it is started.
        EventBus.getDefault().register(this);
    }
    @Subscribe
    public void onEvent(MOrderEvent event){
        loadOrders(0,event.getType());
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initViews() {
        // The arguments must carry "type"; MicroOrderFrag sets it to a value from 1 to 8 through
        // createItemFragment.
        type = getArguments().getInt("type");
        orders = new ArrayList<>();
        adapter = new MicroShopOrderAdapter(mContext, orders,type);
        lvSystemAdd.setAdapter(adapter);
        lvSystemAdd.setLayoutManager(new LinearLayoutManager(mContext));
        lvSystemAdd.addItemDecoration(new DividerItemDecoration(mContext, 1));
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(int index) {
                // Refresh restarts at page 0, which clears the list when the reply arrives.
                loadOrders(0,MicroOrderFrag.userRole);
            }

            @Override
            public void onLoadMore(int index) {
                // Load more asks for the page after the last one returned, so after page 2 it
                // requests 3 and keeps the existing rows.
                loadOrders(currentPage + 1,MicroOrderFrag.userRole);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume brings the list up to date after coming back from another
        // screen, using the role held in the static field.
        loadOrders(0,MicroOrderFrag.userRole);
    }

    /**
     * page is the page requested, and type here is the role (1 buyer, 2 seller). It shadows the
     * field, so the status is read as this.type.
     */
    private void loadOrders(final int page,int type) {
        String token = UserUtils.getToken(mContext);
        // With no token, the user is sent to login and the host activity is closed before any
        // request is made.
        if(TextUtils.isEmpty(token)){
            startActivity(new Intent(mContext, LoginAty.class));
            getActivity().finish();
            return;
        }
        String url = "http://app.mall.example:8080/order/list";
        Map<String, String> map = new HashMap<>();
        map.put("token", UserUtils.getToken(mContext));
        map.put("status",String.valueOf(this.type));
        map.put("page",String.valueOf(page));
        map.put("type",String.valueOf(type));//1:买家，2卖家
        HttpUtils2.request(mContext, url, map, new HttpCallback() {
            @Override
            public void onStart() {
                showProgressDialog("正在请求，请稍候...");
            }

            @Override
            public void onSuccess(int statusCode, NetResultBean resultBean) {
                dismissProgressDialog();
                if (resultBean.getErrcode()==0) {
                    BasePageListBean pageListBean = PageListParser.parseBasePageList(resultBean.getData());
                    // currentPage follows the page the server reports, not the one requested.
                    currentPage = pageListBean.getPage();
                    List<MShopOrderBean> orderBeen = new Gson().fromJson(pageListBean.getList(),new TypeToken<List<MShopOrderBean>>(){}.getType());
                    // The clear depends on the requested page, so a refresh that returns no orders
                    // still leaves the list empty.
                    if (page==0){
                        orders.clear();
                    }
                    if(orderBeen==null||orderBeen.size()==0){
                    }else {
                        orders.addAll(orderBeen);
                    }
                    adapter.notifyDataSetChanged();
                }else if(resultBean.getErrcode()==10014){
                    // 10014: login required
                    startActivity(new Intent(mContext, LoginAty.class));
                    getActivity().finish();
                }else {
                    // Any other error code shows the server's message as a toast.
                    ToastUtils.showToast(mContext,resultBean.getErrmsg());
                }
                // The refresh indicator is stopped after every server reply, whatever its error
                // code.
                if(swipeLayout!=null&&swipeLayout.isRefreshing()){
                    swipeLayout.setRefreshing(false);
                }
            }

            @Override
            public void onError() {
                // On a network failure, the indicator and the progress dialog are both dismissed
                // before the toast.
                if (swipeLayout.isRefreshing()) {
                    swipeLayout.setRefreshing(false);
                }
                dismissProgressDialog();
                ToastUtils.showToast(mContext, "服务器偷懒了，请联系客服");
            }
        });
    }
}

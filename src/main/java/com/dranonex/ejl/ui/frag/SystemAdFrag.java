/*
 * Shows a paged list of bulletins of one type, with pull-to-refresh and load-more. initViews
 * connects the swipe layout to this fragment, reads the type argument, backs the adapter with
 * adList and loads page 0. onRefresh calls loadAdList with page 0 and onLoadMore with
 * currentPage+1. The request callback replaces or extends adList, records the page the server
 * reported, and stops the swipe indicators. Tapping an item opens a web view for that bulletin's
 * id.
 */
package com.dranonex.ejl.ui.frag;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.dranonex.ejl.R;
import com.dranonex.ejl.adapter.SystemAdAdapter;
import com.dranonex.ejl.base.BaseFragment;
import com.dranonex.ejl.base.BaseRecyclerAdapter;
import com.dranonex.ejl.bean.BasePageListBean;
import com.dranonex.ejl.bean.NetResultBean;
import com.dranonex.ejl.bean.SystemAdBean;
import com.dranonex.ejl.callback.RequestCallback;
import com.dranonex.ejl.ui.LoginAty;
import com.dranonex.ejl.ui.XWebViewAty;
import com.dranonex.ejl.utils.HttpUtils2;
import com.dranonex.ejl.utils.PageListParser;
import com.dranonex.ejl.utils.ToastUtils;
import com.dranonex.ejl.utils.UserUtils;
import com.dranonex.ejl.widget.DividerItemDecoration;
import com.dranonex.ejl.widget.EmptyRecyclerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 系统公告列表
 */
public class SystemAdFrag extends BaseFragment implements OnLoadMoreListener,OnRefreshListener{

    @Bind(R.id.swipe_target)
    EmptyRecyclerView swipeTarget;
    @Bind(R.id.swipe_load_layout)
    SwipeToLoadLayout swipeLoadLayout;

    /**
     * This is the same list instance the adapter displays, so it is changed in place and then
     * followed by notifyDataSetChanged; item clicks index into it by position.
     */
    private List<SystemAdBean> adList;
    private SystemAdAdapter adapter;
    /**
     * Holds the page number from the server's last successful reply, not the requested page;
     * onLoadMore asks for the page after it.
     */
    private int currentPage;
    private int type;


    @Override
    public int getLayoutId() {
        return R.layout.base_fresh_load_frag_layout;
    }

    @Override
    public void initViews() {
        swipeLoadLayout.setOnRefreshListener(this);
        swipeLoadLayout.setOnLoadMoreListener(this);
        swipeLoadLayout.setSwipeStyle(1);
        // Bundle.getInt yields 0 when no type was passed. Type 2 is the only value handled
        // specially, and it needs a login token.
        type = getArguments().getInt("type");
        adList = new ArrayList<>();
        adapter = new SystemAdAdapter(R.layout.item_list_system_ad_layout,adList);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                mContext.startActivity(new Intent(mContext, XWebViewAty.class)
                        .putExtra("title","公告详情")
                        .putExtra("url","http://api.shop.example:8080/comm/readUserBulletin?bulletinId="+adList.get(pos).getBulletinId())
                );
            }
        });
        swipeTarget.setLayoutManager(new LinearLayoutManager(mContext));
        swipeTarget.setAdapter(adapter);
        swipeTarget.addItemDecoration(new DividerItemDecoration(mContext, 1));
        // Page 0 is the first page; the result handler treats it as a replace rather than an
        // append.
        loadAdList(type,0);
    }

    @Override
    public void onClick(View v){
    }
    /**公告信息请求**/
    private void loadAdList(int type,final int page) {
        // For type 2 without a stored token, no request is sent and no callback runs; the user is
        // sent to the login screen instead.
        if(type == 2&&TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            ToastUtils.showToast(mContext,"请登录");
            startActivity(new Intent(mContext,LoginAty.class));
        }else {
            Map<String,String> map = new HashMap<>();
            map.put("type",String.valueOf(type));
            map.put("page",String.valueOf(page));
            if(type == 2) {
                map.put("token", UserUtils.getToken(mContext));
            }
            HttpUtils2.request(mContext, "http://api.shop.example:8080/comm/bulletin_list", map, new RequestCallback(){
                @Override
                public void onStart() {
                    showProgressDialog("正在请求数据，请稍候...");
                }

                @Override
                public void onResult(int statusCode, NetResultBean resultBean) {
                    // errcode 0 is success. 10014 opens login and finishes the hosting activity.
                    // Any other code shows the server's errmsg.
                    if(resultBean.getErrcode() == 0) {
                        BasePageListBean pageListBean = PageListParser.parseBasePageList(resultBean.getData());
                        currentPage = pageListBean.getPage();
                        List<SystemAdBean> sysAdList = new Gson().fromJson(pageListBean.getList(), new TypeToken<List<SystemAdBean>>() {
                        }.getType());
                        // Page 0 replaces the list and any other page appends: e.g. after page 0
                        // returns 10 items and page 1 returns 10, adList holds 20.
                        if (page == 0) adList.clear();
                        if (sysAdList.size() != 0) {
                            adList.addAll(sysAdList);
                            adapter.notifyDataSetChanged();
                        }
                    }else if(resultBean.getErrcode() == 10014){
                        startActivity(new Intent(mContext,LoginAty.class));
                        getActivity().finish();
                    }else {
                        ToastUtils.showToast(mContext, resultBean.getErrmsg());
                    }
                    // Runs after every branch, so any active refresh or load-more indicator is
                    // stopped along with the progress dialog.
                    if(swipeLoadLayout.isRefreshing())swipeLoadLayout.setRefreshing(false);
                    if(swipeLoadLayout.isLoadingMore())swipeLoadLayout.setLoadingMore(false);
                    dismissProgressDialog();
                }

                @Override
                public void onFailure() {
                    if(swipeLoadLayout.isRefreshing())swipeLoadLayout.setRefreshing(false);
                    if(swipeLoadLayout.isLoadingMore())swipeLoadLayout.setLoadingMore(false);
                    dismissProgressDialog();
                    ToastUtils.showToast(mContext,"服务器偷懒了，请联系客服");
                }
            });
        }

    }

    @Override
    public void onLoadMore() {
        // If the last reply reported page 2, this requests page 3; before any successful reply
        // currentPage is 0, so it requests page 1.
        loadAdList(type,currentPage+1);
    }

    @Override
    public void onRefresh() {
        loadAdList(type,0);
    }
}

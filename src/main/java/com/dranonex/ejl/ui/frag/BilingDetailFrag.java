/*
 * Shows a paged list of bill detail entries for the numeric type passed in the fragment arguments.
 * initViews builds an adapter over an empty list, hooks pull-to-refresh and load-more to loadData,
 * and requests page 0 at once. loadData posts token, type and page to the billing-details
 * endpoint. On success it records the page numbers from the response, clears the adapter only for
 * page 0 and appends the parsed entries. A missing token or error code 10014 opens the login
 * screen and finishes the host activity.
 */
package com.dranonex.ejl.ui.frag;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.dranonex.ejl.R;
import com.dranonex.ejl.adapter.BillDetailAdapter;
import com.dranonex.ejl.base.BaseFragment;
import com.dranonex.ejl.bean.BasePageListBean;
import com.dranonex.ejl.bean.BillDetail;
import com.dranonex.ejl.bean.NetResultBean;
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

/**
 * 账单详情
 */
public class BilingDetailFrag extends BaseFragment {
    @Bind(R.id.listview)
    ListView listView;
    @Bind(R.id.tv_empty)
    TextView tvEmpty;
    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swfLayout;

    private int type;
    /**
     * Page number from the last successful response; load-more requests this value plus one.
     */
    private int currentPage;
    private int totalPage;
    private BillDetailAdapter adapter;
    private List<BillDetail.ListEntity> items;

    @Override
    public int getLayoutId() {
        return R.layout.myincome_fragment_bilingdetail_layout;
    }

    @Override
    public void initViews() {
        // Requires an arguments bundle; Bundle.getInt returns 0 when the "type" key is absent.
        type = getArguments().getInt("type");
        items = new ArrayList<>();
        adapter = new BillDetailAdapter(mContext, items);
        listView.setAdapter(adapter);
        // ListView shows tvEmpty instead of the rows whenever the adapter reports no items.
        listView.setEmptyView(tvEmpty);
        swfLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(int index) {
                // Refresh always restarts at page 0, which makes onSuccess clear the adapter
                // before adding rows.
                loadData(type, 0);
            }

            @Override
            public void onLoadMore(int index) {
                // For example, if the last response reported page 2, the next load-more requests
                // page 3.
                loadData(type, currentPage + 1);
            }
        });
        loadData(type, 0);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * @param page 0,1,2.。。。
     */
    public void loadData(int type, final int page) {
        Map<String, String> map = new HashMap<String, String>();
        String token = UserUtils.getToken(mContext);
        // With no stored token, no request is sent; the user is sent to log in and this screen's
        // activity closes.
        if (TextUtils.isEmpty(token)) {
            startActivity(new Intent(mContext, LoginAty.class));
            getActivity().finish();
            return;
        }
        map.put("token", token);
        map.put("type", String.valueOf(type));
        map.put("page", String.valueOf(page));
        HttpUtils2.request(mContext, "http://app.example:8080/profit/billing_details", map, new HttpCallback() {
            @Override
            public void onStart() {
                showProgressDialog("正在加载,请稍候...");
            }

            @Override
            public void onSuccess(int statusCode, NetResultBean resultBean) {
                if (resultBean.getErrcode() == 0) {
                    BasePageListBean pageListBean = PageListParser.parseBasePageList(resultBean.getData());
                    // Taken from the server's envelope rather than the requested page, so
                    // load-more continues from what was actually returned.
                    currentPage = pageListBean.getPage();
                    totalPage = pageListBean.getTotalPage();
                    List<BillDetail.ListEntity> list = new Gson().fromJson(pageListBean.getList(), new TypeToken<List<BillDetail.ListEntity>>() {
                    }.getType());
                    // Only a page-0 response replaces the list; later pages append, so refresh
                    // replaces and load-more extends.
                    if (page == 0) {
                        adapter.clearItems();
                    }
                    if (list.size() != 0) {
                        adapter.addItems(list);
                        adapter.notifyDataSetChanged();
                    }
                } else if (resultBean.getErrcode() == 10014) {
                    // Error code 10014 is handled like a missing token: go to login and close the
                    // activity.
                    startActivity(new Intent(mContext, LoginAty.class));
                    getActivity().finish();
                } else {
                    ToastUtils.show(mContext, resultBean.getErrmsg());
                }
                // Reached for every response code, so the progress dialog and refresh spinner are
                // cleared whether the data loaded or not.
                dismissProgressDialog();
                if (swfLayout.isRefreshing()) {
                    swfLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure() {
                dismissProgressDialog();
                if (swfLayout.isRefreshing()) {
                    swfLayout.setRefreshing(false);
                }
                // Transport failures leave the current rows in place and only show a message.
                ToastUtils.show(mContext, "服务器偷懒了，请联系客服");
            }
        });
    }

}

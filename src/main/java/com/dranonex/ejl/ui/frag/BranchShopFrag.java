/*
 * Shows a paged list of branch shops filtered by the numeric value passed as "type" in the
 * fragment arguments. initViews wires an adapter over the items list, installs refresh and
 * load-more handlers, then requests page 0. loadData sends the value to the branch-shops endpoint
 * under the key "status". Each successful response is appended to items and updates the page
 * counters, so refresh empties items itself before reloading. A missing token or error code 10014
 * sends the user to login and finishes the activity.
 */
package com.dranonex.ejl.ui.frag;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.dranonex.ejl.R;
import com.dranonex.ejl.adapter.BranchShopAdapter;
import com.dranonex.ejl.base.BaseFragment;
import com.dranonex.ejl.bean.BanchShopInfo;
import com.dranonex.ejl.bean.BranchShops;
import com.dranonex.ejl.bean.NetResultBean;
import com.dranonex.ejl.callback.HttpCallback;
import com.dranonex.ejl.ui.LoginAty;
import com.dranonex.ejl.utils.HttpUtils2;
import com.dranonex.ejl.utils.ToastUtils;
import com.dranonex.ejl.utils.UserUtils;
import com.dranonex.ejl.widget.SwipeRefreshLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BranchShopFrag extends BaseFragment {

    @Bind(R.id.listview)
    ListView listView;
    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.tv_empty)
    TextView tvEmpty;

    /**
     * Last page number parsed from the server; load-more asks for currentPage + 1.
     */
    private int currentPage = 0;
    private BranchShopAdapter adapter;
    private int type;
    private List<BranchShops> items;
    private int totalPage;

    @Override
    public int getLayoutId() {
        return R.layout.myincome_fragment_bilingdetail_layout2;
    }

    @Override
    public void initViews() {
        // Bundle.getInt yields 0 when the "type" key is missing.
        type = getArguments().getInt("type");

        items = new ArrayList<>();
        adapter = new BranchShopAdapter(mContext, items);

        listView.setAdapter(adapter);
        listView.setEmptyView(tvEmpty);

        initRefreshListener();

        loadData(type, 0);
    }

    private void initRefreshListener() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(int index) {
                // onSuccess never clears, so the list is emptied here first; for example, with 20
                // shops shown, refresh clears them and page 0's rows become the whole list.
                items.clear();
                adapter.notifyDataSetChanged();
                loadData(type, 0);
            }

            @Override
            public void onLoadMore(int index) {
                // Appends the next page after the last one the server reported.
                loadData(type, currentPage + 1);
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    public void loadData(int type, final int page) {
        String token = UserUtils.getToken(mContext);
        // Without a token the request is skipped and the user is sent to log in.
        if (TextUtils.isEmpty(token)) {
            startActivity(new Intent(mContext, LoginAty.class));
            getActivity().finish();
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("token", UserUtils.getToken(mContext));
        // The fragment's type is sent under the parameter name "status", not "type".
        map.put("status", "" + type);
        map.put("page", "" + page);
        HttpUtils2.request(mContext, "http://app.example:8080/shop/branch_shops", map, new HttpCallback() {
            @Override
            public void onStart() {
                showProgressDialog("正在加载,请稍候...");
            }

            @Override
            public void onSuccess(int statusCode, NetResultBean resultBean) {
                if (resultBean.getErrcode() == 0) {
                    BanchShopInfo banchShopInfo = new Gson().fromJson(resultBean.getData(), new TypeToken<BanchShopInfo>() {
                    }.getType());
                    // Page and total page arrive as strings; Integer.parseInt throws
                    // NumberFormatException if either is null or not a decimal number.
                    currentPage = Integer.parseInt(banchShopInfo.getPage());
                    totalPage = Integer.parseInt(banchShopInfo.getTotalPage());

                    // A null list in the response adds nothing; otherwise rows are appended to
                    // items and the adapter is told to redraw.
                    if (items != null && banchShopInfo.getList() != null) {
                        items.addAll(banchShopInfo.getList());
                        adapter.notifyDataSetChanged();
                    }

                } else if (resultBean.getErrcode() == 10014) {
                    // Error code 10014 leads to the login screen like a missing token.
                    startActivity(new Intent(mContext, LoginAty.class));
                    getActivity().finish();
                } else {
                    ToastUtils.show(mContext, resultBean.getErrmsg());
                }
                dismissProgressDialog();
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure() {
                // Failure only hides the dialog and spinner; no message is shown and the rows
                // already loaded stay.
                dismissProgressDialog();
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }
}

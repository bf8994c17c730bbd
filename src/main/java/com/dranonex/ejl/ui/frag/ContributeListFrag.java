/*
 * Shows a paged contribution list for the numeric type from the fragment arguments, together with
 * two profit totals above it. initViews builds the adapter, attaches a RefreshListener that maps
 * refresh to page 0 and load-more to currentPage + 1, and loads page 0. loadData posts token, type
 * and page to the contribute-list endpoint. On success it records the page, clears the adapter for
 * page 0, appends rows and rewrites both totals from the response. Error code 10014 sends the user
 * to login and closes the activity.
 */
package com.dranonex.ejl.ui.frag;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.dranonex.ejl.R;
import com.dranonex.ejl.adapter.ContributeAdp;
import com.dranonex.ejl.base.BaseFragment;
import com.dranonex.ejl.bean.Contribute;
import com.dranonex.ejl.bean.DetailPageListBean;
import com.dranonex.ejl.bean.NetResultBean;
import com.dranonex.ejl.callback.HttpCallback;
import com.dranonex.ejl.ui.LoginAty;
import com.dranonex.ejl.utils.HttpUtils2;
import com.dranonex.ejl.utils.PageListParser;
import com.dranonex.ejl.utils.PriceUtils;
import com.dranonex.ejl.utils.ToastUtils;
import com.dranonex.ejl.utils.UserUtils;
import com.dranonex.ejl.widget.SwipeRefreshLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContributeListFrag extends BaseFragment {
    @Bind(R.id.listview)
    ListView listView;
    @Bind(R.id.tv_empty)
    TextView tvEmpty;
    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swfLayout;
    @Bind(R.id.tv_bill_detail_total)
    TextView tvBillDetailTotal;
    @Bind(R.id.tv_bill_detail_o2o)
    TextView tvBillDetailO2o;

    private int type;
    /**
     * Page number from the latest successful response; load-more uses it plus one.
     */
    private int currentPage;
    private ContributeAdp adapter;
    private List<Contribute> items;

    @Override
    public int getLayoutId() {
        return R.layout.myincome_fragment_bilingdetail_layout;
    }

    @Override
    public void initViews() {
        // Bundle.getInt returns 0 when "type" was not supplied.
        type = getArguments().getInt("type");
        items = new ArrayList<>();
        adapter = new ContributeAdp(mContext, items);
        listView.setAdapter(adapter);
        listView.setEmptyView(tvEmpty);
        swfLayout.setOnRefreshListener(new RefreshListener());
        loadData(type, 0);
    }

    /**
     * Inner class that reads the fragment's current type and currentPage each time it fires, so it
     * always uses the latest page reported by the server.
     */
    private class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh(int index) {
            loadData(type, 0);
        }

        @Override
        public void onLoadMore(int index) {
            loadData(type, currentPage + 1);
        }
    }

    /**
     * 加载数据
     */
    public void loadData(int type, final int page) {
        Map<String, String> map = new HashMap<String, String>();
        // The token is sent as read, with no empty check, so an absent token reaches the server
        // and depends on its error code.
        map.put("token", UserUtils.getToken(mContext));
        map.put("type", String.valueOf(type));
        map.put("page", String.valueOf(page));
        HttpUtils2.request(mContext, "http://app.example:8080/profit/contribute_list", map, new HttpCallback() {
            @Override
            public void onStart() {
                showProgressDialog("正在加载,请稍候...");
            }

            @Override
            public void onSuccess(int statusCode, NetResultBean result) {
                if (result.getErrcode() == 0) {
                    DetailPageListBean pageListBean = PageListParser.parseDetailPageList(result.getData());
                    currentPage = pageListBean.getPage();
                    List<Contribute> list = new Gson().fromJson(pageListBean.getList(), new TypeToken<List<Contribute>>() {
                    }.getType());
                    // Page 0 replaces the rows; later pages append to them.
                    if (page == 0){
                        adapter.clearItems();
                    }
                    if (list.size() != 0){
                        adapter.addItems(list);
                        adapter.notifyDataSetChanged();
                    }
                    // Both totals come from the page envelope and are rewritten on every
                    // successful page, load-more included, after PriceUtils.format.
                    tvBillDetailTotal.setText("直接贡献分润:" + PriceUtils.format(pageListBean.getTotalContribute()));
                    tvBillDetailO2o.setText("O2O获得总分润:" + PriceUtils.format(pageListBean.getTotalContribution()));
                } else if (result.getErrcode() == 10014) {
                    // Error code 10014 means login is needed: open it and finish the host
                    // activity.
                    startActivity(new Intent(mContext, LoginAty.class));
                    getActivity().finish();
                } else {
                    ToastUtils.show(mContext, result.getErrmsg());
                }
                // Runs for every response code, so the dialog and refresh spinner always close.
                dismissProgressDialog();
                if (swfLayout.isRefreshing()) {
                    swfLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure() {
                // On transport failure the list and totals keep their previous values and a
                // message is shown.
                dismissProgressDialog();
                if (swfLayout.isRefreshing()) {
                    swfLayout.setRefreshing(false);
                }
                ToastUtils.show(mContext, "服务器偷懒了，请联系客服");
            }
        });
    }


    /**
     * Does nothing; it is present only because the base type declares onClick.
     */
    @Override
    public void onClick(View v) {

    }

}

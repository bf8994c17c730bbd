/*
 * Lists income detail entries of one type in a pull-to-refresh list, with an empty view and two
 * summary labels for totals. The type comes from the "type" argument. loadDetails carries the
 * whole flow. It checks the token and requests a page with type, token and page. On success it
 * resets or extends the items list shared with the adapter and writes the formatted totals into
 * the labels. initViews loads the first page, and refresh and load more reuse the same call with
 * page 0 or with the page after currentPage.
 */
package com.dranonex.ejl.ui.frag;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.dranonex.ejl.R;
import com.dranonex.ejl.adapter.MicroshopBilingDetailAdapter;
import com.dranonex.ejl.base.BaseFragment;
import com.dranonex.ejl.bean.DetailPageListBean;
import com.dranonex.ejl.bean.NetResultBean;
import com.dranonex.ejl.bean.ShopDetailBean;
import com.dranonex.ejl.callback.HttpCallback;
import com.dranonex.ejl.ui.LoginAty;
import com.dranonex.ejl.utils.HttpUtils2;
import com.dranonex.ejl.utils.PriceUtils;
import com.dranonex.ejl.utils.PageListParser;
import com.dranonex.ejl.utils.ToastUtils;
import com.dranonex.ejl.utils.UserUtils;
import com.dranonex.ejl.widget.ListViewForScrollView;
import com.dranonex.ejl.widget.SwipeRefreshLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MShopDetailItemFrag extends BaseFragment {


    @Bind(R.id.listView)
    ListViewForScrollView mListView;
    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @Bind(R.id.empty_textView)
    TextView mEmptyTextView;
    @Bind(R.id.tv_share_total)
    TextView tvShareTotal;
    @Bind(R.id.tv_shop_total)
    TextView tvShopTotal;
    /**
     * This is the same instance the adapter holds, so it is edited in place.
     */
    private List<ShopDetailBean> items;
    private MicroshopBilingDetailAdapter adapter;

    /**
     * Page number from the last successful reply; it is 0 before any load.
     */
    private int currentPage = 0;

    private int mType;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_microshop_billdetail;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initViews() {
        items = new ArrayList<>();
        adapter = new MicroshopBilingDetailAdapter(mContext, items);
        mListView.setAdapter(adapter);
        // While items is empty, the list shows mEmptyTextView in its place.
        mListView.setEmptyView(mEmptyTextView);
        // This is read before the first load because loadDetails sends it as the type parameter.
        mType = getArguments().getInt("type");
        initSwipeRefresh();
        loadDetails(0);
    }

    private void initSwipeRefresh() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(int index) {
                loadDetails(0);
            }

            @Override
            public void onLoadMore(int index) {
                // The indicator is stopped as soon as the request is issued, without waiting for
                // the reply.
                loadDetails(currentPage + 1);
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    private void loadDetails(final int page) {
        String url = "http://app.mall.example:8080/shop/income-detail";
        Map<String, String> map = new HashMap<>();
        String token = UserUtils.getToken(mContext);
        // With no token, the user is sent to login, the activity is closed and the request is
        // skipped.
        if(TextUtils.isEmpty(token)){
            startActivity(new Intent(mContext,LoginAty.class));
            getActivity().finish();
            return;
        }
        map.put("type",String.valueOf(mType));
        map.put("token", token);
        map.put("page", String.valueOf(page));
        HttpUtils2.request(mContext, url, map, new HttpCallback() {
            @Override
            public void onStart() {
                showProgressDialog("正在加载,请稍候...");
            }

            @Override
            public void onSuccess(int statusCode, NetResultBean resultBean) {
                if (resultBean.getErrcode()==0) {
                    DetailPageListBean detailPageListBean = PageListParser.parseDetailPageList(resultBean.getData());
                    currentPage = detailPageListBean.getPage();
                    List<ShopDetailBean> been = new Gson().fromJson(detailPageListBean.getList(),new TypeToken<List<ShopDetailBean>>(){}.getType());
                    // The clear checks the page the server returned, not the one requested. If the
                    // server answers a load more with page 0, the list is replaced instead of
                    // extended.
                    if (currentPage==0){
                        items.clear();
                    }
                    if (been.size()!=0){
                        items.addAll(been);
                    }
                    adapter.notifyDataSetChanged();
                    // Both totals are rewritten on every successful page, each passed through
                    // PriceUtils.format.
                    tvShareTotal.setText("直接贡献分润:" + PriceUtils.format(detailPageListBean.getTotalContribute()));
                    tvShopTotal.setText("购物获得总分润:"+ PriceUtils.format(detailPageListBean.getTotalContribution()));
                }else if(resultBean.getErrcode()==10014){
                    // 10014: login required
                    startActivity(new Intent(mContext, LoginAty.class));
                    getActivity().finish();
                }else {
                    ToastUtils.showToast(mContext,resultBean.getErrmsg());
                }
                // The dialog and the refresh indicator are cleared after any server reply,
                // including error codes.
                dismissProgressDialog();
                if(mSwipeRefreshLayout.isRefreshing()){
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onError() {
                dismissProgressDialog();
                if(mSwipeRefreshLayout.isRefreshing()){
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                ToastUtils.showToast(mContext, "服务器出错了");
            }
        });
    }
}

/*
 * Shows a paged list of personal market entries with the user's round avatar, backed by a
 * PersonalMarketAdapter over list. initViews3 wires the adapter, empty view, click handlers and
 * swipe listener, then loads page 0; pull-to-refresh reloads page 0 and load-more asks for the
 * page after pageNum. loadPage posts the token and page number, and its callback updates pageNum
 * and shopId, replaces or extends the list and stops the refresh indicator. The shop link opens
 * MyFactoryShopAty only once a response has given a non-zero shopId.
 */
package com.dranonex.ejl.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.dranonex.ejl.R;
import com.dranonex.ejl.adapter.PersonalMarketAdapter;
import com.dranonex.ejl.base.BaseActivity;
import com.dranonex.ejl.bean.NetResultBean;
import com.dranonex.ejl.bean.PersonalMarket;
import com.dranonex.ejl.bean.PersonalMarketInfo;
import com.dranonex.ejl.callback.HttpCallback;
import com.dranonex.ejl.utils.HttpUtils2;
import com.dranonex.ejl.utils.ImageLoader;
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
 * 个人集市
 */

public class IndividualMarketAty extends BaseActivity {

    @Bind(R.id.iv_individualmarket_left)
    ImageView back;
    @Bind(R.id.iv_shop_userhead)
    ImageView userhead;
    @Bind(R.id.tv_mymicroshop)
    TextView my_microshop;
    @Bind(R.id.shop_listview_individualmarket)
    ListView listView;
    @Bind(R.id.tv_empty)
    TextView tvEmpty;
    @Bind(R.id.swipe)
    SwipeRefreshLayout swipe;
    private PersonalMarketAdapter adapter;
    private List<PersonalMarketInfo> list;
    /**
     * Page number last reported by the server; load-more requests one past it.
     */
    private int pageNum = 0;
    /**
     * Zero until a successful response sets it; onClick treats zero as having no shop.
     */
    private int shopId;
    @Override
    public int getLayoutId() {
        return R.layout.shop_activity_individualmarket_layout;
    }

    @Override
    public void initViews3() {
        list = new ArrayList<>();
        adapter = new PersonalMarketAdapter(mContext,list);
        listView.setAdapter(adapter);
        // tvEmpty is shown whenever the adapter has no rows, including before the first response
        // arrives.
        listView.setEmptyView(tvEmpty);
        back.setOnClickListener(this);
        my_microshop.setOnClickListener(this);
        loadPage(pageNum);
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(int index) {
                pageNum = 0;
                loadPage(pageNum);

            }

            @Override
            public void onLoadMore(int index) {
                loadPage(pageNum + 1);

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_individualmarket_left:
                finish();
                break;
            case R.id.tv_mymicroshop:
                // Also true if the first page has not loaded yet, in which case the toast shows
                // and the activity closes.
                if (shopId == 0){
                    ToastUtils.showToast(mContext,"暂无店铺，请升级权限");
                    finish();
                }else {
                    // The id is passed as a String extra, not an int.
                    startActivity(new Intent(this,MyFactoryShopAty.class).putExtra("shopId",String.valueOf(shopId)));
                }
                break;
        }
    }

    /**
     * 根据页码加载数据
     */
    public void loadPage(final int index) {
        String token = UserUtils.getToken(mContext);
        // Without a token no request is made; the login screen opens and this activity finishes.
        if (TextUtils.isEmpty(token)) {
                startActivity(new Intent(mContext, LoginAty.class));
                finish();
                return;
        }
        String userId= UserUtils.getToken(mContext);
        Map<String, String> params = new HashMap<>();

        params.put("token", userId);
        params.put("page",index+"");
        HttpUtils2.request(mContext, "http://app.mall-demo.example:8080/shop/personal_list", params, new HttpCallback() {
            @Override
            public void onStart() {
                showProgressDialog("正在加载,请稍候...");
            }

            @Override
            public void onSuccess(int statusCode, NetResultBean bean) {
                if (bean.getErrcode() == 0) {
                    PersonalMarket pm = new Gson().fromJson(bean.getData(), new TypeToken<PersonalMarket>() {
                    }.getType());
                    // pageNum follows the server's value, not the requested index; load-more from
                    // page 0 requests 1, and a reply with pageNum 1 makes the next load-more
                    // request 2.
                    pageNum = pm.getPageNum();
                    shopId = pm.getShopId();
                    //用户头像
                    ImageLoader.loadCircleImage(mContext,userhead, pm.getAvatar());
                    // Page 0 replaces the list, which is how refresh drops old rows; any other
                    // page appends.
                    if (pageNum == 0) {
                        list.clear();
                    }
                    list.addAll(pm.getList());
                    adapter.notifyDataSetChanged();
                } else if (bean.getErrcode() == 10014) {
                    startActivity(new Intent(mContext, LoginAty.class));
                    finish();
                } else {
                    ToastUtils.showToast(mContext, bean.getErrmsg());
                }
                dismissProgressDialog();
                //刷新状态
                if (swipe != null &&  swipe.isRefreshing()) {
                    swipe.setRefreshing(false);
                }
            }

            @Override
            public void onFailure() {
                dismissProgressDialog();
                //刷新状态
                if (swipe != null &&  swipe.isRefreshing()) {
                    swipe.setRefreshing(false);
                }
                ToastUtils.showToast(mContext, "服务器偷懒了，请联系客服");
                // A failed request closes the activity after the toast, for the first load and
                // later pages alike.
                finish();
            }
        });
    }
}

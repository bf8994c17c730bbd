/*
 * Shows the user's income: the balance, accumulated totals and a list of income entries, with
 * links to detail screens. initViews attaches the adapter to incomeItems and registers the click
 * handlers. onResume calls loadIncome each time the screen becomes visible; loadIncome clears the
 * list, fetches fresh data with the stored token, and fills the text views and the list. A missing
 * token, errcode 10014, any other error code and a network failure all close this screen. onClick
 * routes each clickable view to its destination.
 */
package com.dranonex.ejl.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.dranonex.ejl.R;
import com.dranonex.ejl.adapter.MyIncomeListAdp;
import com.dranonex.ejl.base.BaseActivity;
import com.dranonex.ejl.bean.IncomeBean;
import com.dranonex.ejl.bean.NetResultBean;
import com.dranonex.ejl.callback.HttpCallback;
import com.dranonex.ejl.utils.HttpUtils2;
import com.dranonex.ejl.utils.UserUtils;
import com.dranonex.ejl.utils.PriceUtils;
import com.dranonex.ejl.utils.ToastUtils;
import com.dranonex.ejl.widget.ListViewForScrollView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyInComeAty extends BaseActivity {
    private MyIncomeListAdp incomeAdapter;
    /**
     * Shared with incomeAdapter, so it is cleared and refilled in place and never replaced.
     */
    private List<IncomeBean.ListEntity> incomeItems;


    @Bind(R.id.iv_my_income_back)
    ImageView ivMyIncomeBack;
    @Bind(R.id.tv_my_income_detail)
    TextView tvMyIncomeDetail;
    @Bind(R.id.tv_my_income_balance)
    TextView tvMyIncomeBalance;
    @Bind(R.id.tv_my_income_income)
    TextView tvMyIncomeIncome;
    @Bind(R.id.lv_my_income_list)
    ListViewForScrollView lvMyIncomeList;
    @Bind(R.id.ll_profit_share_accumulated)
    LinearLayout llProfitShareAccumulated;
    @Bind(R.id.tv_weidian_accumulated)
    TextView tvWeidianAccumulated;
    @Bind(R.id.tv_o2o_accumulated)
    TextView tvO2oAccumulated;
    @Bind(R.id.btn_income_weidian_detail)
    Button btnIncomeWeidianDetail;


    @Override
    public int getLayoutId() {
        return R.layout.myincome_activity_home_layout;
    }

    @Override
    public void initViews() {
        tvMyIncomeDetail.setOnClickListener(this);
        ivMyIncomeBack.setOnClickListener(this);
        incomeItems = new ArrayList<>();
        incomeAdapter = new MyIncomeListAdp(mContext, incomeItems);
        lvMyIncomeList.setAdapter(incomeAdapter);
        lvMyIncomeList.setFocusable(false);
        bindListeners();
    }

    @Override
    protected void onResume() {
        // Loading here rather than in initViews means the data is fetched again after returning
        // from a detail or login screen.
        super.onResume();
        loadIncome();
    }

    private void bindListeners() {

        llProfitShareAccumulated.setOnClickListener(this);
        btnIncomeWeidianDetail.setOnClickListener(this);
    }

    /**
     * 加载收益数据
     */
    private void loadIncome() {
        // Clearing before each request keeps entries from being duplicated when onResume reloads.
        incomeItems.clear();
        incomeAdapter.notifyDataSetChanged();
        Map<String, String> map = new HashMap<>();
        String token = UserUtils.getToken(mContext);
        // Without a token this screen opens LoginAty and closes itself rather than waiting for a
        // login result.
        if (TextUtils.isEmpty(token)) {
            startActivity(new Intent(mContext, LoginAty.class));
            finish();
            return;
        }
        map.put("token", token);
        HttpUtils2.request(mContext, "http://app.mall.example:8080/profit/mine", map, new HttpCallback() {
            @Override
            public void onStart() {
                showProgressDialog("正在请求数据...");
            }

            @Override
            public void onSuccess(int statusCode, NetResultBean resultBean) {
                if (resultBean.getErrcode() == 0) {
                    Gson gson = new Gson();
                    IncomeBean bean = gson.fromJson(resultBean.getData(), new TypeToken<IncomeBean>() {}.getType());
                    // The two balance fields go through formatBalance, while the two per-channel
                    // totals use formatAccumulated.
                    tvMyIncomeBalance.setText(PriceUtils.formatBalance(bean.getBanlance()));
                    tvMyIncomeIncome.setText(PriceUtils.formatBalance(bean.getAcc_balance()));
                    tvWeidianAccumulated.setText(PriceUtils.formatAccumulated(bean.getAcc_shop_balance()));
                    tvO2oAccumulated.setText(PriceUtils.formatAccumulated(bean.getAcc_o2o_balance()));
                    incomeItems.addAll(bean.getList());
                    incomeAdapter.notifyDataSetChanged();
                } else if (resultBean.getErrcode() == 10014) {
                    startActivity(new Intent(mContext, LoginAty.class));
                    finish();
                } else {
                    // Any other error code shows the server's message and also closes the screen.
                    ToastUtils.show(mContext, resultBean.getErrmsg());
                    finish();
                }
                dismissProgressDialog();
            }

            @Override
            public void onFailure() {
                dismissProgressDialog();
                ToastUtils.show(mContext, "服务器偷懒了，请联系客服");
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_my_income_back:
                finish();
                break;
            case R.id.tv_my_income_detail:// 跳转到收益明细
                startActivity(new Intent(mContext, BilingDetailAty.class));
                break;
            case R.id.btn_income_weidian_detail:
                // Opens the shop income detail with accountId set to 0.
                mContext.startActivity(new Intent(mContext, MShopIncomeDetailAty.class).putExtra("accountId", 0));
                break;
            case R.id.ll_profit_share_accumulated:// 分润累计明细
                // The destination screen receives its title through the "title" extra.
                startActivity(new Intent(this, ProfitCumulativeDetailsAty.class).putExtra("title", "分润详情"));
                break;
        }
    }
}

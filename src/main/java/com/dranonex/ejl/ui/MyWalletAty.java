/*
 * Shows the user's wallet: a total amount and a two-column grid of wallet entries fetched from a
 * remote wallet list, plus controls that open bills, fee rates or settlement cards, or close the
 * screen. doMainUI attaches listeners and the adapter, then starts a fetch. onResume fetches again
 * each time the screen comes back to the foreground. The adapter and the fetch callback share one
 * list instance, which the callback refills in place.
 */
package com.dranonex.ejl.ui;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.dranonex.ejl.R;
import com.dranonex.ejl.adapter.WalletAdapter;
import com.dranonex.ejl.base.BaseActivity;
import com.dranonex.ejl.bean.NewMyIncomBean;
import com.dranonex.ejl.utils.SpaceItemDecoration;
import com.dranonex.ejl.utils.UserPrefs;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyWalletAty extends BaseActivity {

    @Bind(R.id.recy_income)
    RecyclerView recyIncome;

    WalletAdapter walletAdapter;
    /**
     * Backing list owned by walletAdapter; only its contents are replaced, never the reference, so
     * the adapter keeps seeing updates.
     */
    List<NewMyIncomBean.WalletsBean> list;

    NewMyIncomBean income;

    @Bind(R.id.iv_my_income_list_back)
    ImageView iv_my_income_list_back;
    @Bind(R.id.iv_zhangdan)
    ImageView iv_zhangdan;

    @Bind(R.id.tv_money)
    TextView tv_money;
    @Bind(R.id.tv_jiesuanka)
    TextView tv_jiesuanka;
    @Bind(R.id.tv_shoukuan_feilv)
    TextView tv_shoukuan_feilv;

    @Override
    public int getLayoutId() {
        return R.layout.activity_mywallet_layout;
    }

    @Override
    public void doMainUI() {
        iv_my_income_list_back.setOnClickListener(this);
        tv_jiesuanka.setOnClickListener(this);
        iv_zhangdan.setOnClickListener(this);
        tv_shoukuan_feilv.setOnClickListener(this);

        // The list must exist before the adapter is built and before loadWallets runs, because the
        // fetch callback clears and refills this same object.
        list = new ArrayList<>();
        walletAdapter = new WalletAdapter(list);
        recyIncome.setLayoutManager(new GridLayoutManager(this, 2));
        recyIncome.addItemDecoration(new SpaceItemDecoration(20, 20));
        recyIncome.setAdapter(walletAdapter);

        loadWallets();
    }



    /**
     * Without a stored token the user is sent to login and this screen closes, so no request is
     * made.
     */
    private void loadWallets() {
        Map<String, String> map = new HashMap<>();
        String token = UserPrefs.getToken(mContext);
        if (TextUtils.isEmpty(token)){
            startActivity(new Intent(mContext, LoginAty.class));
            finish();
            return;
        }
        map.put("token", token);

        asynGetData("http://api.example:8080/platform-web-api/profit/wallet_list", map, new DataCallback() {
            @Override
            public void onSuccess(JsonElement json) {
                income = new Gson().fromJson(
                        json, new TypeToken<NewMyIncomBean>() {
                        }.getType());

                tv_money.setText(income.getTotal());

                // Clearing and then adding keeps the same list object the adapter holds;
                // notifyDataSetChanged then redraws every cell.
                list.clear();
                list.addAll(income.getWallets());
                walletAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching here lets totals changed on other screens show up when the user comes back.
        loadWallets();
    }

    @Override
    public void onClick(View v) {

        Intent intent;

        // Clicks from views not listed below fall through with no action.
        switch (v.getId()) {
            case R.id.iv_my_income_list_back:
                finish();
                break;
            case R.id.iv_zhangdan:
                intent = new Intent(mContext, MyBillAty.class);
                startActivity(intent);
                break;

            case R.id.tv_shoukuan_feilv:
                intent = new Intent(mContext, InterchangeFeesAty.class);
                startActivity(intent);
                break;
            case R.id.tv_jiesuanka:
                intent = new Intent(mContext, CardManagementAty.class);
                startActivity(intent);
                break;

        }
    }
}

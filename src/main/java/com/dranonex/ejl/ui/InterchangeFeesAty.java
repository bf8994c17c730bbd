/*
 * Shows the current user's fee list: doMainUI wires the back icon and an empty adapter, then
 * loadFees requests the list with the saved token and refills the adapter on success. The back
 * icon closes the screen.
 */
package com.dranonex.ejl.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Bind;

import com.dranonex.ejl.R;
import com.dranonex.ejl.adapter.FeesAdapter;
import com.dranonex.ejl.base.BaseActivity;
import com.dranonex.ejl.bean.FeesBean;
import com.dranonex.ejl.utils.UserPrefs;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InterchangeFeesAty  extends BaseActivity{
    @Bind(R.id.fees_recycleview)
    ListView fees_recycleview;
    @Bind(R.id.iv_fees_list_back)
    ImageView iv_fees_list_back;
    private FeesBean selectedFee;
    FeesAdapter feesAdapter;
    /**
     * Replaced by the parsed reply on each successful load, so it holds the last server list, not
     * necessarily the list the adapter was built with.
     */
    List<FeesBean> list;

    @Override
    public int getLayoutId() {
        return R.layout.activity_fees_layout;
    }

    @Override
    public void doMainUI() {
        iv_fees_list_back.setOnClickListener(this);
        list = new ArrayList<>();
        feesAdapter = new FeesAdapter(list, mContext);
        fees_recycleview.setAdapter(feesAdapter);


        loadFees();
    }

    private void loadFees() {
        Map<String, String> map = new HashMap<>();
        String token = UserPrefs.getToken(mContext);
        map.put("token", token);

        asynGetData("http://api.example:8080/platform-web-api/user/feeOut_list", map, new DataCallback() {
            @Override
            public void onSuccess(JsonElement json) {
                list = new Gson().fromJson(json, new TypeToken<List<FeesBean>>() {
                }.getType());

                // The adapter is cleared before the new items are added, so a reload replaces rows
                // instead of duplicating them.
                feesAdapter.clearList();
                feesAdapter.addItems(list);
                feesAdapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_fees_list_back:
                finish();
                break;
        }
    }
}

/*
 * Loads the bill entries for one tab from a remote endpoint and shows them in a list through
 * BillingDetailsAdapter. initViews reads the "type" argument and passes it as tabIndex to
 * loadBills. loadBills sends it with a fixed userId and appends the parsed BillInfo items to
 * billList, the list the adapter was built with. Error code 10014 opens LoginAty and finishes the
 * host activity; other error codes show the server's message.
 */
package com.dranonex.ejl.ui.frag;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import butterknife.Bind;

import com.dranonex.ejl.R;
import com.dranonex.ejl.adapter.BillingDetailsAdapter;
import com.dranonex.ejl.base.BaseFragment;
import com.dranonex.ejl.bean.BillInfo;
import com.dranonex.ejl.bean.NetResultBean;
import com.dranonex.ejl.callback.HttpCallback;
import com.dranonex.ejl.ui.LoginAty;
import com.dranonex.ejl.utils.HttpUtils2;
import com.dranonex.ejl.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProfitCumlativeFrag extends BaseFragment {
    @Bind(R.id.listview)
    ListView listView;

    private BillingDetailsAdapter adapter;
    /**
     * Handed to the adapter at construction. loadBills adds to it and then notifies the adapter.
     */
    private List<BillInfo> billList;
    private int type;

    @Override
    public int getLayoutId() {
        return R.layout.myincome_fragment_bilingdetail_layout;
    }

    @Override
    public void initViews() {
        type = getArguments().getInt("type");
        billList = new ArrayList();
        adapter = new BillingDetailsAdapter(mContext, billList);
        listView.setAdapter(adapter);
        // Loads once. Nothing here clears billList, so every loadBills call appends rather than
        // replaces.
        loadBills(type);
    }

    @Override
    public void onClick(View v) {

    }

    /*加载数据*/
    public void loadBills(final int tabIndex) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", "123");
        // tabIndex is sent as a decimal string; for example, 2 becomes "2".
        params.put("tabIndex", tabIndex + "");
        HttpUtils2.request(mContext, "http://app.example:8080/user/bill_details.do", params, new HttpCallback() {
            @Override
            public void onStart() {
                showProgressDialog("正在加载,请稍候...");
            }

            @Override
            public void onResult(int errorCode, NetResultBean bean) {
                if (bean.getErrcode() == 0) {
                    Gson gson = new Gson();
                    // On success the data field is parsed directly as a list of BillInfo, with no
                    // page wrapper.
                    List<BillInfo> billInfos = gson.fromJson(bean.getData(), new TypeToken<List<BillInfo>>() {
                    }.getType());
                    billList.addAll(billInfos);
                    adapter.notifyDataSetChanged();
                } else if (bean.getErrcode() == 10014) {
                    startActivity(new Intent(mContext, LoginAty.class));
                    getActivity().finish();
                } else {
                    ToastUtils.showToast(mContext, bean.getErrmsg());
                }
                // The progress dialog is closed after every result branch, including the login
                // redirect.
                dismissProgressDialog();
            }

            @Override
            public void onFailure() {
                // On failure, only the dialog is closed. No message is shown and the list is left
                // as it was.
                dismissProgressDialog();
            }
        });
    }
}

/*
 * Shows the user's delivery addresses and reloads them from the server on every onResume, so
 * changes made in AddressAddAty appear on return. The type extra picks what an item tap does.
 * Without it, a tap opens AddressAddAty to edit that address; with it, a tap returns the address
 * to the caller through setResult and closes. addressList is handed to AddressListAdp, and both
 * item handlers read it by position.
 */
package com.dranonex.ejl.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.dranonex.ejl.R;
import com.dranonex.ejl.adapter.AddressListAdp;
import com.dranonex.ejl.base.BaseActivity;
import com.dranonex.ejl.bean.AddressBean;
import com.dranonex.ejl.bean.NetResultBean;
import com.dranonex.ejl.callback.HttpCallback;
import com.dranonex.ejl.utils.HttpUtils2;
import com.dranonex.ejl.utils.ToastUtils;
import com.dranonex.ejl.utils.UserUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddressListAty extends BaseActivity {
    @Bind(R.id.iv_user_list_new_back)
    ImageView ivUserListNewBack;
    @Bind(R.id.tv_user_list_new_add)
    TextView tvUserListNewAdd;
    @Bind(R.id.lv_user_list_new)
    ListView lvUserListNew;
    private AddressListAdp addressAdapter;
    /**
     * Given to the adapter at construction; item clicks index into it with the list position.
     */
    private List<AddressBean> addressList;
    @Bind(R.id.tv_empty)
    TextView tvEmpty;


    @Override
    public int getLayoutId() {
        return R.layout.user_activity_add_list_layout;
    }

    @Override
    public void initViews3() {
        String type = getIntent().getStringExtra("type");
        ivUserListNewBack.setOnClickListener(this);
        tvUserListNewAdd.setOnClickListener(this);
        addressList = new ArrayList<>();
        addressAdapter = new AddressListAdp(mContext, addressList);
        // tvEmpty shows whenever the adapter has no items, including before the first load
        // completes.
        lvUserListNew.setEmptyView(tvEmpty);
        lvUserListNew.setAdapter(addressAdapter);
        if (TextUtils.isEmpty(type)) {
            lvUserListNew.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The fixed type title makes AddressAddAty read the data extra and prefill the
                    // form for editing.
                    startActivity(new Intent(mContext, AddressAddAty.class)
                            .putExtra("type", "修改收货地址")
                            .putExtra("data", (Serializable) addressList.get(position)));
                }
            });
        } else {
            lvUserListNew.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Reusing the launching Intent returns its extras plus the chosen address
                    // under data. Result code 10007 is what the caller matches on.
                    Intent intent = getIntent();
                    intent.putExtra("data", (Serializable) addressList.get(position));
                    setResult(10007, intent);
                    finish();
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in initViews3 refreshes the list after the add or edit screen
        // closes.
        loadAddressList();
    }

    private void loadAddressList() {
        String token = UserUtils.getToken(mContext);
        if (TextUtils.isEmpty(token)) {
            startActivity(new Intent(mContext, LoginAty.class));
            finish();
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", UserUtils.getToken(mContext));
        HttpUtils2.request(mContext, "http://app.example:8080/user/delivery_address_list", map, new HttpCallback() {
            @Override
            public void onStart() {
                showProgressDialog("正在请求数据，请稍候...");
            }

            @Override
            public void onSuccess(int statusCode, NetResultBean resultBean) {
                if (resultBean.getErrcode() == 0) {
                    // data is parsed as a JSON array of AddressBean. The adapter is cleared first,
                    // so a reload replaces the rows instead of appending to them.
                    List<AddressBean> lists = new Gson().fromJson(resultBean.getData(), new TypeToken<List<AddressBean>>() {
                    }.getType());
                    addressAdapter.clear();
                    addressAdapter.addAll(lists);
                    addressAdapter.notifyDataSetChanged();
                } else if (resultBean.getErrcode() == 10014) {
                    startActivity(new Intent(mContext, LoginAty.class));
                    finish();
                } else {
                    ToastUtils.showToast(mContext, resultBean.getErrmsg());
                }
                dismissProgressDialog();
            }

            @Override
            public void onFailure() {
                dismissProgressDialog();
                ToastUtils.showToast(mContext, "服务器偷懒了，请联系客服");
            }
        });


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_user_list_new_back:
                finish();
                break;
            case R.id.tv_user_list_new_add:
                // Starting with no extras opens a blank new-address form. onResume reloads the
                // list when that form closes.
                startActivity(new Intent(mContext, AddressAddAty.class));
                break;
            default:
                break;
        }
    }

}

/*
 * Shows product categories in a grid and opens search results for the one that is tapped.
 * initViews3 wires the back and search clicks, attaches an adapter to an empty list and starts
 * loadCategories; the request's callback refills that same list and notifies the adapter. Tapping
 * a cell reads the category at that position and starts SearchResultAty with its name and id,
 * while the search text opens SearchAty.
 */
package com.dranonex.ejl.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.dranonex.ejl.R;
import com.dranonex.ejl.adapter.GoodsBrandAdp;
import com.dranonex.ejl.base.BaseActivity;
import com.dranonex.ejl.bean.GoodsBrandBean;
import com.dranonex.ejl.bean.NetResultBean;
import com.dranonex.ejl.callback.HttpCallback;
import com.dranonex.ejl.utils.HttpUtils2;
import com.dranonex.ejl.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class GoodsBrandAty extends BaseActivity {

    @Bind(R.id.iv_shop_brand_back)
    ImageView ivShopBrandBack;
    @Bind(R.id.gv_good_brand)
    GridView gvGoodBrand;
    @Bind(R.id.tv_good_brand_search)
    TextView tvGoodBrandSearch;

    @Override
    public int getLayoutId() {
        return R.layout.activity_goods_brand_aty;
    }

    @Override
    public void initViews3() {
        ivShopBrandBack.setOnClickListener(this);
        tvGoodBrandSearch.setOnClickListener(this);
        // brandList is created before the adapter and is the single list that both the adapter and
        // the item-click handler read. If it were replaced with a new list instead of being
        // refilled, the grid would keep showing the old one.
        brandList = new ArrayList<>();
        adapter = new GoodsBrandAdp(mContext, brandList);
        gvGoodBrand.setAdapter(adapter);
        loadCategories();
        gvGoodBrand.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // position indexes brandList directly, which works because the adapter was built
                // on that same list; "big" is always sent as true.
                startActivity(new Intent(mContext, SearchResultAty.class)
                        .putExtra("title",brandList.get(position).getCategoryName())
                        .putExtra("big",true).putExtra("categoryId",brandList.get(position).getCategoryId()));
            }
        });
    }


    GoodsBrandAdp adapter;
    List<GoodsBrandBean> brandList;

    private void loadCategories() {
        HttpUtils2.request(mContext, "http://app.shop.example:8080/product/category_list", null, new HttpCallback() {
            @Override
            public void onStart() {
                showProgressDialog("正在获取分类");
            }

            @Override
            public void onResult(int statusCode, NetResultBean resultBean) {
                // The dialog is closed before the error code is checked, so it goes away both on
                // success and when a failure message is shown.
                dismissProgressDialog();
                if (resultBean.getErrcode() == 0) {
                    // The TypeToken carries the element type into Gson. clear followed by addAll
                    // replaces the contents in place, so the adapter's reference stays valid.
                    List<GoodsBrandBean> lists = new Gson().fromJson(resultBean.getData(),new TypeToken<List<GoodsBrandBean>>(){}.getType());
                    brandList.clear();
                    brandList.addAll(lists);
                    adapter.notifyDataSetChanged();
                }else {
                    ToastUtils.showToast(mContext,resultBean.getErrmsg());
                }
            }

            @Override
            public void onError() {
                dismissProgressDialog();
            }
        }, true);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_shop_brand_back:
                finish();
                break;
            case R.id.tv_good_brand_search:
                startActivity(new Intent(mContext, SearchAty.class));
                break;
        }
    }
}

/*
 * Shows product categories in two levels. The parent list loads once; the child grid reloads
 * whenever a parent is chosen and is filled for the first parent automatically. Tapping a child
 * opens SearchResultAty with the parent and child ids and an empty keyword, while the search link
 * opens SearchAty. The public static position records the selected parent index, readable outside
 * this class, and initViews3 resets it to 0 each time the screen is built.
 */
package com.dranonex.ejl.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.dranonex.ejl.R;
import com.dranonex.ejl.adapter.BrandCSofeAdp;
import com.dranonex.ejl.adapter.BrandPSofeAdp;
import com.dranonex.ejl.base.BaseActivity;
import com.dranonex.ejl.bean.CSoftBean;
import com.dranonex.ejl.bean.NetResultBean;
import com.dranonex.ejl.bean.PSoftBean;
import com.dranonex.ejl.callback.HttpCallback;
import com.dranonex.ejl.utils.HttpUtils2;
import com.dranonex.ejl.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 品牌分类
 */

public class BrandDtbAty extends BaseActivity {

    @Bind(R.id.iv_shop_brand_back)
    ImageView ivShopBrandBack;
    @Bind(R.id.tv_shop_brand_search)
    TextView tvShopBrandSearch;
    @Bind(R.id.lv_shop_brand_parent)
    ListView lvShopBrandParent;
    @Bind(R.id.gv_shop_brand_child)
    GridView gvShopBrandChild;
    private List<PSoftBean> parentItems;
    /**
     * Index of the selected parent row. Because it is static, a new screen would otherwise inherit
     * the last value, so initViews3 zeroes it.
     */
    public static int position;
    private BrandPSofeAdp parentAdapter;
    private List<CSoftBean> childItems;
    private BrandCSofeAdp childAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.shop_frag_brand_layout;
    }

    @Override
    public void initViews3() {
        position = 0;
        ivShopBrandBack.setOnClickListener(this);
        tvShopBrandSearch.setOnClickListener(this);
        parentItems = new ArrayList<>();
        childItems = new ArrayList<>();
        // 一级类别适配器生成
        parentAdapter = new BrandPSofeAdp(mContext, parentItems);
        lvShopBrandParent.setAdapter(parentAdapter);
        // 为一级类别添加点击事件，更改选中样式并加载二级类别
        lvShopBrandParent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // Records the tapped row before redrawing so the list can restyle the selection,
                // then fetches that parent's children.
                position = pos;
                parentAdapter.notifyDataSetChanged();
                PSoftBean bean = parentItems.get(pos);
                loadSubCategories(bean.getCategoryId());
            }
        });
        // 二级类别适配器生成
        childAdapter = new BrandCSofeAdp(mContext, childItems);
        gvShopBrandChild.setAdapter(childAdapter);
        // 二级类别点击事件（打开搜索结果）
        gvShopBrandChild.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int posi, long id) {
                // The parent id comes from position, which is the last parent tapped or 0 at
                // start, not from the grid row.
                startActivity(new Intent(mContext, SearchResultAty.class)
                        .putExtra("title", childItems.get(posi).getSubcategoryName())
                        .putExtra("keyWords", "")
                        .putExtra("categoryId", parentItems.get(position).getCategoryId())
                        .putExtra("subcategoryId", childItems.get(posi).getSubcategoryId()));
            }
        });
        loadCategories();
    }

    /**
     * 加载分类
     */
    private void loadCategories() {
        HttpUtils2.request(mContext, "http://api.mall.example:8080/product/category_list", null, new HttpCallback() {
            @Override
            public void onStart() {
                showProgressDialog("正在获取分类");
            }

            @Override
            public void onResult(int statusCode, NetResultBean resultBean) {
                dismissProgressDialog();
                if (resultBean.getErrcode() == 0) {
                    List<PSoftBean> lists = new Gson().fromJson(resultBean.getData(), new TypeToken<List<PSoftBean>>() {
                    }.getType());
                    // Parents are appended, not replaced; only initViews3 calls loadCategories.
                    // Only the first parent's children are loaded automatically, matching position
                    // 0, and an empty list leaves the grid empty.
                    parentAdapter.addAll(lists);
                    parentAdapter.notifyDataSetChanged();
                    if (lists.size() != 0)
                        loadSubCategories(lists.get(0).getCategoryId());// 第一类的子分类加载
                } else
                    ToastUtils.show(mContext, resultBean.getErrmsg());
            }

            @Override
            public void onError() {
                dismissProgressDialog();
            }
        }, true);
    }

    /**
     * 加载子分类
     *
     * @param subCategoryId 父类别ID
     */
    private void loadSubCategories(long subCategoryId) {
        Map<String, String> map = new HashMap<>();
        // The argument is a parent category id, sent as categoryId to fetch that parent's
        // children.
        map.put("categoryId", String.valueOf(subCategoryId));// 通过父ID找子集
        HttpUtils2.request(mContext, "http://api.mall.example:8080/product/subcategory_list", map, new HttpCallback() {
            @Override
            public void onStart() {
                showProgressDialog("正在获取分类，请稍候...");
            }

            @Override
            public void onResult(int statusCode, NetResultBean resultBean) {
                List<CSoftBean> lists = new Gson().fromJson(resultBean.getData(), new TypeToken<List<CSoftBean>>() {
                }.getType());
                // The grid is cleared before adding, so it shows only the children of the most
                // recent reply.
                childAdapter.clear();
                childAdapter.addAll(lists);
                childAdapter.notifyDataSetChanged();
                dismissProgressDialog();
            }

            @Override
            public void onError() {
                dismissProgressDialog();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Back closes the screen, and the search text opens SearchAty with no extras.
        switch (v.getId()) {
            case R.id.iv_shop_brand_back:
                finish();
                break;
            case R.id.tv_shop_brand_search:
                startActivity(new Intent(mContext, SearchAty.class));
                break;
        }
    }
}

/*
 * Shows a keyword search screen with server-supplied hot keywords in a grid, saved search history
 * in a list, a text box with a search button, and a button that clears the history. Setting up the
 * views starts the hot-keyword request, and every resume reloads the history from storage. Typing
 * a keyword, tapping a hot word or tapping a history entry all go through startSearch. That method
 * saves the keyword, opens the result screen and finishes the hosting activity.
 */
package com.dranonex.ejl.ui.frag;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.dranonex.ejl.R;
import com.dranonex.ejl.base.BaseFragment;
import com.dranonex.ejl.bean.HotKeyBean;
import com.dranonex.ejl.bean.NetResultBean;
import com.dranonex.ejl.callback.HttpCallback;
import com.dranonex.ejl.ui.SearchResultAty;
import com.dranonex.ejl.utils.DialogUtils;
import com.dranonex.ejl.utils.HttpUtils2;
import com.dranonex.ejl.utils.ToastUtils;
import com.dranonex.ejl.utils.UserUtils;
import com.dranonex.ejl.widget.EditTextWithDel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class GoodsSearchFrag extends BaseFragment {
    @Bind(R.id.edit_shop_search_name)
    EditTextWithDel editShopSearchName;
    @Bind(R.id.btn_shop_search_search)
    Button btnShopSearchSearch;
    @Bind(R.id.grid_shop_search_zdm)
    GridView gridShopSearchZdm;
    @Bind(R.id.lv_shop_search_history)
    ListView lvShopSearchHistory;
    @Bind(R.id.btn_shop_search_history_clean)
    Button btnShopSearchHistoryClean;
    @Bind(R.id.tv_shop_search_type)
    TextView tvShopSearchType;

    /**
     * hotWords backs hotWordsAdapter directly, so the adapter's clear and addAll change this list,
     * and the grid's click positions index into it.
     */
    List<String> hotWords;
    /**
     * The history click handler reads historyList. After a reload it holds the stored entries,
     * which the adapter has copied into its own list in the same order, so positions still match.
     */
    List<String> historyList;
    ArrayAdapter hotWordsAdapter;
    ArrayAdapter historyAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.shop_frag_search_goods_layout;
    }

    @Override
    public void initViews() {
        // The fragment itself handles both button clicks in onClick.
        btnShopSearchSearch.setOnClickListener(this);
        btnShopSearchHistoryClean.setOnClickListener(this);
        hotWords = new ArrayList<>();
        historyList = new ArrayList<>();
        //热词
        hotWordsAdapter = new ArrayAdapter(mContext,R.layout.item_grid_search_zdm_layout,R.id.tv_item_grid_zdm,hotWords);
        gridShopSearchZdm.setAdapter(hotWordsAdapter);
        //历史
        historyAdapter = new ArrayAdapter(mContext,R.layout.item_list_search_history_layout,R.id.tv_item_list_history,historyList);
        lvShopSearchHistory.setAdapter(historyAdapter);
        //设置热词点击事件
        gridShopSearchZdm.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String key = hotWords.get(position);
                startSearch(key,0,0);
            }
        });
        lvShopSearchHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The placeholder row shown when no history is stored is not a keyword, so tapping
                // it starts no search.
                if(!historyList.get(position).equals("暂无历史记录")){
                    String key = historyList.get(position);
                    startSearch(key,0,0);
                }
            }
        });

        loadHotKeywords();
    }

    /**
     * 加载热搜关键字
     */
    private void loadHotKeywords() {
        HttpUtils2.requestWithParams(mContext, "http://app.mall-api.example:8080/product/hot_search", null, new HttpCallback() {
            @Override
            public void onStart() {
                showProgressDialog("正在加载，请稍候...");
            }

            @Override
            public void onResult(int statusCode, NetResultBean resultBean) {
                // On errcode 0 the data field is parsed as a JSON array of hot-key objects, and
                // only their search words are kept. Any other code shows the server message and
                // leaves the grid as it was.
                if (resultBean.getErrcode()==0){
                    List<HotKeyBean> lists = new Gson().fromJson(resultBean.getData(),new TypeToken<List<HotKeyBean>>(){}.getType());
                    List<String> strList = new ArrayList<String>();
                    for(int i=0;i<lists.size();i++){
                        strList.add(lists.get(i).getSearchWord());
                    }
                    hotWordsAdapter.clear();
                    hotWordsAdapter.addAll(strList);
                    hotWordsAdapter.notifyDataSetChanged();
                }else{
                    ToastUtils.showToast(mContext, resultBean.getErrmsg());
                }
                // The progress dialog opened in onStart is closed on success, on a server error
                // and on a failed request.
                dismissProgressDialog();
            }

            @Override
            public void onError() {
                dismissProgressDialog();
            }
        });
    }

    /**
     * 加载搜索记录
     */
    private void loadSearchHistory() {
        // The adapter keeps the list it was built with, so it is cleared and refilled through
        // addAll. Reassigning historyList does not change what the adapter shows.
        historyList.clear();
        historyAdapter.clear();
        historyList = UserUtils.getSearchHistory(mContext);
        // When nothing is stored, a one-item list carrying the placeholder text is shown and the
        // clear button is hidden.
        if(historyList==null){
            //为空
            historyList = new ArrayList<String>();
            historyList.add("暂无历史记录");
            btnShopSearchHistoryClean.setVisibility(View.GONE);
        }
        historyAdapter.addAll(historyList);
        historyAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadSearchHistory();
    }

    /**
     * 启动搜索
     */
    private void startSearch(String keyWords, int categoryId, int subcategoryId) {
        //存到历史记录中
        UserUtils.saveSearchHistory(mContext,keyWords);
        //启动搜索
        startActivity(new Intent(mContext, SearchResultAty.class)
                .putExtra("title","搜索结果")
                .putExtra("categoryId",categoryId)
                .putExtra("subcategoryId",subcategoryId)
                .putExtra("keyWords",keyWords));
        //关闭搜索页面
        getActivity().finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_shop_search_search:
                String key = editShopSearchName.getText().toString();
                // An empty box shows a prompt and returns before any search or history write.
                if(TextUtils.isEmpty(key)){
                    ToastUtils.showToast(mContext,"请输入关键字");
                    return;
                }
                //搜索
                startSearch(key,0,0);
                break;
            case R.id.btn_shop_search_history_clean:
                // Clearing needs confirmation. Only the confirm button wipes the stored history,
                // empties the list and hides the clear button; the cancel button has no listener.
                DialogUtils.showDialog(mContext,"提醒","确定清空搜索历史吗？","确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UserUtils.clearSearchHistory(mContext);
                        historyAdapter.clear();
                        historyAdapter.notifyDataSetChanged();
                        btnShopSearchHistoryClean.setVisibility(View.GONE);
                    }
                },"取消",null);
                break;
        }
    }

}

/*
 * Shows and manages the products of one shop, identified by the shopId intent extra, in a paged
 * list with search, a category filter, a manage mode with bulk shelve, unshelve and delete, and a
 * share action. Every network call first reads the stored token and opens LoginAty when it is
 * empty. loadGoods is the only path that fills the shared products list, and each bulk action
 * calls it again with page 0 after success. The products list is also held by MyShopAdp, so it is
 * changed in place and followed by notifyDataSetChanged rather than replaced. The type, the search
 * box text and currentPage together decide what each load requests.
 */
package com.dranonex.ejl.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;

import com.dranonex.ejl.R;
import com.dranonex.ejl.adapter.MyShopAdp;
import com.dranonex.ejl.base.BaseActivity;
import com.dranonex.ejl.bean.MyShopInfo;
import com.dranonex.ejl.bean.NetResultBean;
import com.dranonex.ejl.bean.ProductInfo;
import com.dranonex.ejl.callback.HttpCallback;
import com.dranonex.ejl.utils.HttpUtils2;
import com.dranonex.ejl.utils.UserUtils;
import com.dranonex.ejl.utils.ToastUtils;
import com.dranonex.ejl.widget.EditTextWithDel;
import com.dranonex.ejl.widget.ListViewForScrollView;
import com.dranonex.ejl.widget.SwipeRefreshLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All clicks arrive in the single onClick switch, because initViews3 registers this activity as
 * the listener of each clickable view.
 */
public class MyGoodsAty extends BaseActivity {

    /**
     * Filled by MyGoodsAty$$ViewBinder, which assigns these package-private fields directly.
     */
    @Bind(R.id.iv_mymicroshop_mygoods_back)
    ImageView ivMymicroshopMygoodsBack;
    @Bind(R.id.edit_mymicroshop_mygoods_search)
    EditTextWithDel editMymicroshopMygoodsSearch;
    @Bind(R.id.btn_mymicroshop_mygoods_search)
    Button btnMymicroshopMygoodsSearch;
    @Bind(R.id.lv_mymicroshop_mygoods_list)
    ListViewForScrollView lvMymicroshopMygoodsList;
    /**
     * Drives both pull-to-refresh and load-more through the listener set in initViews3.
     */
    @Bind(R.id.swipe_mypro)
    SwipeRefreshLayout swipe_mypro;
    /**
     * Bottom bar: hidden when the first page comes back empty, shown whenever a load returns
     * products.
     */
    @Bind(R.id.rl_mymicroshop_mygoods_bottom)
    RelativeLayout llMymicroshopMygoodsBottom;
    @Bind(R.id.tv_mymicroshop_mygoods_manager)
    TextView tvMymicroshopMygoodsManager;
    @Bind(R.id.tv_mymicroshop_mygoods_share)
    TextView tvMymicroshopMygoodsShare;
    @Bind(R.id.rlbtn_mymicroshop_mygoods_checkall)
    RelativeLayout rlbtnMymicroshopMygoodsCheckall;//全选
    @Bind(R.id.rlbtn_mymicroshop_mygoods_grounding)
    RelativeLayout rlbtnMymicroshopMygoodsGrounding;//上架
    @Bind(R.id.rlbtn_mymicroshop_mygoods_undercarriage)
    RelativeLayout rlbtnMymicroshopMygoodsUndercarriage;//下架
    @Bind(R.id.rlbtn_mymicroshop_mygoods_delete)
    RelativeLayout rlbtnMymicroshopMygoodsDelete;//删除
    /**
     * onClick and loadGoods switch this layout and llMymicroshopMygoodsNormal together, making one
     * VISIBLE and the other GONE.
     */
    @Bind(R.id.ll_mymicroshop_mygoods_check)
    LinearLayout llMymicroshopMygoodsCheck;//管理
    @Bind(R.id.ll_mymicroshop_mygoods_normal)
    LinearLayout llMymicroshopMygoodsNormal;//普通
    /**
     * Serves as the filter menu anchor and, in manage mode, as the cancel button; its text is what
     * tells the two states apart.
     */
    @Bind(R.id.tv_mymicroshop_mygoods_title_right)
    TextView tvMymicroshopMygoodsRTitle;
    @Bind(R.id.cbox_mymicroshop_mygoods_check)
    CheckBox cBoxMymicroshopMygoodsCheck;
    @Bind(R.id.tv_empty)
    TextView tvEmpty;
    @Bind(R.id.sv_myproduct_scrollView)
    ScrollView scrollView;


    /**
     * Page number returned by the server in the last successful load, not the page requested;
     * load-more asks for currentPage + 1.
     */
    private int currentPage = 0;
    private String shopId;
    /**
     * Filter code from 1 to 6, chosen from the popup menu and sent with every load; it starts at
     * 1, the all-products entry.
     */
    private int type = 1;
    /**
     * Title text saved when manage mode starts and restored when manage mode is cancelled.
     */
    private String msg;
    private MyShopAdp goodsAdapter;
    private List<ProductInfo> products;
    /**
     * Last parsed response of loadGoods; only its page and list are read.
     */
    private MyShopInfo shopInfo;

    @Override
    public int getLayoutId() {
        return R.layout.mymicroshop_activity_my_goods_layout;
    }


    /**
     * Builds the adapter over the shared products list before the first loadGoods(0), so responses
     * append to a list the ListView already shows. tvEmpty stands in for the list while products
     * is empty.
     */
    @Override
    public void initViews3() {
        shopId = getIntent().getStringExtra("shopId");
        products = new ArrayList<>();
        goodsAdapter = new MyShopAdp(mContext, products);
        lvMymicroshopMygoodsList.setAdapter(goodsAdapter);
        lvMymicroshopMygoodsList.setEmptyView(tvEmpty);

        tvMymicroshopMygoodsManager.setOnClickListener(this);
        tvMymicroshopMygoodsRTitle.setOnClickListener(this);
        rlbtnMymicroshopMygoodsCheckall.setOnClickListener(this);
        rlbtnMymicroshopMygoodsGrounding.setOnClickListener(this);
        rlbtnMymicroshopMygoodsUndercarriage.setOnClickListener(this);
        rlbtnMymicroshopMygoodsDelete.setOnClickListener(this);
        ivMymicroshopMygoodsBack.setOnClickListener(this);
        btnMymicroshopMygoodsSearch.setOnClickListener(this);
        tvMymicroshopMygoodsShare.setOnClickListener(this);

        loadGoods(0);
        swipe_mypro.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(int index) {
                // Clears and redraws first so stale rows vanish at once; loadGoods clears page 0
                // only on success, so a failed refresh leaves the list empty.
                products.clear();
                goodsAdapter.notifyDataSetChanged();
                loadGoods(0);
            }

            @Override
            public void onLoadMore(int index) {
                // Example: after a response reporting page 2, the next load-more requests page 3.
                loadGoods(currentPage + 1);
            }

        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_mymicroshop_mygoods_back:
                finish();
                break;

            case R.id.tv_mymicroshop_mygoods_title_right:
                // A title reading 取消 means manage mode is on, as set by the manager case; this
                // branch leaves manage mode and restores the saved title.
                if (tvMymicroshopMygoodsRTitle.getText().equals("取消")) {
                    llMymicroshopMygoodsNormal.setVisibility(View.VISIBLE);
                    llMymicroshopMygoodsCheck.setVisibility(View.GONE);
                    tvMymicroshopMygoodsRTitle.setText(msg);
                    goodsAdapter.setEditMode(false);
                    goodsAdapter.notifyDataSetChanged();
                } else {
                    // Otherwise the title opens the filter menu anchored on itself; picking an
                    // entry maps its title to a type code and reloads page 0.
                    final PopupMenu popupMenu = new PopupMenu(mContext, tvMymicroshopMygoodsRTitle);
                    popupMenu.getMenuInflater().inflate(R.menu.pop_mygood_layout, popupMenu.getMenu());
                    popupMenu.show();
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            // Matching is on the menu's visible titles, so renaming an entry in
                            // the menu resource changes which code it sends; any title not listed
                            // here gives 6.
                            if (item.getTitle().equals("全部商品")) {
                                type = 1;
                            } else if (item.getTitle().equals("品牌分销商品")) {
                                type = 2;
                            } else if (item.getTitle().equals("自营商品")) {
                                type = 3;
                            } else if (item.getTitle().equals("个人集市商品")) {
                                type = 4;
                            } else if (item.getTitle().equals("已上架商品")) {
                                type = 5;
                            } else {
                                type = 6;
                            }
                            // The reload uses the new type together with whatever text is still in
                            // the search box.
                            loadGoods(0);
                            tvMymicroshopMygoodsRTitle.setText(item.getTitle());
                            return true;
                        }
                    });
                }
                break;

            case R.id.btn_mymicroshop_mygoods_search:
                // The keyword itself is not passed on; loadGoods reads the search box again when
                // it builds the request.
                String keyWords = editMymicroshopMygoodsSearch.getText().toString();
                if(TextUtils.isEmpty(keyWords)){
                    ToastUtils.show(mContext,"未输入关键字");
                }else {
                    loadGoods(0);
                }

                break;

            case R.id.rlbtn_mymicroshop_mygoods_checkall://全选
                // Checking all also forces edit mode on so the checkmarks show; clearing leaves
                // edit mode unchanged.
                if (!cBoxMymicroshopMygoodsCheck.isChecked()) {
                    cBoxMymicroshopMygoodsCheck.setChecked(true);
                    goodsAdapter.setEditMode(true);
                    goodsAdapter.setAllChecked(true);
                    goodsAdapter.notifyDataSetChanged();
                } else {
                    cBoxMymicroshopMygoodsCheck.setChecked(false);
                    goodsAdapter.setAllChecked(false);
                    goodsAdapter.notifyDataSetChanged();
                }
                break;

            case R.id.rlbtn_mymicroshop_mygoods_grounding://上架
                putOnShelf();
                break;
            case R.id.rlbtn_mymicroshop_mygoods_undercarriage://下架
                takeOffShelf();
                break;

            case R.id.rlbtn_mymicroshop_mygoods_delete://删除
                delete();
                break;

            case R.id.tv_mymicroshop_mygoods_manager://管理
                // Manage mode needs at least one product to act on, so with an empty list this
                // case only shows a toast.
                if (products.size() == 0) {
                    ToastUtils.show(mContext,"暂无商品");
                } else {
                    llMymicroshopMygoodsNormal.setVisibility(View.GONE);
                    llMymicroshopMygoodsCheck.setVisibility(View.VISIBLE);
                    // Saves the current filter title so cancelling can put it back.
                    msg = tvMymicroshopMygoodsRTitle.getText().toString();
                    tvMymicroshopMygoodsRTitle.setText("取消");
                    goodsAdapter.setEditMode(true);
                    goodsAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.tv_mymicroshop_mygoods_share:
                // Opens a share panel for four platforms with a link that carries this shop's
                // shopId; shareListener supplies the result toasts.
                UMImage image = new UMImage(this, "http://api.example:8080/images/banner/ios.png");//网络图片

                SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]
                        {
                                SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE,SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE
                        };
                new ShareAction(this).setDisplayList(displaylist)
                        .withMedia(image)
                        .withTitle("分享店铺")
                        .withText("小店开张了，欢迎来捧场！")
                        .withMedia(new UMImage(mContext, R.mipmap.ic_launcher ))
                        .withTargetUrl("http://api.example:8080/comm/shopBy?shopId="+shopId)
                        .setListenerList(shareListener)
                        .open();
                // Turns off the share library's logging and built-in toast tips and hands it a
                // progress dialog.
                Log.LOG = false;
                Config.IsToastTip=false;
                ProgressDialog dialog=new ProgressDialog(this);
                dialog.setMessage("请稍候,分享中...");
                Config.dialog=dialog;
                break;

            default:
                break;

        }
    }

    /**
     * Sends the IDs of all checked products to the shelve endpoint. With none checked, nothing is
     * sent and no feedback is shown. Example: checked products 12 and 15 are posted as
     * products=[12,15], and errcode 0 reloads the list from page 0.
     */
    public void putOnShelf() {
        String token = UserUtils.getToken(mContext);
        if (TextUtils.isEmpty(token)) {
            startActivity(new Intent(mContext, LoginAty.class));
            finish();
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", token);//用户token

        // This local list shadows the field, so the loop reads the field through this.products.
        List<Long> products = new ArrayList<>();
        for (ProductInfo proInfo : this.products) {
            if (proInfo.isChecked()) {
                products.add(Long.valueOf(proInfo.getProductId()));
            }
        }
        // Gson turns the Long list into a JSON array string because the request map holds only
        // strings.
        map.put("products", new Gson().toJson(products));//商品集合
        if (products.size() != 0) {
            HttpUtils2.request(mContext, "http://api.example:8080/shop/product_add", map, new HttpCallback(){
                @Override
                public void onStart() {
                    showProgressDialog("正在加载,请稍候...");
                }
                @Override
                public void onSuccess(int statusCode, NetResultBean resultBean) {
                    if (resultBean.getErrcode() == 0) {
                        ToastUtils.show(mContext,"上架成功");
                        loadGoods(0);
                    } else if (resultBean.getErrcode() == 10014) {//token过期
                        startActivity(new Intent(mContext, LoginAty.class));
                        finish();
                    }else if(resultBean.getErrcode() == 729){
                        ToastUtils.show(mContext,"您还没有自己的店铺");
                        finish();
                    } else {
                        ToastUtils.show(mContext,resultBean.getErrmsg());
                    }
                    // Runs after every branch, including those that call finish, so the dialog is
                    // closed whichever branch ran.
                    dismissProgressDialog();
                }
                @Override
                public void onFailure() {
                    dismissProgressDialog();
                }
            });
        }

    }

    /**
     * Same flow as putOnShelf against the unshelve endpoint, without the 729 branch. Checked IDs
     * are posted as a JSON array, nothing is sent when none are checked, and success reloads page
     * 0.
     */
    public void takeOffShelf() {
        String token = UserUtils.getToken(mContext);
        if (TextUtils.isEmpty(token)) {
            startActivity(new Intent(mContext, LoginAty.class));
            finish();
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", token);//用户token

        List<Long> products = new ArrayList<>();
        for (ProductInfo proInfo : this.products) {
            if (proInfo.isChecked()) {
                products.add(Long.valueOf(proInfo.getProductId()));
            }
        }
        map.put("products", new Gson().toJson(products));//商品集合
        if (products.size() != 0) {
            HttpUtils2.request(mContext, "http://api.example:8080/shop/product_rem", map, new HttpCallback(){
                @Override
                public void onStart() {
                    showProgressDialog("正在加载,请稍候...");
                }
                @Override
                public void onSuccess(int statusCode, NetResultBean resultBean) {
                    if (resultBean.getErrcode() == 0) {
                        ToastUtils.show(mContext,"下架成功");
                        loadGoods(0);
                    } else if (resultBean.getErrcode() == 10014) {//token过期
                        startActivity(new Intent(mContext, LoginAty.class));
                        finish();
                    } else {
                        ToastUtils.show(mContext,resultBean.getErrmsg());
                    }
                    dismissProgressDialog();
                }
                @Override
                public void onFailure() {
                    dismissProgressDialog();
                }
            });
        }

    }


    /**
     * Same flow again for the delete endpoint; deleted rows leave the screen only when the page 0
     * reload after errcode 0 succeeds.
     */
    public void delete() {
        String token = UserUtils.getToken(mContext);
        if (TextUtils.isEmpty(token)) {
            startActivity(new Intent(mContext, LoginAty.class));
            finish();
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", token);//用户token

        List<Long> products = new ArrayList<>();
        for (ProductInfo proInfo : this.products) {
            if (proInfo.isChecked()) {
                products.add(Long.valueOf(proInfo.getProductId()));
            }
        }
        map.put("products", new Gson().toJson(products));//商品集合
        if (products.size() != 0) {
            HttpUtils2.request(mContext, "http://api.example:8080/shop/product_del", map, new HttpCallback(){
                @Override
                public void onStart() {
                    showProgressDialog("正在加载,请稍候...");
                }
                @Override
                public void onSuccess(int statusCode, NetResultBean resultBean) {
                    if (resultBean.getErrcode() == 0) {
                        ToastUtils.show(mContext,"删除成功");
                        loadGoods(0);
                    } else if (resultBean.getErrcode() == 10014) {//token过期
                        startActivity(new Intent(mContext, LoginAty.class));
                        finish();
                    } else {
                        ToastUtils.show(mContext,resultBean.getErrmsg());
                    }
                    dismissProgressDialog();
                }
                @Override
                public void onFailure() {
                    dismissProgressDialog();
                }
            });
        }

    }

    /**
     * Requests one page of this shop's products, filtered by type and by the search box text; page
     * 0 replaces the list and any other page appends to it. The optional isToFirst flag, passed by
     * reload, scrolls the outer ScrollView to the top once products arrive.
     */
    public void loadGoods(final int page, final boolean... isToFirst) {
        String token = UserUtils.getToken(mContext);
        if (TextUtils.isEmpty(token)) {
            startActivity(new Intent(mContext, LoginAty.class));
            finish();
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", token);//用户token
        map.put("page", page + "");//页码
        map.put("shopId", shopId);
        map.put("type", String.valueOf(type));
        map.put("name", editMymicroshopMygoodsSearch.getText().toString());
        HttpUtils2.request(mContext, "http://api.example:8080/shop/product_filter", map, new HttpCallback(){
            @Override
            public void onStart() {
                showProgressDialog("正在加载,请稍候...");
            }
            @Override
            public void onSuccess(int statusCode, NetResultBean resultBean) {
                if (resultBean.getErrcode() == 0) {

                    shopInfo = new Gson().fromJson(resultBean.getData(), new TypeToken<MyShopInfo>() {
                    }.getType());

                    // currentPage follows the server's page value, so the next load-more continues
                    // from what was actually returned.
                    currentPage = Integer.valueOf(shopInfo.getPage());
                    if (shopInfo.getList() != null) {
                        // Page 0 clears here, after success and just before appending, so a failed
                        // first-page load keeps the old rows.
                        if (page == 0) {
                            products.clear();
                        }

                    if (shopInfo.getList() == null || shopInfo.getList().size() == 0) {
                        // Only an empty first page resets the screen: bottom bar hidden, normal
                        // layout shown and edit mode off. An empty later page means there are no
                        // more items and changes nothing.
                        if (currentPage == 0) {
                            llMymicroshopMygoodsBottom.setVisibility(View.GONE);
                            llMymicroshopMygoodsNormal.setVisibility(View.VISIBLE);
                            llMymicroshopMygoodsCheck.setVisibility(View.GONE);
                            goodsAdapter.setEditMode(false);
                            goodsAdapter.notifyDataSetChanged();
                        }
                    } else {
                        llMymicroshopMygoodsBottom.setVisibility(View.VISIBLE);
                        products.addAll(shopInfo.getList());
                        goodsAdapter.notifyDataSetChanged();
                        // isToFirst is varargs, so a call without it has length 0 and never
                        // scrolls.
                        if (isToFirst.length != 0 && isToFirst[0]) {
                            // 滑动到首页
                            scrollView.scrollTo(0, 0);
                        }
                    }
                    }
                } else if(resultBean.getErrcode()==10014) {//token过期
                    startActivity(new Intent(mContext, LoginAty.class));
                    finish();
                } else if(resultBean.getErrcode()==10615){
                    ToastUtils.showLong(mContext,"您还没有店铺，购物满168将自动开启");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    },2000);
                }else{
                    ToastUtils.show(mContext,resultBean.getErrmsg());
                }

                // The refresh spinner and the progress dialog are reset on success and on failure
                // alike, so neither stays on after a response.
                if (swipe_mypro.isRefreshing()) {
                    swipe_mypro.setRefreshing(false);
                }
                dismissProgressDialog();
            }
            @Override
            public void onFailure() {
                if (swipe_mypro.isRefreshing()) {
                    swipe_mypro.setRefreshing(false);
                }
                dismissProgressDialog();
            }
        });
    }

    /**
     * Reloads page 0; passing true also scrolls to the top once products come back.
     */
    public void reload(boolean isToFirst) {
        // 重新获取第一页列表
        loadGoods(0,  isToFirst);
    }
    /**
     * Created with the activity and passed to each ShareAction opened by the share button; each
     * callback only shows a toast for success, failure or cancellation.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtils.show(mContext,"分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtils.show(mContext,"分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.show(mContext,"分享取消");
        }
    };

}

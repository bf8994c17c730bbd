/*
 * Shows the signed-in user's own shop: a header with shop details and operation buttons sits above
 * a pull-to-refresh, load-more product list. loadPage fetches pages, and its success callback
 * fills shopInfo, sets currentPage from the reply, merges products into productList and hides
 * hintText. The click handlers then use hintText's visibility to decide whether shop features are
 * open, and they read shopInfo for ids and names. MyShopEven events received over EventBus become
 * take-down, put-up, delete or share actions, and each one edits productList in place after the
 * server confirms it. Server calls and most clicks first check for a login token and send the user
 * to LoginAty when it is empty.
 */
package com.dranonex.ejl.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dranonex.ejl.R;
import com.dranonex.ejl.adapter.MyShopProductAdapter;
import com.dranonex.ejl.base.BaseActivity;
import com.dranonex.ejl.base.BaseRecyclerAdapter.ItemClickListener;
import com.dranonex.ejl.bean.MyShopEven;
import com.dranonex.ejl.bean.MyShopInfo;
import com.dranonex.ejl.bean.ProductInfo;
import com.dranonex.ejl.ui.frag.ShareDialogFragment;
import com.dranonex.ejl.utils.ImageLoader;
import com.dranonex.ejl.utils.SwipeUtils;
import com.dranonex.ejl.utils.ToastUtils;
import com.dranonex.ejl.utils.UserPrefs;
import com.dranonex.ejl.widget.EmptyRecyclerView;
import com.dranonex.ejl.widget.DividerItemDecoration;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 我的微店首页
 */
public class MyMicroHomeAty extends BaseActivity {

    // 上拉下拉刷新模块
    @Bind(R.id.swipe_target)
    EmptyRecyclerView swipeTarget;
    /**
     * Both the refresh and the load-more gestures run through this layout, and stopLoading resets
     * whichever indicator is active.
     */
    @Bind(R.id.swipe_load_layout)
    SwipeToLoadLayout swipeLoadLayout;

    /**
     * Holds the last parsed mine_home reply and stays null until a loadPage call succeeds; the
     * icon, product and share clicks read its shop id and name.
     */
    MyShopInfo shopInfo;
    //店铺图标
    ImageView microshop_icon;
    //店铺名称
    TextView shopNameText;
    //店铺地址
    TextView shopUrlText;
    //设置
    TextView settingItem;
    //发布产品
    TextView addItem;
    /**
     * Unlike the other operation items, this one is checked only for login and not against
     * hintText.
     */
    LinearLayout o2oItem;
    //产品列表
    TextView productItem;
    //平台搬货
    TextView banchItem;
    //分享
    TextView shareItem;
    //点击升级提示
    TextView hintText;
    //店铺信息的Layout
    RelativeLayout shopInfoLayout;
    //操作项的Layout
    LinearLayout operateLayout;
    //商品集合
    List<ProductInfo> productList;
    //适配器
    MyShopProductAdapter productAdapter;

    /**
     * Hidden in onResume once a token exists; nothing in this class makes it visible again.
     */
    @Bind(R.id.iv_mymicro_shop_to_login)
    ImageView ivToLogin;// 还没登录就点击了我的微店时跳转登陆页
    @Bind(R.id.iv_mymicroshop_back_dian)
    ImageView iv_mymicroshop_back_dian;//关闭页面按钮

    /**
     * Holds the page number the server last reported, not the last one requested; load-more asks
     * for currentPage + 1, so after a reply with page 2 the next request is for page 3.
     */
    int currentPage = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts from here until onDestroy, so onEvent receives MyShopEven posts only
        // during that span.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate; without it the default EventBus would keep a
        // reference to the finished activity and keep delivering events to it.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    //处理商品列表项的下架、分享、删除、上架事件
    @Subscribe
    public void onEvent(MyShopEven even) {
        // Tags other than 1 to 4 are ignored. The event's position is passed on unchanged, and the
        // handlers interpret it as an adapter position.
        switch (even.getTag()) {
            case 1://下架
                takeDownProduct(even.getProId(), even.getPosi());
                break;
            case 2://分享
                // The share link is a fixed product page address with the event's product id
                // appended, and the event's title and image are reused.
                ShareDialogFragment shareDialog = new ShareDialogFragment(even.getTitle(), "新品上架，速来围观，让你爽到爆！", "http://shop-api.example:8080/platform-web-api/comm/productBy?productId=" + even.getProId(),
                        even.getImg());
                shareDialog.show(getSupportFragmentManager(), "");
                break;
            case 3://删除
                deleteProduct(even.getProId(), even.getPosi());
                break;
            case 4://上架
                putUpProduct(even.getProId(), even.getPosi());
                break;
        }

    }

    @Override
    public int getLayoutId() {
        // This layout must contain the swipe and image ids that the view binder requires.
        return R.layout.mymicroshop_activity_mymicroshop_layout;
    }

    @Override
    public void doMainUI() {
        SwipeUtils.init(swipeLoadLayout, LayoutInflater.from(mContext));

        // Later updates edit this same list in place and then notify productAdapter; no code here
        // hands the adapter a new list.
        productList = new ArrayList<>();
        productAdapter = new MyShopProductAdapter(productList);
        swipeTarget.setLayoutManager(new LinearLayoutManager(mContext));
        swipeTarget.addItemDecoration(new DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL));
        swipeTarget.setAdapter(productAdapter);

        // The header is inflated with a null parent and attached to the adapter. bindHeadView must
        // run before the setOnClickListener calls below, because those header fields are assigned
        // only there.
        View headView = LayoutInflater.from(mContext).inflate(R.layout.include_my_shop_head_layout, null);
        bindHeadView(headView);
        productAdapter.addHeaderView(headView);
        // Every header button and the two bound image views go to this activity's onClick, which
        // switches on the view id.
        microshop_icon.setOnClickListener(this);
        settingItem.setOnClickListener(this);
        addItem.setOnClickListener(this);
        o2oItem.setOnClickListener(this);
        productItem.setOnClickListener(this);
        shareItem.setOnClickListener(this);
        banchItem.setOnClickListener(this);
        hintText.setOnClickListener(this);
        ivToLogin.setOnClickListener(this);
        iv_mymicroshop_back_dian.setOnClickListener(this);
        productAdapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                // The ProductInfo is cast to Serializable for the extra, so ProductInfo must
                // implement Serializable or this cast throws ClassCastException.
                startActivity(new Intent(mContext, ProductDetailAty.class)
                        .putExtra("productId", productList.get(position).getProductId())
                        .putExtra("shopId", productList.get(position).getShopId())
                        .putExtra("pro", (Serializable) productList.get(position))
                        .putExtra("isFlagShop", true)
                );
            }
        });

        swipeLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The rows are emptied at once, before any reply arrives; loadPage(0) refills them
                // only if the request succeeds.
                productList.clear();
                productAdapter.notifyDataSetChanged();
                loadPage(0);
            }
        });
        swipeLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Example: after a reply reporting page 1, this requests page 2, and currentPage
                // changes only when that reply is parsed.
                loadPage(currentPage + 1);
            }
        });

    }

    //下架商品
    public void takeDownProduct(long proid, final int pos) {

        // The stored login token goes with every product action, and the product id is sent as a
        // one-element JSON array, so id 42 becomes "[42]".
        String token = UserPrefs.getToken(mContext);

        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        List<Long> pros = new ArrayList<>();
        pros.add(proid);
        params.put("products", new Gson().toJson(pros));
        asynGetData("http://shop-api.example:8080/platform-web-api/shop/product_rem", params, new DataCallback() {
            @Override
            public void onSuccess(JsonElement object) {
                ToastUtils.show(mContext,"下架成功");
                // pos is treated as an adapter position one ahead of the list index: pos 3 marks
                // productList element 2 as not selling and refreshes adapter row 3. The item
                // changes only after the server reports success.
                productList.get(pos-1).setSelling(false);
                productAdapter.notifyItemChanged(pos);
            }
        });
    }
    //上架商品
    public void putUpProduct(long proid, final int pos) {

        // Sends the same token and one-element products array as takeDownProduct, but to the
        // product_add endpoint.
        String token = UserPrefs.getToken(mContext);

        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        List<Long> pros = new ArrayList<>();
        pros.add(proid);
        params.put("products", new Gson().toJson(pros));
        asynGetData("http://shop-api.example:8080/platform-web-api/shop/product_add", params, new DataCallback() {
            @Override
            public void onSuccess(JsonElement object) {
                ToastUtils.show(mContext,"上架成功");
                // Uses the same offset as takeDownProduct: the list index is pos - 1, while the
                // adapter row refreshed is pos.
                productList.get(pos-1).setSelling(true);
                productAdapter.notifyItemChanged(pos);
            }
        });
    }
    //删除商品
    public void deleteProduct(final long proid, final int pos) {

        // Sends the same request shape to the product_del endpoint; on success the row is found by
        // product id instead of by pos.
        String token = UserPrefs.getToken(mContext);

        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        List<Long> pros = new ArrayList<>();
        pros.add(proid);
        params.put("products", new Gson().toJson(pros));
        asynGetData("http://shop-api.example:8080/platform-web-api/shop/product_del", params, new DataCallback() {
            @Override
            public void onSuccess(JsonElement object) {
                ToastUtils.show(mContext,"删除成功!");
                // Removes only the first entry with the deleted id; if none matches, the list is
                // left unchanged but the adapter is still refreshed.
                for (int i = 0; i < productList.size(); i++) {
                    if (productList.get(i).getProductId() == proid) {
                        productList.remove(i);
                        break;
                    }
                }
                // A full refresh is used because a removal shifts every later row.
                productAdapter.notifyDataSetChanged();
            }
        });
    }

    private void bindHeadView(View headView) {
        // Every lookup runs on the inflated header and not on the activity layout. The casts throw
        // if the header layout gives these ids other view types.
        microshop_icon = (ImageView) headView.findViewById(R.id.iv_shopicon_mymicroshop);
        shopNameText = (TextView) headView.findViewById(R.id.tv_shopname_mymicroshop);
        shopUrlText = (TextView) headView.findViewById(R.id.tv_url_mymicroshop);
        settingItem = (TextView) headView.findViewById(R.id.lv_shop_setting);
        addItem = (TextView) headView.findViewById(R.id.lv_shop_add);
        o2oItem = (LinearLayout) headView.findViewById(R.id.lv_shop_o2o);
        productItem = (TextView) headView.findViewById(R.id.lv_shop_pro);
        banchItem = (TextView) headView.findViewById(R.id.lv_shop_banch);
        shareItem = (TextView) headView.findViewById(R.id.lv_shop_share);
        shopInfoLayout = (RelativeLayout) headView.findViewById(R.id.rl_shop_info);
        operateLayout = (LinearLayout) headView.findViewById(R.id.ll_shop_operate);
        hintText = (TextView) headView.findViewById(R.id.tv_shop_hint);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads page 0 on every resume while a token exists, so coming back from login or
        // another screen refreshes the shop. With no token, no request is made here.
        if (!TextUtils.isEmpty(UserPrefs.getToken(mContext))) {
            loadPage(0);
            ivToLogin.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Most cases follow one pattern: with no token, LoginAty opens; otherwise a visible
        // hintText blocks the feature with a toast. hintText is hidden only by loadPage's success
        // callback, the same callback that assigns shopInfo.
        switch (v.getId()) {
            case R.id.iv_shopicon_mymicroshop:
                if (TextUtils.isEmpty(UserPrefs.getToken(mContext))) {
                    startActivity(new Intent(mContext, LoginAty.class));
                } else {
                    if (hintText.getVisibility() == View.VISIBLE) {
                        ToastUtils.show(mContext, "您还未开通店铺，消费一元后将自动开启");
                    } else {
                        // Reads shopInfo's shop id, which is available once hintText has been
                        // hidden by a successful load.
                        startActivity(new Intent(mContext, MyFactoryShopAty.class)
                                .putExtra("shopId", shopInfo.getShopId()));
                    }
                }
                break;
            case R.id.tv_shop_hint:
                if (TextUtils.isEmpty(UserPrefs.getToken(mContext))) {
                    startActivity(new Intent(mContext, LoginAty.class));
                } else {
                    // Once the user is signed in, the hint itself opens the upgrade screen.
                    startActivity(new Intent(mContext, UpgradeAty.class));
                }
                break;
            case R.id.lv_shop_o2o:
                if (TextUtils.isEmpty(UserPrefs.getToken(mContext))) {
                    startActivity(new Intent(mContext, LoginAty.class));
                } else {
                    startActivity(new Intent(mContext, O2oCheckoutCounterAty.class));
                }
                break;
            case R.id.lv_shop_setting:
                if (TextUtils.isEmpty(UserPrefs.getToken(mContext))) {
                    startActivity(new Intent(mContext, LoginAty.class));
                } else {
                    if (hintText.getVisibility() == View.VISIBLE) {
                        ToastUtils.show(mContext, getString(R.string.xiaofeishengji));
                    } else {
                        startActivity(new Intent(mContext, MyMicroSettingAty.class));
                    }
                }
                break;
            case R.id.lv_shop_add:
                if (TextUtils.isEmpty(UserPrefs.getToken(mContext))) {
                    startActivity(new Intent(mContext, LoginAty.class));
                } else {
                    if (hintText.getVisibility() == View.VISIBLE) {
                        ToastUtils.show(mContext, getString(R.string.xiaofeishengji));
                    } else {
                        LayoutInflater inflater = getLayoutInflater();
                        View aty_dialog = inflater.inflate(R.layout.dialog_activity_mymicroshop, (ViewGroup) findViewById(R.id.dialog));
                        // Null button texts and listeners leave the inflated views as the dialog's
                        // only controls, and every option below dismisses the dialog.
                        final AlertDialog alertDialog = new AlertDialog.Builder(mContext)
                                .setView(aty_dialog)
                                .setPositiveButton(null, null)
                                .setNegativeButton(null, null)
                                .show();
                        // 找到弹出框上的控件，并给其添加点击事件
                        ImageView close = (ImageView) aty_dialog.findViewById(R.id.dialog_close);
                        RelativeLayout rl1 = (RelativeLayout) aty_dialog.findViewById(R.id.dialog_rl_1);
                        RelativeLayout rl2 = (RelativeLayout) aty_dialog.findViewById(R.id.dialog_rl_2);
                        RelativeLayout rl3 = (RelativeLayout) aty_dialog.findViewById(R.id.dialog_rl_3);
                        // 弹出框关闭按钮
                        close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog.dismiss();
                            }
                        });
                        // 云上商家按钮
                        rl1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Switches the home screen to its first tab through a static call,
                                // then closes both the dialog and this activity.
                                HomeAty.selectFirstTab();
                                alertDialog.dismiss();
                                MyMicroHomeAty.this.finish();
                            }
                        });
                        // 手机上商家
                        rl2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Only shows a message; no screen opens for this option.
                                ToastUtils.show(mContext, "暂不支持手机端上架商品，请到商家管理后台上架");
                                alertDialog.dismiss();
                            }
                        });
                        // 搬货上架
                        rl3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(new Intent(mContext, IndividualMarketAty.class));
                                alertDialog.dismiss();
                            }
                        });
                    }
                }
                break;
            case R.id.lv_shop_banch:
                if (TextUtils.isEmpty(UserPrefs.getToken(mContext))) {
                    startActivity(new Intent(mContext, LoginAty.class));
                } else {
                    if (hintText.getVisibility() == View.VISIBLE) {
                        ToastUtils.show(mContext, getString(R.string.xiaofeishengji));
                    } else {
                        startActivity(new Intent(mContext, BanchShopAty.class));
                    }
                }
                break;
            case R.id.lv_shop_pro:
                if (TextUtils.isEmpty(UserPrefs.getToken(mContext))) {
                    startActivity(new Intent(mContext, LoginAty.class));
                } else {
                    if (hintText.getVisibility() == View.VISIBLE) {
                        ToastUtils.show(mContext, getString(R.string.xiaofeishengji));
                    } else {
                        startActivity(new Intent(mContext, MyGoodsAty.class)
                                .putExtra("shopId", shopInfo.getShopId()));
                    }
                }
                break;
            case R.id.lv_shop_share:
                if (TextUtils.isEmpty(UserPrefs.getToken(mContext))) {
                    startActivity(new Intent(mContext, LoginAty.class));
                } else {
                    if (hintText.getVisibility() == View.VISIBLE) {
                        ToastUtils.show(mContext, getString(R.string.xiaofeishengji));
                    } else {
                        // 我的微店里分享此微店
                        ShareDialogFragment mflag_shop_dialog = new ShareDialogFragment(TextUtils.isEmpty(shopInfo.getShopName()) ? "分享店铺" : shopInfo.getShopName(),
                                "小店开张了，欢迎来捧场！", "http://shop-api.example:8080/platform-web-api/comm/shopBy?shopId=" + shopInfo.getShopId(),
                                shopInfo.getAvatar());

                        mflag_shop_dialog.show(getSupportFragmentManager(), "");
                    }
                }
                break;
            case R.id.iv_mymicroshop_back_dian:
                finish();
                break;
            case R.id.iv_mymicro_shop_to_login:
                // Opens login directly, with no token check.
                startActivity(new Intent(mContext, LoginAty.class));
                break;
        }
    }

    /** Ends the pull-to-refresh and load-more indicators. */
    private void stopLoading() {
        // Refresh and load-more are checked separately because either gesture may have started the
        // request that has just ended.
        if (swipeLoadLayout.isRefreshing()) {
            swipeLoadLayout.setRefreshing(false);
        }
        if (swipeLoadLayout.isLoadingMore()) {
            swipeLoadLayout.setLoadingMore(false);
        }
    }

    public void loadPage(int page) {
        String token = UserPrefs.getToken(mContext);
        // Without a token, the method opens login and ends any active indicator instead of sending
        // a request, so a pull gesture does not stay spinning.
        if (TextUtils.isEmpty(token)) {
            startActivity(new Intent(mContext, LoginAty.class));
            stopLoading();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        // The page number is sent as text, for example 0 becomes "0".
        params.put("page", "" + page);
        asynGetData("http://shop-api.example:8080/platform-web-api/shop/mine_home", params, new DataCallback() {

            @Override
            public void onSuccess(JsonElement object) {
                shopInfoLayout.setVisibility(View.VISIBLE);
                operateLayout.setVisibility(View.VISIBLE);
                hintText.setVisibility(View.GONE);
                // The whole reply is parsed into MyShopInfo. Its page value becomes currentPage
                // through Integer.valueOf, which throws NumberFormatException if the value is not
                // numeric.
                shopInfo = new Gson().fromJson(object, new TypeToken<MyShopInfo>() {
                }.getType());
                currentPage = Integer.valueOf(shopInfo.getPage());
                if (shopInfo.getList() != null) {
                    // Page 0 replaces the rows, so the reload in onResume does not duplicate them,
                    // and later pages are appended. A reply with no list leaves the current rows
                    // untouched.
                    if(currentPage==0){
                        productList.clear();
                    }
                    productList.addAll(shopInfo.getList());
                    productAdapter.notifyDataSetChanged();
                }
                // Skips the image load when the avatar is null or its text ends in "null", which
                // leaves the current icon in place.
                if (shopInfo.getAvatar() != null && !shopInfo.getAvatar().endsWith("null"))
                    ImageLoader.loadImage(mContext, microshop_icon, shopInfo.getAvatar());
                if (shopInfo.getShopName() == null) {
                    shopNameText.setText("未设置");
                } else {
                    shopNameText.setText(shopInfo.getShopName());
                }
                // Runs after all views are updated and ends whichever indicator started this load.
                stopLoading();
            }

            @Override
            public void onFail() {
                // The base onFail runs first; stopLoading then ends the indicators so that a
                // failed pull does not keep spinning.
                super.onFail();
                stopLoading();
            }
        });
    }
}

/*
 * Shows the signed-in user's own shop: its avatar, name and a paged product list, plus actions for
 * settings, adding products, checkout, product upkeep, branch shops and sharing. initViews builds
 * the list and routes the action views to onClick. onResume and the swipe layout call loadPage,
 * whose callback parses the response into shopInfo, merges its products into the shared list and
 * reveals the shop panels. tvHint's visibility doubles as the record of whether the shop is open:
 * loadPage hides it only on success, and most actions show a toast instead of navigating while it
 * is visible. Shop and product sharing open the share panel and report the outcome through one
 * shared listener.
 */
package com.dranonex.ejl.ui.frag;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.dranonex.ejl.R;
import com.dranonex.ejl.adapter.MicroshopProductAdapter;
import com.dranonex.ejl.base.BaseFragment;
import com.dranonex.ejl.bean.MainEven;
import com.dranonex.ejl.bean.MyShopInfo;
import com.dranonex.ejl.bean.NetResultBean;
import com.dranonex.ejl.bean.ProductInfo;
import com.dranonex.ejl.callback.HttpCallback;
import com.dranonex.ejl.ui.BanchShopAty;
import com.dranonex.ejl.ui.HomeAty;
import com.dranonex.ejl.ui.IndividualMarketAty;
import com.dranonex.ejl.ui.LoginAty;
import com.dranonex.ejl.ui.MyFactoryShopAty;
import com.dranonex.ejl.ui.MyGoodsAty;
import com.dranonex.ejl.ui.MyMicroSettingAty;
import com.dranonex.ejl.ui.O2oCheckoutCounterAty;
import com.dranonex.ejl.ui.ProductDetailAty;
import com.dranonex.ejl.ui.UpgradeAty;
import com.dranonex.ejl.utils.HttpUtils2;
import com.dranonex.ejl.utils.ImageLoader;
import com.dranonex.ejl.utils.UserUtils;
import com.dranonex.ejl.utils.ToastUtils;
import com.dranonex.ejl.widget.ListViewForScrollView;
import com.dranonex.ejl.widget.SwipeRefreshLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyMicroHomeFrag extends BaseFragment {

    /**
     * These fields are filled in by the view binder, not here; they are null before binding and
     * after unbinding, so code may only use them between those two points.
     */
    @Bind(R.id.iv_mymicroshop_back)
    ImageView back;
    @Bind(R.id.iv_shopicon_mymicroshop)
    ImageView microshop_icon;
    @Bind(R.id.tv_shopname_mymicroshop)
    TextView microshop_name;
    @Bind(R.id.tv_url_mymicroshop)
    TextView microshop_url;
    @Bind(R.id.lv_shop_setting)
    TextView shop_setting;
    @Bind(R.id.lv_shop_add)
    TextView shop_add;
    @Bind(R.id.lv_shop_o2o)
    LinearLayout shop_o2o;
    @Bind(R.id.lv_shop_pro)
    TextView shop_pro;
    @Bind(R.id.lv_shop_banch)
    TextView shop_banch;
    @Bind(R.id.lv_shop_share)
    TextView shop_share;

    @Bind(R.id.listview_mymicroshop)
    ListViewForScrollView listView;
    @Bind(R.id.swipe_mymicroshop)
    SwipeRefreshLayout swipeLayout;
    @Bind(R.id.tv_empty)
    TextView tvEmpty;
    @Bind(R.id.rl_shop_info)
    RelativeLayout rlShopInfo;
    @Bind(R.id.ll_shop_operate)
    LinearLayout llShopOperate;
    /**
     * onClick reads this view's visibility as the flag for an unopened shop; loadPage sets it to
     * GONE only when the server reports errcode 0.
     */
    @Bind(R.id.tv_shop_hint)
    TextView tvHint;
    @Bind(R.id.iv_mymicro_shop_to_login)
    ImageView ivToLogin;

    /**
     * Holds the page index last reported by the server, not the last one requested; onLoadMore
     * asks for the page after it.
     */
    private int currentPage = 0;
    /**
     * The adapter shares this same list object, so every change here must be followed by
     * notifyDataSetChanged before the rows update.
     */
    private List<ProductInfo> products;
    private MicroshopProductAdapter adapter;
    /**
     * Null until the first successful load; the shop icon, product upkeep and share actions read
     * its shop id.
     */
    private MyShopInfo shopInfo;
    //事件总线
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Registers for MainEven posts on the default bus; the matching unregister in onDestroy
        // stops the bus from holding this fragment after it is gone.
        EventBus.getDefault().register(this);
    }
    /**
     * Called by the event bus for each posted MainEven; it opens the share panel for one product,
     * using the event's position as the product id in the target link.
     */
    @Subscribe
    public void onEvent(MainEven event){

        UMImage image = new UMImage(getActivity(), "http://app.microshop.example:8080/images/banner/ios.png");

        // Restricts the share panel to these four platforms.
        SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]{
                SHARE_MEDIA.QQ,
                SHARE_MEDIA.QZONE,
                SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.WEIXIN_CIRCLE,
        };
        // open shows the panel immediately; the outcome goes to shareListener, which only shows a
        // toast.
        new ShareAction(getActivity()).setDisplayList(displaylist).withMedia(image)
                .withTitle("分享商品")
                .withText("新品上架，速来围观，让你爽到爆！")
                .withMedia(new UMImage(mContext, R.mipmap.ic_launcher))
                .withTargetUrl("http://app.microshop.example:8080/comm/productBy?productId="
                        + event.getPosition())
                .setListenerList(shareListener).open();
        // These settings are static fields on the share SDK, so they affect every later share in
        // the app, not only this one. The progress dialog is handed to the SDK to show while it
        // works.
        com.umeng.socialize.utils.Log.LOG = false;
        //屏蔽 内部的Toast提示
        Config.IsToastTip =false;
        ProgressDialog  dialogs = new ProgressDialog(getActivity());
        dialogs.setMessage("请稍候,分享中...");
        Config.dialog= dialogs;
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    @Override
    public int getLayoutId() {
        // Layout the base class inflates; it must contain every id the view binder looks up.
        return R.layout.mymicroshop_activity_mymicroshop_layout;
    }

    @Override
    public void initViews() {
        // The list and adapter are created once here, so later loads fill this same list instead
        // of replacing it.
        products = new ArrayList<ProductInfo>();
        adapter = new MicroshopProductAdapter(mContext, products);
        listView.setAdapter(adapter);
        // The ListView shows this view whenever the adapter has no rows, including right after a
        // refresh clears the list.
        listView.setEmptyView(tvEmpty);

        // All of these clicks go to onClick, which dispatches on the view id.
        back.setOnClickListener(this);
        microshop_icon.setOnClickListener(this);
        shop_setting.setOnClickListener(this);
        shop_add.setOnClickListener(this);
        shop_o2o.setOnClickListener(this);
        shop_pro.setOnClickListener(this);
        shop_share.setOnClickListener(this);
        shop_banch.setOnClickListener(this);
        tvHint.setOnClickListener(this);
        ivToLogin.setOnClickListener(this);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes products directly, which matches the rows because the adapter
                // shares the list. The product is passed whole as a Serializable extra, so
                // ProductInfo must implement Serializable or the cast throws.
                startActivity(new Intent(mContext,ProductDetailAty.class)
                        .putExtra("productId",products.get(position).getProductId())
                        .putExtra("shopId",products.get(position).getShopId())
                        .putExtra("pro",(Serializable) products.get(position))
                        .putExtra("isFlagShop",true));
            }
        });

        // The direction arguments are ignored; a pull down reloads from page 0, and a pull up asks
        // for the next page.
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(int direction) {
                // Clearing before the request empties the screen at once; if the load then fails,
                // the list stays empty.
                products.clear();
                adapter.notifyDataSetChanged();
                loadPage(0);
            }

            @Override
            public void onLoadMore(int direction) {
                // Example: after the server reported page 2, a pull up requests page 3.
                // currentPage itself changes only when a response arrives.
                loadPage(currentPage+1);
            }
        });
    }
    @Override
    public void onResume(){
        super.onResume();
        // A load runs only when a token is present, so a signed-out user gets no request and no
        // login redirect on resume, and ivToLogin keeps its current visibility.
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))){
            loadPage(0);
            ivToLogin.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Every case except the login button first checks the token and opens the login screen
        // when it is empty; the cases that need an open shop then check tvHint.
        switch (v.getId()){
            case R.id.iv_shopicon_mymicroshop:	//商铺
                if (TextUtils.isEmpty(UserUtils.getToken(mContext))){
                    startActivity(new Intent(mContext, LoginAty.class));
                } else {
                    // While the hint is visible, no successful load has hidden it, so the shop
                    // counts as not yet opened and only a toast is shown.
                    if (tvHint.getVisibility() == View.VISIBLE) {
                        ToastUtils.show(mContext,"您还未开通店铺，购物满168元后将自动开启");
                    } else {
                        // shopInfo is set here, because the same successful load that hid the hint
                        // also parsed it.
                        startActivity(new Intent(mContext, MyFactoryShopAty.class)
                                .putExtra("shopId", shopInfo.getShopId()));
                    }
                }
                break;
            case R.id.tv_shop_hint:
                if (TextUtils.isEmpty(UserUtils.getToken(mContext))){
                    startActivity(new Intent(mContext, LoginAty.class));
                }else {
                    startActivity(new Intent(mContext, UpgradeAty.class));
                }
                break;
            case R.id.iv_mymicro_shop_to_login:
                startActivity(new Intent(mContext, LoginAty.class));
                break;
            case R.id.lv_shop_o2o:		//o2o支付
                if (TextUtils.isEmpty(UserUtils.getToken(mContext))){
                    startActivity(new Intent(mContext, LoginAty.class));
                }else {
                    startActivity(new Intent(mContext, O2oCheckoutCounterAty.class));
                }
                break;
            case R.id.lv_shop_setting:	//基本设置
                if (TextUtils.isEmpty(UserUtils.getToken(mContext))){
                    startActivity(new Intent(mContext, LoginAty.class));
                }else {
                    if (tvHint.getVisibility() == View.VISIBLE) {
                        ToastUtils.show(mContext,"您还未开通店铺，购物满168元后将自动开启");
                    } else {
                        startActivity(new Intent(mContext, MyMicroSettingAty.class));
                    }
                }
                break;
            case R.id.lv_shop_add:		//添加商品
                if (TextUtils.isEmpty(UserUtils.getToken(mContext))){
                    startActivity(new Intent(mContext, LoginAty.class));
                }else {
                    if (tvHint.getVisibility() == View.VISIBLE) {
                        ToastUtils.show(mContext,"您还未开通店铺，购物满168元后将自动开启");
                    }else {
                        LayoutInflater inflater = getActivity().getLayoutInflater();
                        // inflate with a non-null root attaches the layout to that root and
                        // returns the root; if rootView has no view with this id, it returns the
                        // new layout instead. The child lookups below search whichever view comes
                        // back.
                        View layout = inflater.inflate(R.layout.dialog_activity_mymicroshop, (ViewGroup) rootView.findViewById(R.id.dialog));

                        // The null labels and listeners leave the dialog with only the custom
                        // layout's own controls; show returns the dialog so the handlers below can
                        // dismiss it.
                        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).setView(layout)
                                .setPositiveButton(null, null)
                                .setNegativeButton(null, null).show();

                        ImageView close = (ImageView) layout.findViewById(R.id.dialog_close);
                        RelativeLayout rl1 = (RelativeLayout) layout.findViewById(R.id.dialog_rl_1);
                        RelativeLayout rl2 = (RelativeLayout) layout.findViewById(R.id.dialog_rl_2);
                        RelativeLayout rl3 = (RelativeLayout) layout.findViewById(R.id.dialog_rl_3);
                        close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog.dismiss();
                            }
                        });

                        // Each option acts and then dismisses the dialog; this one switches the
                        // home screen to its first tab through a static call on HomeAty.
                        rl1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                HomeAty.selectFirstTab();
                                alertDialog.dismiss();
                            }
                        });
                        // This option does not navigate; it only explains with a toast and closes.
                        rl2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ToastUtils.show(mContext,
                                        "暂不支持手机端上架商品，请到示例商城商家管理后台上架");
                                alertDialog.dismiss();
                            }
                        });
                        rl3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(new Intent(getActivity(), IndividualMarketAty.class));			//个人市场选品
                                alertDialog.dismiss();
                            }
                        });
                    }
                }
                break;
            case R.id.lv_shop_banch:
                if (TextUtils.isEmpty(UserUtils.getToken(mContext))){
                    startActivity(new Intent(mContext, LoginAty.class));
                }else{
                    if (tvHint.getVisibility() == View.VISIBLE) {
                        ToastUtils.show(mContext,"您还未开通店铺，购物满168元后将自动开启");
                    }else {
                        startActivity(new Intent(mContext, BanchShopAty.class));
                    }
                }
                break;
            case R.id.lv_shop_pro:		//商品维护
                if (TextUtils.isEmpty(UserUtils.getToken(mContext))){
                    startActivity(new Intent(mContext, LoginAty.class));
                }else {
                    if (tvHint.getVisibility() == View.VISIBLE) {
                        ToastUtils.show(mContext,"您还未开通店铺，购物满168元后将自动开启");
                    }else {
                        startActivity(new Intent(mContext, MyGoodsAty.class)
                                .putExtra("shopId",shopInfo.getShopId()));
                    }
                }
                break;
            case R.id.lv_shop_share:	//推荐分享
                if (TextUtils.isEmpty(UserUtils.getToken(mContext))){
                    startActivity(new Intent(mContext, LoginAty.class));
                }else {
                    if (tvHint.getVisibility() == View.VISIBLE) {
                        ToastUtils.show(mContext,"您还未开通店铺，购物满168元后将自动开启");
                    }else {
                        // Uses the same share flow as onEvent, but with a shop title and text, and
                        // a link built from shopInfo's shop id.
                        UMImage image = new UMImage(getActivity(), "http://app.microshop.example:8080/images/banner/ios.png");

                        SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]{
                                SHARE_MEDIA.QQ,
                                SHARE_MEDIA.QZONE,
                                SHARE_MEDIA.WEIXIN,
                                SHARE_MEDIA.WEIXIN_CIRCLE,
                        };
                        new ShareAction(getActivity()).setDisplayList(displaylist).withMedia(image)
                                .withTitle("分享店铺")
                                .withText("小店开张了，欢迎来捧场！")
                                .withMedia(new UMImage(mContext, R.mipmap.ic_launcher))
                                .withTargetUrl("http://app.microshop.example:8080/comm/shopBy?shopId="
                                        + shopInfo.getShopId())
                                .setListenerList(shareListener).open();
                        com.umeng.socialize.utils.Log.LOG = false;
                        //屏蔽 内部的Toast提示
                        Config.IsToastTip =false;
                        ProgressDialog  dialog = new ProgressDialog(getActivity());
                        dialog.setMessage("请稍候,分享中...");
                        Config.dialog= dialog;
                    }
                }
                break;
            default:
                break;
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwards every activity result to the share API so it can finish the callbacks from the
        // platform apps it launched; without this, shareListener may never learn the outcome.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Shared by both share flows; it reports success, failure or cancel with a toast and changes
     * no state.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {

            ToastUtils.show(mContext, "分享成功");

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtils.show(mContext, "分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.show(mContext, "分享取消");
        }
    };

    /**
     * Requests one page of the user's shop home. On errcode 0 it updates the header and merges
     * that page's products, and in every case it ends any refresh in progress. Without a token it
     * redirects to login and stops the spinner without sending anything.
     */
    public void loadPage(int page) {
        String mToken = UserUtils.getToken(mContext);
        if (TextUtils.isEmpty(mToken)){
            startActivity(new Intent(mContext, LoginAty.class));
            // The null check is needed because loadPage is public and may run before binding or
            // after unbinding.
            if (swipeLayout != null && swipeLayout.isRefreshing()) {
                swipeLayout.setRefreshing(false);
            }
            return;
        }
        //请求参数
        Map<String, String> param = new HashMap<>();
        param.put("token", mToken);
        // The page is sent as a decimal string; for example, 3 becomes "3".
        param.put("page", ""+page);

        /**
         * 网络请求
         */
        String PATH = "http://app.microshop.example:8080/shop/mine_home";
        // The callback updates views directly: onStart shows the base class's progress dialog, and
        // both outcomes dismiss it.
        HttpUtils2.request(mContext, PATH, param, new HttpCallback() {

            @Override
            public void onStart() {
                showProgressDialog("正在加载,请稍候...");
            }

            @Override
            public void onSuccess(int statusCode, NetResultBean result) {
                if (result.getErrcode() == 0) {
                    // Revealing the panels and hiding the hint is what marks the shop as open for
                    // onClick.
                    rlShopInfo.setVisibility(View.VISIBLE);
                    llShopOperate.setVisibility(View.VISIBLE);
                    tvHint.setVisibility(View.GONE);
                    //用Gson解析
                    shopInfo = new Gson().fromJson(result.getData(), new TypeToken<MyShopInfo>(){}.getType());
                    // The server's page number, parsed from a string, replaces currentPage; a
                    // non-numeric value throws NumberFormatException here.
                    currentPage = Integer.valueOf(shopInfo.getPage());
                    if (shopInfo.getList() != null){
                        // Page 0 replaces the list and any other page appends to it. For example,
                        // 10 rows from page 0 followed by a page-1 response of 5 leaves 15 rows. A
                        // null list leaves both the rows and the adapter untouched.
                        if (currentPage == 0){
                            products.clear();
                        }
                        products.addAll(shopInfo.getList());
                        adapter.notifyDataSetChanged();
                    }
                    // An avatar string ending in "null" is skipped, so no image load is attempted
                    // for it and the previous icon stays.
                    if (shopInfo.getAvatar() != null && !shopInfo.getAvatar().endsWith("null")) {
                        ImageLoader.loadCircleImage(mContext, microshop_icon, shopInfo.getAvatar());
                    }
                    if (shopInfo.getShopName() == null) {
                        microshop_name.setText("未设置");
                    } else {
                        microshop_name.setText(shopInfo.getShopName());
                    }
                } else if (result.getErrcode() == 10014) {	//未登录
                    // Error 10014 redirects to login; the header and list keep their last
                    // contents.
                    startActivity(new Intent(mContext, LoginAty.class));
                } else {
                    ToastUtils.show(mContext, result.getErrmsg());
                }
                // Runs for every server-reported outcome, so the spinner stops whether or not the
                // data was applied.
                if (swipeLayout != null && swipeLayout.isRefreshing()) {
                    swipeLayout.setRefreshing(false);
                }
                dismissProgressDialog();
            }

            @Override
            public void onFailure() {
                // On a network failure the list and header stay as they were; only the spinner,
                // the dialog and a toast change.
                if (swipeLayout != null && swipeLayout.isRefreshing()) {
                    swipeLayout.setRefreshing(false);
                }
                dismissProgressDialog();
                ToastUtils.show(mContext, "服务器偷懒了，请联系客服");
            }
        });

    }

}

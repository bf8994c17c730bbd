/*
 * Shows one product's detail screen. initViews3 reads productId, shopId and isFlagShop from the
 * launching Intent, makes the image banner square, routes every clickable view to onClick and
 * loads a description page into the WebView. Each onResume fetches the product info again, stores
 * it in productInfo, and fills the banner and text views from it; most click handlers read
 * productInfo, so they depend on that fetch having succeeded. The favourite and on-sale buttons
 * call the server and, on success, flip the matching flag in productInfo and redraw their own
 * label and icon. EventBus registration between onCreate and onDestroy lets an AddCarEven posted
 * elsewhere raise a snackbar that links to the cart.
 */
package com.dranonex.ejl.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.dranonex.ejl.R;
import com.dranonex.ejl.base.BaseActivity;
import com.dranonex.ejl.bean.AddCarEven;
import com.dranonex.ejl.bean.NetResultBean;
import com.dranonex.ejl.bean.ProductInfo;
import com.dranonex.ejl.callback.HttpCallback;
import com.dranonex.ejl.utils.DialUtils;
import com.dranonex.ejl.utils.DialogUtils;
import com.dranonex.ejl.utils.HttpUtils2;
import com.dranonex.ejl.utils.ImageLoader;
import com.dranonex.ejl.utils.PriceUtils;
import com.dranonex.ejl.utils.TextViewUtils;
import com.dranonex.ejl.utils.ToastUtils;
import com.dranonex.ejl.utils.UserUtils;
import com.flyco.roundview.RoundTextView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.Log;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 商品详情
 */
public class ProductDetailAty extends BaseActivity {

    /**
     * Fields marked with Bind must not be private, because ProductDetailAty$$ViewBinder assigns
     * them directly by name.
     */
    @Bind(R.id.iv_shop_product_back)
    ImageView back;
    @Bind(R.id.bunner_productinfo_layout)
    ConvenientBanner convenientBanner;
    @Bind(R.id.iv_shop_product_title)
    TextView title;
    @Bind(R.id.product_price_shop_acivity)
    TextView price;
    @Bind(R.id.iv_shop_product_commission)
    TextView commission;
    @Bind(R.id.iv_shop_product_oldprice)
    TextView oldprice;
    /**
     * Holds the product's collection count, abbreviated by showProductInfo with a unit character.
     */
    @Bind(R.id.iv_shop_product_collect)
    TextView collecct;

    @Bind(R.id.title_right)
    TextView title_right;  //店铺商品

    @Bind(R.id.lv_botton_kefu)
    TextView lv_botton_kefu;

    @Bind(R.id.lv_botton_collect)
    TextView lv_botton_collect;

    @Bind(R.id.lv_botton_up)
    TextView lv_botton_up;

    @Bind(R.id.tv_add_car)
    TextView tv_add_car;

    @Bind(R.id.tv_gotobuy)
    TextView tv_gotobuy;

    @Bind(R.id.web_goods_detail_detail)
    WebView webView;

    @Bind(R.id.iv_shop_product_shop_img)
    ImageView ivShopProductShopImg;
    @Bind(R.id.tv_shop_product_shop_shop)
    TextView tvShopProductShopShop;
    @Bind(R.id.tv_shop_product_shop_phone)
    TextView tvShopProductShopPhone;
    @Bind(R.id.btn_shop_product_shop_into)
    RoundTextView btnShopProductShopInto;

    @Bind(R.id.iv_go_car)
    ImageView fabtnToCar;
    @Bind(R.id.iv_go_share)
    ImageView ivToShare;

    /**
     * Only one of the two shop panels is visible at a time; showProductInfo chooses between them
     * using isFlagshipStore.
     */
    @Bind(R.id.include_shop_info_normal)
    RelativeLayout mormalShop;
    @Bind(R.id.include_shop_info_flagship)
    RelativeLayout flagShop;
    @Bind(R.id.iv_shop_flagshop_img)
    ImageView ivShopFlagshopImg;
    @Bind(R.id.tv_shop_flagshop_name)
    TextView tvShopFlagshopName;
    @Bind(R.id.tv_shop_flagshop_collect)
    TextView tvShopFlagshopCollect;
    @Bind(R.id.tv_shop_flagshop_into)
    TextView tvShopFlagshopInto;

    /**
     * Null until the first successful loadProductInfo, and replaced by a new object on every
     * resume; toggles update its flags in place so that the next click reads the new state.
     */
    private ProductInfo productInfo;
    private Boolean isFlagShop;
    /**
     * Taken from the Intent with a default of 0, and used in the product request, the web page
     * address and the favourite and on-sale requests.
     */
    private Long productId;
    /**
     * A value of 0 means no shop was given, and loadProductInfo then omits the shopId parameter.
     */
    private Long shopId;

    /**
     * Registering here means onEvent can receive AddCarEven from now until onDestroy unregisters
     * the same instance.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 注册订阅者 EventBus
        EventBus.getDefault().register(ProductDetailAty.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregister EventBus
        EventBus.getDefault().unregister(ProductDetailAty.this);
    }

    /**
     * Only a successful event shows the snackbar, which stays for 5000 ms. Its action takes the
     * same route as the cart icon: HomeAty on tab 2, with no transition animation, and this screen
     * is finished.
     */
    @Subscribe
    public void onEvent(AddCarEven event) {
        if (event.isSuccess()) {
            Snackbar.make(tv_gotobuy, "已成功加入购物车", 5000)
                    .setAction("购物车", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startActivity(new Intent(mContext, HomeAty.class).putExtra("tab", 2));
                            overridePendingTransition(0, 0);
                            finish();
                        }
                    })
                    .show();
        }
    }

    /**
     * Gives the share sheet opened in onClick a toast for each outcome; it is attached through
     * setListenerList.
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

    @Override
    public int getLayoutId() {
        return R.layout.shop_activity_productinfo_layout;
    }

    /**
     * getLongExtra returns a primitive long that is boxed into the Long fields, so productId and
     * shopId are never null here.
     */
    @Override
    public void initViews3() {
        productId = getIntent().getLongExtra("productId", 0);
        shopId = getIntent().getLongExtra("shopId", 0);//店铺id
        isFlagShop = getIntent().getBooleanExtra("isFlagShop", false);
        // The banner's width and height are both set to the screen width in pixels, so it is
        // square; for example, a 1080 px wide screen gives a 1080 by 1080 banner. The cast
        // requires the banner's parent to be a LinearLayout, otherwise it throws
        // ClassCastException.
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels;
        LinearLayout.LayoutParams relaParams = (LinearLayout.LayoutParams) convenientBanner.getLayoutParams();
        relaParams.height = width;
        relaParams.width = width;
        convenientBanner.setLayoutParams(relaParams);

        // Every listener is this activity, and onClick tells the views apart by id. Any view added
        // here also needs a case in onClick.
        title_right.setOnClickListener(this);
        fabtnToCar.setOnClickListener(this);
        lv_botton_kefu.setOnClickListener(this);
        lv_botton_collect.setOnClickListener(this);
        tv_add_car.setOnClickListener(this);
        tv_gotobuy.setOnClickListener(this);
        btnShopProductShopInto.setOnClickListener(this);
        back.setOnClickListener(this);
        lv_botton_up.setOnClickListener(this);
        ivToShare.setOnClickListener(this);
        tvShopFlagshopInto.setOnClickListener(this);
        //初始化webview
        initWebView();
        // The description page is loaded once per creation, while the product data is fetched
        // again on every resume.
        webView.loadUrl("http://app.mall.example:8080/product/productDetails?id=" + productId);
    }

    /**
     * Fetching in onResume means that returning from LoginAty or another screen shows the current
     * login, favourite and on-sale state.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadProductInfo();
    }

    /**
     * Setting a plain WebViewClient keeps link navigation inside this WebView instead of passing
     * it to an external browser. With LOAD_NO_CACHE, each load fetches the page from the network.
     */
    private void initWebView() {
        WebSettings webSettings = webView.getSettings();
        //如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
        webSettings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存
    }

    /**
     * Most cases share one login gate: when the stored token is empty, the handler shows a toast
     * and opens LoginAty, and this screen stays open so onResume reloads it afterwards.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_go_share:
                if (TextUtils.isEmpty(UserUtils.getToken(mContext))) {
                    ToastUtils.show(mContext, "请登录");
                    startActivity(new Intent(mContext, LoginAty.class));
                } else {
                    // The share sheet offers these four platforms only.
                    SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]
                            {
                                    SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE
                            };
                    UMImage image = new UMImage(mContext, "http://app.mall.example:8080/images/banner/ios.png");

                    // The target address carries the product id read from productInfo, so sharing
                    // needs the product info to have loaded.
                    new ShareAction(this).setDisplayList(displaylist)
                            .withMedia(image)
                            .withTitle("分享商品")
                            .withText("新品上架，速来围观，让你爽到爆！")
                            .withMedia(new UMImage(mContext, R.mipmap.ic_launcher))
                            .withTargetUrl("http://app.mall.example:8080/comm/productBy?productId=" + productInfo.getProductId())
                            .setListenerList(shareListener)
                            .open();
                    // These static settings turn off the share library's logging and its default
                    // toast, and install a progress dialog for it to show during sharing; they
                    // affect later shares as well.
                    Log.LOG = false;
                    //这一句的意思是不弹出默认的分享toast，而自定义
                    Config.IsToastTip = false;
                    //为了分享 时的自定义效果
                    ProgressDialog dialog = new ProgressDialog(mContext);
                    dialog.setMessage("请稍候,分享中...");
                    Config.dialog = dialog;
                }
                break;
            // The flagship id is passed under the extra name shopId, and this screen is finished
            // after the new one starts.
            case R.id.tv_shop_flagshop_into:
                startActivity(new Intent(mContext, FlagshipAty.class)
                        .putExtra("shopId", productInfo.getFlagshipId()));
                finish();
                break;
            // Here the shop id is sent as a String, built by concatenation; the receiving screen
            // has to read it as a string extra.
            case R.id.btn_shop_product_shop_into://进入店铺
                //跳到自己店铺
                startActivity(new Intent(mContext, MyFactoryShopAty.class)
                        .putExtra("title", productInfo.getName())
                        .putExtra("shopId", "" + productInfo.getShopId()));
                finish();
                break;
            // This is also passed as a String, and the shop's brand is used as the title.
            case R.id.title_right: //店铺商品
                if (TextUtils.isEmpty(UserUtils.getToken(mContext))) {
                    ToastUtils.show(mContext, "请登录");
                    startActivity(new Intent(mContext, LoginAty.class));
                } else {
                    startActivity(new Intent(mContext, FactoryShoppAty.class)
                                    .putExtra("shopId", String.valueOf(productInfo.getShopId()))
                                    .putExtra("title", productInfo.getBrand())
                    );
                }
                break;
            case R.id.iv_shop_product_back:
                finish();
                break;
            // Same target as the snackbar action in onEvent: HomeAty on tab 2 with no animation,
            // then this screen finishes.
            case R.id.iv_go_car:
                if (TextUtils.isEmpty(UserUtils.getToken(mContext))) {
                    ToastUtils.show(mContext, "请登录");
                    startActivity(new Intent(mContext, LoginAty.class));
                } else {
                    startActivity(new Intent(mContext, HomeAty.class).putExtra("tab", 2));
                    overridePendingTransition(0, 0);
                    finish();
                }
                break;
            // This case has no login check; it only needs the phone number from productInfo.
            case R.id.lv_botton_kefu://客服
                DialUtils.callPhone(mContext, productInfo.getPhone());
                break;
            // Removing a favourite asks for confirmation first; adding one calls the server
            // straight away.
            case R.id.lv_botton_collect://收藏
                if (TextUtils.isEmpty(UserUtils.getToken(mContext))) {
                    ToastUtils.show(mContext, "请登录");
                    startActivity(new Intent(mContext, LoginAty.class));
                } else {
                    if (productInfo.isFavourited()) {
                        DialogUtils.showDialog(mContext, "提醒", "确定取消收藏吗？", "确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        cancelFavourite();
                                    }
                                },
                                null, null);
                    } else {
                        addFavourite();
                    }
                }
                break;
            // The dialog offered depends on isMySelling; the request runs only if the user
            // confirms, and cancelling does nothing.
            case R.id.lv_botton_up://上下架
                if (TextUtils.isEmpty(UserUtils.getToken(mContext))) {
                    ToastUtils.show(mContext, "请登录");
                    startActivity(new Intent(mContext, LoginAty.class));
                } else {
                    if (productInfo.isMySelling()) {
                        DialogUtils.showDialog(mContext, "提醒", "您将下架该产品", "确定",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        removeFromSale();
                                    }
                                },
                                "取消",
                                null);
                    } else {
                        DialogUtils.showDialog(mContext, "提醒", "您将上架该产品", "确定",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        addToSale();
                                    }
                                },
                                "取消",
                                null);
                    }
                }
                break;
            // A product goes to ChoseProductDetailAty only when it is on sale and its stock is not
            // exactly 0. The whole productInfo is passed as the extra pro, so ProductInfo must be
            // Serializable or Parcelable for putExtra to accept it.
            case R.id.tv_add_car://加入购物车
                if (TextUtils.isEmpty(UserUtils.getToken(mContext))) {
                    ToastUtils.show(mContext, "请登录");
                    startActivity(new Intent(mContext, LoginAty.class));
                } else {
                    if (productInfo.isSelling()) {//在线
                        if (productInfo.getStockNum() == 0) {
                            ToastUtils.show(mContext, "暂无库存");
                        } else {
                            startActivity(new Intent(mContext, ChoseProductDetailAty.class)
                                    .putExtra("pro", productInfo));
                            overridePendingTransition(R.anim.push_bottom_in, 0);
                        }
                    } else {
                        ToastUtils.show(mContext, "该商品已经被店家下架");
                    }
                }
                break;
            // Identical to adding to the cart except for the extra isnow=true, which is what
            // ChoseProductDetailAty receives to tell the two actions apart.
            case R.id.tv_gotobuy://立即购买
                if (TextUtils.isEmpty(UserUtils.getToken(mContext))) {
                    ToastUtils.show(mContext, "请登录");
                    startActivity(new Intent(mContext, LoginAty.class));
                } else {
                    if (productInfo.isSelling()) {//在线
                        if (productInfo.getStockNum() == 0) {
                            ToastUtils.show(mContext, "暂无库存");
                        } else {
                            startActivity(new Intent(mContext, ChoseProductDetailAty.class)
                                    .putExtra("isnow", true)
                                    .putExtra("pro", productInfo));
                            overridePendingTransition(R.anim.push_bottom_in, 0);
                        }
                    } else {
                        ToastUtils.show(mContext, "该商品已经被店家下架");
                    }
                }
                break;
        }
    }

    /**
     * The token is sent only when the user is logged in, so product info also loads for guests. On
     * errcode 0 the data is parsed into productInfo, and the banner and views are filled. Errcode
     * 10014 opens LoginAty and any other code shows the server message; both of these paths, and a
     * server error, finish this screen.
     */
    public void loadProductInfo() {
        String token = UserUtils.getToken(mContext);
        Map<String, String> map = new HashMap<>();
        map.put("productId", "" + productId);
        if (!TextUtils.isEmpty(token)) {
            map.put("token", UserUtils.getToken(mContext));
        }
        // shopId is unboxed for this comparison; the default of 0 from initViews3 keeps the
        // parameter out of the request.
        if (shopId != 0) {//没有值就不传
            map.put("shopId", "" + shopId);
        }
        HttpUtils2.request(mContext, "http://app.mall.example:8080/product/info", map, new HttpCallback() {
            @Override
            public void onStart() {
                showProgressDialog("正在加载,请稍候...");
            }

            @Override
            public void onResult(int statusCode, NetResultBean resultBean) {
                if (resultBean.getErrcode() == 0) {
                    Gson gson = new Gson();
                    // The TypeToken yields the ProductInfo type for Gson; because ProductInfo is
                    // not generic, this parses the same way as passing the class.
                    Type type = new TypeToken<ProductInfo>() {
                    }.getType();
                    productInfo = gson.fromJson(resultBean.getData(), type);
                    // The banner is filled before the text views, and both read the newly parsed
                    // productInfo.
                    loadBanner(productInfo.getDetailImages());
                    showProductInfo();
                } else if (resultBean.getErrcode() == 10014) {
                    startActivity(new Intent(mContext, LoginAty.class));
                    finish();
                } else {
                    ToastUtils.show(mContext, resultBean.getErrmsg());
                    finish();
                }
                // The dialog is dismissed after every branch, including those that have already
                // called finish.
                dismissProgressDialog();
            }

            @Override
            public void onServerError() {
                dismissProgressDialog();
                ToastUtils.show(mContext, "服务器偷懒了，请联系客服");
                finish();
            }
        });
    }

    /**
     * If there is no token, this opens LoginAty and finishes before sending anything. On success
     * it sets favourited to false and restores the plain collect label and icon. This request
     * shows no progress dialog, and a server error leaves the button unchanged.
     */
    public void cancelFavourite() {
        String token = UserUtils.getToken(mContext);
        if (TextUtils.isEmpty(token)) {
            startActivity(new Intent(mContext, LoginAty.class));
            finish();
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("productId", "" + productId);
        map.put("token", "" + token);
        HttpUtils2.request(mContext, "http://app.mall.example:8080/user/favorite_delAndAdd", map, new HttpCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onResult(int statusCode, NetResultBean resultBean) {
                if (resultBean.getErrcode() == 0) {
                    ToastUtils.show(mContext, "取消成功");
                    lv_botton_collect.setText("收藏");
                    productInfo.setFavourited(false);
                    // setCompoundDrawables draws using the drawable's own bounds, so they are set
                    // to its minimum size first; with empty bounds the icon would have no size.
                    Drawable drawable = getResources().getDrawable(R.drawable.product_collect);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    lv_botton_collect.setCompoundDrawables(null, drawable, null, null);
                } else if (resultBean.getErrcode() == 10014) {
                    startActivity(new Intent(mContext, LoginAty.class));
                    finish();
                } else {
                    ToastUtils.show(mContext, resultBean.getErrmsg());
                }
            }

            @Override
            public void onServerError() {

            }
        });
    }

    /**
     * This mirrors cancelFavourite with the add endpoint: on success it marks productInfo as
     * favourited and shows the filled icon, so the next click on the button asks whether to
     * cancel.
     */
    public void addFavourite() {
        String token = UserUtils.getToken(mContext);
        if (TextUtils.isEmpty(token)) {
            startActivity(new Intent(mContext, LoginAty.class));
            finish();
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("productId", "" + productId);
        map.put("token", "" + token);
        HttpUtils2.request(mContext, "http://app.mall.example:8080/user/favorite_add", map, new HttpCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onResult(int statusCode, NetResultBean resultBean) {
                if (resultBean.getErrcode() == 0) {
                    ToastUtils.show(mContext, "收藏成功");
                    productInfo.setFavourited(true);
                    lv_botton_collect.setText("已收藏");
                    Drawable drawable = getResources().getDrawable(R.drawable.product_collect_true);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    lv_botton_collect.setCompoundDrawables(null, drawable, null, null);
                } else if (resultBean.getErrcode() == 10014) {
                    startActivity(new Intent(mContext, LoginAty.class));
                    finish();
                } else {
                    ToastUtils.show(mContext, resultBean.getErrmsg());
                }
            }

            @Override
            public void onServerError() {

            }
        });
    }

    /**
     * 下架商品
     */
    public void removeFromSale() {
        // Sends the product id read from productInfo as a one-element JSON array, for example
        // [42], under the parameter products. A progress dialog covers the request and is
        // dismissed on both the result and a server error.
        String token = UserUtils.getToken(mContext);
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        List<Long> products = new ArrayList<Long>();
        products.add(productInfo.getProductId());
        map.put("products", new Gson().toJson(products));
        if (products.size() == 0) {
            return;
        }
        HttpUtils2.request(mContext, "http://app.mall.example:8080/shop/product_rem", map, new HttpCallback() {
            @Override
            public void onStart() {
                showProgressDialog("正在加载,请稍候...");
            }

            @Override
            public void onResult(int statusCode, NetResultBean resultBean) {
                if (resultBean.getErrcode() == 0) {
                    ToastUtils.show(mContext, "已下架该商品");
                    // Updating the flag in place makes the next click on this button offer to put
                    // the product back on sale.
                    productInfo.setMySelling(false);
                    lv_botton_up.setText("上架");
                    Drawable drawable = getResources().getDrawable(R.drawable.product_up);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    lv_botton_up.setCompoundDrawables(null, drawable, null, null);
                } else if (resultBean.getErrcode() == 10014) {
                    startActivity(new Intent(mContext, LoginAty.class));
                    finish();
                } else {
                    ToastUtils.show(mContext, resultBean.getErrmsg());
                }
                dismissProgressDialog();
            }

            @Override
            public void onServerError() {
                dismissProgressDialog();
            }
        });
    }

    /**
     * 上架商品
     */
    public void addToSale() {
        // Uses the productId from the Intent rather than productInfo and, like removeFromSale,
        // sends it as a one-element JSON array. Unlike removal, a server error also shows a
        // failure toast.
        String token = UserUtils.getToken(mContext);
        if (TextUtils.isEmpty(token)) {
            startActivity(new Intent(mContext, LoginAty.class));
            finish();
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        List<Long> products = new ArrayList<Long>();
        products.add(productId);
        map.put("products", new Gson().toJson(products));
        HttpUtils2.request(mContext, "http://app.mall.example:8080/shop/product_add", map, new HttpCallback() {
            @Override
            public void onStart() {
                showProgressDialog("正在加载,请稍候...");
            }

            @Override
            public void onResult(int statusCode, NetResultBean resultBean) {
                if (resultBean.getErrcode() == 0) {
                    ToastUtils.show(mContext, "上架成功");
                    lv_botton_up.setText("下架");
                    // From now on isMySelling is true, so the next click offers to take the
                    // product off sale.
                    productInfo.setMySelling(true);
                    Drawable drawable = getResources().getDrawable(R.drawable.product_down);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    lv_botton_up.setCompoundDrawables(null, drawable, null, null);
                } else if (resultBean.getErrcode() == 10014) {
                    startActivity(new Intent(mContext, LoginAty.class));
                    finish();
                } else {
                    ToastUtils.show(mContext, resultBean.getErrmsg());
                }
                dismissProgressDialog();
            }

            @Override
            public void onServerError() {
                dismissProgressDialog();
                ToastUtils.show(mContext, "上架失败，请重试");
            }
        });
    }

    /**
     * Runs only after a successful fetch, and reads productInfo without checking it for null.
     */
    private void showProductInfo() {
        title.setText(productInfo.getTitle());
        title.getPaint().setFakeBoldText(true); //字体变粗
        // Both prices pass through PriceUtils.format; the old price also gets a strike-through
        // line.
        price.setText("￥" + PriceUtils.format(productInfo.getDiscountPrice()));
        oldprice.setText("￥" + PriceUtils.format(productInfo.getPrice()));
        oldprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中横线
        // Only the on-sale case restyles this button; otherwise it keeps whatever text and icon it
        // already has.
        if (productInfo.isMySelling()) {
            lv_botton_up.setText("已上架");
            Drawable drawable = getResources().getDrawable(R.drawable.product_down);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            lv_botton_up.setCompoundDrawables(null, drawable, null, null);
        }
        // The same avatar goes into both shop panels, because either one may be the visible one.
        if (productInfo.getAvatar() != null) {
            ImageLoader.loadCircleImage(mContext, ivShopProductShopImg, productInfo.getAvatar());
            ImageLoader.loadCircleImage(mContext, ivShopFlagshopImg, productInfo.getAvatar());
        }
        if (productInfo.isFlagshipStore()) {
            mormalShop.setVisibility(View.GONE);
            flagShop.setVisibility(View.VISIBLE);
        } else {
            mormalShop.setVisibility(View.VISIBLE);
            flagShop.setVisibility(View.GONE);
        }
        tvShopFlagshopCollect.setText("店铺收藏:" + productInfo.getCollectionNumShop());
        TextViewUtils.setTextWithHint(tvShopProductShopShop, productInfo.getName(), "");
        TextViewUtils.setTextWithHint(tvShopFlagshopName, productInfo.getName(), "");
        TextViewUtils.setTextWithHint(tvShopProductShopPhone, productInfo.getPhone(), "");
        commission.setText(PriceUtils.format(productInfo.getCommision()));

        // Counts up to and including 100 are shown in full. Larger counts are divided by 100, 1000
        // or 10000 and followed by the matching unit character. With an integer count, 250 shows
        // as 2 followed by 百, 1500 as 1 followed by 千, and 25000 as 2 followed by 万.
        String numText = "";
        if (productInfo.getCollectionNum() > 100) {
            if (productInfo.getCollectionNum() < 1000) {
                numText = productInfo.getCollectionNum() / 100 + "百";
            } else if (productInfo.getCollectionNum() < 10000) {
                numText = productInfo.getCollectionNum() / 1000 + "千";
            } else {
                numText = productInfo.getCollectionNum() / 10000 + "万";
            }
        } else {
            numText += productInfo.getCollectionNum();
        }
        collecct.setText(numText);

        // Unlike the on-sale button, both favourite states are redrawn, so the icon always matches
        // the freshly loaded flag.
        if (productInfo.isFavourited()) {
            lv_botton_collect.setText("已收藏");
            Drawable drawable = getResources().getDrawable(R.drawable.product_collect_true);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            lv_botton_collect.setCompoundDrawables(null, drawable, null, null);
        } else {
            lv_botton_collect.setText("收藏");
            Drawable drawable = getResources().getDrawable(R.drawable.product_collect);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            lv_botton_collect.setCompoundDrawables(null, drawable, null, null);
        }
    }

    /**
     * The back key simply finishes and reports the event as not handled; every other key goes to
     * the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    /**
     * The URLs are copied into a new list before being given to the banner; a null list throws a
     * NullPointerException at addAll.
     */
    private void loadBanner(List<String> list) {
        final List<String> networkImages = new ArrayList<>();
        networkImages.addAll(list);
        convenientBanner.setPages(new CBViewHolderCreator() {
            @Override
            public Object createHolder() {
                return new BannerHolder();
            }
        }, networkImages)
                .setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
    }

    /**
     * Each holder owns one ImageView, created in createView, and UpdateUI loads the URL for its
     * current page into it.
     */
    private class BannerHolder implements Holder<String> {
        private ImageView imageView;

        @Override
        public void UpdateUI(Context context, int position, String data) {
            loadImage(context, position, data);
        }

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        public void loadImage(Context context, int position, String data) {
            // The view is reset to the default image before the new URL is handed to ImageLoader,
            // so a reused view does not start with its previous page's image.
            imageView.setImageResource(R.drawable.ico_default_1_1);
            ImageLoader.loadImage(mContext, imageView, data);
        }
    }
}

/*
 * Shows one flagship shop: a banner sized from the screen width, a shop header with a follow
 * count, an ad list and a product grid, all filled from a homepage request. initViews3 reads the
 * shop id from the intent, wires the adapters to two shared lists and the listeners, then requests
 * page 0. The tabs, the search box, the category dialog and the swipe gestures all go back through
 * loadHomepage with a different mType, subId, search text or page. Successful responses replace
 * the lists on page 0 and append to them on later pages. Following and sharing use their own
 * request and the share library, and an EventBus event shares a single product.
 */
package com.dranonex.ejl.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;

import com.dranonex.ejl.R;
import com.dranonex.ejl.adapter.FlagShipAdAdp;
import com.dranonex.ejl.adapter.FlagShipGoodAdp;
import com.dranonex.ejl.base.BaseActivity;
import com.dranonex.ejl.bean.FlagshopBean;
import com.dranonex.ejl.bean.GoodClickEven;
import com.dranonex.ejl.bean.NetResultBean;
import com.dranonex.ejl.bean.ShopSortBean;
import com.dranonex.ejl.callback.HttpCallback;
import com.dranonex.ejl.utils.DialogUtils;
import com.dranonex.ejl.utils.HttpUtils2;
import com.dranonex.ejl.utils.ImageLoader;
import com.dranonex.ejl.utils.UserUtils;
import com.dranonex.ejl.utils.ToastUtils;
import com.dranonex.ejl.widget.GridViewForScrollView;
import com.dranonex.ejl.widget.ListViewForScrollView;
import com.dranonex.ejl.widget.SwipeRefreshLayout;
import com.flyco.roundview.RoundTextView;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The activity is its own click listener: onClick serves the four tab labels, the back icon, the
 * follow button and the share icon registered in initViews3.
 */
public class FlagshipAty extends BaseActivity {

    /**
     * Holds the latest successful homepage response. toggleFollow flips its follow flag and count
     * locally instead of refetching, and falls back to a page 0 reload while this is still null.
     */
    private FlagshopBean flagshipInfo;
    /**
     * Both adapters are built once in initViews3 over adList and shopList. They read those list
     * objects, so the lists must be changed in place and then notifyDataSetChanged called.
     */
    FlagShipGoodAdp shopListAdapter;
    FlagShipAdAdp adListAdapter;
    @Bind(R.id.rtv_flagship_shop_follow)
    RoundTextView btnFlagshipShopFollow;
    @Bind(R.id.tv_flagship_shop_follow_info)
    TextView tvFlagshipShopFollowInfo;
    @Bind(R.id.rl_top1)
    RelativeLayout rlFlagshipTop1;
    @Bind(R.id.rrl_flagship_imgrl)
    RelativeLayout rrlFlagshipImgUrl;
    @Bind(R.id.civ_flagship_shopimg)
    ImageView civFlagshipShopimg;

    @Bind(R.id.scrollview)
    ScrollView scrollView;
    @Bind(R.id.iv_flagship_back)
    ImageView ivFlagshipBack;
    @Bind(R.id.rtv_flagship_search)
    EditText rtvFlagshipSearch;
    @Bind(R.id.iv_go_share)
    ImageView ivGoShare;
    @Bind(R.id.iv_flagship_bg)
    ImageView ivFlagshipBg;
    @Bind(R.id.tv_flagship_shop_name)
    TextView tvFlagshipShopName;
    @Bind(R.id.tv_flagship_sell_num)
    TextView tvFlagshipSellNum;
    @Bind(R.id.tv_home_dpsy)
    TextView tvHomeDpsy;
    @Bind(R.id.tv_home_qbsp)
    TextView tvHomeQbsp;
    @Bind(R.id.tv_home_spfl)
    TextView tvHomeSpfl;
    @Bind(R.id.tv_home_ppzz)
    TextView tvHomePpzz;
    @Bind(R.id.lv_flagship_adlist)
    ListViewForScrollView lvFlagshipAdlist;
    @Bind(R.id.gv_flagship_shoplist)
    GridViewForScrollView gvFlagshipShoplist;
    @Bind(R.id.swipe_flagship)
    SwipeRefreshLayout swipe;
    @Bind(R.id.iv_flagship_type)
    ImageView ivFlagshipType;
    /**
     * Starts from the shopId intent extra, or 0 when the extra is absent. Each successful homepage
     * response overwrites it, and every request and the shop share link use the current value.
     */
    private long shopId;
    private int mType = 0;//0店铺 1全部产品 2种类
    /**
     * Set only from the category dialog, and sent only while mType is 2.
     */
    private int subId;
    /**
     * This is the page number the server reports, not the one requested. onLoadMore asks for this
     * plus one, so a response reporting page 3 makes the next load request page 4.
     */
    private int page=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregister in onDestroy, so the bus stops delivering to
        // this activity once it is destroyed.
        EventBus.getDefault().register(this);
    }


    /**
     * Handles only events with operation tag 2 and ignores other tags. It opens the same
     * four-target share panel as the share icon, but the title, text and link refer to the product
     * whose id the event carries.
     */
    @Subscribe
    public void onEvent(GoodClickEven event) {
        if (event.getOperaTag() == 2) {
            UMImage image = new UMImage(mContext, "http://api.mall.example:8080/images/banner/ios.png");
            SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]
                    {
                            SHARE_MEDIA.QQ,
                            SHARE_MEDIA.QZONE,
                            SHARE_MEDIA.WEIXIN,
                            SHARE_MEDIA.WEIXIN_CIRCLE

                    };
            new ShareAction(this).setDisplayList(displaylist).withMedia(image).withTitle("分享商品").withText("新品上架，速来围观，让你爽到爆！")
                    .withMedia(new UMImage(mContext, R.mipmap.ic_launcher))
                    .withTargetUrl("http://api.mall.example:8080/comm/productBy?productId=" + event.getGoodId())
                    .setListenerList(shareListener).open();
            // These three assignments change static settings of the share library: its logging,
            // its own toasts and its progress dialog. They hold for every later share in the
            // process, and they are set only after open() has been called.
            Log.LOG = false;
            Config.IsToastTip = false;
            ProgressDialog dialog = new ProgressDialog(mContext);
            dialog.setMessage("请稍候,分享中...");
            Config.dialog = dialog;

        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * One listener serves both share paths. Each outcome only shows a toast and changes no state.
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
     * The activity owns these lists and passes them by reference to the adapters. loadHomepage
     * clears them on page 0 and appends to them otherwise.
     */
    List<FlagshopBean.AdShopBean> adList;
    List<FlagshopBean.ProductBriefBean> shopList;

    @Override
    public int getLayoutId() {
        return R.layout.activity_flagship_aty;
    }

    @Override
    public void initViews3() {
        // Read before the first request, because loadHomepage sends this id.
        shopId = getIntent().getLongExtra("shopId",0);
        adjustBannerLayout();
        adList = new ArrayList<>();
        shopList = new ArrayList<>();
        // The adapters get the same list objects that loadHomepage fills. That is why the lists
        // are created first and never reassigned.
        adListAdapter = new FlagShipAdAdp(mContext, adList);
        shopListAdapter = new FlagShipGoodAdp(mContext, shopList);
        lvFlagshipAdlist.setAdapter(adListAdapter);
        gvFlagshipShoplist.setAdapter(shopListAdapter);
        // Both views are set unfocusable so they do not take focus inside the enclosing scroll
        // view.
        lvFlagshipAdlist.setFocusable(false);
        gvFlagshipShoplist.setFocusable(false);
        rtvFlagshipSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Fires on the send action or on an Enter key event; event is null for plain IME
                // actions, hence the null check. A search always switches to mType 1 and asks for
                // page 0, and loadHomepage sends the typed text as productName. Returning false
                // leaves the event unconsumed.
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    mType = 1;
                    loadHomepage(0,"ttt");
                }
                return false;
            }
        });

        lvFlagshipAdlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens product detail with this shop's id and the tapped ad's product id, then
                // finishes, so going back from detail does not return to this screen.
                startActivity(new Intent(mContext, ProductDetailAty.class).putExtra("shopId", Long.valueOf(shopId)).putExtra("productId", Long.valueOf(adList.get(position).getProductId())));
                finish();
            }
        });
        gvFlagshipShoplist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes shopList directly, which matches the grid because its adapter
                // is built on that same list.
                startActivity(new Intent(mContext, ProductDetailAty.class).putExtra("shopId", Long.valueOf(shopId)).putExtra("productId", Long.valueOf(shopList.get(position).getProductId())));
                finish();
            }
        });
        tvHomePpzz.setOnClickListener(this);
        tvHomeDpsy.setOnClickListener(this);
        tvHomeQbsp.setOnClickListener(this);
        tvHomeSpfl.setOnClickListener(this);
        ivFlagshipBack.setOnClickListener(this);
        btnFlagshipShopFollow.setOnClickListener(this);
        ivGoShare.setOnClickListener(this);
        // The initial request uses mType 0, an empty search and page 0.
        loadHomepage(0);
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(int index) {
                // Pull-to-refresh clears the search text before reloading. Page 0 is then fetched
                // with no product filter but with the current mType and subId.
                rtvFlagshipSearch.setText(null);
                loadHomepage(0);
            }

            @Override
            public void onLoadMore(int index) {
                // Load more asks for the page after the last one the server reported. Since that
                // page is not 0, the results are appended rather than replacing the lists.
                loadHomepage(page+1,"ttt");
            }
        });
    }

    /**
     * Fetches the shop's categories and shows them as a choice list; picking one sets subId and
     * mType 2, then reloads page 0. An empty list only shows a toast, and error code 10014 opens
     * login and closes this screen.
     */
    private void loadSubCategories() {
        Map<String, String> map = new HashMap<>();
        map.put("shopId", String.valueOf(shopId));
        HttpUtils2.request(mContext, "http://api.mall.example:8080/flagshipStore/subCategories", map, new HttpCallback() {
            @Override
            public void onStart() {
                showProgressDialog("正在请求数据...");
            }

            @Override
            public void onSuccess(int statusCode, NetResultBean resultBean) {
                if (resultBean.getErrcode() == 0) {
                    Gson gson = new Gson();
                    // The TypeToken makes Gson build a List of ShopSortBean rather than untyped
                    // maps.
                    final List<ShopSortBean> list = gson.fromJson(resultBean.getData(), new TypeToken<List<ShopSortBean>>() {
                    }.getType());
                    if (list.size() != 0) {
                        // Names and beans share indices, so which in the click handler maps back
                        // to the same element of list.
                        String[] subNames = new String[list.size()];
                        for (int i = 0; i < list.size(); i++) {
                            subNames[i] = list.get(i).getSubName();
                        }
                        DialogUtils.showListDialog(mContext, "选择分类", subNames, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                subId = list.get(which).getSubId();
                                mType=2;
                                loadHomepage(0);
                            }
                        });
                    } else {
                        ToastUtils.show(mContext, "暂无分类");
                    }
                } else if (resultBean.getErrcode() == 10014) {
                    startActivity(new Intent(mContext, LoginAty.class));
                    finish();
                } else {
                    ToastUtils.show(mContext, resultBean.getErrmsg());
                }
                // Dismissed after all three result branches; on the 10014 branch the activity is
                // already finishing.
                dismissProgressDialog();
            }

            @Override
            public void onFailure() {
                dismissProgressDialog();
                ToastUtils.show(mContext, "请求错误,请重试");
            }
        });
    }

    /**
     * Builds the request from current state: the token only when one is stored, shopId, mType, the
     * search text, subId only for mType 2, and the requested page. The final page parameter, not
     * the field, decides whether the response clears the lists and scrolls to the top.
     */
    private void loadHomepage(final int page, String... keys) {
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            map.put("token", UserUtils.getToken(mContext));
        }
        map.put("shopId", String.valueOf(shopId));
        map.put("type", String.valueOf(mType));
        // All spaces are removed, so "red shoe" is sent as "redshoe", and an empty box sends an
        // empty productName.
        String temp=rtvFlagshipSearch.getText().toString().replaceAll(" ", "");
        map.put("productName", temp);
        if(mType==2) {
            map.put("subId", String.valueOf(subId));
        }
        map.put("page", String.valueOf(page));
        HttpUtils2.request(mContext, "http://api.mall.example:8080/flagshipStore/homepage", map, new HttpCallback() {
            @Override
            public void onStart() {
                showProgressDialog("正在请求数据...");
            }

            @Override
            public void onSuccess(int statusCode, NetResultBean resultBean) {
                if (resultBean.getErrcode() == 0) {
                    Gson gson = new Gson();
                    flagshipInfo = gson.fromJson(resultBean.getData(), new TypeToken<FlagshopBean>() {
                    }.getType());
                    // Stores the server's page number for the next load more; the shadowing page
                    // parameter still drives the rest of this callback.
                    FlagshipAty.this.page=flagshipInfo.getPage();
                    ImageLoader.loadImage(mContext, ivFlagshipBg, flagshipInfo.getShopBrand());
                    FlagshipAty.this.shopId = flagshipInfo.getShopId();
                    if (flagshipInfo.isFoucs()) {
                        btnFlagshipShopFollow.setText("已关注");
                    } else {
                        btnFlagshipShopFollow.setText("关注");
                    }
                    // formatFollowNum shortens the count: 2500 followers show as 2千, followed by
                    // the fixed suffix on a second line.
                    tvFlagshipShopFollowInfo.setText(formatFollowNum(flagshipInfo.getNumFoucs()) + "人\n已关注");
                    ImageLoader.loadCircleImage(mContext, civFlagshipShopimg, flagshipInfo.getShopImg());
                    tvFlagshipShopName.setText(flagshipInfo.getShopName());
                    tvFlagshipSellNum.setText(String.valueOf(flagshipInfo.getNumSelling()));
                    // Page 0 means a fresh result set, so both lists are emptied before new data
                    // is added.
                    if(page==0){
                        adList.clear();
                        shopList.clear();
                    }

                    // Ads appear only in mType 0 and are added only from page 0. Other modes hide
                    // the list, and later pages in mode 0 keep the ads already shown.
                    if (mType != 0) {
                        lvFlagshipAdlist.setVisibility(View.GONE);
                    } else {
                        lvFlagshipAdlist.setVisibility(View.VISIBLE);
                        if (flagshipInfo.getAdList() != null&&page==0) {
                            adList.addAll(flagshipInfo.getAdList());
                            lvFlagshipAdlist.setVisibility(View.VISIBLE);
                        }
                    }
                    if (flagshipInfo.getShopList() != null) {
                        shopList.addAll(flagshipInfo.getShopList());
                    }
                    // Both adapters are notified even when one list got no new items, because the
                    // page 0 clear may have emptied either.
                    adListAdapter.notifyDataSetChanged();
                    shopListAdapter.notifyDataSetChanged();
                }else if(resultBean.getErrcode()==10014){
                    startActivity(new Intent(mContext, LoginAty.class));
                    finish();
                } else {
                    ToastUtils.show(mContext, resultBean.getErrmsg());
                }
                dismissProgressDialog();
                // The swipe indicator stops whatever the result code.
                if (swipe.isRefreshing()) {
                    swipe.setRefreshing(false);
                }
                // After a page 0 load the scroll view moves near the top. Later pages leave the
                // position alone, so appended items follow the current view.
                if(page==0){
                    scrollView.scrollTo(10, 10);
                }
            }

            @Override
            public void onFailure() {
                // On failure the lists and the header keep their previous contents.
                dismissProgressDialog();
                ToastUtils.show(mContext, "请求错误,请重试");
                if (swipe.isRefreshing()) {
                    swipe.setRefreshing(false);
                }
            }
        });
    }


    // The banner is 45% of the screen width high; the shop image sits 40px above its bottom edge.
    private void adjustBannerLayout() {
        // The width is the display width in pixels. On a 1080 px display the banner is 1080*45/100
        // = 486 high and the shop image's top margin is 486-40 = 446, with a 10 px left margin.
        // Integer division truncates, so a 721 px display gives 324.
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int brandHight;
        brandHight = (width * 45) / 100;
        int shopIvPanding = brandHight - 40;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlFlagshipTop1.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = brandHight;
        rlFlagshipTop1.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams imgLayoutParams = (RelativeLayout.LayoutParams) rrlFlagshipImgUrl.getLayoutParams();
        imgLayoutParams.setMargins(10, shopIvPanding, 0, 0);
        rrlFlagshipImgUrl.setLayoutParams(imgLayoutParams);
    }


    /**
     * Counts above 100 are shortened by truncating division plus a unit: 150 gives 1百, 999 gives
     * 9百, 2500 gives 2千 and 34000 gives 3万. Counts of 100 or less, including negatives, print as
     * plain numbers.
     */
    private String formatFollowNum(long num) {
        if (num > 100) {
            if (num < 1000) {
                return num / 100 + "百";
            } else if (num < 10000) {
                return num / 1000 + "千";
            }
            return num / 10000 + "万";
        }
        return String.valueOf(num);
    }

    /**
     * The same request is sent to follow or to unfollow. The local flagshipInfo flag decides which
     * toast and label appear; the flag is then flipped and the count moved by one. With no stored
     * token it opens login and finishes before sending anything.
     */
    public void toggleFollow() {
        String token = UserUtils.getToken(mContext);
        if (TextUtils.isEmpty(token)) {
            startActivity(new Intent(mContext, LoginAty.class));
            finish();
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("shopId", "" + shopId);
        map.put("token", "" + token);
        HttpUtils2.request(mContext, "http://api.mall.example:8080/user/favorite_add", map, new HttpCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, NetResultBean resultBean) {
                if (resultBean.getErrcode() == 0) {
                    // With no homepage data yet there is no local state to flip, so a page 0
                    // reload fetches the server's state instead.
                    if (flagshipInfo == null) {
                        loadHomepage(0);
                        return;
                    }
                    if (flagshipInfo.isFoucs()) {
                        ToastUtils.show(mContext, "取消成功");
                        flagshipInfo.setFoucs(false);
                        btnFlagshipShopFollow.setText("关注");
                        flagshipInfo.setNumFoucs(flagshipInfo.getNumFoucs() - 1);
                    } else {
                        ToastUtils.show(mContext, "关注成功");
                        btnFlagshipShopFollow.setText("已关注");
                        flagshipInfo.setFoucs(true);
                        flagshipInfo.setNumFoucs(flagshipInfo.getNumFoucs() + 1);
                    }
                    tvFlagshipShopFollowInfo.setText(formatFollowNum(flagshipInfo.getNumFoucs()) + "人\n已关注");
                }else if(resultBean.getErrcode()==10014){
                    startActivity(new Intent(mContext, LoginAty.class));
                    finish();
                } else {
                    ToastUtils.show(mContext, resultBean.getErrmsg());
                }
            }

            @Override
            public void onFailure() {
                ToastUtils.show(mContext, "请求错误,请重试");
            }
        });

    }

    @Override
    public void onClick(View v) {

        // tv_home_dpsy and tv_home_qbsp set the mode, reset page, swap the tab icon and reload
        // page 0. tv_home_spfl swaps the icon and opens the category dialog, and the mode becomes
        // 2 only after a category is picked.
        switch (v.getId()) {
            case R.id.iv_flagship_back:
                finish();
                break;
            case R.id.tv_home_ppzz:
                startActivity(new Intent(mContext,IcbaAty.class).putExtra("shopId",Long.valueOf(shopId)));
                break;
            // Sharing needs a token: without one it shows a toast and opens login, but unlike
            // toggleFollow it keeps this screen open.
            case R.id.iv_go_share:

                if(TextUtils.isEmpty(UserUtils.getToken(mContext))){
                    ToastUtils.show(mContext, "请登录");
                    startActivity(new Intent(mContext, LoginAty.class));
                }else{
                    UMImage image = new UMImage(mContext, "http://api.mall.example:8080/images/banner/ios.png");
                    SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]
                            {
                                    SHARE_MEDIA.QQ,
                                    SHARE_MEDIA.QZONE,
                                    SHARE_MEDIA.WEIXIN,
                                    SHARE_MEDIA.WEIXIN_CIRCLE

                            };
                    new ShareAction(this).setDisplayList(displaylist).withMedia(image).withTitle("分享旗舰店").withText("小伙伴们都在抢，物美，价廉，不要犹豫了，进店逛逛哦~~")
                            .withMedia(new UMImage(mContext, R.mipmap.ic_launcher))
                            .withTargetUrl("http://api.mall.example:8080/comm/shopBy?shopId=" + shopId)
                            .setListenerList(shareListener).open();
                    Log.LOG = false;
                    Config.IsToastTip = false;
                    ProgressDialog dialog = new ProgressDialog(mContext);
                    dialog.setMessage("请稍候,分享中...");
                    Config.dialog = dialog;
                }
                break;
            // The token is checked here and again inside toggleFollow, so a logged-out tap shows a
            // toast and leaves this screen open.
            case R.id.rtv_flagship_shop_follow:
                if(TextUtils.isEmpty(UserUtils.getToken(mContext))){
                    ToastUtils.show(mContext, "请登录");
                    startActivity(new Intent(mContext, LoginAty.class));
                }else{
                    toggleFollow();
                }

                break;
            case R.id.tv_home_dpsy:
                mType = 0;
                page=0;
                ivFlagshipType.setImageResource(R.drawable.ico_zhangguituijian);
                loadHomepage(0);
                break;
            case R.id.tv_home_qbsp:
                ivFlagshipType.setImageResource(R.drawable.ico_quanbushangpin);
                mType = 1;
                page=0;
                loadHomepage(0);
                break;
            case R.id.tv_home_spfl:
                ivFlagshipType.setImageResource(R.drawable.ico_quanbushangpin);
                loadSubCategories();
                // page is reset here while mType and subId stay unchanged until a category is
                // chosen.
                page=0;
                break;
            default:
                break;
        }
    }
}

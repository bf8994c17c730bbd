/*
 * Home screen fragment that pulls one paged feed from the shop center endpoint and spreads it over
 * the banner, category list, four flagship-shop images and goods grid. initViews builds adapters
 * over lists the fragment keeps and changes in place, registers the fragment as click handler for
 * the header and shortcut views, and starts the first load. loadShopData requests a page: page 0
 * replaces categories, flagship images, banner and goods, while later pages only append goods, and
 * every successful reply bumps the shared page counter that pull-up reuses. onResume and onPause
 * restart and stop banner turning, and onClick routes tapped ids to other screens, some only with
 * a login token.
 */
package com.dranonex.ejl.ui.frag;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.dranonex.ejl.R;
import com.dranonex.ejl.adapter.HomeGoodsAdp;
import com.dranonex.ejl.adapter.ShoppingCenterListviewAdapter;
import com.dranonex.ejl.base.BaseFragment;
import com.dranonex.ejl.bean.HomeBannerBean;
import com.dranonex.ejl.bean.HomeBean;
import com.dranonex.ejl.bean.HomeCategoriesBean;
import com.dranonex.ejl.bean.HomeFlagShipBean;
import com.dranonex.ejl.bean.HomeGoodListBean;
import com.dranonex.ejl.bean.HomeSubCategoryListBean;
import com.dranonex.ejl.bean.NetResultBean;
import com.dranonex.ejl.callback.HttpCallback;
import com.dranonex.ejl.ui.FinanceAty;
import com.dranonex.ejl.ui.FlagshipAty;
import com.dranonex.ejl.ui.GoodsBrandAty;
import com.dranonex.ejl.ui.IndividualMarketAty;
import com.dranonex.ejl.ui.LoginAty;
import com.dranonex.ejl.ui.ProductDetailAty;
import com.dranonex.ejl.ui.QCcodeAty;
import com.dranonex.ejl.ui.SearchAty;
import com.dranonex.ejl.ui.SystemAdAty;
import com.dranonex.ejl.ui.XWebViewAty;
import com.dranonex.ejl.utils.HttpUtils2;
import com.dranonex.ejl.utils.ImageLoader;
import com.dranonex.ejl.utils.ToastUtils;
import com.dranonex.ejl.utils.UserUtils;
import com.dranonex.ejl.widget.GridViewForScrollView;
import com.dranonex.ejl.widget.ListViewForScrollView;
import com.flyco.roundview.RoundTextView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页Frag
 */
public class HomeFrag extends BaseFragment {
    @Bind(R.id.iv_home_scan)
    ImageView ivHomeScan;
    @Bind(R.id.tv_home_search)
    RoundTextView tvHomeSearch;
    @Bind(R.id.iv_home_msg)
    ImageView tvHomeMsg;
    @Bind(R.id.bunner_home_layout)
    ConvenientBanner convenientBanner;
    @Bind(R.id.listview_shoppingcenter)
    ListViewForScrollView listView;

    @Bind(R.id.swipe_target)
    ScrollView scrollView;
    @Bind(R.id.tv_home_bmfw)
    TextView tvHomeBmfw;
    @Bind(R.id.tv_home_jrcs)
    TextView tvHomeJrcs;
    @Bind(R.id.tv_home_grjs)
    TextView tvHomeGrjs;
    @Bind(R.id.tv_home_spfl)
    TextView tvHomeSpfl;
    @Bind(R.id.iv_flag_shop_1)
    ImageView ivFalgShop1;
    @Bind(R.id.iv_flag_shop_2)
    ImageView ivFalgShop2;
    @Bind(R.id.iv_flag_shop_3)
    ImageView ivFalgShop3;
    @Bind(R.id.iv_flag_shop_4)
    ImageView ivFalgShop4;
    @Bind(R.id.iv_flag_shop_ad)
    ImageView ivFalgShopAd;
    @Bind(R.id.gridview_shoppingcenter)
    GridViewForScrollView gvGoods;
    @Bind(R.id.swipe_load_layout)
    SwipeToLoadLayout swipeLoadLayout;
    /**
     * categoryAdapter and goodsAdapter wrap the categories and goodsList objects created in
     * initViews. Loads clear and refill those same list objects and then notify, so assigning a
     * new list would leave the adapter showing the old one.
     */
    private ShoppingCenterListviewAdapter categoryAdapter;
    private HomeGoodsAdp goodsAdapter;
    private List<HomeCategoriesBean> categories;
    private List<HomeBannerBean> bannerList;
    /**
     * Flagship ads from the last page-0 reply. Entries 0 to 3 feed the images and shop ids of
     * ivFalgShop1 to 4, and the field stays null until a page-0 load succeeds.
     */
    private List<HomeFlagShipBean> list;
    private List<HomeSubCategoryListBean> subCategories;
    private List<HomeGoodListBean> goodsList;
    /**
     * Next page to request on load-more. It starts at 0, is reset by pull-to-refresh and gains one
     * on each successful reply, so after the first load it is 1.
     */
    private int page = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_mvp_home_aty;
    }

    @Override
    public void initViews() {
        swipeLoadLayout.setSwipeStyle(1);
        listView.setFocusable(false);
        categories = new ArrayList<>();
        categoryAdapter = new ShoppingCenterListviewAdapter(mContext, categories);
        listView.setAdapter(categoryAdapter);

        ivHomeScan.setOnClickListener(this);
        tvHomeSearch.setOnClickListener(this);
        tvHomeMsg.setOnClickListener(this);
        tvHomeBmfw.setOnClickListener(this);
        tvHomeGrjs.setOnClickListener(this);
        tvHomeJrcs.setOnClickListener(this);
        tvHomeSpfl.setOnClickListener(this);
        ivFalgShop1.setOnClickListener(this);
        ivFalgShop2.setOnClickListener(this);
        ivFalgShop3.setOnClickListener(this);
        ivFalgShop4.setOnClickListener(this);
        ivFalgShopAd.setOnClickListener(this);
        subCategories = new ArrayList<>();

        goodsList = new ArrayList<>();
        goodsAdapter = new HomeGoodsAdp(mContext, goodsList);
        gvGoods.setAdapter(goodsAdapter);
        // i is the tapped grid position and indexes goodsList directly, because the adapter was
        // built over that same list. productId and shopId are sent as Long extras.
        gvGoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                startActivity(new Intent(mContext, ProductDetailAty.class)
                        .putExtra("productId", Long.valueOf(goodsList.get(i).getId()))
                        .putExtra("shopId", Long.valueOf(goodsList.get(i).getShopId())));
            }
        });
        // The first load asks for page 0 with isFirst true, while refresh and load-more pass
        // false. HttpUtils2 receives that flag unchanged.
        loadShopData(0, true);
        swipeLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Requests the current page value, which the last success already advanced. For
                // example, after page 0 loaded, page is 1 and this asks for page=1.
                loadShopData(page,false);
            }
        });
        swipeLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Asks for page 0 again, which replaces every section, and sets the counter back
                // to 0. Each successful reply then adds one to it.
                loadShopData(0, false);
                page = 0;
            }
        });
        // The new-message icon is only set here. Tapping the message icon in onClick restores the
        // plain icon and clears the stored flag.
        if (UserUtils.hasNewMessage(mContext)) {
            tvHomeMsg.setImageResource(R.drawable.ico_home_title_msg_new);
        }
    }

    /**
     * 设置轮播图
     *
     * @param list
     */
    private void showBanner(List<HomeBannerBean> list) {
        //设置Banner,导入图片加载器
        List<String> networkImages = new ArrayList<>();
        // Kept so a banner click can map its page position back to a bean. onResume also treats a
        // non-null value as a banner having been shown.
        this.bannerList = list;
        // URLs keep the order of list, so banner page n shows list.get(n)'s image and its click
        // reads the same index.
        for (HomeBannerBean bean : list) {
            networkImages.add(bean.getImgUrl());
        }

        convenientBanner.setPages(new CBViewHolderCreator() {
            @Override
            public Object createHolder() {
                return new BannerHolder();
            }
        }, networkImages).setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused}).setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        // Turns pages every 3000 ms. onPause stops this and onResume restarts it.
        convenientBanner.startTurning(3000);

    }

    /**
     * 自定义轮播的holder
     */
    private class BannerHolder implements Holder {
        /**
         * One ImageView per holder, created in createView and reused by every UpdateUI call on
         * that holder.
         */
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, final int position, Object data) {
            // data is one entry of networkImages, which holds String URLs, so this cast matches
            // what showBanner passed.
            bindData(context, position, (String) data);
        }

        public void bindData(Context context, final int position, String data) {
            // Sets the default picture first, so the view has an image before the loader sets the
            // one from the URL.
            imageView.setImageResource(R.drawable.ico_default_720_320);
            ImageLoader.loadImage(HomeFrag.this, imageView, data);
            //点击事件
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // bannerList is read at click time, so after a refresh the position indexes
                    // the newest banner list. Type 1 opens a product, 2 a flagship shop and 3 a
                    // web page with an empty title, and any other type does nothing.
                    HomeBannerBean bunnerViewBean = bannerList.get(position);
                    switch (bunnerViewBean.getType()) {
                        case 1: //to详情
                            startActivity(new Intent(mContext, ProductDetailAty.class)
                                    .putExtra("shopId", Long.valueOf(bunnerViewBean.getShopId()))
                                    .putExtra("productId", Long.valueOf(bunnerViewBean.getProductId())));
                            break;
                        case 2: //旗舰店
                            startActivity(new Intent(mContext, FlagshipAty.class).putExtra("shopId", Long.valueOf(bunnerViewBean.getShopId())));
                            break;
                        case 3: //网页
                            startActivity(new Intent(mContext, XWebViewAty.class).putExtra("title", "").putExtra("url", bunnerViewBean.getLinkUrl()));
                            break;
                        default:
                            break;
                    }

                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //恢复自动翻页
        if (bannerList != null && !convenientBanner.isTurning()) {
            // Restarts with the same 3000 ms interval as showBanner, only once a banner has been
            // shown and only when it is not already turning, so a banner that is still running is
            // left as it is.
            convenientBanner.startTurning(3000);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        //停止自动翻页
        if (convenientBanner.isTurning()) {
            // Paired with onResume so the banner stops turning while the fragment is paused.
            convenientBanner.stopTurning();
        }
    }

    /**
     * 获取商城数据
     */
    private void loadShopData(final int pages, boolean isFirst) {
        // pages is appended to the query string. The null argument and the trailing isFirst flag
        // go to HttpUtils2 unchanged.
        HttpUtils2.request(mContext, "http://app.shop.example:8080/comm/shopcenter?page=" + pages, null, new HttpCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int statusCode, NetResultBean resultBean) {
                // errcode 0 is the only success case. Any other code shows the server message with
                // a retry hint and leaves the lists and page unchanged.
                if (resultBean.getErrcode() == 0) {
                    HomeBean homeBean = new Gson().fromJson(resultBean.getData(), new TypeToken<HomeBean>() {
                    }.getType());
                    // Only page 0 rebuilds categories, flagship images and banner. Later pages
                    // keep what page 0 set.
                    if (pages == 0) {
                        categories.clear();
                        // categories is cleared even when the reply has none, so a reply without
                        // categories empties the list view.
                        if (homeBean.getCategories() != null) {
                            categories.addAll(homeBean.getCategories());
                        }
                        categoryAdapter.notifyDataSetChanged();
                        list = homeBean.getFlagshipStoreAdList();
                        if (list != null) {
                            // Images go in by fixed positions 0 to 3, which line up with the four
                            // ivFalgShop cases in onClick.
                            ImageLoader.loadImage(mContext, ivFalgShop1, list.get(0).getPicture());
                            ImageLoader.loadImage(mContext, ivFalgShop2, list.get(1).getPicture());
                            ImageLoader.loadImage(mContext, ivFalgShop3, list.get(2).getPicture());
                            ImageLoader.loadImage(mContext, ivFalgShop4, list.get(3).getPicture());
                        }
                        showBanner(homeBean.getBanner());
                    }
                    // Advances on every errcode-0 reply, even one with no products. Repeated
                    // load-more therefore asks for pages 1, 2, 3 and so on.
                    page++;
                    // A missing or empty product list leaves goodsList as it was, even on page 0,
                    // so a refresh that returns no products keeps the old grid.
                    if (homeBean.getSellingProductList() != null && !homeBean.getSellingProductList().isEmpty()) {
                        if (pages == 0) {
                            goodsList.clear();
                        }
                        goodsList.addAll(homeBean.getSellingProductList());
                        goodsAdapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtils.show(mContext, resultBean.getErrmsg() + ",请重试");
                }
                // Both indicators are stopped after any reply, whichever gesture started the load.
                // onFailure does the same, so the spinner is stopped in both outcomes.
                if (swipeLoadLayout.isRefreshing()) {
                    swipeLoadLayout.setRefreshing(false);
                }
                if (swipeLoadLayout.isLoadingMore()) {
                    swipeLoadLayout.setLoadingMore(false);
                }
            }

            @Override
            public void onFailure() {
                if (swipeLoadLayout.isRefreshing()) {
                    swipeLoadLayout.setRefreshing(false);
                }
                if (swipeLoadLayout.isLoadingMore()) {
                    swipeLoadLayout.setLoadingMore(false);
                }
            }
        }, isFirst);
    }

    @Override
    public void onClick(View v) {
        // One handler for every view registered in initViews, chosen by view id.
        switch (v.getId()) {
            case R.id.tv_home_spfl://商品分类
                startActivity(new Intent(mContext, GoodsBrandAty.class));
                break;
            case R.id.iv_home_scan://二维码
                // An empty or null token counts as logged out and sends the user to LoginAty
                // instead of QCcodeAty.
                if (TextUtils.isEmpty(UserUtils.getToken(mContext))) {
                    ToastUtils.show(mContext, "请登录");
                    startActivity(new Intent(mContext, LoginAty.class));
                } else {
                    startActivity(new Intent(mContext, QCcodeAty.class));
                }
                break;
            case R.id.tv_home_search://搜索
                startActivity(new Intent(mContext, SearchAty.class));
                break;
            case R.id.iv_home_msg://通知消息
                startActivity(new Intent(mContext, SystemAdAty.class));
                // Resets the icon and the stored flag together, so the next initViews also shows
                // the plain icon.
                tvHomeMsg.setImageResource(R.drawable.ico_home_title_msg);
                UserUtils.setHasNewMessage(mContext, false);
                break;
            case R.id.tv_home_bmfw: //百卖服务
                // Hands the URL to whichever app handles ACTION_VIEW for it, outside this app's
                // own screens.
                Intent inten = new Intent();
                inten.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse("http://m.ly.com/?refid=YOUR_REF_ID");
                inten.setData(content_url);
                startActivity(inten);
                break;
            case R.id.tv_home_jrcs://金融超市
                startActivity(new Intent(mContext, FinanceAty.class));
                break;
            case R.id.tv_home_grjs://个人集市
                if (TextUtils.isEmpty(UserUtils.getToken(mContext))) {//需要登陆
                    ToastUtils.show(mContext, "请登录");
                    startActivity(new Intent(mContext, LoginAty.class));
                } else {
                    startActivity(new Intent(mContext, IndividualMarketAty.class));
                }
                break;
            case R.id.iv_flag_shop_1://旗舰店1
                // Does nothing until a page-0 load has stored list. Index 0 matches the image
                // loaded into the same view.
                if (list != null) startActivity(new Intent(mContext, FlagshipAty.class).putExtra("shopId", Long.valueOf(list.get(0).getShop())));
                break;
            case R.id.iv_flag_shop_2://旗舰店2
                if (list != null) startActivity(new Intent(mContext, FlagshipAty.class).putExtra("shopId", Long.valueOf(list.get(1).getShop())));
                break;
            case R.id.iv_flag_shop_3://旗舰店3
                if (list != null) startActivity(new Intent(mContext, FlagshipAty.class).putExtra("shopId", Long.valueOf(list.get(2).getShop())));
                break;
            case R.id.iv_flag_shop_4://旗舰店4
                if (list != null) startActivity(new Intent(mContext, FlagshipAty.class).putExtra("shopId", Long.valueOf(list.get(3).getShop())));
                break;
            case R.id.iv_flag_shop_ad://旗舰店广告
                // Opens a fixed shop and product pair that does not depend on any server data.
                startActivity(new Intent(mContext, ProductDetailAty.class)
                        .putExtra("shopId", Long.valueOf(8326L))
                        .putExtra("productId", Long.valueOf(582L)));
                break;
            default:
                break;
        }
    }
}

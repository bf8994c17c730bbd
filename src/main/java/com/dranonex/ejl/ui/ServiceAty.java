/*
 * Builds a service screen from a web page and an advertisement banner. initViews3 first looks up
 * the views through initViews, because every later step uses those fields. It then loads a fixed
 * page into the WebView with JavaScript on, wires the back and search clicks, and requests the
 * banners. loadBanners posts a one-item condition list; on success, showBanners passes the picture
 * URLs of the first returned group to the ConvenientBanner, which makes a BannerImageHolder for
 * each page.
 */
package com.dranonex.ejl.ui;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.dranonex.ejl.R;
import com.dranonex.ejl.base.BaseActivity;
import com.dranonex.ejl.bean.BunnerViewBean;
import com.dranonex.ejl.bean.MapDataBean;
import com.dranonex.ejl.bean.NetResultBean;
import com.dranonex.ejl.callback.HttpCallback;
import com.dranonex.ejl.utils.HttpUtils2;
import com.dranonex.ejl.utils.ImageLoader;
import com.dranonex.ejl.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: 服务界面
 */
public class ServiceAty extends BaseActivity {

    private ImageView ivBack;
    private ConvenientBanner banner;
    private TextView tvSearch;
    private WebView webView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_service_aty;
    }

    @Override
    public void initViews3() {
        initViews();

        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl("http://m.ly.com/?refid=YOUR_REFID");

        ivBack.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
        loadBanners();
    }

    /**
     * 获取轮播
     */
    private void loadBanners() {
        Map<String, String> map = new HashMap<>();
        List<MapDataBean> list = new ArrayList<>();
        // The condition parameter is a JSON array holding one MapDataBean built with 0.
        MapDataBean bean = new MapDataBean(0);
        list.add(bean);
        map.put("condition", new Gson().toJson(list));

        HttpUtils2.request(mContext, "http://app.shop.example:8080/comm/advertisement_list", map, new HttpCallback() {
            @Override
            public void onStart() {
                showProgressDialog("正在请求，请稍候...");
            }

            @Override
            public void onResult(int statusCode, NetResultBean resultBean) {

                if (resultBean.getErrcode() == 0) {
                    // The data is parsed as a list of banner groups, each one a list of
                    // BunnerViewBean.
                    List<List<BunnerViewBean>> lists = new Gson().fromJson(resultBean.getData(), new TypeToken<List<List<BunnerViewBean>>>() {
                    }.getType());
                    showBanners(lists);
                } else {
                    ToastUtils.showToast(mContext, resultBean.getErrmsg());
                }
                dismissProgressDialog();
            }

            @Override
            public void onError() {
                dismissProgressDialog();
                ToastUtils.showToast(mContext, "请求出错,请重试");
            }
        });
    }

    /**
     * 展示banner
     */
    private void showBanners(List<List<BunnerViewBean>> list) {
        List<String> networkImages = new ArrayList<>();
        // Only the first group is shown, so the response must hold at least one group; each of its
        // entries adds one page, made from its picture URL.
        List<BunnerViewBean> resultList = list.get(0);

        for (BunnerViewBean bean : resultList) {
            networkImages.add(bean.getPicture());
        }
        // setPages is given the holder factory and the URL list, then two indicator drawables,
        // unselected first and selected second, centered horizontally.
        this.banner.setPages(new CBViewHolderCreator() {
                    @Override
                    public Object createHolder() {
                        return new BannerImageHolder();
                    }

                }, networkImages)
                .setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused})

                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
    }

    /**
     * Must run before any other use of these four fields; initViews3 calls it first.
     */
    public void initViews() {
        ivBack = (ImageView) findViewById(R.id.iv_service_back);
        banner = (ConvenientBanner) findViewById(R.id.bunner_service_layout);
        tvSearch = (TextView) findViewById(R.id.tv_service_search);
        webView = (WebView) findViewById(R.id.web_service_content);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_service_back:
                finish();
                break;
            case R.id.tv_service_search:
                // Search is not available yet; tapping it only shows a toast.
                ToastUtils.showToast(mContext, "暂未开启，敬请期待");
                break;
            default:
                break;

        }
    }

    /**
     * ConvenientBanner calls createView to make a page's view, then UpdateUI with the URL for that
     * position. loadImage uses the imageView that createView stored, so createView must come
     * first.
     */
    private class BannerImageHolder implements Holder {

        private ImageView imageView;

        @Override
        public void UpdateUI(Context context, int position, Object data) {
            loadImage(context, position, (String) data);
        }

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        public void loadImage(Context context, int position, String data) {
            // The default image shows until ImageLoader fills in the picture from the URL.
            imageView.setImageResource(R.drawable.ico_default_720_320);
            ImageLoader.loadImage(mContext, imageView, data);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }
}

/*
 * Shows a shop's profile: brand name, address and phone, an optional style image, a credentials
 * row and a list of card images. initViews3 reads the shopId extra, creates the list and its
 * SimpleImgAdp, then calls loadShopInfo, whose HTTP callback fills the views from the parsed
 * FlagshipIcbaBean. A progress dialog spans the request and is dismissed on success and failure
 * alike. The back image finishes the activity through onClick.
 */
package com.dranonex.ejl.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.dranonex.ejl.R;
import com.dranonex.ejl.adapter.SimpleImgAdp;
import com.dranonex.ejl.base.BaseActivity;
import com.dranonex.ejl.bean.FlagshipIcbaBean;
import com.dranonex.ejl.bean.NetResultBean;
import com.dranonex.ejl.callback.HttpCallback;
import com.dranonex.ejl.utils.HttpUtils2;
import com.dranonex.ejl.utils.ImageLoader;
import com.dranonex.ejl.utils.ToastUtils;
import com.dranonex.ejl.utils.UserUtils;
import com.dranonex.ejl.widget.ListViewForScrollView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IcbaAty extends BaseActivity {


    @Bind(R.id.iv_icba_back)
    ImageView ivIcbaBack;
    @Bind(R.id.tv_icba_shop_show)
    TextView tvIcbaShopShow;
    @Bind(R.id.tv_icba_shop_info)
    TextView tvIcbaShopInfo;
    @Bind(R.id.iv_icba_shop_show)
    ImageView ivIcbaShopShow;
    @Bind(R.id.lv_icba_list)
    ListViewForScrollView lv;
    @Bind(R.id.rl_icba_credentials)
    RelativeLayout rlIcbaCredentials;

  @Override
    public int getLayoutId() {
        return R.layout.activity_icba_aty;
    }

    @Override
    public void initViews3() {

        // Defaults to 0 when the extra is absent; that value is still sent as the shopId
        // parameter.
        long id = getIntent().getLongExtra("shopId",0);
        ivIcbaBack.setOnClickListener(this);
        // The list and adapter must exist before loadShopInfo, because the success callback
        // appends to shopCards and notifies cardAdapter.
        shopCards = new ArrayList<>();
        cardAdapter = new SimpleImgAdp(mContext,shopCards);
        lv.setAdapter(cardAdapter);
        loadShopInfo(id);
    }

    SimpleImgAdp cardAdapter;



    /**
     * 获取商家信息
     */
    private void loadShopInfo(long id) {
        //商家信息 接口
        Map<String, String> map = new HashMap<>();
        map.put("token", UserUtils.getToken(mContext));
        map.put("shopId", String.valueOf(id));
        // Every request sends type 3 alongside the token and shop id.
        map.put("type", String.valueOf(3));
        HttpUtils2.request(mContext, "http://app.mall-demo.example:8080/flagshipStore/homepage", map, new HttpCallback() {
            @Override
            public void onStart() {
                showProgressDialog("正在请求数据...");
            }

            @Override
            public void onSuccess(int statusCode, NetResultBean resultBean) {
                if (resultBean.getErrcode() == 0) {
                    FlagshipIcbaBean factory =  new Gson().fromJson(resultBean.getData(), new TypeToken<FlagshipIcbaBean>(){}.getType());
                    // Three labelled lines joined by newlines: brand name, shop address, then
                    // phone.
                    tvIcbaShopInfo.setText("品牌名称：" + factory.getShopName() + "\n" + "商家地址：" + factory.getAddress() +"\n"+"厂家电话：" + factory.getShopPhone());
                    // The credentials row is only made visible here, never hidden, so it keeps its
                    // layout visibility when the shop is not authenticated.
                    if (factory.isIsAuthentication()){
                        rlIcbaCredentials.setVisibility(View.VISIBLE);
                    }
                    if (factory.getStyle() != null){
                        ImageLoader.loadImage(IcbaAty.this, ivIcbaShopShow, factory.getStyle());
                    }else {
                        tvIcbaShopShow.setVisibility(View.GONE);
                        ivIcbaShopShow.setVisibility(View.GONE);
                    }
                    // Cards are appended, not replaced; a null or empty card list leaves the
                    // adapter untouched.
                    if (factory.getCard() != null && factory.getCard().size()!=0){
                        shopCards.addAll(factory.getCard());
                        cardAdapter.notifyDataSetChanged();
                    }
                } else if (resultBean.getErrcode() == 10014) {
                    startActivity(new Intent(mContext, LoginAty.class));
                    finish();
                } else {
                    ToastUtils.showToast(mContext, resultBean.getErrmsg());
                }
                // Runs after each of the three branches, so the dialog shown in onStart is closed
                // whatever the error code.
                dismissProgressDialog();
            }

            @Override
            public void onFailure() {
                dismissProgressDialog();
                ToastUtils.showToast(mContext, "请求错误,请重试");
            }
        });
    }
    List<String> shopCards;


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_icba_back:
                finish();
                break;
            default:
                break;
        }
    }
}

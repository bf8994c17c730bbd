/*
 * Confirms an order before it is placed, in one of two modes chosen from the starting intent: a
 * single product passed as a QuickBuyBean under "quick", or cart groups passed under "list" with a
 * count and a total. initViews3 fills the totals, wraps a quick-buy product in a one-item
 * ShopCarBean list so FirmOrderAdp always gets the same shape, and then calls loadAddress to show
 * the default delivery address. The address can be replaced through AddressListAty, whose result
 * arrives in onActivityResult; both paths write addressId, which submitOrder sends. submitOrder
 * posts either product fields or the flattened cart item ids to one of two endpoints, and on
 * success opens PayListAty with the response data.
 */
package com.dranonex.ejl.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.dranonex.ejl.R;
import com.dranonex.ejl.adapter.FirmOrderAdp;
import com.dranonex.ejl.base.BaseActivity;
import com.dranonex.ejl.bean.AddressBean;
import com.dranonex.ejl.bean.GoodBean;
import com.dranonex.ejl.bean.NetResultBean;
import com.dranonex.ejl.bean.QuickBuyBean;
import com.dranonex.ejl.bean.ShopCarBean;
import com.dranonex.ejl.callback.HttpCallback;
import com.dranonex.ejl.utils.HttpUtils2;
import com.dranonex.ejl.utils.PriceUtils;
import com.dranonex.ejl.utils.ToastUtils;
import com.dranonex.ejl.utils.UserUtils;
import com.dranonex.ejl.widget.ListViewForScrollView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FirmOrderAty extends BaseActivity {
    @Bind(R.id.iv_shop_firm_order_back)
    ImageView ivShopFirmOrderBack;
    @Bind(R.id.tv_shop_firm_order_name)
    TextView tvShopFirmOrderName;
    @Bind(R.id.tv_shop_firm_order_phone)
    TextView tvShopFirmOrderPhone;
    @Bind(R.id.tv_shop_firm_order_address)
    TextView tvShopFirmOrderAddress;
    @Bind(R.id.lv_shop_firm_order_layout)
    ListViewForScrollView lvShopFirmOrder;
    @Bind(R.id.tv_shop_firm_order_express)
    TextView tvShopFirmOrderExpress;
    @Bind(R.id.tv_shop_firm_order_total_num)
    TextView tvShopFirmOrderTotalNum;
    @Bind(R.id.tv_shop_firm_order_price)
    TextView tvShopFirmOrderPrice;
    @Bind(R.id.btn_shop_firm_order_total_ok)
    Button btnShopFirmOrderTotalOk;
    @Bind(R.id.rl_shop_firm_order_addlayout)
    RelativeLayout rlShopFirmOrderAddLayout;
    @Bind(R.id.tv_shop_firm_order_check)
    TextView tvShopFirmOrderAddCheck;

    private FirmOrderAdp adapter;
    /**
     * Rows for the adapter; in cart mode this is also the list that submitOrder reads item ids
     * from.
     */
    private List<ShopCarBean> shopCarList;
    /**
     * Non-null only when the intent carried "quick"; initViews3, submitOrder and its success
     * handler all branch on it.
     */
    private QuickBuyBean quickBuy;

    @Override
    public int getLayoutId() {
        return R.layout.shop_activity_firm_order_layout;
    }

    @Override
    public void initViews3() {
        quickBuy = (QuickBuyBean) getIntent().getSerializableExtra("quick");
        if (quickBuy != null) {
            tvShopFirmOrderTotalNum.setText("共" + quickBuy.getNum() + "件商品");
            // The quick-buy total is unit price times count, so a price of 1500 and a num of 2
            // pass 3000 to formatPrice.
            tvShopFirmOrderPrice.setText(PriceUtils.formatPrice(quickBuy.getPrice() * quickBuy.getNum()));
            //构造成list<ShopCarBean>的结构
            ShopCarBean shopBean = new ShopCarBean();
            // Fields this screen does not fill are passed as 0 and the flag as true. The price is
            // narrowed to int through Long.intValue, which keeps only its low 32 bits.
            GoodBean beans = new GoodBean(0,0,quickBuy.getProductId(), new Long(quickBuy.getPrice()).intValue(),0,quickBuy.getShopName(),quickBuy.getImgUrl(),
                    quickBuy.getNum(),quickBuy.getAttr1Name(),true,0,quickBuy.getAttr2Name());
            List<GoodBean> list = new ArrayList<>();
            list.add(beans);
            shopBean.setItemList(list);
            shopCarList = new ArrayList<>();
            shopCarList .add(shopBean);
        } else {
            // Cart mode: a missing "num" or "money" extra reads as 0, so the labels then show a
            // count of 0 and the formatted price of 0.
            tvShopFirmOrderTotalNum.setText("共" + String.valueOf(getIntent().getIntExtra("num", 0)) + "件商品");
            tvShopFirmOrderPrice.setText(PriceUtils.formatPrice(getIntent().getIntExtra("money", 0)));
            shopCarList = (List<ShopCarBean>) getIntent().getSerializableExtra("list");
        }
        adapter = new FirmOrderAdp(mContext, shopCarList);
        lvShopFirmOrder.setAdapter(adapter);
        // All four views share this activity's onClick, which tells them apart by view id.
        ivShopFirmOrderBack.setOnClickListener(this);
        tvShopFirmOrderAddCheck.setOnClickListener(this);
        rlShopFirmOrderAddLayout.setOnClickListener(this);
        btnShopFirmOrderTotalOk.setOnClickListener(this);
        // Runs after the adapter and listeners are set, so the screen can be used while the
        // addresses load.
        loadAddress();
    }

    private void loadAddress() {
        String token = UserUtils.getToken(mContext);
        // TextUtils.isEmpty is true for both null and "". Either case sends the user to LoginAty,
        // closes this screen and skips the request.
        if (TextUtils.isEmpty(token)) {
            startActivity(new Intent(mContext, LoginAty.class));
            finish();
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", UserUtils.getToken(mContext));
        HttpUtils2.request(mContext, "http://app.shop.example:8080/user/delivery_address_list", map, new HttpCallback() {
            @Override
            public void onStart() {
                showProgressDialog("正在请求数据，请稍候...");
            }

            @Override
            public void onResult(int statusCode, NetResultBean resultBean) {
                if (resultBean.getErrcode() == 0) {
                    // The TypeToken gives Gson the generic element type, which a plain class
                    // literal cannot express.
                    List<AddressBean> lists = new Gson().fromJson(resultBean.getData(), new TypeToken<List<AddressBean>>() {
                    }.getType());
                    // show the first address marked as default
                    for (AddressBean bean : lists) {
                        if (bean.isDefaultAdd()) {
                            // When no entry is flagged default, nothing here runs: addressId keeps
                            // its value (0 at start) and the views keep their current visibility.
                            addressId = bean.getId();
                            tvShopFirmOrderName.setText(bean.getName());
                            tvShopFirmOrderPhone.setText(bean.getPhone());
                            tvShopFirmOrderAddress.setText(bean.getAddress());
                            // Hides tvShopFirmOrderAddCheck and shows the address block; in
                            // onClick, tapping either one opens the same picker.
                            tvShopFirmOrderAddCheck.setVisibility(View.GONE);
                            rlShopFirmOrderAddLayout.setVisibility(View.VISIBLE);
                            break;
                        }
                    }
                } else if (resultBean.getErrcode() == 10014) {
                    // Error code 10014 sends the user to LoginAty and closes this screen; any
                    // other nonzero code shows the server's message.
                    startActivity(new Intent(mContext, LoginAty.class));
                    finish();
                } else {
                    ToastUtils.showToast(mContext, resultBean.getErrmsg());
                }
                // Placed after the branches so the dialog is closed on each of them, including
                // after finish().
                dismissProgressDialog();
            }

            @Override
            public void onError() {
                dismissProgressDialog();
                ToastUtils.showToast(mContext, "服务器偷懒了，请联系客服");
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_shop_firm_order_back:
                finish();
                break;
            case R.id.tv_shop_firm_order_check:
            case R.id.rl_shop_firm_order_addlayout:
                // Request code 10006 is matched in onActivityResult, which also requires result
                // code 10007.
                startActivityForResult(new Intent(mContext, AddressListAty.class).putExtra("type", "check"), 10006);
                break;
            case R.id.btn_shop_firm_order_total_ok:
                submitOrder();
                break;
        }
    }

    private void submitOrder() {
        String token = UserUtils.getToken(mContext);
        if (TextUtils.isEmpty(token)) {
            startActivity(new Intent(mContext, LoginAty.class));
            finish();
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", UserUtils.getToken(mContext));
        // addressId is sent as text; it is 0 until loadAddress finds a default address or the
        // picker returns one.
        map.put("addresseeId", String.valueOf(addressId));
        String url;
        if (quickBuy != null){
            map.put("productId",""+quickBuy.getProductId());
            map.put("shopId",""+quickBuy.getShopId());
            // The ids are boxed, so the null test has to come first, because comparing a null with
            // 0 would unbox it and throw a NullPointerException. A value of zero also leaves the
            // parameter out.
            if (quickBuy.getAttr1Id() != null && !(quickBuy.getAttr1Id()==0))
                map.put("attr1Id", quickBuy.getAttr1Id()+"");
            if (quickBuy.getAttr2Id() != null && !(quickBuy.getAttr2Id()==0))
                map.put("attr2Id", quickBuy.getAttr2Id()+"");
            map.put("num",""+quickBuy.getNum());
            url = "http://app.shop.example:8080/order/create";
        } else {
            // Flattens item ids across all groups in order; for example, groups holding ids 5, 6
            // and 9 give the JSON array [5,6,9] under "items".
            List<Integer> strList = new ArrayList<>();
            for (int index = 0; index < shopCarList.size(); index++) {
                List<GoodBean> lists = shopCarList.get(index).getItemList();
                for (int ohter = 0; ohter < lists.size(); ohter++) {
                    strList.add(lists.get(ohter).getItemId());
                }
            }
            map.put("items", new Gson().toJson(strList));
            url = "http://app.shop.example:8080/cart/submit";
        }
        HttpUtils2.request(mContext, url, map, new HttpCallback() {
            @Override
            public void onStart() {
                showProgressDialog("正在提交订单...");
            }

            @Override
            public void onResult(int statusCode, NetResultBean resultBean) {
                if (resultBean.getErrcode() == 0) {
                    ToastUtils.showToast(mContext, "提交成功");
                    Intent intent = new Intent(mContext, PayListAty.class);
                    // PayListAty gets "isQuick" only in quick-buy mode, and always gets the
                    // response data as a string.
                    if (quickBuy != null){
                        intent.putExtra("isQuick",true);
                    }
                    intent.putExtra("data", resultBean.getData().toString());
                    startActivity(intent);
                    // Closing this screen here means Back from the payment screen does not return
                    // to this confirmation.
                    finish();
                } else if (resultBean.getErrcode() == 10014) {
                    startActivity(new Intent(mContext, LoginAty.class));
                    finish();
                } else {
                    ToastUtils.showToast(mContext, resultBean.getErrmsg());
                }
                dismissProgressDialog();
            }

            @Override
            public void onError() {
                dismissProgressDialog();
                ToastUtils.showToast(mContext, "服务器偷懒了，请联系客服");
            }
        });

    }

    private int addressId = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent leaves the current address unchanged.
        if (data == null)
            return;
        // Both codes must match before the returned AddressBean replaces the shown address and
        // addressId, in the same way loadAddress does.
        if (requestCode == 10006 && resultCode == 10007) {
            AddressBean bean = (AddressBean) data.getSerializableExtra("data");
            addressId = bean.getId();
            tvShopFirmOrderName.setText(bean.getName());
            tvShopFirmOrderPhone.setText(bean.getPhone());
            tvShopFirmOrderAddress.setText(bean.getAddress());
            tvShopFirmOrderAddCheck.setVisibility(View.GONE);
            rlShopFirmOrderAddLayout.setVisibility(View.VISIBLE);
        }
    }

}

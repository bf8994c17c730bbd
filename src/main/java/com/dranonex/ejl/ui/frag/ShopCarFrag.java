/*
 * Shows the logged-in user's cart as an expandable list of shops (groups) and their goods, and
 * lets the user check goods. The checked set then becomes a checkout, a delete or a
 * move-to-favorites request. Check changes arrive as ShopCarEven events on EventBus or from the
 * select-all box, and each path ends in refreshSummary, which recomputes group flags, the checked
 * count and the total from the check flags stored on the beans themselves. shopCarList is the one
 * list shared with the adapter, so it is only cleared and refilled in place. The edit link
 * switches between checkout and delete mode, and the commit button's label prefix later decides
 * which action runs. Successful deletes and moves reload the whole cart from the server.
 */
package com.dranonex.ejl.ui.frag;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.dranonex.ejl.R;
import com.dranonex.ejl.adapter.ShopCarAdp;
import com.dranonex.ejl.base.BaseFragment;
import com.dranonex.ejl.bean.GoodBean;
import com.dranonex.ejl.bean.NetResultBean;
import com.dranonex.ejl.bean.ProductInfo;
import com.dranonex.ejl.bean.ShopCarBean;
import com.dranonex.ejl.bean.ShopCarEven;
import com.dranonex.ejl.callback.HttpCallback;
import com.dranonex.ejl.ui.ChoseProductDetailAty;
import com.dranonex.ejl.ui.FirmOrderAty;
import com.dranonex.ejl.ui.LoginAty;
import com.dranonex.ejl.ui.ProductDetailAty;
import com.dranonex.ejl.utils.DialogUtils;
import com.dranonex.ejl.utils.HttpUtils2;
import com.dranonex.ejl.utils.PriceUtils;
import com.dranonex.ejl.utils.ToastUtils;
import com.dranonex.ejl.utils.UserUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ShopCarFrag extends BaseFragment {

    /**
     * Filled either by collectSelectedIds or by the single-delete dialog, and read by
     * deleteSelected and the favorites request. Both lists are cleared before each fill.
     */
    private List<Integer> selectedGroupIds, selectedItemIds;//删除状态下的选中组Id集合、删除状态下的选中子商品的Id集合

    @Bind(R.id.iv_shop_car_back)
    ImageView ivShopCarBack;
    @Bind(R.id.lv_shop_car_list)
    ExpandableListView lvShopCarList;
    @Bind(R.id.ll_shop_car_bottom)
    LinearLayout llShopCarBottom;
    @Bind(R.id.btn_shop_car_join)
    Button btnShopCarJoin;
    @Bind(R.id.tv_shop_car_edit)
    TextView tvShopCarEdit;
    @Bind(R.id.tv_empty)
    TextView tvEmpty;
    @Bind(R.id.iv_shop_car_to_login)
    ImageView ivToLogin;

    private CheckBox checkAllBox;
    private TextView totalText;
    private Button commitButton;
    /**
     * Both values are recomputed from scratch by refreshSummary. checkedCount guards the commit
     * button, and both are passed on to the order screen.
     */
    private int checkedCount = 0, totalMoney = 0;
    /**
     * Reset to true on each refreshSummary and cleared by any unchecked good, so it also stays
     * true when the cart holds no goods.
     */
    private boolean allChecked = true;//全选
    /**
     * The same list instance is handed to the adapter in initViews, so it is changed only with
     * clear and addAll, never reassigned.
     */
    private List<ShopCarBean> shopCarList;
    private ShopCarAdp adapter;
    /**
     * Product returned by the product info request in onEvent's default case, handed to the option
     * screen.
     */
    private ProductInfo selectedProduct;

    @Override
    public int getLayoutId() {
        return R.layout.shop_frag_shopcar_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onEvent, which touches views and
        // shopCarList, stops receiving events once the fragment is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 事件订阅者-可根据code来判断执行哪条业务
     *
     * @param even 事件实体类
     */
    @Subscribe
    public void onEvent(final ShopCarEven even) {
        // Codes 1 to 3 change check state, 4 opens the product page, 5 asks to delete one good,
        // and any other code fetches product info to reopen the option picker for that cart line.
        // Group and index are positions in shopCarList and in that shop's item list.
        switch (even.getCode()) {
            case 1:
                setAllChecked(even.isB());
                break;
            case 2:
                setGroupChecked(even.getGroup(), even.isB());
                break;
            case 3:
                setItemChecked(even.getGroup(), even.getIndex(), even.isB());
                break;
            case 4://跳转
                long productId = shopCarList.get(even.getGroup()).getItemList().get(even.getIndex()).getProduct();
                long shopIds = shopCarList.get(even.getGroup()).getShopId();
                mContext.startActivity(new Intent(mContext, ProductDetailAty.class).putExtra("productId", productId).putExtra("shopId", shopIds));
                break;
            case 5://单个删除
                DialogUtils.showDialog(mContext, "提醒", "确认删除吗？", "确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        selectedGroupIds.clear();
                        selectedItemIds.clear();
                        // When the good is its shop's last one, the group id is sent instead of
                        // the item id. For example, a shop with one good deletes the shop entry,
                        // while a shop with three goods deletes just that item.
                        if (shopCarList.get(even.getGroup()).getItemList().size() == 1) {//如果组中只有一个元素
                            selectedGroupIds.add(shopCarList.get(even.getGroup()).getGroupId());
                        } else {
                            selectedItemIds.add(shopCarList.get(even.getGroup()).getItemList().get(even.getIndex()).getItemId());
                        }
                        deleteSelected();
                    }
                }, "取消", null);
                break;
            default:
                Map<String, String> map = new HashMap<>();
                map.put("productId", "" + shopCarList.get(even.getGroup()).getItemList().get(even.getIndex()).getProduct());
                map.put("token", UserUtils.getToken(mContext));
                long shopId = shopCarList.get(even.getGroup()).getShopId();
                // shopId is added to the request only when it is non-zero.
                if (shopId != 0) {
                    map.put("shopId", "" + shopId);
                }
                HttpUtils2.request(mContext, "http://app.shop.example:8080/product/info", map, new HttpCallback() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(int statusCode, NetResultBean resultBean) {
                        if (resultBean.getErrcode() == 0) {
                            selectedProduct = new Gson().fromJson(resultBean.getData(), new TypeToken<ProductInfo>() {
                            }.getType());
                            // Opens the option screen only for a product that is on sale with
                            // stock above zero. It passes the cart line's current count and item
                            // id, with isnow false.
                            if (selectedProduct.isSelling()) {
                                if (selectedProduct.getStockNum() == 0) {
                                    ToastUtils.show(mContext, "暂无库存");
                                } else {
                                    startActivity(new Intent(mContext, ChoseProductDetailAty.class).putExtra("isnow", false).putExtra("pro", selectedProduct).putExtra("num", shopCarList.get(even.getGroup()).getItemList().get(even.getIndex()).getCount()).putExtra("itemId", shopCarList.get(even.getGroup()).getItemList().get(even.getIndex()).getItemId()));
                                }
                            } else {
                                ToastUtils.show(mContext, "该商品已经被店家下架");
                            }
                        } else {
                            ToastUtils.show(mContext, resultBean.getErrmsg());
                        }
                    }

                    @Override
                    public void onFailure() {
                        ToastUtils.show(mContext, "服务器偷懒了，请联系客服");
                    }
                });
                break;
        }
    }

    @Override
    public void initViews() {
        selectedGroupIds = new ArrayList<>();
        selectedItemIds = new ArrayList<>();
        // Passing null removes the list's default expand arrow.
        lvShopCarList.setGroupIndicator(null);//ExpandableListView去掉自带的GroupIndicator
        checkAllBox = (CheckBox) rootView.findViewById(R.id.cbox_shop_car_check_all);
        totalText = (TextView) rootView.findViewById(R.id.tv_shop_car_money);
        commitButton = (Button) rootView.findViewById(R.id.btn_shop_car_commit);

        ivShopCarBack.setOnClickListener(this);
        tvShopCarEdit.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        btnShopCarJoin.setOnClickListener(this);
        ivToLogin.setOnClickListener(this);

        shopCarList = new ArrayList<>();
        adapter = new ShopCarAdp(getActivity(), shopCarList);//创建一个adapter的实例
        lvShopCarList.setAdapter(adapter);//和listview关联起来

        checkAllBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // isChecked already reflects the state after this click toggled the box.
                boolean checked = checkAllBox.isChecked();
                setAllChecked(checked);
                // Reapplied because refreshSummary sets the box from allChecked, which is true for
                // an empty cart. Without this, unchecking the box on an empty cart would leave it
                // checked.
                checkAllBox.setChecked(checked);
            }
        });

        //店铺点击（不拦截，保留默认的展开/收起）
        lvShopCarList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                // Returning false lets the list handle the click itself, so shops still expand and
                // collapse.
                return false;
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // An empty token means logged out. Only the login prompt is shown, and no cart request is
        // made.
        if (TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            ivToLogin.setVisibility(View.VISIBLE);
            tvShopCarEdit.setVisibility(View.GONE);
        } else {
            ivToLogin.setVisibility(View.GONE);
            // Runs on every resume, so coming back from login, checkout or the option screen
            // reloads the cart.
            loadCartData();
            lvShopCarList.setEmptyView(tvEmpty);//当adapter为空是,显示这个控件
        }
    }


    /**
     * 全选或全不选
     *
     * @param checked true或者false
     */
    private void setAllChecked(boolean checked) {
        checkAllBox.setChecked(checked);
        for (ShopCarBean shopCar : shopCarList) {
            // The group flags set here are recomputed from their goods by refreshSummary anyway.
            shopCar.setSetChecked(checked);
            for (GoodBean goodBean : shopCar.getItemList()) {
                goodBean.setIsChecked(checked);
            }
        }
        refreshSummary();
    }

    /**
     * 按组选中
     *
     * @param group 第几组
     * @param value false: 移除， true：添加
     */
    public void setGroupChecked(int group, boolean value) {
        shopCarList.get(group).setSetChecked(value);
        for (GoodBean bean : shopCarList.get(group).getItemList()) {
            bean.setIsChecked(value);
        }
        refreshSummary();
    }

    /**
     * 按元素选中
     *
     * @param group 第几组
     * @param index 数组中的下标 是第几个商品
     * @param value false: 移除， true：添加
     */
    public void setItemChecked(int group, int index, boolean value) {
        shopCarList.get(group).getItemList().get(index).setIsChecked(value);
        refreshSummary();
    }

    /**
     * 刷新计算价格
     */
    private void refreshSummary() {
        // Recounts everything from the bean flags instead of adjusting by differences. Example:
        // shop A has a checked good (count 2, discount price 150) and an unchecked one (count 1,
        // price 80). That gives checkedCount 1, totalMoney 300, A's group flag false and
        // allChecked false. A shop with no goods counts as fully checked.
        checkedCount = 0;
        totalMoney = 0;
        allChecked = true;
        for (ShopCarBean shopCar : shopCarList) {
            boolean groupIsAll = true;
            for (GoodBean goodBean : shopCar.getItemList()) {
                if (goodBean.isChecked()) {
                    checkedCount++;
                    totalMoney += goodBean.getCount() * goodBean.getDiscountPrice();
                } else {
                    allChecked = false;
                    groupIsAll = false;
                }
            }
            shopCar.setSetChecked(groupIsAll);
        }
        checkAllBox.setChecked(allChecked);
        // Keeps the current mode by label prefix: a label starting with the checkout word gets the
        // checkout label, and any other label gets the delete label, each with the new count.
        commitButton.setText(commitButton.getText().toString().startsWith("结算") ? ("结算(" + checkedCount + ")") : ("删除(" + checkedCount + ")"));
        totalText.setText("合计：" + PriceUtils.format(totalMoney) + "元");
        adapter.notifyDataSetChanged();
    }

    /**
     * 获取数据源中的 选中或删除 下的数据mapid
     *
     * @param mode true：取出组中的数组以及子元素的数据； false：仅仅获取子元素
     */
    private void collectSelectedIds(boolean mode) {
        // With mode true, a fully checked shop contributes only its group id and its goods are
        // skipped. Otherwise each checked good's item id is added. Example: shop 5 fully checked
        // with items 11 and 12, plus shop 6 with item 21 checked, gives groups [5] and items [21]
        // in mode true, and items [11, 12, 21] in mode false.
        selectedGroupIds.clear();
        selectedItemIds.clear();
        for (ShopCarBean shopCarBean : shopCarList) {
            if (shopCarBean.isSetChecked() && mode) {
                selectedGroupIds.add(shopCarBean.getGroupId());
            } else {
                for (GoodBean goodBean : shopCarBean.getItemList()) {
                    if (goodBean.isChecked()) {
                        selectedItemIds.add(goodBean.getItemId());
                    }
                }
            }
        }
    }


    // 请求购物车数据
    private void loadCartData() {
        Map<String, String> map = new HashMap<>();
        // When logged out, shows a toast and sends the user to login instead of requesting.
        if (TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            ToastUtils.show(mContext, "请登录");
            startActivity(new Intent(mContext, LoginAty.class));
        } else {
            map.put("token", UserUtils.getToken(mContext));
            HttpUtils2.request(mContext, "http://app.shop.example:8080/cart/list", map, new HttpCallback() {
                @Override
                public void onStart() {
                    showProgressDialog("正在请求购物车数据");
                }

                @Override
                public void onSuccess(int statusCode, NetResultBean resultBean) {
                    if (resultBean.getErrcode() == 0) {
                        List<ShopCarBean> lists = new Gson().fromJson(resultBean.getData(), new TypeToken<List<ShopCarBean>>() {
                        }.getType());
                        // A non-empty result replaces the list in place and clears every check
                        // through setAllChecked, which also refreshes the summary and the adapter.
                        // Every shop is then expanded.
                        if (lists.size() != 0) {
                            llShopCarBottom.setVisibility(View.VISIBLE);
                            shopCarList.clear();
                            shopCarList.addAll(lists);
                            adapter.notifyDataSetChanged();
                            tvShopCarEdit.setVisibility(View.VISIBLE);
                            setAllChecked(false);
                            for (int i = 0; i < shopCarList.size(); i++) {
                                lvShopCarList.expandGroup(i);
                            }
                        } else {
                            // An empty cart hides the bottom bar and the edit link, and the empty
                            // view set in onResume then shows.
                            shopCarList.clear();
                            adapter.notifyDataSetChanged();
                            llShopCarBottom.setVisibility(View.GONE);
                            ToastUtils.show(mContext, "暂无数据");
                            tvShopCarEdit.setVisibility(View.GONE);
                        }


                    } else if (resultBean.getErrcode() == 10014) {
                        // Error code 10014 sends the user to login instead of showing the server
                        // message.
                        startActivity(new Intent(mContext, LoginAty.class));
                    } else {
                        ToastUtils.show(mContext, resultBean.getErrmsg());
                    }
                    // Reached after every branch of a server answer, so the dialog opened in
                    // onStart is always closed.
                    dismissProgressDialog();
                }

                @Override
                public void onFailure() {
                    dismissProgressDialog();
                    ToastUtils.show(mContext, "服务器偷懒了，请联系客服");
                }
            });
        }

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_shop_car_edit://编辑（即删除）
                // The edit link's own text tells the current mode. Entering delete mode clears all
                // checks, switches the adapter to edit mode, shows the favorites button and
                // relabels commit as delete. Leaving reverses these steps and uses the checkout
                // label. Both labels are set after setAllChecked, so they override the one
                // refreshSummary wrote.
                checkedCount = 0;
                if (tvShopCarEdit.getText().toString().equals("编辑")) {
                    setAllChecked(false);

                    adapter.setEditMode(true);
                    adapter.notifyDataSetChanged();
                    tvShopCarEdit.setText("完成");
                    commitButton.setText("删除" + "(" + checkedCount + ")");
                    btnShopCarJoin.setVisibility(View.VISIBLE);
                } else {
                    adapter.setEditMode(false);
                    setAllChecked(false);
                    adapter.notifyDataSetChanged();
                    commitButton.setText("结算" + "(" + checkedCount + ")");
                    tvShopCarEdit.setText("编辑");
                    btnShopCarJoin.setVisibility(View.GONE);
                }
                break;
            case R.id.iv_shop_car_to_login:
                startActivity(new Intent(mContext, LoginAty.class));
                break;
            // 加入收藏夹
            case R.id.btn_shop_car_join:
                // Uses mode false, so goods of fully checked shops are sent as item ids too.
                collectSelectedIds(false);
                if (selectedItemIds.size() == 0) {
                    ToastUtils.show(mContext, "未选择商品");
                } else {
                    Map<String, String> map = new HashMap<>();
                    map.put("token", UserUtils.getToken(mContext));
                    // Gson writes the ids as a JSON array and the brackets are cut off, so [11,21]
                    // is sent as 11,21.
                    String str = new Gson().toJson(selectedItemIds);
                    String temp = str.substring(1, str.length() - 1);
                    map.put("itemId", temp);
                    HttpUtils2.request(mContext, "http://app.shop.example:8080/cart/to-favorite", map, new HttpCallback() {
                        @Override
                        public void onStart() {
                            showProgressDialog("正在提交请求，请稍候...");
                        }

                        @Override
                        public void onSuccess(int statusCode, NetResultBean resultBean) {
                            if (resultBean.getErrcode() == 0) {
                                ToastUtils.show(mContext, "操作成功");
                                // After success the cart is reloaded, and the reload also clears
                                // all checks.
                                checkedCount = 0;
                                loadCartData();
                                commitButton.setText("删除（0）");
                            } else {
                                ToastUtils.show(mContext, resultBean.getErrmsg());
                            }
                            dismissProgressDialog();
                        }

                        @Override
                        public void onFailure() {
                            ToastUtils.show(mContext, "服务器偷懒了，请联系客服");
                            dismissProgressDialog();
                        }
                    });
                }
                break;
            case R.id.btn_shop_car_commit://结算商品或者删除商品
                // checkedCount comes from the last refreshSummary, so nothing is sent while no
                // good is checked.
                if (checkedCount == 0) {
                    ToastUtils.show(mContext, "请选择后再操作");
                } else {
                    collectSelectedIds(true);
                    // The label prefix set by the edit toggle decides between delete and checkout.
                    boolean delete = commitButton.getText().toString().startsWith("删除");
                    if (delete) {
                        deleteSelected();
                    } else {
                        //根据是否全选 商铺条目是否全选
                        //点击跳转至确认订单与提交订单页面
                        //判断那些商铺那些商品被选中
                        List<ShopCarBean> newList = buildCheckedList();
                        // The order screen gets the trimmed shop list plus the count and total
                        // from the last summary.
                        startActivity(new Intent(mContext, FirmOrderAty.class).putExtra("list", (Serializable) newList).putExtra("num", checkedCount).putExtra("money", totalMoney));
                    }
                }
                break;
        }
    }

    //将集合中用户选中的数据保存到新的集合中
    private List<ShopCarBean> buildCheckedList() {
        // Fully checked shops are added as the same bean objects. A partly checked shop is copied
        // into a new bean that holds only its checked goods, with the shop fields copied and the
        // group flag false. Shops with no checked goods are left out.
        List<ShopCarBean> newList = new ArrayList<>();
        for (ShopCarBean shopCarBean : shopCarList) {//所有店铺
            if (shopCarBean.isSetChecked()) {
                newList.add(shopCarBean);
            } else {
                List<GoodBean> list = shopCarBean.getItemList();
                List<GoodBean> itemList = new ArrayList<>();
                for (GoodBean goodBean : list) {//单个店铺的所有商品
                    if (goodBean.isChecked()) {
                        itemList.add(goodBean);
                    }
                }
                if (itemList.size() != 0) {
                    ShopCarBean carBran = new ShopCarBean();
                    carBran.setItemList(itemList);
                    carBran.setSetChecked(false);
                    carBran.setGroupId(shopCarBean.getGroupId());
                    carBran.setShopId(shopCarBean.getShopId());
                    carBran.setShopAvatar(shopCarBean.getShopAvatar());
                    carBran.setTip(shopCarBean.getTip());
                    carBran.setShopName(shopCarBean.getShopName());
                    newList.add(carBran);
                }
            }
        }
        return newList;
    }


    //编辑状态下（计算点删除） 删除选中的商品
    private void deleteSelected() {
        String token = UserUtils.getToken(mContext);
        // Without a token the user is sent to login and nothing is sent to the server.
        if (TextUtils.isEmpty(token)) {
            startActivity(new Intent(mContext, LoginAty.class));//登录
            return;
        }

        Map<String, String> map = new HashMap<>();
        // Each list is sent only if it is non-empty, as a JSON array with brackets, for example
        // groups [5] and items [21]. The ids come from collectSelectedIds(true) or from the
        // single-delete dialog.
        if (selectedGroupIds.size() != 0) {
            map.put("groups", new Gson().toJson(selectedGroupIds));
        }
        if (selectedItemIds.size() != 0) {
            map.put("items", new Gson().toJson(selectedItemIds));
        }
        map.put("token", UserUtils.getToken(mContext));
        HttpUtils2.request(mContext, "http://app.shop.example:8080/cart/del", map, new HttpCallback() {
            @Override
            public void onStart() {
                showProgressDialog("正在提交，请稍候...");
            }

            @Override
            public void onSuccess(int statusCode, NetResultBean resultBean) {
                if (resultBean.getErrcode() == 0) {
                    ToastUtils.show(mContext, "删除成功");
                    // On success the cart is reloaded from the server instead of edited locally.
                    loadCartData();
                } else if (resultBean.getErrcode() == 10014) {
                    startActivity(new Intent(mContext, LoginAty.class));//登录
                } else {
                    ToastUtils.show(mContext, resultBean.getErrmsg());
                }
                dismissProgressDialog();
            }


            @Override
            public void onFailure() {
                dismissProgressDialog();
                ToastUtils.show(mContext, "服务器偷懒了，请联系客服");
            }
        });
    }


}

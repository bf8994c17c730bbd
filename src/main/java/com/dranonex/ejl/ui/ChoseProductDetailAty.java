/*
 * Shows a bottom-anchored picker where the user chooses up to two levels of product attribute
 * values and a quantity. The picker then updates an existing cart item, adds a new cart item, or
 * opens order confirmation directly. initViews reads the product and options from the intent,
 * binds the views, shows the base price and stock, wires the listeners and only then fetches the
 * attribute tree. The first list comes from the response and the second from the children of one
 * first-level value. The selection indexes, chosen ids and names, and currentStock are shared by
 * the listeners, updateHint, clampNumToStock and addToCart; currentStock is the upper bound for
 * num.
 */
package com.dranonex.ejl.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranonex.ejl.R;
import com.dranonex.ejl.base.BaseActivity;
import com.dranonex.ejl.bean.AddCarEven;
import com.dranonex.ejl.bean.AttributeVal;
import com.dranonex.ejl.bean.NetResultBean;
import com.dranonex.ejl.bean.ProductInfo;
import com.dranonex.ejl.bean.QuickBuyBean;
import com.dranonex.ejl.callback.HttpCallback;
import com.dranonex.ejl.utils.HttpUtils2;
import com.dranonex.ejl.utils.ImageLoader;
import com.dranonex.ejl.utils.PriceUtils;
import com.dranonex.ejl.utils.ToastUtils;
import com.dranonex.ejl.utils.UserUtils;
import com.dranonex.ejl.widget.SingleChoiceItemsView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChoseProductDetailAty extends BaseActivity {
    private ImageView productPicView;
    private TextView priceView;
    private TextView stockView;
    private Button buyButton;
    private TextView numView;
    private ImageView addButton, minusButton, back;
    private String productIdStr;
    private String shopId;
    /**
     * Decimal string of the discount price when it is nonzero, otherwise of the list price; it is
     * parsed back to a long for display and for the quick-buy bean.
     */
    private String price;
    /**
     * 属性相关
     */
    private LinearLayout layout1, layout2;
    private ProductInfo productInfo;
    private TextView attr1NameView,attr2NameView;
    private SingleChoiceItemsView attr1ItemsView;
    private SingleChoiceItemsView attr2ItemsView;
    // 属性列表
    private List<AttributeVal> attr1List;
    private List<AttributeVal> attr2List;
    // 选中的属性ID、名称
    private Long attr1Id, attr2Id;
    private String attr1Name , attr2Name;
    // 当前数量
    private int num = 1;
    // 选中的属性索引
    private int selectedIndex = -1;
    /**
     * Static, so every instance of this screen shares these indexes; -1 means no value is chosen,
     * and clear() resets both before each load.
     */
    public static int selectedAttr1Index = -1;
    public static int selectedAttr2Index = -1;
    //是否立即购买
    private Boolean buyNow = false;
    //购物添加还是更新
    private int itemId;
    // 当前最大库存
    private long currentStock = 0;
    /**
     * Sum of the first-level stocks once attributes load, and the product's own stock before that;
     * it is shown whenever no first-level value is chosen.
     */
    private long totalStock = 0;
    // 属性文字提示
    private TextView hintView;

    @Override
    public int getLayoutId() {
        return R.layout.shop_activity_shose_product_layout;
    }

    @Override
    public void initViews() {
        Window win = this.getWindow();
        win.setGravity(Gravity.BOTTOM);
        win.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        // A nonzero itemId switches addToCart to editing that cart item; num seeds the initial
        // quantity, defaulting to 1.
        buyNow = getIntent().getBooleanExtra("isnow", false);
        itemId = getIntent().getIntExtra("itemId", 0);
        num = getIntent().getIntExtra("num", 1);
        // The intent must carry a ProductInfo under "pro"; every later field is read from it.
        productInfo = (ProductInfo) getIntent().getSerializableExtra("pro");
        productIdStr = productInfo.getProductId()+"";
        // A discount price of 0 means no discount, so the list price is used instead.
        if (productInfo.getDiscountPrice()==0){
            price = productInfo.getPrice()+"";
        }else {
            price = productInfo.getDiscountPrice() + "";
        }
        shopId = productInfo.getShopId()+"";
        String imgUrl = productInfo.getImageUrl();
        attr1List = new ArrayList<>();
        attr2List = new ArrayList<>();
        bindViews();
        numView.setText(""+num);
        ImageLoader.loadImage(mContext, productPicView, imgUrl);
        stockView.setText("库存" + productInfo.getStockNum()+"件");
        // Both bounds start at the product's stock, so the + button works before the attribute
        // request returns.
        currentStock = totalStock =  productInfo.getStockNum();
        priceView.setText("价格：￥" + PriceUtils.formatPrice(Long.valueOf(price)));
        setupListeners();
        // Runs last because clear() needs the lists created above, and the callback writes to the
        // views bound earlier.
        loadAttributes();
    }

    private void setupListeners() {
        attr1ItemsView.setOnItemSelectListener(new SingleChoiceItemsView.OnItemSelectListener() {
            @Override
            public void onItemSelected(int pos, boolean selected) {
                // Any change to the first level invalidates the second choice, since the second
                // options depend on the first value.
                selectedAttr2Index = -1; // 移除对第二面板的选中
                if (!selected) {
                    selectedAttr1Index = -1; // 移除对第一面板的选中
                    stockView.setText("库存" + totalStock + "件");
                    // When the first value is deselected, the second panel's highlight is cleared
                    // as well.
                    attr2ItemsView.updateSelection(attr2ItemsView.getSelectedPosition(), false);
                    updateHint();
                } else {
                    selectedAttr1Index = pos;
                    attr1Id=attr1List.get(pos).getAttrValueId();
                    attr1Name = attr1List.get(pos).getAttrValueName();
                    attr2List.clear();
                    // Resets the second id and name before refilling, so a value from the previous
                    // first choice is never submitted.
                    attr2Id = null;
                    attr2Name = null;
                    attr2List.addAll(attr1List.get(pos).getChildrenAttr());
                    fillChoices(attr2ItemsView, attr2List);
                    // The first value's own stock bounds the quantity; clamping then shrinks num
                    // if it is now too large.
                    currentStock = attr1List.get(pos).getStock();
                    clampNumToStock();
                    stockView.setText("库存" + currentStock+"件");
                    updateHint();
                    selectedIndex = pos;

                }
            }
        });
        attr2ItemsView.setOnItemSelectListener(new SingleChoiceItemsView.OnItemSelectListener() {
            @Override
            public void onItemSelected(int pos, boolean selected) {
                // Picking a second value before a first one only records the index and asks for
                // the first level; attr1List is non-empty here because its panel is hidden
                // otherwise.
                if (selected && selectedAttr1Index == -1) {
                    selectedAttr2Index = pos;
                    hintView.setText("请先选择" + attr1List.get(0).getAttrName());
                    return;
                }
                if (!selected) {
                    selectedAttr2Index = -1;
                    // On deselect, stock falls back to the chosen first value's stock, or to the
                    // total if no first value is chosen.
                    if (selectedAttr1Index != -1) {
                        currentStock = attr1List.get(selectedAttr1Index).getStock();
                        stockView.setText("库存" + currentStock+"件");
                    } else {
                        stockView.setText("库存" + totalStock+"件");
                    }
                    updateHint();

                } else {
                    selectedAttr2Index = pos;
                    attr2Id=attr2List.get(pos).getAttrValueId();
                    attr2Name = attr2List.get(pos).getAttrValueName();
                    // A chosen second value's stock replaces the first value's stock as the bound.
                    currentStock = attr2List.get(pos).getStock();
                    clampNumToStock();
                    stockView.setText("库存" + currentStock+"件");
                    updateHint();

                }
            }
        });
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Increments first and rolls back on overflow; with currentStock 3 and num 3, num
                // becomes 4, exceeds 3, shows the toast and returns to 3.
                num += 1;
                if (num > currentStock) {
                    ToastUtils.show(getApplicationContext(), getString(R.string.stock_not_enough));
                    num--;
                } else {
                    numView.setText("" + num);
                }
            }
        });
        minusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Quantity never goes below 1.
                if (num > 1) {
                    num -= 1;
                    numView.setText("" + num);
                }
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addToCart();
            }
        });
    }

    /** Lowers the quantity to the stock of the value just chosen, keeping at least one. */
    private void clampNumToStock() {
        if (num > currentStock) {
            // For example, num 5 with stock 2 gives 2, and stock 0 gives 1.
            num = (int) Math.max(1, currentStock);
            numView.setText("" + num);
        }
    }

    /**
     * Does nothing when the product has no attributes. With both levels chosen it shows "value1
     * value2", and with a single chosen level it shows that value. Otherwise it shows "请选择 "
     * followed by the label text of each unchosen level.
     */
    private void updateHint() {
        if (attr1List.size() > 0) {
            String result = null;
            boolean[] attrs = new boolean[2];
            // Always true inside the outer check; only attrs[1] varies.
            if (attr1List.size() > 0)
                attrs[0] = true;
            if (attr2List.size() > 0)
                attrs[1] = true;
            if (attrs[0] && attrs[1] && selectedAttr1Index != -1 && selectedAttr2Index != -1) {
                result = "";
                result += attr1List.get(selectedAttr1Index).getAttrValueName();

                result += " " + attr2List.get(selectedAttr2Index).getAttrValueName();
            } else if (attrs[0] && !attrs[1] && selectedAttr1Index != -1) {
                result = "";
                result += attr1List.get(selectedAttr1Index).getAttrValueName();

            } else if (attrs[0] && attrs[1]) {
                result = "请选择 ";
                if (selectedAttr1Index == -1) {
                    result += attr1NameView.getText().toString();
                }
                if (selectedAttr2Index == -1) {
                    result += " " + attr2NameView.getText().toString();
                }
            } else if (attrs[0] && selectedAttr1Index == -1) {
                result = "请选择 ";
                result += attr1NameView.getText().toString();
            }

            hintView.setText(result);
        }
    }

    private void bindViews() {
        back = (ImageView) findViewById(R.id.close);
        productPicView = (ImageView) findViewById(R.id.product_pic);
        stockView = (TextView) findViewById(R.id.product_coun);
        priceView = (TextView) findViewById(R.id.product_price);
        buyButton = (Button) findViewById(R.id.btn_buy);
        layout1 = (LinearLayout) findViewById(R.id.lv_gv1);
        layout2 = (LinearLayout) findViewById(R.id.lv_gv2);
        numView = (TextView) findViewById(R.id.num);
        addButton = (ImageView) findViewById(R.id.iv_jia);
        minusButton = (ImageView) findViewById(R.id.iv_jian);
        attr1ItemsView = (SingleChoiceItemsView) findViewById(R.id.fa_items);
        attr2ItemsView = (SingleChoiceItemsView) findViewById(R.id.chid_items);
        attr1NameView = (TextView) findViewById(R.id.att1_name);
        attr2NameView = (TextView) findViewById(R.id.att2_name);
        hintView = (TextView)findViewById(R.id.hint);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onBackPressed() {
        // Routes through finish so the back key also plays the exit animation.
        this.finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Replaces the default exit transition with a slide-out for every close path.
        overridePendingTransition(0, R.anim.push_bottom_out);
    }

    /**
     * 获取产品属性
     */
    public void loadAttributes() {
        // sumStock adds onto totalStock, so the total and both lists are reset here before new
        // data is appended.
        clear();
        HashMap<String, String> fileMap = new HashMap<>();
        fileMap.put("productId", productIdStr);
        String cartUrl = "http://api.mall.example:8080/product/class_attr_list";
        HttpUtils2.request(mContext, cartUrl, fileMap, new HttpCallback() {

            @Override
            public void onStart() {
                showProgressDialog("正在加载,请稍候...");
            }

            @Override
            public void onSuccess(int statusCode,
                                  NetResultBean result) {
                if (result.getErrcode() == 0) {
                    // Each first-level entry carries its own stock and a childrenAttr list of
                    // second-level values.
                    List<AttributeVal> attList = new Gson().fromJson(result.getData(), new TypeToken<List<AttributeVal>>() {
                    }.getType());
                    if (attList.size() != 0) {
                        attr1List.addAll(attList);
                        sumStock(attr1List);
                        currentStock = totalStock;
                        // Presets the ids to the first entries, so a submission without taps still
                        // sends ids.
                        attr1Id = attList.get(0).getAttrValueId();
                        stockView.setText("库存" + totalStock+"件");
                        attr1NameView.setText(attList.get(0).getAttrName());
                        fillChoices(attr1ItemsView, attr1List);
                        // Whether the second panel exists is decided only by the first entry's
                        // children.
                        if (attList.get(0).getChildrenAttr().size() != 0) {
                            attr2List.addAll(attList.get(0).getChildrenAttr());
                            attr2Id = attList.get(0).getChildrenAttr().get(0).getAttrValueId();
                            attr2NameView.setText(attList.get(0).getChildrenAttr().get(0).getAttrName());
                            fillChoices(attr2ItemsView, attr2List);
                        } else {
                            layout2.setVisibility(View.GONE);
                        }
                    } else {
                        // With no attributes both panels are hidden, and checkAttributesSelected
                        // then lets submission through.
                        layout1.setVisibility(View.GONE);
                        layout2.setVisibility(View.GONE);
                    }
                    updateHint();
                } else if (result.getErrcode() == 10014) {
                    startActivity(new Intent(mContext, LoginAty.class));
                    finish();
                } else {
                    ToastUtils.show(mContext,
                            result.getErrmsg());
                }
                // The dialog is dismissed for every error code, not only on success.
                dismissProgressDialog();
            }

            @Override
            public void onFailure() {
                // A network failure closes the picker after the toast.
                dismissProgressDialog();
                ToastUtils.show(mContext,"服务器偷懒了，请联系客服");
                finish();
            }
        });
    }

    private void clear() {
        selectedAttr1Index = -1; // 初始化已选索引为-1
        selectedAttr2Index = -1; // 初始化已选索引为-1
        selectedIndex = -1;
        totalStock = 0;
        attr1List.clear();
        attr2List.clear();
    }

    private void sumStock(List<AttributeVal> faList) {
        // Example: two first-level values with stock 2 and 5 add 7 to totalStock.
        for (int i = 0; i < faList.size(); i++) {
            totalStock += faList.get(i).getStock();
        }
    }

    /**
     * 填充数据集
     *
     * @param itemsView   待填充的gridView
     */
    private void fillChoices(SingleChoiceItemsView itemsView , List<AttributeVal> attributeValList) {
        // Names keep the list's order, so a position from the view indexes the same AttributeVal
        // in the list.
        List<String> list = new ArrayList<>();
        for (int i = 0; i < attributeValList.size(); i++) {
            list.add(attributeValList.get(i).getAttrValueName());
        }
        itemsView.setData(list);

    }

    /**
     * Checks run in order: login token, attribute selection, then stock; only when all pass is a
     * request or screen chosen.
     */
    public void addToCart() {
        String token = UserUtils.getToken(mContext);
        if (TextUtils.isEmpty(token)) {
            startActivity(new Intent(mContext, LoginAty.class));
            finish();
            return;
        }
        if (!checkAttributesSelected()) {
            ToastUtils.show(getApplicationContext(),"请选择商品属性!");
        } else {
            // Zero stock for the current choice closes the picker instead of submitting.
            if (currentStock == 0) {
                ToastUtils.show(getApplicationContext(),"暂无库存，无法购买");
                finish();
            } else {
                HashMap<String, String> fileMap = new HashMap<>();
                fileMap.put("token", token);

                // Ids that are still null are left out of the request.
                if (attr1Id!=null) {
                    fileMap.put("attr1Id", attr1Id+"");
                }
                if (attr2Id!= null) {
                    fileMap.put("attr2Id", attr2Id+"");
                }
                fileMap.put("num", num+"");
                // Editing an existing item sends only token, ids, num and itemId; shop and product
                // ids are added only in the else branch.
                if (itemId != 0){ //修改购物车
                    fileMap.put("itemId", itemId + "");
                    String cartUrl = "http://api.mall.example:8080/cart/updateAdd";
                    HttpUtils2.request(mContext, cartUrl, fileMap, new HttpCallback() {
                        @Override
                        public void onStart() {
                            showProgressDialog("正在提交...");
                        }
                        @Override
                        public void onSuccess(int statusCode, NetResultBean result) {
                            if (result.getErrcode() == 0) {
                                ToastUtils.show(mContext,"修改成功");
                                finish();
                            } else {
                                ToastUtils.show(mContext,
                                        result.getErrmsg());
                            }
                            dismissProgressDialog();
                        }

                        @Override
                        public void onFailure() {
                            dismissProgressDialog();
                            ToastUtils.show(mContext,"服务器偷懒了，请联系客服");
                        }
                    });
                }else { //正常购物车添加

                    fileMap.put("shopId", shopId);
                    fileMap.put("productId", productIdStr);
                    // Buy-now makes no request; it packs the price, ids, quantity and chosen names
                    // into a QuickBuyBean for the order screen.
                    if (buyNow) {
                        QuickBuyBean quickBuyBean = new QuickBuyBean(null,productInfo.getImageUrl(),productInfo.getTitle(),Long.valueOf(price),productInfo.getShopId(),productInfo.getProductId(),
                                attr1Id , attr2Id , num , attr1Name,
                                attr2Name);
                        startActivity(new Intent(mContext, FirmOrderAty.class).putExtra("quick",quickBuyBean));
                        finish();
                    } else {
                        String cartUrl = "http://api.mall.example:8080/cart/add";
                        HttpUtils2.request(mContext, cartUrl, fileMap, new HttpCallback() {
                            @Override
                            public void onStart() {
                                showProgressDialog("正在加载,请稍候...");
                            }

                            @Override
                            public void onSuccess(int statusCode,
                                                  NetResultBean result) {
                                if (result.getErrcode() == 0) {
                                    // A successful add posts AddCarEven(true) on the default
                                    // EventBus so subscribers can react, then closes the picker.
                                    EventBus.getDefault().post(new AddCarEven(true));
                                    finish();
                                } else if (result.getErrcode() == 10014) {
                                    startActivity(new Intent(mContext, LoginAty.class));
                                    finish();
                                } else {
                                    ToastUtils.show(getApplicationContext(),
                                            result.getErrmsg());
                                }
                                dismissProgressDialog();
                            }

                            @Override
                            public void onFailure() {
                                // On failure only the dialog is dismissed, and the picker stays
                                // open for retry.
                                dismissProgressDialog();
                            }
                        });
                    }
                }
            }
        }
    }

    private boolean checkAttributesSelected() {
        // True when there are no attributes, when both levels exist and both are chosen, or when
        // only the first level exists and it is chosen. Example: three first values, no children
        // and index 1 gives true.
        return attr1List.size() <= 0  || (attr2List.size() > 0 && selectedAttr2Index != -1 && selectedAttr1Index != -1) || (attr2List.size() <= 0 && selectedAttr1Index != -1) ;
    }
}

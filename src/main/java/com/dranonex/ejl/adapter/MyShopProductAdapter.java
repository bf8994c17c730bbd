/*
 * Fills each product row of the own shop: a type label from the jurisdiction value, picture,
 * title, effective price, commission and stock, and a take-down or put-up button that depends on
 * the selling state. The share, down and delete buttons do not change the data here; they only
 * post a MyShopEven on the default EventBus through post, and subscribers do the work. Edit shows
 * a toast instead of an event.
 */
package com.dranonex.ejl.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranonex.ejl.R;
import com.dranonex.ejl.base.BaseRecyclerAdapter;
import com.dranonex.ejl.base.ViewHolderHelper;
import com.dranonex.ejl.bean.MyShopEven;
import com.dranonex.ejl.bean.ProductInfo;
import com.dranonex.ejl.utils.DialogUtils;
import com.dranonex.ejl.utils.ImageLoader;
import com.dranonex.ejl.utils.PriceUtils;
import com.dranonex.ejl.utils.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The products of the own shop. Its buttons post a MyShopEven (tag 1 take down, 2 share,
 * 3 delete after a confirmation, 4 put up) with the product id and the row's adapter position,
 * which counts the header row.
 */
public class MyShopProductAdapter extends BaseRecyclerAdapter<ProductInfo> {

    public MyShopProductAdapter(List<ProductInfo> data) {
        super(R.layout.item_list_microshop_pro_layout, data);
    }

    @Override
    protected void bindItem(final ViewHolderHelper helper, final ProductInfo item) {
        final Context context = helper.itemView.getContext();
        // Jurisdiction 1 and 2 get their own labels, and any other value, 0 or unknown codes
        // included, falls through to the third label.
        if (item.getJurisdiction() == 1) {
            helper.setText(R.id.tv_title_microshop_type, "自营商品");
        } else if (item.getJurisdiction() == 2) {
            helper.setText(R.id.tv_title_microshop_type, "个人集市");
        } else {
            helper.setText(R.id.tv_title_microshop_type, "品牌分销");
        }
        ImageLoader.loadImage(context, (ImageView) helper.getView(R.id.iv_pic_microshop_item), item.getImgUrl());
        helper.setText(R.id.tv_title_microshop_item, item.getTitle());
        // A discount of 0 means none. For example, price 5000 with discount 0 shows 5000, while
        // discount 4500 shows 4500.
        long price = item.getDiscountPrice() == 0 ? item.getPrice() : item.getDiscountPrice();
        helper.setText(R.id.tv_price_microshop_item, "售价 ￥" + PriceUtils.formatPrice(price));
        helper.setText(R.id.tv_commission_microshop_item, "佣金 ￥" + PriceUtils.formatPrice(item.getCommision()));
        helper.setText(R.id.tv_count_microshop_item, "库存 " + item.getStockNum());
        ImageView downIcon = helper.getView(R.id.iv_item_down);
        TextView downText = helper.getView(R.id.tv_item_down);
        // The icon and label show the action the button performs, not the current state: a product
        // on sale offers take-down.
        if (item.isSelling()) {
            downIcon.setImageResource(R.drawable.pro_down);
            downText.setText("下架");
        } else {
            downIcon.setImageResource(R.drawable.pro_up);
            downText.setText("上架");
        }
        helper.getView(R.id.lv_item_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                post(2, item, helper);
            }
        });
        helper.getView(R.id.lv_item_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showToast(context, "请到示例商家管理后台修改");
            }
        });
        helper.getView(R.id.lv_item_down).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isSelling is read at click time, so the tag follows the item's state then: 1
                // while selling, otherwise 4.
                post(item.isSelling() ? 1 : 4, item, helper);
            }
        });
        helper.getView(R.id.lv_item_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete posts only after the user confirms. The cancel handler is empty, so
                // cancelling posts nothing.
                DialogUtils.showDialog(context, "提示", "是否确定删除?", context.getString(R.string.action_confirm),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                post(3, item, helper);
                            }
                        }, context.getString(R.string.action_cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
            }
        });
    }

    /**
     * getAdapterPosition is read when the click happens, so it reflects the row's current place,
     * header included. It is RecyclerView.NO_POSITION if the row is already being removed.
     */
    private void post(int tag, ProductInfo item, ViewHolderHelper helper) {
        EventBus.getDefault().post(new MyShopEven(tag, item.getProductId(), helper.getAdapterPosition(),
                item.getImgUrl(), item.getTitle()));
    }
}

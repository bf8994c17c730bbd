/*
 * Lists the items of one order, each row showing image, name, sale price, total amount and
 * quantity, plus a button that opens OrderEvaluateAty for that item. The order id, order type and
 * user type come in through the constructor and stay fixed for the adapter's life, and the type
 * pair decides whether the button is shown. Rows are recycled through a ViewHolder stored in the
 * view's tag.
 */
package com.dranonex.ejl.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dranonex.ejl.R;
import com.dranonex.ejl.bean.ItemBean;
import com.dranonex.ejl.ui.OrderEvaluateAty;
import com.dranonex.ejl.utils.ImageLoader;
import com.dranonex.ejl.utils.PriceUtils;

import java.util.List;

public class CAdapter extends BaseAdapter {

    private Context mContext;
    private List<ItemBean> items;
    private int mType;
    /**
     * Sent as the "id" extra when a row's button is clicked; it is the same for every row.
     */
    private int orderId;
    private int userType;

    public CAdapter(Context mContext, List<ItemBean> datas, int type, int id, int userType) {
        this.mType = type;
        this.orderId = id;
        this.mContext = mContext;
        this.items = datas;
        this.userType = userType;

    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder = null;
        if (convertView == null) {
            // Gets an inflater from mContext for each new row rather than caching one; rows are
            // inflated without a parent and tagged with their holder for reuse.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_item_list_order_layout,
                    null);
            mHolder = new ViewHolder(convertView);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        final ItemBean bean = items.get(position);

        ImageLoader.loadImage(mContext, mHolder.ivItemListMicroOrderGoodImg, bean.getAvatar());
        mHolder.tvItemListMicroOrderGoodName.setText(bean.getName());
        // The labels are fixed Chinese prefixes: sale price before the formatted price, and total
        // before the formatted trade amount. Quantity 3 shows as 数量：x3.
        mHolder.tvItemListMicroOrderGoodPrice.setText("售价：" + PriceUtils.formatPrice(bean.getPrice()));
        mHolder.tvItemListMicroOrderGoodIncome.setText("总价：" + PriceUtils.formatPrice(bean
                .getTradeAmount()));
        mHolder.tvItemListMicroOrderGoodFormat.setText("数量：x" + bean.getQuantity());

        // The evaluate button is only shown for user type 1 on orders of type 4
        if (userType == 1 && mType == 4) {
            mHolder.btnItemListMicroOrderGoodPj.setVisibility(View.VISIBLE);
        } else {
            mHolder.btnItemListMicroOrderGoodPj.setVisibility(View.GONE);
        }

        // The listener is replaced on every bind, even when the button is hidden, so a click uses
        // this position's bean and not the one the recycled row last showed.
        mHolder.btnItemListMicroOrderGoodPj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the order id, the item's order item id, and its product id under the key
                // "shopId".
                mContext.startActivity(new Intent(mContext, OrderEvaluateAty.class)
                .putExtra("id", orderId).putExtra("orderItemId", bean.getOrderItemId())
                .putExtra("shopId", bean.getProductId()));
            }
        });
        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.iv_item_list_micro_order_good_img)
        ImageView ivItemListMicroOrderGoodImg;
        @Bind(R.id.tv_item_list_micro_order_good_name)
        TextView tvItemListMicroOrderGoodName;
        @Bind(R.id.btn_item_list_micro_order_good_pj)
        Button btnItemListMicroOrderGoodPj;
        @Bind(R.id.tv_item_list_micro_order_good_income)
        TextView tvItemListMicroOrderGoodIncome;
        @Bind(R.id.tv_item_list_micro_order_good_price)
        TextView tvItemListMicroOrderGoodPrice;
        @Bind(R.id.tv_item_list_micro_order_good_format)
        TextView tvItemListMicroOrderGoodFormat;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}

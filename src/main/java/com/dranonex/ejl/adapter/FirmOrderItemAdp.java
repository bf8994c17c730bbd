/*
 * Renders the goods inside one shop's part of an order: an image, a name, a spec line, a price and
 * a quantity for each GoodBean. FirmOrderAdp creates it per row from a shop's item list. getView
 * reuses the holder stored in a recycled view's tag and rewrites every displayed field, so no data
 * from a previous item remains. The price shown is the discount price unless that is zero, in
 * which case the regular price is used.
 */
package com.dranonex.ejl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dranonex.ejl.R;
import com.dranonex.ejl.bean.GoodBean;
import com.dranonex.ejl.utils.ImageLoader;
import com.dranonex.ejl.utils.PriceUtils;

import java.util.List;

public class FirmOrderItemAdp extends BaseAdapter {

    /**
     * A raw list whose elements getView casts to GoodBean.
     */
    private List items;
    private LayoutInflater mInflater;
    private Context mContext;

    public FirmOrderItemAdp(Context context, List items) {
        mContext = context;
        this.items = items;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = mInflater.inflate(R.layout.item_item_list_firm_order_layout, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        GoodBean bean = (GoodBean) items.get(i);
        ImageLoader.loadImage(mContext, holder.ivItemItemFirmOrderImg, bean.getAvatar());
        holder.tvItemItemFirmOrderName.setText(bean.getName());
        // A discount price of 0 counts as "no discount". For example, discount 0 and price 25
        // shows the formatted 25, while discount 20 and price 25 shows the formatted 20.
        if(bean.getDiscountPrice()!=0) {
            holder.tvItemItemFirmOrderNewprice.setText(PriceUtils.formatPrice(bean.getDiscountPrice()));
        }else {
            holder.tvItemItemFirmOrderNewprice.setText(PriceUtils.formatPrice(bean.getPrice()));
        }
        // The description and attribute value are joined with " , ". String concatenation turns a
        // null part into the text null.
        holder.tvItemItemFirmOrderSpec.setText(bean.getDesc() + " , " + bean.getAttrValueName());
        // The count gets an X prefix, so a count of 3 reads X3.
        holder.tvItemItemFirmOrderNum.setText("X" + bean.getCount());
        return view;
    }

    class ViewHolder {
        @Bind(R.id.iv_item_item_firm_order_img)
        ImageView ivItemItemFirmOrderImg;
        @Bind(R.id.tv_item_item_firm_order_name)
        TextView tvItemItemFirmOrderName;
        @Bind(R.id.tv_item_item_firm_order_spec)
        TextView tvItemItemFirmOrderSpec;
        @Bind(R.id.tv_item_item_firm_order_newprice)
        TextView tvItemItemFirmOrderNewprice;
        @Bind(R.id.tv_item_item_firm_order_num)
        TextView tvItemItemFirmOrderNum;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}

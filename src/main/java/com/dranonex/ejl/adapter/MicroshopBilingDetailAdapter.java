/*
 * Shows one list row per ShopDetailBean with a circular avatar, the name and role, the phone, and
 * two amounts formatted by PriceUtils. getView inflates a row only when no recycled view is passed
 * in. It stores a ViewHolder in the view's tag so that later calls reuse it instead of looking the
 * views up again. getCount, getItem and getView all read the same list that was passed to the
 * constructor.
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
import com.dranonex.ejl.bean.ShopDetailBean;
import com.dranonex.ejl.utils.ImageLoader;
import com.dranonex.ejl.utils.PriceUtils;

import java.util.List;

public class MicroshopBilingDetailAdapter extends BaseAdapter {

    private LayoutInflater mInflater = null;
    private Context mContext;
    private List<ShopDetailBean> items;

    public MicroshopBilingDetailAdapter(Context context, List<ShopDetailBean> items) {
        super();
        mInflater = LayoutInflater.from(context);
        mContext = context;
        this.items = items;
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
        // The id is just the position, so it does not stay with an item if the list changes order.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            // With a null parent, the layout params of the row's root element are not applied when
            // inflating.
            convertView = mInflater.inflate(R.layout.item_list_microshop_billdetail, null);
            // The holder goes into a shared field rather than a local variable, so it only means
            // the row being bound during the current call.
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) convertView.getTag();
        ShopDetailBean bean = items.get(i);
        ImageLoader.loadCircleImage(mContext, viewHolder.ivBillDetailImg, bean.getUserAvatar());
        // Name and role are joined by a colon: name "A" and role "B" give "A:B".
        viewHolder.tvBillDetailName.setText(bean.getName()+":"+bean.getRole());
        viewHolder.tvBillDetailPhone.setText(bean.getPhone());
        viewHolder.tvBillDetailShop.setText("购物消费:"+PriceUtils.formatPrice(bean.getSales()));
        viewHolder.tvBillDetailShare.setText("贡献分润:"+PriceUtils.formatPrice(bean.getContribute()));
        return convertView;
    }
    /**
     * This field is rewritten on every getView call and holds nothing useful between calls.
     */
    private ViewHolder viewHolder = null;
    static class ViewHolder {
        @Bind(R.id.iv_bill_detail_img)
        ImageView ivBillDetailImg;
        @Bind(R.id.tv_bill_detail_name)
        TextView tvBillDetailName;
        @Bind(R.id.tv_bill_detail_shop)
        TextView tvBillDetailShop;
        @Bind(R.id.tv_bill_detail_phone)
        TextView tvBillDetailPhone;
        @Bind(R.id.tv_bill_detail_share)
        TextView tvBillDetailShare;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}

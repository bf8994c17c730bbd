/*
 * Lists the shop's ProductInfo items with image, title, price, commission, stock and a type label.
 * In edit mode each row shows a checkbox backed by the item's own checked flag. Tapping a row's
 * to-top view sends that product id, together with the login token, to a server endpoint through
 * HttpUtils2. A progress dialog stays up while the request runs, and on success a hosting
 * MyGoodsAty is asked to reload. Callers switch modes with setEditMode and setAllChecked, and only
 * setAllChecked refreshes the list by itself.
 */
package com.dranonex.ejl.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dranonex.ejl.R;
import com.dranonex.ejl.base.BaseActivity;
import com.dranonex.ejl.bean.NetResultBean;
import com.dranonex.ejl.bean.ProductInfo;
import com.dranonex.ejl.callback.HttpCallback;
import com.dranonex.ejl.ui.MyGoodsAty;
import com.dranonex.ejl.utils.HttpUtils2;
import com.dranonex.ejl.utils.ImageLoader;
import com.dranonex.ejl.utils.PriceUtils;
import com.dranonex.ejl.utils.ToastUtils;
import com.dranonex.ejl.utils.UserUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyShopAdp extends BaseAdapter {

    private LayoutInflater mInflater = null;
    private Context mContext;
    private List<ProductInfo> items;
    /**
     * Only getView reads this flag, and setEditMode does not redraw, so the caller has to refresh
     * the list after changing it.
     */
    private boolean editMode;
    /**
     * Set by setAllChecked and cleared as soon as any row's checkbox is unchecked by a tap.
     */
    private boolean allChecked;

    public MyShopAdp(Context context, List<ProductInfo> items) {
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
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_list_mymicroshop_myshop_layout, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();
        ProductInfo productInfo = items.get(position);
        ImageLoader.loadImage(mContext, holder.ivItemListMymicroshopMyshopPic, items.get(position).getImgUrl());
        holder.tvItemListMymicroshopMyshopName.setText(items.get(position).getTitle());
        holder.tvItemListMymicroshopMyshopPrice.setText("售价：" + PriceUtils.formatPrice(items.get(position).getDiscountPrice()));
        holder.tvItemListMymicroshopMyshopCommission.setText("佣金：" + PriceUtils.formatPrice(items.get(position).getCommision()));
        holder.tvItemListMymicroshopMyshopStock.setText("库存：" + items.get(position).getStockNum());
        // The box is set from the item's flag before the mode branch, so even a hidden box matches
        // its item.
        holder.cboxItemListMymicroshopMyshop.setChecked(items.get(position).isChecked());
        if (editMode) {
            holder.cboxItemListMymicroshopMyshop.setVisibility(View.VISIBLE);
            // While allChecked is on, each row drawn also writes true into its item, so items
            // become checked as they scroll into view.
            if (allChecked) {//是否全选
                holder.cboxItemListMymicroshopMyshop.setChecked(true);
                productInfo.setIsChecked(true);
            } else {
                holder.cboxItemListMymicroshopMyshop.setChecked(productInfo.isChecked());
            }
        } else {
            holder.cboxItemListMymicroshopMyshop.setVisibility(View.GONE);
        }
        final ViewHolder finalHolder = holder;
        // A CheckBox toggles before its click listener runs, so isChecked below already returns
        // the new state.
        holder.cboxItemListMymicroshopMyshop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = finalHolder.cboxItemListMymicroshopMyshop.isChecked();
                items.get(position).setIsChecked(checked);
                // Unchecking one row clears allChecked so the next redraw stops forcing every box
                // on. Checking a box never sets it back, even when every row ends up checked.
                if (!checked) {
                    allChecked = false;
                }
            }
        });
        // A jurisdiction of 1 selects the first label and 2 the second; any other value, such as 0
        // or 3, gets the third.
        if (items.get(position).getJurisdiction() == 1) {
            holder.tvItemListMymicroshopMyshopType.setText("自营商品");
        } else if (items.get(position).getJurisdiction() == 2) {
            holder.tvItemListMymicroshopMyshopType.setText("个人集市");
        } else {
            holder.tvItemListMymicroshopMyshopType.setText("品牌分销");
        }
        bindToTopClick(holder, position);

        return convertView;
    }

    private void bindToTopClick(final ViewHolder holder, final int pos) {
        holder.tvItemListMymicroshopMyshopIstop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toTop(items.get(pos).getProductId());
            }
        });
    }
    /**
     * Without a stored token it only shows a login toast and returns, so no request is made.
     */
    public void toTop(Long productId) {
        String token = UserUtils.getToken(mContext);
        if (TextUtils.isEmpty(token)) {
            ToastUtils.show(mContext, "请登录");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        // Concatenation turns the Long into decimal text: 42 becomes "42".
        map.put("productId", "" + productId);
        HttpUtils2.request(mContext, "http://api.example:8080/shop/product-top",
                map, new HttpCallback() {
                    @Override
                    public void onStart() {
                        showLoading("正在处理,请稍候...");
                    }

                    @Override
                    public void onResult(int statusCode, NetResultBean resultBean) {
                        // An errcode of 0 counts as success, and any other value shows the
                        // server's errmsg. The reload runs only when the context is a MyGoodsAty.
                        if (resultBean.getErrcode() == 0) {
                            ToastUtils.show(mContext, "操作成功!");
                            if (mContext instanceof MyGoodsAty) {
                                ((MyGoodsAty) mContext).reload(true);
                            }
                        } else {
                            ToastUtils.show(mContext, resultBean.getErrmsg());
                        }
                        // Both onResult and onFailure dismiss the dialog that onStart opened, so
                        // each finished request closes its own dialog.
                        hideLoading();
                    }

                    @Override
                    public void onFailure() {
                        ToastUtils.show(mContext, "操作失败");
                        hideLoading();
                    }
                });

    }
    /**
     * This does nothing unless mContext is a BaseActivity; hideLoading follows the same rule.
     */
    private void showLoading(String msg) {
        if (mContext instanceof BaseActivity) {
            ((BaseActivity) mContext).showProgressDialog(msg);
        }
    }

    private void hideLoading() {
        if (mContext instanceof BaseActivity) {
            ((BaseActivity) mContext).dismissProgressDialog();
        }
    }

    public void setEditMode(boolean b) {
        editMode = b;
    }

    /**
     * Sets every item's flag to match before refreshing, so unchecking all also clears the flags
     * and not just the boxes.
     */
    public void setAllChecked(boolean allChecked) {
        this.allChecked = allChecked;
        for (ProductInfo info : items) {
            info.setIsChecked(allChecked);
        }
        notifyDataSetChanged();
    }

    class ViewHolder {
        @Bind(R.id.cbox_item_list_mymicroshop_myshop)
        CheckBox cboxItemListMymicroshopMyshop;
        @Bind(R.id.iv_item_list_mymicroshop_myshop_pic)
        ImageView ivItemListMymicroshopMyshopPic;
        @Bind(R.id.tv_item_list_mymicroshop_myshop_name)
        TextView tvItemListMymicroshopMyshopName;
        @Bind(R.id.tv_item_list_mymicroshop_myshop_price)
        TextView tvItemListMymicroshopMyshopPrice;
        @Bind(R.id.tv_item_list_mymicroshop_myshop_commission)
        TextView tvItemListMymicroshopMyshopCommission;
        @Bind(R.id.tv_item_list_mymicroshop_myshop_stock)
        TextView tvItemListMymicroshopMyshopStock;
        @Bind(R.id.tv_item_list_mymicroshop_myshop_type)
        TextView tvItemListMymicroshopMyshopType;
        @Bind(R.id.tv_myproduct_toTop)
        TextView tvItemListMymicroshopMyshopIstop;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}

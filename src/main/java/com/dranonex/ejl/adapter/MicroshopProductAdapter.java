/*
 * Lists a micro-shop's products with per-row actions to share, edit, take off or put on shelf, and
 * delete. getView binds a row and wires the four action areas. Share posts a MainEven on EventBus.
 * The shelf and delete actions post to the server through HttpUtils2 with the user's token and a
 * JSON array of one product id. When errcode is 0, the callbacks update a product's selling flag
 * or the shared list and call notifyDataSetChanged, so the next bind redraws rows from that state.
 */
package com.dranonex.ejl.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranonex.ejl.R;
import com.dranonex.ejl.bean.MainEven;
import com.dranonex.ejl.bean.NetResultBean;
import com.dranonex.ejl.bean.ProductInfo;
import com.dranonex.ejl.callback.HttpCallback;
import com.dranonex.ejl.utils.DialogUtils;
import com.dranonex.ejl.utils.HttpUtils2;
import com.dranonex.ejl.utils.ImageLoader;
import com.dranonex.ejl.utils.PriceUtils;
import com.dranonex.ejl.utils.ToastUtils;
import com.dranonex.ejl.utils.UserUtils;
import com.flyco.roundview.RoundTextView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MicroshopProductAdapter extends BaseAdapter {
    private LayoutInflater mInflater = null;
    /**
     * Kept as a field, not a local, because markOffShelf and markOnShelf read it when called
     * without a layout. Those calls therefore have to run inside getView after this is set for the
     * current row.
     */
    private MicroshopProductViewHolder holder = null;
    private Context mContext;
    private List<ProductInfo> items;

    public MicroshopProductAdapter(Context mContext, List<ProductInfo> items) {
        mInflater = LayoutInflater.from(mContext);
        this.mContext = mContext;
        this.items = items;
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
        if (convertView == null) {
            // Inflated without a parent, so the root's layout params from the XML are not applied.
            convertView = mInflater.inflate(R.layout.item_list_microshop_pro_layout, null);
            holder = new MicroshopProductViewHolder();
            holder.picView = (ImageView) convertView.findViewById(R.id.iv_pic_microshop_item);
            holder.shop_name = (TextView) convertView.findViewById(R.id.tv_title_microshop_item);
            holder.priceView = (TextView) convertView.findViewById(R.id.tv_price_microshop_item);
            holder.commissionView = (TextView) convertView.findViewById(R.id.tv_commission_microshop_item);
            holder.stockView = (TextView) convertView.findViewById(R.id.tv_count_microshop_item);
            holder.shareLayout = (LinearLayout) convertView.findViewById(R.id.lv_item_share);
            holder.editLayout = (LinearLayout) convertView.findViewById(R.id.lv_item_edit);
            holder.downLayout = (LinearLayout) convertView.findViewById(R.id.lv_item_down);
            holder.deleteLayout = (LinearLayout) convertView.findViewById(R.id.lv_item_delete);
            holder.deleteLayout = (LinearLayout) convertView.findViewById(R.id.lv_item_delete);
            holder.downText = (TextView) convertView.findViewById(R.id.tv_item_down);
            holder.typeTag=(RoundTextView) convertView.findViewById(R.id.tv_title_microshop_type);
            holder.downIcon=(ImageView)convertView.findViewById(R.id.iv_item_down);
            convertView.setTag(holder);
        } else {
            holder = (MicroshopProductViewHolder) convertView.getTag();
        }
        // Jurisdiction 1 labels the row as self-operated goods and 2 as personal market. Any other
        // value, 0 included, falls to the brand-distribution label.
        if(items.get(position).getJurisdiction()==1){
            holder.typeTag.setText("自营商品");
        }else if(items.get(position).getJurisdiction()==2){
            holder.typeTag.setText("个人集市");
        }else{
            holder.typeTag.setText("品牌分销");
        }
        // The image is fetched and set asynchronously or not as ImageLoader decides; the adapter
        // only passes the context, view and url.
        ImageLoader.loadImage(mContext, holder.picView, items.get(position).getImgUrl());
        holder.shop_name.setText(items.get(position).getTitle());
        // A discount price of 0 is treated as no discount, so the regular price is shown; any
        // other value shows the discount price.
        if (items.get(position).getDiscountPrice() == 0) {

            holder.priceView.setText("售价 ￥" + PriceUtils.formatPrice(items.get(position).getPrice()) + "");
        } else if (items.get(position).getDiscountPrice() == 0) {
            holder.priceView.setText("售价 ￥" + PriceUtils.formatPrice(items.get(position).getPrice()) + "");
        } else {
            holder.priceView.setText("售价 ￥" + PriceUtils.formatPrice(items.get(position).getDiscountPrice()) + "");
        }
        holder.commissionView.setText("佣金 ￥" + PriceUtils.formatPrice(items.get(position).getCommision()) + "");
        // Stock is shown raw, with no formatting, after its label.
        holder.stockView.setText("库存 " + items.get(position).getStockNum() + "");
        items.get(position).isSelling();
        // A selling product gets the take-off-shelf label and icon, an unsold one the put-on-shelf
        // label. The label set here is what the down-area click reads back to choose its action.
        if (items.get(position).isSelling()) {//上架
            markOffShelf();
        } else {//下架
            markOnShelf();
        }
        // Each bind replaces the listeners, so recycled rows act on the product at their current
        // position.
        holder.shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the product id travels on the event; subscribers to MainEven receive it.
                EventBus.getDefault().post(new MainEven(items.get(position).getProductId()));
            }
        });
        holder.editLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Editing is not offered in the app; the toast tells the user to edit in the
                // merchant management back end.
                ToastUtils.showToast(mContext, "请到示例商家管理后台修改");
            }
        });
        holder.downLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action depends on the label text in child 1 of the tapped layout. The layout
                // must keep its TextView at index 1, and this string must match the one
                // markOnShelf writes.
                if (((TextView) ((LinearLayout) v).getChildAt(1)).getText().toString().equals("上架")) {
                    putOnShelf((LinearLayout) v, items.get(position));
                } else {
                    takeOffShelf((LinearLayout) v, items.get(position));
                }
            }
        });
        holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion runs only after the user confirms; the cancel listener does nothing.
                DialogUtils.showDialog(mContext, "提示", "是否确定删除?", mContext.getString(R.string.action_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The position is passed along, but deleteProduct finds the item by id, so
                        // the right entry goes even if the list shifted before the reply.
                        deleteProduct(items.get(position).getProductId(), position);
                    }
                }, mContext.getString(R.string.action_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
            }
        });
        return convertView;
    }

    /**
     * 商品下架
     */
    public void takeOffShelf(final LinearLayout ll, final ProductInfo product) {
        // The request body is the token plus a one-element JSON array; product id 42, for example,
        // is sent as products=[42].
        Long productId = product.getProductId();
        String token = UserUtils.getToken(mContext);
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", token);
        List<Long> products = new ArrayList<>();
        products.add(productId);
        map.put("products", new Gson().toJson(products));
        HttpUtils2.request(mContext, "http://app.example:8080/shop/product_rem", map, new HttpCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onResult(int statusCode, NetResultBean resultBean) {

                // The local flag changes only when errcode is 0, and notifyDataSetChanged makes
                // getView redraw the row with the put-on-shelf label. Other codes show the server
                // message followed by a retry hint, and the product is left unchanged.
                if (resultBean.getErrcode() == 0) {
                    ToastUtils.showToast(mContext, "下架成功");
                    product.setSelling(false);
                    notifyDataSetChanged();
                } else {
                    ToastUtils.showToast(mContext, resultBean.getErrmsg() + ",请重试");
                }

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 商品上架
     */
    public void putOnShelf(final LinearLayout ll, final ProductInfo product) {
        // Builds the same token and one-id array body as takeOffShelf; only the endpoint and the
        // flag set on success differ.
        Long productId = product.getProductId();
        String token = UserUtils.getToken(mContext);
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", token);

        List<Long> products = new ArrayList<>();

        products.add(productId);
        map.put("products", new Gson().toJson(products));
        HttpUtils2.request(mContext, "http://app.example:8080/shop/product_add", map, new HttpCallback() {


            @Override
            public void onStart() {

            }

            @Override
            public void onResult(int statusCode, NetResultBean resultBean) {

                if (resultBean.getErrcode() == 0) {
                    ToastUtils.showToast(mContext, "上架成功");
                    // With selling set to true, the next bind shows the take-off-shelf label.
                    product.setSelling(true);
                    notifyDataSetChanged();
                } else {
                    ToastUtils.showToast(mContext, resultBean.getErrmsg() + ",请重试");
                }
            }

            @Override
            public void onFinish() {

            }
        });

    }

    public void deleteProduct(final Long productId, final int pos) {

        // Same request shape as the shelf calls, sent to the delete endpoint.
        String token = UserUtils.getToken(mContext);
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", token);

        List<Long> products = new ArrayList<>();
        products.add(productId);
        map.put("products", new Gson().toJson(products));
        HttpUtils2.request(mContext, "http://app.example:8080/shop/product_del", map, new HttpCallback() {


            @Override
            public void onStart() {

            }

            @Override
            public void onResult(int statusCode, NetResultBean resultBean) {

                if (resultBean.getErrcode() == 0) {
                    ToastUtils.showToast(mContext, "删除成功!");
                    // Removes the first item whose id equals productId. equals compares the boxed
                    // Long values by value, not identity. If no item matches, the list stays as it
                    // is.
                    for (int i = 0; i < items.size(); i++) {
                        if (productId.equals(items.get(i).getProductId())) {
                            items.remove(i);
                            break;
                        }
                    }
                    // Called even when nothing was removed, which simply redraws the same rows.
                    notifyDataSetChanged();
                } else {
                    ToastUtils.showToast(mContext, resultBean.getErrmsg() + ",请重试");
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 显示“下架”按钮
     */
    private void markOffShelf(LinearLayout... ll) {
        ImageView iv;
        TextView tv;
        // With a layout argument, the icon and label are that layout's children 0 and 1. Without
        // one, the current holder's views are used, which are only valid while getView binds a
        // row.
        if (ll.length != 0) {
            iv = (ImageView) ll[0].getChildAt(0);
            tv = (TextView) ll[0].getChildAt(1);
        } else {
            iv = holder.downIcon;
            tv = holder.downText;
        }
        // The pro_down icon goes with the take-off-shelf label.
        iv.setImageResource(R.drawable.pro_down);
        tv.setText("下架");
    }

    /**
     * 显示“上架”按钮
     */
    private void markOnShelf(LinearLayout... ll) {
        ImageView iv;
        TextView tv;
        // Picks its views the same way as markOffShelf, then sets the pro_up icon and the
        // put-on-shelf label that the down-area click compares against.
        if (ll.length != 0) {
            iv = (ImageView) ll[0].getChildAt(0);
            tv = (TextView) ll[0].getChildAt(1);
        } else {
            iv = holder.downIcon;
            tv = holder.downText;
        }
        iv.setImageResource(R.drawable.pro_up);
        tv.setText("上架");
    }

    /**
     * Cached views of one row, stored as its tag. downIcon and downText form the shelf button that
     * markOnShelf and markOffShelf switch between states.
     */
    class MicroshopProductViewHolder {
        ImageView picView,downIcon;
        TextView shop_name, priceView, commissionView, stockView, downText;
        LinearLayout shareLayout, editLayout, downLayout, deleteLayout;
        RoundTextView typeTag;
    }
}

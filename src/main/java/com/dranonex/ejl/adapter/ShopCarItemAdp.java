/*
 * Builds the rows for one list of cart goods, showing either a quantity editor or a read-only info
 * block for every row, as chosen by showNumEditor. getView reuses rows through a ButterKnife-bound
 * ViewHolder kept in the row's tag and refills it from the GoodBean at that position. The plus and
 * minus buttons call updateNum, which checks stock locally, then sends the new quantity to the
 * server and changes the row and bean only on success. Checkbox and whole-row clicks are not
 * handled here; they are posted to the default EventBus as ShopCarEven objects carrying this
 * adapter's pos and the row position.
 */
package com.dranonex.ejl.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dranonex.ejl.R;
import com.dranonex.ejl.bean.GoodBean;
import com.dranonex.ejl.bean.NetResultBean;
import com.dranonex.ejl.bean.ShopCarEven;
import com.dranonex.ejl.callback.HttpCallback;
import com.dranonex.ejl.utils.HttpUtils2;
import com.dranonex.ejl.utils.ImageLoader;
import com.dranonex.ejl.utils.PriceUtils;
import com.dranonex.ejl.utils.ToastUtils;
import com.dranonex.ejl.utils.UserUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 购物车内小item
 */

public class ShopCarItemAdp extends BaseAdapter {

    private Context mContext;
    /**
     * Raw list: getView casts each element to GoodBean, so any other element type throws
     * ClassCastException when its row is drawn.
     */
    private List goods;
    /**
     * Set once in the constructor, so every row of this adapter uses the same mode.
     */
    private boolean showNumEditor;
    /**
     * Fixed at construction and sent unchanged as the second argument of every ShopCarEven posted
     * from this adapter.
     */
    private int pos;
    private LayoutInflater mInflater;
    private boolean checkedAll;

    public ShopCarItemAdp(Context mContext, List goods, boolean showNumEditor, int pos) {
        this.mContext = mContext;
        this.goods = goods;
        this.showNumEditor = showNumEditor;
        this.pos = pos;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return goods.size();
    }

    public void setChecked(boolean checkedAll) {
        this.checkedAll = checkedAll;
    }

    @Override
    public Object getItem(int position) {
        return goods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // convertView is null only for a fresh row; otherwise the holder stored in its tag is
        // reused, so every view below must be reset because a recycled row still shows the
        // previous good.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_item_list_shop_car_layout, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final GoodBean goodBean = (GoodBean) goods.get(position);
        // setFlags replaces the paint's whole flag set with the strike-through flag, and this is
        // done again on every bind.
        holder.tvItemItemShopCarOldprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        if (showNumEditor) {
            holder.llItemItemShopCarInfo.setVisibility(View.GONE);
            holder.llItemItemShopCarNum.setVisibility(View.VISIBLE);
        } else {
            holder.llItemItemShopCarInfo.setVisibility(View.VISIBLE);
            holder.llItemItemShopCarNum.setVisibility(View.GONE);
        }
        //选择状态
        holder.cboxItemItemShopCar.setChecked(goodBean.isChecked());

        // The listeners below read the quantity from this holder at click time rather than from
        // goodBean.getCount().
        final ViewHolder finalHolder = holder;
        //商品数量编辑
        holder.btnItemItemShopCarNumSub.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //减
                int num = Integer.valueOf(finalHolder.editItemItemShopCarNum.getText().toString());
                // For example, text "1" only shows a toast and sends nothing, while text "3" asks
                // updateNum for 2.
                if (num <= 1) {
                    ToastUtils.showToast(mContext, "最少为一件哦");
                } else {
                    updateNum(num - 1, finalHolder.editItemItemShopCarNum, goodBean);
                }
            }
        });
        holder.btnItemItemShopCarNumAdd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //加
                int num = Integer.valueOf(finalHolder.editItemItemShopCarNum.getText().toString());
                // There is no upper check here; with stock 5 and text "5", updateNum receives 6,
                // shows a toast and sends no request.
                updateNum(num + 1, finalHolder.editItemItemShopCarNum, goodBean);
            }
        });
        //小图
        ImageLoader.loadImage(mContext, holder.ivItemItemShopCarImg, goodBean.getAvatar());
        //数量
        holder.editItemItemShopCarNum.setText(String.valueOf(goodBean.getCount()));
        // Tagging the number view with its bean lets updateNum's callback tell whether the row has
        // been recycled for another good before the response arrives.
        holder.editItemItemShopCarNum.setTag(goodBean);
        //规格
        holder.tvItemItemShopCarSpec.setText(goodBean.getDesc());
        //数据
        holder.tvItemItemShopCarOldprice.setText(PriceUtils.formatPrice(goodBean.getPrice()));
        holder.tvItemItemShopCarNewprice.setText(PriceUtils.formatPrice(goodBean.getDiscountPrice()));
        holder.tvItemItemShopCarNum.setText("X" + goodBean.getCount());
        holder.tvItemItemShopCarGuige.setText("规格：" + goodBean.getDesc());
        holder.tvItemItemShopCarName.setText(goodBean.getName());

        //选择状态
        holder.cboxItemItemShopCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkbox has already toggled when this runs, so the event carries the new
                // state; the bean's checked flag is not changed here and is only read on the next
                // bind.
                EventBus.getDefault().post(new ShopCarEven(3, pos, position, finalHolder.cboxItemItemShopCar.isChecked()));
            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A whole-row click posts code 4 with false as its flag; this adapter does not
                // interpret either code.
                EventBus.getDefault().post(new ShopCarEven(4, pos, position, false));
            }
        });

        return convertView;
    }
    /**
     * Rejects num above stock; otherwise sends token, itemId and num as string parameters, and
     * changes nothing locally until the server answers.
     */
    private void updateNum(final int num, final TextView edit, final GoodBean goodBean) {
        // Equal to stock is allowed: with stock 5, a request for 5 is sent and one for 6 is
        // refused.
        if (num > goodBean.getStock()) {
            ToastUtils.showToast(mContext, "已经超出库存");
        } else {

            Map<String, String> map = new HashMap<>();
            map.put("token", UserUtils.getToken(mContext));
            map.put("itemId", String.valueOf(goodBean.getItemId()));
            map.put("num", String.valueOf(num));
            HttpUtils2.request(mContext.getApplicationContext(), "http://api.shop.example:8080/cart/num", map, new HttpCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(int statusCode, NetResultBean resultBean) {
                    // Only errcode 0 counts as success; any other code shows the server's errmsg
                    // and leaves text and bean unchanged.
                    if (resultBean.getErrcode() == 0) {
                        // Writes the text only while the view still belongs to this bean; after
                        // recycling, the tag points to another bean and that row's number is left
                        // alone.
                        if (edit.getTag() == goodBean) {
                            edit.setText(String.valueOf(num));
                        }
                        ToastUtils.showToast(mContext.getApplicationContext(), "修改成功");
                        // The bean's count is updated even if the row was recycled, so the new
                        // number appears when this good is bound again.
                        goodBean.setCount(num);
                    } else {
                        ToastUtils.showToast(mContext, resultBean.getErrmsg());
                    }
                }

                @Override
                public void onError() {
                    ToastUtils.showToast(mContext, "服务器偷懒了，请联系客服");
                }
            });
        }
    }

    /**
     * Static, so holders keep no reference to the adapter; each field's type must match the view
     * found at its id, or binding fails.
     */
    static class ViewHolder {

        @Bind(R.id.cbox_item_item_shop_car)
        CheckBox cboxItemItemShopCar;
        @Bind(R.id.iv_item_item_shop_car_img)
        ImageView ivItemItemShopCarImg;
        @Bind(R.id.btn_item_item_shop_car_num_sub)
        TextView btnItemItemShopCarNumSub;
        @Bind(R.id.edit_item_item_shop_car_num)
        TextView editItemItemShopCarNum;
        @Bind(R.id.btn_item_item_shop_car_num_add)
        TextView btnItemItemShopCarNumAdd;
        @Bind(R.id.ll_item_item_shop_car_num)
        RelativeLayout llItemItemShopCarNum;
        @Bind(R.id.tv_item_item_shop_car_name)
        TextView tvItemItemShopCarName;
        @Bind(R.id.tv_item_item_shop_car_spec)
        TextView tvItemItemShopCarSpec;
        @Bind(R.id.tv_item_item_shop_car_newprice)
        TextView tvItemItemShopCarNewprice;
        @Bind(R.id.tv_item_item_shop_car_oldprice)
        TextView tvItemItemShopCarOldprice;
        @Bind(R.id.tv_item_item_shop_car_num)
        TextView tvItemItemShopCarNum;
        @Bind(R.id.ll_item_item_shop_car_info)
        LinearLayout llItemItemShopCarInfo;
        @Bind(R.id.tv_item_item_shop_car_guige)
        TextView tvItemItemShopCarGuige;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}

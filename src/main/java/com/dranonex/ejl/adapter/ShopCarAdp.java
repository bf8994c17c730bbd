/*
 * Feeds an expandable list with a shopping cart. Each ShopCarBean is a group row showing the shop
 * name, a checkbox and an optional tip, and each entry of its getItemList() is a child row showing
 * one GoodBean. Row widgets are held in GroupHolder or ViewHolder, stored as the row's tag so
 * recycled rows skip the lookup. Checkbox, delete, spec and row clicks are not handled here; they
 * are posted on the default EventBus as ShopCarEven objects carrying a numeric code and the
 * positions. Only quantity changes are handled here: updateCartNum sends them to the server and
 * applies them to the row and bean on success.
 */
package com.dranonex.ejl.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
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
import com.dranonex.ejl.bean.ShopCarBean;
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
 * Shopping cart list: shops as groups, their goods as children.
 */
public class ShopCarAdp extends BaseExpandableListAdapter {
    /**
     * The caller's list is stored as-is, not copied. Changes the caller makes to it appear on the
     * next refresh, and positions passed in events index into it.
     */
    private List<ShopCarBean> shopCarList;

    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Read during each child bind, so switching it affects only rows bound afterwards.
     */
    private boolean editMode;

    /**
     * The list is raw-typed. Its elements are read as ShopCarBean, and their item lists as
     * GoodBean, so other element types fail when a row is built.
     */
    public ShopCarAdp(Context mContext, List shopCarList) {
        this.mContext = mContext;
        this.shopCarList = shopCarList;
        this.mInflater = LayoutInflater.from(mContext);
    }

    /**
     * In edit mode the quantity controls are shown instead of the item info.
     */
    public void setEditMode(boolean edit) {
        // Does not refresh the list itself. The caller must trigger a rebind, for example with
        // notifyDataSetChanged, before rows switch blocks.
        editMode = edit;
    }


    @Override
    public int getGroupCount() {
        return shopCarList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Throws if a group's item list is null. An empty list gives a shop header with no goods
        // rows.
        return shopCarList.get(groupPosition).getItemList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return shopCarList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return shopCarList.get(groupPosition).getItemList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, and child ids repeat across groups: the first good of every
        // shop has id 0. This is why hasStableIds reports false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        GroupHolder holder;
        // A recycled row already carries its holder as its tag, so inflation and binding happen
        // only for new rows.
        if (null == convertView) {
            convertView = mInflater.inflate(R.layout.item_list_shop_car_layout, null);
            holder = new GroupHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }

        final ShopCarBean bean = shopCarList.get(groupPosition);
       // The group checkbox shows the bean's stored state on each bind. A recycled row would
       // otherwise keep the previous shop's tick.
       holder.cboxItemShopCarList.setChecked(bean.isSetChecked());
        if (TextUtils.isEmpty(bean.getShopName())) {
           // An empty or null shop name shows the fixed label "unnamed shop".
           holder.tvItemShopCarName.setText("未命名店铺");
        } else {
           holder.tvItemShopCarName.setText(bean.getShopName());
        }

        final GroupHolder finalHolder = holder;
       // The listener is replaced on every bind so it captures this row's current groupPosition.
       // CompoundButton toggles before onClick runs, so isChecked() already gives the new state.
       // Code 2 is the only group-level event posted here.
       holder.cboxItemShopCarList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new ShopCarEven(2, groupPosition, finalHolder.cboxItemShopCarList.isChecked()));
            }
        });

        // The tip row is hidden when the tip is empty and shown with its text otherwise. Both
        // branches set visibility, so a recycled row never keeps the old shop's tip.
        if (TextUtils.isEmpty(bean.getTip())) {
           holder.rlItemShopCarBuymoreLayout.setVisibility(View.GONE);
        } else {
           holder.rlItemShopCarBuymoreLayout.setVisibility(View.VISIBLE);
           holder.tvItemShopCarBuymoreNum.setText(bean.getTip());
        }
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (null == convertView) {
            convertView = mInflater.inflate(R.layout.item_item_list_shop_car_layout, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final GoodBean goodBean = (GoodBean) shopCarList.get(groupPosition).getItemList().get(childPosition);
        // The list price is drawn struck through, next to the discount price below.
        holder.tvItemItemShopCarOldprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // Exactly one of the two blocks is visible. Edit mode shows the quantity controls, and
        // otherwise the name, price and count are shown.
        if (editMode) {
            holder.llItemItemShopCarInfo.setVisibility(View.GONE);
            holder.llItemItemShopCarNum.setVisibility(View.VISIBLE);
        } else {
            holder.llItemItemShopCarInfo.setVisibility(View.VISIBLE);
            holder.llItemItemShopCarNum.setVisibility(View.GONE);
        }

        holder.cboxItemItemShopCar.setChecked(goodBean.isChecked());

        final ViewHolder finalHolder = holder;
        // The current quantity is read from the text field, not the bean, so it reflects the last
        // successful update. For example, text "1" only shows a minimum-one-piece toast and sends
        // nothing, while "3" requests 2.
        holder.btnItemItemShopCarNumSub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int num = Integer.valueOf(finalHolder.editItemItemShopCarNum.getText().toString());
                if (num <= 1) {
                    ToastUtils.show(mContext, "最少为一件哦");
                } else {
                    updateCartNum(num - 1, finalHolder.editItemItemShopCarNum, goodBean);
                }
            }
        });

        // There is no lower check here. The upper bound is the stock test in updateCartNum, so
        // with text "4" and stock 4 no request is sent.
        holder.btnItemItemShopCarNumAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int num = Integer.valueOf(finalHolder.editItemItemShopCarNum.getText().toString());
                updateCartNum(num + 1, finalHolder.editItemItemShopCarNum, goodBean);
            }
        });

        ImageLoader.loadImage(mContext, holder.ivItemItemShopCarImg, goodBean.getAvatar());

       holder.editItemItemShopCarNum.setText(String.valueOf(goodBean.getCount()));
       // The bean is stored on the quantity field so a later server reply can check that this row
       // still shows the same good before writing to it.
       holder.editItemItemShopCarNum.setTag(goodBean);
       holder.tvItemItemShopCarSpec.setText(goodBean.getDesc() + "," + goodBean.getAttrValueName());
       holder.tvItemItemShopCarOldprice.setText("￥" + PriceUtils.formatPrice(goodBean.getPrice()));
       holder.tvItemItemShopCarNewprice.setText("￥" + PriceUtils.formatPrice(goodBean.getDiscountPrice()));
       holder.tvItemItemShopCarNum.setText("X" + goodBean.getCount());
       holder.tvItemItemShopCarGuige.setText("规格：" + goodBean.getDesc() + "," + goodBean.getAttrValueName());
       holder.tvItemItemShopCarName.setText(goodBean.getName());

       // Code 3 carries both positions and the checkbox's new state. The bean's checked flag is
       // only read here, never written.
       holder.cboxItemItemShopCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new ShopCarEven(3, groupPosition, childPosition, finalHolder.cboxItemItemShopCar.isChecked()));
            }
        });

       // Code 5 is posted with the item checkbox's current state. Removing the item is left to
       // whoever handles the event.
       holder.tvItemItemShopCarDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new ShopCarEven(5, groupPosition, childPosition, finalHolder.cboxItemItemShopCar.isChecked()));
            }
        });

       // Code 4 fires for a click anywhere on the row that a child widget does not consume.
       // isChildSelectable returns false, so this listener is how row taps are reported.
       convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new ShopCarEven(4,groupPosition, childPosition, false));
            }
        });
        holder.tvItemItemShopCarGuige.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 6 carries the positions with a fixed false flag.
                EventBus.getDefault().post(new ShopCarEven(6,groupPosition, childPosition, false));
            }
        });
        return convertView;
    }

    /**
     * Sends the new quantity to the server and updates the view and item once it succeeds.
     */
    private void updateCartNum(final int num, final TextView edit, final GoodBean goodBean) {
        // The stock bound is checked before any request. For example, num 6 with stock 5 only
        // shows a toast; num 5 is sent.
        if (num > goodBean.getStock()) {
            ToastUtils.show(mContext, "已经超出库存");
        } else {
            // Token, item id and new quantity are all sent as strings in the request map.
            Map<String, String> map = new HashMap<>();
            map.put("token", UserUtils.getToken(mContext));
            map.put("itemId", String.valueOf(goodBean.getItemId()));
            map.put("num", String.valueOf(num));
            HttpUtils2.request(mContext.getApplicationContext(), "http://app.mall.example:8080/cart/num", map, new HttpCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(int statusCode, NetResultBean resultBean) {
                    // Only errcode 0 counts as success. Any other code shows the server's errmsg,
                    // and the bean and view stay unchanged.
                    if (resultBean.getErrcode() == 0) {
                        // The row may have been recycled for another good while the request was
                        // pending. The text is updated only if the field's tag is still this bean,
                        // compared by reference.
                        if (edit.getTag() == goodBean) {
                            edit.setText(String.valueOf(num));
                        }
                        ToastUtils.show(mContext.getApplicationContext(), "修改成功");
                        // The bean is always updated, so the next bind shows the new count even if
                        // the row was recycled meanwhile.
                        goodBean.setCount(num);
                    } else {
                        ToastUtils.show(mContext, resultBean.getErrmsg());
                    }
                }

                @Override
                public void onFailure() {
                    // A failed request only shows a toast, leaving the old quantity in place.
                    ToastUtils.show(mContext, "服务器偷懒了，请联系客服");
                }
            });
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows are not selectable through the list itself. Their taps go through the row's
        // own click listener instead.
        return false;
    }

    /**
     * Built once per inflated group row and kept as its tag. ButterKnife fills the annotated
     * fields from that row's views.
     */
    static class GroupHolder {
        @Bind(R.id.cbox_item_shop_car_list)
        CheckBox cboxItemShopCarList;
        @Bind(R.id.tv_item_shop_car_name)
        TextView tvItemShopCarName;
        @Bind(R.id.tv_item_shop_car_buymore_num)
        TextView tvItemShopCarBuymoreNum;
        @Bind(R.id.rl_item_shop_car_buymore_layout)
        RelativeLayout rlItemShopCarBuymoreLayout;
        @Bind(R.id.rl_item_shop_car_top)
        RelativeLayout rlItemShopCarTop;

        GroupHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Built once per inflated child row. The quantity buttons and field are plain TextViews, and
     * their click handling is set in getChildView.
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
        @Bind(R.id.tv_item_item_shop_car_del)
        TextView tvItemItemShopCarDel;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}

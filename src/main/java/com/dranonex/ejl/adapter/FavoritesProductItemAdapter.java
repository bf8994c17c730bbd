/*
 * Adapts one group of favorite products for the inner list of a group row, showing image, name,
 * current price and original price, plus a checkbox in edit mode. A change to a checkbox writes
 * the item's checked state and then recounts the group, reporting all-checked or not through
 * FavoritesGroupAdapter.setGroupChecked. The shared touched flag keeps changes made while binding
 * from being reported: it is cleared after each binding and set on a touch. setGroupAdapter and
 * setGroupPosition must be called before a user can toggle an item in edit mode.
 */
package com.dranonex.ejl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dranonex.ejl.R;
import com.dranonex.ejl.bean.FavoritesBean;
import com.dranonex.ejl.utils.ImageLoader;
import com.dranonex.ejl.utils.PriceUtils;

import java.util.List;

/**
 * @description: 收藏商品的子项适配器
 */

public class FavoritesProductItemAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Set by the group adapter right after construction; rows drawn afterwards pick it up.
     */
    private boolean editMode = false;
    /**
     * Required once a checkbox can be toggled, as updateGroupCheck calls it without a null check.
     */
    private FavoritesGroupAdapter groupAdapter;
    private List<FavoritesBean.FavoriteProductItem> items;
    /** 组的编号 */
    private int groupPosition = 0;
    /** 当子项改变时判断是用户改变还是程序改变 */
    private boolean touched = true;

    public FavoritesProductItemAdapter(Context context
            , List<FavoritesBean.FavoriteProductItem> items) {
        this.mContext = context;
        this.items = items;
        this.mInflater = LayoutInflater.from(context);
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_list_favorites_product, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FavoritesBean.FavoriteProductItem item = items.get(position);
        ImageLoader.loadImage(mContext, holder.ivProductImage, item.getAvatar());
        holder.tvName.setText(item.getName());
        // Both prices go through PriceUtils.formatPrice, with the discount price shown as the
        // current price.
        holder.tvPrice.setText("现价：" + PriceUtils.formatPrice(item.getDiscountPrice()));
        holder.tvOldPrice.setText("原价：" + PriceUtils.formatPrice(item.getPrice()));

        if (!editMode) {
            // In normal mode the checkbox is hidden and its listeners from an earlier binding are
            // left in place.
            holder.cboxSelect.setVisibility(View.GONE);
        } else {
            holder.cboxSelect.setVisibility(View.VISIBLE);
            // Detaches the old listener before setting the stored state; touched is cleared next so
            // later callbacks need a fresh touch.
            holder.cboxSelect.setOnCheckedChangeListener(null);
            holder.cboxSelect.setChecked(item.isChecked());
            // 用户点击时touched为true，程序改变值时touched为false
            touched = false;
            holder.cboxSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Only a change that follows a touch writes the item and updates the group;
                    // binding-time changes are dropped.
                    if (touched) {
                        items.get(position).setIsChecked(isChecked);
                        // 检查是否需要更新组的选中状态
                        updateGroupCheck();
                    }
                }
            });
            holder.cboxSelect.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        FavoritesProductItemAdapter.this.touched = true;
                    }
                    // Returning false lets the checkbox still handle the touch and toggle
                    // normally.
                    return false;
                }
            });
        }
        return convertView;
    }

    /** 在用户改变子项选中状态时调用，若子项全部被选中则同时将组的选中状态改变为已选择 */
    private void updateGroupCheck() {
        int chkCnt = 0;
        if (touched) {
            // Clears the flag so the next change needs a new touch before it is reported again.
            touched = false;
            for (FavoritesBean.FavoriteItem item : items) {
                if (item.isChecked()) {
                    chkCnt++;
                }
            }
            // Example: 2 of 3 items checked sends false for this group; checking the third makes 3
            // of 3 and sends true.
            if (chkCnt == items.size()) {
                groupAdapter.setGroupChecked(groupPosition, true);
            } else {
                groupAdapter.setGroupChecked(groupPosition, false);
            }
        }
    }

    public boolean isInEditMode() {
        return editMode;
    }

    public void setEditMode(boolean bl) {
        // Only read in getView, so the list has to redraw for the new mode to show.
        editMode = bl;
    }

    public FavoritesGroupAdapter getGroupAdapter() {
        return groupAdapter;
    }

    public void setGroupAdapter(FavoritesGroupAdapter adapter) {
        groupAdapter = adapter;
    }

    public int getGroupPosition() {
        return groupPosition;
    }

    public void setGroupPosition(int index) {
        groupPosition = index;
    }

    class ViewHolder {
        @Bind(R.id.cbox_favorite_item_select)
        CheckBox cboxSelect;
        @Bind(R.id.iv_favorite_item_img)
        ImageView ivProductImage;
        @Bind(R.id.tv_favorite_item_name)
        TextView tvName;
        @Bind(R.id.tv_favorite_item_price)
        TextView tvPrice;
        @Bind(R.id.tv_favorite_item_oldPrice)
        TextView tvOldPrice;
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}

/*
 * Adapts one group of favorite shops for the inner list of a group row, reusing the product row
 * layout to show image and name, with a checkbox in edit mode. Toggling a checkbox stores the
 * item's checked state and recounts the group, reporting the result through
 * FavoritesGroupAdapter.setGroupChecked. Unlike the product adapter there is no touch flag, so
 * every change reaching the listener is reported, while binding avoids this by detaching the
 * listener before it sets the stored state. The group adapter sets the edit mode, itself and the
 * group position right after construction.
 */
package com.dranonex.ejl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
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

import java.util.List;

/**
 * @description: 收藏店铺的子项适配器
 */

public class FavoritesShopItemAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private boolean editMode = false;
    private FavoritesGroupAdapter groupAdapter;
    private List<FavoritesBean.FavoriteShopItem> items;
    /** 组的编号 */
    private int groupPosition = 0;

    public FavoritesShopItemAdapter(Context context
            , List<FavoritesBean.FavoriteShopItem> items) {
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
            // Inflates the product row layout; its ids match the bindings of this ViewHolder.
            convertView = mInflater.inflate(R.layout.item_list_favorites_product, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FavoritesBean.FavoriteShopItem item = items.get(position);
        ImageLoader.loadImage(mContext, holder.ivProductImage, item.getAvatar());
        holder.tvName.setText(item.getName());
        holder.tvPrice.setText("" + item.getName());
        holder.tvOldPrice.setText("" + item.getName());

        if (!editMode) {
            holder.cboxSelect.setVisibility(View.GONE);
        } else {
            holder.cboxSelect.setVisibility(View.VISIBLE);
            // Detached first so setChecked below cannot reach a listener left from the row's
            // previous binding, which holds an older position.
            holder.cboxSelect.setOnCheckedChangeListener(null);
            holder.cboxSelect.setChecked(item.isChecked());
            // Attached after the stored state is set, so it fires only on later changes, mainly
            // the user's taps.
            holder.cboxSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // position is the one captured at binding, so the write lands on the item this
                    // row shows.
                    items.get(position).setIsChecked(isChecked);
                    // 检查是否需要更新组的选中状态
                    updateGroupCheck();
                }
            });
        }
        return convertView;
    }

    /** 在用户改变子项选中状态时调用，若子项全部被选中则同时将组的选中状态改变为已选择 */
    private void updateGroupCheck() {
        // Recounts the whole group on every change rather than tracking a running total.
        int ckdCount = 0;
        for (FavoritesBean.FavoriteItem item : items) {
            if (item.isChecked()) {
                ckdCount++;
            }
        }
        // Anything short of full selection sends false. For example, 1 of 3 checked and
        // 0 of 3 send false, and 3 of 3 sends true.
        if (ckdCount < items.size()) {
            groupAdapter.setGroupChecked(groupPosition, false);
        } else if (ckdCount == items.size()) {
            groupAdapter.setGroupChecked(groupPosition, true);
        }
    }

    public boolean isInEditMode() {
        return editMode;
    }

    /**
     * Only read in getView, so the list has to redraw for the new mode to show.
     */
    public void setEditMode(boolean bl) {
        editMode = bl;
    }

    public FavoritesGroupAdapter getGroupAdapter() {
        return groupAdapter;
    }

    /**
     * Must be set before a checkbox can change, as updateGroupCheck calls it without a null check.
     */
    public void setGroupAdapter(FavoritesGroupAdapter adapter) {
        groupAdapter = adapter;
    }

    public int getGroupPosition() {
        return groupPosition;
    }

    /**
     * The position sent with each group check result; the group adapter passes its row position
     * here.
     */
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

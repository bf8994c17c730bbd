/*
 * Adapts the outer favorites list, where each row is one group of favorite products or shops drawn
 * with an optional title, a select-all checkbox and an inner list. For every row it builds a fresh
 * product or shop child adapter, chosen by the class of the group's first item, and hands it the
 * edit mode, this adapter and the row position. Selection flows both ways through
 * MyFavoritesAty.onItemChecked: a touched select-all box marks every item of its group, and child
 * adapters report through setGroupChecked. The userTouched flag separates checkbox changes that
 * follow a touch from changes made while rows are being bound.
 */
package com.dranonex.ejl.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dranonex.ejl.R;
import com.dranonex.ejl.bean.FavoritesBean;
import com.dranonex.ejl.ui.MyFavoritesAty;
import com.dranonex.ejl.ui.ProductDetailAty;
import com.dranonex.ejl.widget.ListViewForScrollView;

import java.util.List;

/**
 * @description: 收藏商品、店铺的组适配器
 */

public class FavoritesGroupAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    /** 持有这个对象是为了使用 MyFavoritesAty 中的回调函数 */
    private MyFavoritesAty activity;
    /**
     * Read on every getView and copied into each new child adapter, so a change only shows in rows
     * drawn after it.
     */
    private boolean editMode;
    /**
     * Each inner list is one group; its kind is judged only by the exact class of its first
     * element.
     */
    private List<List<? extends FavoritesBean.FavoriteItem>> groups;
    /**
     * Set on ACTION_DOWN of a select-all box and cleared during binding and by applyGroupChecked,
     * so only changes that follow a touch are applied to the group.
     */
    private boolean userTouched = false;

    public FavoritesGroupAdapter(Context context
            , List<List<? extends FavoritesBean.FavoriteItem>> groups) {
        this.mContext = context;
        this.groups = groups;
        this.mInflater = LayoutInflater.from(context);
        // The constructor requires the context to be a MyFavoritesAty; any other context fails
        // this cast.
        this.activity = (MyFavoritesAty) context;
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Mutates the shared list in place; the caller has to call notifyDataSetChanged for the list
     * to redraw.
     */
    public void clearGroups() {
        groups.clear();
    }

    /**
     * Appends the given groups unchecked, as the parameter is a raw List; each element must be a
     * list of favorite items for getView's casts to hold.
     */
    public void addGroups(List groups) {
        this.groups.addAll(groups);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Stays null for an empty group, so setAdapter below clears any inner list left on a
        // recycled row.
        BaseAdapter adapter = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_list_favorites_group, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled row keeps the listeners from its last binding; they are replaced below
            // only in edit mode.
            holder = (ViewHolder) convertView.getTag();
        }
        // 只有一个组的话就不许要"商品"、"店铺"标题了
        List<? extends FavoritesBean.FavoriteItem> group = groups.get(position);

        // 设置标题和编辑模式下全选复选框
        if (groups.size() > 1 && group.size() > 0) {
            if (((FavoritesBean.FavoriteItem)group.get(0)).getClass()
                    == FavoritesBean.FavoriteProductItem.class) {
                holder.rlTitle.setVisibility(View.VISIBLE);
                holder.tvTitle.setText("商品:");
            } else if (((FavoritesBean.FavoriteItem)group.get(0)).getClass()
                    == FavoritesBean.FavoriteShopItem.class) {
                holder.rlTitle.setVisibility(View.VISIBLE);
                holder.tvTitle.setText("店铺:");
            }

            if (editMode) {
                // 根据“是否全选”初始化全选复选框
                holder.cboxSelectAll.setVisibility(View.VISIBLE);
                // Cleared before setChecked so that the change made here, which still reaches the
                // listener left from the row's last binding, does not apply to any group.
                userTouched = false;
                if (isAllChecked(group)) {
                    holder.cboxSelectAll.setChecked(true);
                } else {
                    holder.cboxSelectAll.setChecked(false);
                }
                // Captures this row's position; applyGroupChecked ignores the call unless a touch
                // preceded it.
                holder.cboxSelectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        applyGroupChecked(position, isChecked);
                    }
                });
                holder.cboxSelectAll.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Returning false lets the checkbox still handle the touch and toggle,
                        // which then fires the change listener with userTouched true.
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            FavoritesGroupAdapter.this.userTouched = true;
                        }
                        return false;
                    }
                });
            } else {
                holder.cboxSelectAll.setVisibility(View.GONE);
            }
        } else {
            holder.rlTitle.setVisibility(View.GONE);
        }

        if (group.size() > 0) {
            // 创建与组中子项对应的适配器
            if (group.get(0).getClass() == FavoritesBean.FavoriteProductItem.class) {
                List<FavoritesBean.FavoriteProductItem> products =
                        (List<FavoritesBean.FavoriteProductItem>) group;
                adapter = new FavoritesProductItemAdapter(mContext, products);
                ((FavoritesProductItemAdapter)adapter).setEditMode(editMode);
                ((FavoritesProductItemAdapter)adapter).setGroupAdapter(this);
                ((FavoritesProductItemAdapter)adapter).setGroupPosition(position);
            } else if (group.get(0).getClass() == FavoritesBean.FavoriteShopItem.class) {
                List<FavoritesBean.FavoriteShopItem> shops =
                        (List<FavoritesBean.FavoriteShopItem>) group;
                adapter = new FavoritesShopItemAdapter(mContext, shops);
                ((FavoritesShopItemAdapter)adapter).setEditMode(editMode);
                ((FavoritesShopItemAdapter)adapter).setGroupAdapter(this);
                ((FavoritesShopItemAdapter)adapter).setGroupPosition(position);
            }
        }
        holder.lvListView.setAdapter(adapter);
        holder.lvListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Asks the inner list's adapter for the item; shop items and any other type open
                // nothing.
                if (!(((ListView) parent).getAdapter().getItem(position)
                        instanceof FavoritesBean.FavoriteProductItem)) {
                    return;
                }
                // Opens the product detail screen with the item's product and shop ids and
                // isFlagShop set to false.
                Intent intent = new Intent();
                intent.setClass(mContext, ProductDetailAty.class);
                intent.putExtra("productId",
                        ((FavoritesBean.FavoriteProductItem)((ListView) parent).getAdapter()
                                .getItem(position)).getProductId());
                intent.putExtra("shopId",
                        ((FavoritesBean.FavoriteProductItem)((ListView) parent).getAdapter()
                                .getItem(position)).getShopId());
                intent.putExtra("isFlagShop", false);
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    /** 判断是否全选（所有项都已被选中） */
    private boolean isAllChecked(List<? extends FavoritesBean.FavoriteItem> group) {
        // An empty group counts as all checked, since the loop never runs; e.g. items checked,
        // checked, unchecked give false at the third.
        boolean isAllChkd = true;
        for (FavoritesBean.FavoriteItem item : group) {
            if (!item.isChecked()) {
                isAllChkd = false;
                break;
            }
        }
        return isAllChkd;
    }

    /** 应用组中所有项的选择状态 */
    private void applyGroupChecked(int index, boolean chkd) {
        // Consumes the touch flag so one tap applies once; every item in the group takes the new
        // state before the activity is told.
        if (userTouched) {
            userTouched = false;
            for (FavoritesBean.FavoriteItem item : groups.get(index)) {
                item.setIsChecked(chkd);
            }
            activity.onItemChecked(index, chkd);
        }
    }

    /** 判断当前是否处于编辑模式 */
    public boolean isInEditMode() {
        return editMode;
    }

    /**
     * @function: 设置是否处于编辑模式
     * @param: bl 是否处于编辑模式
     */
    public void setEditMode(boolean bl) {
        editMode = bl;
    }

    /**
     * Passes a child adapter's group result straight to the activity, leaving the items and
     * userTouched untouched.
     */
    public void setGroupChecked(int index, boolean chkd) {
        activity.onItemChecked(index, chkd);
    }

    class ViewHolder {
        @Bind(R.id.rl_favorite_group_title)
        RelativeLayout rlTitle; // 包含全选复选框和标题
        @Bind(R.id.cbox_favorite_group_select)
        CheckBox cboxSelectAll; // 全选复选框
        @Bind(R.id.tv_favorite_group_title)
        TextView tvTitle; // 标题（"商品"/"店铺"）
        @Bind(R.id.lv_favorite_group_listView)
        ListViewForScrollView lvListView; // 组
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}

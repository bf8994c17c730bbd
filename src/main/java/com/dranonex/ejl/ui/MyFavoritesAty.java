/*
 * Shows the user's favorite products in a list and lets them select and remove them. initViews
 * attaches the adapter to favoriteGroups and calls loadFavorites. Without a token, loadFavorites
 * sends the user to LoginAty for a result; otherwise it fetches the data and fills favoriteGroups
 * with at most one group, the product favorites. The edit toggle shows the bottom bar that holds
 * the check-all box and remove button. removeSelected gathers the product ids of checked items and
 * sends one delete request per id, and checkDeleteComplete reloads the list once every started
 * request has reported back. Selection is kept both in each item's checked flag and in
 * checkedStates.
 */
package com.dranonex.ejl.ui;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.dranonex.ejl.R;
import com.dranonex.ejl.adapter.FavoritesGroupAdapter;
import com.dranonex.ejl.base.BaseActivity;
import com.dranonex.ejl.bean.FavoritesBean;
import com.dranonex.ejl.bean.NetResultBean;
import com.dranonex.ejl.callback.HttpCallback;
import com.dranonex.ejl.utils.HttpUtils2;
import com.dranonex.ejl.utils.UserUtils;
import com.dranonex.ejl.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能：我的收藏夹界面
 */
public class MyFavoritesAty extends BaseActivity {
    /**
     * Drives the bottom bar's visibility and the adapter's edit mode; only the edit text view
     * toggles it.
     */
    private boolean editMode = false;
    private Button removeButton;
    /**
     * The adapter gets this same list instance in initViews. It is therefore cleared and refilled
     * in place; assigning a new list would leave the adapter showing the old one.
     */
    private List<List<? extends FavoritesBean.FavoriteItem>> favoriteGroups;
    private FavoritesGroupAdapter favoritesAdapter;
    /**
     * Holds one flag per group in favoriteGroups. It is allocated only when a load returns a
     * non-empty product list, so it stays null until then.
     */
    private boolean[] checkedStates;
    private CheckBox checkAllBox;
    private boolean selectAllEnabled = true;
    private int requestType;

    @Bind(R.id.iv_my_favorites_back)
    ImageView ivMyFavoritesBack;
    @Bind(R.id.toolbar_my_favorites)
    Toolbar toolbarMyFavorites;
    @Bind(R.id.lv_my_favorites_list)
    ListView lvMyFavoritesListView;
    @Bind(R.id.tv_my_favorites_edit)
    TextView tvMyFavoritesEdit;
    @Bind(R.id.ll_my_favorites_bottom)
    LinearLayout llMyFavoritesBottom;
    @Bind(R.id.tv_empty)
    TextView tvEmptyView;


    @Override
    public int getLayoutId() {
        return R.layout.activity_my_favorites;
    }

    @Override
    public void initViews() {

        // These two views are looked up by hand rather than bound, and bindListeners needs them
        // already set.
        checkAllBox = (CheckBox) findViewById(R.id.cbox_my_favorites_check_all);
        removeButton = (Button) findViewById(R.id.btn_my_favorites_remove);
        favoriteGroups = new ArrayList<>();
        favoritesAdapter = new FavoritesGroupAdapter(mContext, favoriteGroups);
        lvMyFavoritesListView.setAdapter(favoritesAdapter);
        // tvEmptyView shows whenever favoriteGroups is empty, including before the first load
        // finishes.
        lvMyFavoritesListView.setEmptyView(tvEmptyView);
        // editMode is still false here, so the bottom bar starts hidden.
        updateBottomBar();
        bindListeners();

        loadFavorites(2);
    }

    private void updateBottomBar() {
        if (editMode) {
            llMyFavoritesBottom.setVisibility(View.VISIBLE);
        } else {
            llMyFavoritesBottom.setVisibility(View.GONE);
        }
    }

    private void bindListeners() {
        ivMyFavoritesBack.setOnClickListener(this);
        tvMyFavoritesEdit.setOnClickListener(this);
        removeButton.setOnClickListener(this);
        checkAllBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time onClick runs, isChecked already holds the box's new state, so that
                // state is what gets applied to every item.
                boolean b = checkAllBox.isChecked();
                setAllChecked(b);
            }
        });
    }

    /**
     * Sets the flag on every item in every group and redraws the list. It then copies the same
     * value into checkedStates, so later onItemChecked comparisons start from it.
     */
    private void setAllChecked(boolean b) {
        for (List<? extends FavoritesBean.FavoriteItem> list : favoriteGroups) {
            for (FavoritesBean.FavoriteItem item : list) {
                item.setIsChecked(b);
            }
        }
        favoritesAdapter.notifyDataSetChanged();
        Arrays.fill(checkedStates, b);
    }

    /**
     * 列表项的选取变化监听器
     *
     * @param position  变化的ITEM的位置
     * @param isChecked ITEM状态
     */
    public void onItemChecked(int position, boolean isChecked) {
        // Acts only when the state actually changes, so a repeated callback with the same value
        // does nothing. After the new state is stored, the check-all box is checked only if every
        // entry is true; for example, states {true, false} leave it unchecked.
        if (checkedStates[position] != isChecked) {
            checkedStates[position] = isChecked;
            boolean isAllChecked = true;
            for (boolean b : checkedStates) {
                if (!b) {
                    isAllChecked = false;
                }
            }
            if (isAllChecked) {
                this.checkAllBox.setChecked(true);
            } else {
                this.checkAllBox.setChecked(false);
            }
            this.selectAllEnabled = false;
            favoritesAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Request code for the LoginAty launch in loadFavorites; onActivityResult matches on it.
     */
    public static final int REQUEST_LOGIN = 111;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the login request is handled here. A result code of 10002 reloads the list, and any
        // other result closes this screen, so backing out of login also leaves favorites.
        if (requestCode == REQUEST_LOGIN) {
            if (resultCode == 10002) {
                loadFavorites(2);
            } else {
                finish();
            }
        }
    }

    /**
     * 加载收藏夹数据
     */
    private void loadFavorites(final int type) {
        Map<String, String> map = new HashMap<>();
        // Without a token no request is sent. LoginAty is started for a result, and
        // onActivityResult decides whether to retry.
        if (TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            ToastUtils.show(mContext, "请登录");
            Intent intent = new Intent(mContext, LoginAty.class);
            startActivityForResult(intent, REQUEST_LOGIN);
        } else {
            map.put("token", UserUtils.getToken(mContext));
            // page is always sent as 0, so only the first page is requested.
            map.put("page", 0 + "");
            map.put("type", type + "");

            HttpUtils2.request(mContext, "http://app.mall.example:8080/user/favorite_list", map, new HttpCallback() {
                @Override
                public void onStart() {
                    showProgressDialog("正在请求收藏夹数据");
                }

                @Override
                public void onSuccess(int statusCode, NetResultBean resultBean) {
                    if (resultBean.getErrcode() == 0) {
                        Gson gson = new Gson();
                        FavoritesBean bean = gson.fromJson(resultBean.getData(),
                                new TypeToken<FavoritesBean>() {}.getType());
                        // The list is cleared before adding, so a reload replaces the entries
                        // instead of appending to them. If the product list is empty,
                        // favoriteGroups stays empty and the empty view shows. With one group
                        // added, checkedStates gets length 1.
                        favoriteGroups.clear();
                        if (bean.getProductFavorites().size() != 0) {
                            favoriteGroups.add(bean.getProductFavorites());
                            checkedStates = new boolean[favoriteGroups.size()];
                        }
                        favoritesAdapter.notifyDataSetChanged();
                    } else if (resultBean.getErrcode() == 10014) {
                        startActivity(new Intent(mContext, LoginAty.class));
                        finish();
                    } else {
                        ToastUtils.show(mContext, resultBean.getErrmsg());
                    }
                    dismissProgressDialog();
                }

                @Override
                public void onFailure() {
                    dismissProgressDialog();
                    ToastUtils.show(mContext, "服务器偷懒了，请联系客服");
                }
            });
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_my_favorites_back:
                finish();
                break;
            case R.id.tv_my_favorites_edit:
                // Editing is refused while nothing is loaded, so the bottom bar never appears over
                // an empty list.
                if (favoriteGroups == null || favoriteGroups.isEmpty()) {
                    ToastUtils.show(mContext, "没有可编辑的内容!");
                    break;
                }
                // The label is chosen from the mode before it flips: entering edit mode shows
                // "取消", and leaving it shows "编辑".
                if (!editMode) {
                    tvMyFavoritesEdit.setText("取消");
                } else {
                    tvMyFavoritesEdit.setText("编辑");
                }
                editMode = !editMode;
                updateBottomBar();

                // The adapter receives the new mode and is redrawn, so the rows follow the same
                // state as the bottom bar.
                favoritesAdapter.setEditMode(editMode);
                favoritesAdapter.notifyDataSetChanged();
                break;
            case R.id.btn_my_favorites_remove:
                removeSelected();
                break;
        }
    }

    /**
     * 移除选中的收藏项目
     */
    private void removeSelected() {
        // Needs a token. Without one, LoginAty is opened (not for a result) and no delete is sent.
        if (TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            ToastUtils.show(mContext, "请登录");
            startActivity(new Intent(mContext, LoginAty.class));
            return;
        }
        showProgressDialog("正在处理");
        final List<Long> listsDel = new ArrayList<>();
        // Only the first group is scanned. Each checked item is cast to FavoriteProductItem to
        // read its product id, so that group must contain product items.
        if (!favoriteGroups.isEmpty()) {
            for (FavoritesBean.FavoriteItem item : favoriteGroups.get(0)) {
                if (item.isChecked()) {
                    listsDel.add(((FavoritesBean.FavoriteProductItem) item).getProductId());
                }
            }
        }
        // Holds one bit per pending delete; each request's callback sets its own bit whatever the
        // outcome.
        final BitSet completedBitSet = new BitSet(listsDel.size());
        completedBitSet.set(0, false);
        completedBitSet.set(0, false);

        // All requests start at once and may answer in any order. Completion is therefore tracked
        // per index rather than by a counter.
        for (int i = 0; i < listsDel.size(); i++) {
            deleteFavorite(listsDel, i, completedBitSet);
        }
        // With nothing checked no callback ever runs, so the progress dialog shown above is
        // dismissed here.
        if(listsDel.size()==0){
            dismissProgressDialog();
        }
    }

    /**
     * 删除指定的收藏
     * @param listsDel       待删除的收藏ID列表
     * @param pos            本次删除的ID在列表中的位置
     * @param completeBitSet 已完成的删除请求
     */
    private void deleteFavorite(final List<Long> listsDel, final int pos, final BitSet completeBitSet) {
        // Sends a single delete for listsDel.get(pos), passing the product id as favoriteId. If
        // the token is missing at this point, no request is sent and the bit for pos stays clear.
        Map<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            ToastUtils.show(mContext, "请登录");
            startActivity(new Intent(mContext, LoginAty.class));
        } else {
            map.put("token", UserUtils.getToken(mContext));
            map.put("favoriteId", listsDel.get(pos) + "");
            map.put("type", 2 + "");

            HttpUtils2.request(mContext, "http://app.mall.example:8080/user/favorite_del", map, new HttpCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(int statusCode, NetResultBean resultBean) {
                    // A server error code is shown to the user but still marks this index done, so
                    // one failed delete does not hold up the reload.
                    if (resultBean.getErrcode() != 0) {
                        ToastUtils.show(mContext, resultBean.getErrmsg());
                    }
                    completeBitSet.set(pos);
                    checkDeleteComplete(completeBitSet,listsDel.size());

                }

                @Override
                public void onFailure() {
                    completeBitSet.set(pos);
                    ToastUtils.show(mContext, "服务器偷懒了，请联系客服");
                    checkDeleteComplete(completeBitSet, listsDel.size());
                }
            });
        }
    }

    /**
     * 检测删除请求是否全部完成
     * @param completeBitSet 已完成的删除请求
     * @param size           删除请求总数
     */
    private void checkDeleteComplete(BitSet completeBitSet, int size) {
        // Scans bits 0 to size-1. For example, with size 3 and only bits 0 and 2 set, it returns
        // without acting; the call from the last of the three callbacks then finds all bits set
        // and triggers the reload.
        boolean isAllComplete = true;
        for (int i = 0; i < size; i++) {
            if (!completeBitSet.get(i)) {
                isAllComplete = false;break;
            }
        }
        if (isAllComplete) {
            dismissProgressDialog();
            // The list is cleared before reloading, so no stale entries remain if the new load
            // returns nothing. Check-all is also reset for the new selection.
            favoriteGroups.clear();
            loadFavorites(2);
            checkAllBox.setChecked(false);
        }
    }
}

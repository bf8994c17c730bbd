/*
 * Search screen that hosts GoodsSearchFrag inside its content frame and closes on the back icon.
 * initViews3 wires the click listener and puts the fragment in place. onClick handles only the
 * back icon.
 */
package com.dranonex.ejl.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Bind;

import com.dranonex.ejl.R;
import com.dranonex.ejl.base.BaseActivity;
import com.dranonex.ejl.ui.frag.GoodsSearchFrag;

public class SearchAty extends BaseActivity {
    @Bind(R.id.iv_shop_search_back)
    ImageView ivShopSearchBack;
    @Bind(R.id.fl_shop_search_content)
    FrameLayout flShopSearchContent;

    @Override
    public int getLayoutId() {
        return R.layout.shop_activity_search_layout;
    }

    @Override
    public void initViews3() {
        ivShopSearchBack.setOnClickListener(this);
        // replace swaps in a fresh GoodsSearchFrag each time this runs. commitAllowingStateLoss
        // lets the commit go through even after state is saved, but such a transaction can be lost
        // on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_shop_search_content, new GoodsSearchFrag()).commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_shop_search_back:
                finish();
                break;
            default:
                break;
        }
    }
}

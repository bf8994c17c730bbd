/*
 * Binds each store of a flagship zone into a row built by BaseRecyclerAdapter: its picture, a
 * commission range from min to max, and the number of items on sale.
 */
package com.dranonex.ejl.adapter;

import android.widget.ImageView;

import com.dranonex.ejl.R;
import com.dranonex.ejl.base.BaseRecyclerAdapter;
import com.dranonex.ejl.base.ViewHolderHelper;
import com.dranonex.ejl.bean.FlagShopListBean;
import com.dranonex.ejl.utils.ImageLoader;
import com.dranonex.ejl.utils.PriceUtils;

import java.util.List;

/**
 * The stores of a flagship zone: picture, commission range and number of products on sale.
 */
public class ShopListAdapter extends BaseRecyclerAdapter<FlagShopListBean> {

    public ShopListAdapter(List<FlagShopListBean> data) {
        super(R.layout.item_list_flag_shop_layout, data);
    }

    @Override
    protected void bindItem(ViewHolderHelper helper, FlagShopListBean item) {
        ImageView pic = helper.getView(R.id.iv_item_flag_shop_pic);
        ImageLoader.loadImage(pic.getContext(), pic, item.getPicture());
        // Both ends are formatted by PriceUtils; the range is shown as given, without checking
        // that min is not above max.
        helper.setText(R.id.tv_item_flag_shop_commission, "佣金 ￥" + PriceUtils.formatPrice(item.getMinCommission())
                + " - ￥" + PriceUtils.formatPrice(item.getMaxCommission()));
        // The count is shown as a plain number between fixed words.
        helper.setText(R.id.tv_item_flag_shop_selling, "在售 " + item.getSelling() + " 件");
    }
}

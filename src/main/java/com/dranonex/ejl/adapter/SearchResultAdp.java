/*
 * Binds ProductInfo items into search-result rows that show an image, title, price, optional
 * stock, commission and a source label. onCreateHolder picks one of two row layouts from tabType
 * and wraps it in a ViewHolder whose views ButterKnife fills. onBindHolder then fills that holder
 * from the item at the given position in getData().
 */
package com.dranonex.ejl.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dranonex.ejl.R;
import com.dranonex.ejl.base.BaseViewHolder;
import com.dranonex.ejl.base.DataAdapter;
import com.dranonex.ejl.bean.ProductInfo;
import com.dranonex.ejl.utils.ImageLoader;
import com.dranonex.ejl.utils.PriceUtils;
import com.flyco.roundview.RoundTextView;

import java.util.List;

public class SearchResultAdp extends DataAdapter<ProductInfo> {
    private int tabType;
    private boolean hideStock;

    /**
     * Only onCreateHolder reads tabType, so a change affects only holders created after it; rows
     * that already exist keep their layout.
     */
    public void setTabType(int type) {
        tabType = type;
    }

    /**
     * hideStock is optional. new SearchResultAdp(ctx, data, 1) leaves it false, so stock is shown,
     * while passing true hides it. Values after the first are ignored, and an explicit null array
     * also leaves it false.
     */
    public SearchResultAdp(Context context, List<ProductInfo> data, int type, boolean... hideStock) {
        super(context, data);
        tabType = type;
        if (hideStock != null && hideStock.length != 0) {
            this.hideStock = hideStock[0];
        }
    }

    @Override
    protected void onBindHolder(BaseViewHolder baseHolder, int position) {
        ViewHolder holder = (ViewHolder) baseHolder;
        ProductInfo productInfo = getData().get(position);
        ImageLoader.loadImage(mContext, holder.ivItemListSearchResultPic, productInfo.getImgUrl());
        holder.tvItemListSearchResultName.setText(productInfo.getTitle());
        // A nonzero discount price wins over the list price. With a discount of 0 and a price p,
        // the row shows ￥ followed by the formatted p.
        if (productInfo.getDiscountPrice() != 0) {
            holder.tvItemListSearchResultPrice.setText(
                    "￥" + PriceUtils.formatPrice(productInfo.getDiscountPrice())
            );
        } else {
            holder.tvItemListSearchResultPrice.setText(
                    "￥" + PriceUtils.formatPrice(productInfo.getPrice())
            );
        }
        // hideStock is fixed at construction, so every row of one adapter takes the same branch.
        if (!hideStock) {
            holder.tvItemListSearchResultStock.setVisibility(View.VISIBLE);
            holder.tvItemListSearchResultStock.setText(
                    "库存：" + productInfo.getStockNum()
            );
        } else {
            holder.tvItemListSearchResultStock.setVisibility(View.GONE);
        }
        holder.tvItemListSearchResultCommission.setText(
                "佣金：" + PriceUtils.formatPrice(productInfo.getCommision()));
        // Jurisdiction 1 is labelled 自营商品 (self-operated) and 2 is labelled 个人集市 (personal
        // market). Every other value, including 0, falls through to 品牌分销 (brand distribution).
        if (productInfo.getJurisdiction() == 1) {
            holder.tvItemListSearchResultType.setText("自营商品");
        } else if (productInfo.getJurisdiction() == 2) {
            holder.tvItemListSearchResultType.setText("个人集市");
        } else {
            holder.tvItemListSearchResultType.setText("品牌分销");
        }
    }

    @Override
    protected BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // tabType 1 selects item_list_search_result_layout and any other value selects the _2
        // layout. Both layouts must contain all seven ids the holder binds, since each lookup is
        // required.
        if (tabType == 1) {
            return new ViewHolder(mInflater.inflate(R.layout.item_list_search_result_layout, parent, false));
        } else {
            return new ViewHolder(mInflater.inflate(R.layout.item_list_search_result_layout_2, parent, false));
        }
    }

    static class ViewHolder extends BaseViewHolder {
        @Bind(R.id.iv_item_list_search_result_pic)
        ImageView ivItemListSearchResultPic;
        @Bind(R.id.tv_item_list_search_result_name)
        TextView tvItemListSearchResultName;
        @Bind(R.id.tv_item_list_search_result_price)
        TextView tvItemListSearchResultPrice;
        @Bind(R.id.tv_item_list_search_result_commission)
        TextView tvItemListSearchResultCommission;
        @Bind(R.id.tv_item_list_search_result_stock)
        TextView tvItemListSearchResultStock;
        @Bind(R.id.tv_item_list_search_result_freeshop)
        ImageView tvItemListSearchResultFreeshop;
        @Bind(R.id.tv_item_list_search_result_type)
        RoundTextView tvItemListSearchResultType;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}

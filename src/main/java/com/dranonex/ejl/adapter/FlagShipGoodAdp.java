/*
 * Lists a flagship shop's product briefs with an image, name, commission and price, and handles
 * the share button on each row. getView reuses the ViewHolder kept in a recycled view's tag and
 * fills it from the bean at that position. Commission and price both pass through
 * PriceUtils.formatPrice with a text prefix. Each bind installs a new click listener that captures
 * that row's bean. A tap with no stored user name shows a toast and starts LoginAty. Otherwise the
 * tap posts a GoodClickEven carrying 2 and the product id to the default EventBus, where a
 * subscriber acts on it.
 */
package com.dranonex.ejl.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dranonex.ejl.R;
import com.dranonex.ejl.bean.FlagshopBean;
import com.dranonex.ejl.bean.GoodClickEven;
import com.dranonex.ejl.ui.LoginAty;
import com.dranonex.ejl.utils.ImageLoader;
import com.dranonex.ejl.utils.PriceUtils;
import com.dranonex.ejl.utils.ToastUtils;
import com.dranonex.ejl.utils.UserUtils;
import com.flyco.roundview.RoundRelativeLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 旗舰店adapter
 */

public class FlagShipGoodAdp extends BaseAdapter {

    /**
     * Typed as ProductBriefBean, so getView needs no cast. No inflater is cached; one is fetched
     * from the context whenever a row is inflated.
     */
    List<FlagshopBean.ProductBriefBean> items;
    Context context;

    public FlagShipGoodAdp(Context context,List<FlagshopBean.ProductBriefBean> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder h;
        if(view==null){
            view = LayoutInflater.from(context).inflate(R.layout.item_flagship_shoplist_layout,null);
            h = new ViewHolder(view);
            view.setTag(h);
        }else {
            h = (ViewHolder) view.getTag();
        }
        // Declared final so the anonymous listener below can capture it.
        final FlagshopBean.ProductBriefBean bean = items.get(i);
        ImageLoader.loadImage(context, h.ivItemFlagshipShoplistImg, bean.getProductPic());
        h.tvItemFlagshipShoplistName.setText(bean.getProductName());
        h.tvItemFlagshipShoplistCommission.setText("佣金："+ PriceUtils.formatPrice(bean.getCommission()));
        h.tvItemFlagshipShoplistPrice.setText("￥"+ PriceUtils.formatPrice(bean.getPrice()));
        // The listener is replaced on every bind. Otherwise a recycled row's button would still
        // act on the product it showed before.
        h.ivItemFlagshipShoplistGoShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // TextUtils.isEmpty treats both null and an empty name as not logged in.
                if(TextUtils.isEmpty(UserUtils.getUserName(context))){
                    ToastUtils.showToast(context,"请登录");
                    context.startActivity(new Intent(context, LoginAty.class));
                }else {
                    EventBus.getDefault().post(new GoodClickEven(2, bean.getProductId()));
                }
            }
        });

        return view;
    }

    /**
     * The static nested holder keeps no reference to the adapter.
     */
    static class ViewHolder {
        @Bind(R.id.iv_item_flagship_shoplist_img)
        ImageView ivItemFlagshipShoplistImg;
        @Bind(R.id.tv_item_flagship_shoplist_name)
        TextView tvItemFlagshipShoplistName;
        @Bind(R.id.tv_item_flagship_shoplist_commission)
        TextView tvItemFlagshipShoplistCommission;
        @Bind(R.id.tv_item_flagship_shoplist_price)
        TextView tvItemFlagshipShoplistPrice;
        @Bind(R.id.iv_item_flagship_shoplist_go_share)
        RoundRelativeLayout ivItemFlagshipShoplistGoShare;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}

/*
 * Lists branch shops, one row each, with a circular avatar, owner name, phone number, and direct
 * distributor and dealer counts. Each row also has a phone icon that dials the shop. A new row
 * inflates the layout and caches its views in a holder saved as the tag, while a reused row takes
 * the holder back from the tag. Each getView call then rebinds every shown value and replaces the
 * icon's click listener.
 */
package com.dranonex.ejl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranonex.ejl.R;
import com.dranonex.ejl.bean.BranchShops;
import com.dranonex.ejl.utils.DialUtils;
import com.dranonex.ejl.utils.ImageLoader;
import com.dranonex.ejl.utils.TextViewUtils;

import java.util.List;

public class BranchShopAdapter extends BaseAdapter {

    private LayoutInflater mInflater = null;

    private Context mContext;

    private List<BranchShops> items;

    public BranchShopAdapter(Context context, List<BranchShops> items) {
        this.mInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.items = items;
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
    public View getView(int position, View convertView, ViewGroup parent) {

        // The holder is a local per call, so each row works only with the views cached for it.
        BranchShopViewHolder holder;
        if (convertView == null) {
            holder = new BranchShopViewHolder();
            convertView = mInflater.inflate(R.layout.item_item_list_branch_shop_layout,
                    null);
            holder.avatarImage = (ImageView) convertView.findViewById(R.id.iv_item_item_shop_car_img);
            holder.phoneIcon = (ImageView) convertView.findViewById(R.id.iv_item_item_shop_car_phone);
            holder.nameText = (TextView) convertView.findViewById(R.id.iv_item_item_shop_car_name);
            holder.phoneText = (TextView) convertView.findViewById(R.id.tv_item_item_shop_car_phone);
            holder.directDistributorNum = (TextView) convertView.findViewById(R.id.iv_item_item_direct_shop_distributor_num);
            holder.directDealerNum = (TextView) convertView.findViewById(R.id.iv_item_item_direct_shop_dealer_num);
            holder.indirectDistributorNum = (TextView) convertView.findViewById(R.id.iv_item_item_indirect_shop_distributor_num);
            holder.indirectDealerNum = (TextView) convertView.findViewById(R.id.iv_item_item_indirect_shop_dealer_num);
            convertView.setTag(holder);
        } else {
            holder = (BranchShopViewHolder) convertView.getTag();
        }

        // getItem returns Object, hence the cast. The item must not be null, since every line
        // below calls its getters.
        final BranchShops gCars = (BranchShops) getItem(position);

        ImageLoader.loadCircleImage(mContext, holder.avatarImage, gCars.getAvatar());
        TextViewUtils.setTextWithHint(holder.nameText, gCars.getOwerName(), "");
        holder.phoneText.setText(gCars.getPhone());
        // getDirect() must be non-null for every shop, or binding the row throws a
        // NullPointerException. Each count is joined to a fixed label prefix by string
        // concatenation.
        holder.directDistributorNum.setText("分销商: " + gCars.getDirect().getAgentCount());
        holder.directDealerNum.setText("经销商: " + gCars.getDirect().getVender());

        // The number is stored in the icon's tag so the click handler reads it from the clicked
        // view itself. On a recycled row, the tag holds the number of the most recently bound
        // shop.
        holder.phoneIcon.setTag(gCars.getPhone());
        holder.phoneIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phone = (String) view.getTag();
                // The dial call runs only when a context is present. The phone string is passed on
                // as it was read from the tag, even if it is null.
                if (mContext != null) {
                    DialUtils.callPhone(mContext, phone);
                }
            }
        });
        return convertView;
    }

    class BranchShopViewHolder {
        ImageView avatarImage;
        ImageView phoneIcon;
        TextView nameText;
        TextView phoneText;
        TextView directDistributorNum;
        TextView directDealerNum;
        TextView indirectDistributorNum;
        TextView indirectDealerNum;

    }
}

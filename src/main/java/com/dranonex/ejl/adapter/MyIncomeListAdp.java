/*
 * Lists IncomeBean.ListEntity records, one row each, showing the account title, the account amount
 * and the settleable amount, both amounts prefixed with "￥". Each row's button opens ApplyJsAty
 * for that row's account. Row views are recycled through a ViewHolder kept in the view's tag, and
 * every text and the click listener are set again on each bind.
 */
package com.dranonex.ejl.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dranonex.ejl.R;
import com.dranonex.ejl.bean.IncomeBean;
import com.dranonex.ejl.ui.ApplyJsAty;
import com.dranonex.ejl.utils.PriceUtils;

import java.util.List;

public class MyIncomeListAdp extends BaseAdapter {

    private LayoutInflater mInflater = null;
    private Context mContext;
    private List<IncomeBean.ListEntity> items;

    public MyIncomeListAdp(Context context, List<IncomeBean.ListEntity> items) {
        super();
        mInflater = LayoutInflater.from(context);
        mContext = context;
        this.items = items;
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
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_list_myincome_layout, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();
        // The bean is final so that the click listener below can capture it.
        final IncomeBean.ListEntity bean = items.get(i);
        holder.tvItemMyIncomeTypeName.setText(bean.getAccountTitle());
        // The amount and the settlement go through the same PriceUtils formatting, each with the
        // currency sign placed in front.
        holder.tvItemMyIncomeTypeMoney.setText("￥"+PriceUtils.formatPrice(bean.getAccountAmount()));
        holder.tvItemMyIncomeKjsMoney.setText("￥"+PriceUtils.formatPrice(bean.getSettlement()));
        // The listener is replaced on every bind, so a recycled row opens the account of the item
        // it shows now and not the one it was first inflated for.
        holder.btnItemMyIncomeJs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The account id travels as the "accountId" extra. mContext has to be able to
                // start an activity directly, for example the hosting Activity.
                mContext.startActivity(new Intent(mContext, ApplyJsAty.class).putExtra("accountId", bean.getAccountId()));
            }
        });

        return convertView;
    }

    class ViewHolder {
        @Bind(R.id.tv_item_my_income_type_name)
        TextView tvItemMyIncomeTypeName;
        @Bind(R.id.tv_item_my_income_type_money)
        TextView tvItemMyIncomeTypeMoney;
        @Bind(R.id.tv_item_my_income_kjs_money)
        TextView tvItemMyIncomeKjsMoney;
        @Bind(R.id.btn_item_my_income_js)
        Button btnItemMyIncomeJs;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}

/*
 * Binds a wallet's name and balance per entry; holders cache both text views, and changes to the
 * shared list need a notify from the owner.
 */
package com.dranonex.ejl.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranonex.ejl.R;
import com.dranonex.ejl.bean.NewMyIncomBean;

import java.util.List;

/**
 * The wallets of a user, name and balance each, over the caller's own list.
 */
public class WalletAdapter extends RecyclerView.Adapter<WalletAdapter.ViewHolder> {

    private final List<NewMyIncomBean.WalletsBean> list;

    public WalletAdapter(List<NewMyIncomBean.WalletsBean> list) {
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wallet_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        NewMyIncomBean.WalletsBean wallet = list.get(position);
        holder.name.setText(wallet.getName());
        // The money value is shown as returned, with no formatting here.
        holder.money.setText(wallet.getMoney());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView money;

        ViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.tv_item_wallet_name);
            money = (TextView) view.findViewById(R.id.tv_item_wallet_money);
        }
    }
}

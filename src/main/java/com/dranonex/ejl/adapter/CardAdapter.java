/*
 * Shows each bound card's logo, bank name and card number. A tap on a row is turned into a
 * ReplaceEvent on the default EventBus rather than a direct callback, so any subscriber can react.
 * clear and addAll change the list in place without notifying, so the caller must call a notify
 * method afterwards or RecyclerView keeps drawing stale rows.
 */
package com.dranonex.ejl.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranonex.ejl.R;
import com.dranonex.ejl.bean.CardManageBean;
import com.dranonex.ejl.bean.ReplaceEvent;
import com.dranonex.ejl.utils.ImageLoader;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The bound bank cards over the caller's own list (clear and addAll change that list). A tap on
 * a card posts a ReplaceEvent so the card screen opens its actions.
 */
public class CardAdapter extends RecyclerView.Adapter<CardAdapter.ViewHolder> {

    private final List<CardManageBean> list;

    public CardAdapter(List<CardManageBean> list) {
        this.list = list;
    }

    /**
     * Empties the shared list itself, so the owner's reference sees the change too; it does not
     * notify.
     */
    public void clear() {
        list.clear();
    }

    public void addAll(List<CardManageBean> cards) {
        list.addAll(cards);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Final so the anonymous listener can capture it. The listener is set again on every bind,
        // so a recycled row posts the card it now shows, not an earlier one.
        final CardManageBean card = list.get(position);
        ImageLoader.loadImage(holder.itemView.getContext(), holder.logo, card.getLogo());
        holder.bank.setText(card.getBank());
        holder.number.setText(card.getBankcard());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event carries id, logo, bank and number, so subscribers need no further
                // lookup of the card.
                EventBus.getDefault().post(new ReplaceEvent(true, card.getId(), card.getLogo(), card.getBank(), card.getBankcard()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView logo;
        TextView bank;
        TextView number;

        ViewHolder(View view) {
            super(view);
            logo = (ImageView) view.findViewById(R.id.iv_item_card_logo);
            bank = (TextView) view.findViewById(R.id.tv_item_card_bank);
            number = (TextView) view.findViewById(R.id.tv_item_card_number);
        }
    }
}

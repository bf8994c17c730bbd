/*
 * Lists the payment types and keeps exactly one selected index. A bound row is drawn highlighted
 * when its position equals that index. A tap moves the index, rebinds the old and the new row, and
 * then tells the optional listener.
 */
package com.dranonex.ejl.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranonex.ejl.R;
import com.dranonex.ejl.bean.O2oNewResult;

import java.util.List;

/**
 * The payment types of the O2O cashier over the caller's own list. A tap selects a type (shown
 * highlighted, the first one at the start) and is reported to the listener.
 */
public class PaymentTypeAdapter extends RecyclerView.Adapter<PaymentTypeAdapter.ViewHolder> {

    private final Context mContext;
    private final List<O2oNewResult> list;
    private OnItemClickListener mListener;
    /**
     * Index into the list, not an id. It starts at 0, so the first type shows as selected before
     * any tap.
     */
    private int selected = 0;

    public PaymentTypeAdapter(Context context, List<O2oNewResult> list) {
        this.mContext = context;
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_payment_type_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.name.setText(list.get(position).getName());
        holder.itemView.setSelected(position == selected);
        // The selected row takes the resource color, and all others get a fixed opaque gray.
        holder.name.setTextColor(position == selected
                ? mContext.getResources().getColor(R.color.blue_color_main) : 0xff666666);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured at bind, because rows
                // can move after binding. NO_POSITION means the holder is no longer laid out, so
                // the tap is ignored.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                // Both rows must rebind so the old one loses its highlight. For example, with 0
                // selected, a tap on row 2 notifies 0 and 2. Tapping the selected row notifies it
                // twice, which is harmless.
                int old = selected;
                selected = pos;
                notifyItemChanged(old);
                notifyItemChanged(pos);
                // The selection changes even with no listener set.
                if (mListener != null) {
                    mListener.onItemClick(v, pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;

        ViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.tv_item_payment_type_name);
        }
    }
}

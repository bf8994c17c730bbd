package com.dranonex.ejl.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holder of the rows of a {@link DataAdapter}.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}

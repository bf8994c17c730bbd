package com.dranonex.ejl.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * RecyclerView adapter over the caller's own list with an optional header row on top.
 * Subclasses fill a row in bindItem. The click listener gets the index into the data list,
 * not the adapter position (which counts the header).
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<ViewHolderHelper> {

    private static final int TYPE_HEADER = 1;
    private static final int TYPE_ITEM = 0;

    protected int mLayoutResId;
    protected List<T> mData;
    private View mHeaderView;
    private ItemClickListener mItemClickListener;

    public BaseRecyclerAdapter(int layoutResId, List<T> data) {
        mLayoutResId = layoutResId;
        mData = data;
    }

    protected abstract void bindItem(ViewHolderHelper helper, T item);

    public void addHeaderView(View header) {
        mHeaderView = header;
        notifyDataSetChanged();
    }

    public int getHeaderLayoutCount() {
        return mHeaderView == null ? 0 : 1;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        mItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return getHeaderLayoutCount() + (mData == null ? 0 : mData.size());
    }

    @Override
    public int getItemViewType(int position) {
        return position < getHeaderLayoutCount() ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public ViewHolderHelper onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            if (mHeaderView.getLayoutParams() == null) {
                mHeaderView.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return new ViewHolderHelper(mHeaderView);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(mLayoutResId, parent, false);
        final ViewHolderHelper helper = new ViewHolderHelper(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = helper.getAdapterPosition() - getHeaderLayoutCount();
                if (mItemClickListener != null && index >= 0) {
                    mItemClickListener.onItemClick(v, index);
                }
            }
        });
        return helper;
    }

    @Override
    public void onBindViewHolder(ViewHolderHelper holder, int position) {
        if (getItemViewType(position) == TYPE_HEADER) {
            return;
        }
        bindItem(holder, mData.get(position - getHeaderLayoutCount()));
    }

    /**
     * Click on a data row; position is the index into the data list.
     */
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * The same listener under its other name.
     */
    public interface OnItemClickListener extends ItemClickListener {
    }
}

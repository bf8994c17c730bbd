/*
 * Routes the RecyclerView hooks through two layers of hooks: onCreateViewHolder calls
 * createHolder, which by default calls onCreateHolder, and binding does the same via bindHolder
 * and onBindHolder. A subclass must override one hook of each pair, or the default at the bottom
 * throws when the first row is created or bound. The item count comes straight from the shared
 * list.
 */
package com.dranonex.ejl.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

/**
 * RecyclerView adapter over the caller's own list (kept by reference, not copied).
 * Subclasses make and fill their holders with either createHolder/bindHolder or
 * onCreateHolder/onBindHolder; getData and getDataList both return the list.
 */
public abstract class DataAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * Exposed to subclasses for inflating and resolving resources in their holder hooks.
     */
    protected Context mContext;
    protected LayoutInflater mInflater;
    private List<T> mData;

    public DataAdapter(Context context, List<T> data) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mData = data;
    }

    public List<T> getData() {
        return mData;
    }

    public List<T> getDataList() {
        return mData;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can exist before data arrives.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    protected BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        return onCreateHolder(parent, viewType);
    }

    protected void bindHolder(BaseViewHolder holder, int position) {
        onBindHolder(holder, position);
    }

    /**
     * Reached only when a subclass overrides neither creation hook; it fails loudly instead of
     * returning a null holder.
     */
    protected BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        throw new UnsupportedOperationException(getClass().getName() + " overrides neither createHolder nor onCreateHolder");
    }

    protected void onBindHolder(BaseViewHolder holder, int position) {
        throw new UnsupportedOperationException(getClass().getName() + " overrides neither bindHolder nor onBindHolder");
    }
}

package com.dorrivex.baselibrary.base;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * A one-layout adapter whose rows are bound with their position.
 */
public abstract class BaseRVAdapter<T> extends BaseQuickAdapter<T, BaseRVHolder> {

    public BaseRVAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseRVHolder holder, T item) {
        // During binding the layout position is the position being bound.
        onBindVH(holder, item, holder.getLayoutPosition());
    }

    public abstract void onBindVH(BaseRVHolder holder, T item, int position);
}

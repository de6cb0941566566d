// Stand-in for BRVAH 2.x BaseViewHolder: a RecyclerView holder with view lookup, text setting and child-click wiring.
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> mViews = new SparseArray<>();
    // Set by the adapter that created this holder, so child clicks reach its listeners.
    BaseQuickAdapter mAdapter;

    public BaseViewHolder(View view) {
        super(view);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public BaseViewHolder setText(int viewId, CharSequence value) {
        TextView view = getView(viewId);
        view.setText(value);
        return this;
    }

    public BaseViewHolder setText(int viewId, int strId) {
        TextView view = getView(viewId);
        view.setText(strId);
        return this;
    }

    /**
     * Clicks on the view go to the adapter's OnItemChildClickListener with this row's position.
     */
    @SuppressWarnings("unchecked")
    public BaseViewHolder addOnClickListener(int viewId) {
        getView(viewId).setOnClickListener(v -> {
            int position = getAdapterPosition();
            if (mAdapter != null && mAdapter.getOnItemChildClickListener() != null && position != RecyclerView.NO_POSITION) {
                mAdapter.getOnItemChildClickListener().onItemChildClick(mAdapter, v, position);
            }
        });
        return this;
    }

    @SuppressWarnings("unchecked")
    public BaseViewHolder addOnLongClickListener(int viewId) {
        getView(viewId).setOnLongClickListener(v -> {
            int position = getAdapterPosition();
            return mAdapter != null && mAdapter.getOnItemChildLongClickListener() != null && position != RecyclerView.NO_POSITION
                    && mAdapter.getOnItemChildLongClickListener().onItemChildLongClick(mAdapter, v, position);
        });
        return this;
    }
}

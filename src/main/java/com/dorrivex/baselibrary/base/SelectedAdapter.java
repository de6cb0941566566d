package com.dorrivex.baselibrary.base;

import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * An adapter that keeps a selection of positions and toggles it on row taps, before any item
 * click listener runs, so replacing the listener does not stop selection.
 */
public abstract class SelectedAdapter<T> extends BaseRVAdapter<T> {
    private final TreeSet<Integer> mSelected = new TreeSet<>();
    private boolean mMulti;
    private boolean mCancelable;

    public SelectedAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * @param multi      several rows may be selected at once
     * @param cancelable tapping a selected row deselects it
     */
    public void setSelectMode(boolean multi, boolean cancelable) {
        mMulti = multi;
        mCancelable = cancelable;
    }

    public boolean isSelected(int position) {
        return mSelected.contains(position);
    }

    public void setSelectedList(List<Integer> positions) {
        mSelected.clear();
        mSelected.addAll(positions);
        notifyDataSetChanged();
    }

    /**
     * The selected items in list order.
     */
    public List<T> getSelectedData() {
        List<T> list = new ArrayList<>();
        for (int position : mSelected) {
            if (position < getData().size()) {
                list.add(getData().get(position));
            }
        }
        return list;
    }

    @Override
    public void setNewData(List<T> data) {
        // Positions refer to the old list.
        mSelected.clear();
        super.setNewData(data);
    }

    @Override
    protected void onItemClick(View v, int position) {
        if (mSelected.contains(position)) {
            if (mCancelable) {
                mSelected.remove(position);
            }
        } else {
            if (!mMulti) {
                mSelected.clear();
            }
            mSelected.add(position);
        }
        notifyDataSetChanged();
        super.onItemClick(v, position);
    }
}

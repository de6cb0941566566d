/*
 * RecyclerView item decoration that adds a gap below each item and nowhere else. The constructor
 * takes the gap in dp and converts it to pixels once, using the application context, so
 * getItemOffsets only has to set outRect.bottom.
 */
package com.rj.lianyou.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorrivex.baselibrary.BaseApplication;
import com.dorrivex.baselibrary.utils.DisplayUtil;

public class OnlyBottomDecoration extends RecyclerView.ItemDecoration {
    private int space; // 间距，单位像素

    public OnlyBottomDecoration(int space) {
        this.space = DisplayUtil.dip2px(BaseApplication.mContext,space);// 将单位修正并赋值
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = space;
    }
}

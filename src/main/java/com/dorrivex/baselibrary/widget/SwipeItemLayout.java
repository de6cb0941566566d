package com.dorrivex.baselibrary.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * A list row that swipes left to show its menu. The first child is the row content and fills the
 * row; the other children (e.g. a delete button) sit in a line to its right and slide in. Used as
 * the root of an item layout, with an OnSwipeItemTouchListener added to the RecyclerView.
 */
public class SwipeItemLayout extends ViewGroup {

    public SwipeItemLayout(Context context) {
        this(context, null);
    }

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        if (getChildCount() > 0) {
            View content = getChildAt(0);
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    getChildMeasureSpec(heightMeasureSpec, 0, content.getLayoutParams().height));
            height = content.getMeasuredHeight();
        }
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            menu.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), 0, menu.getLayoutParams().width),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int x = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
    }

    public int getMenuWidth() {
        int width = 0;
        for (int i = 1; i < getChildCount(); i++) {
            width += getChildAt(i).getMeasuredWidth();
        }
        return width;
    }

    public boolean isOpen() {
        return getScrollX() > 0;
    }

    public void open() {
        scrollTo(getMenuWidth(), 0);
    }

    public void close() {
        scrollTo(0, 0);
    }

    @Override
    protected void onDetachedFromWindow() {
        // A recycled row comes back closed.
        close();
        super.onDetachedFromWindow();
    }

    /**
     * Drags SwipeItemLayout rows open and closed. Only one row stays open: a touch anywhere else
     * closes it, and a tap on its menu closes it after the menu's click.
     */
    public static class OnSwipeItemTouchListener implements RecyclerView.OnItemTouchListener {
        private final int mTouchSlop;
        private SwipeItemLayout mTarget;
        private SwipeItemLayout mOpened;
        private float mDownX;
        private float mDownY;
        private int mDownScroll;
        private boolean mDragging;
        // The gesture only closed the open row; the rest of it is swallowed.
        private boolean mBlocking;

        public OnSwipeItemTouchListener(Context context) {
            mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mDragging = false;
                    mBlocking = false;
                    mDownX = e.getX();
                    mDownY = e.getY();
                    View row = rv.findChildViewUnder(e.getX(), e.getY());
                    mTarget = row instanceof SwipeItemLayout ? (SwipeItemLayout) row : null;
                    if (mOpened != null && mOpened.isOpen()
                            && (mOpened != mTarget || e.getX() < mTarget.getRight() - mTarget.getScrollX())) {
                        mOpened.close();
                        mOpened = null;
                        mBlocking = true;
                        return true;
                    }
                    mDownScroll = mTarget == null ? 0 : mTarget.getScrollX();
                    return false;
                case MotionEvent.ACTION_MOVE:
                    if (mTarget != null && !mDragging && mTarget.getMenuWidth() > 0) {
                        float dx = e.getX() - mDownX;
                        float dy = e.getY() - mDownY;
                        if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                            mDragging = true;
                            rv.getParent().requestDisallowInterceptTouchEvent(true);
                        }
                    }
                    return mDragging;
                case MotionEvent.ACTION_UP:
                    if (mTarget != null && mTarget == mOpened && mTarget.isOpen()) {
                        // Posted, so the menu's click (also posted) sees the row as touched.
                        final SwipeItemLayout opened = mTarget;
                        opened.post(opened::close);
                        mOpened = null;
                    }
                    return false;
                default:
                    return false;
            }
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            if (mBlocking || mTarget == null) {
                return;
            }
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    int scroll = (int) (mDownScroll - (e.getX() - mDownX));
                    mTarget.scrollTo(Math.max(0, Math.min(scroll, mTarget.getMenuWidth())), 0);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Past half the menu it snaps open, otherwise shut.
                    if (mTarget.getScrollX() > mTarget.getMenuWidth() / 2) {
                        mTarget.open();
                        mOpened = mTarget;
                    } else {
                        mTarget.close();
                    }
                    mDragging = false;
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}

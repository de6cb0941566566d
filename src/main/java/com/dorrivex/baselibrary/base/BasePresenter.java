package com.dorrivex.baselibrary.base;

/**
 * Holds the screen between attach and detach. The view is stored as given, without a cast to the
 * contract's Display.
 */
public class BasePresenter<V extends IBaseDisplay> implements IBasePresenter<V> {
    protected V mView;

    @Override
    public void attachView(V view) {
        mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
    }
}

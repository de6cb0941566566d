/*
 * Attached to a screen when it is created, detached when it is destroyed.
 */
package com.dorrivex.baselibrary.base;

public interface IBasePresenter<V extends IBaseDisplay> {
    void attachView(V view);

    void detachView();
}

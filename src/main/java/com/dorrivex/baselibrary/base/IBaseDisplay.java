package com.dorrivex.baselibrary.base;

/**
 * What a presenter or NetworkTransformer may ask of a screen.
 */
public interface IBaseDisplay {
    void showProgressDialog();

    void showProgressDialog(String msg);

    void hideProgressDialog();

    /**
     * Called when the server says the token is no longer valid.
     */
    void showReLoginDialog();
}

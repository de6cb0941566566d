/*
 * Receives a dialog's button result as a boolean; ShowDialogOk2 only ever passes true.
 */
package com.rj.lianyou.network.api;

public interface OnCallbackclickView {
    void CallbackClickView(boolean isok);
}

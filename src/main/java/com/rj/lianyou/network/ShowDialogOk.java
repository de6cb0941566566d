package com.rj.lianyou.network;

import android.content.Context;

import com.rj.lianyou.network.api.OnCallbackclickView;

/**
 * Location permission prompt shown by the login screen; same bottom dialog as ShowDialogOk2.
 */
public class ShowDialogOk extends ShowDialogOk2 {

    public ShowDialogOk(Context context, OnCallbackclickView onCallbackclickView) {
        super(context, onCallbackclickView);
    }
}

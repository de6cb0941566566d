package com.rj.lianyou.network;

import android.content.Context;
import android.widget.TextView;

import com.rj.lianyou.R;
import com.rj.lianyou.network.api.OnCallbackclickView;

/**
 * Location permission prompt shown by the home screen; same bottom dialog as ShowDialogOk2.
 */
public class ShowDialogOk1 extends ShowDialogOk2 {

    public ShowDialogOk1(Context context, OnCallbackclickView onCallbackclickView) {
        super(context, onCallbackclickView);
        ((TextView) findViewById(R.id.textview_content)).setText(R.string.need_get_location_permission);
    }
}

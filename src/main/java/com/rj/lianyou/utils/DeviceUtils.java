/*
 * Opens a linked device's detail screen, or links the device first, from a device name and the
 * location saved in BaseSPManager. openDuoStand checks the inputs; checkDuoStand asks the server
 * whether the user already has the device, is in range and needs a confirmation; duoStandBinding
 * performs the link. Both success paths save the name as the last device, post event 10024 and
 * start DuoStandDetailsActivity with the name. The activity is cast to IBaseDisplay for
 * NetworkTransformer, so it must implement that interface or the cast throws ClassCastException.
 */
package com.rj.lianyou.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.rj.lianyou.R;
import com.rj.lianyou.bean2.HomeDeviceBean;
import com.rj.lianyou.bean3.CheckDuoStandNewBean;
import com.rj.lianyou.custom.TipOneDialog;
import com.rj.lianyou.network.NetworkTransformer;
import com.rj.lianyou.network.RetrofitClient;
import com.rj.lianyou.network.RxCallback;
import com.rj.lianyou.ui3.activity.DuoStandDetailsActivity;
import com.dorrivex.baselibrary.GActHelper;
import com.dorrivex.baselibrary.base.IBaseDisplay;
import com.dorrivex.baselibrary.utils.BaseSPManager;

public class DeviceUtils {


    public static void openDuoStand(Activity activity, String equipment_name) {
        // A null activity or an empty name is dropped silently, with no dialog and no request.
        if (activity != null && !TextUtils.isEmpty(equipment_name))
            checkDuoStand(activity, equipment_name);
    }


    private static void checkDuoStand(Activity activity, String equipment_name) {

        double lat = BaseSPManager.getLatitude();
        double lng = BaseSPManager.getLongitude();

        // A latitude or longitude of exactly 0 counts as no saved location, and the check is
        // skipped without any message.
        if (lat == 0 || lng == 0) return;

        RetrofitClient.getHttpServices()
                .checkDuoStandNew(equipment_name, String.valueOf(lat), String.valueOf(lng))
                .compose(new NetworkTransformer<CheckDuoStandNewBean>((IBaseDisplay) activity))
                .subscribe(new RxCallback<CheckDuoStandNewBean>() {
                    @Override
                    public void onSuccess(CheckDuoStandNewBean result) {

                        // is_user 1 goes straight to the detail screen with no binding call.
                        // Otherwise, is_range 0 shows an out-of-range error dialog and stops
                        // there.
                        if (result.getIs_user() == 1) {
                            BaseSPManager.setLastDuostand(equipment_name);
                            EventBusUtils.post(10024, null);
                            GActHelper.startAct(activity, DuoStandDetailsActivity.class, equipment_name);
                        } else {
                            if (result.getIs_range() == 0) {
                                DiaLogUtils.showDownErrorDialog(activity, activity.getString(R.string.table_conn_dialog_title), activity.getString(R.string.range_hint_content));
                            } else {
                                // When is_binding is 1, a tip dialog is shown first, and binding
                                // runs only on its right button, OK; the left one cancels.
                                if (result.getIs_binding() == 1) {
                                    DiaLogUtils.showTipDialog(activity, activity.getString(R.string.table_conn_dialog_title), activity.getString(R.string.table_conn_dialog_text_1), new TipOneDialog.OnButtonClickListener() {
                                        @Override
                                        public void onButtonClick(TipOneDialog dialog, boolean left) {
                                            if (!left) duoStandBinding(activity, equipment_name);
                                        }
                                    });
                                } else {
                                    duoStandBinding(activity, equipment_name);
                                }
                            }
                        }
                    }

                });
    }


    private static void duoStandBinding(Activity activity, String equipment_name) {

        double lat = BaseSPManager.getLatitude();
        double lng = BaseSPManager.getLongitude();

        // Reads the saved location again rather than taking it from checkDuoStand, so a link
        // confirmed later from the dialog uses the values stored at that time. A zero still aborts
        // silently.
        if (lat == 0 || lng == 0) return;

        RetrofitClient.getHttpServices()
                .duoStandBinding(equipment_name, String.valueOf(lat), String.valueOf(lng))
                .compose(new NetworkTransformer<HomeDeviceBean>((IBaseDisplay) activity))
                .subscribe(new RxCallback<HomeDeviceBean>() {
                    @Override
                    public void onSuccess(HomeDeviceBean result) {
                        // The returned HomeDeviceBean is not read; success alone leads to the same
                        // steps as for a device that is already linked.
                        BaseSPManager.setLastDuostand(equipment_name);
                        EventBusUtils.post(10024, null);
                        GActHelper.startAct(activity, DuoStandDetailsActivity.class, equipment_name);
                    }

                });

    }
}

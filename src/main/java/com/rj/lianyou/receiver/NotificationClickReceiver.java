/*
 * Handles a tap broadcast that carries a "type" string extra. It first clears four dialog markers
 * in BaseSPManager and starts NewHomeActivity as a new task. One second later, on the main thread,
 * it turns the type into an EventBleModel posted on the default EventBus. Every event it builds
 * has click set to true and where set to 1. The type picks status and dialog_type, plus either
 * gears, read from the "gearInt" extra, or show_type.
 */
package com.rj.lianyou.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rj.lianyou.custom.eventbus.eventmodel.EventBleModel;
import com.rj.lianyou.network.RxCallback;
import com.rj.lianyou.ui2.activity.NewHomeActivity;
import com.dorrivex.baselibrary.utils.BaseSPManager;
import com.dorrivex.baselibrary.utils.L;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * 模拟点击通知跳转
 */
public class NotificationClickReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Resets the stored gear marker to 0 and the caution, remind and appraise markers to empty
        // strings before anything else runs.
        BaseSPManager.setShowGearDia(0);
        BaseSPManager.setShowCautionDia("");
        BaseSPManager.setShowRemindDia("");
        BaseSPManager.setShowAppraiseDia("");
        // Read now but used inside the timer callback; the intent itself is also captured there so
        // that "gearInt" can be read later.
        String typeStr = intent.getStringExtra("type");
        L.i("NotificationClickReceiver", "点击 = " + typeStr);
        Intent homeIntent = new Intent(context, NewHomeActivity.class);
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(homeIntent);
        // Waits one second after the activity start request, then posts on the main thread.
        Observable.timer(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new RxCallback<Long>() {
                    @Override
                    public void onSuccess(Long aLong) {
                        // A type string that matches none of the cases posts nothing.
                        switch (typeStr){
                            case "gear":
                                // The gear value arrives as a string and goes through
                                // Integer.parseInt. For example, "3" yields status 1, dialog_type
                                // 4 and gears 3.
                                String gearInt = intent.getStringExtra("gearInt");
                                EventBus.getDefault().post(new EventBleModel.Builder().setClick(true).setStatus(1).setDialog_type(4).setGears(Integer.parseInt(gearInt)).setWhere(1).build());
                                break;
                            // The three caution variants differ only in show_type: caution_1 gives
                            // 8, caution_2 gives 9 and caution_3 gives 10, all with status 2 and
                            // dialog_type 5.
                            case "caution_1":
                                EventBus.getDefault().post(new EventBleModel.Builder()
                                        .setClick(true).setStatus(2).setDialog_type(5).setShow_type(8).setWhere(1).build());
                                break;
                            case "caution_2":
                                EventBus.getDefault().post(new EventBleModel.Builder()
                                        .setClick(true).setStatus(2).setDialog_type(5).setShow_type(9).setWhere(1).build());
                                break;
                            case "caution_3":
                                EventBus.getDefault().post(new EventBleModel.Builder()
                                        .setClick(true).setStatus(2).setDialog_type(5).setShow_type(10).setWhere(1).build());
                                break;
                            case "remind_1":
                                // The remind variant uses dialog_type 6 with show_type 0.
                                EventBus.getDefault().post(new EventBleModel.Builder()
                                        .setClick(true).setStatus(2).setDialog_type(6).setShow_type(0).setWhere(1).build());
                                break;
                            case "appraise_1":
                                // The appraise variants share dialog_type 7 and differ in
                                // show_type: 11, 12 and 13.
                                EventBus.getDefault().post(new EventBleModel.Builder()
                                        .setClick(true).setStatus(2).setDialog_type(7).setShow_type(11).setWhere(1).build());
                                break;
                            case "appraise_2":
                                EventBus.getDefault().post(new EventBleModel.Builder()
                                        .setClick(true).setStatus(2).setDialog_type(7).setShow_type(12).setWhere(1).build());
                                break;
                            case "appraise_3":
                                EventBus.getDefault().post(new EventBleModel.Builder()
                                        .setClick(true).setStatus(2).setDialog_type(7).setShow_type(13).setWhere(1).build());
                                break;
                        }
                    }
                });

    }
}

/*
 * Manages standing reminders: it loads the user's reminder settings, adds a reminder item, deletes
 * one by id, and also offers the shared gear switch. Every request goes through the Retrofit
 * service with NetworkTransformer for the view, and each success handler calls back into mView.
 */
package com.rj.lianyou.ui3.presenter;

import com.rj.lianyou.bean3.DuoStandUserAlertInfoBean;
import com.rj.lianyou.network.NetworkTransformer;
import com.rj.lianyou.network.RetrofitClient;
import com.rj.lianyou.network.RxCallback;
import com.rj.lianyou.ui3.contract.DuostandStandingRemindSetupContract;
import com.dorrivex.baselibrary.base.BasePresenter;

public class DuostandStandingRemindSetupPresenter extends BasePresenter<DuostandStandingRemindSetupContract.Display> implements DuostandStandingRemindSetupContract.Presenter {
    @Override
    public void changeGear(String equipment_name, String radio) {
        RetrofitClient
                .getHttpServices()
                .changeGear(equipment_name, radio)
                .compose(new NetworkTransformer<String>(mView))
                .subscribe(new RxCallback<String>() {
                    @Override
                    public void onSuccess(String entity) {
                        mView.changeGear();
                    }
                });
    }

    /**
     * Takes no device argument; the reply bean goes to the view as received, with the transformer
     * given false as its second argument.
     */
    @Override
    public void duoStandUserAlertInfo() {
        RetrofitClient
                .getHttpServices()
                .duoStandUserAlertInfo()
                .compose(new NetworkTransformer<DuoStandUserAlertInfoBean>(mView, false))
                .subscribe(new RxCallback<DuoStandUserAlertInfoBean>() {
                    @Override
                    public void onSuccess(DuoStandUserAlertInfoBean item) {
                        mView.duoStandUserAlertInfo(item);
                    }
                });
    }

    /**
     * The reply type is Object and is never read; the view is only told the add succeeded. The
     * four values are sent as strings in the order given.
     */
    @Override
    public void duoStandAlertItemAdd(String alert_start, String alert_end, String alert_time, String user_alert_status) {
        RetrofitClient
                .getHttpServices()
                .duoStandAlertItemAdd(alert_start, alert_end, alert_time, user_alert_status)
                .compose(new NetworkTransformer<Object>(mView, false))
                .subscribe(new RxCallback<Object>() {
                    @Override
                    public void onSuccess(Object response) {
                        mView.duoStandAlertItemAdd();
                    }
                });

    }

    /**
     * Deletes by id; the string reply is dropped and the view gets a callback without arguments.
     */
    @Override
    public void duoStandAlertItemDel(String id) {
        RetrofitClient
                .getHttpServices()
                .duoStandAlertItemDel(id)
                .compose(new NetworkTransformer<String>(mView))
                .subscribe(new RxCallback<String>() {
                    @Override
                    public void onSuccess(String item) {
                        mView.duoStandAlertItemDel();
                    }
                });
    }
}

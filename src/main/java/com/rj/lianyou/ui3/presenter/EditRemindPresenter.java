/*
 * Supports editing a reminder: it adds a reminder item and switches gears, each as one Retrofit
 * request with NetworkTransformer applied for the view, and reports success to mView.
 */
package com.rj.lianyou.ui3.presenter;

import com.rj.lianyou.network.NetworkTransformer;
import com.rj.lianyou.network.RetrofitClient;
import com.rj.lianyou.network.RxCallback;
import com.rj.lianyou.ui3.contract.EditRemindContract;
import com.dorrivex.baselibrary.base.BasePresenter;

public class EditRemindPresenter extends BasePresenter<EditRemindContract.Display> implements EditRemindContract.Presenter {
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
     * Unlike the remind setup screen's add, the transformer here takes only the view; the Object
     * reply is ignored and the view gets a bare success callback.
     */
    @Override
    public void duoStandAlertItemAdd(String alert_start, String alert_end, String alert_time, String user_alert_status) {
        RetrofitClient
                .getHttpServices()
                .duoStandAlertItemAdd(alert_start, alert_end, alert_time, user_alert_status)
                .compose(new NetworkTransformer<Object>(mView))
                .subscribe(new RxCallback<Object>() {
                    @Override
                    public void onSuccess(Object response) {
                        mView.duoStandAlertItemAdd();
                    }
                });
    }
}

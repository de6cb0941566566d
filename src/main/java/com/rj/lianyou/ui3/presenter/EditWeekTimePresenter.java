/*
 * Updates an existing reminder's start and end values and offers the shared gear switch; each
 * method sends one Retrofit request with NetworkTransformer applied for the view and calls back
 * into mView on success.
 */
package com.rj.lianyou.ui3.presenter;

import com.rj.lianyou.network.NetworkTransformer;
import com.rj.lianyou.network.RetrofitClient;
import com.rj.lianyou.network.RxCallback;
import com.rj.lianyou.ui3.contract.EditWeekTimeContract;
import com.dorrivex.baselibrary.base.BasePresenter;

public class EditWeekTimePresenter extends BasePresenter<EditWeekTimeContract.Display> implements EditWeekTimeContract.Presenter {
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
     * Only id, alert_start and alert_end are sent; the string reply is dropped and the view
     * receives a callback without arguments.
     */
    @Override
    public void duoStandUserAlertUpdate(String id, String alert_start, String alert_end) {
        RetrofitClient
                .getHttpServices()
                .duoStandUserAlertUpdate(id, alert_start, alert_end)
                .compose(new NetworkTransformer<String>(mView))
                .subscribe(new RxCallback<String>() {
                    @Override
                    public void onSuccess(String item) {
                        mView.duoStandUserAlertUpdate();
                    }
                });
    }
}

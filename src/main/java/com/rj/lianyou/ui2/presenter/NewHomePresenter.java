/*
 * Sends a gear change for one device and, if the request succeeds, notifies the display without
 * data; the String response is discarded and the presenter keeps no state between calls.
 */
package com.rj.lianyou.ui2.presenter;

import com.rj.lianyou.network.NetworkTransformer;
import com.rj.lianyou.network.RetrofitClient;
import com.rj.lianyou.network.RxCallback;
import com.rj.lianyou.ui2.contract.NewHomeContract;
import com.dorrivex.baselibrary.base.BasePresenter;

public class NewHomePresenter extends BasePresenter<NewHomeContract.Display> implements NewHomeContract.Presenter {


    @Override
    public void changeGear(String equipment_name, String gear) {
        RetrofitClient.getHttpServices()
                .changeGear(equipment_name, gear)
                .compose(new NetworkTransformer<>(mView))
                .subscribe(new RxCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        mView.changeGear();
                    }
                });
    }
}

/*
 * Unbinds a device over HTTP. The unBindBleDevice request is composed with NetworkTransformer,
 * given mView and false. On success the String body is ignored and only Display.unBindDevice is
 * called, so the view learns that the unbind finished but not what the server returned.
 */
package com.rj.lianyou.ui.setting;

import com.rj.lianyou.network.NetworkTransformer;
import com.rj.lianyou.network.RetrofitClient;
import com.rj.lianyou.network.RxCallback;
import com.dorrivex.baselibrary.base.BasePresenter;

public class SettingPresenter extends BasePresenter<SettingContract.Display> implements SettingContract.Presenter {
    @Override
    public void unBindDevice(String deviceID) {
        RetrofitClient.getHttpServices()
                .unBindBleDevice(deviceID)
                .compose(new NetworkTransformer<>(mView, false))
                .subscribe(new RxCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        mView.unBindDevice();
                    }
                });
    }
}

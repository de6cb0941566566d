/*
 * Sends the bind request for a chair to the server together with the stored province and city. On
 * success it hands the unchanged name and device back to the display, which decides the next
 * screen.
 */
package com.rj.lianyou.ui.connect.BleConnect;

import com.clj.fastble.data.BleDevice;
import com.rj.lianyou.network.NetworkTransformer;
import com.rj.lianyou.network.RetrofitClient;
import com.rj.lianyou.network.RxCallback;
import com.dorrivex.baselibrary.base.BasePresenter;
import com.dorrivex.baselibrary.utils.BaseSPManager;

public class ConnectBlePresenter extends BasePresenter<ConnectBleContract.Display> implements ConnectBleContract.Presenter {

    @Override
    public void bindChair(final String equipment_name, final BleDevice bleDevice) {
        // Only onSuccess is overridden, so a failed request never reaches the display's bindChair
        // from here.
        RetrofitClient.getHttpServices().bindChair(equipment_name, BaseSPManager.getProvinceCity()).compose(new NetworkTransformer<String>(mView, false))
                .subscribe(new RxCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        mView.bindChair(equipment_name, bleDevice);
                    }
                });
    }

}

/*
 * Serves a chart screen with two independent requests. One is a gear change whose success reaches
 * the display without data. The other is sitCount, which fetches MCIChartBean data for a given
 * type.
 */
package com.rj.lianyou.ui2.presenter;

import com.rj.lianyou.bean2.MCIChartBean;
import com.rj.lianyou.network.NetworkTransformer;
import com.rj.lianyou.network.RetrofitClient;
import com.rj.lianyou.network.RxCallback;
import com.rj.lianyou.ui2.contract.MCIChartContract;
import com.dorrivex.baselibrary.base.BasePresenter;

public class MCIChartPresenter extends BasePresenter<MCIChartContract.Display> implements MCIChartContract.Presenter {


    @Override
    public void changeGear(String equipment_name, String ghear) {
        RetrofitClient.getHttpServices()
                .changeGear(equipment_name, ghear)
                .compose(new NetworkTransformer<>(mView))
                .subscribe(new RxCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        mView.changeGear();
                    }
                });
    }

    @Override
    public void sitCount(final int type) {
        RetrofitClient.getHttpServices()
                .sitCount(type)
                .compose(new NetworkTransformer<>(mView))
                .subscribe(new RxCallback<MCIChartBean>() {
                    @Override
                    public void onSuccess(MCIChartBean result) {
                        mView.sitCount(type, result);
                    }
                });
    }
}

/*
 * Fetches statistics for a type through the shared HTTP service and hands them to the view tagged
 * with that type.
 */
package com.rj.lianyou.ui.chart;

import com.rj.lianyou.bean.StatisticsBean;
import com.rj.lianyou.network.NetworkTransformer;
import com.rj.lianyou.network.RetrofitClient;
import com.rj.lianyou.network.RxCallback;
import com.dorrivex.baselibrary.base.BasePresenter;

public class MPChartPresenter extends BasePresenter<MPChartContract.Display> implements MPChartContract.Presenter {


    @Override
    public void getTimeData(int type) {
        RetrofitClient.getHttpServices().getSitTime(type).compose(new NetworkTransformer<StatisticsBean>(mView))
                .subscribe(new RxCallback<StatisticsBean>() {
                    @Override
                    public void onSuccess(StatisticsBean bean) {
                        // type is echoed back with the bean so the view can tell which request a
                        // result answers when several are pending.
                        mView.getTimeData(type,bean);
                    }
                });
    }
}

/*
 * Sends a request that adds a device entry from a name, a ver value and a type, then hands the
 * server's AddDuoStandBean reply to the attached view, through an RxJava chain built from the
 * Retrofit service with NetworkTransformer applied for mView.
 */
package com.rj.lianyou.ui3.presenter;

import com.rj.lianyou.bean3.AddDuoStandBean;
import com.rj.lianyou.network.NetworkTransformer;
import com.rj.lianyou.network.RetrofitClient;
import com.rj.lianyou.network.RxCallback;
import com.rj.lianyou.ui3.contract.AddDuoStandContract;
import com.dorrivex.baselibrary.base.BasePresenter;

public class AddDuoStandPresenter extends BasePresenter<AddDuoStandContract.Display> implements AddDuoStandContract.Presenter {
    @Override
    public void addDuoStandWithLl(String equipment_name, String ver, String type) {
        RetrofitClient
                .getHttpServices()
                .addDuoStandWithLl(equipment_name, ver, type)
                .compose(new NetworkTransformer<AddDuoStandBean>(mView))
                .subscribe(new RxCallback<AddDuoStandBean>() {
                    @Override
                    public void onSuccess(AddDuoStandBean item) {
                        // Only the success path is handled here; the reply bean is forwarded to
                        // the view unchanged.
                        mView.addDuoStandWithLl(item);
                    }
                })
                ;
    }
}

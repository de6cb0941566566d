/*
 * Sends one request to add a table device and passes the returned BindBean to the display. The
 * call goes through the shared Retrofit service, NetworkTransformer ties it to the view, and only
 * RxCallback's onSuccess reaches the display; the presenter stores nothing.
 */
package com.rj.lianyou.ui2.presenter;

import com.rj.lianyou.bean2.BindBean;
import com.rj.lianyou.network.NetworkTransformer;
import com.rj.lianyou.network.RetrofitClient;
import com.rj.lianyou.network.RxCallback;
import com.rj.lianyou.ui2.contract.AddTableContract;
import com.dorrivex.baselibrary.base.BasePresenter;

public class AddTablePresenter extends BasePresenter<AddTableContract.Display> implements AddTableContract.Presenter {


    @Override
    public void addTableWithLl(String equipment_name, String alias, String password) {
        RetrofitClient.getHttpServices()
                .addTableWithLl(equipment_name, alias, password)
                .compose(new NetworkTransformer<>(mView))
                .subscribe(new RxCallback<BindBean>() {
                    @Override
                    public void onSuccess(BindBean result) {
                        mView.addTableWithLl(result);
                    }
                });
    }
}

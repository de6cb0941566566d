/*
 * Runs a password-change screen's two requests, a gear change and the password change, each as an
 * independent Retrofit call whose successful result goes to the display. Nothing is kept between
 * calls.
 */
package com.rj.lianyou.ui2.presenter;

import com.rj.lianyou.bean2.ChangeEmailBean;
import com.rj.lianyou.network.NetworkTransformer;
import com.rj.lianyou.network.RetrofitClient;
import com.rj.lianyou.network.RxCallback;
import com.rj.lianyou.ui2.contract.ChangePasswordContract;
import com.dorrivex.baselibrary.base.BasePresenter;

public class ChangePasswordPresenter extends BasePresenter<ChangePasswordContract.Display> implements ChangePasswordContract.Presenter {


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
    public void changePassword(String old_password, String new_password, String re_password) {
        RetrofitClient.getHttpServices()
                .changePassword(old_password, new_password, re_password)
                .compose(new NetworkTransformer<>(mView))
                .subscribe(new RxCallback<ChangeEmailBean>() {
                    @Override
                    public void onSuccess(ChangeEmailBean result) {
                        mView.changePassword(result);
                    }
                });
    }
}

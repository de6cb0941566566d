/*
 * Issues the requests of an email-change screen: a gear change, sending a security code, and the
 * email change itself. Each is one Retrofit call piped through NetworkTransformer and answered on
 * the display only when RxCallback reports success. The methods share no state, so a caller that
 * needs a code before changing the email must wait for the display's getSecurityCode callback
 * itself.
 */
package com.rj.lianyou.ui2.presenter;

import com.rj.lianyou.bean2.ChangeEmailBean;
import com.rj.lianyou.network.NetworkTransformer;
import com.rj.lianyou.network.RetrofitClient;
import com.rj.lianyou.network.RxCallback;
import com.rj.lianyou.ui2.contract.ChangeEmailContract;
import com.dorrivex.baselibrary.base.BasePresenter;

public class ChangeEmailPresenter extends BasePresenter<ChangeEmailContract.Display> implements ChangeEmailContract.Presenter {


    @Override
    public void changeGear(String equipment_name, String ghear) {
        RetrofitClient.getHttpServices()
                .changeGear(equipment_name, ghear)
                .compose(new NetworkTransformer<>(mView))
                .subscribe(new RxCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // The String body is ignored; the display gets a bare notification.
                        mView.changeGear();
                    }
                });
    }

    @Override
    public void getSecurityCode(String email, int type) {
        RetrofitClient.getHttpServices()
                .getSecurityCode(email, type)
                .compose(new NetworkTransformer<>(mView))
                .subscribe(new RxCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        mView.getSecurityCode();
                    }
                });
    }

    @Override
    public void changeEmail(String email, String verificationCode, String password) {
        RetrofitClient.getHttpServices()
                .changeEmail(email, verificationCode, password)
                .compose(new NetworkTransformer<>(mView))
                .subscribe(new RxCallback<ChangeEmailBean>() {
                    @Override
                    public void onSuccess(ChangeEmailBean result) {
                        // The ChangeEmailBean from the server is handed to the display unchanged.
                        mView.changeEmail(result);
                    }
                });
    }
}

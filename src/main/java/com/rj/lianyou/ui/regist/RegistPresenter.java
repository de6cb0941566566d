/*
 * Sends the screen's code and registration requests through RetrofitClient and reports back to the
 * display only on success, through getSecurityCode or through regist with the returned user. Each
 * request is wrapped by a NetworkTransformer built with the display.
 */
package com.rj.lianyou.ui.regist;

import com.rj.lianyou.bean.UserInfoBean;
import com.rj.lianyou.network.NetworkTransformer;
import com.rj.lianyou.network.RetrofitClient;
import com.rj.lianyou.network.RxCallback;
import com.dorrivex.baselibrary.base.BasePresenter;

public class RegistPresenter extends BasePresenter<RegistContract.Display> implements RegistContract.Presenter {
    @Override
    public void getSecurityCode(String email, int type) {
        // The type is passed through unchanged; the registration screen always sends 1.
        RetrofitClient.getHttpServices().getSecurityCode(email, type)
                .compose(new NetworkTransformer<String>(mView))
                .subscribe(new RxCallback<String>() {
                    @Override
                    public void onSuccess(String obj) {
                        mView.getSecurityCode();
                    }
                });
    }

    @Override
    public void regist(String regname, String seccode, String pwd) {
        // the password is sent twice: as password and as its confirmation
        RetrofitClient.getHttpServices().regist(regname, pwd, pwd, seccode)
                .compose(new NetworkTransformer<UserInfoBean>(mView))
                .subscribe(new RxCallback<UserInfoBean>() {
                    @Override
                    public void onSuccess(UserInfoBean obj) {
                        // The display stores this user and leaves the screen, so this is the last
                        // step of registration here.
                        mView.regist(obj);
                    }
                });
    }
}

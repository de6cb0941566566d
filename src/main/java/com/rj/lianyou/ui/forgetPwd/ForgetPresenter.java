/*
 * Sends the code request and the password reset through the shared Retrofit service, composed with
 * a NetworkTransformer built on the view. Only onSuccess is overridden in each callback, so the
 * Display hears about successes only.
 */
package com.rj.lianyou.ui.forgetPwd;

import com.rj.lianyou.network.NetworkTransformer;
import com.rj.lianyou.network.RetrofitClient;
import com.rj.lianyou.network.RxCallback;
import com.dorrivex.baselibrary.base.BasePresenter;

public class ForgetPresenter extends BasePresenter<ForgetContract.Display> implements
    ForgetContract.Presenter {

    @Override
    public void getSecurityCode(String email,int type) {
        RetrofitClient.getHttpServices().getSecurityCode(email,type).compose(new NetworkTransformer<>(mView)).subscribe(new RxCallback<String>() {
            @Override
            public void onSuccess(String s) {
                mView.getSecurityCode();
            }
        });
    }

    @Override
    public void findPwd(String email,String code,String pwd) {
        // The service call takes its arguments in a different order from this method: email, the
        // password twice, then the code.
        RetrofitClient.getHttpServices().findPwd(email,pwd,pwd,code).compose(new NetworkTransformer<>(mView)).subscribe(new RxCallback<String>() {
            @Override
            public void onSuccess(String s) {
                mView.findPwd();
            }
        });
    }
}

/*
 * Sends login requests through the shared Retrofit service and passes the results back to the
 * attached display. Each call composes NetworkTransformer with mView before subscribing, and
 * RxCallback splits the result into success and error callbacks. The callbacks use mView directly,
 * so the display is expected to be attached when a response arrives.
 */
package com.rj.lianyou.ui.login;

import com.rj.lianyou.bean.UserInfoBean;
import com.rj.lianyou.network.NetworkTransformer;
import com.rj.lianyou.network.RetrofitClient;
import com.rj.lianyou.network.RxCallback;
import com.dorrivex.baselibrary.base.BasePresenter;
import com.dorrivex.baselibrary.utils.L;

public class LoginPresenter extends BasePresenter<LoginContract.Display> implements LoginContract.Presenter{

    @Override
    public void loginEmail(String email,String password) {
        RetrofitClient.getHttpServices().loginEmail(email,password)
                .compose(new NetworkTransformer<UserInfoBean>(mView))
                .subscribe(new RxCallback<UserInfoBean>() {
                    @Override
                    public void onSuccess(UserInfoBean data) {
                        L.logBean("loginEmail",data);
                        mView.loginEmail(data);
                    }

                    @Override
                    public void onError(String code, String message) {
                        // Only the message is forwarded; the code argument is dropped, so the
                        // display cannot tell one kind of error from another.
                        mView.loginerror(message);
                    }
                });
    }

    @Override
    public void loginThird(String openId,String nickname,String iconUrl) {
        // Unlike email login, this subscriber does not override onError, so failures here never
        // reach loginerror.
        RetrofitClient.getHttpServices().loginThird(openId,nickname,iconUrl)
                .compose(new NetworkTransformer<UserInfoBean>(mView))
                .subscribe(new RxCallback<UserInfoBean>() {
                    @Override
                    public void onSuccess(UserInfoBean data) {
                        L.logBean("loginThird",data);
                        mView.loginThird(data);
                    }
                });
    }
}

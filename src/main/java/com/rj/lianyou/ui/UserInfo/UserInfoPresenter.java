/*
 * Sends a profile update through the shared HTTP service and passes the returned UserInfoBean to
 * the view.
 */
package com.rj.lianyou.ui.UserInfo;

import com.rj.lianyou.bean.UserInfoBean;
import com.rj.lianyou.network.NetworkTransformer;
import com.rj.lianyou.network.RetrofitClient;
import com.rj.lianyou.network.RxCallback;
import com.dorrivex.baselibrary.base.BasePresenter;

public class UserInfoPresenter extends BasePresenter<UserInfoContract.Display> implements UserInfoContract.Presenter {

    @Override
    public void changeUserInfo(String username, int age, int height, int weight, int gender, String occupation, String interests, String hobby, String disease) {
        // Arguments reach the service in the order received; subscribe's return value is dropped,
        // so nothing here keeps a handle to the request.
        RetrofitClient.getHttpServices().changeUserInfo(username,age, height,weight,gender, occupation, interests, hobby, disease)
                .compose(new NetworkTransformer<UserInfoBean>(mView))
                .subscribe(new RxCallback<UserInfoBean>() {
                    @Override
                    public void onSuccess(UserInfoBean bean) {
                        // mView is read when the response arrives, not when the request starts.
                        mView.changeUserInfo(bean);
                    }
                });
    }
}

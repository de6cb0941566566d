/*
 * Sends a gear change for a device and notifies the display on success. On failure it logs the
 * error code and info, then binds the chair again using the stored province/city. When that
 * succeeds, it fetches the user info and stores it locally. On the failure path the gear change is
 * not retried and the display gets no callback.
 */
package com.rj.lianyou.ui.gearsSetting;

import android.text.TextUtils;

import com.rj.lianyou.bean.UserInfoBean;
import com.rj.lianyou.network.NetworkTransformer;
import com.rj.lianyou.network.RetrofitClient;
import com.rj.lianyou.network.RxCallback;
import com.rj.lianyou.utils.OtherUtils;
import com.dorrivex.baselibrary.base.BasePresenter;
import com.dorrivex.baselibrary.utils.BaseSPManager;
import com.dorrivex.baselibrary.utils.L;
import com.dorrivex.baselibrary.utils.SPUtil;

public class GearsSettingPresenter extends BasePresenter<GearsSettingContract.Display> implements
    GearsSettingContract.Presenter {
    @Override
    public void changeGear(String number, String gear) {
        RetrofitClient.getHttpServices().changeGear(number,gear).compose(new NetworkTransformer<>(mView)).subscribe(new RxCallback<String>() {
            @Override
            public void onSuccess(String s) {
                mView.changeGear();
            }

            @Override
            public void onError(String code, String info) {
                L.i("onError", "code = " + code + "\ninfo = " + info);
                // The bind request sends number through OtherUtils.handlerMacStr, while the gear
                // change sent it unchanged.
                RetrofitClient.getHttpServices().bindChair(OtherUtils.handlerMacStr(number), BaseSPManager.getProvinceCity()).compose(new NetworkTransformer<>(mView,false)).subscribe(new RxCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        RetrofitClient.getHttpServices().getUserInfo().compose(new NetworkTransformer<>(mView,false)).subscribe(new RxCallback<UserInfoBean>() {
                            @Override
                            public void onSuccess(UserInfoBean d) {
                                // Keeps the token of the currently stored user info when the
                                // fetched one is empty; for example, a response token of "" is
                                // replaced by the saved token before saving.
                                if (TextUtils.isEmpty(d.getToken())) {
                                    d.setToken(OtherUtils.getUserInfo().getToken());
                                }
                                // Overwrites the saved "userinfo" object with the freshly fetched
                                // data.
                                SPUtil.saveObjG("userinfo", d);
                                L.i("保存UserInfoBean", "key = value");
                            }
                        });
                    }
                });
            }
        });
    }
}

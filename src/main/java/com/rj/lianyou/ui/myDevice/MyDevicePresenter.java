/*
 * Carries out the device screen's requests through the shared Retrofit service, composing
 * NetworkTransformer with the display and reporting success through the display's matching
 * callback. Two methods convert units before sending: changeUserInfo divides its times and
 * updateTimeData multiplies them by 60. None of the subscribers here override onError. The
 * usage-time request only logs on success and does not notify the display.
 */
package com.rj.lianyou.ui.myDevice;

import com.rj.lianyou.bean.UserInfoBean;
import com.rj.lianyou.network.NetworkTransformer;
import com.rj.lianyou.network.RetrofitClient;
import com.rj.lianyou.network.RxCallback;
import com.dorrivex.baselibrary.base.BasePresenter;
import com.dorrivex.baselibrary.utils.L;

public class MyDevicePresenter extends BasePresenter<MyDeviceContract.Display> implements MyDeviceContract.Presenter {

    @Override
    public void changeUserInfo(int warningTime, int evaluationTime, int okTime, int chairGear) {
        L.i("changeUserInfo", "warning_time = " + warningTime + "\n" + "evaluation_time = " + evaluationTime + "\n" + "sedentary_time = " + okTime);

        // The first five arguments are fixed as an empty string and zeros. chairGear 0 is sent as
        // an empty string and any other value as decimal text, for example 3 becomes "3". The
        // times use integer division: warningTime 300 sends "5" (300/60), evaluationTime 5400
        // sends "1" (5400/3600, truncated), and okTime, logged as sedentary_time, is also divided
        // by 3600.
        RetrofitClient.getHttpServices().changeUserInfo("", 0, 0, 0, 0, chairGear == 0 ? "" : chairGear + "", warningTime / 60 + "", evaluationTime / 3600 + "", okTime / 3600 + "")
                .compose(new NetworkTransformer<UserInfoBean>(mView))
                .subscribe(new RxCallback<UserInfoBean>() {
                    @Override
                    public void onSuccess(UserInfoBean data) {
                        L.logBean("UserInfoBean", data);
                        mView.changeUserInfo(data);
                    }
                });
    }

    @Override
    public void bindBleDevice(String deviceId) {
        RetrofitClient.getHttpServices().bindBleDevice(deviceId)
                .compose(new NetworkTransformer<String>(mView))
                .subscribe(new RxCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        // The returned String is ignored; the display is told only that binding
                        // succeeded.
                        mView.bindBleDevice();
                    }
                });
    }

    @Override
    public void unBindBleDevice(String deviceId) {
        RetrofitClient.getHttpServices().unBindBleDevice(deviceId)
                .compose(new NetworkTransformer<String>(mView))
                .subscribe(new RxCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        // As with binding, the response body is dropped and only the success
                        // reaches the display.
                        mView.unBindBleDevice();
                    }
                });
    }

    @Override
    public void updateTimeData(String deviceId, int okTime, int backTime, int yaoTime, int yaoBackTime) {
        L.i("updateTimeData", "okTime = " + okTime + "backTime = " + backTime + "yaoTime = " + yaoTime + "yaoBackTime = " + yaoBackTime);
        // The times arrive in minutes, per the contract, and are sent multiplied by 60, so okTime
        // 3 sends 180. Values above 35791394 overflow int and wrap. This is the only request here
        // that passes false to NetworkTransformer.
        RetrofitClient.getHttpServices().updateSitTime(deviceId, okTime * 60, backTime * 60, yaoTime * 60, yaoBackTime * 60)
                .compose(new NetworkTransformer<String>(mView, false))
                .subscribe(new RxCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        // Success is only logged; the display's updateTimeData callback is not
                        // called from here.
                        L.i("updateSitTime", "onSuccess");
                    }


                });
    }

    @Override
    public void changeGear(String deviceId, String gear) {
        // gear is forwarded unchanged as a String; the display's changeGear callback gets no data,
        // only the fact of success.
        RetrofitClient.getHttpServices().changeGear(deviceId, gear)
                .compose(new NetworkTransformer<String>(mView))
                .subscribe(new RxCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        mView.changeGear();
                    }
                });
    }

}

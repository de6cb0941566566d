/*
 * Backs the main device screen. Each method makes one request on the shared Retrofit service and
 * passes the successful result to the matching display method. The requests cover tables, chairs
 * and DuoStand units (binding, unbinding, renaming, deleting, status checks), plus settings, user
 * info, heartbeat and timing. The presenter keeps no state; where the display must know which
 * device a reply belongs to, the method captures its own arguments and returns them with the
 * result. Several calls, such as leave checks, settings, heartbeat and time updates, pass false as
 * NetworkTransformer's second argument, the flag homeDevices takes as showDialog.
 */
package com.rj.lianyou.ui2.presenter;

import com.rj.lianyou.bean.UserInfoBean;
import com.rj.lianyou.bean2.BindBean;
import com.rj.lianyou.bean2.CheckTableBean;
import com.rj.lianyou.bean2.HomeDeviceBean;
import com.rj.lianyou.bean2.SettingBean;
import com.rj.lianyou.bean3.AddDuoStandBean;
import com.rj.lianyou.bean3.CheckDuoStandBean;
import com.rj.lianyou.bean3.CheckDuoStandNewBean;
import com.rj.lianyou.network.NetworkTransformer;
import com.rj.lianyou.network.RetrofitClient;
import com.rj.lianyou.network.RxCallback;
import com.rj.lianyou.ui2.contract.IndexContract;
import com.rj.lianyou.utils.OtherUtils;
import com.dorrivex.baselibrary.base.BasePresenter;
import com.dorrivex.baselibrary.utils.L;

import java.util.List;

public class IndexPresenter extends BasePresenter<IndexContract.Display> implements IndexContract.Presenter {

    @Override
    public void homeDevices(String floor, boolean showDialog) {
        RetrofitClient.getHttpServices()
                .homeDevices3(floor)
                .compose(new NetworkTransformer<>(mView, showDialog))
                .subscribe(new RxCallback<List<HomeDeviceBean>>() {
                    @Override
                    public void onSuccess(List<HomeDeviceBean> result) {
                        mView.homeDevices(result);
                    }
                });
    }

    @Override
    public void setTableAlias(String table_name, String alias) {
        RetrofitClient.getHttpServices()
                .setTableAlias(table_name, alias)
                .compose(new NetworkTransformer<>(mView))
                .subscribe(new RxCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // The display receives the server's String, not the alias that was sent.
                        mView.setTableAlias(result);
                    }
                });
    }

    @Override
    public void setChairAlias(String equipment_name, String alias) {
        // The request is the service's changeName call; on success the display gets the two
        // arguments back instead of the response body, so it learns which chair got which name.
        RetrofitClient.getHttpServices()
                .changeName(equipment_name, alias)
                .compose(new NetworkTransformer<>(mView))
                .subscribe(new RxCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        mView.setChairAlias(equipment_name, alias);
                    }
                });
    }

    @Override
    public void tableBinding(String equipment_name, String password, String alias) {
        RetrofitClient.getHttpServices()
                .tableBinding(equipment_name, password, alias)
                .compose(new NetworkTransformer<>(mView))
                .subscribe(new RxCallback<BindBean>() {
                    @Override
                    public void onSuccess(BindBean result) {
                        mView.tableBinding(result);
                    }
                });
    }

    @Override
    public void deleteTable(String equipment_name) {
        RetrofitClient.getHttpServices()
                .deleteTable(equipment_name)
                .compose(new NetworkTransformer<>(mView))
                .subscribe(new RxCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        mView.deleteTable(result);
                    }
                });
    }


    @Override
    public void checkTable(String equipment_name) {
        RetrofitClient.getHttpServices()
                .checkTable(equipment_name)
                .compose(new NetworkTransformer<>(mView))
                .subscribe(new RxCallback<CheckTableBean>() {
                    @Override
                    public void onSuccess(CheckTableBean result) {
                        // equipment_name is returned with the result so the display can match
                        // replies when several checks are in flight.
                        mView.checkTable(equipment_name, result);
                    }
                });
    }

    @Override
    public void checkIsLeaveTable(final String equipment_name) {
        RetrofitClient.getHttpServices()
                .checkIsLeaveTable(equipment_name)
                .compose(new NetworkTransformer<>(mView, false))
                .subscribe(new RxCallback<CheckTableBean>() {
                    @Override
                    public void onSuccess(CheckTableBean result) {
                        mView.checkIsLeaveTable(equipment_name, result);
                    }
                });
    }

    @Override
    public void tableUnbind(String equipment_name) {
        RetrofitClient.getHttpServices()
                .tableUnbind(equipment_name)
                .compose(new NetworkTransformer<>(mView))
                .subscribe(new RxCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        mView.tableUnbind(result);
                    }
                });
    }

    @Override
    public void getSetting() {
        RetrofitClient.getHttpServices()
                .getSetting()
                .compose(new NetworkTransformer<>(mView, false))
                .subscribe(new RxCallback<SettingBean>() {
                    @Override
                    public void onSuccess(SettingBean result) {
                        mView.getSetting(result);
                    }
                });
    }

    @Override
    public void chairUnbind(final String equipment_name) {
        RetrofitClient.getHttpServices()
                .unBindBleDevice(equipment_name)
                .compose(new NetworkTransformer<>(mView))
                .subscribe(new RxCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // The endpoint is unBindBleDevice; the display gets the id that was
                        // unbound along with the response.
                        mView.chairUnbind(equipment_name, result);
                    }
                });
    }

    @Override
    public void getUserInfo(final int type, final String mac, final String gest) {
        RetrofitClient.getHttpServices()
                .getUserInfo()
                .compose(new NetworkTransformer<>(mView, false))
                .subscribe(new RxCallback<UserInfoBean>() {
                    @Override
                    public void onSuccess(UserInfoBean result) {
                        mView.getUserInfo(type, mac, gest, result);
                    }
                });
    }

    @Override
    public void chairBind(final int type, String mac, String equipment_name) {
        // The mac is passed through OtherUtils.handlerMacStr before sending; on success only type
        // goes back to the display, not the response body.
        RetrofitClient.getHttpServices()
                .bindBleDevice(OtherUtils.handlerMacStr(mac), equipment_name)
                .compose(new NetworkTransformer<>(mView, false))
                .subscribe(new RxCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        mView.chairBind(type);
                    }
                });
    }

    @Override
    public void updateTimeData(String mac, int sittingTime, int noPopulationTime, int standTime, int noPopulationTime2) {
        // Logs the four raw values, then multiplies each by 60 before sending: for example,
        // sittingTime 30 and standTime 5 go out as 1800 and 300. An input above 35,791,394 would
        // overflow int in that product.
        L.i("updateTimeData", "okTime = " + sittingTime + "backTime = " + noPopulationTime + "yaoTime = " + standTime + "yaoBackTime = " + noPopulationTime2);
        RetrofitClient.getHttpServices()
                .updateSitTime(mac, sittingTime * 60, noPopulationTime * 60, standTime * 60, noPopulationTime2 * 60)
                .compose(new NetworkTransformer<>(mView, false))
                .subscribe(new RxCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // Success is only logged; the display is not told.
                        L.i("updateSitTime", "onSuccess");
                    }
                });
    }

    @Override
    public void appHeartbeat() {
        // The request takes no arguments, and on success only a log line is written, so the
        // display is never called from here.
        RetrofitClient.getHttpServices()
                .appHeartbeat()
                .compose(new NetworkTransformer<>(mView, false))
                .subscribe(new RxCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        L.i("appHeartbeat", "\u5657\u901a\u3002\u3002\u5657\u901a\u3002\u3002");
                    }
                });
    }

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
    public void addTableWithLl(String equipment_name, String alias, String tableName) {
        RetrofitClient.getHttpServices()
                .addTableWithLl(equipment_name, alias, tableName)
                .compose(new NetworkTransformer<>(mView))
                .subscribe(new RxCallback<BindBean>() {
                    @Override
                    public void onSuccess(BindBean result) {
                        mView.addTableWithLl(result);
                    }
                });
    }

    @Override
    public void addDuoStandWithLl(String equipment_name, String alias, String equipmetn_type) {
        // equipmetn_type is sent as given as the third value.
        RetrofitClient.getHttpServices()
                .addDuoStandWithLl(equipment_name, alias, equipmetn_type)
                .compose(new NetworkTransformer<>(mView))
                .subscribe(new RxCallback<AddDuoStandBean>() {
                    @Override
                    public void onSuccess(AddDuoStandBean result) {
                        mView.addDuoStandWithLl(result);
                    }
                });
    }

    @Override
    public void setDuoStandAlias(String equipment_name, String alias) {
        RetrofitClient.getHttpServices()
                .setDuoStandAlias(equipment_name, alias)
                .compose(new NetworkTransformer<>(mView))
                .subscribe(new RxCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        mView.setDuoStandAlias(result);
                    }
                });
    }

    @Override
    public void checkDuoStand(final String mac, String type, String equipment_name) {
        // type and equipment_name go to the checkDuoStandNew endpoint; only mac comes back to the
        // display, which uses it to tell replies apart.
        RetrofitClient.getHttpServices()
                .checkDuoStandNew(mac, type, equipment_name)
                .compose(new NetworkTransformer<>(mView))
                .subscribe(new RxCallback<CheckDuoStandNewBean>() {
                    @Override
                    public void onSuccess(CheckDuoStandNewBean result) {
                        mView.checkDuoStand(mac, result);
                    }
                });
    }

    @Override
    public void duoStandBinding(String equipment_name, String alias, String tableName) {
        RetrofitClient.getHttpServices()
                .duoStandBinding(equipment_name, alias, tableName)
                .compose(new NetworkTransformer<>(mView))
                .subscribe(new RxCallback<HomeDeviceBean>() {
                    // The result is a HomeDeviceBean, the same element type homeDevices delivers
                    // in its list.
                    @Override
                    public void onSuccess(HomeDeviceBean result) {
                        mView.duoStandBinding(result);
                    }
                });
    }

    @Override
    public void deleteDuoStand(String equipment_name) {
        RetrofitClient.getHttpServices()
                .deleteDuoStand(equipment_name)
                .compose(new NetworkTransformer<>(mView))
                .subscribe(new RxCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        mView.deleteDuoStand(result);
                    }
                });
    }

    @Override
    public void checkIsLeaveDuoStand(final String equipment_name) {
        RetrofitClient.getHttpServices()
                .checkIsLeaveDuoStand(equipment_name)
                .compose(new NetworkTransformer<>(mView, false))
                .subscribe(new RxCallback<CheckDuoStandBean>() {
                    @Override
                    public void onSuccess(CheckDuoStandBean result) {
                        mView.checkIsLeaveDuoStand(equipment_name, result);
                    }
                });
    }

    @Override
    public void duoStandUnbind(String equipment_name) {
        RetrofitClient.getHttpServices()
                .duoStandUnbind(equipment_name)
                .compose(new NetworkTransformer<>(mView))
                .subscribe(new RxCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        mView.duoStandUnbind(result);
                    }
                });
    }
}

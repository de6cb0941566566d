/*
 * Drives a device details screen. Each public method sends one request through the Retrofit
 * service, applies NetworkTransformer with the view, and in the RxCallback success handler
 * forwards the reply, or a value built from the call's own arguments, to the matching mView
 * method. No state is kept between calls, so each request stands alone. Two handlers add local
 * logic: changeGearName works out which gear was renamed, and setDuoStand returns the caller's
 * gear number alongside the reply.
 */
package com.rj.lianyou.ui3.presenter;

import android.text.TextUtils;

import com.rj.lianyou.bean2.HomeDeviceBean;
import com.rj.lianyou.network.NetworkTransformer;
import com.rj.lianyou.network.RetrofitClient;
import com.rj.lianyou.network.RxCallback;
import com.rj.lianyou.ui3.contract.DuoStandDetailsContract;
import com.dorrivex.baselibrary.base.BasePresenter;

public class DuoStandDetailsPresenter extends BasePresenter<DuoStandDetailsContract.Display> implements DuoStandDetailsContract.Presenter {
    /**
     * Gear switch request; the string reply is dropped and the view only learns that the call
     * succeeded.
     */
    @Override
    public void changeGear(String equipment_name, String radio) {
        RetrofitClient
                .getHttpServices()
                .changeGear(equipment_name, radio)
                .compose(new NetworkTransformer<String>(mView))
                .subscribe(new RxCallback<String>() {
                    @Override
                    public void onSuccess(String entity) {
                        mView.changeGear();
                    }
                });
    }

    /**
     * Height query; unlike the other calls in this class, the transformer is built with false as a
     * second argument, and the HomeDeviceBean goes to the view unchanged.
     */
    @Override
    public void getDuoStandHeight(String equipment_name) {
        RetrofitClient
                .getHttpServices()
                .getDuoStandHeight(equipment_name)
                .compose(new NetworkTransformer<HomeDeviceBean>(mView,false))
                .subscribe(new RxCallback<HomeDeviceBean>() {
                    @Override
                    public void onSuccess(HomeDeviceBean entity) {
                        mView.getDuoStandHeight(entity);
                    }
                });
    }

    /**
     * Sends type, custom height and gear as strings and returns the server's string reply to the
     * view.
     */
    @Override
    public void setDuoStandHeightUpDown(String equipment_name, String type, String height_custom, String gear) {
        RetrofitClient
                .getHttpServices()
                .setDuoStandHeightUpDown(equipment_name,type,height_custom,gear)
                .compose(new NetworkTransformer<String>(mView))
                .subscribe(new RxCallback<String>() {
                    @Override
                    public void onSuccess(String entity) {
                        mView.setDuoStandHeightUpDown(entity);
                    }
                });
    }

    /**
     * Same shape as setDuoStandHeightUpDown, but height_custom is an int and auto_adjust_on
     * replaces type.
     */
    @Override
    public void setDuoStandHeightAdjust(String equipment_name, int height_custom, String auto_adjust_on, String gear) {
        RetrofitClient
                .getHttpServices()
                .setDuoStandHeightAdjust(equipment_name,height_custom,auto_adjust_on,gear)
                .compose(new NetworkTransformer<String>(mView))
                .subscribe(new RxCallback<String>() {
                    @Override
                    public void onSuccess(String entity) {
                        mView.setDuoStandHeightAdjust(entity);
                    }
                });
    }

    /**
     * The server reply is ignored; the view gets a gear number and name rebuilt from the
     * arguments.
     */
    @Override
    public void changeGearName(String equipment_name, String gear_one_name, String gear_two_name) {
        RetrofitClient
                .getHttpServices()
                .changeDuoStandGearName(equipment_name, gear_one_name, gear_two_name)
                .compose(new NetworkTransformer<String>(mView))
                .subscribe(new RxCallback<String>() {
                    @Override
                    public void onSuccess(String entity) {
                        // gear_one_name wins when both are set: ("Sit", "Stand") gives (1, "Sit");
                        // (null or "", "Stand") gives (2, "Stand"); both empty gives (0, "").
                        // TextUtils.isEmpty counts null as empty.
                        int gear;
                        String gearName;
                        if(!TextUtils.isEmpty(gear_one_name)){
                            gear = 1;
                            gearName = gear_one_name;
                        }else if(!TextUtils.isEmpty(gear_two_name)){
                            gear = 2;
                            gearName = gear_two_name;
                        }else{
                            gear = 0;
                            gearName = "";
                        }
                        mView.changeGearName(gear,gearName);
                    }
                });
    }

    /**
     * Loads the full device record and forwards the HomeDeviceBean as received.
     */
    @Override
    public void duoStandDetail(String equipment_name) {
        RetrofitClient
                .getHttpServices()
                .duoStandDetail(equipment_name)
                .compose(new NetworkTransformer<HomeDeviceBean>(mView))
                .subscribe(new RxCallback<HomeDeviceBean>() {
                    @Override
                    public void onSuccess(HomeDeviceBean item) {
                        mView.duoStandDetail(item);
                    }
                });
    }

    @Override
    public void duoStandUnbind(String equipment_name) {
        RetrofitClient
                .getHttpServices()
                .duoStandUnbind(equipment_name)
                .compose(new NetworkTransformer<String>(mView))
                .subscribe(new RxCallback<String>() {
                    @Override
                    public void onSuccess(String item) {
                        mView.duoStandUnbind(item);
                    }
                });
    }

    /**
     * All five height arguments go through as strings in the order the service method takes them.
     */
    @Override
    public void setDuoStandHeight(String equipment_name, String ver, String type, String height, String height_custom) {
        RetrofitClient
                .getHttpServices()
                .setDuoStandHeight(equipment_name,ver,type,height,height_custom)
                .compose(new NetworkTransformer<String>(mView))
                .subscribe(new RxCallback<String>() {
                    @Override
                    public void onSuccess(String item) {
                        mView.setDuoStandHeight(item);
                    }
                });
    }

    /**
     * Only equipment_name, radio and ver reach the server; gear is captured by the callback and
     * handed back next to the reply.
     */
    @Override
    public void setDuoStand(String equipment_name, int gear, String radio, String ver) {
        RetrofitClient
                .getHttpServices()
                .setDuoStand(equipment_name,radio,ver)
                .compose(new NetworkTransformer<String>(mView))
                .subscribe(new RxCallback<String>() {
                    @Override
                    public void onSuccess(String item) {
                        mView.setDuoStand(gear,item);
                    }
                });
    }
}

/*
 * Backs a gear settings screen: renaming the two gears, reading the current height, choosing a
 * gear and setting a height. Each method is one Retrofit request with NetworkTransformer applied
 * for the view, and on success it calls the matching mView method; nothing is stored between
 * calls.
 */
package com.rj.lianyou.ui3.presenter;

import android.text.TextUtils;

import com.rj.lianyou.bean2.HomeDeviceBean;
import com.rj.lianyou.network.NetworkTransformer;
import com.rj.lianyou.network.RetrofitClient;
import com.rj.lianyou.network.RxCallback;
import com.rj.lianyou.ui3.contract.DuostandGearSettingContract;
import com.dorrivex.baselibrary.base.BasePresenter;

public class DuostandGearSettingPresenter extends BasePresenter<DuostandGearSettingContract.Display> implements DuostandGearSettingContract.Presenter {
    @Override
    public void changeGearName(String equipment_name, String gear_one_name, String gear_two_name) {
        RetrofitClient
                .getHttpServices()
                .changeDuoStandGearName(equipment_name, gear_one_name, gear_two_name)
                .compose(new NetworkTransformer<String>(mView))
                .subscribe(new RxCallback<String>() {
                    @Override
                    public void onSuccess(String entity) {
                        // As in DuoStandDetailsPresenter, the reply is ignored: a non-empty
                        // gear_one_name gives gear 1, otherwise a non-empty gear_two_name gives
                        // gear 2, otherwise gear 0 with an empty name.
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
     * Here the transformer takes only the view, whereas the details screen's height query also
     * passes false.
     */
    @Override
    public void getDuoStandHeight(String equipment_name) {
        RetrofitClient
                .getHttpServices()
                .getDuoStandHeight(equipment_name)
                .compose(new NetworkTransformer<HomeDeviceBean>(mView))
                .subscribe(new RxCallback<HomeDeviceBean>() {
                    @Override
                    public void onSuccess(HomeDeviceBean entity) {
                        mView.getDuoStandHeight(entity);
                    }
                });
    }

    /**
     * Sends radio and ver for the device and forwards the string reply unchanged.
     */
    @Override
    public void setDuoStandGear(String equipment_name, String radio, String ver) {
        RetrofitClient
                .getHttpServices()
                .setDuoStandGear(equipment_name, radio, ver)
                .compose(new NetworkTransformer<String>(mView))
                .subscribe(new RxCallback<String>() {
                    @Override
                    public void onSuccess(String item) {
                        mView.setDuoStandGear(item);
                    }
                });
    }

    /**
     * This height update builds NetworkTransformer with false as a second argument, unlike
     * setDuoStandHeight in DuoStandDetailsPresenter; arguments pass through in the service's
     * order.
     */
    @Override
    public void setDuoStandHeight(String equipment_name, String ver, String type, String height, String height_custom) {
        RetrofitClient
                .getHttpServices()
                .setDuoStandHeight(equipment_name,ver,type,height,height_custom)
                .compose(new NetworkTransformer<String>(mView,false))
                .subscribe(new RxCallback<String>() {
                    @Override
                    public void onSuccess(String item) {
                        mView.setDuoStandHeight(item);
                    }
                });
    }
}

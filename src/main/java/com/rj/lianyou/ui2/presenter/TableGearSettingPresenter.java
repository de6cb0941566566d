/*
 * Backs the gear setting screen: it sends gear names, gear heights and a direct table height to
 * the HTTP service, and reads the current table height back. Each method is one request composed
 * with NetworkTransformer on mView, and only a successful reply reaches the view. changeGearName
 * reports which gear was renamed from its own arguments, using the same first-non-empty rule as
 * the table detail presenter; the other methods pass the server's answer through unchanged.
 */
package com.rj.lianyou.ui2.presenter;

import android.text.TextUtils;

import com.rj.lianyou.bean2.HomeDeviceBean;
import com.rj.lianyou.network.NetworkTransformer;
import com.rj.lianyou.network.RetrofitClient;
import com.rj.lianyou.network.RxCallback;
import com.rj.lianyou.ui2.contract.TableGearSettingContract;
import com.dorrivex.baselibrary.base.BasePresenter;

public class TableGearSettingPresenter extends BasePresenter<TableGearSettingContract.Display> implements TableGearSettingContract.Presenter {
    @Override
    public void changeGearName(String equipment_name, final String gear_one_name, final String gear_two_name, final String gear_three_name) {
        RetrofitClient.getHttpServices().changeGearName(equipment_name,gear_one_name,gear_two_name,gear_three_name)
                .compose(new NetworkTransformer<String>(mView))
                .subscribe(new RxCallback<String>() {
                    @Override
                    public void onSuccess(String bean) {
                        // The three names are checked in order and the first non-empty one wins.
                        // ("Work", "", "") yields gear 1 and "Work"; three empty or null names
                        // yield gear 0 with an empty name.
                        int gear = 0;
                        String gearName = "";
                        if (!TextUtils.isEmpty(gear_one_name)){
                            gear = 1;
                            gearName = gear_one_name;
                        }else  if (!TextUtils.isEmpty(gear_two_name)){
                            gear = 2;
                            gearName = gear_two_name;
                        }else  if (!TextUtils.isEmpty(gear_three_name)){
                            gear = 3;
                            gearName = gear_three_name;
                        }
                        mView.changeGearName(gear,gearName);
                    }
                });
    }

    @Override
    public void getTableHeight(String equipment_name) {
        // The HomeDeviceBean from the server is forwarded to the view unchanged.
        RetrofitClient.getHttpServices().getTableHeight(equipment_name)
                .compose(new NetworkTransformer<HomeDeviceBean>(mView))
                .subscribe(new RxCallback<HomeDeviceBean>() {
                    @Override
                    public void onSuccess(HomeDeviceBean bean) {
                        mView.getTableHeight(bean);
                    }
                });
    }

    @Override
    public void setTableGear(String equipment_name, String gear_one, String gear_two, String gear_three) {
        // The three gear values are sent as strings in one request, in the order one, two, three,
        // with no checking or conversion before sending.
        RetrofitClient.getHttpServices().setTableGear(equipment_name,gear_one,gear_two,gear_three)
                .compose(new NetworkTransformer<String>(mView))
                .subscribe(new RxCallback<String>() {
                    @Override
                    public void onSuccess(String bean) {
                        mView.setTableGear(bean);
                    }
                });
    }

    /**
     * 台面高度设置
     * @param equipment_name
     * @param height_unit
     * @param height
     */
    @Override
    public void setTableHeight(final String equipment_name, String height_unit, String  height) {
        RetrofitClient.getHttpServices().setTableHeight(equipment_name,height_unit,height)
                .compose(new NetworkTransformer<String>(mView,false))
                .subscribe(new RxCallback<String >() {
                    @Override
                    public void onSuccess(String bean) {
                        mView.setTableHeight(bean);
                    }
                });
    }
}

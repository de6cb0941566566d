/*
 * Handles the device list and binding flow: checking a device number, binding it, fetching devices
 * by name and type, adding one, and switching gears. Each method sends a single request through
 * the Retrofit service with NetworkTransformer applied for the view and forwards the success reply
 * to the matching mView method. Binding and checking also return the name or number they were
 * called with, so the view receives that key next to the reply.
 */
package com.rj.lianyou.ui3.presenter;

import com.rj.lianyou.bean2.HomeDeviceBean;
import com.rj.lianyou.bean3.AddDuoStandBean;
import com.rj.lianyou.bean3.CheckDuoStandNewBean;
import com.rj.lianyou.bean3.DuoStandLlBean;
import com.rj.lianyou.network.NetworkTransformer;
import com.rj.lianyou.network.RetrofitClient;
import com.rj.lianyou.network.RxCallback;
import com.rj.lianyou.ui3.contract.DuoStandContract;
import com.dorrivex.baselibrary.base.BasePresenter;

import java.util.List;

public class DuoStandPresenter extends BasePresenter<DuoStandContract.Display> implements DuoStandContract.Presenter {

    /**
     * The string reply is discarded; the view just gets changeGear() on success.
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
     * equipment_name is captured by the callback and returned with the bound HomeDeviceBean;
     * deviceNumber and bindCoded are sent but not returned.
     */
    @Override
    public void duoStandBinding(String equipment_name,String deviceNumber, String bindCoded) {
        RetrofitClient
                .getHttpServices()
                .duoStandBinding(equipment_name,deviceNumber, bindCoded)
                .compose(new NetworkTransformer<HomeDeviceBean>(mView))
                .subscribe(new RxCallback<HomeDeviceBean>() {
                    @Override
                    public void onSuccess(HomeDeviceBean entity) {
                        mView.duoStandBinding(equipment_name,entity);
                    }
                });
    }

    /**
     * The DuoStandLlBean list is forwarded whole, empty or not; no filtering happens here.
     */
    @Override
    public void getLlDuoStands(String equipment_name, String type) {
        RetrofitClient.getHttpServices().
                getLlDuoStands(equipment_name, type).compose(new NetworkTransformer<List<DuoStandLlBean>>(mView))
                .subscribe(new RxCallback<List<DuoStandLlBean>>() {
                    @Override
                    public void onSuccess(List<DuoStandLlBean> entity) {
                        mView.getLlDuoStands(entity);
                    }
                });
    }

    /**
     * Same request and handling as AddDuoStandPresenter.addDuoStandWithLl, reporting to this
     * screen's view.
     */
    @Override
    public void addDuoStandWithLl(String equipment_name, String ver, String type) {
        RetrofitClient
                .getHttpServices()
                .addDuoStandWithLl(equipment_name, ver, type)
                .compose(new NetworkTransformer<AddDuoStandBean>(mView))
                .subscribe(new RxCallback<AddDuoStandBean>() {
                    @Override
                    public void onSuccess(AddDuoStandBean item) {
                        mView.addDuoStandWithLl(item);
                    }
                })
        ;
    }

    /**
     * Calls the checkDuoStandNew endpoint and returns equipment_number with the
     * CheckDuoStandNewBean; unionId and bindCoded go only to the server.
     */
    @Override
    public void checkDuoStand(String equipment_number,String unionId,String bindCoded) {
        RetrofitClient.getHttpServices()
                .checkDuoStandNew(equipment_number,unionId,bindCoded)
                .compose(new NetworkTransformer<CheckDuoStandNewBean>(mView))
                .subscribe(new RxCallback<CheckDuoStandNewBean>() {
                    @Override
                    public void onSuccess(CheckDuoStandNewBean entity) {
                        mView.checkDuoStand(equipment_number,entity);
                    }
                });
    }
}

/*
 * Drives the table detail screen by turning each view request into one call on the HTTP service
 * and handing the result to the matching method of the attached view. Every call goes through
 * NetworkTransformer bound to mView and an RxCallback whose onSuccess is the only path to the
 * view, so a failed request produces no view callback here. Apart from mView, inherited from
 * BasePresenter, the class holds no state, and its methods can be called in any order.
 * changeGearName and setTable add values of their own to what the server returns.
 */
package com.rj.lianyou.ui2.presenter;

import android.text.TextUtils;

import com.rj.lianyou.bean2.HomeDeviceBean;
import com.rj.lianyou.network.NetworkTransformer;
import com.rj.lianyou.network.RetrofitClient;
import com.rj.lianyou.network.RxCallback;
import com.rj.lianyou.ui2.contract.TableDetailContract;
import com.dorrivex.baselibrary.base.BasePresenter;

public class TableDetailPresenter extends BasePresenter<TableDetailContract.Display> implements TableDetailContract.Presenter {
    @Override
    public void changeGear(String id, final String gear) {
        // The server's reply is dropped; the view only learns that the change went through.
        RetrofitClient.getHttpServices().changeGear(id,gear)
                .compose(new NetworkTransformer<String>(mView))
                .subscribe(new RxCallback<String>() {
                    @Override
                    public void onSuccess(String bean) {
                        mView.changeGear();
                    }
                });
    }

    @Override
    public void getTableHeight(String equipment_name) {
        // Unlike every other call in this class, the transformer here is built with a second
        // argument of false.
        RetrofitClient.getHttpServices().getTableHeight(equipment_name)
                .compose(new NetworkTransformer<HomeDeviceBean>(mView,false))
                .subscribe(new RxCallback<HomeDeviceBean>() {
                    @Override
                    public void onSuccess(HomeDeviceBean bean) {
                        mView.getTableHeight(bean);
                    }
                });
    }

    /**
     * 台面上下调整
     * @param equipment_name
     * @param type
     */
    @Override
    public void setTableHeightUpDown(String equipment_name, String type) {
        // type is passed through unchanged, and the reply string goes to the view as it came.
        RetrofitClient.getHttpServices().setTableHeightUpDown(equipment_name,type)
                .compose(new NetworkTransformer<String>(mView))
                .subscribe(new RxCallback<String>() {
                    @Override
                    public void onSuccess(String bean) {
                        mView.setTableHeightUpDown(bean);
                    }
                });
    }

    /**
     * 台面上下微调
     */
    @Override
    public void setTableHeightAdjust(String equipment_name, int type) {
        // The adjustment is sent as an int here, while setTableHeightUpDown sends its direction as
        // a String; both replies go to the view unchanged.
        RetrofitClient.getHttpServices().setTableHeightAdjust(equipment_name,type)
                .compose(new NetworkTransformer<String>(mView))
                .subscribe(new RxCallback<String>() {
                    @Override
                    public void onSuccess(String bean) {
                        mView.setTableHeightAdjust(bean);
                    }
                });
    }
    @Override
    public void changeGearName(final String equipment_name, final String gear_one_name, final String gear_two_name, final String gear_three_name ) {
        // All three names go to the server in one request; what the view receives afterwards is
        // worked out from these arguments, not from the reply.
        RetrofitClient.getHttpServices().changeGearName(equipment_name,gear_one_name,gear_two_name,gear_three_name)
                .compose(new NetworkTransformer<String>(mView))
                .subscribe(new RxCallback<String>() {
                    @Override
                    public void onSuccess(String bean) {
                        // Picks the first non-empty name in the order one, two, three and reports
                        // its index. For names ("", "Sit", "Stand") the view gets gear 2 and
                        // "Sit"; if all three are empty or null it gets gear 0 and an empty
                        // string.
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
    public void tableDetail(String equipment_name) {
        // The whole device record comes back as a HomeDeviceBean and is passed on untouched; this
        // class reads none of its fields.
        RetrofitClient.getHttpServices().tableDetail(equipment_name)
                .compose(new NetworkTransformer<HomeDeviceBean>(mView))
                .subscribe(new RxCallback<HomeDeviceBean>() {
                    @Override
                    public void onSuccess(HomeDeviceBean bean) {
                        mView.tableDetail(bean);
                    }
                });
    }

    @Override
    public void tableUnbind(String equipment_name) {
        // The view receives the raw reply string and decides what follows the unbinding.
        RetrofitClient.getHttpServices().tableUnbind(equipment_name)
                .compose(new NetworkTransformer<String>(mView))
                .subscribe(new RxCallback<String>() {
                    @Override
                    public void onSuccess(String bean) {
                        mView.tableUnbind(bean);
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
    public void setTableHeight(String equipment_name, final String height_unit, String height) {
        // height_unit and height are sent as strings exactly as given; no unit conversion or range
        // check happens here.
        RetrofitClient.getHttpServices().setTableHeight(equipment_name,height_unit,height)
                .compose(new NetworkTransformer<String>(mView))
                .subscribe(new RxCallback<String>() {
                    @Override
                    public void onSuccess(String bean) {
                        mView.setTableHeight(bean);
                    }
                });
    }

    /**
     * 台面的参数配置
     * @param equipment_name
     * @param equipment_mode 原样回传给界面
     * @param equipment_quick_down
     * @param table_mode
     */
    @Override
    public void setTable(String equipment_name,final int equipment_mode,String equipment_quick_down,String table_mode) {
        // equipment_mode is not part of the request: only equipment_name, equipment_quick_down and
        // table_mode are sent, and the mode reaches the view alongside the reply.
        RetrofitClient.getHttpServices().setTable(equipment_name,equipment_quick_down,table_mode)
                .compose(new NetworkTransformer<String>(mView))
                .subscribe(new RxCallback<String>() {
                    @Override
                    public void onSuccess(String bean) {
                        mView.setTable(equipment_mode,bean);
                    }
                });
    }

}

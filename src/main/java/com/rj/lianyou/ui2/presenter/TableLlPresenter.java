/*
 * Handles tables found by location and by binding. It fetches tables near a latitude and
 * longitude, binds or adds a table, checks a table by name and changes its gear. Each method
 * issues one HTTP service request through NetworkTransformer on mView and forwards a successful
 * reply to the view method of the same name. tableBinding and checkTable also pass a request
 * argument back with the reply, so the view can tell which request it answers.
 */
package com.rj.lianyou.ui2.presenter;

import android.util.Log;

import com.rj.lianyou.bean2.BindBean;
import com.rj.lianyou.bean2.CheckTableBean;
import com.rj.lianyou.bean2.TableLlBean;
import com.rj.lianyou.network.NetworkTransformer;
import com.rj.lianyou.network.RetrofitClient;
import com.rj.lianyou.network.RxCallback;
import com.rj.lianyou.ui2.contract.TableLlContract;
import com.dorrivex.baselibrary.base.BasePresenter;

import java.util.List;

public class TableLlPresenter extends BasePresenter<TableLlContract.Display> implements TableLlContract.Presenter {
    @Override
    public void changeGear(String equipment_name, final String equipment_type) {
        // equipment_type is sent as given; the reply string is ignored and the view only hears of
        // success.
        RetrofitClient.getHttpServices().changeGear(equipment_name,equipment_type)
                .compose(new NetworkTransformer<String>(mView))
                .subscribe(new RxCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        mView.changeGear();
                    }
                });
    }

    @Override
    public void tableBinding(final String type, String equipment_name, String table_name) {
        // type goes back to the view next to the BindBean, so one view method can serve every
        // binding type.
        RetrofitClient.getHttpServices().tableBinding(type,equipment_name,table_name)
                .compose(new NetworkTransformer<BindBean>(mView))
                .subscribe(new RxCallback<BindBean>() {
                    @Override
                    public void onSuccess(BindBean bindBean) {
                        mView.tableBinding(type,bindBean);
                    }
                });

    }

    @Override
    public void getLlTables(String equipment_latitude,String equipment_longitude) {
        // Coordinates travel as strings, exactly as the caller formatted them, and the list of
        // nearby tables comes back to the view as is.
        RetrofitClient.getHttpServices().getLlTables(equipment_latitude,equipment_longitude)
                .compose(new NetworkTransformer<List<TableLlBean>>(mView))
                .subscribe(new RxCallback<List<TableLlBean>>() {
                    @Override
                    public void onSuccess(List<TableLlBean> results) {
                        Log.v("app1", "2>>>>>>>>"+results);
                        mView.getLlTables(results);
                    }
                });

    }

    @Override
    public void addTableWithLl(String equipment_name, String equipment_latitude,String equipment_longitude) {
        // Sends the table name together with coordinates and gets a BindBean back, the same reply
        // type as tableBinding.
        RetrofitClient.getHttpServices().addTableWithLl(equipment_name,equipment_latitude,equipment_longitude)
                .compose(new NetworkTransformer<BindBean>(mView))
                .subscribe(new RxCallback<BindBean>() {
                    @Override
                    public void onSuccess(BindBean bindBean) {
                        mView.addTableWithLl(bindBean);
                    }
                });

    }

    @Override
    public void checkTable(final String equipment_name) {
        // equipment_name is returned to the view with the CheckTableBean so the view knows which
        // table the result belongs to.
        RetrofitClient.getHttpServices().checkTable(equipment_name)
                .compose(new NetworkTransformer<CheckTableBean>(mView))
                .subscribe(new RxCallback<CheckTableBean>() {
                    @Override
                    public void onSuccess(CheckTableBean checkTableBean) {
                        mView.checkTable(equipment_name,checkTableBean);
                    }
                });
    }
}

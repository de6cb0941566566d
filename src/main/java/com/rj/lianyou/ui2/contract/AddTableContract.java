/*
 * Pairs a display with a presenter for adding a table: the presenter takes a device id, table name
 * and serial, and the display receives a BindBean.
 */
package com.rj.lianyou.ui2.contract;

import com.rj.lianyou.bean2.BindBean;
import com.dorrivex.baselibrary.base.IBaseDisplay;
import com.dorrivex.baselibrary.base.IBasePresenter;

public class AddTableContract {
    public interface Display extends IBaseDisplay {
        void addTableWithLl(BindBean bean);
    }

    public interface Presenter extends IBasePresenter<Display> {
        void addTableWithLl(String deviceId, String tableName, String deviceSerial);
    }
}

/*
 * Declares the display and presenter for a table list. getLlTables takes a device id and user id
 * and yields TableLlBean items. The other calls bind, add or check a table or change the gear, and
 * each is answered by a same-named display callback.
 */
package com.rj.lianyou.ui2.contract;

import com.rj.lianyou.bean2.BindBean;
import com.rj.lianyou.bean2.CheckTableBean;
import com.rj.lianyou.bean2.TableLlBean;
import com.dorrivex.baselibrary.base.IBaseDisplay;
import com.dorrivex.baselibrary.base.IBasePresenter;

import java.util.List;

public class TableLlContract {
    public interface Display extends IBaseDisplay {
        void getLlTables(List<TableLlBean> listBean);

        /**
         * Receives the table id back with the BindBean, while the presenter's tableBinding sends
         * the table id, device id and serial.
         */
        void tableBinding(String tableId, BindBean bean);
        void addTableWithLl(BindBean bean);
        void checkTable(String tableId, CheckTableBean bean);
        void changeGear();
    }

    public interface Presenter extends IBasePresenter<Display> {
        void getLlTables(String deviceId, String userId);

        void addTableWithLl(String deviceId, String tableName, String deviceSerial);
        void checkTable(String tableId);
        void tableBinding(String tableId, String deviceId, String deviceSerial);
        void changeGear(String deviceSerial, String code);
    }
}

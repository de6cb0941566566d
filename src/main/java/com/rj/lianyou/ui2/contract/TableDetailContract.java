/*
 * Declares the table detail screen's display and presenter. Each of the nine presenter calls has a
 * same-named display callback. They cover detail, unbinding, gear naming, table settings, height
 * setting, adjustment and reading, and the gear change. Callbacks mostly receive a String or a
 * HomeDeviceBean.
 */
package com.rj.lianyou.ui2.contract;

import com.rj.lianyou.bean2.HomeDeviceBean;
import com.dorrivex.baselibrary.base.IBaseDisplay;
import com.dorrivex.baselibrary.base.IBasePresenter;

public class TableDetailContract {
    public interface Display extends IBaseDisplay {
        void tableDetail(HomeDeviceBean bean);

        void tableUnbind(String tableId);

        void setTable(int mType, String data);
        /**
         * Receives the gear id as an int, though the presenter's changeGearName sends it as a
         * String.
         */
        void changeGearName(int gearId, String gearName);

        void setTableHeightUpDown(String code);
        void setTableHeight(String data);
        void getTableHeight(HomeDeviceBean data);
        void changeGear();

        void setTableHeightAdjust(String data);
    }

    public interface Presenter extends IBasePresenter<Display> {
        void tableDetail(String tableId);
        void tableUnbind(String tableId);
        void changeGearName(String deviceId,String gearId,String gearName,String deviceSerial);
        void setTable(String deviceId,int type,String jsonStr,String deviceSerial);
        /**
         * Takes the height as an int, whereas setTableHeight takes it as a String together with a
         * device serial.
         */
        void setTableHeightAdjust(String deviceId, int height);
        void setTableHeightUpDown(String deviceId, String mode);
        void setTableHeight(String deviceId, String height,String deviceSerial);
        void getTableHeight(String tableId);
        void changeGear(String deviceSerial, String code);
    }
}

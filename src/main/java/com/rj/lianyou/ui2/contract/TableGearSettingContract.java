/*
 * Declares the gear setting screen's display and presenter. Each of the four presenter calls has a
 * same-named display callback, and getTableHeight receives a HomeDeviceBean.
 */
package com.rj.lianyou.ui2.contract;

import com.rj.lianyou.bean2.HomeDeviceBean;
import com.dorrivex.baselibrary.base.IBaseDisplay;
import com.dorrivex.baselibrary.base.IBasePresenter;

public class TableGearSettingContract {
    public interface Display extends IBaseDisplay {
        /**
         * The gear id arrives here as an int but is sent as a String by the presenter.
         */
        void changeGearName(int gearId, String gearName);
        void setTableGear(String data);
        void setTableHeight(String data);
        void getTableHeight(HomeDeviceBean data);

    }

    public interface Presenter extends IBasePresenter<Display> {
        void changeGearName(String deviceId,String gearId,String gearName,String deviceSerial);
        void setTableGear(String deviceId,String gear,String gearName,String deviceSerial);
        void setTableHeight(String deviceId, String height,String deviceSerial);
        void getTableHeight(String tableId);
    }
}

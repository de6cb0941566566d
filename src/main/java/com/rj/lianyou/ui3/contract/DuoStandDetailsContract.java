/*
 * Presenter and display pair for a device detail screen, with requests to change and rename gears,
 * set or read heights, unbind and load details. Each request has a display callback of the same
 * name. Gear is passed as a String in most requests but as an int in setDuoStand and
 * setDuoStandHeightAdjust, so callers must convert to match each signature.
 */
package com.rj.lianyou.ui3.contract;

import com.rj.lianyou.bean2.HomeDeviceBean;
import com.dorrivex.baselibrary.base.IBaseDisplay;
import com.dorrivex.baselibrary.base.IBasePresenter;

public interface DuoStandDetailsContract {
    interface Presenter extends IBasePresenter<Display> {
        void changeGear(String userId, String gear);

        void setDuoStandHeight(String value, String gear, String userId, String standName, String gearName);

        void setDuoStand(String value, int gear, String type, String standName);

        void setDuoStandHeightUpDown(String value, String gear, String standName, String userId);

        void duoStandUnbind(String userId);

        void setDuoStandHeightAdjust(String value, int gear, String standName, String userId);

        void changeGearName(String userId, String gear, String name);

        void getDuoStandHeight(String gear);

        void duoStandDetail(String userId);
    }

    interface Display extends IBaseDisplay {
        void changeGear();

        void setDuoStandHeight(String desk_height);

        /**
         * Unlike setDuoStandHeight, this result also carries an int flag next to the height
         * string.
         */
        void setDuoStand(int flag, String desk_height);

        void setDuoStandHeightUpDown(String desk_height);

        void duoStandUnbind(String userId);

        void setDuoStandHeightAdjust(String name);

        /**
         * Reports the new gear name with an int flag, the same shape the gear setting contract
         * uses.
         */
        void changeGearName(int flag, String gearName);

        /**
         * Height reads and detail loads both come back as a HomeDeviceBean.
         */
        void getDuoStandHeight(HomeDeviceBean bean);

        void duoStandDetail(HomeDeviceBean deviceBean);
    }
}

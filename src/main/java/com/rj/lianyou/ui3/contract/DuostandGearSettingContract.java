/*
 * Presenter and display pair for a gear setting screen: renaming a gear, reading and setting
 * heights, and choosing a gear. Each request is answered by the display method of the same name.
 */
package com.rj.lianyou.ui3.contract;

import com.rj.lianyou.bean2.HomeDeviceBean;
import com.dorrivex.baselibrary.base.IBaseDisplay;
import com.dorrivex.baselibrary.base.IBasePresenter;

public interface DuostandGearSettingContract {
    interface Presenter extends IBasePresenter<Display> {
        /**
         * The third argument is named setId here, while the detail contract takes user id, gear
         * and name in that order.
         */
        void changeGearName(String userId, String gearName, String setId);

        void getDuoStandHeight(String gear);

        void setDuoStandGear(String userId, String gear, String standName);

        void setDuoStandHeight(String value, String gear, String userId, String standName, String gearName);
    }

    interface Display extends IBaseDisplay {
        void changeGearName(int flag, String gearName);
        void getDuoStandHeight(HomeDeviceBean bean);
        /**
         * Returns only the gear string that was set.
         */
        void setDuoStandGear(String gear);
        void setDuoStandHeight(String desk_height);
    }
}

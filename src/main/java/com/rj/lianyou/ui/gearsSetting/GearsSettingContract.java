/*
 * Contract for the gear-setting screen: the presenter sends a gear change for a device, and the
 * display is called back only when it succeeds.
 */
package com.rj.lianyou.ui.gearsSetting;

import com.dorrivex.baselibrary.base.IBaseDisplay;
import com.dorrivex.baselibrary.base.IBasePresenter;

public class GearsSettingContract {
    interface Display extends IBaseDisplay {
        void changeGear();
    }

    interface Presenter extends IBasePresenter<Display> {
        /**
         * 设置挡位
         * @param number 设备MAC
         * @param gear 档位
         */
        void changeGear(String number,String gear);
    }
}

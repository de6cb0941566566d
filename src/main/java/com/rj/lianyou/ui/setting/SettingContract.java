/*
 * Pairs the settings screen's view and presenter: the presenter takes a device id to unbind and
 * reports completion through Display.unBindDevice.
 */
package com.rj.lianyou.ui.setting;

import com.dorrivex.baselibrary.base.IBaseDisplay;
import com.dorrivex.baselibrary.base.IBasePresenter;

public class SettingContract {

    interface Display extends IBaseDisplay {

        void unBindDevice();
    }

    interface Presenter extends IBasePresenter<Display> {

        void unBindDevice(String deviceID);
    }
}

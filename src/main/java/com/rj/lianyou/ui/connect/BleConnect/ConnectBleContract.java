/*
 * Pairs the connect screen with its presenter: the presenter's bindChair sends the server request
 * and, on success, calls the display's bindChair with the same arguments.
 */
package com.rj.lianyou.ui.connect.BleConnect;

import com.clj.fastble.data.BleDevice;
import com.dorrivex.baselibrary.base.IBaseDisplay;
import com.dorrivex.baselibrary.base.IBasePresenter;

public class ConnectBleContract {
    interface Display extends IBaseDisplay {
        void bindChair(String equipmentName, BleDevice bleDevice);
    }

    interface Presenter extends IBasePresenter<Display> {
        void bindChair(String equipmentName, BleDevice bleDevice);
    }

}

/*
 * The presenter's only call, changeGear, takes a device serial and a code; the display's
 * changeGear receives nothing back.
 */
package com.rj.lianyou.ui2.contract;

import com.dorrivex.baselibrary.base.IBaseDisplay;
import com.dorrivex.baselibrary.base.IBasePresenter;

public class ProductSelectContract {
    public interface Display extends IBaseDisplay {
        void changeGear();
    }

    public interface Presenter extends IBasePresenter<Display> {
        void changeGear(String deviceSerial, String code);

    }
}

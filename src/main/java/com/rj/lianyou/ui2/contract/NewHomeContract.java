/*
 * Declares a presenter with one call, changeGear, which takes a device serial and a code, and a
 * same-named display callback that receives no data.
 */
package com.rj.lianyou.ui2.contract;

import com.dorrivex.baselibrary.base.IBaseDisplay;
import com.dorrivex.baselibrary.base.IBasePresenter;

public class NewHomeContract {
    public interface Display extends IBaseDisplay {
        void changeGear();

    }

    public interface Presenter extends IBasePresenter<Display> {
        void changeGear(String deviceSerial, String code);
    }
}

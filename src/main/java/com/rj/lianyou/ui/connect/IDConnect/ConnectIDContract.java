/*
 * Pairs the presenter and display interfaces for the ID-connect screen: the presenter's
 * connFromId(mac) is answered by the display's connFromId().
 */
package com.rj.lianyou.ui.connect.IDConnect;

import com.dorrivex.baselibrary.base.IBaseDisplay;
import com.dorrivex.baselibrary.base.IBasePresenter;

public class ConnectIDContract {
    interface Presenter extends IBasePresenter<Display> {
        void connFromId(String mac);
    }

    interface Display extends IBaseDisplay {
        void connFromId();
    }
}

/*
 * Presenter and display pair for editing a reminder: change gear and add an alert item with time,
 * repeat pattern and gear number; both callbacks only signal completion.
 */
package com.rj.lianyou.ui3.contract;

import com.dorrivex.baselibrary.base.IBaseDisplay;
import com.dorrivex.baselibrary.base.IBasePresenter;

public interface EditRemindContract {
    interface Presenter extends IBasePresenter<Display> {
        void changeGear(String userId, String gear);

        void duoStandAlertItemAdd(String userId, String time, String repeatStr, String gearNub);
    }

    interface Display extends IBaseDisplay {
        void changeGear();
        void duoStandAlertItemAdd();
    }
}

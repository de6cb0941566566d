/*
 * Presenter and display pair for editing weekly reminder time: change gear and update a user's
 * alert time and repeat pattern; both callbacks carry no data.
 */
package com.rj.lianyou.ui3.contract;

import com.dorrivex.baselibrary.base.IBaseDisplay;
import com.dorrivex.baselibrary.base.IBasePresenter;

public interface EditWeekTimeContract {
    interface Presenter extends IBasePresenter<Display> {
        void changeGear(String userId, String gear);

        void duoStandUserAlertUpdate(String userId, String time, String repeatStr);
    }

    interface Display extends IBaseDisplay {
        void changeGear();
        void duoStandUserAlertUpdate();
    }
}

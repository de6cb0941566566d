/*
 * Presenter and display pair for standing reminder setup: change gear, load a user's alert info,
 * and delete or add alert items. Loaded info comes back as a DuoStandUserAlertInfoBean; the other
 * callbacks carry no data.
 */
package com.rj.lianyou.ui3.contract;

import com.rj.lianyou.bean3.DuoStandUserAlertInfoBean;
import com.dorrivex.baselibrary.base.IBaseDisplay;
import com.dorrivex.baselibrary.base.IBasePresenter;

public interface DuostandStandingRemindSetupContract {
    interface Presenter extends IBasePresenter<Display> {
        void changeGear(String userId, String gear);
        void duoStandUserAlertInfo();
        void duoStandAlertItemDel(String userId);
        /**
         * Adding an item takes the time, the repeat pattern and the gear number, all as strings.
         */
        void duoStandAlertItemAdd(String userId, String time, String repeatStr, String gearNub);
    }

    interface Display extends IBaseDisplay {
        void changeGear();
        void duoStandUserAlertInfo(DuoStandUserAlertInfoBean bean);
        void duoStandAlertItemDel();
        void duoStandAlertItemAdd();
    }
}

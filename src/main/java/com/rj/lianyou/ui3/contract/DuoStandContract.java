/*
 * Defines the presenter and display pair for a device screen: each presenter request is matched by
 * a display method of the same name that receives its result. Binding, listing by ICC id, adding,
 * gear change and checking are covered. changeGear has no payload on the display side, so the view
 * learns only that it completed.
 */
package com.rj.lianyou.ui3.contract;

import com.rj.lianyou.bean2.HomeDeviceBean;
import com.rj.lianyou.bean3.AddDuoStandBean;
import com.rj.lianyou.bean3.CheckDuoStandNewBean;
import com.rj.lianyou.bean3.DuoStandLlBean;
import com.dorrivex.baselibrary.base.IBaseDisplay;
import com.dorrivex.baselibrary.base.IBasePresenter;

import java.util.List;

public interface DuoStandContract {
    interface Presenter extends IBasePresenter<Display> {
        void duoStandBinding(String userId, String mac, String name);

        void getLlDuoStands(String iccId, String userId);

        void addDuoStandWithLl(String userId, String iccId, String sid);

        void changeGear(String userId, String gear);

        void checkDuoStand(String mac, String name, String userId);
    }

    interface Display extends IBaseDisplay {
        /**
         * Binding result carries the name along with the HomeDeviceBean, so the view gets both
         * together.
         */
        void duoStandBinding(String name, HomeDeviceBean device);

        void getLlDuoStands(List<DuoStandLlBean> data);

        void addDuoStandWithLl(AddDuoStandBean duoStandBean);

        void changeGear();

        /**
         * The check result comes as a message string plus a CheckDuoStandNewBean.
         */
        void checkDuoStand(String msg, CheckDuoStandNewBean bean);
    }
}

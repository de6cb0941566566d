/*
 * Pairs a display with a presenter for changing the password. Each presenter call has a same-named
 * display callback, and the password result comes back as a ChangeEmailBean.
 */
package com.rj.lianyou.ui2.contract;

import com.rj.lianyou.bean2.ChangeEmailBean;
import com.dorrivex.baselibrary.base.IBaseDisplay;
import com.dorrivex.baselibrary.base.IBasePresenter;

public class ChangePasswordContract {
    public interface Display extends IBaseDisplay {
        void changePassword(ChangeEmailBean bean);
        void changeGear();
    }

    public interface Presenter extends IBasePresenter<Display> {
        void changePassword(String password,String newPassword,String code);
        void changeGear(String deviceSerial, String code);
    }
}

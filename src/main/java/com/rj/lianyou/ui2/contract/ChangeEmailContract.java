/*
 * Pairs a display with a presenter for the email change screen. Each of the presenter's three
 * calls has a display callback of the same name, and only changeEmail hands back a result bean.
 */
package com.rj.lianyou.ui2.contract;

import com.rj.lianyou.bean2.ChangeEmailBean;
import com.dorrivex.baselibrary.base.IBaseDisplay;
import com.dorrivex.baselibrary.base.IBasePresenter;

public class ChangeEmailContract {
    public interface Display extends IBaseDisplay {
        void changeEmail(ChangeEmailBean bean);
        void getSecurityCode();
        void changeGear();

    }

    public interface Presenter extends IBasePresenter<Display> {
        void changeEmail(String password,String email,String code);
        void getSecurityCode(String email,int type);
        void changeGear(String deviceSerial, String code);
    }
}

/*
 * Defines both sides of the registration screen: presenter requests for a code or an account, and
 * display callbacks fired when those succeed.
 */
package com.rj.lianyou.ui.regist;

import com.rj.lianyou.bean.UserInfoBean;
import com.dorrivex.baselibrary.base.IBaseDisplay;
import com.dorrivex.baselibrary.base.IBasePresenter;

public class RegistContract {

    interface Display extends IBaseDisplay {
        void getSecurityCode();

        void regist(UserInfoBean bean);
    }

    interface Presenter extends IBasePresenter<Display> {
        void getSecurityCode(String email, int track);

        void regist(String regname, String seccode, String pwd);
    }
}

/*
 * Contract for the forgot-password screen: the presenter methods start the code and reset
 * requests, and the display methods are called back when each request succeeds.
 */
package com.rj.lianyou.ui.forgetPwd;

import com.dorrivex.baselibrary.base.IBaseDisplay;
import com.dorrivex.baselibrary.base.IBasePresenter;

public class ForgetContract {
    interface Display extends IBaseDisplay {
        void getSecurityCode();
        void findPwd();
    }

    interface Presenter extends IBasePresenter<Display> {
        void getSecurityCode(String email,int type);
        void findPwd(String email,String code,String pwd);
    }
}

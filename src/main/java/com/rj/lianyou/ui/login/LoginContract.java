/*
 * Declares both sides of the login screen: a presenter that takes an email and password or
 * third-party profile data, and a display that receives the resulting user info or, for email
 * login, an error message.
 */
package com.rj.lianyou.ui.login;

import com.rj.lianyou.bean.UserInfoBean;
import com.dorrivex.baselibrary.base.IBaseDisplay;
import com.dorrivex.baselibrary.base.IBasePresenter;

public class LoginContract {

    interface Display extends IBaseDisplay {
        /**
         * 邮箱登录
         */
        void loginEmail(UserInfoBean data);

        /**
         * 第三方登录
         */
        void loginThird(UserInfoBean data);

        /**
         * 邮箱登录失败
         */
        void loginerror(String message);
    }

    interface Presenter extends IBasePresenter<Display> {
        /**
         * 邮箱登录
         * @param email     邮箱
         * @param password  密码
         */
        void loginEmail(String email,String password);

        /**
         * 第三方登录
         */
        void loginThird(String openId,String nickname,String iconUrl);
    }
}

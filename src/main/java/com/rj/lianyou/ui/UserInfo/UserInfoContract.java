/*
 * Pairs the user-info view and presenter: the presenter sends edited profile fields, with age,
 * height, weight and gender as ints, and the view gets a UserInfoBean.
 */
package com.rj.lianyou.ui.UserInfo;

import com.rj.lianyou.bean.UserInfoBean;
import com.dorrivex.baselibrary.base.IBaseDisplay;
import com.dorrivex.baselibrary.base.IBasePresenter;

public class UserInfoContract {

    interface Display extends IBaseDisplay {
        void changeUserInfo(UserInfoBean bean);
    }

    interface Presenter extends IBasePresenter<Display> {
        void changeUserInfo(String username, int age, int height, int weight, int gender, String occupation, String interests, String hobby, String disease);
    }

}

/*
 * Pairs the health guide screen with its presenter: the presenter's getPage(type) request ends by
 * returning a PageBean through Display.getPage.
 */
package com.rj.lianyou.ui.healthGuide;

import com.rj.lianyou.bean.PageBean;
import com.dorrivex.baselibrary.base.IBaseDisplay;
import com.dorrivex.baselibrary.base.IBasePresenter;

public class HealthGuideContract {

    interface Display extends IBaseDisplay {

        void getPage(PageBean bean);
    }

    interface Presenter extends IBasePresenter<Display> {

        void getPage(int type);
    }

}

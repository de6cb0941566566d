/*
 * Declares the display and presenter pair for one screen: each presenter request (gethomeicon,
 * cancellation, getproductlist) has a matching display callback, and only gethomeicon passes back
 * a String.
 */
package com.rj.lianyou.ui4;

import com.dorrivex.baselibrary.base.IBaseDisplay;
import com.dorrivex.baselibrary.base.IBasePresenter;

public class IconContract {

    interface Display extends IBaseDisplay {

        void gethomeicon(String data);


        void cancellation();
        void getproductlist();
    }

    interface Presenter extends IBasePresenter<IconContract.Display> {

        void gethomeicon();


        void cancellation();
        void getproductlist();


    }
}

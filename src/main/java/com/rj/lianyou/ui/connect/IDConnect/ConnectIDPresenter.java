/*
 * Handles connFromId by calling the attached display's connFromId() at once, which shows the
 * success toast.
 */
package com.rj.lianyou.ui.connect.IDConnect;

import com.dorrivex.baselibrary.base.BasePresenter;

public class ConnectIDPresenter extends BasePresenter<ConnectIDContract.Display> implements ConnectIDContract.Presenter {
    @Override
    public void connFromId(String mac) {
        mView.connFromId();
    }

}

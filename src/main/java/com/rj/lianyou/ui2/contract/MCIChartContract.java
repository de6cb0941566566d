/*
 * Pairs a display with a presenter for a chart screen: sitCount is asked for a number of days, and
 * the display receives that count with a MCIChartBean. A changeGear call sits beside it.
 */
package com.rj.lianyou.ui2.contract;

import com.rj.lianyou.bean2.MCIChartBean;
import com.dorrivex.baselibrary.base.IBaseDisplay;
import com.dorrivex.baselibrary.base.IBasePresenter;

public class MCIChartContract {
    public interface Display extends IBaseDisplay {
        void changeGear();
        void sitCount(int days, MCIChartBean bean);

    }

    public interface Presenter extends IBasePresenter<Display> {
        void changeGear(String deviceSerial, String code);
        void sitCount(int days);
    }
}

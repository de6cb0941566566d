/*
 * The presenter asks for statistics for an int type, and the view gets that same type back along
 * with the StatisticsBean.
 */
package com.rj.lianyou.ui.chart;

import com.rj.lianyou.bean.StatisticsBean;
import com.dorrivex.baselibrary.base.IBaseDisplay;
import com.dorrivex.baselibrary.base.IBasePresenter;

public class MPChartContract {

    interface Display extends IBaseDisplay {
        void getTimeData(int type,StatisticsBean bean);
    }

    interface Presenter extends IBasePresenter<Display> {
        void getTimeData(int type);
    }

}

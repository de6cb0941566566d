/*
 * Presenter and display pair for a statistics screen, with requests to change gear, load the list
 * of time periods and load scores.
 */
package com.rj.lianyou.ui3.contract;

import com.rj.lianyou.bean3.DuoStandOfficeScoreBean;
import com.rj.lianyou.bean3.DuoStandOfficeSocreTimeBean;
import com.dorrivex.baselibrary.base.IBaseDisplay;
import com.dorrivex.baselibrary.base.IBasePresenter;

public interface DuostandStatisticsContract {
    interface Presenter extends IBasePresenter<Display> {
        void changeGear(String userId, String gear);
        /**
         * Overload that asks for the score of one period chosen from the list returned by
         * duoStandOfficeScoreTime.
         */
        void duoStandOfficeScore(DuoStandOfficeSocreTimeBean.TimeListBean bean);
        void duoStandOfficeScoreTime();
        void duoStandOfficeScore();
    }

    interface Display extends IBaseDisplay {
        void changeGear();
        void duoStandOfficeScoreTime(DuoStandOfficeSocreTimeBean bean);
        /**
         * The score result comes back together with the period it belongs to, so the view can
         * match the two.
         */
        void duoStandOfficeScore(DuoStandOfficeSocreTimeBean.TimeListBean timeListBean,
                                 DuoStandOfficeScoreBean socreBean);
    }
}

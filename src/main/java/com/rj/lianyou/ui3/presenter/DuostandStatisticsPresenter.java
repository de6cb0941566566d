/*
 * Loads weekly score data. The no-argument duoStandOfficeScore fetches the list of weeks, picks
 * one, then requests that week's score, while duoStandOfficeScoreTime only fetches the week list
 * for the view. The chosen week travels with the score into mView so both reach the screen
 * together. A gear switch request is also offered.
 */
package com.rj.lianyou.ui3.presenter;

import com.rj.lianyou.bean3.DuoStandOfficeScoreBean;
import com.rj.lianyou.bean3.DuoStandOfficeSocreTimeBean;
import com.rj.lianyou.network.NetworkTransformer;
import com.rj.lianyou.network.RetrofitClient;
import com.rj.lianyou.network.RxCallback;
import com.rj.lianyou.ui3.contract.DuostandStatisticsContract;
import com.dorrivex.baselibrary.base.BasePresenter;

import java.util.List;

public class DuostandStatisticsPresenter extends BasePresenter<DuostandStatisticsContract.Display> implements DuostandStatisticsContract.Presenter {
    @Override
    public void changeGear(String equipment_name, String radio) {
        RetrofitClient
                .getHttpServices()
                .changeGear(equipment_name, radio)
                .compose(new NetworkTransformer<String>(mView))
                .subscribe(new RxCallback<String>() {
                    @Override
                    public void onSuccess(String entity) {
                        mView.changeGear();
                    }
                });
    }

    @Override
    public void duoStandOfficeScore() {
        // Two requests in a row: first the week list, then the score for the chosen week. A null
        // or empty week list ends the chain without telling the view.
        RetrofitClient
                .getHttpServices()
                .duoStandOfficeScoreTime()
                .compose(new NetworkTransformer<DuoStandOfficeSocreTimeBean>(mView))
                .subscribe(new RxCallback<DuoStandOfficeSocreTimeBean>() {
                    @Override
                    public void onSuccess(DuoStandOfficeSocreTimeBean item) {
                        // getTimeListBean needs a non-empty list, which this check ensures before
                        // the second request starts.
                        if (item != null && !item.getTimeList().isEmpty()) {
                            duoStandOfficeScore(getTimeListBean(item));
                        }
                    }
                });
    }

    // Picks the week matching the current one, otherwise the last week in the list
    private DuoStandOfficeSocreTimeBean.TimeListBean getTimeListBean(DuoStandOfficeSocreTimeBean item) {
        List<DuoStandOfficeSocreTimeBean.TimeListBean> timeListBeans = item.getTimeList();
        for (DuoStandOfficeSocreTimeBean.TimeListBean tlb : timeListBeans) {
            // Compares each week_start with getCurrent() in list order and returns the first
            // match; for weeks A, B, C where current equals B's start, B is returned.
            if (tlb.getWeek_start().equals(item.getCurrent())) {
                return tlb;
            }
        }
        // With no match the last element is used; an empty list would make the index -1 and get
        // would throw, which the caller's isEmpty check prevents.
        return timeListBeans.get(timeListBeans.size() - 1);
    }

    /**
     * The final parameter is captured by the callback, so the whole week object, not just its
     * week_start, is handed back next to the score.
     */
    @Override
    public void duoStandOfficeScore(final DuoStandOfficeSocreTimeBean.TimeListBean timeListBean) {
        RetrofitClient
                .getHttpServices()
                .duoStandOfficeScore(timeListBean.getWeek_start())
                .compose(new NetworkTransformer<DuoStandOfficeScoreBean>(mView))
                .subscribe(new RxCallback<DuoStandOfficeScoreBean>() {
                    @Override
                    public void onSuccess(DuoStandOfficeScoreBean item) {
                        mView.duoStandOfficeScore(timeListBean, item);
                    }
                });
    }

    /**
     * Fetches the same week list as duoStandOfficeScore but hands it straight to the view without
     * choosing a week or requesting a score.
     */
    @Override
    public void duoStandOfficeScoreTime() {
        RetrofitClient
                .getHttpServices()
                .duoStandOfficeScoreTime()
                .compose(new NetworkTransformer<DuoStandOfficeSocreTimeBean>(mView))
                .subscribe(new RxCallback<DuoStandOfficeSocreTimeBean>() {
                    @Override
                    public void onSuccess(DuoStandOfficeSocreTimeBean item) {
                        mView.duoStandOfficeScoreTime(item);
                    }
                });
    }
}

/*
 * Pairs a presenter request to add a device using a user id, an ICC id and an sid with a display
 * callback that receives the resulting AddDuoStandBean.
 */
package com.rj.lianyou.ui3.contract;

import com.rj.lianyou.bean3.AddDuoStandBean;
import com.dorrivex.baselibrary.base.IBaseDisplay;
import com.dorrivex.baselibrary.base.IBasePresenter;

public interface AddDuoStandContract {
    interface Presenter extends IBasePresenter<Display> {
        void addDuoStandWithLl(String userId, String iccId, String sid);
    }

    interface Display extends IBaseDisplay {
        void addDuoStandWithLl(AddDuoStandBean duoStandBean);
    }
}

/*
 * Requests the page of a given type through the shared Retrofit service, runs the stream through
 * NetworkTransformer bound to the view, and passes the resulting PageBean to the view.
 */
package com.rj.lianyou.ui.healthGuide;

import com.rj.lianyou.bean.PageBean;
import com.rj.lianyou.network.NetworkTransformer;
import com.rj.lianyou.network.RetrofitClient;
import com.rj.lianyou.network.RxCallback;
import com.dorrivex.baselibrary.base.BasePresenter;

public class HealthGuidePresenter extends BasePresenter<HealthGuideContract.Display> implements HealthGuideContract.Presenter {

    @Override
    public void getPage(int type) {
        // Only onSuccess is overridden, so errors take RxCallback's default handling.
        RetrofitClient.getHttpServices().getPage(type).compose(new NetworkTransformer<PageBean>(mView)).subscribe(new RxCallback<PageBean>() {

            @Override
            public void onSuccess(PageBean bean) {
                mView.getPage(bean);
            }
        });
    }
}

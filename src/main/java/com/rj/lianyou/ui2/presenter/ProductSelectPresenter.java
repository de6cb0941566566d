/*
 * Sends a gear change for one piece of equipment to the HTTP service and, once the request
 * succeeds, tells the attached view through changeGear with no payload.
 */
package com.rj.lianyou.ui2.presenter;

import com.rj.lianyou.network.NetworkTransformer;
import com.rj.lianyou.network.RetrofitClient;
import com.rj.lianyou.network.RxCallback;
import com.rj.lianyou.ui2.contract.ProductSelectContract;
import com.dorrivex.baselibrary.base.BasePresenter;

public class ProductSelectPresenter extends BasePresenter<ProductSelectContract.Display> implements ProductSelectContract.Presenter {


    @Override
    public void changeGear(String equipment_name, String equipment_type) {
        // The reply string is ignored, and only a successful reply reaches mView.changeGear.
        RetrofitClient.getHttpServices().changeGear(equipment_name,equipment_type)
                .compose(new NetworkTransformer<String>(mView))
                .subscribe(new RxCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        mView.changeGear();
                    }
                });
    }
}

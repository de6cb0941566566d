/*
 * Renders BLE device entries as rows with a fixed name label, the device nickname in the MAC
 * field, and the same circular chair picture on every row.
 */
package com.rj.lianyou.adapter;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rj.lianyou.R;
import com.rj.lianyou.bean.BLEDeviceBean;
import com.rj.lianyou.utils.GlideCircleTransform;
import com.dorrivex.baselibrary.utils.L;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class ConnectAdapter extends BaseQuickAdapter<BLEDeviceBean, BaseViewHolder> {
    public ConnectAdapter(int layoutResId, List<BLEDeviceBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, BLEDeviceBean bleDeviceBean) {
        // Logs the nickname each time a row is bound, which happens again whenever a row is
        // recycled or refreshed.
        L.i("convert", bleDeviceBean.getNickName());
        holder.setText(R.id.connect_name, "POFIT_");
        holder.setText(R.id.connect_mac, bleDeviceBean.getNickName());

        // GlideCircleTransform crops the bundled drawable to a circle before it goes into the
        // CircleImageView.
        Glide.with(mContext)
                .load(R.drawable.chair)
                .crossFade()
                .transform(new GlideCircleTransform(mContext))
                .into((CircleImageView) holder.getView(R.id.connect_pic));

    }
}

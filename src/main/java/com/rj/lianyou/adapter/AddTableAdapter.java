/*
 * Binds Wi-Fi scan entries to list rows, showing each SSID and a circular signal icon picked from
 * the numeric part of the signal text.
 */
package com.rj.lianyou.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rj.lianyou.R;
import com.rj.lianyou.bean2.WifiBean;
import com.rj.lianyou.utils.GlideCircleTransform;
import com.dorrivex.baselibrary.utils.L;

import java.util.List;

public class AddTableAdapter extends BaseQuickAdapter<WifiBean, BaseViewHolder> {
    public AddTableAdapter(int layoutResId, List<WifiBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, WifiBean wifiBean) {
        holder.setText(R.id.tvName, wifiBean.getSsid());

       // The signal text must have at least one leading character, which is dropped, and may end
       // in a carriage return, which is stripped before parsing; for example "-52\r" becomes
       // "52\r", then "52", then 52.
       String signal= wifiBean.getSignal();
        String signal2=signal.substring(1,signal.length());
        L.i("parseint","signal = "+signal2);
        signal2=signal2.replace("\r","");
        int signalLevel = Integer.valueOf(signal2);
          int drawableId;
        // Values below 45 pick wifi_3, 45 to 59 pick wifi_2, and 60 or more pick wifi_1, so 52
        // from the example lands on wifi_2.
        if (signalLevel < 45) {
             drawableId = R.drawable.wifi_3;
        } else if (signalLevel < 60) {
            drawableId = R.drawable.wifi_2;
        } else {
            drawableId = R.drawable.wifi_1;

        }
            Glide.with(mContext)
                    .load(drawableId)
                    .crossFade()
                    .transform(new GlideCircleTransform(mContext))
                    .into((ImageView) holder.getView(R.id.ivSignal));

    }
}

/*
 * Binds BindBean records to rows with a fixed label, the alias or equipment name, a chair picture,
 * and tap and long-press handlers on all three views. Text turns my_green only for the record
 * whose equipment name matches the MAC of the device from OtherUtils.getBleDevice while BleManager
 * reports it connected. Every other row, and every row when no device is stored, is white.
 */
package com.rj.lianyou.adapter;

import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.clj.fastble.BleManager;
import com.clj.fastble.data.BleDevice;
import com.rj.lianyou.R;
import com.rj.lianyou.app.MyApp;
import com.rj.lianyou.bean.BindBean;
import com.rj.lianyou.utils.GlideCircleTransform;
import com.rj.lianyou.utils.OtherUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class MyChairAdapter extends BaseQuickAdapter<BindBean, BaseViewHolder> {
    public MyChairAdapter(int layoutResId, List<BindBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, BindBean bindBean) {
        TextView tvName = holder.getView(R.id.connect_name);
        TextView tvMac = holder.getView(R.id.connect_mac);
        tvName.setText("POFIT_");
        // A non-empty alias replaces the equipment name; a null or empty alias shows the equipment
        // name.
        tvMac.setText(TextUtils.isEmpty(bindBean.getAlias()) ? bindBean.getEquipment_name() : bindBean.getAlias());

        BleDevice bleDevice = OtherUtils.getBleDevice();
        // Each branch sets both colours, because rows are reused and a row that was once green
        // must be reset to white.
        if (bleDevice==null){
            tvName.setTextColor(ActivityCompat.getColor(MyApp.mContext, R.color.white));
            tvMac.setTextColor(ActivityCompat.getColor(MyApp.mContext, R.color.white));

        }else{
            BleManager manager = com.clj.fastble.BleManager.getInstance();
            boolean connected = manager.isConnected(bleDevice);

            // The MAC passes through handlerMacStr before being compared with equipment_name, and
            // a matching but disconnected device still shows white.
            if (OtherUtils.handlerMacStr(bleDevice.getMac()).equals(bindBean.getEquipment_name())&&connected) {
                tvName.setTextColor(ActivityCompat.getColor(MyApp.mContext, R.color.my_green));
                tvMac.setTextColor(ActivityCompat.getColor(MyApp.mContext, R.color.my_green));
            }else{
                tvName.setTextColor(ActivityCompat.getColor(MyApp.mContext, R.color.white));
                tvMac.setTextColor(ActivityCompat.getColor(MyApp.mContext, R.color.white));
            }
        }




        Glide.with(mContext)
                .load(R.drawable.chair)
                .crossFade()
                .transform(new GlideCircleTransform(mContext))
                .into((CircleImageView) holder.getView(R.id.connect_pic));

        // Each of the three views reports both taps and long presses to the adapter's child
        // listeners, so the host screen gets the event whichever part of the row is touched.
        holder.addOnClickListener(R.id.connect_name);
        holder.addOnClickListener(R.id.connect_mac);
        holder.addOnClickListener(R.id.connect_pic);

        holder.addOnLongClickListener(R.id.connect_name);
        holder.addOnLongClickListener(R.id.connect_mac);
        holder.addOnLongClickListener(R.id.connect_pic);


    }
}

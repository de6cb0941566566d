/*
 * Lists BLE devices from the FastBle library in item_blue rows, labelling each row only with the
 * device MAC address.
 */
package com.rj.lianyou.adapter;

import android.content.Context;
import android.widget.TextView;

import com.clj.fastble.data.BleDevice;
import com.rj.lianyou.R;
import com.dorrivex.baselibrary.base.BaseRVAdapter;
import com.dorrivex.baselibrary.base.BaseRVHolder;

public class BlueAdapter extends BaseRVAdapter<BleDevice> {
    Context mContext;

    public BlueAdapter(Context context) {
        super(R.layout.item_blue);
        this.mContext = context;

    }

    @Override
    public void onBindVH(BaseRVHolder holder, BleDevice bleDevice, int position) {
        TextView tvItem = (TextView) holder.getView(R.id.tvItem);
        // The text is set through the holder by view id, so the row shows the MAC exactly as the
        // device object reports it.
        holder.setText(R.id.tvItem, bleDevice.getMac());
    }
}

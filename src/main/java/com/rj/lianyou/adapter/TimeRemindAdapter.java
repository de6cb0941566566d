/*
 * Shows reminder entries as rows with their alert time and an on/off switch, and hands taps on the
 * row, the delete button and the switch to the host screen.
 */
package com.rj.lianyou.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.rj.lianyou.R;
import com.rj.lianyou.bean3.DuoStandUserAlertInfoBean;
import com.dorrivex.baselibrary.base.BaseRVAdapter;
import com.dorrivex.baselibrary.base.BaseRVHolder;

public class TimeRemindAdapter extends BaseRVAdapter<DuoStandUserAlertInfoBean.AlertItemListBean> {

    public TimeRemindAdapter() {
        super(R.layout.item_remind_time);
    }

    @Override
    public void onBindVH(BaseRVHolder holder, DuoStandUserAlertInfoBean.AlertItemListBean bean, int position) {
        holder.addOnClickListener(R.id.rl_time);
        holder.addOnClickListener(R.id.tv_delete);
        holder.addOnClickListener(R.id.iv_switch);

        TextView tvTime= (TextView) holder.getView(R.id.tv_time);
        tvTime.setText(bean.getAlert_time());

        ImageView ivSwitch= (ImageView) holder.getView(R.id.iv_switch);
        // The switch is shown selected only when is_open equals 1; any other value shows it
        // unselected.
        ivSwitch.setSelected(bean.getIs_open() == 1);
    }
}

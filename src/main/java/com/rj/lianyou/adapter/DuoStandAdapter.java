/*
 * Binds DuoStandLlBean entries to rows whose circular icon reflects binding state and whose text
 * is the equipment name. getImage is a separate helper that maps a home-device record's type and
 * online flag to a bundled drawable id.
 */
package com.rj.lianyou.adapter;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rj.lianyou.R;
import com.rj.lianyou.bean2.HomeDeviceBean;
import com.rj.lianyou.bean3.DuoStandLlBean;
import com.rj.lianyou.utils.GlideCircleTransform;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class DuoStandAdapter extends BaseQuickAdapter<DuoStandLlBean, BaseViewHolder> {
    public DuoStandAdapter(int layoutResId, List<DuoStandLlBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DuoStandLlBean bean) {

        // An is_binding value of exactly 1 shows duostand_online; any other value, including 0,
        // shows duostand_outline.
        Glide.with(mContext)
                .load(bean.getIs_binding() == 1 ? R.drawable.duostand_online : R.drawable.duostand_outline)
                .crossFade()
                .transform(new GlideCircleTransform(mContext))
                .into((CircleImageView) helper.getView(R.id.civDeviceImage));

        helper.setText(R.id.tvDeviceName, bean.getEquipment_name());

    }

    /**
     * Type 1 chooses between the profit drawables and type 2 between the mci drawables, by whether
     * is_online equals 1; any other type returns 0 rather than a drawable.
     */
    public int getImage(HomeDeviceBean bean) {
        if (bean.getType() == 1) {
            if (bean.getIs_online() == 1 ) {
                return R.drawable.profit_online;
            } else {
                return R.drawable.profit_outline;
            }
        } else if (bean.getType() == 2) {
            if (bean.getIs_online() == 1 && bean.getIs_online() == 1) {
                return R.drawable.mci_online;
            } else {
                return R.drawable.mci_outline;
            }
        }
        return 0;
    }
}

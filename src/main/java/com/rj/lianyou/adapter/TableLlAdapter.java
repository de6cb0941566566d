/*
 * Binds TableLlBean entries to rows showing the equipment name and a circular mci icon that
 * reflects binding state; getImage separately maps a home-device record to a bundled drawable id.
 */
package com.rj.lianyou.adapter;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rj.lianyou.R;
import com.rj.lianyou.bean2.HomeDeviceBean;
import com.rj.lianyou.bean2.TableLlBean;
import com.rj.lianyou.utils.GlideCircleTransform;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class TableLlAdapter extends BaseQuickAdapter<TableLlBean, BaseViewHolder> {
    public TableLlAdapter(int layoutResId, List<TableLlBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TableLlBean bean) {

        // An is_binding value equal to 1 gives mci_online, and any other value gives mci_outline.
        Glide.with(mContext)
                .load(bean.getIs_binding() == 1 ? R.drawable.mci_online : R.drawable.mci_outline)
                .crossFade()
                .transform(new GlideCircleTransform(mContext))
                .into((CircleImageView) helper.getView(R.id.civDeviceImage));

        helper.setText(R.id.tvDeviceName, bean.getEquipment_name());

    }

    /**
     * Type 1 uses the profit drawables and type 2 the mci drawables, with the online variant only
     * when is_online is 1; any other type returns 0.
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

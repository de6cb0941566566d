/*
 * Binds home-screen device records to rows with two remote images, a display name and child click
 * handlers. convert builds the first image URL from getImage, which picks the record's selected or
 * unselected image path from its type and state. For type 1 that state comes from the BLE device
 * saved under the key ble_device and its live connection in BleManager. mType, set from outside
 * before binding, switches the name to a monospace font.
 */
package com.rj.lianyou.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.clj.fastble.BleManager;
import com.clj.fastble.data.BleDevice;
import com.rj.lianyou.R;
import com.rj.lianyou.bean2.HomeDeviceBean;
import com.rj.lianyou.utils.GlideCircleTransform;
import com.rj.lianyou.utils.OtherUtils;
import com.rj.lianyou.utils.TypeFaceUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class IndexDeviceAdapter extends BaseQuickAdapter<HomeDeviceBean, BaseViewHolder> {
    Typeface mTypeface;
    /**
     * Display mode set through setmType; only the value 1 changes the name font, and it affects
     * rows bound after the change.
     */
    int mType;

    public void setmType(int mType) {
        this.mType = mType;
    }

    public IndexDeviceAdapter(Context context, int layoutResId, List<HomeDeviceBean> data) {
        super(layoutResId, data);
        mTypeface = TypeFaceUtils.createTypeface(context, "fonts/NanumSquare_acR.ttf");
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeDeviceBean bean) {

        // Both images are fetched by appending a relative path from the record to the same server
        // prefix, and both are cropped to circles.
        Glide.with(mContext)
                .load("http://203.0.113.10/" + getImage(bean))
                .crossFade()
                .transform(new GlideCircleTransform(mContext))
                .into((CircleImageView) helper.getView(R.id.civDeviceImage));


        Glide.with(mContext)
                .load("http://203.0.113.10/" + bean.getProd_image())
                .crossFade()
                .transform(new GlideCircleTransform(mContext))
                .into((ImageView) helper.getView(R.id.imageviewaa));

        TextView tvDeviceName= helper.getView(R.id.tvDeviceName);
        if (mType==1){
            tvDeviceName.setTypeface(Typeface.create("monospace", Typeface.NORMAL));
        }
        // The alias wins when it is non-empty; a null or empty alias falls back to the equipment
        // name.
        helper.setText(R.id.tvDeviceName, TextUtils.isEmpty(bean.getAlias()) ? bean.getEquipment_name() : bean.getAlias());
        // Taps on the name and image, and long presses on the image, go to the adapter's item
        // child listeners, so the hosting screen decides what they do.
        helper.addOnClickListener(R.id.tvDeviceName);
        helper.addOnClickListener(R.id.civDeviceImage);
        helper.addOnLongClickListener(R.id.civDeviceImage);

    }

    /**
     * Returns an image path, not a drawable id. Type 1 is selected only when the saved BLE
     * device's MAC, after handlerMacStr, equals the equipment name and the device is connected;
     * types 2 and 3 need is_binding and is_online both equal to 1; any other type always gets the
     * selected image.
     */
    public String getImage(HomeDeviceBean bean) {
        if (bean.getType() == 1) {
            BleDevice bleDevice = getSPBleDevice();

            // A null saved device skips the BleManager lookup entirely and returns the unselected
            // image.
            if (bleDevice == null) {
                return bean.getSelect_no_img();
            } else {
                BleManager manager = com.clj.fastble.BleManager.getInstance();
                boolean connected = manager.isConnected(bleDevice);

                if (!(OtherUtils.handlerMacStr(bleDevice.getMac()).equals(bean.getEquipment_name())&&connected)) {
                    //  本机不使用的设备
                    return bean.getSelect_no_img();
                } else {
                    //  使用中设备
                    return  bean.getSelect_img();
                }
            }
        } else if (bean.getType() == 2) {
            if (bean.getIs_binding() == 1 && bean.getIs_online() == 1) {
                return bean.getSelect_img();
            } else {
                return bean.getSelect_no_img();
            }
        }else if (bean.getType()==3) {
            if (bean.getIs_binding() == 1 && bean.getIs_online() == 1) {
                return bean.getSelect_img();
            } else {
                return bean.getSelect_no_img();
            }
        }else{
            return bean.getSelect_img();
        }
    }


    /**
     * Static so other classes can read the same saved device; the result may be null, which
     * getImage handles.
     */
    public static BleDevice getSPBleDevice() {
        return OtherUtils.getParcelable("ble_device");
    }
}

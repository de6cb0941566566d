/*
 * Pairs the device screen's presenter with its display. Each presenter request has a matching
 * display callback: user settings, adding and removing a device, usage times and gear changes. The
 * user-settings callback carries the returned user info, and the rest take no data and only signal
 * completion.
 */
package com.rj.lianyou.ui.myDevice;

import com.rj.lianyou.bean.UserInfoBean;
import com.dorrivex.baselibrary.base.IBaseDisplay;
import com.dorrivex.baselibrary.base.IBasePresenter;

public class MyDeviceContract {

    interface Display extends IBaseDisplay {

        /**
         * 更新用户信息
         */
        void changeUserInfo(UserInfoBean data);

        /**
         * 添加设备
         */
        void bindBleDevice();

        /**
         * 删除设备
         */
        void unBindBleDevice();

        /**
         * 同步设备使用时间
         */
        void updateTimeData();

        /**
         * 实时同步到服务端用户档位数据
         */
        void changeGear();
    }

    /**
     * deviceId is a String in every method; the gear is a String in changeGear but an int in
     * changeUserInfo.
     */
    interface Presenter extends IBasePresenter<Display> {
        /**
         * 提交用户信息
         */
        void changeUserInfo(int warning_time, int evaluation_time, int sedentary_time,int chairGear);


        /**
         * 添加设备接口
         */
        void bindBleDevice(String deviceId);

        /**
         * 删除设备
         *
         * @param deviceId    唯一码
         */
        void unBindBleDevice(String deviceId);

        /**
         * 同步设备使用时间（分钟）
         */
        void updateTimeData(String deviceId, int okTime, int backTime, int yaoTime, int yaoBackTime);

        /**
         * 实时同步到服务端用户档位数据
         *
         * @param deviceId 设备ID
         * @param gear 档位
         */
        void changeGear(String deviceId, String gear);

    }
}

/*
 * Pairs a BleDevice from the FastBle library with an image string and an optional display
 * nickname, as a plain holder with getters and setters.
 */
package com.rj.lianyou.bean;

import com.clj.fastble.data.BleDevice;

import java.io.Serializable;

public class BLEDeviceBean implements Serializable {
    /**
     * pic : 图片
     */

    String pic;
    BleDevice bleDevice;
    String  nickName;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * nickName is not set here and stays null until setNickName is called.
     */
    public BLEDeviceBean(BleDevice bleDevice, String pic) {
        this.pic = pic;
        this.bleDevice = bleDevice;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public BleDevice getBleDevice() {
        return bleDevice;
    }

    public void setBleDevice(BleDevice bleDevice) {
        this.bleDevice = bleDevice;
    }

    /**
     * Prints pic and the device but leaves out nickName.
     */
    @Override
    public String toString() {
        return "BLEDeviceBean{" +
                "pic='" + pic + '\'' +
                ", bleDevice=" + bleDevice +
                '}';
    }
}

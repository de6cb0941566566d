/*
 * Carries Bluetooth-related state as an event payload, as a plain mutable bean with getters and
 * setters. It can be built in two ways: through the public nine-argument constructor, or through
 * the nested Builder's chained setters followed by build(). Both paths assign the device and list
 * references as they are, without copying, so any change to the passed list is seen through the
 * model.
 */
package com.rj.lianyou.custom.eventbus.eventmodel;

import com.clj.fastble.data.BleDevice;

import java.util.List;

public class EventBleModel {
    private int status;
    private int dialog_type;
    private int show_type;
    private int sitEle;
    private int backEle;
    private int gears;
    private int where;
    private BleDevice scanBle;
    private List<BleDevice> bleDatas;
    private boolean isClick;

    /**
     * Fields left unset keep Java defaults (0, null, false), and the built model gets those same
     * values. Only where, scanBle, bleDatas and isClick have getters on the builder.
     */
    public static class Builder{
        private int status;
        private int dialog_type;
        private int show_type;
        private int sitEle;
        private int backEle;
        private int gears;
        private int where;
        private BleDevice scanBle;
        private List<BleDevice> bleDatas;
        private boolean isClick;

        public boolean isClick() {
            return isClick;
        }

        /**
         * Like every setter here, it returns this so that calls can be chained before build().
         */
        public Builder setClick(boolean click) {
            isClick = click;
            return this;
        }

        public int getWhere() {
            return where;
        }

        public Builder setWhere(int where) {
            this.where = where;
            return this;
        }

        public BleDevice getScanBle() {
            return scanBle;
        }

        public Builder setScanBle(BleDevice scanBle) {
            this.scanBle = scanBle;
            return this;
        }

        public List<BleDevice> getBleDatas() {
            return bleDatas;
        }

        public Builder setBleDatas(List<BleDevice> bleDatas) {
            this.bleDatas = bleDatas;
            return this;
        }

        public Builder setGears(int gears) {
            this.gears = gears;
            return this;
        }

        public Builder setStatus(int status) {
            this.status = status;
            return this;
        }

        public Builder setDialog_type(int dialog_type) {
            this.dialog_type = dialog_type;
            return this;
        }

        public Builder setShow_type(int show_type) {
            this.show_type = show_type;
            return this;
        }

        public Builder setSitEle(int sitEle) {
            this.sitEle = sitEle;
            return this;
        }

        public Builder setBackEle(int backEle) {
            this.backEle = backEle;
            return this;
        }

        /**
         * Each call makes a new model from the builder's current values, so one builder can
         * produce several models. Later setter calls do not change models that were already built,
         * though they still share any list passed in.
         */
        public EventBleModel build(){
            return new EventBleModel(this);
        }
    }

    public boolean isClick() {
        return isClick;
    }

    public void setClick(boolean click) {
        isClick = click;
    }

    public int getWhere() {
        return where;
    }

    public void setWhere(int where) {
        this.where = where;
    }

    public BleDevice getScanBle() {
        return scanBle;
    }

    public void setScanBle(BleDevice scanBle) {
        this.scanBle = scanBle;
    }

    public List<BleDevice> getBleDatas() {
        return bleDatas;
    }

    public void setBleDatas(List<BleDevice> bleDatas) {
        this.bleDatas = bleDatas;
    }

    public int getGears() {
        return gears;
    }

    public void setGears(int gears) {
        this.gears = gears;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getDialog_type() {
        return dialog_type;
    }

    public void setDialog_type(int dialog_type) {
        this.dialog_type = dialog_type;
    }

    public int getShow_type() {
        return show_type;
    }

    public void setShow_type(int show_type) {
        this.show_type = show_type;
    }

    public int getSitEle() {
        return sitEle;
    }

    public void setSitEle(int sitEle) {
        this.sitEle = sitEle;
    }

    public int getBackEle() {
        return backEle;
    }

    public void setBackEle(int backEle) {
        this.backEle = backEle;
    }

    /**
     * isClick is not a parameter, so models made this way always start with isClick false until
     * setClick is called. Note that gears and where follow backEle in this argument order.
     */
    public EventBleModel(int status, int dialog_type, int show_type, int sitEle, int backEle,int gears,int where,BleDevice scanBle,List<BleDevice> bleDatas) {
        this.status = status;
        this.dialog_type = dialog_type;
        this.show_type = show_type;
        this.sitEle = sitEle;
        this.backEle = backEle;
        this.gears = gears;
        this.where = where;
        this.scanBle = scanBle;
        this.bleDatas = bleDatas;
    }

    /**
     * This constructor is private and is reached only through Builder.build(). It copies all ten
     * builder fields, including isClick, which the public constructor leaves out.
     */
    private EventBleModel(Builder builder){
        this.status = builder.status;
        this.dialog_type = builder.dialog_type;
        this.show_type = builder.show_type;
        this.sitEle = builder.sitEle;
        this.backEle = builder.backEle;
        this.gears = builder.gears;
        // The list reference is shared between the builder and the model.
        bleDatas = builder.bleDatas;
        scanBle = builder.scanBle;
        where = builder.where;
        isClick = builder.isClick;

    }


}

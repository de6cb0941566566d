package com.rj.lianyou.bean2;

/**
 * One network of a Wi-Fi module's scan list: its SSID and signal text.
 */
public class WifiBean {

    private String ssid;
    private String signal;

    public WifiBean(String ssid, String signal) {
        this.ssid = ssid;
        this.signal = signal;
    }

    public String getSsid() {
        return ssid;
    }

    public String getSignal() {
        return signal;
    }
}

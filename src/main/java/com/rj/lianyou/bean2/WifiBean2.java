package com.rj.lianyou.bean2;

/**
 * The network a Wi-Fi module should join: SSID and key.
 */
public class WifiBean2 {

    private String ssid;
    private String key;

    public WifiBean2(String ssid, String key) {
        this.ssid = ssid;
        this.key = key;
    }

    public String getSsid() {
        return ssid;
    }

    public String getKey() {
        return key;
    }
}

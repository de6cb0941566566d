package com.rj.lianyou.bean2;

/**
 * A Wi-Fi module's reply once configured: {"config": ..., "mac": ...}.
 */
public class WifiSettingBean {

    private String config;
    private String mac;

    public String getConfig() {
        return config;
    }

    public String getMac() {
        return mac;
    }
}

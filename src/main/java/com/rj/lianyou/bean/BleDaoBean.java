package com.rj.lianyou.bean;

/**
 * A chair kept on the phone: its MAC and the name the user gave it.
 */
public class BleDaoBean {

    private String mac;
    private String name;

    public BleDaoBean(String mac, String name) {
        this.mac = mac;
        this.name = name;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

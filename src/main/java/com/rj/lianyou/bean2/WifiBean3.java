package com.rj.lianyou.bean2;

/**
 * A command to a Wi-Fi module, sent as Gson JSON, e.g. {"cmd":"getwifi"} for the scan list.
 */
public class WifiBean3 {

    private String cmd;

    public WifiBean3(String cmd) {
        this.cmd = cmd;
    }

    public String getCmd() {
        return cmd;
    }
}

package com.rj.lianyou.utils.socketUtil;

/**
 * Transport of an RxSocketManager client.
 */
public enum SocketType {
    TCP, UDP
}

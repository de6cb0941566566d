// Stand-in for FastBLE's HexUtil: bytes as lower-case hex text.
package com.clj.fastble.utils;

public class HexUtil {

    /**
     * Two lower-case digits per byte, optionally separated by single spaces; null for no bytes.
     */
    public static String formatHexString(byte[] data, boolean addSpace) {
        if (data == null || data.length < 1) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            if (addSpace && sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(String.format("%02x", b & 0xFF));
        }
        return sb.toString();
    }
}

// Stand-in for the Zhima SDK's codec Base64: hands on to android.util.Base64 (there since API 8, so minSdk 19 is fine).
package com.antgroup.zmxy.openplatform.api.internal.util.codec;

public class Base64 {

    /** Standard alphabet, padded, on one line. */
    public static byte[] encodeBase64(byte[] data) {
        return android.util.Base64.encode(data, android.util.Base64.NO_WRAP);
    }

    /** Line breaks in the input are skipped. */
    public static byte[] decodeBase64(byte[] data) {
        return android.util.Base64.decode(data, android.util.Base64.DEFAULT);
    }
}

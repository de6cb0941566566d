// Stand-in for zbar's Qr.Symbol: the decoder settings a scan screen sets before scanning.
package cn.bertsir.zbar.Qr;

public class Symbol {
    // The stand-in camera has no decoder, so these are kept for the screens only.
    public static int scanType;
    public static int scanFormat;
    public static boolean is_only_scan_center;
}

// Stand-in for zbar's QrConfig: the scanner settings a caller builds and hands to the scan screen.
package cn.bertsir.zbar;

import java.io.Serializable;

/**
 * Holds scanner settings for a scan screen; Serializable lets it travel in an Intent extra, as
 * under EXTRA_THIS_CONFIG. The Builder writes into one QrConfig and create() returns that same
 * object, so setters called after create() still change it. The Builder has no setter for scan
 * type, barcode format, center-only scanning or view type, so those always keep their defaults.
 */
public class QrConfig implements Serializable {
    public static final String EXTRA_THIS_CONFIG = "extra_this_config";

    private static final int TYPE_QRCODE = 1;
    private static final int SCANVIEW_TYPE_QRCODE = 1;
    private static final int BARCODE_NONE = -1;

    // The stand-in ships no resources, so there is no beep: 0 names no sound.
    private static int ding_path = 0;

    private int scan_type = TYPE_QRCODE;
    private int custombarcodeformat = BARCODE_NONE;
    private boolean only_center = true;
    private int scan_view_type = SCANVIEW_TYPE_QRCODE;
    private int CORNER_COLOR = 0xFFFFFFFF;
    private int LINE_COLOR = 0xFF59A9FF;
    private int line_speed = 3000;
    private boolean play_sound = true;
    private String des_text = "";
    private boolean show_des = true;
    private boolean show_light = true;
    private boolean show_title = true;
    private boolean show_album = true;
    private String title_text = "";
    private int title_background_color = 0xFF000000;
    private int title_text_color = 0xFFFFFFFF;

    public static int getDing_path() {
        return ding_path;
    }

    public int getScan_type() {
        return scan_type;
    }

    public int getCustombarcodeformat() {
        return custombarcodeformat;
    }

    public boolean isOnly_center() {
        return only_center;
    }

    public int getScan_view_type() {
        return scan_view_type;
    }

    public int getCORNER_COLOR() {
        return CORNER_COLOR;
    }

    public int getLINE_COLOR() {
        return LINE_COLOR;
    }

    public int getLine_speed() {
        return line_speed;
    }

    public boolean isPlay_sound() {
        return play_sound;
    }

    public static class Builder {
        private final QrConfig config = new QrConfig();

        public Builder setDesText(String text) {
            config.des_text = text;
            return this;
        }

        public Builder setShowDes(boolean show) {
            config.show_des = show;
            return this;
        }

        public Builder setShowLight(boolean show) {
            config.show_light = show;
            return this;
        }

        public Builder setShowTitle(boolean show) {
            config.show_title = show;
            return this;
        }

        public Builder setShowAlbum(boolean show) {
            config.show_album = show;
            return this;
        }

        public Builder setCornerColor(int color) {
            config.CORNER_COLOR = color;
            return this;
        }

        public Builder setLineColor(int color) {
            config.LINE_COLOR = color;
            return this;
        }

        public Builder setLineSpeed(int speed) {
            config.line_speed = speed;
            return this;
        }

        public Builder setPlaySound(boolean play) {
            config.play_sound = play;
            return this;
        }

        public Builder setTitleText(String text) {
            config.title_text = text;
            return this;
        }

        public Builder setTitleBackgroudColor(int color) {
            config.title_background_color = color;
            return this;
        }

        public Builder setTitleTextColor(int color) {
            config.title_text_color = color;
            return this;
        }

        public QrConfig create() {
            return config;
        }
    }
}

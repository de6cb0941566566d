/*
 * Scans a single code with the same camera, sound and scan-view setup as QRActivity, hands the raw
 * text to the callback held by QrTableManager, then closes. initialize reads the QrConfig from the
 * launching intent, onResume attaches resultCallback and starts the preview, and onPause and
 * onDestroy stop it. The static Symbol settings written in initialize are the same fields
 * QRActivity writes, so the screen that initialized last decides them.
 */
package com.rj.lianyou.custom.zbar;

import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.bertsir.zbar.CameraPreview;
import cn.bertsir.zbar.Qr.Symbol;
import cn.bertsir.zbar.QrConfig;
import cn.bertsir.zbar.ScanCallback;
import cn.bertsir.zbar.view.ScanView;

import com.mirkowu.basetoolbar.BaseToolbar;
import com.rj.lianyou.R;
import com.rj.lianyou.base.ToolbarActivity;
import com.dorrivex.baselibrary.utils.L;

public class QRTableActivity extends ToolbarActivity{

    /**
     * The view fields are filled in by QRTableActivity_ViewBinding, which is why they are
     * package-private.
     */
    BaseToolbar mToolbar;
    TextView touch_light;
    CameraPreview cp;
    ScanView sv;


    private SoundPool soundPool;
    private QrConfig options;
    boolean isDisplay = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_qr;
    }

    @Override
    protected BaseToolbar.Builder setToolbar(BaseToolbar.Builder builder) {
        return null;
    }

    @Override
    protected void initToolbar() {
        mToolbar.setTitleMode(0);
        mToolbar.setBackgroundColor(Color.TRANSPARENT);
        mToolbar.setBackButton(R.drawable.back);
        mToolbar.getTitleTextView().setSingleLine(false);
        mToolbar.setTitle(getString(R.string.scan_qr));
        mToolbar.setTitleTextColor(Color.WHITE);
    }

    @Override
    protected void initialize() {

        if (Build.VERSION.SDK_INT >= 21) {     //5.0以上透明状态栏
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        //实例参数对象
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Same precondition as in QRActivity: the intent must carry a QrConfig under
        // extra_this_config, or the calls below throw NullPointerException.
        options = (QrConfig) bundle.get("extra_this_config");

        //设置扫码框扫描线
        Symbol.scanType = options.getScan_type();
        //扫描码
        Symbol.scanFormat = options.getCustombarcodeformat();
        //扫码区域全屏：true，扫码框内：false
        Symbol.is_only_scan_center = options.isOnly_center();
        soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        soundPool.load(this, QrConfig.getDing_path(), 1);
        //视觉
        sv.setType(options.getScan_view_type());
        sv.startScan();
        sv.setCornerColor(options.getCORNER_COLOR());
        sv.setLineSpeed(options.getLine_speed());
        sv.setLineColor(options.getLINE_COLOR());
    }

    @Override
    protected void onResume() {
        super.onResume();
        isDisplay = true;
        if(cp != null){
            cp.setScanCallback(resultCallback);
            // This screen has no pending-scan state, so the preview restarts on each resume.
            cp.start();
        }
        sv.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(cp != null){
            cp.setFlash(false);
            cp.stop();
        }
        isDisplay = false;
        soundPool.release();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(cp != null){
            cp.stop();
        }
        sv.onPause();
    }

    private ScanCallback resultCallback = new ScanCallback() {
        @Override
        public void onScanResult(String result) {
            if (options.isPlay_sound()) {
                // Plays sample 1, the beep loaded in initialize, at full volume, with no loop and
                // at normal rate.
                soundPool.play(1, 1, 1, 0, 0, 1);
            }

            if(cp != null){
                cp.setFlash(false);
            }
            if (cp != null) {
                cp.stop();
            }

            // The text is passed on without any check; a result callback must already be
            // registered with QrTableManager before this screen scans.
            QrTableManager.getInstance().getResultCallback().onScanSuccess(result); //回调结果

            // The screen closes right after the first result is delivered.
            finish();
        }

        @Override
        public void onScanFaile() {
        }

    };




    /**
     * Wired to touch_light by QRTableActivity_ViewBinding; it calls the no-argument setFlash on
     * the preview.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.touch_light:
                L.i("touch_light","touch_light = touch_light");
                if (cp != null) {
                    cp.setFlash();
                }
                break;
        }
    }
}

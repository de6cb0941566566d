// Stand-in for zbar's ScanCallback: how a CameraPreview reports what it read.
package cn.bertsir.zbar;

public interface ScanCallback {
    void onScanResult(String result);

    void onScanFaile();
}

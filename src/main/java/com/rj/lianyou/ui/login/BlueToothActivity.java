/*
 * Scans for Bluetooth LE devices and lists only those whose scan record carries a fixed two-byte
 * marker. Tapping a listed device saves it in SPUtils under the BLUE_DEVICE key. The tvGet button
 * reads that saved device back and prints its details into tvShow. The adapter is created in
 * initialize, so it must exist before the search button can run a scan. Any scan still running
 * when the activity is destroyed is cancelled.
 */
package com.rj.lianyou.ui.login;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.data.BleScanState;
import com.mirkowu.basetoolbar.BaseToolbar;
import com.rj.lianyou.R;
import com.rj.lianyou.adapter.BlueAdapter;
import com.rj.lianyou.base.ToolbarActivity;
import com.rj.lianyou.utils.SPUtils;
import com.dorrivex.baselibrary.utils.L;

import java.util.List;

public class BlueToothActivity extends ToolbarActivity {

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.svRightLayout)
    ScrollView svRightLayout;
    /**
     * Shared preference key: the item click writes the chosen device under it, and the tvGet click
     * reads it back.
     */
    final public String BLUE_DEVICE = "bleDevice";

    BlueAdapter mAdapter;
    @BindView(R.id.tvStatus)
    TextView tvStatus;

    @OnClick({R.id.tvSearch, R.id.tvGet})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvSearch:
                searchBlue();
                break;
            case R.id.tvGet:
                // If nothing has been saved yet, device is null and tvShow keeps its current text.
                BleDevice device = SPUtils.getBean(BLUE_DEVICE, BleDevice.class);

                if (device != null) {
                    tvShow.setText("蓝牙mac : " + device.getMac());

                    BluetoothDevice mBluetoothDevice = device.getDevice();

                    // Without an underlying BluetoothDevice only the MAC line is shown; otherwise
                    // the text is replaced with MAC, address, name and UUIDs.
                    if (mBluetoothDevice != null) {
                        tvShow.setText("蓝牙mac : " + device.getMac() + "\n" +
                                "getAddress : " + mBluetoothDevice.getAddress() + "\n" +
                                "getName : " + mBluetoothDevice.getName() + "\n" +
                                "getUuids : " + mBluetoothDevice.getUuids());
                    }
                }
                break;
        }
    }

    @BindView(R.id.tvShow)
    TextView tvShow;
    @BindView(R.id.tvSearch)
    TextView tvSearch;
    @BindView(R.id.tvGet)
    TextView tvGet;

    private void searchBlue() {
        // Starts a new scan only when none is running, so repeated taps during a scan do nothing.
        if (BleManager.getInstance().getScanSate() != BleScanState.STATE_SCANNING) {
            // Empties the list before each new scan so results from the previous scan do not
            // remain.
            mAdapter.getData().clear();
            mAdapter.notifyDataSetChanged();
            BleManager.getInstance().scan(new BleScanCallback() {
                @Override
                public void onScanFinished(List<BleDevice> scanResultList) {
                    // tvStatus is shown while scanning and hidden when the scan finishes, acting
                    // as the busy indicator.
                    tvStatus.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onScanStarted(boolean success) {
                    tvStatus.setVisibility(View.VISIBLE);
                }

                @Override
                public void onScanning(BleDevice bleDevice) {

                    byte[] records = bleDevice.getScanRecord();

                    // The length check guarantees indices 5 and 6 exist; records of six bytes or
                    // fewer are ignored.
                    if (records != null && records.length > 6) {
                        L.i("records", "records5 = " + records[5] + "\n" +
                                "records6 = " + records[6]
                        );

                        // A device is listed only if byte 5 is 77 and byte 6 is 87. For example, a
                        // record with bytes 77 and 88 at those positions is logged but not added.
                        if (records[5] == 77 && records[6] == 87) {
                            mAdapter.addData(bleDevice);
                        }
                    }
                }
            });
        }
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, BlueToothActivity.class));
    }

    @Override
    protected void onDestroy() {
        // Cancels an active scan so its callbacks do not touch views of a destroyed activity.
        if (BleManager.getInstance().getScanSate() == BleScanState.STATE_SCANNING) {
            BleManager.getInstance().cancelScan();
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bluetooth;
    }

    @Override
    protected BaseToolbar.Builder setToolbar(BaseToolbar.Builder builder) {
        return null;
    }

    @Override
    protected void initToolbar() {
    }


    @Override
    protected void initialize() {
        mAdapter = new BlueAdapter(getContext());
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Saves the tapped device as the single stored device, replacing any earlier
                // choice.
                SPUtils.put(BLUE_DEVICE, mAdapter.getData().get(position));

                BleDevice device = SPUtils.getBean(BLUE_DEVICE, BleDevice.class);

                L.i("tag", "value = asd");
            }
        });
    }
}

/*
 * Puts a device onto a wifi network over a local socket. It connects through RxSocketManager, asks
 * the device which wifi networks it sees, lists them, and sends back the chosen network's name
 * with a key the user types. connectTcp registers the reply and status callbacks. onConnectSucceed
 * sets isConnected and, after a two-second timer, getWifis sends the scan request. Each reply
 * either fills the adapter with wifi entries or, when it contains both config and mac, reports
 * success and passes the device's mac to BaseSPManager and EventBus before finishing. onDestroy
 * closes the connection.
 */
package com.rj.lianyou.ui2.activity;

import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.mirkowu.basetoolbar.BaseToolbar;
import com.orhanobut.dialogplus.DialogPlus;
import com.rj.lianyou.R;
import com.rj.lianyou.adapter.AddTableAdapter;
import com.rj.lianyou.base.ToolbarActivity;
import com.rj.lianyou.bean2.BindBean;
import com.rj.lianyou.bean2.WifiBean;
import com.rj.lianyou.bean2.WifiBean2;
import com.rj.lianyou.bean2.WifiBean3;
import com.rj.lianyou.bean2.WifiSettingBean;
import com.rj.lianyou.custom.TipOneDialog2;
import com.rj.lianyou.network.RxCallback;
import com.rj.lianyou.ui2.contract.AddTableContract;
import com.rj.lianyou.ui2.presenter.AddTablePresenter;
import com.rj.lianyou.utils.ColorUtils;
import com.rj.lianyou.utils.DiaLogUtils;
import com.rj.lianyou.utils.EventBusUtils;
import com.rj.lianyou.utils.socketUtil.RxSocketManager;
import com.rj.lianyou.utils.socketUtil.SocketType;
import com.dorrivex.baselibrary.utils.BaseSPManager;
import com.dorrivex.baselibrary.utils.ContextUtil;
import com.dorrivex.baselibrary.utils.L;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class AddTableActivity extends ToolbarActivity<AddTablePresenter> implements AddTableContract.Display {

    /**
     * isTCP picks SocketType.TCP over UDP in connectTcp. ip and port give the device endpoint, and
     * port is parsed with Integer.valueOf on each connect.
     */
    private boolean isTCP = true;
    String ip = "10.10.10.1";
    String port = "6666";

    /**
     * Filled by getLL from the last known location and sent to the presenter as strings.
     */
    double mLatitude;
    double mLongitude;
    @BindView(R.id.mToolbar)
    BaseToolbar mToolbar;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    /**
     * onConnectSucceed sets this to true and onDisConnected sets it to false, both on the UI
     * thread. connectTcp reads it to choose between closing and reconnecting.
     */
    boolean isConnected;
    AddTableAdapter mAdapter;


    @Override
    protected void initToolbar() {
        mToolbar.setTitleMode(0);
        mToolbar.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.text));
        mToolbar.getTitleTextView().setSingleLine(false);

        mToolbar.setTitle(getString(R.string.add_table_title));
        mToolbar.setTitleTextColor(Color.WHITE);
        mToolbar.setBackButton(R.drawable.back);
        // Refresh goes through connectTcp, so it reconnects when no connection is up and closes
        // the socket when one is.
        mToolbar.addRightText(getString(R.string.add_table_refresh), ContextUtil.getColor(R.color.my_blue), 16.0F, view -> {
                    rightClick();
                });
    }

    private void rightClick() {
        connectTcp();
    }

    /**
     * Sends the scan request as Gson JSON of a WifiBean3 built from getwifi; onSucceed parses the
     * line-based reply. String.getBytes uses the platform charset, which is UTF-8 on Android.
     */
    public void getWifis() {
        WifiBean3 bean = new WifiBean3("getwifi");
        Gson gson = new Gson();
        String s = gson.toJson(bean);
        L.i("btn_send", s);
        sendData(s.getBytes());
    }

    @Override
    protected void initialize() {
        // Starts with null data; rows appear only after a scan reply reaches setNewData.
        mAdapter = new AddTableAdapter(R.layout.item_wifi, null);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Position i indexes the adapter's current list, so the chosen entry matches the
                // row that was tapped.
                WifiBean wifiBean = mAdapter.getData().get(i);
                DiaLogUtils.showEditDia(getActivity(), getString(R.string.new_table_text_1),
                        "", getString(R.string.cancel), getString(R.string.ok1), new DiaLogUtils.OnMyEditDiaListener() {
                            @Override
                            public void onLeftClick(DialogPlus dialog, View view) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onRightClick(DialogPlus dialog, View view, String text) {
                                // The entered text becomes the key. The registered
                                // SensorTypeAdapter fixes the JSON names as ssid and key, whatever
                                // WifiBean2's own fields are called.
                                String ssid = wifiBean.getSsid();
                                WifiBean2 wifiBean2 = new WifiBean2(ssid, text);
                                GsonBuilder builder = new GsonBuilder();
                                Gson gson = builder.registerTypeAdapter(WifiBean2.class, new SensorTypeAdapter())
                                        .create();
                                String s = gson.toJson(wifiBean2);
                                L.i("btn_send", s);

                                sendData(s.getBytes());
                                dialog.dismiss();
                            }
                        });
            }
        });

        // Connects as soon as the list is set up, so the first scan starts without a refresh
        // click.
        connectTcp();
    }

    private void connectTcp() {
        // An open connection is closed and left closed. A new connect happens only on a later
        // call, after onDisConnected has cleared isConnected.
        if (isConnected) {
            RxSocketManager.getInstance().close();
            return;
        }

        // Any earlier client is closed before a new one is set up with this endpoint and these
        // callbacks.
        RxSocketManager.getInstance().close();
        RxSocketManager.getInstance().setClient(isTCP ? SocketType.TCP : SocketType.UDP, ip, Integer.valueOf(port))
                .setResultCallback(new RxSocketManager.ResultCallback() {
                    @Override
                    public void onSucceed(byte[] bytes) {
                        // Any reply ends the wait that began with showProgressDialog in
                        // onConnectSucceed.
                        hideProgressDialog();
                        try {
                            // Java requires every platform to support UTF-8, so the catch below is
                            // not expected to run.
                            String rec = new String(bytes, "UTF-8");

                            L.i("配网返回", "rec = " + rec);
                            // A reply containing both config and mac is taken as the device's
                            // confirmation and parsed into WifiSettingBean. Any other reply is
                            // treated as a scan list.
                            if (rec.contains("config") && rec.contains("mac")) {

                                DiaLogUtils.showTipDialog2(getActivity(), getString(R.string.table_conn_dialog_title), getString(R.string.set_success), new TipOneDialog2.OnButtonClickListener() {
                                    @Override
                                    public void onButtonClick(TipOneDialog2 dialog, boolean left) {
                                        // Only the right button (left false) stores the mac, posts
                                        // it under event code 10002 and closes the screen; the
                                        // left button triggers nothing here.
                                        if (!left) {
                                            Gson gson = new Gson();
                                            WifiSettingBean wifiSettingBean = gson.fromJson(rec, WifiSettingBean.class);
                                            BaseSPManager.setAddMac(wifiSettingBean.getMac());
                                            EventBusUtils.post(10002, wifiSettingBean.getMac());
                                            finish();
                                        }
                                    }
                                });

                            } else {

                                String[] split = rec.split("\n");

                                // Example: "hdr\nA,x\nB,y" yields entries (A,x) and (B,y). A
                                // one-line reply clears the list. String.split drops trailing
                                // empty strings, so a final newline adds no entry. Lines after
                                // the first without a value after a comma are skipped.
                                List<WifiBean> beans = new ArrayList<>();

                                L.i("wifi数量", "数量 = " + split.length);
                                // The first line is skipped; each further line holds comma-separated wifi fields
                                for (int i = 0; i < split.length; i++) {
                                    if (i != 0) {
                                        String str = split[i];
                                        String[] split1 = str.split(",");
                                        if (split1.length < 2) {
                                            continue;
                                        }
                                        // The first field becomes WifiBean's first argument and
                                        // the second field its second. Fields past the second are
                                        // ignored, so "B,y,z" gives (B,y).
                                        WifiBean wifiBean = new WifiBean(split1[0], split1[1]);
                                        beans.add(wifiBean);
                                    }

                                }
                                // setNewData replaces the whole list instead of appending, so each
                                // scan reply shows only its own networks.
                                mAdapter.setNewData(beans);
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailed(Throwable errorMsg) {
                        // Receive errors are only logged. Since only onSucceed hides the progress
                        // dialog, it stays visible until some reply arrives.
                        L.d("onFailed  " + errorMsg.getMessage());
                        errorMsg.printStackTrace();
                    }
                })
                .setSocketStatusListener(new RxSocketManager.OnSocketStatusListener() {
                    @Override
                    public void onConnectSucceed() {
                        // The flag, the dialog and the timer are handled on the UI thread via
                        // runOnUiThread.
                        getActivity().runOnUiThread(() -> {
                            L.d("------------onConnectSucceed");
                            isConnected = true;
                            showProgressDialog();

                            // Waits two seconds after connecting before sending the scan request,
                            // then runs getWifis on the main thread.
                            Observable.timer(2, TimeUnit.SECONDS)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new RxCallback<Long>() {
                                        @Override
                                        public void onSuccess(Long aLong) {
                                            getWifis();
                                        }
                                    });
                        });
                    }

                    @Override
                    public void onConnectFailed() {
                        // A failed connect is only logged. isConnected stays false, so the next
                        // refresh tries to connect again.
                        L.d("------------onConnectFailed");
                    }

                    @Override
                    public void onDisConnected() {
                        getActivity().runOnUiThread(() -> {
                            L.d("------------onDisConnected");
                            isConnected = false;
                        });
                    }
                })
                .build();
    }

    /**
     * All outgoing requests, both the scan and the wifi credentials, go through the shared
     * RxSocketManager instance.
     */
    private void sendData(byte[] bys) {
        RxSocketManager.getInstance().send(bys, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the connection opened by connectTcp when the screen is destroyed.
        RxSocketManager.getInstance().close();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_table;
    }

    @Override
    protected BaseToolbar.Builder setToolbar(BaseToolbar.Builder builder) {
        return null;
    }

    /**
     * Writes a WifiBean2 as an object with the names ssid and key, in that order. For ssid "Home"
     * and key "pw1" it gives {"ssid":"Home","key":"pw1"}.
     */
    public class SensorTypeAdapter extends TypeAdapter<WifiBean2> {
        @Override
        public void write(JsonWriter out, WifiBean2 value) throws IOException {
            out.beginObject();
            out.name("ssid").value(value.getSsid());
            out.name("key").value(value.getKey());
            out.endObject();
        }

        @Override
        public WifiBean2 read(JsonReader reader) throws IOException {
            return null;
        }
    }

    /**
     * Looks up the last known position from the provider that getProvider returns. If a position
     * exists, it sends the mac with latitude and longitude as decimal strings, so 31.5 and 120.25
     * become "31.5" and "120.25". Without a position there is no request and no addTableWithLl
     * callback.
     */
    private void getLL(WifiSettingBean bean) {
        LocationManager locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = locationManager.getProviders(true);
        String locationProvider = getProvider(providers);
        if (!TextUtils.isEmpty(locationProvider)) {
            Location location = locationManager.getLastKnownLocation(locationProvider);

            if (location != null) {
                mLatitude = location.getLatitude();
                mLongitude = location.getLongitude();
                getPresenter().addTableWithLl(bean.getMac(), mLatitude + "", mLongitude + "");
            }
        }
    }

    @Override
    public AddTablePresenter createPresenter() {
        return new AddTablePresenter();
    }

    /**
     * Presenter callback after the location-based add: posts event code 10003 with no payload and
     * closes the screen.
     */
    @Override
    public void addTableWithLl(BindBean bindBean) {
        EventBusUtils.post(10003, null);
        finish();
    }

    /**
     * Returns the network provider whatever the list holds.
     */
    private String getProvider(List<String> providers) {

        return LocationManager.NETWORK_PROVIDER;
    }
}

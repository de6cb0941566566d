/*
 * Sets up a device's Wi-Fi over a direct socket link. It connects to a fixed address, asks the
 * device for nearby networks, lists them, and sends the chosen network's name and key back to it.
 * The flow is connectTcp, then onConnectSucceed waits two seconds and calls getWifis, then the
 * device's reply fills the list; tapping an entry prompts for a key and sends it. A reply
 * containing both "config" and "mac" counts as confirmation: the device's MAC is saved and posted
 * as event 10022, and the screen closes. isConnected, updated from the socket callbacks, decides
 * whether refresh connects or closes.
 */
package com.rj.lianyou.ui3.activity;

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
import com.rj.lianyou.bean2.WifiBean;
import com.rj.lianyou.bean2.WifiBean2;
import com.rj.lianyou.bean2.WifiBean3;
import com.rj.lianyou.bean2.WifiSettingBean;
import com.rj.lianyou.bean3.AddDuoStandBean;
import com.rj.lianyou.custom.TipOneDialog2;
import com.rj.lianyou.network.RxCallback;
import com.rj.lianyou.ui3.contract.AddDuoStandContract;
import com.rj.lianyou.ui3.presenter.AddDuoStandPresenter;
import com.rj.lianyou.utils.ColorUtils;
import com.rj.lianyou.utils.DiaLogUtils;
import com.rj.lianyou.utils.EventBusUtils;
import com.rj.lianyou.utils.socketUtil.RxSocketManager;
import com.rj.lianyou.utils.socketUtil.SocketType;
import com.dorrivex.baselibrary.utils.BaseSPManager;
import com.dorrivex.baselibrary.utils.ContextUtil;
import com.dorrivex.baselibrary.utils.L;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AddDuoStandActivity extends ToolbarActivity<AddDuoStandPresenter> implements AddDuoStandContract.Display {

    /**
     * Holds the networks parsed from the device's reply; it starts with no data and is replaced as
     * a whole by setNewData on each list reply.
     */
    AddTableAdapter mAdapter;

    @BindView(R.id.mToolbar)
    BaseToolbar mToolbar;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    /**
     * ip, port and isTCP fix the endpoint used by connectTcp; port stays a string and is parsed
     * there, so "6666" becomes 6666.
     */
    private boolean isTCP = true;
    String ip = "10.10.10.1";
    String port = "6666";

    @Override
    protected void initToolbar() {
        mToolbar.setTitleMode(0);
        mToolbar.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.text));
        // Lets the title wrap onto several lines instead of cutting it to one.
        mToolbar.getTitleTextView().setSingleLine(false);
        mToolbar.setTitle(getString(R.string.add_device_title));
        mToolbar.setTitleTextColor(Color.WHITE);
        mToolbar.setBackButton(R.drawable.back);
        mToolbar.addRightText(getString(R.string.add_table_refresh), ContextUtil.getColor(R.color.my_blue)
                , 16, v -> rightClick());
    }

    private void rightClick() {
        // Refresh depends on isConnected: when connected it only closes the socket, otherwise it
        // opens a new connection, which then requests the list again.
        connectTcp();
    }


    public void getWifis(){
        // The request is a WifiBean3 serialised by plain Gson and sent as bytes in the platform's
        // default charset, while replies are decoded as UTF-8 in connectTcp.
        WifiBean3 wifiBean3 = new WifiBean3("getwifi");
        Gson gson = new Gson();
        String str = gson.toJson(wifiBean3);
        L.i("btn_send",str);
        sendData(str.getBytes());
    }

    @Override
    protected void initialize() {
        // The adapter starts empty; the list fills only after the device answers the request sent
        // after connecting.
        mAdapter = new AddTableAdapter(R.layout.item_wifi, null);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                WifiBean wifiBean = mAdapter.getData().get(position);
                // The dialog opens with an empty field, and whatever the user types arrives as s
                // in onRightClick.
                DiaLogUtils.showEditDia(getActivity(),getString(R.string.new_table_text_1),""
                        ,getString(R.string.cancel),getString(R.string.ok1), new DiaLogUtils.OnMyEditDiaListener() {
                                    @Override
                                    public void onLeftClick(DialogPlus dialog, View view) {
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onRightClick(DialogPlus dialog, View view, String s) {
                                        // The SSID comes from the tapped entry and the key from
                                        // the dialog; SensorTypeAdapter makes the JSON hold
                                        // exactly the fields ssid and key.
                                        String ssid = wifiBean.getSsid();
                                        WifiBean2 wifiBean2 = new WifiBean2(ssid,s);
                                        Gson gson = new GsonBuilder()
                                                .registerTypeAdapter(WifiBean2.class, new SensorTypeAdapter())
                                                .create();
                                        String str = gson.toJson(wifiBean2);
                                        // the payload carries the Wi-Fi key, so only the SSID is logged
                                        L.i("btn_send",ssid);
                                        sendData(str.getBytes());
                                        dialog.dismiss();
                                    }
                                });
            }

        });
        // Connecting right away means the network list is requested without the user pressing
        // refresh.
        connectTcp();
    }

    /**
     * Set true only in onConnectSucceed and false only in onDisConnected, both on the UI thread;
     * connectTcp reads it to choose between closing and connecting.
     */
    boolean isConnected;


    private void connectTcp() {
        // While isConnected is true, a call only closes the socket, and further calls keep taking
        // this branch until onDisConnected clears the flag.
        if (isConnected) {
            RxSocketManager.getInstance().close();
        }else {
            // close runs before setClient in this branch too, so the new client is always built
            // from a closed manager.
            RxSocketManager.getInstance().close();
            RxSocketManager.getInstance().setClient(isTCP ? SocketType.TCP : SocketType.UDP, ip, Integer.valueOf(port))
                    .setResultCallback(new RxSocketManager.ResultCallback() {
                        @Override
                        public void onSucceed(byte[] bytes) {
                            // Any reply ends the progress dialog shown in onConnectSucceed,
                            // whether it turns out to be a confirmation or a network list.
                            hideProgressDialog();
                            try {
                                String rec = new String(bytes, "utf-8");
                                L.i("配网返回","rec = "+rec);
                                // Both substrings must be present; a reply with only one of them
                                // is parsed as a network list instead.
                                if (rec.contains("config")&&
                                        rec.contains("mac")){
                                    DiaLogUtils.showTipDialog2(getActivity(),getString(R.string.table_conn_dialog_title),getString(R.string.set_device_success), new TipOneDialog2.OnButtonClickListener() {
                                        @Override
                                        public void onButtonClick(TipOneDialog2 dialog, boolean isLeft) {
                                            // Only the right button acts here; the left one saves
                                            // nothing, posts nothing and leaves the screen open.
                                            if (!isLeft){
                                                Gson gson = new Gson();
                                                // The reply is parsed only after the user confirms,
                                                // and its mac value is both stored through
                                                // BaseSPManager and posted as the payload of event
                                                // 10022 before the activity finishes.
                                                WifiSettingBean bean = gson.fromJson(rec,WifiSettingBean.class);
                                                BaseSPManager.setAddMacDuostand(bean.getMac());
                                                EventBusUtils.post(10022,bean.getMac());
                                                finish();
                                            }
                                        }
                                    });
                                }else {
                                    // first line is skipped, the rest are "ssid,value" entries
                                    String[] strings = rec.split("\n");
                                    List<WifiBean> beans = new ArrayList<>();
                                    L.i("wifi数量","数量 = "+ strings.length);
                                    // Java's split drops trailing empty strings, so a reply ending
                                    // in a newline adds no empty entry; inner blank lines have one
                                    // field and are skipped by the length check.
                                    for (int i = 0; i < strings.length; i++) {
                                        if (i == 0) {
                                            continue;
                                        }
                                        // Fields are split on commas: "HomeNet,-40" gives
                                        // WifiBean("HomeNet", "-40"), a line with no comma has one
                                        // field and is skipped, and "a,b,c" keeps only a and b.
                                        String[] single = strings[i].split(",");
                                        if (single.length < 2) {
                                            continue;
                                        }
                                        WifiBean wifiBean = new WifiBean(single[0], single[1]);
                                        beans.add(wifiBean);
                                    }
                                    // setNewData replaces the whole list, so entries from an
                                    // earlier scan disappear even when the new reply lists none.
                                    mAdapter.setNewData(beans);
                                }
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onFailed(Throwable throwable) {
                            // Failures are only logged; the progress dialog stays up and the list
                            // is left as it was.
                            L.d("onFailed  " + throwable.getMessage());
                            throwable.printStackTrace();
                        }
                    })
                    .setSocketStatusListener(new RxSocketManager.OnSocketStatusListener() {
                        @Override
                        public void onConnectSucceed() {
                            // The work is moved onto the UI thread, where onDisConnected also
                            // clears the flag, so isConnected and the dialog are touched from one
                            // thread.
                            getActivity().runOnUiThread(() -> {
                                L.d("------------onConnectSucceed");
                                isConnected = true;
                                showProgressDialog();
                                // getwifi is sent two seconds after connecting, on the main
                                // thread; the Long the timer emits is ignored.
                                Observable.timer(2, TimeUnit.SECONDS)
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new RxCallback<Long>() {
                                            @Override
                                            public void onSuccess(Long bean) {
                                                getWifis();
                                            }
                                        });
                            });
                        }

                        @Override
                        public void onConnectFailed() {
                            // A failed connection is only logged: isConnected stays false and no
                            // progress dialog was shown, so the next refresh tries to connect
                            // again.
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
    }

    private void sendData(byte[] bytes) {
        // Writes go through the shared RxSocketManager instance, so they reach whichever client
        // connectTcp built last.
        RxSocketManager.getInstance().send(bytes, false);
    }

 

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closing here keeps the socket connection from outliving the screen.
        RxSocketManager.getInstance().close();
    }

    double mLatitude;
    double mLongitude;

    private void getLL(WifiSettingBean bean) {
        //获取位置提供器
        LocationManager locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);

        //获取上次的位置，一般第一次运行，此值为null
        List<String> providerList = locationManager.getProviders(true);
        String provider = getProvider(providerList);
        if (!TextUtils.isEmpty(provider)) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null){
                mLatitude = location.getLatitude();
                mLongitude = location.getLongitude();
                getPresenter().addDuoStandWithLl(bean.getMac(), "" + mLatitude, "" + mLongitude);
            }
        }


    }
    @Override
    public AddDuoStandPresenter createPresenter() {
        return new AddDuoStandPresenter();
    }

    /**
     * 绑定成功的返回
     * @param bindBean
     */
    @Override
    public void addDuoStandWithLl(AddDuoStandBean bindBean) {
        // On success, other listeners are notified through event 10023 with a null payload; the
        // returned AddDuoStandBean is not read.
        EventBusUtils.post(10023,null);
        finish();
    }
    /**
     * 选择位置提供器
     *
     * @param providerList
     * @return
     */
    private String getProvider(List<String> providerList) {
        return LocationManager.NETWORK_PROVIDER;
    }
    /**
     * Gson adapter that fixes the JSON sent for a chosen network as an object with the fields ssid
     * and key.
     */
    public class SensorTypeAdapter extends TypeAdapter<WifiBean2> {
        @Override
        public void write(JsonWriter out, WifiBean2 value) throws IOException {
            // Only ssid and key are written, in that order, whatever other fields WifiBean2 may
            // have.
            out.beginObject();
            out.name("ssid").value(value.getSsid());
            out.name("key").value(value.getKey());
            out.endObject();
        }

        @Override
        public WifiBean2 read(JsonReader in) throws IOException {
            return null; // Not used
        }
    }

    @Override
    protected int getLayoutId() {
        // The layout must contain views with ids mToolbar and mRecyclerView, or the view binding
        // fails when the views are looked up.
        return R.layout.activity_add_table;
    }

    @Override
    protected BaseToolbar.Builder setToolbar(BaseToolbar.Builder builder) {
        return null;
    }
}

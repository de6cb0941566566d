/*
 * Runs the app's three-tab home screen and turns Bluetooth and app events posted on EventBus into
 * dialogs. onCreate asks for Bluetooth and location permissions. initialize builds the pager and
 * selects the first tab, and setSelected keeps the tab highlight and the page in step using
 * 1-based tab numbers. The activity subscribes in onResume and unsubscribes in onDestroy, so two
 * flags decide what may appear: isDisPlay, false while paused, gates most dialogs, and isActivity,
 * false once destroyed, stops delayed work. Gear and tip dialogs are built 500 ms after their
 * event and rebuilt each time, while the remind, error and disconnect dialogs are cached until
 * checkLanguage clears them after a language change.
 */
package com.rj.lianyou.ui2.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirkowu.basetoolbar.BaseToolbar;
import com.mirkowu.basetoolbar.DisplayUtil;
import com.rj.lianyou.R;
import com.rj.lianyou.app.Constants;
import com.rj.lianyou.app.MyApp;
import com.rj.lianyou.base.ToolbarActivity;
import com.rj.lianyou.bean.BindBean;
import com.rj.lianyou.bean.UserInfoBean;
import com.rj.lianyou.bean2.EventBusBean;
import com.rj.lianyou.custom.CustomDialog;
import com.rj.lianyou.custom.CustomTipDialog;
import com.rj.lianyou.custom.DownErrorDialog;
import com.rj.lianyou.custom.DuostandAppraiseDialog;
import com.rj.lianyou.custom.TableAppraiseDialog;
import com.rj.lianyou.custom.TableRemindDialog;
import com.rj.lianyou.custom.eventbus.eventmodel.EventBleModel;
import com.rj.lianyou.network.NetworkTransformer;
import com.rj.lianyou.network.RetrofitClient;
import com.rj.lianyou.network.RxCallback;
import com.rj.lianyou.network.ShowDialogOk1;
import com.rj.lianyou.network.api.OnCallbackclickView;
import com.rj.lianyou.ui.gearsSetting.GearsSettingActivity;
import com.rj.lianyou.ui.healthGuide.HealthGuideActivity;
import com.rj.lianyou.ui2.contract.NewHomeContract;
import com.rj.lianyou.ui2.fragment.IndexFragment;
import com.rj.lianyou.ui2.fragment.IntroFragment;
import com.rj.lianyou.ui2.fragment.SettingFragment;
import com.rj.lianyou.ui2.presenter.NewHomePresenter;
import com.rj.lianyou.utils.BeeAndVibrateManager;
import com.rj.lianyou.utils.ColorUtils;
import com.rj.lianyou.utils.DiaLogUtils;
import com.rj.lianyou.utils.EventBusUtils;
import com.rj.lianyou.utils.LocationUtils;
import com.rj.lianyou.utils.OtherUtils;
import com.rj.lianyou.utils.TypeFaceUtils;
import com.dorrivex.baselibrary.GActHelper;
import com.dorrivex.baselibrary.base.FragmentBasePagerAdapter;
import com.dorrivex.baselibrary.utils.BaseSPManager;
import com.dorrivex.baselibrary.utils.L;
import com.dorrivex.baselibrary.utils.LanguageUtil;
import com.dorrivex.baselibrary.utils.RxPermissionsUtil;
import com.dorrivex.baselibrary.utils.ToastUtil;
import com.dorrivex.baselibrary.widget.NoScrollViewPager;
import com.tbruyelle.rxpermissions2.Permission;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements NewHomeContract.Display. It asks the NewHomePresenter made in createPresenter to save
 * a gear from the gear dialog. Every dialog field below is touched only on the main thread, either
 * from MAIN-mode EventBus handlers or from timers observed on AndroidSchedulers.mainThread().
 */
public class NewHomeActivity extends ToolbarActivity<NewHomePresenter> implements NewHomeContract.Display {


    /**
     * Besides the title, the toolbar carries one right view added in initToolbar, the product
     * button, which the pager listener reads back with getRightView(0).
     */
    BaseToolbar mToolbar;
    NoScrollViewPager mViewPager;

    TextView tvIndex;
    TextView tvIntro;
    TextView tvSetting;
    /**
     * 弹窗管理
     */

    TableRemindDialog duostandRemindDialog;
    DuostandAppraiseDialog duostandAppraiseDialog;
    TableRemindDialog remindDialog;
    TableAppraiseDialog appraiseDialog;
    DownErrorDialog downErrorDia;
    DownErrorDialog disconnectDia;
    Dialog gearDia;
    Dialog cautionShowDia;
    Dialog remindShowDia;
    Dialog appraiseShowDia;
    /**
     * Latest gear the chair reported in any click or automatic gear event, set even when it
     * matches the stored gear. The gear dialog's left button saves this value and skips saving
     * while it is 0.
     */
    int currentGears;
    /**
     * Selected tab, numbered from 1: 1 index, 2 intro, 3 setting. The pager page is always
     * currSelect - 1.
     */
    int currSelect = 0;
    /**
     * Gear from the most recent event whose value differed from the stored gear of the connected
     * device.
     */
    int chairGear;
    /**
     * Cleared only in onDestroy. Each 500 ms dialog timer checks it first, so nothing is built for
     * an activity that has gone.
     */
    boolean isActivity = true;
    /**
     * True between onResume and onPause. EventBus stays registered while paused, so the handlers
     * and show methods test this flag to keep dialogs from popping up while the screen is in the
     * background.
     */
    boolean isDisPlay = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_home;
    }

    @Override
    protected BaseToolbar.Builder setToolbar(BaseToolbar.Builder builder) {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order here: the UM setup on MyApp, then the Bluetooth permission request, then the
        // location lookup.
        MyApp.getMyApp().initUM();
        lanyan();
        getBaiDuLocation();

        // The explainer dialog appears only when at least one of Constants.gps_permissions is
        // missing. The system request starts only after the user confirms it (isClick true);
        // declining leaves the permissions as they are.
        if (!RxPermissionsUtil.isHasAll(getActivity(), Constants.gps_permissions)){
            new ShowDialogOk1(this, new OnCallbackclickView() {
                @Override
                public void CallbackClickView(boolean isClick) {
                    if (isClick){
                        getPermission();
                    }
                }
            }).show();
        }
    }

    private void getPermission() {
        // The results are logged; a grant starts the location, as LoginActivity's twin does. A
        // denial does not change anything on this screen.
        RxPermissionsUtil.requestMore(getActivity(), Constants.gps_permissions).subscribe(new Consumer<Permission>() {

            @Override
            public void accept(Permission permission) throws Exception {
                L.i("requestMuch", "name = " + permission.name + "\n" +
                        "result = " + permission.granted);
                if (permission.granted) getBaiDuLocation();
            }
        });
    }

    /**
     * Only BLUETOOTH_SCAN is checked, yet both BLUETOOTH_CONNECT and BLUETOOTH_SCAN are requested
     * under request code 2. The SDK_INT >= 31 test limits the request to Android 12 and later,
     * where these runtime permissions exist.
     */
    private void lanyan() {
        if (ContextCompat.checkSelfPermission(this, "android.permission.BLUETOOTH_SCAN") == PackageManager.PERMISSION_DENIED
                && Build.VERSION.SDK_INT >= 31) {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_SCAN"}, 2);
        }
    }



    @Override
    protected void initToolbar() {
        // The title may wrap onto several lines because of setSingleLine(false). checkLanguage
        // sets the title text again when the language changes.
        mToolbar.setTitleMode(0);
        mToolbar.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.text));
        mToolbar.getTitleTextView().setSingleLine(false);
        mToolbar.setTitle(getString(R.string.app_name));
        mToolbar.setTitleTextColor(Color.WHITE);


        // Builds the product button: 5 dp of side padding converted to pixels, wrap-content width,
        // full toolbar height, centred. A click opens ProductSelectActivity through rightClick.
        ImageView imageView = new ImageView(getContext());
        int dp5 = DisplayUtil.dip2px(getContext(), 5f);
        imageView.setPadding(dp5, 0, dp5, 0);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;

        imageView.setImageResource(R.drawable.selector_new_home_right);
        imageView.setLayoutParams(layoutParams);
        imageView.setOnClickListener(v -> rightClick());

        mToolbar.addRightView(imageView);
    }

    private void rightClick() {
        // Reached only through the toolbar button, which is visible only while page 0 is shown.
        GActHelper.startAct(getContext(), ProductSelectActivity.class);
    }

    @Override
    protected void initialize() {
        // isOpen2Back is an inherited flag. initViewPager must run before setSelected, because
        // setSelected reads and moves the pager that initViewPager sets up.
        isOpen2Back = true;
        initViewPager();
        setSelected(1);


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.v("app1", ">>>>>>>>>" + requestCode);
    }

    /**
     * Maps a stored language code to a Locale and applies it to the application context: 1
     * simplified Chinese, 2 English, 3 Japanese, 4 Spanish (Spain), 5 Korean; 0, 6 or any other
     * code falls back to simplified Chinese. For example, setLanguage(4) builds new Locale("es",
     * "ES") and passes it to LanguageUtil.switchLanguage.
     */
    private void setLanguage(int language) {
        Locale value = null;
        switch (language) {
            case 1:
                //简体中文
                value = Locale.SIMPLIFIED_CHINESE;
                break;
            case 2:
                //英语
                value = Locale.ENGLISH;
                break;
            case 3:
                //日语
                value = Locale.JAPANESE;
                break;
            case 4:
                //西班牙语
                value = new Locale("es", "ES");
                break;
            case 5:
                //韩语
                value = Locale.KOREAN;
                break;
            default:
                //简体中文
                value = Locale.SIMPLIFIED_CHINESE;
                break;
        }
        L.i("changeLanguage", "language 2 = " + language);
        LanguageUtil.switchLanguage(getApplicationContext(), value);
    }

    private void initViewPager() {
        // The page order fixes the tab mapping: page 0 is IndexFragment, page 1 IntroFragment,
        // page 2 SettingFragment.
        FragmentBasePagerAdapter mAdapter = new FragmentBasePagerAdapter(getSupportFragmentManager(),
                IndexFragment.newInstance(), IntroFragment.newInstance(),
                SettingFragment.newInstance());
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(0);
        // A limit of 3 is more than the two neighbours any of the three pages can have, so every
        // fragment stays alive once created and keeps its state when the tab changes.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 shows the product button and the other pages hide it. INVISIBLE, unlike
                // GONE, keeps the button's layout space in the toolbar.
                View rightView = mToolbar.getRightView(0);
                if (position == 0) {
                    rightView.setVisibility(View.VISIBLE);
                } else {
                    rightView.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Tabs count from 1 and pages from 0, so position p selects page p - 1. For example,
     * setSelected(3) highlights tvSetting alone and moves to page 2. setCurrentItem is skipped
     * when the pager is already on that page.
     */
    private void setSelected(int position) {
        tvIndex.setSelected(position == 1);
        tvIntro.setSelected(position == 2);
        tvSetting.setSelected(position == 3);
        currSelect = position;
        if (mViewPager.getCurrentItem() != (currSelect - 1)) {
            mViewPager.setCurrentItem(currSelect - 1);
        }

    }

    /**
     * Handles clicks on the three tab views; any other id is ignored. The index tab also posts
     * EventBus code 10000 with null data on every tap, even when that tab is already selected.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvIndex:
                setSelected(1);
                EventBusUtils.post(10000, null);
                break;
            case R.id.tvIntro:
                setSelected(2);
                break;
            case R.id.tvSetting:
                setSelected(3);
                break;
        }
    }

    @Override
    public void onResume() {
        // Both flags are raised before super.onResume. isActivity is set again here too, though
        // only onDestroy ever clears it.
        isDisPlay = true;
        isActivity = true;
        super.onResume();
        // onResume runs on every return to the screen. The isRegistered check avoids registering
        // the same subscriber a second time, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onPause() {
        // Only the display flag drops here. The EventBus subscription lasts until onDestroy, so
        // events still arrive while paused and are filtered by isDisPlay.
        isDisPlay = false;
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Cleared first so any pending 500 ms timer returns without building a dialog. Then all
        // ten dialog fields, cached or rebuilt, are handed to DiaLogUtils.dismissShowing before
        // super.onDestroy and the unregister.
        isActivity = false;
        DiaLogUtils.dismissShowing(duostandRemindDialog, duostandAppraiseDialog, remindDialog,
                appraiseDialog, downErrorDia, disconnectDia, gearDia, cautionShowDia, remindShowDia,
                appraiseShowDia);
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }

    @Override
    public void checkLanguage() {
        int language = BaseSPManager.getLanguage();
        if (language != this.language) {
            this.language = language;
            EventBusUtils.post(10007, null);
            mToolbar.setTitle(getString(R.string.app_name));
            tvIndex.setText(getString(R.string.new_home_index));
            tvIntro.setText(getString(R.string.new_home_intro));
            tvSetting.setText(getString(R.string.new_home_setting));
            duostandRemindDialog = null;
            duostandAppraiseDialog = null;
            appraiseDialog = null;
            remindDialog = null;
            downErrorDia = null;
            disconnectDia = null;
        }

    }

    /**
     * Only obtains the LocationUtils instance for this context and discards it. It is called at
     * start-up and again each time a GPS permission is granted.
     */
    public void getBaiDuLocation() {
        LocationUtils.getInstance(getContext());
    }


    /**
     * Returns the gear string of the first bound device whose equipment name equals the MAC after
     * OtherUtils.handlerMacStr, or "0" when the list is null, empty or has no match. For example,
     * with bound devices A (gear "2") and B (gear "4"), a MAC that maps to B's name gives "4".
     * Each BindBean's name is the receiver of equals, so it must not be null.
     */
    public String getGear(String mac, UserInfoBean userInfoBean) {
        List<BindBean> list = userInfoBean.getEquipment_name();
        if (list != null && list.size() > 0) {
            for (BindBean bindBean : list) {
                if (bindBean.getEquipment_name().equals(OtherUtils.handlerMacStr(mac))) {
                    return bindBean.getGear();
                }
            }
        }
        return "0";
    }

    /**
     * Routes Bluetooth events on the main thread. The click branch (isClick true) and the
     * automatic branch differ in one rule: automatic gear events are dropped while paused, clicked
     * ones are not. In both branches, where 0 shows the dialog with sound and vibration, where 1
     * shows it silently, and any other value shows nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleService(EventBleModel model) {
        if (model.isClick()) {
            L.i("onBleService", "isClick = " + model.getStatus());
            switch (model.getStatus()) {
                // Status 2 chooses by dialog type: 5 caution, 6 remind, 7 appraise; any other type
                // is ignored. Each show method returns at once unless isDisPlay is true, so even
                // clicked tips are not shown while paused.
                case 2://警示提醒
                    switch (model.getDialog_type()) {
                        case 5:
                            if (model.getWhere()==0){
                                showCusCautionDia(model.getDialog_type(),model.getShow_type(),true);
                            }else if (model.getWhere()==1){
                                showCusCautionDia(model.getDialog_type(),model.getShow_type(),false);

                            }

                            break;
                        case 6:
                            if (model.getWhere()==0){
                                showCusRemindDia(model.getDialog_type(),model.getShow_type(),true);
                            }else if (model.getWhere()==1){
                                showCusRemindDia(model.getDialog_type(),model.getShow_type(),false);
                            }
                            break;
                        case 7:
                            if (model.getWhere()==0){
                                showCusAppraiseDia(model.getDialog_type(),model.getShow_type(),true);
                            }else if (model.getWhere()==1){
                                showCusAppraiseDia(model.getDialog_type(),model.getShow_type(),false);
                            }
                            break;
                    }
                    break;
                case 1://更改档位

                    // currentGears is updated before the comparison, so the gear dialog's left
                    // button later saves the chair's latest reading.
                    currentGears = model.getGears();
                    L.i("onBleService", "椅子保存档位 = " + getSPUserInfo().getGear() + "\n刷新档位 = " + model.getGears());

                    // Looks up the connected device's MAC, passed through
                    // OtherUtils.handlerMacStr, in the device list saved with the user info. A
                    // null list skips the check, so no dialog appears.
                    List<BindBean> equipment_name = getSPUserInfo().getEquipment_name();
                    if (equipment_name != null) {
                        for (BindBean bindBean : equipment_name) {
                            if (OtherUtils.handlerMacStr(getSPBleDevice().getMac()).equals(bindBean.getEquipment_name())) {
                                String gear = bindBean.getGear();
                                // A stored gear of "0" is compared as 1. Example: stored "0" and
                                // the chair reports 1, so there is no dialog; if the chair reports
                                // 3, chairGear becomes 3 and the gear dialog opens. The stored
                                // gear must parse as an int.
                                if ("0".equals(gear)) {
                                    gear = "1";
                                }
                                if (Integer.parseInt(gear ) != model.getGears()) {
                                    chairGear = model.getGears();
                                    if (model.getWhere()==0){
                                        showCusGearDia(getActivity(),true);
                                    }else if (model.getWhere()==1){
                                        showCusGearDia(getActivity(),false);
                                    }


                                }
                                // only the first bound device with this MAC is checked
                                break;
                            }

                        }
                    }
                    break;

            }
        } else {

            switch (model.getStatus()) {
                case 2://警示提醒
                    // Repeats the isDisPlay test before the same dispatch as the click branch, so
                    // a paused screen only logs the event.
                    L.i("nimabi", "diaType = " + model.getDialog_type() + "showType = " + model.getShow_type());
                    L.i("警示定时器", "7");
                    if (isDisPlay){
                        switch (model.getDialog_type()) {
                            case 5:
                                if (model.getWhere()==0){
                                    L.i("警示定时器", "8");
                                    showCusCautionDia(model.getDialog_type(),model.getShow_type(),true);

                                }else if (model.getWhere()==1){
                                    showCusCautionDia(model.getDialog_type(),model.getShow_type(),false);
                                }
                                break;
                            case 6:
                                if (model.getWhere()==0){
                                    L.i("警示定时器", "8");
                                    showCusRemindDia(model.getDialog_type(),model.getShow_type(),true);

                                }else if (model.getWhere()==1){
                                    showCusRemindDia(model.getDialog_type(),model.getShow_type(),false);
                                }
                                break;
                            case 7:
                                if (model.getWhere()==0){
                                    L.i("警示定时器", "8");
                                    showCusAppraiseDia(model.getDialog_type(),model.getShow_type(),true);

                                }else if (model.getWhere()==1){
                                    showCusAppraiseDia(model.getDialog_type(),model.getShow_type(),false);
                                }
                                break;
                        }

                    }

                    break;
                case 1://更改档位
                    L.i("档位弹框","isDisPlay = " + isDisPlay);
                    // Automatic gear changes are ignored entirely while paused, including the
                    // currentGears update, so the left button keeps saving the older value.
                    if (isDisPlay){

                        currentGears = model.getGears();
                        L.i("onBleService", "椅子保存档位 = " + getSPUserInfo().getGear() + "\n刷新档位 = " + model.getGears());

                        List<BindBean> equipment_name = getSPUserInfo().getEquipment_name();
                        if (equipment_name != null) {
                            for (BindBean bindBean : equipment_name) {
                                if (OtherUtils.handlerMacStr(getSPBleDevice().getMac()).equals(bindBean.getEquipment_name())) {
                                    String gear = bindBean.getGear();
                                    if ("0".equals(gear)) {
                                        gear = "1";
                                    }
                                    // Same comparison and "0" to 1 rule as the click branch; only
                                    // the extra log line differs.
                                    if (Integer.parseInt(gear) != model.getGears()) {
                                        L.i("档位数据","档位发生变化1");
                                        chairGear = model.getGears();
                                        if (model.getWhere()==0){
                                            showCusGearDia(getActivity(),true);
                                        }else if (model.getWhere()==1){
                                            showCusGearDia(getActivity(),false);
                                        }


                                    }
                                    // only the first bound device with this MAC is checked
                                    break;
                                }

                            }
                        }
                    }

                    break;

            }


        }

    }


    /**
     * Shows the gear-mismatch dialog after a 500 ms delay; isDisPlay is not checked here. A dialog
     * already on screen is closed at once, and the timer checks again because another call may
     * have shown a new one meanwhile. For example, two events 200 ms apart start two timers, and
     * the second timer closes the dialog the first one showed and builds a fresh one.
     */
    public void showCusGearDia(Activity activity,boolean isVibrate){

        if (gearDia != null && gearDia.isShowing()) {
            L.i("首页", "档位");
            gearDia.dismiss();
            gearDia = null;
        }
        Observable.timer(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxCallback<Long>() {
                    @Override
                    public void onSuccess(Long ts) {
                        if (!isActivity) {
                            return;
                        }
                        if (gearDia != null && gearDia.isShowing()) {
                            gearDia.dismiss();
                        }
                        // With isVibrate, the sound plays and a 500 ms vibration runs, each only
                        // when its stored setting is on; silent events skip both.
                        if (isVibrate){
                            if ((boolean) BaseSPManager.getVoice()) {
                                BeeAndVibrateManager.playVoice(getContext());
                            }
                            if ((boolean) BaseSPManager.getVibrate()) {
                                BeeAndVibrateManager.vibrate(getContext(), 500);
                            }
                        }
                        CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
                        gearDia = builder.setCustomGearListener(new CustomDialog.OnCustomGearListener() {
                            @Override
                            public void onLeftClick(Dialog dialog) {
                                // The left button saves currentGears for the connected device
                                // through the presenter and shows a toast, unless no gear has been
                                // reported yet (0). The dialog closes either way. The right button
                                // opens GearsSettingActivity instead.
                                if (currentGears != 0) {
                                    getPresenter().changeGear(OtherUtils.handlerMacStr(getSPBleDevice().getMac()),
                                            currentGears + "");
                                    ToastUtil.sw(getString(R.string.gears_error3), 0);
                                }
                                dialog.dismiss();
                            }

                            @Override
                            public void onRightClick(Dialog dialog) {
                                //设置中的档位变换
                                GActHelper.startAct(getContext(), GearsSettingActivity.class);
                                dialog.dismiss();
                            }
                        }).create();
                        if (!gearDia.isShowing()) {
                            L.i("isShowing", "key = value");
                            gearDia.show();
                        }
                    }
                });

    }

    /**
     * Shows a caution tip after 500 ms and does nothing while paused. Dialog type 5 with show type
     * 0 produces no dialog. Because that test runs inside the timer, an older caution dialog is
     * still closed first. isVibrate controls sound and vibration as in the gear dialog.
     */
    public void showCusCautionDia(int dia_type, int show_type, boolean isVibrate) {
        if (isDisPlay){
            if (cautionShowDia != null && cautionShowDia.isShowing()) {
                L.i("dismiss", "key = value");
                cautionShowDia.dismiss();
                cautionShowDia = null;
            }
            Observable.timer(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RxCallback<Long>() {
                        @Override
                        public void onSuccess(Long ts) {
                            if (!isActivity) {
                                return;
                            }
                            if (dia_type == 5 && show_type == 0) {
                                return;
                            }

                            if (isVibrate){
                                if ((boolean) BaseSPManager.getVoice()) {
                                    BeeAndVibrateManager.playVoice(getContext());
                                }
                                if ((boolean) BaseSPManager.getVibrate()) {
                                    BeeAndVibrateManager.vibrate(getContext(), 500);
                                }
                            }

                             CustomTipDialog.Builder builder = new CustomTipDialog.Builder(getActivity());
                            cautionShowDia = builder.setDiaType(dia_type)
                                    .setTypeMsg(show_type)
                                    .setCustomTipListener(new CustomTipDialog.OnCustomTipListener() {
                                        @Override
                                        public void onLeftClick(Dialog dialog) {
                                            dialog.dismiss();
                                        }

                                        @Override
                                        public void onRightClick(Dialog dialog, int dia_type, int show_type) {
                                            // dia_type and show_type here are the values the
                                            // dialog passes back, and they shadow the method's
                                            // own. Type 5 maps show type 8, 9, 10 to the strings
                                            // "5", "4", "6" and any other to "0"; for example,
                                            // show type 9 opens HealthGuideActivity with "4". Type
                                            // 6 only closes, and type 7 always opens it with "6".
                                            int type = 0;
                                            switch (dia_type) {
                                                case 5:
                                                    switch (show_type) {
                                                        case 8:
                                                            type = 5;
                                                            break;
                                                        case 9:
                                                            type = 4;
                                                            break;
                                                        case 10:
                                                            type = 6;
                                                            break;
                                                    }
                                                    GActHelper.startAct(getContext(), HealthGuideActivity.class, type + "");
                                                    break;
                                                case 6:
                                                    break;
                                                case 7:
                                                    GActHelper.startAct(getContext(), HealthGuideActivity.class, 6 + "");
                                                    break;
                                            }

                                            dialog.dismiss();
                                        }
                                    }).create();


                            if (!cautionShowDia.isShowing()) {
                                L.i("isShowing", "key = value");
                                cautionShowDia.show();
                            }
                        }
                    });


        }


    }

    /**
     * Same flow as showCusCautionDia but with its own field, so a remind tip and a caution tip
     * never close each other. From onBleService it always receives dialog type 6, so the type-5
     * early return does not apply on that path.
     */
    public void showCusRemindDia(int dia_type, int show_type, boolean isVibrate) {
        if (isDisPlay){
            if (remindShowDia != null && remindShowDia.isShowing()) {
                L.i("dismiss", "key = value");
                remindShowDia.dismiss();
                remindShowDia = null;
            }
            Observable.timer(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RxCallback<Long>() {
                        @Override
                        public void onSuccess(Long ts) {
                            if (!isActivity) {
                                return;
                            }
                            if (dia_type == 5 && show_type == 0) {
                                return;
                            }
                            if (isVibrate){
                                if ((boolean) BaseSPManager.getVoice()) {
                                    BeeAndVibrateManager.playVoice(getContext());
                                }
                                if ((boolean) BaseSPManager.getVibrate()) {
                                    BeeAndVibrateManager.vibrate(getContext(), 500);
                                }
                            }
                            CustomTipDialog.Builder builder = new CustomTipDialog.Builder(getActivity());
                            remindShowDia = builder.setDiaType(dia_type)
                                    .setTypeMsg(show_type)
                                    .setCustomTipListener(new CustomTipDialog.OnCustomTipListener() {
                                        @Override
                                        public void onLeftClick(Dialog dialog) {
                                            dialog.dismiss();
                                        }

                                        @Override
                                        public void onRightClick(Dialog dialog, int dia_type, int show_type) {
                                            // Same right-button mapping as the caution dialog; for
                                            // the type 6 it receives from onBleService, the button
                                            // only closes the dialog.
                                            int type = 0;
                                            switch (dia_type) {
                                                case 5:
                                                    switch (show_type) {
                                                        case 8:
                                                            type = 5;
                                                            break;
                                                        case 9:
                                                            type = 4;
                                                            break;
                                                        case 10:
                                                            type = 6;
                                                            break;
                                                    }
                                                    GActHelper.startAct(getContext(), HealthGuideActivity.class, type + "");
                                                    break;
                                                case 6:
                                                    break;
                                                case 7:
                                                    GActHelper.startAct(getContext(), HealthGuideActivity.class, 6 + "");
                                                    break;
                                            }

                                            dialog.dismiss();
                                        }
                                    }).create();
                            if (!remindShowDia.isShowing()) {
                                L.i("isShowing", "key = value");
                                remindShowDia.show();
                            }
                        }
                    });
        }

    }

    /**
     * Same flow with the appraise field. From onBleService it receives type 7, whose right button
     * opens HealthGuideActivity with "6".
     */
    public void showCusAppraiseDia(int dia_type, int show_type, boolean isVibrate) {
        if (isDisPlay){
            if (appraiseShowDia != null && appraiseShowDia.isShowing()) {
                L.i("dismiss", "key = value");
                appraiseShowDia.dismiss();
                appraiseShowDia = null;
            }
            Observable.timer(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RxCallback<Long>() {
                        @Override
                        public void onSuccess(Long ts) {
                            if (!isActivity) {
                                return;
                            }
                            if (dia_type == 5 && show_type == 0) {
                                return;
                            }
                            if (isVibrate){
                                if ((boolean) BaseSPManager.getVoice()) {
                                    BeeAndVibrateManager.playVoice(getContext());
                                }
                                if ((boolean) BaseSPManager.getVibrate()) {
                                    BeeAndVibrateManager.vibrate(getContext(), 500);
                                }
                            }

                            CustomTipDialog.Builder builder = new CustomTipDialog.Builder(getActivity());
                            appraiseShowDia = builder.setDiaType(dia_type)
                                    .setTypeMsg(show_type)
                                    .setCustomTipListener(new CustomTipDialog.OnCustomTipListener() {
                                        @Override
                                        public void onLeftClick(Dialog dialog) {
                                            dialog.dismiss();
                                        }

                                        @Override
                                        public void onRightClick(Dialog dialog, int dia_type, int show_type) {
                                            int type = 0;
                                            switch (dia_type) {
                                                case 5:
                                                    switch (show_type) {
                                                        case 8:
                                                            type = 5;
                                                            break;
                                                        case 9:
                                                            type = 4;
                                                            break;
                                                        case 10:
                                                            type = 6;
                                                            break;
                                                    }
                                                    GActHelper.startAct(getContext(), HealthGuideActivity.class, type + "");
                                                    break;
                                                case 6:
                                                    break;
                                                case 7:
                                                    GActHelper.startAct(getContext(), HealthGuideActivity.class, 6 + "");
                                                    break;
                                            }

                                            dialog.dismiss();
                                        }
                                    }).create();
                            if (!appraiseShowDia.isShowing()) {
                                L.i("isShowing", "key = value");
                                appraiseShowDia.show();
                            }
                        }
                    });
        }

    }

    @Override
    public void changeGear() {
        RetrofitClient.getHttpServices().getUserInfo().compose(new NetworkTransformer<>(this, false))
                .subscribe(new RxCallback<UserInfoBean>() {
                    @Override
                    public void onSuccess(UserInfoBean userInfoBean) {

                        putSPUserInfo(userInfoBean);


                    }
                });
    }

    /**
     * Second EventBus handler, keyed by code. EventBus dispatches by parameter type, so this and
     * the EventBleModel handler never receive the same event. Dialog codes are dropped unless the
     * activity is both alive and shown. The data must be a String for 10005 and 10021 and a Double
     * for 10006 and 10020, or the casts throw.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleService(EventBusBean model) {
        switch (model.getCode()) {
            case 10004:
                if (isActivity && isDisPlay)
                    showDownErrorDia();
                break;
            case 10028:
                if (isActivity && isDisPlay)
                    showDisconnectDia();
                break;
            case 10005:
                if (isActivity && isDisPlay)
                    showTableRemindDia((String) model.getData());
                break;
            case 10006:
                if (isActivity && isDisPlay)
                    showTableAppraiseDia((double) model.getData());
                break;
            case 10021:
                if (isActivity && isDisPlay)
                    showDuostandRemindDia((String) model.getData());
                break;
            case 10020:
                if (isActivity && isDisPlay)
                    showDuostandAppraiseDialog((double) model.getData());
                break;
            case 10017:
                L.i("修改字体", "韩国字体");
                // Font codes are not gated by the flags, so they apply even while the screen is
                // paused. This one swaps the font through TypeFaceUtils using a bundled asset
                // path.
                TypeFaceUtils.replaceFont(getActivity(), "fonts/NanumSquare_acR.ttf");
                break;

            case 10018:
                L.i("修改字体", "默认");
                // Applies monospace directly to the title and the three tabs only; views inside
                // the fragments are not touched here.
                Typeface currentWanghong = Typeface.create("monospace", Typeface.NORMAL); //等宽
                mToolbar.getTitleTextView().setTypeface(currentWanghong);
                tvIndex.setTypeface(currentWanghong);
                tvIntro.setTypeface(currentWanghong);
                tvSetting.setTypeface(currentWanghong);
                break;
            default:
                break;
        }


    }

    /**
     * The first call builds the disconnect dialog through DiaLogUtils and keeps it. Later calls
     * show the same instance again if it is hidden, until checkLanguage sets the field to null.
     */
    public void showDisconnectDia() {

        if (disconnectDia == null) {
            disconnectDia = DiaLogUtils.showDownErrorDialog(getContext(),
                    getString(R.string.table_conn_dialog_title),
                    getString(R.string.disconnect_reminder));

        } else {
            if (!disconnectDia.isShowing()) {
                disconnectDia.show();
            }
        }
    }


    /**
     * Same caching as showDisconnectDia, with the down_error_dialog_text message.
     */
    public void showDownErrorDia() {

        if (downErrorDia == null) {
            downErrorDia = DiaLogUtils.showDownErrorDialog(getContext(),
                    getString(R.string.table_conn_dialog_title),
                    getString(R.string.down_error_dialog_text));

        } else {
            if (!downErrorDia.isShowing()) {
                downErrorDia.show();
            }
        }
    }

    /**
     * Latest equipment name passed to showTableRemindDia; the reused listener reads it when its
     * button is pressed.
     */
    String tableRemindName;

    public void showTableRemindDia(String equipmentName) {
        // The listener is created with the first dialog and reused until checkLanguage clears the
        // cache; it posts the equipmentName of the latest call.
        tableRemindName = equipmentName;
        if (remindDialog == null) {
            remindDialog = DiaLogUtils.showTableRemindDialog(getContext(), getString(R.string.table_remind_text)
                    , getString(R.string.table_remind_dialog_text), new TableRemindDialog.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(TableRemindDialog dialog, boolean left) {
                            // Only the non-left button posts 10019; the left one posts nothing.
                            if (!left) {
                                EventBusUtils.post(10019, tableRemindName);
                            }

                        }
                    });

        } else {
            if (!remindDialog.isShowing()) {
                remindDialog.show();
            }
        }
    }

    public void showTableAppraiseDia(double score) {

        // Rebuilt on every call so each score gets a new dialog. The null check covers
        // a dialog that was not built.
        if (appraiseDialog != null && appraiseDialog.isShowing()) {
            appraiseDialog.dismiss();
        }
        appraiseDialog = DiaLogUtils.showTableAppraiseDialog(getContext()
                , getString(R.string.table_detail_text_2)
                , score, new TableAppraiseDialog.OnButtonClickListener() {
                    // The empty listener means this screen reacts to neither button of the
                    // appraise dialog.
                    @Override
                    public void onButtonClick(TableAppraiseDialog dialog, boolean isClose) {


                    }
                });
        if (appraiseDialog != null && !appraiseDialog.isShowing()) {
            appraiseDialog.show();
        }

    }

    /**
     * Works like showTableAppraiseDia: any dialog on screen is dismissed and a new one is built
     * for each score, so two scores in a row leave only the second dialog showing.
     */
    public void showDuostandAppraiseDialog(double score) {
        if (duostandAppraiseDialog != null && duostandAppraiseDialog.isShowing()) {
            duostandAppraiseDialog.dismiss();
        }
        duostandAppraiseDialog = DiaLogUtils.showDuostandAppraiseDialog(getContext()
                , getString(R.string.table_detail_text_2)
                , score, new DuostandAppraiseDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(DuostandAppraiseDialog dialog, boolean isClose) {


                    }
                });
        if (duostandAppraiseDialog != null && !duostandAppraiseDialog.isShowing()) {
            duostandAppraiseDialog.show();
        }

    }

    /**
     * Latest name from showDuostandRemindDia. The listener built with the first dialog reads it
     * and posts it with 10027 when the non-left button is pressed.
     */
    String duostandRemindMac;

    /**
     * Mirrors showTableRemindDia with its own field, text and event code, so the table and
     * duostand remind dialogs are cached apart and can both be on screen.
     */
    public void showDuostandRemindDia(String equipmentName) {

        duostandRemindMac = equipmentName;
        if (duostandRemindDialog == null) {
            duostandRemindDialog = DiaLogUtils.showTableRemindDialog(getContext(), getString(R.string.table_remind_text)
                    , getString(R.string.duostand_remind_dialog_text), new TableRemindDialog.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(TableRemindDialog dialog, boolean left) {
                            if (!left) {
                                EventBusUtils.post(10027, duostandRemindMac);
                            }

                        }
                    });

        } else {
            if (!duostandRemindDialog.isShowing()) {
                duostandRemindDialog.show();
            }
        }
    }


    @Override
    public NewHomePresenter createPresenter() {
        return new NewHomePresenter();
    }
}

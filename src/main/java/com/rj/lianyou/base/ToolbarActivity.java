/*
 * Abstract base activity that puts an optional toolbar above each screen's layout. It offers
 * static helpers for user info, the first-run flag, the saved BLE device and the service binder,
 * all kept in local storage. It owns a reusable re-login dialog, and it ties a partial wake lock
 * to the lifecycle: onPause acquires it, onResume and onDestroy release it. On each resume it also
 * replays gear, caution, remind and appraise tips that were saved earlier, posting them as
 * EventBus events after a short delay.
 */
package com.rj.lianyou.base;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Color;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.clj.fastble.BleManager;
import com.clj.fastble.data.BleDevice;
import com.mirkowu.basetoolbar.BaseToolbar;
import com.mirkowu.statusbarutil.StatusBarUtil;
import com.orhanobut.dialogplus.DialogPlus;
import com.rj.lianyou.R;
import com.rj.lianyou.app.Constants;
import com.rj.lianyou.bean.UserInfoBean;
import com.rj.lianyou.custom.eventbus.eventmodel.EventBleModel;
import com.rj.lianyou.network.RxCallback;
import com.rj.lianyou.service.BleService;
import com.rj.lianyou.ui.login.LoginActivity;
import com.rj.lianyou.utils.DiaLogUtils;
import com.rj.lianyou.utils.OtherUtils;
import com.dorrivex.baselibrary.AppMgr;
import com.dorrivex.baselibrary.GActHelper;
import com.dorrivex.baselibrary.base.BaseActivity;
import com.dorrivex.baselibrary.base.IBasePresenter;
import com.dorrivex.baselibrary.utils.BaseSPManager;
import com.dorrivex.baselibrary.utils.ContextUtil;
import com.dorrivex.baselibrary.utils.L;
import com.dorrivex.baselibrary.utils.SPUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public abstract class ToolbarActivity<T extends IBasePresenter> extends BaseActivity<T> {
    private BaseToolbar mBaseToolbar;

    @Override
    protected void initContentView() {
        // Subclasses receive a builder preset with a transparent background and white title.
        // Returning null skips the toolbar, and the plain layout is used.
        BaseToolbar.Builder builder = setToolbar(new BaseToolbar.Builder(getContext())
                .setBackgroundColor(Color.TRANSPARENT).setTitleTextColor(Color.WHITE));
        if (builder != null) {
            mBaseToolbar = builder.build();
        }
        if (mBaseToolbar != null) {
            LinearLayout layout = new LinearLayout(this);
            layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.addView(mBaseToolbar);
            // Inflating with the LinearLayout as parent but not attaching it lets the layout
            // root's params be read as LinearLayout params. The view is then added below the
            // toolbar.
            layout.addView(getLayoutInflater().inflate(getLayoutId(), layout, false));
            setContentView(layout);
            // Makes the toolbar serve as the activity's action bar.
            setSupportActionBar(mBaseToolbar);
        } else {
            setContentView(getLayoutId());
        }

        // The status bar color is set for every screen, whether or not it has a toolbar.
        StatusBarUtil.setStatusBarColor(this, ContextUtil.getColor(R.color.text));

        // Binding must come after setContentView, because ButterKnife looks up views in the
        // content that is already set.
        unbinder = ButterKnife.bind(this);
    }


    /**
     * Applies only outside night mode. The toolbar's status-bar space is removed only when light
     * mode was applied and a toolbar exists.
     */
    @Override
    public void setStatusBarLightMode() {
        //亮色状态栏设置
        if (!BaseSPManager.isNightMode()) {
            //去除状态栏占位
            if (StatusBarUtil.setStatusBarLightModeWithNoSupport(this, true) && getToolbar() != null) {
                getToolbar().hideStatusBar();
            }
        }


    }

    /**
     * Return null for a screen without a toolbar.
     */
    protected abstract BaseToolbar.Builder setToolbar(BaseToolbar.Builder builder);

    public BaseToolbar getToolbar() {
        return mBaseToolbar;
    }

    public void showToolbar() {
        if (mBaseToolbar != null)
            mBaseToolbar.setVisibility(View.VISIBLE);
    }

    public void hideToolbar() {
        if (mBaseToolbar != null)
            mBaseToolbar.setVisibility(View.GONE);
    }


    public static UserInfoBean getSPUserInfo() {
        return SPUtil.readObjG(Constants.KEY_USER, UserInfoBean.class);
    }

    /**
     * When the incoming record has an empty token, the token from the stored record is kept. A
     * response without a token therefore does not wipe the session, but a stored user is expected
     * in that case.
     */
    public static void putSPUserInfo(UserInfoBean userInfo) {
        if (TextUtils.isEmpty(userInfo.getToken())) {
            userInfo.setToken(getSPUserInfo().getToken());
        }
        SPUtil.saveObjG(Constants.KEY_USER, userInfo);
    }

    /**
     * Reads true until putFrist(false) is called, because true is the default for a missing key.
     */
    public static boolean isFrist() {
        return (boolean) SPUtil.get(Constants.IS_FIRST, true);
    }

    public static void putFrist(boolean is) {
        SPUtil.put(Constants.IS_FIRST, is);
    }

    /**
     * Stored as a Parcelable under KEY_BLE. showReLoginDialog reads it to decide whether there is
     * a device to disconnect.
     */
    public static BleDevice getSPBleDevice() {
        return OtherUtils.getParcelable(Constants.KEY_BLE);
    }

    public static void putSPBleDevice(BleDevice bleDevice) {
        OtherUtils.putPaecelable(Constants.KEY_BLE, bleDevice);

    }

    public static void putSPBleBinder(BleService.MyBinder myBinder) {
        SPUtil.saveObjG(Constants.KEY_BINDER, myBinder);
    }

    public static BleService.MyBinder getSPBleBinder() {
        return SPUtil.readObjG(Constants.KEY_BINDER, BleService.MyBinder.class);
    }

    @Override
    public void showReLoginDialog() {
        // The dialog is built once and then reused on every later call.
        if (reLoginDia == null) {
            reLoginDia = DiaLogUtils.showTipDia(getActivity(), getString(R.string.token_invalid_title), getString(R.string.token_invalid_content),
                    getString(R.string.yes), getString(R.string.none), new DiaLogUtils.OnMyTipDiaListener() {
                        @Override
                        public void onLeftClick(DialogPlus dialog, View v) {

                            // Logout order: clear the stored user, disconnect the saved BLE device
                            // if one is stored, start the login screen, then close all activities.
                            SPUtil.remove(Constants.KEY_USER);
                            //断开蓝牙连接
                            if (!OtherUtils.isBleDeviceNull(getSPBleDevice())) {
                                BleManager.getInstance().disconnect(getSPBleDevice());
                            }
                            GActHelper.startAct(getActivity(), LoginActivity.class);
                            AppMgr.getInstance().closeAllActs();
                        }

                        @Override
                        public void onRightClick(DialogPlus dialog, View v) {
                            // Declining also closes all activities, so the user cannot keep
                            // working with the invalid token.
                            dialog.dismiss();
                            AppMgr.getInstance().closeAllActs();
                        }
                    });

        }
        reLoginDia.show();
    }

    DialogPlus reLoginDia;

    private PowerManager.WakeLock wl;

    @Override
    protected void onResume() {
        super.onResume();
        // Releases the lock that onPause took, so it is held only while the activity is in the
        // background.
        if (wl != null && wl.isHeld())
            wl.release();
        // A status 99 event is posted on every resume, before the pending tips are checked.
        EventBus.getDefault().post(new EventBleModel.Builder().setStatus(99).build());
        isShowDia();
        // The notification count is reset to zero whenever an activity comes to the foreground.
        BaseSPManager.setNotificationCount(0);
    }

    public void isShowDia() {
        L.i("isShowDia", "0");
        // The 200 ms delay runs before the checks, which then run on the main thread. Each stored
        // flag that is set posts one event and is then cleared, so each saved tip is replayed
        // once.
        Observable.timer(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxCallback<Long>() {
                    @Override
                    public void onSuccess(Long aLong) {
                        // A nonzero stored gear posts a status 1 event carrying that gear. Status
                        // 2 is used by the three string-based tips below.
                        if (BaseSPManager.getShowGearDia() != 0) {
                            L.i("isShowDia", "1");
                            EventBus.getDefault().post(new EventBleModel.Builder().setStatus(1)
                                    .setDialog_type(Constants.GEARS_TIP)
                                    .setGears(BaseSPManager.getShowGearDia())
                                    .setWhere(1).build());

                            BaseSPManager.setShowGearDia(0);
                        }
                        if (!TextUtils.isEmpty(BaseSPManager.getShowCautionDia())) {
                            L.i("isShowDia", "2");
                            // Example: a stored "caution_2" posts CAUTION_TYPE_2, and any other
                            // non-empty value posts CAUTION_TYPE_3.
                            EventBus.getDefault().post(new EventBleModel.Builder().setStatus(2)
                                    .setDialog_type(Constants.CAUTION_TIP)
                                    .setShow_type(BaseSPManager.getShowCautionDia().equals("caution_1") ? Constants.CAUTION_TYPE_1 : BaseSPManager.getShowCautionDia().equals("caution_2") ? Constants.CAUTION_TYPE_2 : Constants.CAUTION_TYPE_3)
                                    .setWhere(1).build());
                            BaseSPManager.setShowCautionDia("");
                        }
                        if (!TextUtils.isEmpty(BaseSPManager.getShowRemindDia())) {
                            L.i("isShowDia", "3");
                            // Remind tips carry no subtype, so show_type is 0.
                            EventBus.getDefault().post(new EventBleModel.Builder().setStatus(2)
                                    .setDialog_type(Constants.REMIND_TIP)
                                    .setShow_type(0)
                                    .setWhere(1).build());
                            BaseSPManager.setShowRemindDia("");
                        }
                        if (!TextUtils.isEmpty(BaseSPManager.getShowAppraiseDia())) {
                            L.i("isShowDia", "4");
                            EventBus.getDefault().post(new EventBleModel.Builder().setStatus(2)
                                    .setDialog_type(Constants.APPRAISE_TIP)
                                    .setShow_type(BaseSPManager.getShowAppraiseDia().equals("appraise_1") ? Constants.APPRAISE_TYPE_1 : BaseSPManager.getShowAppraiseDia().equals("appraise_2") ? Constants.APPRAISE_TYPE_2 : Constants.APPRAISE_TYPE_3)
                                    .setWhere(1).build());
                            BaseSPManager.setShowAppraiseDia("");
                        }
                    }
                });


    }

    @Override
    protected void onPause() {
        super.onPause();
        // The lock is created once and reused, and it is acquired only when not already held, so
        // repeated pauses do not stack acquisitions.
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // A partial wake lock keeps the CPU running after the screen turns off; it is acquired
        // without a timeout and released on resume or destroy.
        if (wl == null)
            wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE,
                    "PostLocationService");

        //申请设备电源锁
        if (null != wl && !wl.isHeld())
            wl.acquire();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A still-held lock is released here so that a destroyed activity does not keep the CPU
        // awake.
        if (wl != null && wl.isHeld())
            wl.release();
    }

    /**
     * 判断服务是否开启
     */
    public boolean isServiceWork(Context mContext, String serviceName) {
        // Matches the exact class name of each of up to 100 running services, so serviceName must
        // be fully qualified, for example BleService.class.getName(). Since Android 8.0 the
        // listing shows only the app's own services.
        boolean isWork = false;
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> myList = am.getRunningServices(100);
        if (myList.size() <= 0) {
            return false;
        }
        for (int i = 0; i < myList.size(); i++) {
            String mName = myList.get(i).service.getClassName().toString();
            L.i("mName", mName);
            if (mName.equals(serviceName)) {
                isWork = true;
                break;
            }
        }
        return isWork;
    }
}

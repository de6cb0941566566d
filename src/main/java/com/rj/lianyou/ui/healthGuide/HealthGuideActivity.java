/*
 * Shows a web page picked by the "message" intent extra and pops device dialogs over it while it
 * is in front. initToolbar turns the extra into a title, initialize sets up the WebView and asks
 * the presenter for that page type, and the presenter answers through getPage, which loads the
 * returned URL. Between onResume and onStop the activity is registered on EventBus, and BLE events
 * (EventBleModel) and coded events (EventBusBean) open gear, caution, reminder, appraisal,
 * disconnect and fault dialogs. Two flags decide whether a dialog may appear: isDisPlay is true
 * between onResume and onPause, and isActivity turns false in onDestroy. Each dialog kind has its
 * own field, so a new one can replace the old one and onDestroy can dismiss them all.
 */
package com.rj.lianyou.ui.healthGuide;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.mirkowu.basetoolbar.BaseToolbar;
import com.orhanobut.dialogplus.DialogPlus;
import com.rj.lianyou.R;
import com.rj.lianyou.base.ToolbarActivity;
import com.rj.lianyou.bean.BindBean;
import com.rj.lianyou.bean.PageBean;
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
import com.rj.lianyou.ui.gearsSetting.GearsSettingActivity;
import com.rj.lianyou.utils.BeeAndVibrateManager;
import com.rj.lianyou.utils.DiaLogUtils;
import com.rj.lianyou.utils.EventBusUtils;
import com.rj.lianyou.utils.OtherUtils;
import com.dorrivex.baselibrary.AppMgr;
import com.dorrivex.baselibrary.GActHelper;
import com.dorrivex.baselibrary.utils.BaseSPManager;
import com.dorrivex.baselibrary.utils.L;
import com.dorrivex.baselibrary.utils.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HealthGuideActivity extends ToolbarActivity<HealthGuidePresenter> implements HealthGuideContract.Display {
    BaseToolbar mToolbar;
    WebView webView;
    WebSettings settings;
    /**
     * Raw "message" extra, stored by initToolbar and parsed to an int by initialize, so
     * initToolbar has to have run before initialize uses it.
     */
    String typeStr;
    /**
     * True until onDestroy. showTipDia, the showCus* methods and their delayed callbacks check it
     * so no dialog is built for a destroyed activity.
     */
    boolean isActivity = true;
    /**
     * Cleared in onPause and set again in onResume. Status 1 and 2 BLE events and every
     * EventBusBean dialog are dropped while it is false.
     */
    boolean isDisPlay = true;
    /**
     * Each field keeps the dialog of one kind most recently created, so the next call can dismiss
     * it and onDestroy can dismiss whatever is still open.
     */
    Dialog gearDia, appraiseShowDia, remindShowDia, cautionShowDia;
    DownErrorDialog disconnectDia, downErrorDia;
    TableRemindDialog remindDialog, duostandRemindDialog;
    TableAppraiseDialog appraiseDialog;
    DuostandAppraiseDialog duostandAppraiseDialog;
    /**
     * Mac from the latest showDuostandRemindDia call. The remind dialog's listener is built once
     * and reads this field, so it posts the newest value and not the one captured when the dialog
     * was made.
     */
    private String duostandRemindMac;
    DialogPlus tipDia;
    /**
     * Gear reported by the last BLE event that differed from the stored binding. The left button
     * of the gear and tip dialogs sends it to the server. At 0 those buttons only close the
     * dialog.
     */
    int currentGears;

    @Override
    public HealthGuidePresenter createPresenter() {
        return new HealthGuidePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_health_guide;
    }

    /**
     * Supplies no builder. initToolbar styles mToolbar directly instead.
     */
    @Override
    protected BaseToolbar.Builder setToolbar(BaseToolbar.Builder toolbar) {
        return null;
    }

    @Override
    protected void onStop() {
        // Paired with the registration in onResume, so EventBus events reach this activity only
        // between onResume and onStop.
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set after super.onDestroy so that any 500 ms dialog timer firing later sees false and
        // returns without building a dialog.
        isActivity = false;
        // Closes every dialog field that is still showing, including the DialogPlus tip, so none
        // outlives the activity's window.
        DiaLogUtils.dismissShowing(gearDia, appraiseShowDia, remindShowDia, cautionShowDia,
                disconnectDia, downErrorDia, remindDialog, duostandRemindDialog, appraiseDialog,
                duostandAppraiseDialog, tipDia);
    }

    @Override
    protected void initToolbar() {
        mToolbar.setTitleMode(0);
        mToolbar.setBackgroundColor(getResources().getColor(R.color.text));
        mToolbar.setBackButton(R.drawable.back);
        // Lets a long title wrap over several lines instead of being cut to one.
        mToolbar.getTitleTextView().setSingleLine(false);
        typeStr = getIntent().getStringExtra("message");
        int strRes = 0;
        // Maps the page type to a title: "1", "2" and "3" each have their own string, "4" to "7"
        // share R.string.health_guide, and "8" and "9" share R.string.table_detail_text_5. For
        // example, "6" gets the health_guide title.
        switch (typeStr) {
            case "1":
                strRes = R.string.ser_pro;
                break;
            case "2":
                strRes = R.string.yinsi_pro;
                break;
            case "3":
                strRes = R.string.user_pro;
                break;
            case "5":
            case "4":
            case "6":
            case "7":
                strRes = R.string.health_guide;
                break;
            case "9":
            case "8":
                strRes = R.string.table_detail_text_5;
                break;
        }

        L.i("language","language = "+getLanguage());
        // Title is shown as white 16-size text on the left, beside the back button, and not as a
        // centred title.
        mToolbar.addLeftText(getString(strRes), Color.WHITE, 16, null);
    }

    @Override
    protected void initialize() {
        settings = webView.getSettings();
        // JavaScript is on and may open windows by itself, so scripted pages from the server can
        // run.
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Single-column layout fits page content to the screen width. Pinch zoom stays available
        // without on-screen zoom buttons.
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setDisplayZoomControls(false);//隐藏缩放按钮
        settings.setSupportZoom(true);//可以缩放
        // Transparent background lets the activity layout show behind the page while it loads.
        webView.setBackgroundColor(ActivityCompat.getColor(getActivity(), R.color.transparent));
        // Every link the page follows is loaded again into this same WebView. Returning true tells
        // the WebView the navigation was handled, so no outside app is asked to open it.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                L.i("webView", "url = " + url);
                view.loadUrl(url);
                return true;
            }
        });
        // Same numeric type as the title switch. The presenter's answer comes back through
        // getPage(PageBean), which loads its URL.
        int type = Integer.parseInt(typeStr);
        getPresenter().getPage(type);

    }

    /**
     * Handles BLE events: status 1 is a gear change and status 2 asks for a tip dialog. Other
     * statuses, including the 99 this activity posts in onResume, fall through. A where value of 0
     * shows a dialog with sound and vibration, 1 shows it silently, and any other value shows
     * nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleService(EventBleModel event) {
        L.i("onBleService", event.toString());
        int status = event.getStatus();
        switch (status) {
            case 1:
                if (!isDisPlay)
                    return;
                L.i("onBleService", "gear1 = " + getSPUserInfo().getGear() + "gear2 = " + event.getGears());
                //档位变化
                List<BindBean> beans = getSPUserInfo().getEquipment_name();
                // No stored bindings means there is no gear to compare against, so the event is
                // ignored.
                if (beans == null) {
                    return;
                }
                // Picks the binding whose equipment_name equals the connected device's normalized
                // mac. If its saved gear differs from the reported one, a gear dialog opens.
                // Example: saved "3", event gear 4 gives currentGears = 4 and a dialog. With equal
                // gears nothing happens.
                for (BindBean b : beans) {
                    if (OtherUtils.handlerMacStr(getSPBleDevice().getMac()).equals(b.getEquipment_name())) {
                        if (Integer.parseInt(b.getGear()) != event.getGears()) {
                            currentGears = event.getGears();
                            if (event.getWhere() == 0) {
                                showCusGearDia(getActivity(), true);
                            } else if (event.getWhere() == 1) {
                                showCusGearDia(getActivity(), false);
                            }
                        }
                    }
                }

                break;
            case 2:
                if (!isDisPlay)
                    return;
                // Dialog type 5 opens the caution dialog, 6 the reminder and 7 the appraisal. Each
                // goes to its own field, so they do not replace one another. Any other type is
                // ignored.
                switch (event.getDialog_type()) {
                    case 5:
                        if (event.getWhere() == 0) {
                            L.i("警示定时器", "8");
                            showCusCautionDia(event.getDialog_type(), event.getShow_type(), true);
                        } else if (event.getWhere() == 1) {
                            showCusCautionDia(event.getDialog_type(), event.getShow_type(), false);
                        }
                        break;
                    case 6:
                        if (event.getWhere() == 0) {
                            L.i("警示定时器", "8");
                            showCusRemindDia(event.getDialog_type(), event.getShow_type(), true);
                        } else if (event.getWhere() == 1) {
                            showCusRemindDia(event.getDialog_type(), event.getShow_type(), false);
                        }
                        break;
                    case 7:
                        if (event.getWhere() == 0) {
                            L.i("警示定时器", "8");
                            showCusAppraiseDia(event.getDialog_type(), event.getShow_type(), true);
                        } else if (event.getWhere() == 1) {
                            showCusAppraiseDia(event.getDialog_type(), event.getShow_type(), false);
                        }
                        break;
                }
                break;
        }
    }

    /**
     * Shows the DialogPlus device tip right away, with no delay, after playing the sound and
     * vibration the user has turned on in preferences. Buttons act by type: left applies the
     * pending gear when the type is 4. Right opens gear settings for type 4 and restarts this
     * activity on another page for types 5 and 7.
     */
    public void showTipDia(int type, int msg) {
        if (!isActivity) {
            return;
        }
        if (BaseSPManager.getVoice()) {
            BeeAndVibrateManager.playVoice(getContext());
        }
        if (BaseSPManager.getVibrate()) {
            BeeAndVibrateManager.vibrate(getContext(), 500);
        }
        DiaLogUtils.OnMyDeviceTipListener listener = new DiaLogUtils.OnMyDeviceTipListener() {
            @Override
            public void onLeftClick(DialogPlus dialog, int type, int val) {
                // Type 4 with a pending gear saves it on the server first, then reloads the user
                // info. That keeps the copy in preferences, which onBleService compares against,
                // equal to the new gear before the toast.
                if (type == 4 && currentGears != 0) {
                    RetrofitClient.getHttpServices()
                            .changeGear(OtherUtils.handlerMacStr(getSPBleDevice().getMac()), currentGears + "")
                            .compose(new NetworkTransformer<>(HealthGuideActivity.this))
                            .subscribe(new RxCallback<String>() {
                                @Override
                                public void onSuccess(String s) {
                                    RetrofitClient.getHttpServices().getUserInfo()
                                            .compose(new NetworkTransformer<>(HealthGuideActivity.this, false))
                                            .subscribe(new RxCallback<UserInfoBean>() {
                                                @Override
                                                public void onSuccess(UserInfoBean userInfoBean) {
                                                    putSPUserInfo(userInfoBean);
                                                    ToastUtil.sw(getString(R.string.gears_error3), Toast.LENGTH_SHORT);
                                                }
                                            });
                                }
                            });
                }
                dialog.dismiss();
            }

            @Override
            public void onRightClick(DialogPlus dialog, int type, int val) {
                switch (type) {
                    case 4:
                        //跳转到档位设置页面
                        GActHelper.startAct(getContext(), GearsSettingActivity.class);
                        break;
                    case 5:
                        // Turns the tip value into a page type: 8 becomes 4, 9 becomes 5, 10
                        // becomes 6 and anything else 0. The new instance gets that string as its
                        // "message", and this instance is closed, so only one guide page stays on
                        // the stack.
                        switch (val) {
                            case 8:
                                val = 4;
                                break;
                            case 9:
                                val = 5;
                                break;
                            case 10:
                                val = 6;
                                break;
                            default:
                                val = 0;
                                break;
                        }
                        GActHelper.startAct(getContext(), HealthGuideActivity.class, val + "");
                        AppMgr.getInstance().closeAct(getActivity());
                        break;
                    case 7:
                        // Type 7 opens page type "6" and closes this instance in the same way.
                        GActHelper.startAct(getContext(), HealthGuideActivity.class, "6");
                        AppMgr.getInstance().closeAct(getActivity());
                        break;
                }
                dialog.dismiss();

            }
        };
        // Kept in tipDia so that onDestroy can dismiss it.
        tipDia = DiaLogUtils.showDeviceTipDia(getActivity(), type, msg, listener);
        tipDia.show();
    }

    @Override
    public void getPage(PageBean bean) {
        // Presenter callback with the page for the type requested in initialize.
        webView.loadUrl(bean.getUrl());
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key first walks back through the WebView's history and consumes the key. It
        // closes the activity only when there is no earlier page.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Same history-first rule for back presses that do not arrive through onKeyDown.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isDisPlay = false;
    }

    @Override
    protected void onResume() {
        // Set before super.onResume so dialogs requested during the resume are not dropped.
        isDisPlay = true;
        super.onResume();
        // Guarded because EventBus rejects registering a subscriber twice, and onResume can run
        // again without an onStop between.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        // Posts an EventBleModel with status 99 on the default bus. This activity's handler reacts
        // only to statuses 1 and 2, so it does nothing here with its own post.
        EventBus.getDefault().post(new EventBleModel.Builder().setStatus(99).build());
    }

    /**
     * Closes a gear dialog that is open now, then builds a new CustomDialog on the main thread
     * after a 500 ms timer. Its left button sends currentGears to the server and its right button
     * opens gear settings. isLight adds the user's sound and vibration settings.
     */
    public void showCusGearDia(Activity act, boolean isLight) {
        if (gearDia != null && gearDia.isShowing()) {
            L.i("dismiss", "key = value");
            gearDia.dismiss();
            gearDia = null;
        }
        // Observable.timer emits off the main thread, so observeOn moves the dialog creation back
        // to it. The new dialog appears 500 ms after this call, after closing one that an earlier
        // call's timer showed meanwhile.
        Observable.timer(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxCallback<Long>() {
                    @Override
                    public void onSuccess(Long aLong) {
                        // Uses the Activity passed in, not only isActivity, so a caller that is
                        // finishing gets no dialog after the delay.
                        if (!isActivity || act.isFinishing()) {
                            return;
                        }
                        if (gearDia != null && gearDia.isShowing()) {
                            gearDia.dismiss();
                        }
                        if (isLight) {
                            if (BaseSPManager.getVoice())
                                BeeAndVibrateManager.playVoice(getContext());
                            if (BaseSPManager.getVibrate())
                                BeeAndVibrateManager.vibrate(getContext(), 500);
                        }
                        CustomDialog.Builder builder = new CustomDialog.Builder(act);
                        gearDia = builder
                                .setCustomGearListener(new CustomDialog.OnCustomGearListener() {
                                    @Override
                                    public void onLeftClick(Dialog dialog) {
                                        // With no pending gear (0), the left button just closes
                                        // the dialog without any request.
                                        if (currentGears != 0) {
                                            RetrofitClient.getHttpServices()
                                                    .changeGear(OtherUtils.handlerMacStr(getSPBleDevice().getMac()), currentGears + "")
                                                    .compose(new NetworkTransformer<>(HealthGuideActivity.this))
                                                    .subscribe(new RxCallback<String>() {
                                                        @Override
                                                        public void onSuccess(String s) {
                                                            // Like the tip dialog, reloads and saves the user
                                                            // info after the gear change so later BLE
                                                            // comparisons use the new gear.
                                                            RetrofitClient.getHttpServices().getUserInfo()
                                                                    .compose(new NetworkTransformer<>(HealthGuideActivity.this, false))
                                                                    .subscribe(new RxCallback<UserInfoBean>() {
                                                                        @Override
                                                                        public void onSuccess(UserInfoBean userInfoBean) {
                                                                            putSPUserInfo(userInfoBean);
                                                                            ToastUtil.sw(getString(R.string.gears_error3), Toast.LENGTH_SHORT);
                                                                        }
                                                                    });
                                                        }
                                                    });
                                        }
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onRightClick(Dialog dialog) {
                                        //跳转到档位设置页面
                                        GActHelper.startAct(getContext(), GearsSettingActivity.class);
                                        dialog.dismiss();
                                    }
                                }).create();
                        // The dialog is shown only when it is not already up.
                        if(!gearDia.isShowing())
                            gearDia.show();
                    }
                });

    }

    /**
     * Caution dialog with the same delayed pattern as the gear dialog, built as a CustomTipDialog
     * set up by dia_type and msg_type. Its old instance is dismissed at once, before the delay.
     */
    public void showCusCautionDia(int dia_type, int msg_type, boolean isLight) {
        if (!isActivity) {
            return;
        }
        if (cautionShowDia != null && cautionShowDia.isShowing()) {
            L.i("dismiss", "key = value");
            cautionShowDia.dismiss();
            cautionShowDia = null;
        }
        Observable.timer(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxCallback<Long>() {
                    @Override
                    public void onSuccess(Long aLong) {
                        if (!isActivity) {
                            return;
                        }
                        // Caution type 5 with message 0 shows nothing. Because this check runs
                        // after the delay, the earlier caution dialog has already been closed. The
                        // call ends with no caution dialog on screen.
                        if (dia_type == 5 && msg_type == 0) {
                            return;
                        }
                        if (isLight) {
                            if (BaseSPManager.getVoice())
                                BeeAndVibrateManager.playVoice(getContext());
                            if (BaseSPManager.getVibrate())
                                BeeAndVibrateManager.vibrate(getContext(), 500);
                        }
                        CustomTipDialog.Builder builder = new CustomTipDialog.Builder(getActivity());
                        cautionShowDia = builder
                                .setDiaType(dia_type)
                                .setTypeMsg(msg_type)
                                .setCustomTipListener(new CustomTipDialog.OnCustomTipListener() {
                                    @Override
                                    public void onLeftClick(Dialog dialog) {
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onRightClick(Dialog dialog, int type, int val) {
                                        // Right button: type 5 maps 8 to 5, 9 to 4, 10 to 6 and
                                        // anything else to 0, then opens that page. Type 7 opens
                                        // page "6". This instance is not closed here, so the new
                                        // guide page is stacked on top of it.
                                        switch (type) {
                                            case 5:
                                                switch (val) {
                                                    case 8:
                                                        val = 5;
                                                        break;
                                                    case 9:
                                                        val = 4;
                                                        break;
                                                    case 10:
                                                        val = 6;
                                                        break;
                                                    default:
                                                        val = 0;
                                                        break;
                                                }
                                                GActHelper.startAct(getContext(), HealthGuideActivity.class, val + "");
                                                break;
                                            case 7:
                                                GActHelper.startAct(getContext(), HealthGuideActivity.class, "6");
                                                break;
                                        }
                                        dialog.dismiss();
                                    }
                                })
                                .create();
                        if(!cautionShowDia.isShowing()) {
                            L.i("isShowing","key = value");
                            cautionShowDia.show();
                        }

                    }

                });
    }

    /**
     * Same flow as the caution dialog but kept in remindShowDia. A reminder and a caution can be
     * on screen together, and each new reminder replaces only the previous reminder.
     */
    public void showCusRemindDia(int dia_type, int msg_type, boolean isLight) {
        if (!isActivity) {
            return;
        }
        if (remindShowDia != null && remindShowDia.isShowing()) {
            L.i("dismiss", "key = value");
            remindShowDia.dismiss();
            remindShowDia = null;
        }
        Observable.timer(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxCallback<Long>() {
                    @Override
                    public void onSuccess(Long aLong) {
                        if (!isActivity) {
                            return;
                        }
                        // Same skip rule as the caution dialog: type 5 with message 0 leaves the
                        // slot empty after the old dialog was dismissed.
                        if (dia_type == 5 && msg_type == 0) {
                            return;
                        }
                        if (isLight) {
                            if (BaseSPManager.getVoice())
                                BeeAndVibrateManager.playVoice(getContext());
                            if (BaseSPManager.getVibrate())
                                BeeAndVibrateManager.vibrate(getContext(), 500);
                        }
                        CustomTipDialog.Builder builder = new CustomTipDialog.Builder(getActivity());
                        remindShowDia = builder
                                .setDiaType(dia_type)
                                .setTypeMsg(msg_type)
                                .setCustomTipListener(new CustomTipDialog.OnCustomTipListener() {
                                    @Override
                                    public void onLeftClick(Dialog dialog) {
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onRightClick(Dialog dialog, int type, int val) {
                                        // Page mapping on the right button matches the caution
                                        // dialog: 8 to 5, 9 to 4, 10 to 6, others 0, and type 7
                                        // goes to page "6".
                                        switch (type) {
                                            case 5:
                                                switch (val) {
                                                    case 8:
                                                        val = 5;
                                                        break;
                                                    case 9:
                                                        val = 4;
                                                        break;
                                                    case 10:
                                                        val = 6;
                                                        break;
                                                    default:
                                                        val = 0;
                                                        break;
                                                }
                                                GActHelper.startAct(getContext(), HealthGuideActivity.class, val + "");
                                                break;
                                            case 7:
                                                GActHelper.startAct(getContext(), HealthGuideActivity.class, "6");
                                                break;
                                        }
                                        dialog.dismiss();
                                    }
                                })
                                .create();
                        if(!remindShowDia.isShowing()) {
                            L.i("isShowing","key = value");
                            remindShowDia.show();
                        }

                    }

                });
    }

    /**
     * Third independent slot using the same CustomTipDialog flow, kept in appraiseShowDia so an
     * appraisal replaces only an earlier appraisal.
     */
    public void showCusAppraiseDia(int dia_type, int msg_type, boolean isLight) {
        if (!isActivity)
            return;
        if (appraiseShowDia != null && appraiseShowDia.isShowing()) {
            L.i("dismiss", "key = value");
            appraiseShowDia.dismiss();
            appraiseShowDia = null;
        }
        Observable.timer(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxCallback<Long>() {
                    @Override
                    public void onSuccess(Long aLong) {
                        if (!isActivity) {
                            return;
                        }
                        if (dia_type == 5 && msg_type == 0) {
                            return;
                        }
                        if (isLight) {
                            if (BaseSPManager.getVoice())
                                BeeAndVibrateManager.playVoice(getContext());
                            if (BaseSPManager.getVibrate())
                                BeeAndVibrateManager.vibrate(getContext(), 500);
                        }
                        CustomTipDialog.Builder builder = new CustomTipDialog.Builder(getActivity());
                        appraiseShowDia = builder
                                .setDiaType(dia_type)
                                .setTypeMsg(msg_type)
                                .setCustomTipListener(new CustomTipDialog.OnCustomTipListener() {
                                    @Override
                                    public void onLeftClick(Dialog dialog) {
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onRightClick(Dialog dialog, int type, int val) {
                                        // Same right-button page mapping as the other two tip
                                        // dialogs. The current page stays open under the new one.
                                        switch (type) {
                                            case 5:
                                                switch (val) {
                                                    case 8:
                                                        val = 5;
                                                        break;
                                                    case 9:
                                                        val = 4;
                                                        break;
                                                    case 10:
                                                        val = 6;
                                                        break;
                                                    default:
                                                        val = 0;
                                                        break;
                                                }
                                                GActHelper.startAct(getContext(), HealthGuideActivity.class, val + "");
                                                break;
                                            case 7:
                                                GActHelper.startAct(getContext(), HealthGuideActivity.class, "6");
                                                break;
                                        }
                                        dialog.dismiss();
                                    }
                                })
                                .create();
                        if(!appraiseShowDia.isShowing()) {
                            L.i("isShowing","key = value");
                            appraiseShowDia.show();
                        }

                    }

                });
    }

    /**
     * Handles coded events. Each known code opens one dialog, and only while the activity is
     * neither destroyed nor paused. Unknown codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleService(EventBusBean event) {
        switch (event.getCode()) {
            case 10028: // 展示断开连接中的对话框
                if (isActivity && isDisPlay)
                    showDisconnectDia();
                break;

            case 10004: // 展示下位机故障对话框
                if (isActivity && isDisPlay)
                    showDownErrorDia();
                break;

            case 10005: // 展示臂托激活提醒对话框
                if (isActivity && isDisPlay)
                    showTableRemindDia();
                break;

            case 10006: // 展示臂托评估系统对话框
                if (isActivity && isDisPlay)
                    showTableAppraiseDia((Double) event.getData());
                break;

            case 10020:
                if (isActivity && isDisPlay)
                    showDuostandAppraiseDialog((double) event.getData());
                break;
            case 10021:
                if (isActivity && isDisPlay)
                    showDuostandRemindDia((String) event.getData());
                break;
            default:
                break;
        }
    }

    /**
     * 展示断开连接中的对话框
     */
    public void showDisconnectDia() {
        // Built once. The first call only stores what DiaLogUtils returns and does not call show
        // here. Later calls reuse that instance and show it again if it was closed.
        if (disconnectDia == null) {
            disconnectDia = DiaLogUtils.showDownErrorDialog(getContext(),
                    getString(R.string.table_conn_dialog_title),
                    getString(R.string.disconnect_reminder));
        } else if (!disconnectDia.isShowing()) {
            disconnectDia.show();
        }
    }

    /**
     * 展示下位机故障对话框
     */
    public void showDownErrorDia() {
        // Same build-once, reshow-later rule as the disconnect dialog, with the fault text.
        if (downErrorDia == null) {
            downErrorDia = DiaLogUtils.showDownErrorDialog(getContext(),
                    getString(R.string.table_conn_dialog_title),
                    getString(R.string.down_error_dialog_text));
        } else if (!downErrorDia.isShowing()) {
            downErrorDia.show();
        }
    }

    /**
     * 展示臂托激活提醒对话框
     */
    public void showTableRemindDia() {
        // Built once and shown again if hidden. The listener is empty, so neither button does
        // anything beyond what TableRemindDialog does itself.
        if (remindDialog == null) {
            remindDialog = DiaLogUtils.showTableRemindDialog(getContext(),
                    getString(R.string.table_remind_text),
                    getString(R.string.table_remind_dialog_text), new TableRemindDialog.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(TableRemindDialog dialog, boolean left) {

                        }
                    });
        } else if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
    }

    /**
     * 展示臂托评估系统对话框
     *
     * @param score 评分
     */
    public void showTableAppraiseDia(double score) {
        // A new dialog is built on every call because the score changes. The field always holds
        // the latest one.
        if (appraiseDialog != null && appraiseDialog.isShowing()) {
            // Closes the earlier appraisal first, so two score dialogs never stack.
            appraiseDialog.dismiss();
        }
        appraiseDialog = DiaLogUtils.showTableAppraiseDialog(getContext(),
                getString(R.string.table_detail_text_2), score, new TableAppraiseDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(TableAppraiseDialog dialog, boolean left) {

                    }
                });
        // Shows the new dialog only if it is not already showing. The null check guards against
        // DiaLogUtils returning no dialog.
        if (appraiseDialog != null && !appraiseDialog.isShowing()) {
            appraiseDialog.show();
        }
    }

    public void showDuostandAppraiseDialog(double score) {
        // A new dialog is built on every call so the latest score is shown.
        if (duostandAppraiseDialog != null && duostandAppraiseDialog.isShowing()) {
            // Same replace-then-show steps as showTableAppraiseDia, for the other appraisal
            // dialog.
            duostandAppraiseDialog.dismiss();
        }
        duostandAppraiseDialog = DiaLogUtils.showDuostandAppraiseDialog(getContext(),
                getString(R.string.table_detail_text_2), score, new DuostandAppraiseDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(DuostandAppraiseDialog dialog, boolean left) {
                    }
                });
        if (duostandAppraiseDialog != null && !duostandAppraiseDialog.isShowing()) {
            duostandAppraiseDialog.show();
        }
    }

    public void showDuostandRemindDia(String mac) {
        // The dialog and its listener are built once. The listener posts the mac from the latest
        // call.
        duostandRemindMac = mac;
        // Unlike the appraisal dialogs, this one is not rebuilt when the mac changes. Only the
        // stored mac is updated.
        if (duostandRemindDialog == null) {
            duostandRemindDialog = DiaLogUtils.showTableRemindDialog(getContext(),
                    getString(R.string.table_remind_text),
                    getString(R.string.duostand_remind_dialog_text), new TableRemindDialog.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(TableRemindDialog dialog, boolean left) {
                            // Only the right button (left == false) posts event 10027 with the
                            // stored mac. The left button does nothing here.
                            if (!left)
                                EventBusUtils.post(10027, duostandRemindMac);
                        }
                    });
        } else if (!duostandRemindDialog.isShowing()) {
            duostandRemindDialog.show();
        }
    }
}

/*
 * Drives a height-adjustable table and stores three gear heights for the device named in the
 * launching bundle. Holding the up or down arrow sends move and stop commands through the
 * presenter. A one-second poll copies the stored height, binding and user values onto the seek
 * bar, the back view and an unbound dialog. The height fetched with tvGetHeight is the value the
 * gear buttons save, and gear labels are renamed through a long-press edit dialog. The presenter
 * answers through the Display callbacks, and device events from the event bus open warning,
 * reminder or score dialogs only while the screen is visible.
 */
package com.rj.lianyou.ui2.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.mirkowu.basetoolbar.BaseToolbar;
import com.orhanobut.dialogplus.DialogPlus;
import com.rj.lianyou.R;
import com.rj.lianyou.base.ToolbarActivity;
import com.rj.lianyou.bean2.EventBusBean;
import com.rj.lianyou.bean2.HomeDeviceBean;
import com.rj.lianyou.custom.ConnOneDialog;
import com.rj.lianyou.custom.DownErrorDialog;
import com.rj.lianyou.custom.DuostandAppraiseDialog;
import com.rj.lianyou.custom.TableAppraiseDialog;
import com.rj.lianyou.custom.TableRemindDialog;
import com.rj.lianyou.custom.seekbar.VerticalRangeSeekBar;
import com.rj.lianyou.network.RxCallback;
import com.rj.lianyou.ui2.contract.TableGearSettingContract;
import com.rj.lianyou.ui2.presenter.TableGearSettingPresenter;
import com.rj.lianyou.utils.ColorUtils;
import com.rj.lianyou.utils.DiaLogUtils;
import com.rj.lianyou.utils.EventBusUtils;
import com.rj.lianyou.utils.OtherUtils;
import com.dorrivex.baselibrary.utils.AppUtil;
import com.dorrivex.baselibrary.utils.BaseSPManager;
import com.dorrivex.baselibrary.utils.L;
import com.dorrivex.baselibrary.utils.ToastUtil;

import butterknife.BindView;
import butterknife.OnClick;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the Display for TableGearSettingPresenter. Touch and click handlers call presenter
 * methods, and the presenter answers through getTableHeight, setTableGear and changeGearName.
 */
public class TableGearSettingActivity extends ToolbarActivity<TableGearSettingPresenter> implements TableGearSettingContract.Display {

    @BindView(R.id.vSeekBar)
    VerticalRangeSeekBar mSeekBar;
    @BindView(R.id.toolbar)
    BaseToolbar mToolbar;
    @BindView(R.id.vUpIcon)
    View upIcon;
    @BindView(R.id.vDownIcon)
    View downIcon;
    @BindView(R.id.vBack)
    View vBack;
    @BindView(R.id.tvGetHeight)
    TextView tvGetHeight;
    @BindView(R.id.tvSetGearOne)
    TextView tvSetGearOne;
    @BindView(R.id.tvSetGearTwo)
    TextView tvSetGearTwo;
    @BindView(R.id.tvSetGearThree)
    TextView tvSetGearThree;
    @BindView(R.id.tvGearOk)
    TextView tvGearOk;

    /**
     * Last height the device reported, or -1 until getTableHeight has answered. The gear buttons
     * refuse to save while it is -1. Once set, it stays in use for every later gear save until
     * another fetch replaces it.
     */
    int mCurrHeight = -1;
    /**
     * Subscription of the one-second status poll started in initialize. It is disposed in
     * onDestroy so the poll stops with the screen.
     */
    Disposable mDis;
    /**
     * Device name from the launching bundle. When it is null or empty, the arrow and height
     * handlers skip their presenter calls.
     */
    String equipment_name;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_table_gear_setting;
    }


    /**
     * Returns null; the bound toolbar is styled directly in initToolbar instead.
     */
    @Override
    protected BaseToolbar.Builder setToolbar(BaseToolbar.Builder builder) {
        return null;
    }

    @Override
    protected void initToolbar() {
        mToolbar.setBackButton(R.drawable.back);
        mToolbar.setTitleMode(0);
        mToolbar.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.text));
        mToolbar.getTitleTextView().setSingleLine(false);
        mToolbar.setTitle(getString(R.string.table_gear_setting_title));
        mToolbar.setTitleTextColor(0xFFFFFFFF);
    }

    /**
     * Set once a press on either arrow outlasts the 200 ms delay and a move command has gone out.
     * Both arrows share it, and it is read on release to decide whether a stop command "0" is
     * needed.
     */
    boolean isAction = false;
    /**
     * Cleared in onDestroy and set again in onResume. Together with isDisPlay it gates the event
     * bus dialogs.
     */
    boolean isActivity = true;

    /**
     * False between onPause and onResume, so poll ticks and bus events that arrive while the
     * screen is hidden show no dialog.
     */
    boolean isDisPlay = true;

    /**
     * Reads the device name and the three gear labels from the "message" bundle, then wires the
     * arrow handlers, starts the status poll and attaches the rename long-press handlers. The
     * names must be read before the labels are filled further down.
     */
    @Override
    protected void initialize() {
        Bundle bundle = getIntent().getBundleExtra("message");
        equipment_name = bundle.getString("deviceName");
        nameOne = bundle.getString("nameOne");
        nameTwo = bundle.getString("nameTwo");
        nameThree = bundle.getString("nameThree");
        L.i("TableDetailActivity", "equipment_name = " + equipment_name);

        upIcon.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN: {
                        if (!TextUtils.isEmpty(equipment_name)) {
                            OtherUtils.vibrator(getContext());
                            getPresenter().setTableHeight(equipment_name, "1", "");
                        }
                        upIcon.setBackgroundResource(R.drawable.gear_up_pressed);
                    }
                    break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP: {
                        if (!TextUtils.isEmpty(equipment_name)) {
                            getPresenter().setTableHeight(equipment_name, "0", "");
                        }
                        upIcon.setBackgroundResource(R.drawable.gear_up_un_pressed);
                    }
                    break;
                }
                return true;
            }
        });
        downIcon.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN: {
                        if (!TextUtils.isEmpty(equipment_name)) {
                            OtherUtils.vibrator(getContext());
                            getPresenter().setTableHeight(equipment_name, "2", "");
                        }
                        downIcon.setBackgroundResource(R.drawable.gear_down_pressed);
                    }
                    break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP: {
                        if (!TextUtils.isEmpty(equipment_name)) {
                            getPresenter().setTableHeight(equipment_name, "0", "");
                        }
                        downIcon.setBackgroundResource(R.drawable.gear_down_un_pressed);
                    }
                    break;
                }
                return true;
            }
        });
        // Press-and-hold control for raising. A press starts a 200 ms timer, and direction "1" is
        // sent only when the timer fires. Releasing or cancelling disposes the timer and sends "0"
        // only if the move went out. Example: a 100 ms tap sends nothing, while a 600 ms hold
        // sends "1" at 200 ms and "0" on release.
        upIcon.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN: {
                        if (!TextUtils.isEmpty(equipment_name)) {
                            OtherUtils.vibrator(getContext());
                            isAction = false;
                            // The timer result is delivered on the main thread, the same thread on
                            // which the touch handler reads isAction and disposes the timer.
                            Observable.timer(200, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new RxCallback<Long>() {
                                @Override
                                public void onSuccess(Long o) {
                                    isAction = true;
                                    getPresenter().setTableHeight(equipment_name, "1", "");
                                }

                                @Override
                                public void onSubscribe(Disposable d) {
                                    // Kept so the release branch can cancel the pending timer.
                                    upDis = d;
                                }
                            });
                        }
                        upIcon.setBackgroundResource(R.drawable.gear_up_pressed);
                    }
                    break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP: {
                        if (!TextUtils.isEmpty(equipment_name)) {
                            // Disposing a timer that has not fired yet stops a quick tap from
                            // moving the table after the finger is lifted.
                            if (upDis != null) {
                                upDis.dispose();
                                upDis = null;
                            }
                            if (isAction) {
                                getPresenter().setTableHeight(equipment_name, "0", "");
                            }
                        }
                        upIcon.setBackgroundResource(R.drawable.gear_up_un_pressed);
                    }
                    break;
                }
                return true;
            }
        });
        // Same hold logic for lowering: direction "2" is sent after 200 ms and "0" on release.
        // This control keeps its own timer in downDis but shares isAction with the raise control.
        downIcon.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN: {
                        if (!TextUtils.isEmpty(equipment_name)) {
                            OtherUtils.vibrator(getContext());
                            // Reset on every press, so a move flagged by an earlier hold cannot
                            // trigger a stop for this one.
                            isAction = false;
                            Observable.timer(200, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new RxCallback<Long>() {
                                @Override
                                public void onSuccess(Long o) {
                                    isAction = true;
                                    getPresenter().setTableHeight(equipment_name, "2", "");
                                }

                                @Override
                                public void onSubscribe(Disposable d) {
                                    downDis = d;
                                }
                            });
                        }
                        downIcon.setBackgroundResource(R.drawable.gear_down_pressed);
                    }
                    break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP: {
                        if (!TextUtils.isEmpty(equipment_name)) {
                            if (downDis != null) {
                                downDis.dispose();
                                downDis = null;
                            }
                            if (isAction) {
                                getPresenter().setTableHeight(equipment_name, "0", "");
                            }
                        }
                        downIcon.setBackgroundResource(R.drawable.gear_down_un_pressed);
                    }
                    break;
                }
                return true;
            }
        });
        // Status poll that runs every second on the main thread. It reads the height, binding and
        // user values from BaseSPManager and reflects them on screen until mDis is disposed.
        Observable.interval(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new RxCallback<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                mDis = d;
            }

            @Override
            public void onSuccess(Long o) {
                int currentHeight = BaseSPManager.getCurrentHeight();
                int currentIsBinding = BaseSPManager.getCurrentIsBinding();
                int currentIsUser = BaseSPManager.getCurrentIsUser();
                L.i("CurrentHeight", "currentHeight = " + currentHeight);
                int pos = 0;
                // The seek bar position is the stored height divided by 5 with integer division.
                // For example, 87 gives 17, and a zero height stays at position 0.
                if (currentHeight != 0) {
                    pos = currentHeight / 5;
                }
                mSeekBar.setValue(pos);
                // A binding value of 0 brings up the unbound dialog while the screen is visible.
                // The dialog is built on the first such tick and afterwards only reshown if it was
                // closed, so ticks every second do not stack copies.
                if (currentIsBinding == 0) {
                    if (isDisPlay) {
                        if (unBindDia == null) {
                            unBindDia = DiaLogUtils.showTableConnOneDialog(getActivity(), getString(R.string.table_conn_dialog_title),
                                    getString(R.string.connect_faile), new ConnOneDialog.OnButtonClickListener() {
                                        @Override
                                        public void onButtonClick(ConnOneDialog dialog, boolean left) {
                                            // The right button posts code 10016 with no data and
                                            // closes this screen; the left button takes no action
                                            // here.
                                            if (!left) {
                                                EventBusUtils.post(10016, null);
                                                finish();
                                            }
                                        }
                                    });
                        } else {
                            if (!unBindDia.isShowing()) {
                                unBindDia.show();
                            }
                        }
                    }
                }
                // A user value of 1 selects table_detail_back_has; any other value selects
                // table_detail_back_no.
                if (currentIsUser == 1) {
                    vBack.setBackgroundResource(R.drawable.table_detail_back_has);
                } else {
                    vBack.setBackgroundResource(R.drawable.table_detail_back_no);
                }
            }
        });

        // Labels start with the names passed in the bundle, and changeGearName later replaces them
        // one at a time.
        tvSetGearOne.setText(nameOne);
        tvSetGearTwo.setText(nameTwo);
        tvSetGearThree.setText(nameThree);

        // Opens an edit dialog prefilled with the current label. Returning true consumes the long
        // press, so the plain click handler does not also save a gear height.
        tvSetGearOne.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                DiaLogUtils.showEditDia(getActivity(), getString(R.string.change_gear_name), tvSetGearOne.getText().toString(),
                        getString(R.string.cancel), getString(R.string.ok1), new DiaLogUtils.OnMyEditDiaListener() {
                            @Override
                            public void onLeftClick(DialogPlus dialog, View view) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onRightClick(DialogPlus dialog, View view, String text) {

                                // Names longer than five characters are refused with a toast, and
                                // the dialog stays open for correction. Empty text passes this
                                // check.
                                if(text.length()>5){
                                    ToastUtil.s(getString(R.string.change_gear_text));
                                    return;
                                }

                                // Only the first of the three name slots carries text; the other
                                // two are sent empty. The presenter's answer then updates the
                                // label through changeGearName.
                                getPresenter().changeGearName(equipment_name, text,
                                        "", "");
                                dialog.dismiss();
                            }
                        });
                return true;
            }
        });
        tvSetGearTwo.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                DiaLogUtils.showEditDia(getActivity(), getString(R.string.change_gear_name), tvSetGearTwo.getText().toString(),
                        getString(R.string.cancel), getString(R.string.ok1), new DiaLogUtils.OnMyEditDiaListener() {
                            @Override
                            public void onLeftClick(DialogPlus dialog, View view) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onRightClick(DialogPlus dialog, View view, String text) {

                                if(text.length()>5){
                                    ToastUtil.s(getString(R.string.change_gear_text));
                                    return;
                                }

                                // The new name goes in the second slot, with the first and third
                                // sent empty.
                                getPresenter().changeGearName(equipment_name, "",
                                        text, "");
                                dialog.dismiss();
                            }
                        });
                return true;
            }
        });
        tvSetGearThree.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                DiaLogUtils.showEditDia(getActivity(), getString(R.string.change_gear_name), tvSetGearThree.getText().toString(),
                        getString(R.string.cancel), getString(R.string.ok1), new DiaLogUtils.OnMyEditDiaListener() {
                            @Override
                            public void onLeftClick(DialogPlus dialog, View view) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onRightClick(DialogPlus dialog, View view, String text) {

                                if(text.length()>5){
                                    ToastUtil.s(getString(R.string.change_gear_text));
                                    return;
                                }

                                // The new name goes in the third slot, with the first two sent
                                // empty.
                                getPresenter().changeGearName(equipment_name, "",
                                        "", text);
                                dialog.dismiss();
                            }
                        });
                return true;
            }
        });
    }

    /**
     * Current gear labels, first read from the bundle and then kept in step with each successful
     * rename.
     */
    String nameOne, nameTwo, nameThree;

    @Override
    public TableGearSettingPresenter createPresenter() {
        return new TableGearSettingPresenter();
    }

    /**
     * Presenter callback for a height request. It stores the reported height so the gear buttons
     * can save it.
     */
    @Override
    public void getTableHeight(HomeDeviceBean bean) {
        ToastUtil.s(getString(R.string.get_height_success));
        L.i("getTableHeight", "height = " + bean.getHeight());
        mCurrHeight = bean.getHeight();
    }

    @Override
    public void setTableHeight(String height) {

    }

    @Override
    public void setTableGear(String result) {
        ToastUtil.s(getString(R.string.set_gear_success));
    }

    /**
     * Presenter callback after a rename. Gear 1, 2 or 3 picks which label and stored name to
     * replace and which bus code (10009, 10010 or 10011) carries the new text. Any other gear
     * value only hides the keyboard.
     */
    @Override
    public void changeGearName(int gear, String text) {
        AppUtil.hideSoftKeyboard(tvSetGearOne);
        switch (gear) {
            case 1:
                tvSetGearOne.setText(text);
                nameOne = text;
                EventBusUtils.post(10009, text);
                break;
            case 2:
                tvSetGearTwo.setText(text);
                nameTwo = text;
                EventBusUtils.post(10010, text);
                break;
            case 3:
                tvSetGearThree.setText(text);
                nameThree = text;
                EventBusUtils.post(10011, text);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Pending 200 ms hold timers of the lower and raise controls; each is null when no timer is
     * waiting.
     */
    Disposable downDis, upDis;

    /**
     * tvGetHeight asks the presenter for the current height. Each gear button saves the last
     * fetched height into its own slot of setTableGear and leaves the other two empty. tvGearOk
     * leaves the screen.
     */
    @OnClick({R.id.tvGearOk, R.id.tvGetHeight, R.id.tvSetGearOne, R.id.tvSetGearTwo, R.id.tvSetGearThree})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvGetHeight:
                // Skipped without feedback when no device name was passed.
                if (!TextUtils.isEmpty(equipment_name)) {
                    OtherUtils.vibrator(getContext());
                    getPresenter().getTableHeight(equipment_name);
                }
                break;
            case R.id.tvSetGearOne:
                OtherUtils.vibrator(getContext());
                // The vibration happens before this check, so the tap is felt even when the save
                // is refused because no height has been fetched yet.
                if (mCurrHeight == -1) {
                    ToastUtil.s(getString(R.string.please_get_current_height));
                    return;
                }
                // Example: after a fetch reporting 72, gear one sends "72", "", "".
                getPresenter().setTableGear(equipment_name, mCurrHeight + "", "", "");
                break;
            case R.id.tvSetGearTwo:
                OtherUtils.vibrator(getContext());
                if (mCurrHeight == -1) {
                    ToastUtil.s(getString(R.string.please_get_current_height));
                    return;
                }
                getPresenter().setTableGear(equipment_name, "", mCurrHeight + "", "");
                break;
            case R.id.tvSetGearThree:
                OtherUtils.vibrator(getContext());
                if (mCurrHeight == -1) {
                    ToastUtil.s(getString(R.string.please_get_current_height));
                    return;
                }
                getPresenter().setTableGear(equipment_name, "", "", mCurrHeight + "");
                break;
            case R.id.tvGearOk:
                OtherUtils.vibrator(getContext());
                onBackPressed();
                break;
        }
    }


    /**
     * 设备事件：下载错误、提醒、评分、一对多提醒、断开连接
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleService(EventBusBean event) {
        // Each code opens its dialog only while the screen is both alive and visible. Events
        // received while paused are dropped rather than queued, and codes without a case are
        // ignored.
        switch (event.getCode()) {
            case 10004:
                if (isActivity) {
                    if (isDisPlay) {
                        showDownErrorDia();
                    }
                }
                break;
            case 10028:
                if (isActivity) {
                    if (isDisPlay) {
                        showDisconnectDia();
                    }
                }
                break;

            case 10005:
                if (isActivity) {
                    if (isDisPlay) {
                        showTableRemindDia();
                    }
                }
                break;
            case 10006:
                if (isActivity) {
                    if (isDisPlay) {
                        // The event data must be a Double score here, and a String mac for code
                        // 10021 below.
                        showTableAppraiseDia((Double) event.getData());
                    }
                }
                break;
            case 10020:
                if (isActivity) {
                    if (isDisPlay) {
                        showDuostandAppraiseDialog((Double) event.getData());
                    }
                }
                break;
            case 10021:
                if (isActivity) {
                    if (isDisPlay) {
                        showDuostandRemindDia((String) event.getData());
                    }
                }
                break;
        }
    }

    ConnOneDialog unBindDia;

    DownErrorDialog downErrorDia;//下载数据错误弹框

    TableRemindDialog duostandRemindDialog;//一对多绑定提醒
    TableRemindDialog remindDialog;//升降台提醒
    TableAppraiseDialog appraiseDialog;//桌面评分
    DuostandAppraiseDialog duostandAppraiseDialog;//一对多桌面评分
    DownErrorDialog disconnectDia;//断开连接弹框

    /**
     * Built once with the disconnect text and afterwards only reshown if it was closed, so
     * repeated 10028 events do not stack copies.
     */
    public void showDisconnectDia() {
        if (disconnectDia == null) {
            disconnectDia = DiaLogUtils.showDownErrorDialog(getContext(), getString(R.string.table_conn_dialog_title),
                    getString(R.string.disconnect_reminder));
        } else {
            if (!disconnectDia.isShowing()) {
                disconnectDia.show();
            }
        }
    }

    /**
     * Same build-once pattern as showDisconnectDia, using the download error text.
     */
    public void showDownErrorDia() {
        if (downErrorDia == null) {
            downErrorDia = DiaLogUtils.showDownErrorDialog(getContext(), getString(R.string.table_conn_dialog_title),
                    getString(R.string.down_error_dialog_text));
        } else {
            if (!downErrorDia.isShowing()) {
                downErrorDia.show();
            }
        }
    }

    /**
     * Built once and reshown on later events; its button listener takes no action.
     */
    public void showTableRemindDia() {
        if (remindDialog == null) {
            remindDialog = DiaLogUtils.showTableRemindDialog(getContext(), getString(R.string.table_remind_text),
                    getString(R.string.table_remind_dialog_text), new TableRemindDialog.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(TableRemindDialog dialog, boolean left) {

                        }
                    });
        } else {
            if (!remindDialog.isShowing()) {
                remindDialog.show();
            }
        }
    }

    /**
     * Unlike the remind dialogs, each call dismisses any score dialog still showing and builds a
     * new one, so the newest score replaces an older one on screen.
     */
    public void showTableAppraiseDia(double score) {
        if (appraiseDialog != null && appraiseDialog.isShowing()) {
            appraiseDialog.dismiss();
        }
        appraiseDialog = DiaLogUtils.showTableAppraiseDialog(getContext(), getString(R.string.table_detail_text_2), score, new TableAppraiseDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(TableAppraiseDialog dialog, boolean left) {

            }
        });
        // Shows the dialog only if the helper returned one that is not already showing.
        if (appraiseDialog != null) {
            if (!appraiseDialog.isShowing()) {
                appraiseDialog.show();
            }
        }
    }


    /**
     * Same replace-on-each-call handling as showTableAppraiseDia, using DuostandAppraiseDialog.
     */
    public void showDuostandAppraiseDialog(double score) {
        if (duostandAppraiseDialog != null && duostandAppraiseDialog.isShowing()) {
            duostandAppraiseDialog.dismiss();
        }
        duostandAppraiseDialog = DiaLogUtils.showDuostandAppraiseDialog(getContext(), getString(R.string.table_detail_text_2), score, new DuostandAppraiseDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(DuostandAppraiseDialog dialog, boolean left) {

            }
        });
        if (duostandAppraiseDialog != null) {
            if (!duostandAppraiseDialog.isShowing()) {
                duostandAppraiseDialog.show();
            }
        }
    }

    /**
     * Mac from the most recent remind event, read when the dialog's right button is pressed.
     */
    String duostandRemindMac;

    /**
     * The dialog is built once and later calls only reshow it. The right button posts 10027 with
     * the mac of the latest call.
     */
    public void showDuostandRemindDia(String mac) {
        duostandRemindMac = mac;
        if (duostandRemindDialog == null) {
            duostandRemindDialog = DiaLogUtils.showTableRemindDialog(getContext(), getString(R.string.table_remind_text),
                    getString(R.string.duostand_remind_dialog_text), new TableRemindDialog.OnButtonClickListener() {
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

    /**
     * Restores visibility before the dialogs are allowed again. Registration is checked first
     * because EventBus rejects registering a subscriber that is already registered.
     */
    @Override
    public void onResume() {
        isDisPlay = true;
        isActivity = true;
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Only visibility is cleared here. The bus subscription stays until onDestroy, so events still
     * arrive while paused but onBleService drops them.
     */
    @Override
    protected void onPause() {
        isDisPlay = false;
        super.onPause();
    }

    /**
     * Unregisters from the bus and disposes the status poll, so no tick touches views after the
     * screen is destroyed.
     */
    @Override
    public void onDestroy() {
        isActivity = false;
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mDis != null) {
            mDis.dispose();
            mDis = null;
        }
    }
}

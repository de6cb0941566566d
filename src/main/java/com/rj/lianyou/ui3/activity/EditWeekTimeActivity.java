/*
 * Lets the user pick weekdays and a daily HH:mm start and end time for an alert, then hands them
 * to the presenter to save. initialize reads the current values from the starting intent, embeds
 * two wheel time pickers in their containers and marks the chosen weekdays in the list. The save
 * button pulls the wheel values back into mStartTime and mEndTime and validates them, and the
 * duoStandUserAlertUpdate callback closes the screen with RESULT_OK. The activity is also
 * subscribed to EventBus while it is alive and turns device events into dialogs, gated by two
 * flags: isActivity (cleared in onDestroy) and isDisPlay (true only between onResume and onPause).
 * A gear-change dialog can ask the presenter to change the gear, and the changeGear callback then
 * reloads the user info that later gear checks compare against.
 */
package com.rj.lianyou.ui3.activity;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.contrarywind.view.WheelView;
import com.mirkowu.basetoolbar.BaseToolbar;
import com.rj.lianyou.R;
import com.rj.lianyou.adapter.WeekAdapter;
import com.rj.lianyou.base.ToolbarActivity;
import com.rj.lianyou.bean.BindBean;
import com.rj.lianyou.bean.UserInfoBean;
import com.rj.lianyou.bean2.EventBusBean;
import com.rj.lianyou.bean3.WeekBean;
import com.rj.lianyou.custom.CustomDialog;
import com.rj.lianyou.custom.CustomTipDialog;
import com.rj.lianyou.custom.DownErrorDialog;
import com.rj.lianyou.custom.DuostandAppraiseDialog;
import com.rj.lianyou.custom.ShadowLayout;
import com.rj.lianyou.custom.TableAppraiseDialog;
import com.rj.lianyou.custom.TableRemindDialog;
import com.rj.lianyou.custom.eventbus.eventmodel.EventBleModel;
import com.rj.lianyou.network.NetworkTransformer;
import com.rj.lianyou.network.RetrofitClient;
import com.rj.lianyou.network.RxCallback;
import com.rj.lianyou.ui.gearsSetting.GearsSettingActivity;
import com.rj.lianyou.ui.healthGuide.HealthGuideActivity;
import com.rj.lianyou.ui3.contract.EditWeekTimeContract;
import com.rj.lianyou.ui3.presenter.EditWeekTimePresenter;
import com.rj.lianyou.utils.BeeAndVibrateManager;
import com.rj.lianyou.utils.ColorUtils;
import com.rj.lianyou.utils.DateUtil;
import com.rj.lianyou.utils.DiaLogUtils;
import com.rj.lianyou.utils.EventBusUtils;
import com.rj.lianyou.utils.OtherUtils;
import com.dorrivex.baselibrary.GActHelper;
import com.dorrivex.baselibrary.utils.BaseSPManager;
import com.dorrivex.baselibrary.utils.L;
import com.dorrivex.baselibrary.utils.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the Display for the EditWeekTimePresenter that createPresenter supplies, and overrides
 * duoStandUserAlertUpdate and changeGear.
 */
public class EditWeekTimeActivity extends ToolbarActivity<EditWeekTimePresenter> implements EditWeekTimeContract.Display {

    BaseToolbar mToolbar;

    /**
     * Container that the start-time wheel is embedded in. initTimePickerView compares its argument
     * with this field to decide which time string it reads and writes.
     */
    ShadowLayout mSlStartTime;

    /**
     * Container for the end-time wheel, matched the same way as mSlStartTime.
     */
    ShadowLayout mSlEndTime;

    /**
     * Shows the seven weekdays through mAdapter.
     */
    RecyclerView mRecyclerView;

    /**
     * mSelectWeeks is the caller's weekday selection and is passed unchanged to the adapter.
     * mStartTime and mEndTime are HH:mm strings, seeded from the intent and overwritten whenever a
     * picker reports a selection.
     */
    private String mSelectWeeks,mStartTime,mEndTime;

    /**
     * One picker per container, created and shown in initialize. onClick calls returnData on both
     * before saving.
     */
    private TimePickerView mStartTimePickerView,mEndTimePickerView;

    private WeekAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_week_time;
    }

    @Override
    protected BaseToolbar.Builder setToolbar(BaseToolbar.Builder builder) {
        // Returns no builder; the toolbar is styled directly on mToolbar in initToolbar instead.
        return null;
    }

    @Override
    protected void initToolbar() {
        mToolbar. setTitleMode(0);
        mToolbar.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.text));
        // Lets a long title wrap onto more lines instead of staying on one.
        mToolbar.getTitleTextView().setSingleLine(false);
        mToolbar.setTitle(getString(R.string.edit_week_time));
        mToolbar.setTitleTextColor(Color.WHITE);
        mToolbar.setBackButton(R.drawable.back);
    }

    @Override
    protected void initialize() {
        // The starting intent must carry a bundle extra named message. If a time key is absent,
        // its field stays null and initTimePickerView starts that wheel at the current time.
        Bundle bundle = getIntent().getBundleExtra("message");
        mSelectWeeks = bundle.getString("weeks");
        mStartTime = bundle.getString("start_time");
        mEndTime = bundle.getString("end_time");
        // Must run after the three reads above, because initTimePickerView seeds each wheel from
        // mStartTime or mEndTime.
        mStartTimePickerView = initTimePickerView(mSlStartTime);
        // Shown at once without animation, inside the container given to setDecorView rather than
        // as a separate popup.
        mStartTimePickerView.show(false);
        mEndTimePickerView = initTimePickerView(mSlEndTime);
        mEndTimePickerView.show(false);

        mRecyclerView.setAdapter(mAdapter = new WeekAdapter());
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
        // The list starts with Sunday, but the numeric ids run from Monday 1 to Saturday 6, with
        // Sunday 7. A day's list position is therefore not its id: Sunday is at position 0 but has
        // id 7.
        List<WeekBean> weekBeans = new ArrayList<>();
        weekBeans.add(new WeekBean(getString(R.string.every_sunday), 7));
        weekBeans.add(new WeekBean(getString(R.string.every_monday), 1));
        weekBeans.add(new WeekBean(getString(R.string.every_tuesday), 2));
        weekBeans.add(new WeekBean(getString(R.string.every_wednesday), 3));
        weekBeans.add(new WeekBean(getString(R.string.every_thursday), 4));
        weekBeans.add(new WeekBean(getString(R.string.every_friday), 5));
        weekBeans.add(new WeekBean(getString(R.string.every_saturday), 6));
        mAdapter.setNewData(weekBeans);

        // Runs after setNewData so the days to mark are already in the adapter.
        mAdapter.selectWeeks(mSelectWeeks);
    }

    /**
     * Builds an hour and minute wheel embedded in decorView. Which time it edits is chosen by
     * comparing decorView with mSlStartTime and mSlEndTime, so it must be given one of those two.
     * Any other container gets a picker seeded with the current time, and its selections are not
     * stored.
     */
    private TimePickerView initTimePickerView(ViewGroup decorView) {
        // Defaults to now, and parsing replaces it only when the matching string is non-empty.
        // Parsing "07:45" gives 07:45 on the formatter's base date, which does no harm because
        // only the hour and minute wheels are shown.
        Calendar mCalendar = Calendar.getInstance();
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
            if (decorView.equals(mSlStartTime)) {
                if (!TextUtils.isEmpty(mStartTime)){
                    mCalendar.setTime(simpleDateFormat.parse(mStartTime));
                }
            } else if (decorView.equals(mSlEndTime)) {
                if (!TextUtils.isEmpty(mEndTime)){
                    mCalendar.setTime(simpleDateFormat.parse(mEndTime));
                }
            }
        } catch (ParseException e) {
            // A string that is not in HH:mm form, such as "7h", only logs the stack trace, and the
            // calendar keeps the current time.
            e.printStackTrace();
        }

        // The listener chooses its target field with the same container comparison as above, so
        // each picker updates only its own time string.
        TimePickerView timePickerView = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Fires when onClick calls returnData. It replaces the matching time string with
                // the wheel's value, formatted with the HH:mm pattern.
                if (decorView.equals(mSlStartTime)) {
                    mStartTime = DateUtil.getDate(date, "HH:mm");
                } else if (decorView.equals(mSlEndTime)) {
                    mEndTime = DateUtil.getDate(date, "HH:mm");
                }
            }
        }).setLayoutRes(R.layout.pickerview_custom_time1, new CustomListener() {

            @Override
            public void customLayout(View v) {

            }
        })
                .setLineSpacingMultiplier(2.8f)
                .set3D(true)//设置3D效果
                .setDividerType(WheelView.DividerType.WRAP)
                .setDividerColor(getResources().getColor(R.color.gray8))
                .setTextColorOut(getResources().getColor(R.color.gray5))
                .isAlphaGradient(true)//透明渐变效果
                .setItemVisibleCount(5)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(16)
                .setDecorView(decorView)
                .setOutSideCancelable(false)//点击外部不消失
                .setDate(mCalendar)//默认选中时间
                .setType(new boolean[]{false, false, false, true, true, false})//分别对应年月日时分秒，只显示时分
                .setLabel("", "", "", getString(R.string.hour), getString(R.string.minute), "")
                .build();
        // With outside taps already disabled, the back key cannot dismiss the picker either, so
        // both wheels stay in place for the whole time the screen is open.
        timePickerView.setKeyBackCancelable(false);
        //设置外层背景
        View contentLayout = timePickerView.findViewById(R.id.timepicker);
        // Relies on pickerview_custom_time1 containing a view with id timepicker; if it does not,
        // findViewById returns null and this call throws. Both that view and the parent of the
        // dialog container get the rounded white background.
        contentLayout.setBackgroundResource(R.drawable.shape_radius_white_5dp);
        View contentRootView = (View) timePickerView.getDialogContainerLayout().getParent();
        contentRootView.setBackgroundResource(R.drawable.shape_radius_white_5dp);
        return timePickerView;
    }

    @Override
    public EditWeekTimePresenter createPresenter() {
        return new EditWeekTimePresenter();
    }

    public void onClick(View view){
        // Handles the cancel and save buttons by view id; other ids are ignored.
        switch (view.getId()){
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_save:
                // Both returnData calls must come first. Through onTimeSelect they push the
                // current wheel positions into mStartTime and mEndTime, so the checks and the save
                // below use what is on screen rather than the values from the intent.
                mStartTimePickerView.returnData();
                mEndTimePickerView.returnData();
                String weeks_id = mAdapter.getSelectedIds();
                // An empty or null id string means no day is picked, so the hint is shown and
                // nothing is sent.
                if (TextUtils.isEmpty(weeks_id)){
                    ToastUtil.s(getString(R.string.select_week_hint));
                    return;
                }

                // The save continues only when compareDate returns exactly 1 for end against
                // start. Any other result shows the time-period hint and keeps the screen open.
                if (DateUtil.compareDate(mEndTime, mStartTime, "HH:mm") != 1){
                    ToastUtil.s(getString(R.string.set_time_period_hint));
                    return;
                }

                // The screen stays open after this call; it closes only when the
                // duoStandUserAlertUpdate callback runs.
                getPresenter().duoStandUserAlertUpdate(mStartTime, mEndTime, weeks_id);
                break;
        }
    }

    @Override
    public void duoStandUserAlertUpdate() {
        // Reports RESULT_OK to an activity that started this one for a result, then closes the
        // screen.
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * Dialog references are kept in fields so repeated events can reuse or replace an existing
     * dialog instead of stacking new ones. onDestroy passes every one of them to
     * DiaLogUtils.dismissShowing.
     */
    TableRemindDialog remindDialog,duostandRemindDialog;

    TableAppraiseDialog appraiseDialog;
    DuostandAppraiseDialog duostandAppraiseDialog;

    DownErrorDialog downErrorDia,disconnectDia;

    Dialog gearDia,appraiseShowDia,remindShowDia,cautionShowDia;


    /**
     * True from creation until onDestroy. The delayed 500 ms dialog callbacks check it, so they do
     * nothing once the screen is destroyed.
     */
    boolean isActivity = true;

    /**
     * True only between onResume and onPause, so most event paths show dialogs only while the
     * screen is in the foreground.
     */
    boolean isDisPlay = true;
    /**
     * Receives EventBusBean events on the main thread. Each handled code shows its dialog only
     * when both flags are true, and unlisted codes are ignored. Codes 10006 and 10020 need a
     * non-null Double payload and 10021 needs a String, because the data is cast directly and a
     * Double is then unboxed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleService(EventBusBean bean) {
        switch (bean.getCode()) {
            //断开连接
            case 10028:
                if (isActivity && isDisPlay) {
                    showDisconnectDia();
                }
                break;
            //重量异常
            case 10004:
                if (isActivity && isDisPlay) {
                    showDownErrorDia();
                }
                break;
            // 收到下桌检测通知(单人)
            case 10005:
                if (isActivity && isDisPlay) {
                    showTableRemindDia();
                }

                break;
            // 下桌检测评价
            case 10006:
                if (isActivity && isDisPlay) {
                    showTableAppraiseDia((Double)bean.getData());
                }
                break;
            // 多人站起检测评价
            case 10020:
                if (isActivity && isDisPlay) {
                    showDuostandAppraiseDialog((Double)bean.getData());
                }
                break;
            // （多人）提醒通知
            case 10021:
                if (isActivity && isDisPlay) {
                    showDuostandRemindDia((String)bean.getData());
                }
                break;
        }
    }

    //断开连接
    public void showDisconnectDia() {
        if (disconnectDia == null) {
            // Created on the first event. Later events re-show the same instance only when it is
            // hidden, so repeated disconnects never stack dialogs.
            disconnectDia = DiaLogUtils.showDownErrorDialog(getContext(),
                    getString(R.string.table_conn_dialog_title),
                    getString(R.string.disconnect_reminder));
        } else {
            if (!disconnectDia.isShowing()) {
                disconnectDia.show();
            }
        }
    }

    //重量异常
    public void showDownErrorDia() {
        if (downErrorDia == null) {
            // Same pattern as showDisconnectDia: built once, then re-shown only while hidden.
            downErrorDia = DiaLogUtils.showDownErrorDialog(getContext(),
                    getString(R.string.table_conn_dialog_title),
                    getString(R.string.down_error_dialog_text));
        } else {
            if (!downErrorDia.isShowing()) {
                downErrorDia.show();
            }
        }
    }

    // 收到下桌检测通知(单人)
    public void showTableRemindDia() {
        if (remindDialog == null) {
            // Same build-once, re-show-when-hidden pattern; its button listener does nothing.
            remindDialog = DiaLogUtils.showTableRemindDialog(getContext(), getString(R.string.table_remind_text),
                    getString(R.string.table_remind_dialog_text),
                    (dialog, left) -> {
                    });
        } else {
            if (!remindDialog.isShowing()) {
                remindDialog.show();
            }
        }
    }

    //下桌检测评价
    public void showTableAppraiseDia(double score) {
        // A new dialog is built on every event so that it carries the latest score value; the
        // previous one is replaced, not reused.
        if (appraiseDialog != null && appraiseDialog.isShowing()) {
            appraiseDialog.dismiss();
        }
        appraiseDialog = DiaLogUtils.showTableAppraiseDialog(getContext(),
                getString(R.string.table_detail_text_2), score, (dialog, left) -> {

                });
        // The instance comes straight from DiaLogUtils, so it is checked for null before use.
        if (appraiseDialog != null) {
            if (!appraiseDialog.isShowing()) {
                appraiseDialog.show();
            }
        }
    }

    // 多人站起检测评价
    public void showDuostandAppraiseDialog(double score) {
        // Same replace-on-every-event pattern as showTableAppraiseDia, so each dialog shows the
        // latest score.
        if (duostandAppraiseDialog != null && duostandAppraiseDialog.isShowing()) {
            duostandAppraiseDialog.dismiss();
        }
        duostandAppraiseDialog = DiaLogUtils.showDuostandAppraiseDialog(getContext(),
                getString(R.string.table_detail_text_2), score, (dialog, left) -> {

                });
        if (duostandAppraiseDialog != null) {
            if (!duostandAppraiseDialog.isShowing()) {
                duostandAppraiseDialog.show();
            }
        }
    }

    // （多人）提醒通知
    String duostandRemindMac;

    public void showDuostandRemindDia(String mac) {
        // Kept in a field rather than captured, because the listener lambda is created only on the
        // first call and must read the mac from the most recent one.
        duostandRemindMac = mac;
        if (duostandRemindDialog == null) {
            duostandRemindDialog = DiaLogUtils.showTableRemindDialog(getContext(), getString(R.string.table_remind_text),
                    getString(R.string.duostand_remind_dialog_text),
                    (dialog, left) -> {
                        // This dialog is built once, and later calls only show it again, with the
                        // mac of the latest call. Event 10027 is posted only when the dialog
                        // reports left as false.
                        if (!left) {
                            EventBusUtils.post(10027, duostandRemindMac);
                        }
                    });
        } else {
            if (!duostandRemindDialog.isShowing()) {
                duostandRemindDialog.show();
            }
        }
    }

    @Override
    public void onResume() {
        isDisPlay = true;
        isActivity = true;
        super.onResume();
        // Registration survives onPause, and EventBus rejects registering the same subscriber
        // twice, hence the check on each resume. While the screen is paused, events still arrive
        // and the handlers rely on isDisPlay instead.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onPause() {
        // Only isDisPlay is cleared; the subscription and isActivity are left unchanged.
        isDisPlay = false;
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Cleared first so that 500 ms timers still pending return without building a dialog on a
        // destroyed screen.
        isActivity = false;
        // Passes all ten dialog fields, including any that were never created.
        DiaLogUtils.dismissShowing(remindDialog, duostandRemindDialog, appraiseDialog,
                duostandAppraiseDialog, downErrorDia, disconnectDia, gearDia, appraiseShowDia,
                remindShowDia, cautionShowDia);
        super.onDestroy();
        // Unregistering happens only here, so the screen keeps receiving events while paused but
        // not after it is destroyed.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Set to the event's gear whenever it differs from the gear stored for the connected device.
     */
    int chairGear;
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleService(EventBleModel cBEvent) {
        if (cBEvent.isClick()) {
            switch (cBEvent.getStatus()) {
                case 1:
                    // Updated before any matching, so the gear dialog's left button sends the
                    // latest reported gear even when this event opens no dialog.
                    currentGears = cBEvent.getGears();
                    L.i("onBleService", "椅子保存档位 = " + getSPUserInfo().getGear() + "\n刷新档位 = " + cBEvent.getGears());
                    List<BindBean> equipment_name = getSPUserInfo().getEquipment_name();
                    if (equipment_name != null) {
                        for (BindBean s : equipment_name) {
                            // Looks for the bound device whose equipment_name equals the
                            // normalized mac of the connected device. Only the first match is
                            // checked, and if nothing matches, no dialog appears.
                            if (OtherUtils.handlerMacStr(getSPBleDevice().getMac()).equals(s.getEquipment_name())) {
                                int gear;

                                // A stored gear of "0" counts as gear 1, and any other value is
                                // parsed and must be numeric. Example: with "0" stored, event gear
                                // 1 shows nothing, while event gear 3 sets chairGear to 3 and
                                // opens the gear dialog.
                                if ("0".equals(s.getGear())){
                                    gear = 1;
                                }else {
                                    gear = Integer.parseInt(s.getGear());
                                }
                                if (gear != cBEvent.getGears()) {
                                    chairGear = cBEvent.getGears();
                                    // where 0 plays sound and vibration, subject to the user's
                                    // settings, and 1 shows the dialog silently. Any other value
                                    // leaves chairGear set but opens no dialog.
                                    if (cBEvent.getWhere() == 0) {
                                        showCusGearDia(getActivity(), true);
                                    } else if (cBEvent.getWhere() == 1) {
                                        showCusGearDia(getActivity(), false);
                                    }
                                }
                                break;
                            }
                        }
                    }
                    break;
                case 2:
                    switch (cBEvent.getDialog_type()) {
                        case 5:
                            if (cBEvent.getWhere() == 0) {
                                showCusCautionDia(cBEvent.getDialog_type(), cBEvent.getShow_type(), true);
                            } else if (cBEvent.getWhere() == 1) {
                                showCusCautionDia(cBEvent.getDialog_type(), cBEvent.getShow_type(), false);
                            }
                            break;
                        case 6:
                            if (cBEvent.getWhere() == 0) {
                                showCusRemindDia(cBEvent.getDialog_type(), cBEvent.getShow_type(), true);
                            } else if (cBEvent.getWhere() == 1) {
                                showCusRemindDia(cBEvent.getDialog_type(), cBEvent.getShow_type(), false);
                            }
                            break;
                        case 7:
                            if (cBEvent.getWhere() == 0) {
                                showCusAppraiseDia(cBEvent.getDialog_type(), cBEvent.getShow_type(), true);
                            } else if (cBEvent.getWhere() == 1) {
                                showCusAppraiseDia(cBEvent.getDialog_type(), cBEvent.getShow_type(), false);
                            }
                            break;
                    }
                    break;
            }
        } else {
            switch (cBEvent.getStatus()) {
                case 1:
                    L.i("档位弹框", "isDisPlay = " + isDisPlay);
                    // Same gear check as the clicked branch above, but run only while the screen
                    // is visible.
                    if (isDisPlay) {
                        currentGears = cBEvent.getGears();
                        L.i("onBleService", "椅子保存档位 = " + getSPUserInfo().getGear() + "\n刷新档位 = " + cBEvent.getGears());
                        List<BindBean> equipment_name = getSPUserInfo().getEquipment_name();
                        if (equipment_name != null) {
                            for (BindBean s : equipment_name) {
                                if (OtherUtils.handlerMacStr(getSPBleDevice().getMac()).equals(s.getEquipment_name())) {
                                    int gear;

                                    if ("0".equals(s.getGear())){
                                        gear = 1;
                                    }else {
                                        gear = Integer.parseInt(s.getGear());
                                    }
                                    if (gear != cBEvent.getGears()) {
                                        L.i("档位数据", "档位发生变化1");
                                        chairGear = cBEvent.getGears();
                                        if (cBEvent.getWhere() == 0) {
                                            showCusGearDia(getActivity(), true);
                                        } else if (cBEvent.getWhere() == 1) {
                                            showCusGearDia(getActivity(), false);
                                        }
                                    }
                                    break;
                                }
                            }
                        }
                    }
                    break;
                case 2:
                    L.i("nimabi", "diaType = " + cBEvent.getDialog_type() + "showType = " + cBEvent.getShow_type());
                    L.i("警示定时器", "7");
                    // Here a non-clicked dialog event needs the screen to be visible, and each
                    // showCus method checks this again.
                    if (isDisPlay) {
                        switch (cBEvent.getDialog_type()) {
                            case 5:
                                if (cBEvent.getWhere() == 0) {
                                    L.i("警示定时器", "8");
                                    showCusCautionDia(cBEvent.getDialog_type(), cBEvent.getShow_type(), true);
                                } else if (cBEvent.getWhere() == 1) {
                                    showCusCautionDia(cBEvent.getDialog_type(), cBEvent.getShow_type(), false);
                                }
                                break;
                            case 6:
                                if (cBEvent.getWhere() == 0) {
                                    L.i("警示定时器", "8");
                                    showCusRemindDia(cBEvent.getDialog_type(), cBEvent.getShow_type(), true);
                                } else if (cBEvent.getWhere() == 1) {
                                    showCusRemindDia(cBEvent.getDialog_type(), cBEvent.getShow_type(), false);
                                }
                                break;
                            case 7:
                                if (cBEvent.getWhere() == 0) {
                                    showCusAppraiseDia(cBEvent.getDialog_type(), cBEvent.getShow_type(), true);
                                } else if (cBEvent.getWhere() == 1) {
                                    showCusAppraiseDia(cBEvent.getDialog_type(), cBEvent.getShow_type(), false);
                                }
                                break;
                        }
                    }
                    break;
            }
        }
    }

    /**
     * 档位更换弹框
     */
    public void showCusGearDia(Activity activity, boolean isLight) {
        // Dismisses any visible gear dialog at once, then builds a new one after 500 ms on the
        // main thread.
        if (gearDia != null && gearDia.isShowing()) {
            L.i("dismiss", "key = value");
            gearDia.dismiss();//防止怕弹出一个弹框后消失后再次弹出
            gearDia = null;
        }
        Observable.timer(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxCallback<Long>() {
                    @Override
                    public void onSuccess(Long aLong) {
                        if (!isActivity) {
                            return;
                        }
                        // Checked again because another call made during the 500 ms wait may
                        // already have shown a dialog. If two calls come quickly, the second timer
                        // dismisses the first timer's dialog, so only one remains.
                        if (gearDia != null && gearDia.isShowing()) {
                            gearDia.dismiss();
                        }
                        // Sound and a 500 ms vibration play only when isLight is set and the
                        // matching user setting is on.
                        if (isLight) {
                            if (BaseSPManager.getVoice()) {//响铃
                                BeeAndVibrateManager.playVoice(getContext());
                            }
                            if (BaseSPManager.getVibrate()) {//震动
                                BeeAndVibrateManager.vibrate(getContext(), 500);
                            }
                        }
                        CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
                        gearDia = builder
                                .setCustomGearListener(new CustomDialog.OnCustomGearListener() {
                                    /**
                                     * 左边按钮，不记录档位（把当前档位值传给后台）
                                     * @param dialog
                                     */
                                    @Override
                                    public void onLeftClick(Dialog dialog) {
                                        // A gear of 0 means no status-1 event has arrived yet, so
                                        // nothing is sent. Otherwise the presenter is asked to
                                        // change the gear for the normalized mac, with the gear
                                        // sent as a string (3 becomes "3").
                                        if (currentGears != 0) {
                                            getPresenter().changeGear(OtherUtils.handlerMacStr(getSPBleDevice().getMac()), currentGears + "");
                                            // The toast appears right after the request is sent,
                                            // without waiting for its result.
                                            ToastUtil.sw(getString(R.string.gears_error3), Toast.LENGTH_SHORT);
                                        }
                                        dialog.dismiss();
                                    }

                                    /**
                                     * 右边按钮，记录档位（跳转页面）
                                     * @param dialog
                                     */
                                    @Override
                                    public void onRightClick(Dialog dialog) {
                                        //跳转到选择档位页面
                                        GActHelper.startAct(getContext(), GearsSettingActivity.class);
                                        dialog.dismiss();
                                    }
                                })
                                .create();

                        if (!gearDia.isShowing()) {
                            L.i("isShowing", "key = value");
                            gearDia.show();
                        }
                    }
                });
    }

    /**
     * 警示弹框
     */
    public void showCusCautionDia(int diaType, int typeMsg, boolean isLight) {
        // Runs only if the screen is visible when called. The isActivity check inside the timer
        // covers destruction during the 500 ms wait, but not a pause.
        if (isDisPlay) {
            if (cautionShowDia != null && cautionShowDia.isShowing()) {
                L.i("dismiss", "key = value");
                cautionShowDia.dismiss();//防止怕弹出一个弹框后消失后再次弹出
                cautionShowDia = null;
            }
            Observable.timer(500, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RxCallback<Long>() {
                        @Override
                        public void onSuccess(Long aLong) {
                            if (!isActivity) {
                                return;
                            }
                            // diaType 5 with typeMsg 0 stops here, with no dialog, sound or
                            // vibration.
                            if ((diaType == 5)
                                    && (typeMsg == 0)) {

                            } else {
                                if (isLight) {
                                    if (BaseSPManager.getVoice()) {//响铃
                                        BeeAndVibrateManager.playVoice(getContext());
                                    }
                                    if (BaseSPManager.getVibrate()) {//震动
                                        BeeAndVibrateManager.vibrate(getContext(), 500);
                                    }
                                }
                                // A new CustomTipDialog is built on each call and replaces
                                // cautionShowDia.
                                CustomTipDialog.Builder builder = new CustomTipDialog.Builder(getActivity());
                                cautionShowDia = builder.setDiaType(diaType)
                                        .setTypeMsg(typeMsg)
                                        .setCustomTipListener(new CustomTipDialog.OnCustomTipListener() {
                                            /**
                                             * 左边按钮
                                             * @param dialog
                                             */
                                            @Override
                                            public void onLeftClick(Dialog dialog) {
                                                dialog.dismiss();
                                            }

                                            /**
                                             * 右边按钮
                                             * @param dialog
                                             */
                                            @Override
                                            public void onRightClick(Dialog dialog, int diaType, int type) {
                                                // These diaType and type values are the ones the
                                                // dialog passes back, not the method's arguments.
                                                // diaType 7 opens the health guide with "6". diaType
                                                // 5 maps type 8, 9 and 10 to 5, 4 and 6 and anything
                                                // else to 0, so type 9 opens it with "4". Any other
                                                // diaType opens nothing, and the dialog is dismissed
                                                // in every case.
                                                switch (diaType) {
                                                    case 7:
                                                        GActHelper.startAct(getContext(), HealthGuideActivity.class, 6 + "");
                                                        break;
                                                    //警示
                                                    case 5:
                                                        int mType;
                                                        switch (type) {
                                                            case 8:
                                                                mType = 5;
                                                                break;
                                                            case 9:
                                                                mType = 4;
                                                                break;
                                                            case 10:
                                                                mType = 6;
                                                                break;
                                                            default:
                                                                mType = 0;
                                                        }
                                                        GActHelper.startAct(getContext(), HealthGuideActivity.class, mType + "");
                                                        break;
                                                }
                                                dialog.dismiss();
                                            }
                                        })
                                        .create();

                                if (!cautionShowDia.isShowing()) {
                                    L.i("isShowing", "key = value");
                                    cautionShowDia.show();
                                }
                            }
                        }
                    });
        }
    }


    /**
     * 提醒弹框
     */
    public void showCusRemindDia(int diaType, int typeMsg, boolean isLight) {
        // Same flow and button handling as showCusCautionDia, but the dialog is stored in
        // remindShowDia. onBleService calls this only with diaType 6, so the diaType 5 skip below
        // never applies on that route.
        if (isDisPlay) {
            if (remindShowDia != null && remindShowDia.isShowing()) {
                L.i("dismiss", "key = value");
                remindShowDia.dismiss();//防止怕弹出一个弹框后消失后再次弹出
                remindShowDia = null;
            }
            Observable.timer(500, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RxCallback<Long>() {
                        @Override
                        public void onSuccess(Long aLong) {
                            if (!isActivity) {
                                return;
                            }
                            if ((diaType == 5)
                                    && (typeMsg == 0)) {

                            } else {
                                if (isLight) {
                                    if (BaseSPManager.getVoice()) {//响铃
                                        BeeAndVibrateManager.playVoice(getContext());
                                    }
                                    if (BaseSPManager.getVibrate()) {//震动
                                        BeeAndVibrateManager.vibrate(getContext(), 500);
                                    }
                                }
                                CustomTipDialog.Builder builder = new CustomTipDialog.Builder(getActivity());
                                remindShowDia = builder.setDiaType(diaType)
                                        .setTypeMsg(typeMsg)
                                        .setCustomTipListener(new CustomTipDialog.OnCustomTipListener() {
                                            /**
                                             * 左边按钮
                                             * @param dialog
                                             */
                                            @Override
                                            public void onLeftClick(Dialog dialog) {
                                                dialog.dismiss();
                                            }

                                            /**
                                             * 右边按钮
                                             * @param dialog
                                             */
                                            @Override
                                            public void onRightClick(Dialog dialog, int diaType, int type) {
                                                switch (diaType) {
                                                    case 7:
                                                        GActHelper.startAct(getContext(), HealthGuideActivity.class, 6 + "");
                                                        break;
                                                    //警示
                                                    case 5:
                                                        int mType;
                                                        switch (type) {
                                                            case 8:
                                                                mType = 5;
                                                                break;
                                                            case 9:
                                                                mType = 4;
                                                                break;
                                                            case 10:
                                                                mType = 6;
                                                                break;
                                                            default:
                                                                mType = 0;
                                                        }
                                                        GActHelper.startAct(getContext(), HealthGuideActivity.class, mType + "");
                                                        break;
                                                }
                                                dialog.dismiss();
                                            }
                                        })
                                        .create();

                                if (!remindShowDia.isShowing()) {
                                    L.i("isShowing", "key = value");
                                    remindShowDia.show();
                                }
                            }
                        }
                    });
        }
    }

    /**
     * 评价弹框
     */
    public void showCusAppraiseDia(int diaType, int typeMsg, boolean isLight) {
        // Same flow as showCusCautionDia, with the dialog stored in appraiseShowDia. onBleService
        // calls this only with diaType 7, so the diaType 5 skip never applies on that route.
        if (isDisPlay) {
            if (appraiseShowDia != null && appraiseShowDia.isShowing()) {
                L.i("dismiss", "key = value");
                appraiseShowDia.dismiss();//防止怕弹出一个弹框后消失后再次弹出
                appraiseShowDia = null;
            }
            Observable.timer(500, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RxCallback<Long>() {
                        @Override
                        public void onSuccess(Long aLong) {
                            if (!isActivity) {
                                return;
                            }
                            if ((diaType == 5)
                                    && (typeMsg == 0)) {

                            } else {
                                if (isLight) {
                                    if (BaseSPManager.getVoice()) {//响铃
                                        BeeAndVibrateManager.playVoice(getContext());
                                    }
                                    if (BaseSPManager.getVibrate()) {//震动
                                        BeeAndVibrateManager.vibrate(getContext(), 500);
                                    }
                                }
                                CustomTipDialog.Builder builder = new CustomTipDialog.Builder(getActivity());
                                appraiseShowDia = builder.setDiaType(diaType)
                                        .setTypeMsg(typeMsg)
                                        .setCustomTipListener(new CustomTipDialog.OnCustomTipListener() {
                                            /**
                                             * 左边按钮
                                             * @param dialog
                                             */
                                            @Override
                                            public void onLeftClick(Dialog dialog) {
                                                dialog.dismiss();
                                            }

                                            /**
                                             * 右边按钮
                                             * @param dialog
                                             */
                                            @Override
                                            public void onRightClick(Dialog dialog, int diaType, int type) {
                                                switch (diaType) {
                                                    case 7:
                                                        GActHelper.startAct(getContext(), HealthGuideActivity.class, 6 + "");
                                                        break;
                                                    //警示
                                                    case 5:
                                                        int mType;
                                                        switch (type) {
                                                            case 8:
                                                                mType = 5;
                                                                break;
                                                            case 9:
                                                                mType = 4;
                                                                break;
                                                            case 10:
                                                                mType = 6;
                                                                break;
                                                            default:
                                                                mType = 0;
                                                        }
                                                        GActHelper.startAct(getContext(), HealthGuideActivity.class, mType + "");
                                                        break;
                                                }
                                                dialog.dismiss();
                                            }
                                        })
                                        .create();

                                if (!appraiseShowDia.isShowing()) {
                                    L.i("isShowing", "key = value");
                                    appraiseShowDia.show();
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Last gear reported by a status-1 event. It stays 0 until one arrives, and the gear dialog's
     * left button treats 0 as nothing to send.
     */
    int currentGears;

    /**
     * Display callback that reloads the user info from the server and stores it with
     * putSPUserInfo. Later gear comparisons in onBleService then read the updated equipment list.
     */
    @Override
    public void changeGear() {

        RetrofitClient.getHttpServices()
                .getUserInfo()
                .compose(new NetworkTransformer<>(this, false))
                .subscribe(new RxCallback<UserInfoBean>() {

                    @Override
                    public void onSuccess(UserInfoBean data) {
                        putSPUserInfo(data);
                    }
                });
    }
}

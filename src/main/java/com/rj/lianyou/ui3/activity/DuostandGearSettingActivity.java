/*
 * Lets the user move a standing desk up and down and save its current height as one of two named
 * gears. Every device command in this class goes through the presenter, and the results come back
 * through the Display callbacks. Intent extras supply the device name and both gear labels.
 * Pressing the up or down icon sends a move command, and tapping tvGetHeight asks for the current
 * height. A gear tap can save a height only after one has been read, and a long press on a gear
 * label renames it. Bus events open reminder, error and appraisal dialogs, but two lifecycle flags
 * keep them off a paused or destroyed screen.
 */
package com.rj.lianyou.ui3.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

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
import com.rj.lianyou.ui3.contract.DuostandGearSettingContract;
import com.rj.lianyou.ui3.presenter.DuostandGearSettingPresenter;
import com.rj.lianyou.utils.ColorUtils;
import com.rj.lianyou.utils.DiaLogUtils;
import com.rj.lianyou.utils.EventBusUtils;
import com.rj.lianyou.utils.OtherUtils;
import com.dorrivex.baselibrary.utils.AppUtil;
import com.dorrivex.baselibrary.utils.BaseSPManager;
import com.dorrivex.baselibrary.utils.L;
import com.dorrivex.baselibrary.utils.ToastUtil;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DuostandGearSettingActivity extends ToolbarActivity<DuostandGearSettingPresenter> implements DuostandGearSettingContract.Display {

    //获取当前高度
    @BindView(R.id.tvGetHeight)
    TextView tvGetHeight;
    //档位1
    @BindView(R.id.tvSetGearOne)
    TextView tvSetGearOne;
    //档位2
    @BindView(R.id.tvSetGearTwo)
    TextView tvSetGearTwo;
    //上升
    @BindView(R.id.upIcon)
    View upIcon;
    //完成
    @BindView(R.id.tvGearOk)
    TextView tvGearOk;
    //下降
    @BindView(R.id.downIcon)
    View downIcon;
    @BindView(R.id.vBack)
    View vBack;
    /**
     * -1 means no height has been read yet, and while it holds -1 the gear taps in onClick refuse
     * to send. getDuoStandHeight replaces it and nothing resets it, so later gear taps reuse the
     * last height read.
     */
    int mCurrHeight = -1;
    boolean isAction = false;
    String equipment_name,nameOne,nameTwo;
    @BindView(R.id.mToolbar)
    BaseToolbar mToolbar;
    DownErrorDialog disconnectDia,downErrorDia;
    Disposable downDis,upDis;
    ConnOneDialog unBindDia;
    TableRemindDialog remindDialog,duostandRemindDialog;
    /**
     * showDuostandRemindDia overwrites this on every call. The dialog's listener is built only
     * once and reads this field, so its button posts the most recent mac rather than the one from
     * the first event.
     */
    String duostandRemindMac;
    TableAppraiseDialog appraiseDialog;
    DuostandAppraiseDialog duostandAppraiseDialog;
    /**
     * Event dialogs appear only while both flags are true. onResume sets isDisPlay and onPause
     * clears it, and isActivity drops to false in onDestroy. The bus registration outlives
     * onPause, so these flags are what keep dialogs off a paused screen.
     */
    boolean isActivity = true;
    boolean isDisPlay = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_duostand_gear_setting;
    }

    @Override
    protected void initToolbar() {
        mToolbar.setBackButton(R.drawable.back);
        mToolbar.setTitleMode(0);
        // Lets a long title wrap over several lines instead of being cut to one.
        mToolbar.getTitleTextView().setSingleLine(false);
        mToolbar.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.text));
        mToolbar.setTitle(getString(R.string.duostand_detail_text_3));
        mToolbar.setTitleTextColor(Color.WHITE);
    }

    @Override
    protected BaseToolbar.Builder setToolbar(BaseToolbar.Builder mToolbarBuilder) {
        return null;
    }

    @Override
    protected void initialize() {
        // The launching intent must carry a "message" bundle; without it getBundleExtra returns
        // null and the next line throws a NullPointerException. The three strings may be null, and
        // a null or empty device name stops the move and height-read commands below.
        Bundle bundle = getIntent().getBundleExtra("message");
        equipment_name = bundle.getString("deviceName");
        nameOne = bundle.getString("nameOne");
        nameTwo = bundle.getString("nameTwo");
        L.i("TableDetailActivity","equipment_name = "+equipment_name);
        // Returning true claims the whole gesture, so ACTION_UP and ACTION_CANCEL reach this
        // listener and restore the unpressed image. The move command goes out once per press, on
        // ACTION_DOWN, with "1" for up. It is sent only when the name is set and both stored
        // coordinates are non-zero. For example, a latitude of 0.0 skips the send, but the pressed
        // image still shows.
        upIcon.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (!TextUtils.isEmpty(equipment_name)) {
                            OtherUtils.vibrator(getContext());
                            double latitude = BaseSPManager.getLatitude();
                            double longitude = BaseSPManager.getLongitude();
                            if (latitude != 0 && longitude != 0) {
                                getPresenter().setDuoStandHeight(equipment_name, "1", "", latitude + "", longitude + "");
                            }
                        }
                        upIcon.setBackgroundResource(R.drawable.gear_up_pressed);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        upIcon.setBackgroundResource(R.drawable.gear_up_un_pressed);
                        break;
                }
                return true;
            }
        });

        // Mirrors the up listener but sends "2", with the same name and location checks.
        // ACTION_MOVE is not handled, so holding the icon still sends a single command.
        downIcon.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (!TextUtils.isEmpty(equipment_name)) {
                            OtherUtils.vibrator(getContext());
                            double latitude = BaseSPManager.getLatitude();
                            double longitude = BaseSPManager.getLongitude();
                            if (latitude != 0 && longitude != 0) {
                                getPresenter().setDuoStandHeight(equipment_name, "2", "", latitude + "", longitude + "");
                            }
                        }
                        downIcon.setBackgroundResource(R.drawable.gear_down_pressed);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        downIcon.setBackgroundResource(R.drawable.gear_down_un_pressed);

                        break;
                }
                return true;
            }
        });

        tvSetGearOne.setText(nameOne);
        tvSetGearTwo.setText(nameTwo);

        // A long press opens an edit dialog filled with the current label. The rename request
        // fills only the first-gear slot and leaves the second as "". The label changes only when
        // the presenter calls back changeGearName.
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
                            public void onRightClick(DialogPlus dialog, View view, String name) {
                                // Names longer than five characters are refused with a toast, and
                                // the dialog stays open for another try. For example, "Morning"
                                // (7) is rejected while "Work" (4) is sent.
                                if(name.length() > 5){
                                    ToastUtil.s(getString(R.string.change_gear_text));
                                    return;
                                }
                                getPresenter().changeGearName(equipment_name,name,"");
                                dialog.dismiss();
                            }
                        });
                return true;
            }
        });

        // Same flow as gear one, with the new name in the second slot and "" in the first.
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
                            public void onRightClick(DialogPlus dialog, View view, String name) {
                                if(name.length() > 5){
                                    ToastUtil.s(getString(R.string.change_gear_text));
                                    return;
                                }
                                getPresenter().changeGearName(equipment_name,"",name);
                                dialog.dismiss();
                            }
                        });
                return true;
            }
        });
    }

    @Override
    public DuostandGearSettingPresenter createPresenter() {
        return new DuostandGearSettingPresenter();
    }

    /**
     * Move results are not shown on this screen; the callback does nothing.
     */
    @Override
    public void setDuoStandHeight(String tip) {
    }

    @Override
    public void getDuoStandHeight(HomeDeviceBean deviceBean) {

        ToastUtil.s(getString(R.string.get_height_success));

        // The height is only stored in mCurrHeight, not displayed; it becomes the value a gear tap
        // saves. deviceBean must be non-null.
        int h = deviceBean.getHeight();
        L.i("getTableHeight","height = "+h);
        mCurrHeight = h;
    }

    @Override
    public void setDuoStandGear(String tip) {
        ToastUtil.s(getString(R.string.set_gear_success));
    }

    @Override
    public void changeGearName(int gear, String name) {
        // Hides the soft keyboard, using tvSetGearOne as the anchor for either gear. Gears 1 and 2
        // each update their label and cached name and post a bus event (10009 or 10010) carrying
        // the new name. Any other gear number is ignored.
        AppUtil.hideSoftKeyboard(tvSetGearOne);
        switch (gear){
            case 1:
                tvSetGearOne.setText(name);
                nameOne = name;
                EventBusUtils.post(10009,name);
                break;
            case 2:
                tvSetGearTwo.setText(name);
                nameTwo = name;
                EventBusUtils.post(10010,name);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Clicks reach here through the view binding's debouncing listeners. Once a height is stored,
     * for example mCurrHeight 72, gear one sends ("72", "") and gear two sends ("", "72"), so each
     * request fills exactly one slot.
     */
    @OnClick({R.id.tvGetHeight, R.id.tvSetGearOne, R.id.tvSetGearTwo,R.id.tvGearOk})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvGetHeight:
                if (!TextUtils.isEmpty(equipment_name)) {
                    OtherUtils.vibrator(getContext());
                    getPresenter().getDuoStandHeight(equipment_name);
                }
                break;
            case R.id.tvSetGearOne:
                // Vibration happens before the height check, so a refused tap still gives
                // feedback.
                OtherUtils.vibrator(getContext());
                if (mCurrHeight == -1) {
                    ToastUtil.s(getString(R.string.please_get_current_height));
                    return;
                }
                getPresenter().setDuoStandGear(equipment_name,mCurrHeight+"","");
                break;
            case R.id.tvSetGearTwo:
                OtherUtils.vibrator(getContext());
                if (mCurrHeight == -1) {
                    ToastUtil.s(getString(R.string.please_get_current_height));
                    return;
                }
                getPresenter().setDuoStandGear(equipment_name,"",mCurrHeight+"");
                break;
            case R.id.tvGearOk: {
                OtherUtils.vibrator(getContext());
                // The done button leaves the screen through onBackPressed, which only defers to
                // the default behaviour.
                onBackPressed();
                break;
            }
        }
    }

    /**
     * Runs on the main thread. Each known code opens its dialog only when both lifecycle flags are
     * true, and unknown codes are ignored. 10006 and 10020 must carry a Double and 10021 a String,
     * or the cast throws a ClassCastException. A null Double throws a NullPointerException when it
     * is unboxed to double.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleService(EventBusBean event) {
        switch (event.getCode()){
            case 10028:
                if(isActivity && isDisPlay){
                    showDisconnectDia();
                }
                break;
            case 10005:
                if(isActivity && isDisPlay){
                    showTableRemindDia();
                }
                break;
            case 10004:
                if(isActivity && isDisPlay){
                    showDownErrorDia();
                }
                break;
            case 10006:
                if(isActivity && isDisPlay){
                    showTableAppraiseDia((Double)event.getData());
                }
                break;
            case 10021:
                if(isActivity && isDisPlay){
                    showDuostandRemindDia((String)event.getData());
                }
                break;
            case 10020:
                if(isActivity && isDisPlay){
                    showDuostandAppraiseDialog((Double)event.getData());
                }
                break;
        }
    }

    /**
     * The first event builds the dialog through DiaLogUtils and keeps it. Later events reuse the
     * same instance and call show only if it is hidden, so repeated events do not stack copies.
     */
    public void showDisconnectDia(){
        if(disconnectDia == null){
            disconnectDia = DiaLogUtils.showDownErrorDialog(getContext(),getString(R.string.table_conn_dialog_title),getString(R.string.disconnect_reminder));
        }else{
            if(!disconnectDia.isShowing()){
                disconnectDia.show();
            }
        }
    }

    /**
     * Same single-instance pattern as showDisconnectDia, with the same helper and title but the
     * down-error text.
     */
    public void showDownErrorDia(){
        if(downErrorDia == null){
            downErrorDia = DiaLogUtils.showDownErrorDialog(getContext(),getString(R.string.table_conn_dialog_title),getString(R.string.down_error_dialog_text));
        }else{
            if(!downErrorDia.isShowing()){
                downErrorDia.show();
            }
        }
    }

    /**
     * Same single-instance pattern; the button listener here does nothing.
     */
    public void showTableRemindDia(){
        if(remindDialog == null){
            remindDialog = DiaLogUtils.showTableRemindDialog(getContext(), getString(R.string.table_remind_text), getString(R.string.table_remind_dialog_text), new TableRemindDialog.OnButtonClickListener() {
                @Override
                public void onButtonClick(TableRemindDialog dialog, boolean left) {
                }
            });
        }else{
            if(!remindDialog.isShowing()){
                remindDialog.show();
            }
        }
    }

    /**
     * Unlike the reminder dialogs, a new dialog is built on every event, because the score is
     * fixed when the dialog is created. The field always holds the latest one.
     */
    public void showTableAppraiseDia(double score){
        // An older appraisal still on screen is dismissed first, so only the dialog with the
        // newest score is visible.
        if (appraiseDialog != null && appraiseDialog.isShowing()) {
            appraiseDialog.dismiss();
        }
        appraiseDialog = DiaLogUtils.showTableAppraiseDialog(getContext(), getString(R.string.table_detail_text_2), score, new TableAppraiseDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(TableAppraiseDialog dialog, boolean left) {
            }
        });
        // Guards against the helper returning null, and calls show only if the dialog is not
        // already showing.
        if(appraiseDialog != null){
            if(!appraiseDialog.isShowing()){
                appraiseDialog.show();
            }
        }
    }

    /**
     * Same replace-on-every-event flow as showTableAppraiseDia, using the duostand appraisal
     * dialog; its button listener does nothing.
     */
    public void showDuostandAppraiseDialog(double score){
        if (duostandAppraiseDialog != null && duostandAppraiseDialog.isShowing()) {
            duostandAppraiseDialog.dismiss();
        }
        duostandAppraiseDialog = DiaLogUtils.showDuostandAppraiseDialog(getContext(), getString(R.string.table_detail_text_2), score, new DuostandAppraiseDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(DuostandAppraiseDialog dialog, boolean left) {

            }
        });
        if(duostandAppraiseDialog != null){
            if(!duostandAppraiseDialog.isShowing()){
                duostandAppraiseDialog.show();
            }
        }
    }

    /**
     * Only the right button (left false) posts 10027 with the mac.
     */
    public void showDuostandRemindDia(final String mac){
        duostandRemindMac = mac;
        // Built once; later calls only reshow it if it is hidden. The dialog text stays fixed
        // while the mac field changes.
        if(duostandRemindDialog == null){
            duostandRemindDialog = DiaLogUtils.showTableRemindDialog(getContext(), getString(R.string.table_remind_text), getString(R.string.duostand_remind_dialog_text), new TableRemindDialog.OnButtonClickListener() {
                @Override
                public void onButtonClick(TableRemindDialog dialog, boolean left) {
                    if(!left){
                        EventBusUtils.post(10027,duostandRemindMac);
                    }
                }
            });
        }else{
            if(!duostandRemindDialog.isShowing()){
                duostandRemindDialog.show();
            }
        }
    }

    @Override
    public void onResume() {
        // Both flags are set before super.onResume. Registration is guarded because onResume runs
        // after every pause, while unregistering waits for onDestroy.
        isDisPlay = true;
        isActivity = true;
        super.onResume();
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onPause() {
        // The activity stays registered while paused, so events still arrive. The handler drops
        // them rather than queueing them for later.
        isDisPlay = false;
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Cleared before super.onDestroy and the unregister, so an event dispatched during
        // teardown does not open a dialog.
        isActivity = false;
        super.onDestroy();
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }
}

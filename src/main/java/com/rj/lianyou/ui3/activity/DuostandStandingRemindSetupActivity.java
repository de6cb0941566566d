/*
 * Shows and edits a user's standing-reminder setup: the chosen week days, a work start and end
 * time, and a list of timed alert items, all loaded from one presenter call and drawn into text
 * views and a swipeable RecyclerView. Every change (toggle, delete, or an OK result from the add,
 * edit-time or edit-week screens) is followed by a full reload of that same data rather than a
 * local patch. Alongside this, the activity subscribes to EventBus and raises a range of
 * device-related dialogs (error, disconnect, remind, appraise, gear change and tip dialogs). Two
 * flags decide whether those dialogs may appear: isActivity is cleared in onDestroy and isDisPlay
 * is cleared in onPause. Dialog instances are kept in fields so they can be reused or replaced,
 * and all of them are dismissed in onDestroy before EventBus is unregistered.
 */
package com.rj.lianyou.ui3.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mirkowu.basetoolbar.BaseToolbar;
import com.rj.lianyou.R;
import com.rj.lianyou.adapter.TimeRemindAdapter;
import com.rj.lianyou.base.ToolbarActivity;
import com.rj.lianyou.bean.BindBean;
import com.rj.lianyou.bean.UserInfoBean;
import com.rj.lianyou.bean2.EventBusBean;
import com.rj.lianyou.bean3.DuoStandUserAlertInfoBean;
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
import com.rj.lianyou.ui.healthGuide.HealthGuideActivity;
import com.rj.lianyou.ui3.contract.DuostandStandingRemindSetupContract;
import com.rj.lianyou.ui3.presenter.DuostandStandingRemindSetupPresenter;
import com.rj.lianyou.utils.BeeAndVibrateManager;
import com.rj.lianyou.utils.ColorUtils;
import com.rj.lianyou.utils.DiaLogUtils;
import com.rj.lianyou.utils.EventBusUtils;
import com.rj.lianyou.utils.OtherUtils;
import com.dorrivex.baselibrary.GActHelper;
import com.dorrivex.baselibrary.utils.BaseSPManager;
import com.dorrivex.baselibrary.utils.DisplayUtil;
import com.dorrivex.baselibrary.utils.L;
import com.dorrivex.baselibrary.utils.ToastUtil;
import com.dorrivex.baselibrary.widget.ColorDividerDecoration;
import com.dorrivex.baselibrary.widget.SwipeItemLayout;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DuostandStandingRemindSetupActivity extends ToolbarActivity<DuostandStandingRemindSetupPresenter> implements DuostandStandingRemindSetupContract.Display
{
    BaseToolbar mToolbar;
    TextView tvWeeks;
    TextView tvStartTime;
    TextView tvEndTime;
    RecyclerView mRecyclerView;
    private TimeRemindAdapter mAdapter;
    /**
     * Latest alert info returned by the presenter; it stays null until the first response, and
     * onClick then passes empty strings to the week/time editor instead of reading from it.
     */
    private DuoStandUserAlertInfoBean mBean;
    /**
     * All three request codes get the same handling in onActivityResult (reload on RESULT_OK); the
     * separate values only keep the callers distinct.
     */
    private final int REQUEST_CODE_EDIT_DAY_TIME = 0X01;
    private final int REQUEST_CODE_EDIT_TIME = 0X02;
    private final int REQUEST_CODE_ADD_TIME = 0X03;
    TableRemindDialog remindDialog;
    DuostandAppraiseDialog duostandAppraiseDialog;
    TableRemindDialog duostandRemindDialog;
    TableAppraiseDialog appraiseDialog;
    Dialog gearDia;
    /**
     * Gear value from the most recent status-1 EventBleModel; the gear dialog's left button sends
     * it to the presenter, but only when it is non-zero.
     */
    int currentGears;
    int chairGear;
    DownErrorDialog downErrorDia;
    DownErrorDialog disconnectDia;
    Dialog cautionShowDia;
    Dialog remindShowDia;
    Dialog appraiseShowDia;
    boolean isActivity = true;//判断当前Activity存活与销毁的状态
    /**
     * False between onPause and the next onResume; together with isActivity it keeps event-driven
     * dialogs from appearing while the screen is not in front. Both flags start true, so events
     * that arrive before the first onResume still pass the gates.
     */
    boolean isDisPlay = true;

    @Override
    protected BaseToolbar.Builder setToolbar(BaseToolbar.Builder builder)
    {
        return null;
    }

    @Override
    protected void initToolbar()
    {
        mToolbar.setTitleMode(0);
        mToolbar.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.text));
        // Lets a long title wrap onto more than one line instead of being cut off.
        mToolbar.getTitleTextView().setSingleLine(false);
        mToolbar.setTitle(getString(R.string.duostand_stand_remind_setup));
        mToolbar.setTitleTextColor(Color.WHITE);
        mToolbar.setBackButton(R.drawable.back);
        // Starts the first data load; the answer comes back through duoStandUserAlertInfo(bean),
        // which fills the views and the adapter.
        getPresenter().duoStandUserAlertInfo();
    }

    @Override
    protected void initialize()
    {
        // The adapter has to exist before the click listener below is attached, because that
        // listener reads rows through mAdapter.getItem.
        mRecyclerView.setAdapter(mAdapter = new TimeRemindAdapter());
        // Vertical divider in gray3 whose 0.5dp thickness is converted to pixels for the current
        // screen density.
        mRecyclerView.addItemDecoration(new ColorDividerDecoration(this, LinearLayoutManager.VERTICAL,getResources().getColor(R.color.gray3), DisplayUtil.dip2px(getContext(),0.5f), 2));
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener()
        {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position)
            {
                DuoStandUserAlertInfoBean.AlertItemListBean bean = mAdapter.getItem(position);
                switch (view.getId())
                {
                    case R.id.iv_switch:
                        // Toggling resends the item through the add call, keeping its time, name
                        // and id and flipping the open flag: is_open 1 sends "0", and any other
                        // value sends "1". For example, an item with is_open 0 is sent as "1". On
                        // success, duoStandAlertItemAdd reloads the whole list.
                        getPresenter().duoStandAlertItemAdd(bean.getAlert_time(), bean.getAlert_name(), String.valueOf(bean.getIs_open() == 1 ? 0 : 1), String.valueOf(bean.getId()));
                        break;
                    case R.id.tv_delete:
                        // Deletes by id; the list is only redrawn once the duoStandAlertItemDel
                        // callback triggers a reload.
                        getPresenter().duoStandAlertItemDel(String.valueOf(bean.getId()));
                        break;
                    case R.id.rl_time:
                        //编辑提醒时间
                        GActHelper.startActForResult(getContext(), OperateRemindActivity.class, REQUEST_CODE_EDIT_TIME, bean);
                        break;
                }
            }
        });
        // Lets the rows react to swipe gestures through SwipeItemLayout.
        mRecyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getActivity()));
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_duostand_standing_remind_setup;
    }

    @Override
    public DuostandStandingRemindSetupPresenter createPresenter()
    {
        return new DuostandStandingRemindSetupPresenter();
    }

    /**
     * Handles the add-reminder and edit-week-time views; ids not listed here do nothing.
     */
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.ll_add_remind:
                GActHelper.startActForResult(getContext(), OperateRemindActivity.class, REQUEST_CODE_ADD_TIME);
                break;
            case R.id.rl_edit_week_time:
                Bundle bundle = new Bundle();
                // Sends the values currently cached in mBean, so the editor opens on what the
                // server last returned.
                bundle.putString("weeks", mBean == null ? "" : mBean.getWeek_days());
                bundle.putString("start_time", mBean == null ? "" : mBean.getWork_start_time());
                bundle.putString("end_time", mBean == null ? "" : mBean.getWork_end_time());
                GActHelper.startActForResult(getContext(), EditWeekTimeActivity.class, REQUEST_CODE_EDIT_DAY_TIME, bundle);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, such as backing out of the editor, leaves the current data
        // untouched.
        if (resultCode == RESULT_OK)
        {
            if (requestCode == REQUEST_CODE_EDIT_DAY_TIME || requestCode == REQUEST_CODE_EDIT_TIME || requestCode == REQUEST_CODE_ADD_TIME)
            {
                // Reloads from the server instead of reading the returned Intent, so the screen
                // always shows stored values.
                getPresenter().duoStandUserAlertInfo();
            }
        }
    }

    @Override
    public void duoStandUserAlertInfo(DuoStandUserAlertInfoBean bean)
    {
        // Cached so that a later tap on the week/time row hands the editor these same values.
        mBean = bean;
        tvStartTime.setText(bean.getWork_start_time());
        tvEndTime.setText(bean.getWork_end_time());
        tvWeeks.setText(contractWeekDays(bean.getWeek_days_list()));
        // Replaces the adapter's whole list with the server's items.
        mAdapter.setNewData(bean.getAlertItemList());
    }

    /**
     * Joins the week-day names with a tab between each pair. Every name is appended followed by a
     * tab, and the trailing tab is then removed; for example, names "Mon" and "Tue" give
     * "Mon\tTue", and an empty list gives "".
     */
    private String contractWeekDays(List<DuoStandUserAlertInfoBean.WeekDaysListBean> week_days_list)
    {
        final StringBuilder builder = new StringBuilder();
        final int size = week_days_list.size();
        for (int i = 0; i < size; i++) {
            builder.append(week_days_list.get(i).getName());
            builder.append("\t");
        }
        // The length check keeps deleteCharAt from being called with index -1 when the list is
        // empty.
        if (builder.length() != 0) builder.deleteCharAt(builder.length() - 1);
        return builder.toString();
    }

    @Override
    public void duoStandAlertItemAdd()
    {
        // Success callback for both adding and toggling; it refreshes the whole screen instead of
        // patching one row.
        getPresenter().duoStandUserAlertInfo();
    }

    @Override
    public void duoStandAlertItemDel()
    {
        getPresenter().duoStandUserAlertInfo();
    }

    /**
     * Runs on the main thread. Each handled code shows its dialog only while the activity is both
     * alive and displayed, and codes not listed are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleService(EventBusBean bean)
    {
        int code = bean.getCode();
        switch (code)
        {
            case 10004:
                if (isActivity && isDisPlay)
                {
                    showDownErrorDia();
                }
                break;
            case 10005:
                if (isActivity && isDisPlay)
                {
                    showTableRemindDia();
                }
                break;
            case 10006://上报评价
                if (isActivity && isDisPlay)
                {
                    // The payload is an Object, so this cast unboxes a Double; a payload of any
                    // other type would throw ClassCastException.
                    double score = (double) bean.getData();
                    showTableAppraiseDia(score);
                }
                break;
            case 10020:
                if (isActivity&&isDisPlay)
                {
                    double score = (double) bean.getData();
                    showDuostandAppraiseDialog(score);
                }
                break;
            case 10021:
                if (isActivity&&isDisPlay)
                {
                    // The payload for this code is expected to be a String, which is kept so that
                    // confirming the dialog can post it back.
                    String mac = (String) bean.getData();
                    showDuostandRemindDia(mac);
                }
                break;
            case 10028:
                if (isActivity&&isDisPlay)
                {
                    showDisconnectDia();
                }
                break;


        }
    }
        /**
         * The dialog is built on the first call and kept; later calls only call show() when it is
         * hidden, so repeated events never stack copies.
         */
        public void showDisconnectDia()
        {
                if (disconnectDia == null)
                {
                    disconnectDia = DiaLogUtils.showDownErrorDialog(getContext(), getString(R.string.table_conn_dialog_title), getString(R.string.disconnect_reminder));
                } else
                {
                    if (!disconnectDia.isShowing())
                    {
                        disconnectDia.show();
                    }
                }
        }
        /**
         * Same reuse pattern as the disconnect dialog: it is built once, then re-shown only when
         * it is not already visible.
         */
        public void showDownErrorDia()
        {
                if (downErrorDia == null)
                {
                    downErrorDia = DiaLogUtils.showDownErrorDialog(getContext(), getString(R.string.table_conn_dialog_title), getString(R.string.down_error_dialog_text));
                } else
                {
                    if (!downErrorDia.isShowing())
                    {
                        downErrorDia.show();
                    }
                }
        }
        public void showTableRemindDia()
        {
                if (remindDialog == null)
                {
                    // Both buttons of this remind dialog trigger no extra work here.
                    remindDialog = DiaLogUtils.showTableRemindDialog(getContext(), getString(R.string.table_remind_text), getString(R.string.table_remind_dialog_text), new TableRemindDialog.OnButtonClickListener()
                    {
                        @Override
                        public void onButtonClick(TableRemindDialog dialog, boolean isCancel)
                        {
                        }
                    });
                } else
                {
                    if (!remindDialog.isShowing())
                    {
                        remindDialog.show();
                    }
                }
        }
        /**
         * Unlike the remind dialogs, a new appraise dialog is built on every call so that it
         * carries the new score; any visible one is dismissed first so that only one remains on
         * screen.
         */
        public void showTableAppraiseDia(double score)
        {
            if (appraiseDialog != null && appraiseDialog.isShowing())
            {
                appraiseDialog.dismiss();
            }
            appraiseDialog = DiaLogUtils.showTableAppraiseDialog(getContext(), getString(R.string.table_detail_text_2), score, new TableAppraiseDialog.OnButtonClickListener()
            {
                @Override
                public void onButtonClick(TableAppraiseDialog dialog, boolean isCancel)
                {
                }
            });
            // The null check guards against DiaLogUtils returning no dialog; show() runs only if
            // the dialog is not already visible.
            if (appraiseDialog != null)
            {
                if (!appraiseDialog.isShowing())
                {
                    appraiseDialog.show();
                }
            }

        }
        /**
         * Same replace-then-show flow as showTableAppraiseDia, using the duostand dialog type and
         * its own field.
         */
        public void showDuostandAppraiseDialog(double score)
        {
			if (duostandAppraiseDialog != null && duostandAppraiseDialog.isShowing())
			{
				duostandAppraiseDialog.dismiss();
			}
			duostandAppraiseDialog = DiaLogUtils.showDuostandAppraiseDialog(getContext(),
							getString(R.string.table_detail_text_2), score, new DuostandAppraiseDialog.OnButtonClickListener()
                    {
                        @Override
                        public void onButtonClick(DuostandAppraiseDialog dialog, boolean isCancel)
                        {
                        }
                    });
            if (duostandAppraiseDialog != null)
            {
                if (!duostandAppraiseDialog.isShowing())
                {
                    duostandAppraiseDialog.show();
                }
            }
        }
        /**
         * Kept in a field rather than read from the parameter, because the listener that posts it
         * captures state only once, when the dialog is first built.
         */
        String duostandRemindMac;

        public void showDuostandRemindDia(final String mac)
        {
            // Assigned before the reuse check so that even a dialog that is only re-shown confirms
            // with this event's mac.
            duostandRemindMac = mac;
            if (duostandRemindDialog == null)
            {
                // Made once and reused: later events show this same dialog again, and confirming
                // posts the mac of the latest event.
                duostandRemindDialog = DiaLogUtils.showTableRemindDialog(getContext(), getString(R.string.table_remind_text), getString(R.string.duostand_remind_dialog_text), new TableRemindDialog.OnButtonClickListener()
                {
                    @Override
                    public void onButtonClick(TableRemindDialog dialog, boolean isCancel)
                    {
							// Only the confirming button posts code 10027 with the mac; cancelling
							// posts nothing.
							if (!isCancel)
							{
								EventBusUtils.post(10027, duostandRemindMac);
							}
                    }
                });
            } else
            {
                if (!duostandRemindDialog.isShowing())
                {
                    duostandRemindDialog.show();
                }
            }
        }

    @Override
    public void onResume()
    {
        // Both flags are reset before anything else, so events delivered right after resuming can
        // show dialogs again.
        isDisPlay = true;
        isActivity = true;
        super.onResume();
        //注册EventBus
        if (!EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onPause()
    {
        // EventBus stays registered while paused; clearing this flag is what makes the handlers
        // drop dialog events until the next onResume.
        isDisPlay = false;
        super.onPause();
    }

    @Override
    public void onDestroy()
    {
        // Cleared first so that any pending 500 ms timer callback returns early instead of
        // building a dialog on a destroyed activity.
        isActivity = false;
        // Every dialog field is passed here, so none stays attached to the window once the
        // activity is gone.
        DiaLogUtils.dismissShowing(remindDialog, duostandAppraiseDialog, duostandRemindDialog,
                appraiseDialog, gearDia, downErrorDia, disconnectDia, cautionShowDia, remindShowDia,
                appraiseShowDia);
        super.onDestroy();
        //注销EventBus
        if (EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Handles gear changes (status 1) and tip dialogs (status 2). When isClick is true, status-1
     * gear events skip the isDisPlay check, while the tip dialogs still check it inside their own
     * methods. When isClick is false, both statuses are gated on isDisPlay up front. A where value
     * of 0 means the dialog plays sound or vibration, 1 means it stays silent, and any other value
     * shows nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleService(EventBleModel msg)
    {
        if (msg.isClick()){
            switch (msg.getStatus()){
                case 1:
                    // Stored before the comparison so the gear dialog's left button always sends
                    // the newest reported gear.
                    currentGears = msg.getGears();
                    L.i("onBleService","椅子保存档位 = "+getSPUserInfo().getGear()
                            +"\n刷新档位 = "+msg.getGears());
                    // Finds the bound device whose equipment_name matches the connected device's
                    // formatted mac, then compares its stored gear with the reported one.
                    List<BindBean> equipment_name =  getSPUserInfo().getEquipment_name();
                    if(equipment_name!=null){
                        for (BindBean bindBean : equipment_name) {
                            if (OtherUtils.handlerMacStr(getSPBleDevice().getMac()).equals(bindBean.getEquipment_name())) {
                                // A stored gear of "0" is treated as 1. For example, stored "0"
                                // with a reported gear of 1 shows no dialog, while stored "3" with
                                // a reported gear of 2 does.
                                int chairID = Integer.parseInt("0".equals(bindBean.getGear()) ? "1" :bindBean.getGear());
                                if (chairID != msg.getGears()) {
                                    chairGear = msg.getGears();
                                    if (msg.getWhere()==0){
                                        showCusGearDia(getActivity(),true);
                                    }else if (msg.getWhere()==1){
                                        showCusGearDia(getActivity(),false);
                                    }
                                }
                                // Stops at the first matching binding, so any later duplicates are
                                // never compared.
                                break;
                            }
                        }
                    }
                    break;
                case 2:
                    // Dialog types 5, 6 and 7 go to the caution, remind and appraise dialogs
                    // respectively; other types are ignored.
                    switch (msg.getDialog_type())
                    {
                        case 5:
                            if (msg.getWhere()==0){
                                showCusCautionDia(msg.getDialog_type(),msg.getShow_type(),true);
                            }else if(msg.getWhere()==1){
                                showCusCautionDia(msg.getDialog_type(),msg.getShow_type(),false);
                            }
                            break;
                        case 6:
                            if (msg.getWhere()==0){
                                showCusRemindDia(msg.getDialog_type(),msg.getShow_type(),true);
                            }else if(msg.getWhere()==1){
                                showCusRemindDia(msg.getDialog_type(),msg.getShow_type(),false);
                            }
                            break;
                        case 7:
                            if (msg.getWhere()==0){
                                showCusAppraiseDia(msg.getDialog_type(),msg.getShow_type(),true);
                            }else if(msg.getWhere()==1){
                                showCusAppraiseDia(msg.getDialog_type(),msg.getShow_type(),false);
                            }
                            break;
                    }
                    break;
            }
        }else{
            switch (msg.getStatus()){
                case 1:
                    L.i("档位弹框","isDisPlay = "+isDisPlay);
                    if (isDisPlay){
                        currentGears = msg.getGears();
                        L.i("onBleService","椅子保存档位 = "+getSPUserInfo().getGear()+"\n"+"刷新档位 = "+msg.getGears());
                        List<BindBean> equipment_name =  getSPUserInfo().getEquipment_name();
                        if(equipment_name!=null){
                            for (BindBean bindBean : equipment_name) {
                                if (OtherUtils.handlerMacStr(getSPBleDevice().getMac()).equals(bindBean.getEquipment_name())) {
                                    // Same lookup and "0"-as-1 rule as the clicked branch above,
                                    // reached only while the screen is displayed.
                                    int chairID = Integer.parseInt("0".equals(bindBean.getGear()) ? "1" :bindBean.getGear());
                                    if (chairID != msg.getGears()) {
                                        L.i("档位数据","档位发生变化1");
                                        chairGear = msg.getGears();
                                        if (msg.getWhere()==0){
                                            showCusGearDia(getActivity(),true);
                                        }else if (msg.getWhere()==1){
                                            showCusGearDia(getActivity(),false);
                                        }
                                    }
                                    break;
                                }
                            }
                        }

                    }
                    break;
                case 2:
                    L.i("nimabi","diaType = "+msg.getDialog_type()+"showType = "+msg.getShow_type());
                    L.i("警示定时器","7");
                    if (isDisPlay)
                    {
                        switch (msg.getDialog_type())
                        {
                            case 5:
                                if (msg.getWhere()==0){
                                    L.i("警示定时器","8");
                                    showCusCautionDia(msg.getDialog_type(),msg.getShow_type(),true);
                                }else if(msg.getWhere()==1){
                                    showCusCautionDia(msg.getDialog_type(),msg.getShow_type(),false);
                                }
                                break;
                            case 6:
                                if (msg.getWhere()==0){
                                    L.i("警示定时器","8");
                                    showCusRemindDia(msg.getDialog_type(),msg.getShow_type(),true);
                                }else if(msg.getWhere()==1){
                                    showCusRemindDia(msg.getDialog_type(),msg.getShow_type(),false);
                                }
                                break;
                            case 7:
                                if (msg.getWhere()==0){
                                    L.i("警示定时器","8");
                                    showCusAppraiseDia(msg.getDialog_type(),msg.getShow_type(),true);
                                }else if(msg.getWhere()==1){
                                    showCusAppraiseDia(msg.getDialog_type(),msg.getShow_type(),false);
                                }
                                break;
                        }
                    }
                    break;
            }
        }

    }
    /**
     * Any visible gear dialog is dismissed and cleared at once, then a new one is built after a
     * 500 ms timer on the main thread. Inside the timer, it returns if the activity was destroyed,
     * and dismisses any gear dialog that another call showed during the delay. It beeps or
     * vibrates only when isLight is true and the matching preference is on. This method does not
     * check isDisPlay itself; its callers do that where needed.
     */
    public void showCusGearDia(Activity activity, final boolean isLight){
        if (gearDia != null)
        {
            if (gearDia.isShowing())
            {
                L.i("dismiss","key = "+"value");
                gearDia.dismiss();
                gearDia = null;
            }
        }
        Observable.timer(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxCallback<Long>()
                {
                    @Override
                    public void onSuccess(Long o)
                    {
                        if (!isActivity)
                        {
                            return;
                        }
                        if (gearDia != null && gearDia.isShowing())
                        {
                            gearDia.dismiss();
                        }
                        if (isLight){
                            if (BaseSPManager.getVoice())
                            {
                                BeeAndVibrateManager.playVoice(getContext());
                            }
                            if (BaseSPManager.getVibrate())
                            {
                                BeeAndVibrateManager.vibrate(getContext(), 500);
                            }
                        }
                        CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
                        gearDia = builder.setCustomGearListener(new CustomDialog.OnCustomGearListener()
                        {
                            @Override
                            public void onLeftClick(Dialog dialog)
                            {
                                // currentGears is read when the button is clicked, not when the
                                // dialog is built, so the latest reported gear is sent; a value of
                                // 0 sends nothing and only closes the dialog.
                                if (currentGears != 0)
                                {
                                    getPresenter().changeGear(OtherUtils.handlerMacStr(getSPBleDevice().getMac()), currentGears + "");
                                    ToastUtil.sw(getString(R.string.gears_error3), Toast.LENGTH_SHORT);
                                }
                                dialog.dismiss();
                            }

                            @Override
                            public void onRightClick(Dialog dialog)
                            {
                                // The right button opens the gear settings screen instead of
                                // sending a gear.
                                GActHelper.startAct(getContext(), GearsSettingActivity.class);
                                dialog.dismiss();
                            }

                        }).create();
                        if (!gearDia.isShowing())
                        {
                            L.i("isShowing","key = "+"value");
                            gearDia.show();
                        }
                    }
                });

    }
    /**
     * Returns at once while the screen is paused. Otherwise it dismisses any visible caution
     * dialog, waits 500 ms, and builds a new CustomTipDialog configured with the given type and
     * message.
     */
    public void showCusCautionDia(final int diaType, final int typeMsg, final boolean isLight){
        if (!isDisPlay)
        {
            return;
        }
        if (cautionShowDia != null)
        {
            if (cautionShowDia.isShowing())
            {
                L.i("dismiss","key = "+"value");
                cautionShowDia.dismiss();
                cautionShowDia = null;
            }
        }
        Observable.timer(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxCallback<Long>()
                {
                    @Override
                    public void onSuccess(Long o)
                    {
                        if (!isActivity)
                        {
                            return;
                        }
                        // This check runs after the delay, so an event with type 5 and message 0
                        // only removes the caution dialog that was showing and puts up nothing
                        // new.
                        if (diaType == 5 && typeMsg == 0)
                        {
                            return;
                        }
                        if (isLight){
                            if (BaseSPManager.getVoice())
                            {
                                BeeAndVibrateManager.playVoice(getContext());
                            }
                            if (BaseSPManager.getVibrate())
                            {
                                BeeAndVibrateManager.vibrate(getContext(), 500);
                            }
                        }

                        CustomTipDialog.Builder builder=new CustomTipDialog.Builder(getActivity());
                        cautionShowDia = builder.setDiaType(diaType).setTypeMsg(typeMsg).setCustomTipListener(new CustomTipDialog.OnCustomTipListener()
                        {
                            @Override
                            public void onLeftClick(Dialog dialog)
                            {
                                dialog.dismiss();
                            }

                            @Override
                            public void onRightClick(Dialog dialog,int diaType,int typeMsg)
                            {
                                // Right-button target for type 5: message 8 gives page 5, 9 gives
                                // 4, 10 gives 6, and anything else gives page 0. Type 7 always
                                // opens page 6, and other types open nothing but still close the
                                // dialog. The diaType and typeMsg used here are the values passed
                                // by the dialog's callback.
                                int pagerIndex = 0;
                                switch (diaType)
                                {
                                    case 5:
                                        if (typeMsg == 8)
                                        {
                                            pagerIndex = 5;
                                        } else if (typeMsg == 9)
                                        {
                                            pagerIndex = 4;
                                        } else if (typeMsg == 10)
                                        {
                                            pagerIndex = 6;
                                        }
                                        GActHelper.startAct(getContext(), HealthGuideActivity.class, pagerIndex + "");
                                        break;
                                    case 7:
                                        GActHelper.startAct(getContext(), HealthGuideActivity.class, 6 + "");
                                        break;
                                }
                                dialog.dismiss();
                            }
                        }).create();
                        if (!cautionShowDia.isShowing())
                        {
                            L.i("isShowing","key = "+"value");
                            cautionShowDia.show();
                        }
                    }
                });
    }
    /**
     * Same delayed rebuild, type-5/message-0 skip and page mapping as showCusCautionDia, but kept
     * in remindShowDia so a remind dialog and a caution dialog can be on screen together.
     */
    public void showCusRemindDia(final int diaType, final int typeMsg, final boolean isLight){
        if (!isDisPlay)
        {
            return;
        }

        if (remindShowDia != null)
        {
            if (remindShowDia.isShowing())
            {
                L.i("dismiss","key = "+"value");
                remindShowDia.dismiss();
                remindShowDia = null;
            }
        }
        Observable.timer(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxCallback<Long>()
                {
                    @Override
                    public void onSuccess(Long o)
                    {
                        if (!isActivity)
                        {
                            return;
                        }
                        if (diaType == 5 && typeMsg == 0)
                        {
                            return;
                        }
                        if (isLight){
                            if (BaseSPManager.getVoice())
                            {
                                BeeAndVibrateManager.playVoice(getContext());
                            }
                            if (BaseSPManager.getVibrate())
                            {
                                BeeAndVibrateManager.vibrate(getContext(), 500);
                            }
                        }
                        CustomTipDialog.Builder builder=new CustomTipDialog.Builder(getActivity());
                        remindShowDia=builder.setDiaType(diaType).setTypeMsg(typeMsg).setCustomTipListener(new CustomTipDialog.OnCustomTipListener()
                        {
                            @Override
                            public void onLeftClick(Dialog dialog)
                            {
                                dialog.dismiss();
                            }

                            @Override
                            public void onRightClick(Dialog dialog,int diaType,int typeMsg)
                            {
                                int pagerIndex = 0;
                                switch (diaType)
                                {
                                    case 5:
                                        if (typeMsg == 8)
                                        {
                                            pagerIndex = 5;
                                        } else if (typeMsg == 9)
                                        {
                                            pagerIndex = 4;
                                        } else if (typeMsg == 10)
                                        {
                                            pagerIndex = 6;
                                        }
                                        GActHelper.startAct(getContext(), HealthGuideActivity.class, pagerIndex + "");
                                        break;
                                    case 7:
                                        GActHelper.startAct(getContext(), HealthGuideActivity.class, 6 + "");
                                        break;
                                }
                                dialog.dismiss();
                            }
                        }).create();
                        if (!remindShowDia.isShowing())
                        {
                            L.i("isShowing","key = "+"value");
                            remindShowDia.show();
                        }
                    }
                });
    }
    /**
     * Same flow again, stored in appraiseShowDia; it dismisses only an earlier appraise dialog,
     * not the caution or remind ones.
     */
    public void showCusAppraiseDia(final int diaType, final int typeMsg, final boolean isLight){
        if (!isDisPlay)
        {
            return;
        }

        if (appraiseShowDia != null)
        {
            if (appraiseShowDia.isShowing())
            {
                L.i("dismiss","key = "+"value");
                appraiseShowDia.dismiss();
                appraiseShowDia = null;
            }
        }
        Observable.timer(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxCallback<Long>()
                {
                    @Override
                    public void onSuccess(Long o)
                    {
                        if (!isActivity)
                        {
                            return;
                        }
                        if (diaType == 5 && typeMsg == 0)
                        {
                            return;
                        }
                        if (isLight){
                            if (BaseSPManager.getVoice())
                            {
                                BeeAndVibrateManager.playVoice(getContext());
                            }
                            if (BaseSPManager.getVibrate())
                            {
                                BeeAndVibrateManager.vibrate(getContext(), 500);
                            }
                        }
                        CustomTipDialog.Builder builder=new CustomTipDialog.Builder(getActivity());
                        appraiseShowDia=builder.setDiaType(diaType).setTypeMsg(typeMsg).setCustomTipListener(new CustomTipDialog.OnCustomTipListener()
                        {
                            @Override
                            public void onLeftClick(Dialog dialog)
                            {
                                dialog.dismiss();
                            }

                            @Override
                            public void onRightClick(Dialog dialog,int diaType,int typeMsg)
                            {
                                int pagerIndex = 0;
                                switch (diaType)
                                {
                                    case 5:
                                        if (typeMsg == 8)
                                        {
                                            pagerIndex = 5;
                                        } else if (typeMsg == 9)
                                        {
                                            pagerIndex = 4;
                                        } else if (typeMsg == 10)
                                        {
                                            pagerIndex = 6;
                                        }
                                        GActHelper.startAct(getContext(), HealthGuideActivity.class, pagerIndex + "");
                                        break;
                                    case 7:
                                        GActHelper.startAct(getContext(), HealthGuideActivity.class, 6 + "");
                                        break;
                                }
                                dialog.dismiss();
                            }
                        }).create();
                        if (!appraiseShowDia.isShowing())
                        {
                            L.i("isShowing","key = "+"value");
                            appraiseShowDia.show();
                        }
                    }
                });
    }

    /**
     * View callback that reloads the user info and saves it through putSPUserInfo. The gear
     * comparison in onBleService reads the binding list from getSPUserInfo, so this refresh
     * determines which stored gear later events are compared against.
     */
    @Override
    public void changeGear()
    {
        RetrofitClient.getHttpServices()
                .getUserInfo()
                .compose(new NetworkTransformer<UserInfoBean>(DuostandStandingRemindSetupActivity.this, false))
                .subscribe(new RxCallback<UserInfoBean>()
                {
                    @Override
                    public void onSuccess(UserInfoBean data)
                    {
                        putSPUserInfo(data);
                    }
                });
    }
}

/*
 * Shows three product entries that each open another activity, and listens on EventBus for
 * Bluetooth service events that either close the screen or raise dialogs. Two flags gate the
 * dialogs: onResume sets both, onPause clears isDisPlay, and onDestroy clears isActivity,
 * dismisses every tracked dialog and unregisters from EventBus. Gear events compare the gear the
 * chair reports with the gear saved for the connected device in the stored user info. When they
 * differ, a gear dialog appears whose left button sends currentGears through the presenter. The
 * changeGear callback then reloads user info into local storage, so later comparisons use the new
 * value.
 */
package com.rj.lianyou.ui2.activity;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.mirkowu.basetoolbar.BaseToolbar;
import com.rj.lianyou.R;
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
import com.rj.lianyou.ui.connect.ConnectActivity2;
import com.rj.lianyou.ui.gearsSetting.GearsSettingActivity;
import com.rj.lianyou.ui.healthGuide.HealthGuideActivity;
import com.rj.lianyou.ui2.contract.ProductSelectContract;
import com.rj.lianyou.ui2.presenter.ProductSelectPresenter;
import com.rj.lianyou.ui3.activity.DuoStandActivity;
import com.rj.lianyou.utils.BeeAndVibrateManager;
import com.rj.lianyou.utils.ColorUtils;
import com.rj.lianyou.utils.DiaLogUtils;
import com.rj.lianyou.utils.EventBusUtils;
import com.rj.lianyou.utils.OtherUtils;
import com.dorrivex.baselibrary.GActHelper;
import com.dorrivex.baselibrary.utils.BaseSPManager;
import com.dorrivex.baselibrary.utils.L;
import com.dorrivex.baselibrary.utils.ToastUtil;

import butterknife.BindView;
import butterknife.OnClick;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Dialog fields are kept so that each one can be reshown or dismissed later, and so that onDestroy
 * can close all of them together.
 */
public class ProductSelectActivity extends ToolbarActivity<ProductSelectPresenter> implements ProductSelectContract.Display {
    @BindView(R.id.toolbar)
    BaseToolbar mToolbar;
    @BindView(R.id.llProfitLayout)
    LinearLayout llProfitLayout;
    @BindView(R.id.llMciLayout)
    LinearLayout llMciLayout;
    /**
     * Built on first use, then only reshown, so repeated 10005 events never stack a second copy.
     */
    TableRemindDialog remindDialog;
    TableAppraiseDialog appraiseDialog;
    /**
     * The down-error and disconnect dialogs share one type but live in separate fields, so each
     * keeps its own text and its own showing state.
     */
    DownErrorDialog downErrorDia;
    DownErrorDialog disconnectDia;
    boolean isActivity=true;//界面销毁时置为false，此后不再显示弹窗
    boolean isDisPlay = true;//当此界面处于不可见状态等其他页面需要响应摇晃的时候，此标识设置为false
    /**
     * Overwritten by every status-1 gear event, even when no dialog follows. The gear dialog reads
     * it when its left button is clicked, not when the dialog is built. A later event can
     * therefore change the gear that gets sent, and the value 0 means nothing is sent.
     */
    int currentGears;//记录当前的档位
    /**
     * Written only when the reported gear differs from the saved one.
     */
    int chairGear;//记录椅子的档位
    /**
     * Each of these four holds the dialog most recently created by its show method, or null after
     * a dismiss. onDestroy passes all of them to DiaLogUtils.dismissShowing.
     */
    Dialog cautionShowDia;//警示
    Dialog remindShowDia;//提示
    Dialog appraiseShowDia;//评价
    Dialog gearDia;//档位
    @BindView(R.id.llDuostandLayout)
    LinearLayout llDuostandLayout;
    /**
     * Rebuilt on every 10020 event because the score changes. The remind dialog below is built
     * only once.
     */
    DuostandAppraiseDialog duostandAppraiseDialog;
    TableRemindDialog duostandRemindDialog;//多段站落座提醒弹框
    @Override
    protected void initToolbar() {
        mToolbar.setBackButton(R.drawable.back);
        mToolbar.setTitleMode(0);
        mToolbar.setBackgroundColor(ColorUtils.getColor(getContext(),R.color.text));
        // Multi-line mode lets a long product title wrap instead of being cut off on one line.
        mToolbar.getTitleTextView().setSingleLine(false);
        mToolbar.setTitle(getString(R.string.product_select_title));
        mToolbar.setTitleTextColor(Color.WHITE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_product_select;
    }

    @Override
    protected void initialize() {

    }

    @Override
    protected BaseToolbar.Builder setToolbar(BaseToolbar.Builder builder) {
        return null;
    }

    /**
     * Each entry only starts an activity and leaves this screen on the stack, so the EventBus
     * registration and dialog logic stay active underneath.
     */
    @OnClick({R.id.llProfitLayout, R.id.llMciLayout,R.id.llDuostandLayout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llProfitLayout:
                GActHelper.startAct(getActivity(), ConnectActivity2.class);
                break;
            case R.id.llMciLayout:
                GActHelper.startAct(getContext(), TableLlActivity.class);
                break;
            case R.id.llDuostandLayout:
                GActHelper.startAct(getContext(), DuoStandActivity.class);
                break;
        }
    }

    @Override
    public ProductSelectPresenter createPresenter() {
        return new ProductSelectPresenter();
    }
    //蓝牙服务事件：关闭页面或显示相应弹窗
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleService(EventBusBean eventBusBean) {

        // Codes 10000, 10002, 10012, 10024 and 10022 close the screen at once. The other listed
        // codes raise a dialog only while the screen is both alive and visible, and unlisted codes
        // are ignored.
        switch (eventBusBean.getCode()) {
            case 10000:
            case 10002:
            case 10012:
            case 10024:
                finish();
                break;
            case 10004:
                if (isActivity&&isDisPlay){
                    showDownErrorDia();
                }
                break;
            case 10005:
                if (isActivity&&isDisPlay){
                    showTableRemindDia();
                }
                break;
            case 10006:
                if (isActivity&&isDisPlay){
                    // The event data must be a Double for this unboxing cast; any other type makes
                    // the cast throw.
                    double score = (double) eventBusBean.getData();
                    showTableAppraiseDia(score);
                }
                break;
            case 10020://显示多段站落座评价弹窗
                if (isActivity&&isDisPlay){
                    double score = (double)eventBusBean.getData();
                    showDuostandAppraiseDialog(score);
                }
                break;
            case 10021://多段站落座未通过蓝牙设置档位
                if (isActivity&&isDisPlay){
                    // The MAC is handed to the remind dialog, which keeps it for its decline
                    // button.
                    String mac = (String)eventBusBean.getData();
                    showDuostandRemindDia(mac);
                }
                break;
            case 10022:
                finish();
                break;
            case 10028:
                if (isActivity&&isDisPlay){
                    showDisconnectDia();
                }
                break;
        }
    }

    /**
     * 展示蓝牙出现异常
     */
    public void showDisconnectDia(){
        // The first call creates the dialog through DiaLogUtils. Later calls reuse that instance
        // and call show() only when it is not already visible, so a burst of 10028 events leaves
        // one dialog on screen.
        if (disconnectDia==null){
            disconnectDia = DiaLogUtils.showDownErrorDialog(getContext(), getString(R.string.table_conn_dialog_title)
                    , getString(R.string.disconnect_reminder));
        }else{
            if (!disconnectDia.isShowing()){
                disconnectDia.show();
            }
        }
    }

    /**
     * 展示下机误操作弹窗
     */
    public void showDownErrorDia() {
        // Same create-once, reshow-later pattern as the disconnect dialog, with the down-error
        // text.
        if (downErrorDia==null){
            downErrorDia = DiaLogUtils.showDownErrorDialog(getContext(), getString(R.string.table_conn_dialog_title)
                    , getString(R.string.down_error_dialog_text));
        }else{
            if (!downErrorDia.isShowing()){
                downErrorDia.show();
            }
        }

    }
    /**
     * 表下机消息提醒弹窗
     */
    public void showTableRemindDia(){
        // The button listener is empty, so either button only lets the dialog close as
        // TableRemindDialog handles it.
        if (remindDialog==null){
            remindDialog = DiaLogUtils.showTableRemindDialog(getContext(), getString(R.string.table_remind_text)
                    , getString(R.string.table_remind_dialog_text), new TableRemindDialog.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(TableRemindDialog dialog, boolean left) {
                        }
                    });
        }else{
            if (!remindDialog.isShowing()){
                remindDialog.show();
            }
        }

    }
    /**
     * 表下机评分弹窗
     */
    public void showTableAppraiseDia(double score){
        // An open score dialog is closed first, because the replacement carries a new score and
        // the old one would otherwise stay behind it.
        if (appraiseDialog != null && appraiseDialog.isShowing()) {
            appraiseDialog.dismiss();
        }
        appraiseDialog = DiaLogUtils.showTableAppraiseDialog(getContext(), getString(R.string.table_detail_text_2)
                , score, new TableAppraiseDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(TableAppraiseDialog dialog, boolean left) {

                    }
                });
        // Guards against a null return from the helper before checking and showing.
        if (appraiseDialog!=null){
            if (!appraiseDialog.isShowing()){
                appraiseDialog.show();
            }
        }

    }
    /**
     * 多段站落座评分弹窗
     */
    public void showDuostandAppraiseDialog(double score){
        // Same replace-on-every-event flow as showTableAppraiseDia, but using the stand-sit score
        // dialog.
        if (duostandAppraiseDialog != null && duostandAppraiseDialog.isShowing()) {
            duostandAppraiseDialog.dismiss();
        }
        duostandAppraiseDialog = DiaLogUtils.showDuostandAppraiseDialog(getContext(), getString(R.string.table_detail_text_2)
                , score, new DuostandAppraiseDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(DuostandAppraiseDialog dialog, boolean left) {

                    }
                });
        if (duostandAppraiseDialog!=null){
            if (!duostandAppraiseDialog.isShowing()){
                duostandAppraiseDialog.show();
            }
        }
    }

    /**
     * Kept in a field rather than captured from the parameter. The click listener is created only
     * on the first call, so a captured macStr would stay fixed at the first MAC.
     */
    String duostandRemindMac;

    /**
     * 多段站落座提醒弹窗
     */
    public void showDuostandRemindDia(String macStr){
        // The dialog is built once and then only reshown. Declining posts the MAC of the latest
        // call with code 10027.
        duostandRemindMac = macStr;
        if (duostandRemindDialog==null){
            duostandRemindDialog = DiaLogUtils.showTableRemindDialog(getContext(), getString(R.string.table_remind_text)
                    , getString(R.string.duostand_remind_dialog_text), new TableRemindDialog.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(TableRemindDialog dialog, boolean left) {
                            // Only the non-left button posts; the left button does nothing beyond
                            // the dialog's own handling.
                            if (!left){
                                EventBusUtils.post(10027, duostandRemindMac);
                            }
                        }
                    });
        }else{
            if (!duostandRemindDialog.isShowing()){
                duostandRemindDialog.show();
            }
        }
    }

    @Override
    public void onResume() {
        // Both flags are restored on every resume, so dialogs suppressed while the screen was
        // paused can appear again.
        isDisPlay = true;
        isActivity=true;
        super.onResume();
        // onResume runs each time the screen returns, and registering twice is avoided by this
        // check. Unregistering happens only in onDestroy, so events still arrive while the screen
        // is paused, and isDisPlay then keeps most dialogs hidden.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onPause() {
        // Cleared before super so that handlers running from now on see the screen as hidden.
        isDisPlay = false;
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Set first so that any 500 ms dialog timers still pending return early instead of
        // building dialogs on a destroyed screen.
        isActivity=false;
        // Every dialog field is passed, including ones that may never have been created.
        DiaLogUtils.dismissShowing(remindDialog, appraiseDialog, downErrorDia, disconnectDia,
                cautionShowDia, remindShowDia, appraiseShowDia, gearDia, duostandAppraiseDialog,
                duostandRemindDialog);
        super.onDestroy();
        // Unregistering here stops both onBleService handlers from receiving further events.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
    //透传和摇晃所需要的EventBus
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleService(final EventBleModel eventBleModel) {
        // Click-originated events skip the isDisPlay check for the gear dialog, so it can appear
        // while the screen is paused. The caution, remind and appraise methods still check
        // isDisPlay themselves. Non-click events need isDisPlay for every dialog.
        if (eventBleModel.isClick()){
            switch (eventBleModel.getStatus()) {
                case 1:
                    // Recorded before the comparison, so the gear dialog's left button later sends
                    // the latest reported gear.
                    currentGears = eventBleModel.getGears();
                    L.i("onBleService", "椅子保存档位 = " + ToolbarActivity.getSPUserInfo().getGear() + "\n刷新档位 = " + eventBleModel.getGears());
                    List<BindBean> list = ToolbarActivity.getSPUserInfo().getEquipment_name();
                    if (list!=null){
                        for (BindBean bindBean : list) {
                            // The stored device MAC is normalised with handlerMacStr and matched
                            // against each bound device's equipment_name.
                            if (OtherUtils.handlerMacStr(ToolbarActivity.getSPBleDevice().getMac()).equals(bindBean.getEquipment_name())) {
                                // A saved gear of "0" counts as gear 1. For example, saved "0"
                                // with a reported 1 gives serverGear 1 and no dialog, while a
                                // reported 3 differs and raises one. A saved gear that is not an
                                // integer makes parseInt throw.
                                int serverGear = Integer.parseInt("0".equals(bindBean.getGear()) ? "1" : bindBean.getGear());
                                if (serverGear != eventBleModel.getGears()) {
                                    chairGear = eventBleModel.getGears();
                                    // where 0 shows the dialog with sound and vibration, where 1
                                    // shows it silently, and any other value shows nothing.
                                    if (eventBleModel.getWhere()==0){
                                        showCusGearDia(getActivity(),true);
                                    }else if (eventBleModel.getWhere()==1){
                                        showCusGearDia(getActivity(),false);
                                    }
                                    // The loop ends at the first device whose MAC matches, whether
                                    // or not the gears differed.
                                    break;
                                }
                                break;
                            }
                        }
                    }

                    break;
                case 2:
                    // Dialog type 5 goes to the caution dialog, 6 to the remind dialog and 7 to
                    // the appraise dialog. Any other type is ignored, as is any where value other
                    // than 0 or 1.
                    if (eventBleModel.getDialog_type() == 5) {
                        if (eventBleModel.getWhere()==0){
                            showCusCautionDia(eventBleModel.getDialog_type(), eventBleModel.getShow_type(),true);
                        }else if (eventBleModel.getWhere()==1){
                            showCusCautionDia(eventBleModel.getDialog_type(), eventBleModel.getShow_type(),false);
                        }
                    } else if (eventBleModel.getDialog_type() == 6) {
                        if (eventBleModel.getWhere()==0){
                            showCusRemindDia(eventBleModel.getDialog_type(), eventBleModel.getShow_type(),true);
                        }else if (eventBleModel.getWhere()==1){
                            showCusRemindDia(eventBleModel.getDialog_type(), eventBleModel.getShow_type(),false);
                        }
                    } else if (eventBleModel.getDialog_type() == 7) {
                        if (eventBleModel.getWhere()==0){
                            showCusAppraiseDia(eventBleModel.getDialog_type(), eventBleModel.getShow_type(),true);
                        }else if (eventBleModel.getWhere()==1){
                            showCusAppraiseDia(eventBleModel.getDialog_type(), eventBleModel.getShow_type(),false);
                        }
                    }
                    break;
            }
        }else{
            switch (eventBleModel.getStatus()) {
                case 1:
                    L.i("档位弹框","isDisPlay = "+isDisPlay);
                    // Unlike the click branch, a hidden screen neither records the gear nor
                    // compares it.
                    if (isDisPlay) {
                        currentGears = eventBleModel.getGears();
                        L.i("onBleService", "椅子保存档位 = " + ToolbarActivity.getSPUserInfo().getGear() + "\n刷新档位 = " + eventBleModel.getGears());
                        List<BindBean> list = ToolbarActivity.getSPUserInfo().getEquipment_name();
                        if (list!=null){
                            for (BindBean bindBean : list) {
                                if (OtherUtils.handlerMacStr(ToolbarActivity.getSPBleDevice().getMac()).equals(bindBean.getEquipment_name())) {
                                    int serverGear = Integer.parseInt("0".equals(bindBean.getGear()) ? "1" : bindBean.getGear());
                                    // Same matching and "0"-as-1 rule as in the click branch.
                                    if (serverGear != eventBleModel.getGears()) {
                                        L.i("档位数据","档位发生变化1");
                                        chairGear = eventBleModel.getGears();
                                        if (eventBleModel.getWhere()==0){
                                            showCusGearDia(getActivity(),true);
                                        }else if (eventBleModel.getWhere()==1){
                                            showCusGearDia(getActivity(),false);
                                        }
                                        break;
                                    }
                                    break;
                                }
                            }
                        }
                    }

                    break;
                case 2:
                    L.i("nimabi","diaType = "+eventBleModel.getDialog_type()+"showType = "+eventBleModel.getShow_type());
                    L.i("警示定时器","7");
                    // The dialog type and where value are routed exactly as in the click branch,
                    // but only while the screen is visible.
                    if (isDisPlay) {
                        if (eventBleModel.getDialog_type() == 5) {
                            if (eventBleModel.getWhere()==0){
                                L.i("警示定时器","8");
                                showCusCautionDia(eventBleModel.getDialog_type(), eventBleModel.getShow_type(),true);
                            }else if (eventBleModel.getWhere()==1){
                                showCusCautionDia(eventBleModel.getDialog_type(), eventBleModel.getShow_type(),false);
                            }
                        } else if (eventBleModel.getDialog_type() == 6) {
                            if (eventBleModel.getWhere()==0){
                                L.i("警示定时器","8");
                                showCusRemindDia(eventBleModel.getDialog_type(), eventBleModel.getShow_type(),true);
                            }else if (eventBleModel.getWhere()==1){
                                showCusRemindDia(eventBleModel.getDialog_type(), eventBleModel.getShow_type(),false);
                            }
                        } else if (eventBleModel.getDialog_type() == 7) {
                            if (eventBleModel.getWhere()==0){
                                showCusAppraiseDia(eventBleModel.getDialog_type(), eventBleModel.getShow_type(),true);
                            }else if (eventBleModel.getWhere()==1){
                                showCusAppraiseDia(eventBleModel.getDialog_type(), eventBleModel.getShow_type(),false);
                            }
                        }
                    }
                    break;
            }
        }

    }
    //新弹框，档位弹框
    public void showCusGearDia(Activity activity, boolean isVoice) {
        // The currently visible dialog is closed and dropped at once, so the old gear dialog
        // disappears during the 500 ms wait.
        if (null != gearDia && gearDia.isShowing()) {
            L.i("dismiss","key = value");
            gearDia.dismiss();
            gearDia = null;
        }
        // The new dialog is built and shown 500 ms after this call, on the main thread. Each call
        // starts its own timer, and each timer closes the dialog an earlier one showed.
        Observable.timer(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxCallback<Long>() {
                    @Override
                    public void onSuccess(Long aLong) {
                        // Returns without sound or dialog if the screen was destroyed during the
                        // wait.
                        if (!isActivity) {
                            return;
                        }
                        // Closes a dialog that another timer showed after this call started, so
                        // the newest gear dialog ends up on top alone.
                        if (gearDia != null && gearDia.isShowing()) {
                            gearDia.dismiss();
                        }
                        // Sound and vibration play only for where 0 events, and each follows its
                        // own saved preference. The vibration lasts 500 ms.
                        if (isVoice){
                            if (BaseSPManager.getVoice()) {
                                BeeAndVibrateManager.playVoice(getContext());
                            }
                            if (BaseSPManager.getVibrate()) {
                                BeeAndVibrateManager.vibrate(getContext(), 500);
                            }
                        }
                        CustomDialog.Builder iBuilder = new CustomDialog.Builder(getActivity());
                        gearDia=iBuilder
                                .setCustomGearListener(new CustomDialog.OnCustomGearListener() {
                                    @Override
                                    public void onLeftClick(Dialog dialog) {
                                        // Zero means no gear was recorded, so nothing is sent and
                                        // no toast appears. Otherwise the normalised MAC and the
                                        // gear as a string go to the presenter. The toast is shown
                                        // right away, without waiting for any result.
                                        if (currentGears !=0){
                                            getPresenter().changeGear(OtherUtils.handlerMacStr(ToolbarActivity.getSPBleDevice().getMac()),String.valueOf(currentGears));
                                            ToastUtil.sw(getString(R.string.gears_error3),Toast.LENGTH_SHORT);
                                        }
                                        dialog.dismiss();
                                    }
                                    @Override
                                    public void onRightClick(Dialog dialog) {
                                        // Opens the gear settings screen instead of accepting the
                                        // reported gear.
                                        GActHelper.startAct(getContext(), GearsSettingActivity.class);
                                        dialog.dismiss();
                                    }
                                })
                                .create();
                        if (!gearDia.isShowing()){
                            L.i("isShowing","key = value");
                            gearDia.show();
                        }
                    }
                });
    }
    //新弹框，警示
    public void showCusCautionDia(int diaType, int typeMsg,boolean isVoice) {
        // isDisPlay is checked only when the call is made. The delayed callback checks isActivity
        // alone, so a dialog can still appear if the screen is paused within the 500 ms.
        if (isDisPlay) {
            if (null != cautionShowDia && cautionShowDia.isShowing()) {
                L.i("dismiss","key = value");
                cautionShowDia.dismiss();
                cautionShowDia = null;
            }
            // The dialog is built and shown 500 ms later on the main thread. Each call starts its
            // own timer and overwrites cautionShowDia when that timer fires.
            Observable.timer(500, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RxCallback<Long>() {
                        @Override
                        public void onSuccess(Long aLong) {
                            if (!isActivity) {
                                return;
                            }
                            // Caution type 5 with message 0 produces neither sound nor dialog,
                            // because the check runs before the voice step.
                            if (diaType==5&&typeMsg==0){
                                return;
                            }
                            if (isVoice){
                                if (BaseSPManager.getVoice()) {
                                    BeeAndVibrateManager.playVoice(getContext());
                                }
                                if (BaseSPManager.getVibrate()) {
                                    BeeAndVibrateManager.vibrate(getContext(), 500);
                                }
                            }
                            CustomTipDialog.Builder builder = new CustomTipDialog.Builder(getActivity());
                            cautionShowDia=builder
                                    .setDiaType(diaType)
                                    .setTypeMsg(typeMsg)
                                    .setCustomTipListener(new CustomTipDialog.OnCustomTipListener() {
                                        @Override
                                        public void onLeftClick(Dialog dialog) {
                                            dialog.dismiss();
                                        }

                                        @Override
                                        public void onRightClick(Dialog dialog, int diaType, int typeMsg) {
                                            // The right button maps the message to a guide page.
                                            // For type 5, message 8 becomes "5", 9 becomes "4", 10
                                            // becomes "6", and any other message becomes "0"; for
                                            // example message 9 opens the guide with "4". Type 7
                                            // always opens it with "6". Any other type only closes
                                            // the dialog.
                                            switch (diaType) {
                                                case 5:
                                                    int diseaseType = 0;
                                                    if (typeMsg == 8) {//腰椎间盘
                                                        diseaseType = 5;
                                                    } else if (typeMsg == 9) {//腰椎肌筋
                                                        diseaseType = 4;
                                                    } else if (typeMsg == 10) {//颈椎
                                                        diseaseType = 6;
                                                    }
                                                    GActHelper.startAct(getContext(), HealthGuideActivity.class, String.valueOf(diseaseType));
                                                    break;
                                                case 7:
                                                    GActHelper.startAct(getContext(), HealthGuideActivity.class, 6 + "");
                                                    break;
                                            }
                                            dialog.dismiss();
                                        }
                                    })
                                    .create();
                            if (!cautionShowDia.isShowing()) {
                                L.i("isShowing","key = value");
                                cautionShowDia.show();
                            }
                        }
                    });
        }
    }
    //新弹框，提示
    public void showCusRemindDia(int diaType, int typeMsg,boolean isVoice) {
        // Same flow as showCusCautionDia, with the dialog kept in remindShowDia. This screen calls
        // it only with type 6.
        if (isDisPlay) {
            if (null != remindShowDia && remindShowDia.isShowing()) {
                L.i("dismiss","key = value");
                remindShowDia.dismiss();
                remindShowDia = null;
            }
            // Delayed 500 ms on the main thread, like the other dialogs.
            Observable.timer(500, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RxCallback<Long>() {
                        @Override
                        public void onSuccess(Long aLong) {
                            if (!isActivity) {
                                return;
                            }
                            if (diaType==5&&typeMsg==0){
                                return;
                            }
                            if (isVoice){
                                if (BaseSPManager.getVoice()) {
                                    BeeAndVibrateManager.playVoice(getContext());
                                }
                                if (BaseSPManager.getVibrate()) {
                                    BeeAndVibrateManager.vibrate(getContext(), 500);
                                }
                            }
                            CustomTipDialog.Builder builder = new CustomTipDialog.Builder(getActivity());
                            remindShowDia=builder
                                    .setDiaType(diaType)
                                    .setTypeMsg(typeMsg)
                                    .setCustomTipListener(new CustomTipDialog.OnCustomTipListener() {
                                        @Override
                                        public void onLeftClick(Dialog dialog) {
                                            dialog.dismiss();
                                        }

                                        @Override
                                        public void onRightClick(Dialog dialog, int diaType, int typeMsg) {
                                            // Same right-button mapping to the health guide as the
                                            // caution dialog. Type 6, which is the type this
                                            // method receives from this screen, falls through to a
                                            // plain dismiss.
                                            switch (diaType) {
                                                case 5:
                                                    int diseaseType = 0;
                                                    if (typeMsg == 8) {//腰椎间盘
                                                        diseaseType = 5;
                                                    } else if (typeMsg == 9) {//腰椎肌筋
                                                        diseaseType = 4;
                                                    } else if (typeMsg == 10) {//颈椎
                                                        diseaseType = 6;
                                                    }
                                                    GActHelper.startAct(getContext(), HealthGuideActivity.class, String.valueOf(diseaseType));
                                                    break;
                                                case 7:
                                                    GActHelper.startAct(getContext(), HealthGuideActivity.class, 6 + "");
                                                    break;
                                            }
                                            dialog.dismiss();
                                        }
                                    })
                                    .create();
                            if (!remindShowDia.isShowing()) {
                                L.i("isShowing","key = value");
                                remindShowDia.show();
                            }
                        }
                    });
        }
    }
    //新弹框，评价
    public void showCusAppraiseDia(int diaType, int typeMsg,boolean isVoice) {
        // Same flow as showCusCautionDia, with the dialog kept in appraiseShowDia. This screen
        // calls it only with type 7.
        if (isDisPlay) {
            if (null != appraiseShowDia && appraiseShowDia.isShowing()) {
                L.i("dismiss","key = value");
                appraiseShowDia.dismiss();
                appraiseShowDia = null;
            }
            // Delayed 500 ms on the main thread, like the other dialogs.
            Observable.timer(500, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RxCallback<Long>() {
                        @Override
                        public void onSuccess(Long aLong) {
                            if (!isActivity) {
                                return;
                            }
                            if (diaType==5&&typeMsg==0){
                                return;
                            }
                            if (isVoice){
                                if (BaseSPManager.getVoice()) {
                                    BeeAndVibrateManager.playVoice(getContext());
                                }
                                if (BaseSPManager.getVibrate()) {
                                    BeeAndVibrateManager.vibrate(getContext(), 500);
                                }
                            }
                            CustomTipDialog.Builder builder = new CustomTipDialog.Builder(getActivity());
                            appraiseShowDia=builder
                                    .setDiaType(diaType)
                                    .setTypeMsg(typeMsg)
                                    .setCustomTipListener(new CustomTipDialog.OnCustomTipListener() {
                                        @Override
                                        public void onLeftClick(Dialog dialog) {
                                            dialog.dismiss();
                                        }

                                        @Override
                                        public void onRightClick(Dialog dialog, int diaType, int typeMsg) {
                                            // For type 7, the right button opens the health guide
                                            // with "6" before closing the dialog.
                                            switch (diaType) {
                                                case 5:
                                                    int diseaseType = 0;
                                                    if (typeMsg == 8) {//腰椎间盘
                                                        diseaseType = 5;
                                                    } else if (typeMsg == 9) {//腰椎肌筋
                                                        diseaseType = 4;
                                                    } else if (typeMsg == 10) {//颈椎
                                                        diseaseType = 6;
                                                    }
                                                    GActHelper.startAct(getContext(), HealthGuideActivity.class, String.valueOf(diseaseType));
                                                    break;
                                                case 7:
                                                    GActHelper.startAct(getContext(), HealthGuideActivity.class, 6 + "");
                                                    break;
                                            }
                                            dialog.dismiss();
                                        }
                                    })
                                    .create();
                            if (!appraiseShowDia.isShowing()) {
                                L.i("isShowing","key = value");
                                appraiseShowDia.show();
                            }
                        }
                    });
        }
    }

    /**
     * 更改档位成功后重新下载用户信息以更新本地档位数据
     */
    @Override
    public void changeGear() {
        // The user info is fetched again and written to local storage on success. The next gear
        // event then compares the chair's gear against the updated saved gear, which stops the
        // dialog from returning for a gear the user already accepted.
        RetrofitClient.getHttpServices().getUserInfo()
                .compose(new NetworkTransformer<UserInfoBean>(this, false))
                .subscribe(new RxCallback<UserInfoBean>() {
                    @Override
                    public void onSuccess(UserInfoBean userInfoBean) {
                        ToolbarActivity.putSPUserInfo(userInfoBean);
                    }
                });
    }

    private void rightClick() {}

}

/*
 * Drives the detail screen for one desk whose name arrives in the launching intent's "message"
 * extra. initialize wires the touch and long-click handlers and asks the presenter for the desk's
 * details, and the presenter answers through the Display callbacks such as tableDetail,
 * getTableHeight, setTable and changeGearName. Once details arrive, a one-second poll keeps the
 * height bar, status text, presence background and preset values current, and it opens an unbound
 * prompt when the desk reports it is not bound. EventBus messages, both coded EventBusBean posts
 * and EventBleModel chair reports, open alert and gear dialogs, gated by the isActivity and
 * isDisPlay flags that onResume, onPause and onDestroy maintain. Dialogs are held in fields so
 * they can be reused or replaced, and onDestroy dismisses all of them.
 */
package com.rj.lianyou.ui2.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirkowu.basetoolbar.BaseToolbar;
import com.orhanobut.dialogplus.DialogPlus;
import com.rj.lianyou.R;
import com.rj.lianyou.base.ToolbarActivity;
import com.rj.lianyou.bean.BindBean;
import com.rj.lianyou.bean.UserInfoBean;
import com.rj.lianyou.bean2.EventBusBean;
import com.rj.lianyou.bean2.HomeDeviceBean;
import com.rj.lianyou.custom.ConnOneDialog;
import com.rj.lianyou.custom.CustomDialog;
import com.rj.lianyou.custom.CustomTipDialog;
import com.rj.lianyou.custom.DownErrorDialog;
import com.rj.lianyou.custom.DuostandAppraiseDialog;
import com.rj.lianyou.custom.RemindDialog;
import com.rj.lianyou.custom.TableAppraiseDialog;
import com.rj.lianyou.custom.TableRemindDialog;
import com.rj.lianyou.custom.TipOneDialog;
import com.rj.lianyou.custom.eventbus.eventmodel.EventBleModel;
import com.rj.lianyou.custom.seekbar.OnRangeChangedListener;
import com.rj.lianyou.custom.seekbar.RangeSeekBar;
import com.rj.lianyou.custom.seekbar.VerticalRangeSeekBar;
import com.rj.lianyou.network.NetworkTransformer;
import com.rj.lianyou.network.RetrofitClient;
import com.rj.lianyou.network.RxCallback;
import com.rj.lianyou.ui.gearsSetting.GearsSettingActivity;
import com.rj.lianyou.ui.healthGuide.HealthGuideActivity;
import com.rj.lianyou.ui2.contract.TableDetailContract;
import com.rj.lianyou.ui2.presenter.TableDetailPresenter;
import com.rj.lianyou.utils.BeeAndVibrateManager;
import com.rj.lianyou.utils.DiaLogUtils;
import com.rj.lianyou.utils.EventBusUtils;
import com.rj.lianyou.utils.OtherUtils;
import com.dorrivex.baselibrary.GActHelper;
import com.dorrivex.baselibrary.utils.AppUtil;
import com.dorrivex.baselibrary.utils.BaseSPManager;
import com.dorrivex.baselibrary.utils.L;
import com.dorrivex.baselibrary.utils.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.concurrent.TimeUnit;

import butterknife.BindView;
import butterknife.OnClick;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A ToolbarActivity bound to TableDetailPresenter: commands go out through getPresenter(), and
 * results come back through the TableDetailContract.Display methods implemented below.
 */
public class TableDetailActivity extends ToolbarActivity<TableDetailPresenter> implements TableDetailContract.Display {

    /**
     * Shows the polled height divided by 5; initViews and getTableHeight set it from code.
     */
    @BindView(R.id.mSeekBar)
    VerticalRangeSeekBar mSeekBar;
    @BindView(R.id.tvState)
    TextView tvState;
    @BindView(R.id.tvIsUser)
    TextView tvIsUser;
    @BindView(R.id.tvMemoryOne)
    TextView tvMemoryOne;
    @BindView(R.id.tvMemoryTwo)
    TextView tvMemoryTwo;
    @BindView(R.id.tvMemoryThree)
    TextView tvMemoryThree;
    @BindView(R.id.tvClose)
    TextView tvClose;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.llTableStatistics)
    LinearLayout llTableStatistics;
    @BindView(R.id.tvStatistics)
    TextView tvStatistics;
    @BindView(R.id.llTableBook)
    LinearLayout llTableBook;
    @BindView(R.id.llTableGearSetting)
    LinearLayout llTableGearSetting;
    /**
     * Used as a switch whose selected state mirrors the desk's sitting-reminder flag; onClick
     * reads it to decide whether a tap turns the reminder off or opens the time picker.
     */
    @BindView(R.id.sbRemind)
    View sbRemind;
    /**
     * Selected state mirrors the desk's rating flag and is flipped only in setTable.
     */
    @BindView(R.id.sbAppraise)
    View sbAppraise;
    @BindView(R.id.upIcon)
    View upIcon;
    @BindView(R.id.downIcon)
    View downIcon;
    @BindView(R.id.tvGears)
    TextView tvGears;
    /**
     * Background swaps between two drawables according to the polled is_user value.
     */
    @BindView(R.id.vBack)
    View vBack;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.mView)
    View mView;

    /**
     * Each dialog is kept so a repeat event can reuse or replace it instead of adding another, and
     * so onDestroy can dismiss it.
     */
    TableRemindDialog remindDialog;
    TableAppraiseDialog appraiseDialog;
    TableRemindDialog duostandRemindDialog;
    DuostandAppraiseDialog duostandAppraiseDialog;
    DownErrorDialog disconnectDia;
    DownErrorDialog downErrorDia;
    ConnOneDialog unBindDia;
    Dialog gearDia;
    Dialog remindShowDia;
    Dialog appraiseShowDia;
    Dialog cautionShowDia;
    /**
     * Pending 200 ms hold timers of the up and down buttons; disposing one on release before it
     * fires means no move command went out.
     */
    Disposable upDis;
    Disposable downDis;
    /**
     * Subscription of the one-second height poll; non-null means the poll is already running,
     * which tableDetail checks before starting one.
     */
    Disposable dis;

    /**
     * Bar value from the last initViews call (height / 5); getTableHeight compares against it, but
     * only initViews assigns it.
     */
    int currProgress;
    /**
     * Desk name from the intent, used by the arrow and rename handlers and by the poll, while the
     * preset taps in onClick use homeDeviceBean's name instead.
     */
    String equipment_name;
    /**
     * Gear from the last EventBleModel status-1 report; the gear dialog's left button sends it
     * back when it is nonzero.
     */
    int currentGears;
    /**
     * Shared by both arrow buttons: it becomes true once a hold has lasted 200 ms and a move
     * command went out, so the release knows to send the stop "0".
     */
    boolean isAction = false;
    /**
     * Latest details from tableDetail; getTableHeight overwrites its three preset values on each
     * poll, and the rename paths keep its names in step with the labels.
     */
    HomeDeviceBean homeDeviceBean;
    long upStartTime;
    long downStartTime;
    /**
     * Raw height from the last poll, before the divide-by-5 used for the bar.
     */
    int currHeight;
    int chairGear;//当前座椅所在档位
    /**
     * Cleared in onDestroy and set again in onResume; coded alert events and every delayed dialog
     * builder require it.
     */
    boolean isActivity = true;
    /**
     * Set true in onResume and false in onPause; most dialog paths check it, so nothing opens
     * while another screen covers this one.
     */
    boolean isDisPlay = true;//当前Activity是否正在显示

    /**
     * No toolbar builder is supplied; going back is handled by ivBack in onClick.
     */
    @Override
    protected BaseToolbar.Builder setToolbar(BaseToolbar.Builder builder) {
        return null;
    }

    /**
     * Reads the desk name, wires the seek bar, the two press-and-hold arrows and the three rename
     * long-presses, and only then requests the details, so the first answer in tableDetail finds
     * every handler in place.
     */
    @Override
    protected void initialize() {
        // May be null or empty when the extra is absent; the arrow handlers then skip every
        // command but still swap the button images, and the details request is still made with
        // this value.
        equipment_name = getIntent().getStringExtra("message");

        // Height reaches the desk only through the arrows and the memory presets; this listener
        // only records the value, and the bar is moved from code.
        mSeekBar.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                L.i("onRangeChanged", "leftValue = " + leftValue);
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }
        });

        // Press-and-hold control: a hold of at least 200 ms sends "1", and releasing after that
        // sends "0"; a shorter tap only vibrates and sends nothing. Returning true keeps the rest
        // of the touch stream, so the up or cancel event arrives here.
        upIcon.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN://点击
                        if (!TextUtils.isEmpty(equipment_name)) {
                            //震动
                            OtherUtils.vibrator(getContext());

                            upStartTime = System.currentTimeMillis();
                            isAction = false;
                            // Example: a press at t=0 fires the timer at 200 ms and sends "1"; a
                            // release at 900 ms disposes the finished timer and, since isAction is
                            // true, sends "0". A release at 150 ms disposes the timer before it
                            // fires, so isAction stays false and neither command goes out.
                            Observable.timer(200L, TimeUnit.MILLISECONDS)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new RxCallback<Long>() {
                                        @Override
                                        public void onSubscribe(Disposable d) {
                                            // Stored before the timer can fire, so a release can
                                            // cancel it.
                                            upDis = d;
                                        }

                                        @Override
                                        public void onSuccess(Long aLong) {
                                            isAction = true;
                                            getPresenter().setTableHeightUpDown(equipment_name, "1");
                                        }
                                    });
                            Log.v("app1", "4ACTION_DOWN>>>>>>>>");
                        }
                        // The pressed image is set even without a desk name, so the button still
                        // gives visual feedback.
                        upIcon.setBackgroundResource(R.drawable.gear_up_pressed);
                        break;
                    case MotionEvent.ACTION_UP:
                    // ACTION_CANCEL is handled like a release, so a gesture taken over by a parent
                    // view still ends any movement.
                    case MotionEvent.ACTION_CANCEL://松开
                        Log.v("app1", "ACTION_CANCEL>>>>>>>>");
                        if (!TextUtils.isEmpty(equipment_name)) {
                            if (upDis != null) {
                                upDis.dispose();
                                upDis = null;
                            }
                            if (isAction) {
                                getPresenter().setTableHeightUpDown(equipment_name, "0");
                            }
                        }
                        upIcon.setBackgroundResource(R.drawable.gear_up_un_pressed);
                        break;
                }
                return true;
            }
        });
        // Mirror of the up button, sending "2" and using its own timer downDis; the isAction flag
        // is the same field as the up button's.
        downIcon.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN://点击
                        if (!TextUtils.isEmpty(equipment_name)) {
                            //震动
                            OtherUtils.vibrator(getContext());

                            downStartTime = System.currentTimeMillis();
                            isAction = false;
                            Observable.timer(200L, TimeUnit.MILLISECONDS)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new RxCallback<Long>() {
                                        @Override
                                        public void onSubscribe(Disposable d) {
                                            downDis = d;
                                        }

                                        @Override
                                        public void onSuccess(Long aLong) {
                                            isAction = true;
                                            getPresenter().setTableHeightUpDown(equipment_name, "2");
                                        }
                                    });
                        }
                        downIcon.setBackgroundResource(R.drawable.gear_down_pressed);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL://松开
                        if (!TextUtils.isEmpty(equipment_name)) {
                            if (downDis != null) {
                                downDis.dispose();
                                downDis = null;
                            }
                            if (isAction) {
                                getPresenter().setTableHeightUpDown(equipment_name, "0");
                            }
                        }
                        downIcon.setBackgroundResource(R.drawable.gear_down_un_pressed);
                        break;
                }
                return true;
            }

        });

        // A long press opens a rename dialog prefilled with the current label. Returning true
        // consumes the long press, so the tap case in onClick does not also send the desk to this
        // preset.
        tvMemoryOne.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                DiaLogUtils.showEditDia(getActivity(), getString(R.string.change_gear_name), tvMemoryOne.getText().toString(),
                        getString(R.string.cancel), getString(R.string.ok1), new DiaLogUtils.OnMyEditDiaListener() {
                            @Override
                            public void onLeftClick(DialogPlus dialog, View view) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onRightClick(DialogPlus dialog, View view, String name) {
                                // Names longer than 10 characters are refused with a toast and the
                                // dialog stays open: an 11-character name is rejected, while a
                                // 10-character one is sent.
                                if (name.length() > 10) {
                                    ToastUtil.s(getString(R.string.change_gear_text));
                                    return;
                                }
                                // The name goes in the first of three slots with the other two
                                // empty; the label changes only when the presenter calls back
                                // changeGearName.
                                getPresenter().changeGearName(equipment_name, name, "", "");
                                dialog.dismiss();
                            }
                        });
                return true;
            }
        });

        tvMemoryTwo.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                DiaLogUtils.showEditDia(getActivity(), getString(R.string.change_gear_name), tvMemoryTwo.getText().toString(),
                        getString(R.string.cancel), getString(R.string.ok1), new DiaLogUtils.OnMyEditDiaListener() {
                            @Override
                            public void onLeftClick(DialogPlus dialog, View view) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onRightClick(DialogPlus dialog, View view, String name) {
                                if (name.length() > 10) {
                                    ToastUtil.s(getString(R.string.change_gear_text));
                                    return;
                                }
                                // Same flow as the first preset, with the name in the second slot.
                                getPresenter().changeGearName(equipment_name, "", name, "");
                                dialog.dismiss();
                            }
                        });
                return true;
            }
        });
        tvMemoryThree.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                DiaLogUtils.showEditDia(getActivity(), getString(R.string.change_gear_name), tvMemoryThree.getText().toString(),
                        getString(R.string.cancel), getString(R.string.ok1), new DiaLogUtils.OnMyEditDiaListener() {
                            @Override
                            public void onLeftClick(DialogPlus dialog, View view) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onRightClick(DialogPlus dialog, View view, String name) {
                                if (name.length() > 10) {
                                    ToastUtil.s(getString(R.string.change_gear_text));
                                    return;
                                }
                                // Same flow, with the name in the third slot.
                                getPresenter().changeGearName(equipment_name, "", "", name);
                                dialog.dismiss();
                            }
                        });
                return true;
            }
        });

        // The first details request; its answer in tableDetail fills the views and starts the
        // height poll.
        getPresenter().tableDetail(equipment_name);

    }

    /**
     * Handles taps on back, the three presets, unbind, the three navigation rows and the two
     * switches. Most cases need homeDeviceBean, so before the first tableDetail answer only back,
     * statistics and health guide do anything.
     */
    @OnClick({R.id.ivBack, R.id.tvMemoryOne, R.id.tvMemoryTwo, R.id.tvMemoryThree, R.id.tvClose, R.id.llTableStatistics,
            R.id.llTableBook, R.id.llTableGearSetting, R.id.sbRemind, R.id.sbAppraise})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack://返回
                finish();
                break;
            case R.id.tvMemoryOne://记忆1
                L.i("长按和单击", "单击事件");
                if (homeDeviceBean != null) {
                    //震动
                    OtherUtils.vibrator(getContext());
                    // Sends the stored preset value, which getTableHeight refreshes on every poll,
                    // so the value is the one from the latest answer.
                    getPresenter().setTableHeightAdjust(homeDeviceBean.getEquipment_name(), homeDeviceBean.getGear_one());
                }
                break;
            case R.id.tvMemoryTwo://记忆2
                if (homeDeviceBean != null) {
                    //震动
                    OtherUtils.vibrator(getContext());
                    getPresenter().setTableHeightAdjust(homeDeviceBean.getEquipment_name(), homeDeviceBean.getGear_two());
                }
                break;
            case R.id.tvMemoryThree://记忆3
                if (homeDeviceBean != null) {
                    //震动
                    OtherUtils.vibrator(getContext());
                    getPresenter().setTableHeightAdjust(homeDeviceBean.getEquipment_name(), homeDeviceBean.getGear_three());
                }
                break;
            // Unbinding is sent only after the tip dialog is confirmed; success arrives in
            // tableUnbind, which clears the saved last table and closes the screen.
            case R.id.tvClose://取消绑定
                if (homeDeviceBean != null) {
                    DiaLogUtils.showTipDialog(getActivity(), getString(R.string.table_conn_dialog_title),
                            getString(R.string.table_detail_un_connect_text), new TipOneDialog.OnButtonClickListener() {
                                @Override
                                public void onButtonClick(TipOneDialog dialog, boolean cancel) {
                                    if (!cancel) {
                                        getPresenter().tableUnbind(homeDeviceBean.getEquipment_name());
                                    }
                                }
                            });
                }
                break;
            case R.id.llTableStatistics://统计
                GActHelper.startAct(getContext(), MCIChartActivity.class);
                break;
            case R.id.llTableBook://健康指南
                GActHelper.startAct(getContext(), HealthGuideActivity.class, "8");
                break;
            case R.id.llTableGearSetting://档位设置
                // Passes the desk name and the three current preset names, which changeGearName
                // and the 10009–10011 events keep current.
                if (homeDeviceBean != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("deviceName", homeDeviceBean.getEquipment_name());
                    bundle.putString("nameOne", homeDeviceBean.getGear_one_name());
                    bundle.putString("nameTwo", homeDeviceBean.getGear_two_name());
                    bundle.putString("nameThree", homeDeviceBean.getGear_three_name());
                    GActHelper.startAct(getContext(), TableGearSettingActivity.class, bundle);
                }
                break;
            case R.id.sbRemind://提醒
                if (homeDeviceBean != null) {
                    // The switch is not flipped here, because setTable flips it when the presenter
                    // confirms. When it is selected, value "0" turns the reminder off; when it is
                    // not, a time picker prefilled with is_sit opens and the chosen time is sent.
                    if (sbRemind.isSelected()) {
                        //取消提醒
                        getPresenter().setTable(homeDeviceBean.getEquipment_name(), 1, "0", "");
                    } else {
                        DiaLogUtils.showRemindDialog(getActivity(), getString(R.string.dialog_remind_title), "" + homeDeviceBean.getIs_sit(),
                                new RemindDialog.OnButtonClickListener() {
                                    @Override
                                    public void onButtonClick(RemindDialog dialog, boolean cancel, int time) {
                                        if (!cancel) {
                                            getPresenter().setTable(homeDeviceBean.getEquipment_name(), 1, time + "", "");
                                        }
                                    }
                                });
                    }
                }
                break;
            case R.id.sbAppraise://评估
                if (homeDeviceBean != null) {
                    // Type 2 toggles the rating: "0" when it is currently on and "1" when it is
                    // off, again leaving the visual flip to setTable.
                    if (sbAppraise.isSelected()) {
                        //取消评估
                        getPresenter().setTable(homeDeviceBean.getEquipment_name(), 2, "", "0");
                    } else {
                        //打开评估
                        getPresenter().setTable(homeDeviceBean.getEquipment_name(), 2, "", "1");
                    }
                }
                break;
        }
    }

    @Override
    public TableDetailPresenter createPresenter() {
        return new TableDetailPresenter();
    }

    /**
     * Called with the details at start and again on event 10001. Each call posts code 10000 and
     * stores the bean, and it starts the one-second poll only when none is running, so repeated
     * calls do not start a second poll. A null bean leaves the views as they were and starts no
     * poll.
     */
    @Override
    public void tableDetail(HomeDeviceBean bean) {
        //刷新列表
        EventBusUtils.post(10000, null);
        L.i("tableDetail", "tableDetail");
        this.homeDeviceBean = bean;
        if (homeDeviceBean != null && dis == null) {
            //每秒获取当前高度
            Observable.interval(1L, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RxCallback<Long>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            super.onSubscribe(d);
                            dis = d;
                        }

                        @Override
                        public void onSuccess(Long aLong) {
                            // Polls with the intent's name rather than homeDeviceBean's; each
                            // answer is handled in getTableHeight.
                            getPresenter().getTableHeight(equipment_name);
                        }
                    });
        }

        if (bean != null) {
            initViews(bean);
        }
    }

    @Override
    public void tableUnbind(String equipmentName) {
        BaseSPManager.setLastTable("");
        ToastUtil.s(getString(R.string.table_detail_un_connect));

        EventBusUtils.post(10000, null);
        finish();
    }

    /**
     * Flips the matching switch instead of reading value, so each confirmed request has to produce
     * exactly one call. Type 1 is the reminder switch, type 2 the rating switch, and any other
     * type is ignored.
     */
    @Override
    public void setTable(int type, String value) {
        if (type == 1) {
            boolean selected = sbRemind.isSelected();
            sbRemind.setSelected(!selected);
        } else if (type == 2) {
            boolean selected = sbAppraise.isSelected();
            sbAppraise.setSelected(!selected);
        }
    }

    /**
     * Handles each poll answer. It copies the three preset values into homeDeviceBean, stores
     * height, binding and presence through BaseSPManager, and then updates the bar, the status
     * line, the unbound prompt and the background.
     */
    @Override
    public void getTableHeight(HomeDeviceBean bean) {
        //获取当前高度
        if (getActivity() != null) {
            // Preset values are refreshed on every poll so preset taps send current values; preset
            // names are not copied here.
            homeDeviceBean.setGear_one(bean.getGear_one());
            homeDeviceBean.setGear_two(bean.getGear_two());
            homeDeviceBean.setGear_three(bean.getGear_three());
            currHeight = bean.getHeight();
            BaseSPManager.setCurrentHeight(bean.getHeight());
            BaseSPManager.setCurrentIsBinding(bean.getIs_binding());
            BaseSPManager.setCurrentIsUser(bean.getIs_user());

            // The bar value uses integer division: 104 gives 20 and 110 gives 22. Because
            // currProgress changes only in initViews, a bar started at 20 is left alone for 104
            // but is set on every poll once the height gives 22.
            int progress = bean.getHeight() / 5;
            if (currProgress != progress) {
                mSeekBar.setValue(progress);
            }

            //设置当前桌子状态
            int lan = getLanguage();
            // Online and bound both equal to 1 picks index_state_text, and any other combination
            // picks index_state_text_1. The label is the alias, or the desk name when the alias is
            // empty.
            if (bean.getIs_online() == 1 && bean.getIs_binding() == 1) {
                // When getLanguage returns 1 the status follows on the same line; for any other
                // value it starts on a new line.
                if (lan == 1) {
                    tvName.setText(((TextUtils.isEmpty(homeDeviceBean.getAlias())) ? homeDeviceBean.getEquipment_name() : homeDeviceBean.getAlias())
                            + getString(R.string.index_state_text));
                } else {
                    tvName.setText(((TextUtils.isEmpty(homeDeviceBean.getAlias())) ? homeDeviceBean.getEquipment_name() : homeDeviceBean.getAlias())
                            + "\n" + getString(R.string.index_state_text));
                }
            } else {
                if (lan == 1) {
                    tvName.setText(((TextUtils.isEmpty(homeDeviceBean.getAlias())) ? homeDeviceBean.getEquipment_name() : homeDeviceBean.getAlias())
                            + getString(R.string.index_state_text_1));
                } else {
                    tvName.setText(((TextUtils.isEmpty(homeDeviceBean.getAlias())) ? homeDeviceBean.getEquipment_name() : homeDeviceBean.getAlias())
                            + "\n" + getString(R.string.index_state_text_1));
                }
            }

            // Only while the screen is showing. The prompt is built once, and later polls reshow
            // it if it is hidden, so a desk that stays unbound brings it back on the next poll
            // after it is closed.
            if (bean.getIs_binding() == 0 && isDisPlay) {
                //显示弹窗
                if (unBindDia == null) {
                    unBindDia = DiaLogUtils.showTableConnOneDialog(getActivity(),
                            getString(R.string.table_conn_dialog_title),
                            getString(R.string.connect_faile),
                            new ConnOneDialog.OnButtonClickListener() {
                                @Override
                                public void onButtonClick(ConnOneDialog dialog, boolean cancel) {
                                    if (!cancel) {
                                        // Code 10016 is handled in onBleService by finish(), so
                                        // confirming closes this screen.
                                        EventBusUtils.post(10016, null);
                                    }
                                }
                            });
                } else {
                    if (!unBindDia.isShowing()) {
                        unBindDia.show();
                    }
                }
            }

            if (bean.getIs_user() == 1) {
                //有人
                vBack.setBackgroundResource(R.drawable.table_detail_back_has);
            } else {
                vBack.setBackgroundResource(R.drawable.table_detail_back_no);
            }
        }
    }

    /**
     * Presenter callback after a rename: num 1 to 3 picks the label and the homeDeviceBean name to
     * update, and any other number only hides the keyboard.
     */
    @Override
    public void changeGearName(int num, String name) {
        AppUtil.hideSoftKeyboard(tvMemoryOne);
        switch (num) {
            case 1://1号档位
                tvMemoryOne.setText(name);
                if (homeDeviceBean != null) {
                    homeDeviceBean.setGear_one_name(name);
                }
                break;
            case 2://2号档位
                tvMemoryTwo.setText(name);
                if (homeDeviceBean != null) {
                    homeDeviceBean.setGear_two_name(name);
                }
                break;
            case 3://3号档位
                tvMemoryThree.setText(name);
                if (homeDeviceBean != null) {
                    homeDeviceBean.setGear_three_name(name);
                }
                break;
        }
    }

    /**
     * Presenter callback after the gear dialog sends a gear. It reloads user info and stores it
     * with putSPUserInfo, which is where onBleService's gear comparison reads the saved gears of
     * the bound desks.
     */
    @Override
    public void changeGear() {
        RetrofitClient.getHttpServices().getUserInfo()
                .compose(new NetworkTransformer<UserInfoBean>(this, false))
                .subscribe(new RxCallback<UserInfoBean>() {
                    @Override
                    public void onSuccess(UserInfoBean bean) {
                        putSPUserInfo(bean);
                    }
                });
    }

    /**
     * 替换UI
     */
    private void initViews(HomeDeviceBean bean) {
        tvMemoryOne.setText(bean.getGear_one_name());
        tvMemoryTwo.setText(bean.getGear_two_name());
        tvMemoryThree.setText(bean.getGear_three_name());

        tvName.setText(TextUtils.isEmpty(bean.getAlias()) ? bean.getEquipment_name() : bean.getAlias());
        sbRemind.setSelected(bean.getIs_sit() == 0 ? false : true);
        sbAppraise.setSelected(bean.getIs_rating() == 0 ? false : true);
        currProgress = bean.getHeight() / 5;
        mSeekBar.setValue(currProgress);
    }

    /**
     * 接受消息通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleService(EventBusBean bean) {
        String msg;
        switch (bean.getCode()) {
            case 10001://更新记忆档位
                if (!TextUtils.isEmpty(equipment_name)) {
                    // Reloads the details; tableDetail refills the views but finds the poll
                    // already running.
                    getPresenter().tableDetail(equipment_name);
                }
                break;
            case 10009:
                // A rename pushed from elsewhere; it is ignored until the details have loaded.
                msg = (String) bean.getData();
                if (homeDeviceBean != null) {
                    homeDeviceBean.setGear_one_name(msg);
                    tvMemoryOne.setText(msg);
                }
                break;
            case 10010:
                msg = (String) bean.getData();
                if (homeDeviceBean != null) {
                    homeDeviceBean.setGear_two_name(msg);
                    tvMemoryTwo.setText(msg);
                }
                break;
            case 10011:
                msg = (String) bean.getData();
                if (homeDeviceBean != null) {
                    homeDeviceBean.setGear_three_name(msg);
                    tvMemoryThree.setText(msg);
                }
                break;
            case 10004://硬件故障
                if (isActivity && isDisPlay) {
                    showDownErrorDia();
                }
                break;
            case 10005://释放评估
                if (isActivity && isDisPlay) {
                    showTableRemindDia();
                }
                break;
            case 10006:
                if (isActivity && isDisPlay) {
                    // The boxed Double is unboxed into the double parameter of
                    // showTableAppraiseDia.
                    showTableAppraiseDia((Double) bean.getData());
                }
                break;
            case 10016:
                finish();
                break;
            case 10020://多替评估
                if (isActivity && isDisPlay) {
                    showDuostandAppraiseDialog((Double) bean.getData());
                }
                break;
            case 10021://多替提醒
                if (isActivity && isDisPlay) {
                    showDuostandRemindDia((String) bean.getData());
                }
                break;
            case 10028://无设备断开连接
                if (isActivity && isDisPlay) {
                    showDisconnectDia();
                }
                break;
        }
    }

    /**
     * 无设备断开连接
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
     * 显示故障弹窗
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
     * 释放评估提醒
     */
    public void showTableRemindDia() {
        if (remindDialog == null) {
            remindDialog = DiaLogUtils.showTableRemindDialog(getContext(),
                    getString(R.string.table_remind_text),
                    getString(R.string.table_remind_dialog_text),
                    new TableRemindDialog.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(TableRemindDialog dialog, boolean cancel) {
                        }
                    });
        } else {
            if (!remindDialog.isShowing()) {
                remindDialog.show();
            }
        }
    }

    /**
     * A dialog that is showing is dismissed first, so only the newest score is on screen.
     */
    public void showTableAppraiseDia(double score) {
        // A new dialog is built on every call, so each event shows the score it carried.
        if (appraiseDialog != null && appraiseDialog.isShowing()) {
            appraiseDialog.dismiss();
        }
        appraiseDialog = DiaLogUtils.showTableAppraiseDialog(getContext(),
                getString(R.string.table_detail_text_2),
                score,
                new TableAppraiseDialog.OnButtonClickListener() {

                    @Override
                    public void onButtonClick(TableAppraiseDialog dialog, boolean cancel) {

                    }
                });

        if (appraiseDialog != null && !appraiseDialog.isShowing()) {
            appraiseDialog.show();
        }
    }

    /**
     * Same dismiss, rebuild and show pattern as showTableAppraiseDia, for the Duostand score.
     */
    public void showDuostandAppraiseDialog(double score) {
        if (duostandAppraiseDialog != null && duostandAppraiseDialog.isShowing()) {
            duostandAppraiseDialog.dismiss();
        }
        duostandAppraiseDialog = DiaLogUtils.showDuostandAppraiseDialog(getContext(),
                getString(R.string.table_detail_text_2),
                score,
                new DuostandAppraiseDialog.OnButtonClickListener() {

                    @Override
                    public void onButtonClick(DuostandAppraiseDialog dialog, boolean cancel) {

                    }
                });

        if (duostandAppraiseDialog != null && !duostandAppraiseDialog.isShowing()) {
            duostandAppraiseDialog.show();
        }
    }

    /**
     * Kept in a field because the confirm listener is created with the first dialog; a captured
     * parameter would keep the first call's mac.
     */
    String duostandRemindMac;

    public void showDuostandRemindDia(String mac) {
        // The dialog is built only once, and later calls only reshow it. Its confirm button posts
        // the mac of the latest call.
        duostandRemindMac = mac;
        if (duostandRemindDialog == null) {
            duostandRemindDialog = DiaLogUtils.showTableRemindDialog(getContext(), getString(R.string.table_remind_text),
                    getString(R.string.duostand_remind_dialog_text),
                    new TableRemindDialog.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(TableRemindDialog dialog, boolean cancel) {
                            if (!cancel) {
                                //解绑当前桌子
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
    protected void initToolbar() {

    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_table_detail;
    }

    /**
     * Both flags are set before super.onResume, so the screen counts as showing from the start of
     * the resume. Registration is guarded because onResume runs on every return to the screen and
     * EventBus rejects registering the same subscriber twice. It stays registered through onPause,
     * so events still arrive then, but the isDisPlay checks hold the dialogs back.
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

    @Override
    protected void onPause() {
        // Cleared before super.onPause, so events arriving from here on skip the dialogs gated by
        // isDisPlay.
        isDisPlay = false;
        super.onPause();
    }

    /**
     * isActivity is cleared first so that 500 ms dialog timers firing later return early, and
     * every held dialog is dismissed before the window goes away. The height poll is disposed
     * last.
     */
    @Override
    public void onDestroy() {
        isActivity = false;
        DiaLogUtils.dismissShowing(remindDialog, appraiseDialog, duostandRemindDialog,
                duostandAppraiseDialog, disconnectDia, downErrorDia, unBindDia, gearDia,
                remindShowDia, appraiseShowDia, cautionShowDia);
        super.onDestroy();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (dis != null) {
            dis.dispose();
            dis = null;
        }
    }

    /**
     * The three height callbacks are left empty; the displayed height comes only from the poll
     * handled in getTableHeight.
     */
    @Override
    public void setTableHeight(String value) {

    }

    @Override
    public void setTableHeightAdjust(String value) {

    }

    @Override
    public void setTableHeightUpDown(String value) {

    }

    //********************************************************************以下是操作时座椅返回的数据

    /**
     * 接受消息通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleService(EventBleModel model) {
        if (model.isClick()) {//按钮点击
            switch (model.getStatus()) {
                case 1://1：档位
                    currentGears = model.getGears();
                    L.i("onBleService", "椅子保存档位 = " + getSPUserInfo().getGear() + "\n刷新档位 = " + model.getGears());
                    // This local list shadows the equipment_name field and holds the bound desks
                    // from the saved user info.
                    List<BindBean> equipment_name = getSPUserInfo().getEquipment_name();
                    if (equipment_name != null) {
                        for (BindBean item : equipment_name) {
                            // Matches the bound entry whose name equals the connected device's mac
                            // after handlerMacStr; the loop breaks after the first match, whether
                            // or not the gears differ.
                            if (OtherUtils.handlerMacStr(getSPBleDevice().getMac()).equals(item.getEquipment_name())) {
                                //保存档位跟储存档位不相等时发生
                                int currGear = Integer.parseInt(!"0".equals(item.getGear())
                                        ? item.getGear()
                                        : "1");
                                if (currGear != model.getGears()) {
                                    chairGear = model.getGears();
                                    if (model.getWhere() == 0) {
                                        showCusGearDia(getActivity(), true);
                                    } else if (model.getWhere() == 1) {
                                        showCusGearDia(getActivity(), false);
                                    }
                                }
                                break;
                            }
                        }
                    }
                    break;
                case 2://2：预警
                    switch (model.getDialog_type()) {
                        case 7://评估
                            if (model.getWhere() == 0) {
                                showCusAppraiseDia(model.getDialog_type(), model.getShow_type(), true);
                            } else if (model.getWhere() == 1) {
                                showCusAppraiseDia(model.getDialog_type(), model.getShow_type(), false);
                            }
                            break;
                        case 6:
                            if (model.getWhere() == 0) {
                                showCusRemindDia(model.getDialog_type(), model.getShow_type(), true);
                            } else if (model.getWhere() == 1) {
                                showCusRemindDia(model.getDialog_type(), model.getShow_type(), false);
                            }
                            break;
                        case 5:
                            if (model.getWhere() == 0) {
                                showCusCautionDia(model.getDialog_type(), model.getShow_type(), true);
                            } else if (model.getWhere() == 1) {
                                showCusCautionDia(model.getDialog_type(), model.getShow_type(), false);
                            }
                            break;
                    }
                    break;
            }
        } else {
            switch (model.getStatus()) {
                case 1://1：档位
                    L.i("档位弹框", "isDisPlay = " + isDisPlay);
                    // Unlike the click branch, a non-click gear report is dropped entirely while
                    // the screen is not showing.
                    if (isDisPlay) {
                        currentGears = model.getGears();
                        L.i("onBleService", "椅子保存档位 = " + getSPUserInfo().getGear() + "\n刷新档位 = " + model.getGears());
                        List<BindBean> equipment_name = getSPUserInfo().getEquipment_name();
                        if (equipment_name != null) {
                            for (BindBean item : equipment_name) {
                                if (OtherUtils.handlerMacStr(getSPBleDevice().getMac()).equals(item.getEquipment_name())) {
                                    //保存档位跟储存档位不相等时发生
                                    int currGear = Integer.parseInt(!"0".equals(item.getGear())
                                            ? item.getGear()
                                            : "1");

                                    if (currGear != model.getGears()) {
                                        L.i("档位数据", "档位发生变化1");
                                        chairGear = model.getGears();
                                        if (model.getWhere() == 0) {
                                            showCusGearDia(getActivity(), true);
                                        } else if (model.getWhere() == 1) {
                                            showCusGearDia(getActivity(), false);
                                        }
                                    }
                                    break;
                                }
                            }
                        }
                    }
                    break;
                case 2://2：预警
                    L.i("nimabi", "diaType = " + model.getDialog_type() + "showType = " + model.getShow_type());
                    L.i("警示定时器", "7");
                    if (isDisPlay) {
                        switch (model.getDialog_type()) {
                            case 7://评估
                                if (model.getWhere() == 0) {
                                    L.i("警示定时器", "8");
                                    showCusAppraiseDia(model.getDialog_type(), model.getShow_type(), true);
                                } else if (model.getWhere() == 1) {
                                    showCusAppraiseDia(model.getDialog_type(), model.getShow_type(), false);
                                }
                                break;
                            case 6:
                                if (model.getWhere() == 0) {
                                    L.i("警示定时器", "8");
                                    showCusRemindDia(model.getDialog_type(), model.getShow_type(), true);
                                } else if (model.getWhere() == 1) {
                                    showCusRemindDia(model.getDialog_type(), model.getShow_type(), false);
                                }
                                break;
                            case 5:
                                if (model.getWhere() == 0) {
                                    L.i("警示定时器", "8");
                                    showCusCautionDia(model.getDialog_type(), model.getShow_type(), true);
                                } else if (model.getWhere() == 1) {
                                    showCusCautionDia(model.getDialog_type(), model.getShow_type(), false);
                                }
                                break;
                        }
                    }
                    break;
            }
        }
    }

    /**
     * 档位广播
     */
    public void showCusGearDia(Activity activity, boolean isLight) {
        if (gearDia != null && gearDia.isShowing()) {
            L.i("dismiss", "key = value");
            gearDia.dismiss();
            gearDia = null;
        }
        // The new dialog is built 500 ms later, after the old one is dismissed. The timer is not
        // stored; it builds nothing once the screen is destroyed.
        Observable.timer(500L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxCallback<Long>() {
                    @Override
                    public void onSuccess(Long aLong) {
                        if (!isActivity) {
                            return;
                        }
                        if (gearDia != null && gearDia.isShowing()) {
                            gearDia.dismiss();
                        }
                        if (isLight) {
                            //声音和震动
                            if (BaseSPManager.getVoice()) {
                                BeeAndVibrateManager.playVoice(getContext());
                            }
                            if (BaseSPManager.getVibrate()) {
                                BeeAndVibrateManager.vibrate(getContext(), 500L);
                            }
                        }

                        // Built fresh each time with new listeners, and both buttons dismiss the
                        // dialog after acting.
                        CustomDialog.Builder mBuilder = new CustomDialog.Builder(getActivity());

                        gearDia = mBuilder.setCustomGearListener(new CustomDialog.OnCustomGearListener() {
                            @Override
                            public void onLeftClick(Dialog dialog) {
                                //不更新档位
                                if (currentGears != 0) {
                                    getPresenter().changeGear(OtherUtils.handlerMacStr(getSPBleDevice().getMac()), "" + currentGears);
                                    ToastUtil.sw(getString(R.string.gears_error3), 0);
                                }
                                dialog.dismiss();
                            }

                            @Override
                            public void onRightClick(Dialog dialog) {
                                //跳转到档位设置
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
     * 预警广播提醒
     */
    public void showCusCautionDia(int diaType, int typeMsg, boolean isLight) {
        if (isDisPlay) {
            if (cautionShowDia != null && cautionShowDia.isShowing()) {
                L.i("dismiss", "key = value");
                cautionShowDia.dismiss();
                cautionShowDia = null;
            }
            Observable.timer(500L, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RxCallback<Long>() {
                        @Override
                        public void onSuccess(Long aLong) {
                            if (!isActivity) {
                                return;
                            }
                            // The pair diaType 5, typeMsg 0 is filtered after the delay, so a
                            // caution dialog that was showing has already been dismissed and
                            // nothing replaces it.
                            if (diaType == 5 && typeMsg == 0) {
                                return;
                            }
                            if (isLight) {
                                //声音和震动
                                if (BaseSPManager.getVoice()) {
                                    BeeAndVibrateManager.playVoice(getContext());
                                }
                                if (BaseSPManager.getVibrate()) {
                                    BeeAndVibrateManager.vibrate(getContext(), 500L);
                                }
                            }
                            CustomTipDialog.Builder mBuilder = new CustomTipDialog.Builder(getActivity());

                            cautionShowDia = mBuilder.setDiaType(diaType)
                                    .setTypeMsg(typeMsg)
                                    .setCustomTipListener(new CustomTipDialog.OnCustomTipListener() {
                                        @Override
                                        public void onLeftClick(Dialog dialog) {
                                            dialog.dismiss();
                                        }

                                        @Override
                                        public void onRightClick(Dialog dialog, int diaType, int typeMsg) {
                                            // diaType 7 opens the health guide with "6". diaType 5
                                            // maps typeMsg 8, 9 and 10 to "5", "4" and "6", and
                                            // any other typeMsg to "0"; for example, typeMsg 9
                                            // opens it with "4". Any other diaType only closes the
                                            // dialog.
                                            switch (diaType) {
                                                case 7://评估
                                                    GActHelper.startAct(getContext(),
                                                            HealthGuideActivity.class,
                                                            6 + "");
                                                    break;
                                                case 5://预警通知
                                                    int type = 0;
                                                    switch (typeMsg) {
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
                                                    GActHelper.startAct(getContext(), HealthGuideActivity.class, "" + type);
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
     * 健康提醒广播提醒
     */
    public void showCusRemindDia(int diaType, int typeMsg, boolean isLight) {
        if (isDisPlay) {
            if (remindShowDia != null && remindShowDia.isShowing()) {
                L.i("dismiss", "key = value");
                remindShowDia.dismiss();
                remindShowDia = null;
            }
            Observable.timer(500L, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RxCallback<Long>() {
                        @Override
                        public void onSuccess(Long aLong) {
                            if (!isActivity) {
                                return;
                            }
                            if (diaType == 5 && typeMsg == 0) {
                                return;
                            }
                            if (isLight) {
                                //声音和震动
                                if (BaseSPManager.getVoice()) {
                                    BeeAndVibrateManager.playVoice(getContext());
                                }
                                if (BaseSPManager.getVibrate()) {
                                    BeeAndVibrateManager.vibrate(getContext(), 500L);
                                }
                            }

                            CustomTipDialog.Builder mBuilder = new CustomTipDialog.Builder(getActivity());

                            remindShowDia = mBuilder.setDiaType(diaType)
                                    .setTypeMsg(typeMsg)
                                    .setCustomTipListener(new CustomTipDialog.OnCustomTipListener() {
                                        @Override
                                        public void onLeftClick(Dialog dialog) {
                                            dialog.dismiss();
                                        }

                                        @Override
                                        public void onRightClick(Dialog dialog, int diaType, int typeMsg) {
                                            switch (diaType) {
                                                case 7://评估
                                                    GActHelper.startAct(getContext(),
                                                            HealthGuideActivity.class,
                                                            6 + "");
                                                    break;
                                                case 5://预警通知
                                                    int type = 0;
                                                    switch (typeMsg) {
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
                                                    GActHelper.startAct(getContext(), HealthGuideActivity.class, "" + type);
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
     * 评估广播提醒
     */
    public void showCusAppraiseDia(int diaType, int typeMsg, boolean isLight) {
        if (isDisPlay) {
            if (appraiseShowDia != null && appraiseShowDia.isShowing()) {
                L.i("dismiss", "key = value");
                appraiseShowDia.dismiss();
                appraiseShowDia = null;
            }
            Observable.timer(500L, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RxCallback<Long>() {
                        @Override
                        public void onSuccess(Long aLong) {
                            if (!isActivity) {
                                return;
                            }
                            if (diaType == 5 && typeMsg == 0) {
                                return;
                            }
                            if (isLight) {
                                //声音和震动
                                if (BaseSPManager.getVoice()) {
                                    BeeAndVibrateManager.playVoice(getContext());
                                }
                                if (BaseSPManager.getVibrate()) {
                                    BeeAndVibrateManager.vibrate(getContext(), 500L);
                                }
                            }

                            CustomTipDialog.Builder mBuilder = new CustomTipDialog.Builder(getActivity());

                            appraiseShowDia = mBuilder.setDiaType(diaType)
                                    .setTypeMsg(typeMsg)
                                    .setCustomTipListener(new CustomTipDialog.OnCustomTipListener() {
                                        @Override
                                        public void onLeftClick(Dialog dialog) {
                                            dialog.dismiss();
                                        }

                                        @Override
                                        public void onRightClick(Dialog dialog, int diaType, int typeMsg) {
                                            switch (diaType) {
                                                case 7://评估
                                                    GActHelper.startAct(getContext(),
                                                            HealthGuideActivity.class,
                                                            6 + "");
                                                    break;
                                                case 5://预警通知
                                                    int type = 0;
                                                    switch (typeMsg) {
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
                                                    GActHelper.startAct(getContext(), HealthGuideActivity.class, "" + type);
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
}

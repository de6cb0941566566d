/*
 * Shows a user's sitting and standing time as stacked week and month bar charts plus three
 * circular progress rings, and opens device dialogs in response to EventBus messages. Checking a
 * radio button asks the presenter for that period only once; the sitCount callback stores the
 * bean, builds that chart and fills the rings, and later switches reuse the stored bean for the
 * rings. One subscriber opens connection, reminder and score dialogs, while the other compares a
 * reported chair gear with the gear saved for the connected device and shows gear or tip dialogs
 * after a 500 ms delay. The isActivity and isDisPlay flags, kept by onResume, onPause and
 * onDestroy, decide whether dialogs may appear, and onDestroy dismisses them and unregisters from
 * EventBus.
 */
package com.rj.lianyou.ui2.activity;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.mirkowu.basetoolbar.BaseToolbar;
import com.rj.lianyou.R;
import com.rj.lianyou.app.Constants;
import com.rj.lianyou.base.ToolbarActivity;
import com.rj.lianyou.bean.BindBean;
import com.rj.lianyou.bean.UserInfoBean;
import com.rj.lianyou.bean2.EventBusBean;
import com.rj.lianyou.bean2.MCIChartBean;
import com.rj.lianyou.custom.CircleProgressBar;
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
import com.rj.lianyou.ui.chart.MyAxisValueFormatter;
import com.rj.lianyou.ui.chart.MyValueFormatter;
import com.rj.lianyou.ui.gearsSetting.GearsSettingActivity;
import com.rj.lianyou.ui.healthGuide.HealthGuideActivity;
import com.rj.lianyou.ui2.contract.MCIChartContract;
import com.rj.lianyou.ui2.presenter.MCIChartPresenter;
import com.rj.lianyou.utils.BeeAndVibrateManager;
import com.rj.lianyou.utils.ColorUtils;
import com.rj.lianyou.utils.DiaLogUtils;
import com.rj.lianyou.utils.EventBusUtils;
import com.rj.lianyou.utils.OtherUtils;
import com.dorrivex.baselibrary.GActHelper;
import com.dorrivex.baselibrary.utils.BaseSPManager;
import com.dorrivex.baselibrary.utils.L;
import com.dorrivex.baselibrary.utils.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import butterknife.BindView;

/**
 * The presenter drives data loading through sitCount(int) and changeGear(String, String), and
 * answers through the Display callbacks sitCount(type, bean) and changeGear().
 */
public class MCIChartActivity extends ToolbarActivity<MCIChartPresenter> implements MCIChartContract.Display {

    @BindView(R.id.m_toolbar)
    BaseToolbar mToolbar;
    @BindView(R.id.rbWeek)
    RadioButton rbWeek;
    @BindView(R.id.rbMonth)
    RadioButton rbMonth;
    @BindView(R.id.rgType)
    RadioGroup mRadioGroup;

    /**
     * Holds the selected period: 1 after the week button is checked and 2 after the month button.
     * initProgressData reads it to choose the first hint text of the total ring, and with the
     * starting value 0 that text is left unchanged.
     */
    int whichData = 0; //0默认 1周 2月
    @BindView(R.id.whcWeekBar)
    BarChart mWeekBarChart;
    @BindView(R.id.whcMonthBar)
    BarChart mMonthBarChart;

    @BindView(R.id.rl_week_layout)
    RelativeLayout rlWeekLayout;
    @BindView(R.id.rl_month_layout)
    RelativeLayout rlMonthLayout;

    @BindView(R.id.pb_this_week)
    CircleProgressBar pb_this_week;
    @BindView(R.id.pb_sit)
    CircleProgressBar pb_sit;
    @BindView(R.id.pb_stand)
    CircleProgressBar pb_stand;

    /**
     * Totals in seconds from the latest bean passed to initProgressData. week_time is the whole
     * period total and serves as the denominator for both percentage rings, even when the month is
     * shown.
     */
    int week_time = 0;
    int sit_time = 0;
    int stand_time = 0;

    /**
     * Bar entries built by initBarData and kept for the life of the activity. Each entry is
     * stacked, with sitting hours first and standing hours second.
     */
    ArrayList<BarEntry> monthData = new ArrayList<>();
    ArrayList<BarEntry> weekData = new ArrayList<>();


    /**
     * Cached server results per period. A non-null bean makes the radio listener skip the network
     * call and only refill the rings.
     */
    MCIChartBean monthBean;
    MCIChartBean weekBean;

    /**
     * Labels handed to both data sets as stack labels. The legend that would show them is disabled
     * in both chart setups.
     */
    public String[] legends = new String[]{"正确坐姿", "腰无支撑坐姿", "背无支撑坐姿", "腰背都无支撑坐姿"};


    /**
     * Title mode 0 with setSingleLine(false) lets a long localized title wrap onto more than one
     * line instead of being cut off.
     */
    @Override
    protected void initToolbar() {
        mToolbar.setTitleMode(0);
        mToolbar.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.text));
        mToolbar.getTitleTextView().setSingleLine(false);
        mToolbar.setTitle(getString(R.string.index_frag_mci_statistics));
        mToolbar.setTitleTextColor(Color.WHITE);
        mToolbar.setBackButton(R.drawable.back);
    }

    private void rightClick() {
        GActHelper.startAct(getContext(), ProductSelectActivity.class);
    }

    /**
     * Returns no builder, so the toolbar is configured only in initToolbar.
     */
    @Override
    protected BaseToolbar.Builder setToolbar(BaseToolbar.Builder builder) {

        return null;
    }

    /**
     * Sets up both charts and the ring captions first, then attaches the period listener, and only
     * then checks the week button. The week button is checked after the listener is attached so
     * that the check itself runs the week branch and starts the first load.
     */
    @Override
    protected void initialize() {
        initWeekBar();
        initMonthBar();

        initCircle();

        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Only the chosen period's layout is made visible; the other becomes INVISIBLE and
                // keeps its space. Example: on the first week check weekBean is null, so
                // sitCount(1) is called; on a later week check the cached bean only refreshes the
                // rings.
                switch (i) {
                    case R.id.rbWeek:
                        whichData = 1;
                        rlWeekLayout.setVisibility(View.VISIBLE);
                        rlMonthLayout.setVisibility(View.INVISIBLE);
                        if (weekBean == null) {
                            getPresenter().sitCount(1);
                        } else {
                            initProgressData(weekBean);
                        }
                        break;
                    case R.id.rbMonth:
                        whichData = 2;
                        rlWeekLayout.setVisibility(View.INVISIBLE);
                        rlMonthLayout.setVisibility(View.VISIBLE);
                        if (monthBean == null) {
                            getPresenter().sitCount(2);
                        } else {
                            initProgressData(monthBean);
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        rbWeek.setChecked(true);


    }

    /**
     * Week chart: no description, no zoom or scaling, but dragging is allowed. Value labels are
     * hidden once more than 8 are visible.
     */
    private void initWeekBar() {
        mWeekBarChart.getDescription().setEnabled(false);
        mWeekBarChart.setMaxVisibleValueCount(8);
        mWeekBarChart.setPinchZoom(false);
        mWeekBarChart.setDrawGridBackground(false);
        mWeekBarChart.setDrawBarShadow(false);
        mWeekBarChart.setDrawValueAboveBar(false);
        mWeekBarChart.setHighlightFullBarEnabled(false);
        mWeekBarChart.setScaleEnabled(false);
        mWeekBarChart.setDragEnabled(true);

        // Left axis from 0 to 16 with 9 labels gives an even step of 2, for example 0, 2, 4 … 16,
        // in the units of the bar values (hours). initBarData sets the same range again when data
        // arrives.
        YAxis yAxis = mWeekBarChart.getAxisLeft();
        yAxis.setValueFormatter(new MyAxisValueFormatter());
        yAxis.setAxisMinimum(0f);
        yAxis.setAxisMaximum(16);
        yAxis.setLabelCount(8 + 1);
        yAxis.setDrawAxisLine(false);
        yAxis.setTextColor(ColorUtils.getColor(getContext(), R.color.explain));
        yAxis.setSpaceBottom(0);

        YAxis rightAxis = mWeekBarChart.getAxisRight();
        rightAxis.setEnabled(false);

        XAxis xAxis = mWeekBarChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(ColorUtils.getColor(getContext(), R.color.explain));
        xAxis.setDrawGridLines(false);

        // The legend is disabled, so the layout settings below have no visible effect while it
        // stays off.
        Legend l = mWeekBarChart.getLegend();
        l.setEnabled(false);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setFormSize(8f);
        l.setFormToTextSpace(4f);
        l.setXEntrySpace(6f);


        // Clearing leaves the chart empty until sitCount delivers data, and the white no-data text
        // is what shows in the meantime.
        mWeekBarChart.clear();
        mWeekBarChart.notifyDataSetChanged();
        mWeekBarChart.setNoDataTextColor(Color.WHITE);
        mWeekBarChart.invalidate();

    }

    /**
     * Same setup as the week chart, except that up to 32 value labels may show (one per day of a
     * long month) and the x axis uses granularity 1 so that labels fall only on whole bar indexes.
     */
    private void initMonthBar() {
        mMonthBarChart.getDescription().setEnabled(false);
        mMonthBarChart.setMaxVisibleValueCount(32);
        mMonthBarChart.setPinchZoom(false);
        mMonthBarChart.setDrawGridBackground(false);
        mMonthBarChart.setDrawBarShadow(false);
        mMonthBarChart.setDrawValueAboveBar(false);
        mMonthBarChart.setHighlightFullBarEnabled(false);
        mMonthBarChart.setScaleEnabled(false);
        mMonthBarChart.setDragEnabled(true);


        YAxis yAxis = mMonthBarChart.getAxisLeft();
        yAxis.setValueFormatter(new MyAxisValueFormatter());
        yAxis.setAxisMinimum(0f);
        yAxis.setAxisMaximum(16);
        yAxis.setLabelCount(8 + 1);
        yAxis.setDrawAxisLine(false);
        yAxis.setTextColor(ColorUtils.getColor(getContext(), R.color.explain));
        yAxis.setSpaceBottom(0);

        YAxis rightAxis = mMonthBarChart.getAxisRight();
        rightAxis.setEnabled(false);

        XAxis xAxis = mMonthBarChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(ColorUtils.getColor(getContext(), R.color.explain));
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f);



        Legend l = mMonthBarChart.getLegend();
        l.setEnabled(false);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setFormSize(8f);
        l.setFormToTextSpace(4f);
        l.setXEntrySpace(6f);

        mMonthBarChart.clear();
        mMonthBarChart.notifyDataSetChanged();
        mMonthBarChart.setNoDataTextColor(Color.WHITE);
        mMonthBarChart.invalidate();
    }

    /**
     * Chooses the captions of the three rings by the saved language code. Codes without a case
     * keep whatever captions the layout or view already supplies. Code 4 sets a third hint line on
     * the stand ring.
     */
    private void initCircle() {
        switch (BaseSPManager.getLanguage()) {
            case 2:
                pb_this_week.setmTxtHint1(getString(R.string.hint_1_2));
                pb_this_week.setmTxtHint2(getString(R.string.hint_uper_1_2));

                pb_sit.setmTxtHint1(getString(R.string.hint_uper_2_1));
                pb_sit.setmTxtHint2(getString(R.string.hint_uper_2_2));

                pb_stand.setmTxtHint1(getString(R.string.hint_uper_3_1));
                pb_stand.setmTxtHint2(getString(R.string.hint_uper_3_2));
                break;
            case 3:
                pb_this_week.setmTxtHint1(getString(R.string.hint_1_1));
                pb_this_week.setmTxtHint2(getString(R.string.hint_uper_1_2));

                pb_sit.setmTxtHint1(getString(R.string.hint_uper_2_1));
                pb_sit.setmTxtHint2(getString(R.string.hint_uper_2_2));

                pb_stand.setmTxtHint1(getString(R.string.hint_uper_3_1));
                pb_stand.setmTxtHint2(getString(R.string.hint_uper_3_2));
                break;
            case 4:
                pb_this_week.setmTxtHint1(getString(R.string.this_week));
                pb_this_week.setmTxtHint2(getString(R.string.hint_1_2));

                pb_sit.setmTxtHint1(getString(R.string.hint_uper_2_1));
                // Second caption of the sit ring for code 4; the following call replaces it, so
                // the hint_uper_2_3 text is the one that stays.
                pb_sit.setmTxtHint2(getString(R.string.hint_uper_2_2));
                pb_sit.setmTxtHint2(getString(R.string.hint_uper_2_3));

                pb_stand.setmTxtHint1(getString(R.string.hint_uper_3_1));
                pb_stand.setmTxtHint2(getString(R.string.hint_uper_3_2));
                pb_stand.setmTxtHint3(getString(R.string.hint_uper_3_3));
                break;
            case 5:
                pb_this_week.setmTxtHint1(getString(R.string.hint_k_1));
                pb_this_week.setmTxtHint2(getString(R.string.hint_k_2));

                pb_sit.setmTxtHint1(getString(R.string.hint_k_3));
                pb_sit.setmTxtHint2(getString(R.string.hint_k_4));

                pb_stand.setmTxtHint1(getString(R.string.hint_k_5));
                pb_stand.setmTxtHint2(getString(R.string.hint_k_6));
                break;
            default:
                break;
        }

    }


    /**
     * 获取当前周几
     */
    public static int getWeekDay() {
        // Calendar.DAY_OF_WEEK counts Sunday as 1 through Saturday as 7 in the default time zone,
        // so on a Wednesday this returns 4.
        Calendar instance = Calendar.getInstance();
        int dayOfWeek = instance.get(Calendar.DAY_OF_WEEK);
        L.i("日期", "getWeekDay = " + dayOfWeek);
        return dayOfWeek;
    }

    /**
     * 获取当前是本月第几天
     */
    public static int getMonthDay() {
        // Despite the local variable's name, this reads DAY_OF_MONTH, for example 17 on the 17th.
        Calendar instance = Calendar.getInstance();
        int dayOfWeek = instance.get(Calendar.DAY_OF_MONTH);
        L.i("日期", "getMonthDay = " + dayOfWeek);
        return dayOfWeek;
    }


    /**
     * 获得图表图标
     */
    public Drawable getDrawIcon(MCIChartBean.DateListBean dateBean, int type) {
        /**
         * 当天不显示图标
         */
        if (type == 1) {
            if (dateBean.getDay_num() == getWeekDay() - 1) {
                return null;
            }
        } else if (type == 2) {
            if (dateBean.getDay_num() == getMonthDay()) {
                return null;
            }
        }

        // Chooses the rating icon drawn on a bar from its share of standing time. Today's bar has
        // no icon: a week entry is skipped when day_num equals getWeekDay() - 1 (on Wednesday, 4 -
        // 1 = 3), and a month entry when day_num equals the day of the month. Days with no time at
        // all also return null, which also keeps the division below from having a zero
        // denominator.
        if (dateBean.getSit_time() <= 0 && dateBean.getStand_time() <= 0) return null;

        int sit_time = dateBean.getSit_time();
        int stand_time = dateBean.getStand_time();
        // Integer percentage of standing time, truncated. Example: sit 3000 s and stand 1000 s
        // give 1000 * 100 / 4000 = 25, which selects the top icon; sit 9500 s and stand 500 s give
        // 5, which selects the third icon.
        int percentage = stand_time * 100 / (sit_time + stand_time);
        int drawable;

        // Thresholds are checked from the highest down, so each percentage picks exactly one icon:
        // 25 and above, 15 to 24, 5 to 14, and below 5.
        if (percentage >= 25) {
            //卓越
            drawable = R.mipmap.you;
        } else if (percentage >= 15) {
            //良好
            drawable = R.mipmap.liang;
        } else if (percentage >= 5) {
            //待改善
            drawable = R.mipmap.daigaishan;
        } else {
            //不佳
            drawable = R.mipmap.bujia;
        }

        return getResources().getDrawable(drawable);
    }


    /**
     * Builds one stacked bar per date-list entry for the given period, caches the bean, and shows
     * the chart animated. The x value is the list index, so the label formatters look up the day
     * text by that same index.
     */
    private void initBarData(int type, MCIChartBean mData) {
        if (type == 1) {
            weekBean = mData;

            XAxis xAxis = mWeekBarChart.getXAxis();
            for (int i = 0; i < mData.getDateList().size(); i++) {
                MCIChartBean.DateListBean dateBean = mData.getDateList().get(i);
                // Seconds become hours, for example 5400 s of sitting becomes 1.5 on the axis. The
                // two values stack in that order, sitting below and standing on top, and the icon
                // comes from getDrawIcon.
                BarEntry barAdd = new BarEntry(
                        i,
                        new float[]{dateBean.getSit_time() * 1.0f / 3600f, dateBean.getStand_time() * 1.0f / 3600f},
                        getDrawIcon(dateBean, type));
                weekData.add(barAdd);
            }

            // Seven labels for the seven week bars; the fixed 0 to 16 range keeps the week and
            // month scales the same.
            xAxis.setLabelCount(7);
            YAxis yAxis = mWeekBarChart.getAxisLeft();
            yAxis.setAxisMinimum(0f);
            yAxis.setAxisMaximum(16);

            xAxis.setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    // The axis may ask for positions beyond the last bar, such as 7 when there are
                    // 7 entries, and those positions get an empty label rather than an index
                    // error.
                    int index = (int) value;
                    if (index < mData.getDateList().size())
                        return mData.getDateList().get(index).getDay_str();
                    else
                        return "";
                }
            });

            BarDataSet set1;


            set1 = new BarDataSet(weekData, "");

            set1.setDrawIcons(true);
            // Colors are applied to the stack segments in order: the first color for sitting and
            // the second for standing.
            set1.setColors(Constants.colors_mci);

            set1.setStackLabels(legends);
            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);

            BarData data = new BarData(dataSets);
            // A bar width of 0.3 in x units leaves wide gaps between bars, and setFitBars pads the
            // x range by half a bar so that the first and last bars are not clipped.
            data.setBarWidth(0.3f);
            data.setDrawValues(false);
            data.setValueFormatter(new MyValueFormatter());
            data.setValueTextColor(Color.WHITE);

            mWeekBarChart.setData(data);
            mWeekBarChart.setFitBars(true);

            mWeekBarChart.animateY(2000);
        } else if (type == 2) {
            monthBean = mData;

            for (int i = 0; i < mData.getDateList().size(); i++) {
                MCIChartBean.DateListBean dateBean = mData.getDateList().get(i);
                BarEntry barAdd = new BarEntry(
                        i,
                        new float[]{dateBean.getSit_time() * 1.0f / 3600f, dateBean.getStand_time() * 1.0f / 3600f},
                        getDrawIcon(dateBean, type));
                monthData.add(barAdd);
            }


            XAxis xAxis = mMonthBarChart.getXAxis();
            // One label per day, with text taken from day_str by index through
            // IndexAxisValueFormatter. Together with granularity 1, this keeps each label under
            // its bar.
            xAxis.setLabelCount(mData.getDateList().size());
            YAxis yAxis = mMonthBarChart.getAxisLeft();
            yAxis.setAxisMinimum(0f);
            yAxis.setAxisMaximum(16);

            List<String> value = new ArrayList<>();
            for (MCIChartBean.DateListBean dateListBean : mData.getDateList()) {
                value.add(dateListBean.getDay_str());
            }
            xAxis.setValueFormatter(new IndexAxisValueFormatter(value));

            BarDataSet set1;


            set1 = new BarDataSet(monthData, "");

            set1.setDrawIcons(true);
            set1.setColors(Constants.colors_mci);

            set1.setStackLabels(legends);
            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);

            BarData data = new BarData(dataSets);
            data.setBarWidth(0.3f);
            data.setDrawValues(false);
            data.setValueFormatter(new MyValueFormatter());
            data.setValueTextColor(Color.WHITE);

            mMonthBarChart.setData(data);
            mMonthBarChart.setFitBars(true);
            mMonthBarChart.invalidate();

            // Scaling x by 5 and y by 1 leaves about a fifth of the month's bars on screen (about
            // 6 of 30), and the user drags to scroll through the rest. refresh applies the matrix
            // to this chart's viewport without invalidating, because invalidate was already called
            // above.
            Matrix m = new Matrix();
            m.postScale(5, 1);//两个参数，x轴缩放，y轴缩放
            mMonthBarChart.getViewPortHandler().refresh(m, mMonthBarChart, false);

            mMonthBarChart.animateY(2000);
        }
    }


    /**
     * 进度条数据
     */
    private void initProgressData(MCIChartBean bean) {
        // Fills the three rings from a bean's totals. It is called after every load and on every
        // period switch with a cached bean.
        week_time = bean.getTotal_time();
        sit_time = bean.getTotal_sit_time();
        stand_time = bean.getTotal_stand_time();


        // Sets the first caption of the total ring to the week or month wording, chosen by
        // language code and whichData. With whichData 0 or an unlisted code, the caption from
        // initCircle stays.
        switch (BaseSPManager.getLanguage()) {
            case 1:
                if (1 == whichData) {
                    pb_this_week.setmTxtHint1(getString(R.string.this_week));
                } else if (2 == whichData) {
                    pb_this_week.setmTxtHint1(getString(R.string.this_month));
                }
                break;
            case 2:
                if (1 == whichData) {
                    pb_this_week.setmTxtHint1(getString(R.string.hint_1_2));
                } else if (2 == whichData) {
                    pb_this_week.setmTxtHint1(getString(R.string.hint_1_22));
                }
                break;
            case 3:
                if (1 == whichData) {
                    pb_this_week.setmTxtHint1(getString(R.string.hint_1_1));
                } else if (2 == whichData) {
                    pb_this_week.setmTxtHint1(getString(R.string.hint_1_12));
                }
                break;
            case 4:
                if (1 == whichData) {
                    pb_this_week.setmTxtHint1(getString(R.string.this_week));
                } else if (2 == whichData) {
                    pb_this_week.setmTxtHint1(getString(R.string.hint_1_22));
                }
                break;
            default:
                break;
        }

        // Each ring gets setCancel(true) before it receives new progress values, followed by a 100
        // ms sleep on the calling thread.
        pb_this_week.setCancel(true);
        pb_sit.setCancel(true);
        pb_stand.setCancel(true);

        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // The total ring is either empty or full, and its centre text shows hours. The sit and
        // stand rings show their share of the total, for example sit 5400 s of 7200 s is 75 and
        // stand 1800 s is 25, with their own hour text.
        pb_this_week.setProgressNotInUiThread(week_time == 0 ? 0 : 100);
        pb_this_week.setContent(handleTime(week_time));
        pb_sit.setProgressNotInUiThread(caleTime(sit_time, week_time));
        pb_sit.setContent(handleTime(sit_time));
        pb_stand.setProgressNotInUiThread(caleTime(stand_time, week_time));
        pb_stand.setContent(handleTime(stand_time));
    }

    /**
     * 求百分比
     */
    private int caleTime(float handleTime, float sit_time) {
        // Percentage of part over total, rounded to the nearest whole number: 1800 of 7200 gives
        // 25.0, and 1000 of 3000 gives 33.33 and then 33. Floating-point division means a zero
        // total does not throw; it gives NaN or infinity before rounding.
        double v = handleTime * 100.0 / sit_time;
        L.i("caleTime", "caleTime = " + Math.round(v));

        return (int) Math.round(v);
    }

    /**
     * 秒转换为小时，保留一位小数并加上 h
     */
    private String handleTime(int time) {
        // Converts seconds to hours with one decimal, rounding half up: 5400 gives "1.5h", 5430
        // (1.508 h) gives "1.5h", and 0 gives "0.0h".
        return new BigDecimal((float) time / 3600).setScale(1, BigDecimal.ROUND_HALF_UP) + "h";
    }

    /**
     * 处理时间 返回 int
     */
    private int handleTimeI(long time) {
        // Whole hours with truncation, so 5399 s gives 1.
        return (int) (time / 3600);
    }


    @Override
    public MCIChartPresenter createPresenter() {
        return new MCIChartPresenter();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_mci_chart;
    }


    /**
     * Presenter callback with a period's data: the chart for that type is built and the bean
     * cached first, then the rings are refilled from the same bean.
     */
    @Override
    public void sitCount(int type, MCIChartBean b) {
        initBarData(type, b);
        initProgressData(b);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {

        }
    }


    /**
     * 蓝牙服务
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleService(EventBusBean event) {
        // Each handled code opens one dialog, only while the activity exists and is in the
        // foreground (between onResume and onPause). Codes 10006 and 10020 expect a Double score
        // in the event data, and code 10021 expects a String mac. Any other code is ignored.
        switch (event.getCode()) {
            case 10028:
                if (isActivity && isDisPlay) {
                    showDisconnectDia();
                }
                break;
            case 10004:
                if (isActivity && isDisPlay) {
                    showDownErrorDia();
                }
                break;
            case 10006:
                if (isActivity && isDisPlay) {
                    showTableAppraiseDia((Double) event.getData());
                }
                break;
            case 10021:
                if (isActivity && isDisPlay) {
                    showDuostandRemindDia((String) event.getData());
                }
                break;
            case 10020:
                if (isActivity && isDisPlay) {
                    showDuostandAppraiseDialog((Double) event.getData());
                }
                break;
            case 10005:
                if (isActivity && isDisPlay) {
                    showTableRemindDia();
                }
                break;
        }
    }

    DownErrorDialog disconnectDia;

    /**
     * Creates the dialog on the first call through DiaLogUtils. Later calls only show it again if
     * it has been hidden, so repeated events never stack copies.
     */
    public void showDisconnectDia() {
        if (disconnectDia == null) {
            disconnectDia = DiaLogUtils.showDownErrorDialog(getContext()
                    , getString(R.string.table_conn_dialog_title)
                    , getString(R.string.disconnect_reminder));
        } else if (!disconnectDia.isShowing()) {
            disconnectDia.show();
        }
    }

    DownErrorDialog downErrorDia;

    /**
     * Same create-once, re-show pattern as the disconnect dialog, but with the download error
     * text.
     */
    public void showDownErrorDia() {
        if (downErrorDia == null) {
            downErrorDia = DiaLogUtils.showDownErrorDialog(getContext()
                    , getString(R.string.table_conn_dialog_title)
                    , getString(R.string.down_error_dialog_text));
        } else if (!downErrorDia.isShowing()) {
            downErrorDia.show();
        }
    }

    /**
     * Two dialogs of the same type, so the plain reminder and the mac-bound reminder each keep
     * their own instance.
     */
    TableRemindDialog duostandRemindDialog;
    TableRemindDialog remindDialog;

    /**
     * Its button listener does nothing, so any dismissal is left to the dialog's own buttons.
     */
    public void showTableRemindDia() {
        if (remindDialog == null) {
            remindDialog = DiaLogUtils.showTableRemindDialog(getContext()
                    , getString(R.string.table_remind_text)
                    , getString(R.string.table_remind_dialog_text), new TableRemindDialog.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(TableRemindDialog tableRemindDialog, boolean b) {
                        }
                    });
        } else if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
    }

    TableAppraiseDialog appraiseDialog;

    public void showTableAppraiseDia(double score) {
        // Rebuilt on every event, because each one carries a new score.
        if (appraiseDialog != null && appraiseDialog.isShowing()) {
            appraiseDialog.dismiss();
        }
        appraiseDialog = DiaLogUtils.showTableAppraiseDialog(getContext()
                , getString(R.string.table_detail_text_2)
                , score
                , new TableAppraiseDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(TableAppraiseDialog tableAppraiseDialog, boolean b) {
                    }
                });
        // Shows the new dialog if the helper did not already show it.
        if (appraiseDialog != null) {
            if (!appraiseDialog.isShowing()) {
                appraiseDialog.show();
            }
        }
    }


    DuostandAppraiseDialog duostandAppraiseDialog;

    /**
     * Same replace-on-every-score handling as showTableAppraiseDia, but for the second score
     * event.
     */
    public void showDuostandAppraiseDialog(double score) {
        if (duostandAppraiseDialog != null && duostandAppraiseDialog.isShowing()) {
            duostandAppraiseDialog.dismiss();
        }
        duostandAppraiseDialog = DiaLogUtils.showDuostandAppraiseDialog(getContext()
                , getString(R.string.table_detail_text_2)
                , score
                , new DuostandAppraiseDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(DuostandAppraiseDialog tableAppraiseDialog, boolean b) {
                    }
                });
        if (duostandAppraiseDialog != null) {
            if (!duostandAppraiseDialog.isShowing()) {
                duostandAppraiseDialog.show();
            }
        }
    }

    /**
     * Last mac passed to showDuostandRemindDia. It is read by the reminder dialog's button
     * listener when the user presses it.
     */
    String duostandRemindMac;

    public void showDuostandRemindDia(final String mac) {
        duostandRemindMac = mac;
        if (duostandRemindDialog == null) {
            // Later calls re-show the same instance; the listener posts the mac of the latest
            // call.
            duostandRemindDialog = DiaLogUtils.showTableRemindDialog(getContext()
                    , getString(R.string.table_remind_text)
                    , getString(R.string.duostand_remind_dialog_text), new TableRemindDialog.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(TableRemindDialog tableRemindDialog, boolean b) {
                            // Only a false button result posts event 10027 with the stored mac; a
                            // true result does nothing.
                            if (!b) {
                                EventBusUtils.post(10027, duostandRemindMac);
                            }

                        }
                    });
        } else if (!duostandRemindDialog.isShowing()) {
            duostandRemindDialog.show();
        }
    }

    /**
     * isActivity is false only after onDestroy starts. isDisPlay is true only between onResume and
     * onPause. The event handlers and the delayed dialog callbacks check these flags.
     */
    boolean isActivity = true;
    boolean isDisPlay = true;

    @Override
    public void onResume() {
        // The flags are set before super.onResume(), and registration is checked first so that a
        // resume after a pause does not register twice.
        isActivity = true;
        isDisPlay = true;
        super.onResume();
        if (!EventBus.getDefault().isRegistered(MCIChartActivity.this)) {
            EventBus.getDefault().register(MCIChartActivity.this);
        }
    }

    @Override
    protected void onPause() {
        isDisPlay = false;
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Clearing isActivity first makes any pending 500 ms dialog timer return without building
        // a dialog. The ten dialog fields are then dismissed, and unregistering stops further
        // events.
        isActivity = false;
        DiaLogUtils.dismissShowing(disconnectDia, downErrorDia, duostandRemindDialog, remindDialog,
                appraiseDialog, duostandAppraiseDialog, gearDia, cautionShowDia, remindShowDia,
                appraiseShowDia);
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(MCIChartActivity.this)) {
            EventBus.getDefault().unregister(MCIChartActivity.this);
        }
    }


    /**
     * gearDia holds the current gear dialog so that it can be replaced. currentGears holds the
     * last gear reported by a status-1 event, which the dialog's left button sends to the
     * presenter.
     */
    Dialog gearDia;
    int currentGears;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleService(EventBleModel event) {
        // Click-driven events are handled even while paused. The same statuses without a click are
        // acted on only while isDisPlay is true. In both branches, where 0 shows the dialog with
        // sound and vibration and where 1 shows it silently.
        if (event.isClick()) {
            //手动点击设置后获取当前档位，然后与单片机刷新的档位进行比较
            switch (event.getStatus()) {
                case 1://获取档位成功
                    // The saved binding list is searched for the entry whose equipment_name equals
                    // the normalized mac of the current BLE device. A saved gear of "0" counts as
                    // 1, and parseInt throws on any other non-numeric text. Example: saved "3"
                    // with reported 2 opens the gear dialog; saved "0" with reported 1 does not.
                    currentGears = event.getGears();
                    L.i("onBleService", "椅子保存档位 = " + getSPUserInfo().getGear() + "\n刷新档位 = " + event.getGears());
                    //先查询保存的档位和mac
                    List<BindBean> list = getSPUserInfo().getEquipment_name();
                    if (list != null) {


                        //初始化保存档位为未设置
                        int saveGear = 1;
                        for (BindBean bindBean : list) {
                            //如果保存数据中含有此mac
                            if (OtherUtils.handlerMacStr(getSPBleDevice().getMac()).equals(bindBean.getEquipment_name())) {
                                //获取保存的档位，"0" 按 1 处理
                                saveGear = Integer.parseInt("0".equals(bindBean.getGear()) ? "" + 1 : bindBean.getGear());
                                //如果和判断档位号不对应则弹出弹窗
                                if (saveGear != event.getGears()) {
                                    //保存此次获取档位号
                                    chairGear = event.getGears();
                                    //弹窗
                                    if (event.getWhere() == 0) {
                                        showCusGearDia(getActivity(), true);
                                    } else if (event.getWhere() == 1) {
                                        showCusGearDia(getActivity(), false);
                                    }

                                }
                                // The method returns after the first matching entry, whether or
                                // not the gears differed, so later duplicates of the same mac are
                                // never checked.
                                return;
                            }

                        }
                    }
                    break;
                case 2://单片机刷新信息
                    // Status 2 chooses the dialog by dialog_type: 5 opens the caution dialog, 6
                    // the remind dialog and 7 the appraise dialog. Other types are ignored.
                    switch (event.getDialog_type()) {
                        case 5:
                            if (event.getWhere() == 0) {
                                showCusCautionDia(event.getDialog_type(), event.getShow_type(), true);
                            } else if (event.getWhere() == 1) {
                                showCusCautionDia(event.getDialog_type(), event.getShow_type(), false);
                            }
                            break;
                        case 6:
                            if (event.getWhere() == 0) {
                                showCusRemindDia(event.getDialog_type(), event.getShow_type(), true);
                            } else if (event.getWhere() == 1) {
                                showCusRemindDia(event.getDialog_type(), event.getShow_type(), false);
                            }
                            break;
                        case 7:
                            if (event.getWhere() == 0) {
                                showCusAppraiseDia(event.getDialog_type(), event.getShow_type(), true);
                            } else if (event.getWhere() == 1) {
                                showCusAppraiseDia(event.getDialog_type(), event.getShow_type(), false);
                            }
                            break;
                    }
                    break;
            }
        } else {
            switch (event.getStatus()) {
                case 1://获取档位成功
                    L.i("档位弹框", "isDisPlay = " + isDisPlay);
                    // Same matching as the click branch, but only while the activity is in the
                    // foreground, so background refreshes never open a gear dialog.
                    if (isDisPlay) {
                        currentGears = event.getGears();
                        L.i("onBleService", "椅子保存档位 = " + getSPUserInfo().getGear() + "\n刷新档位 = " + event.getGears());
                        //先查询保存的档位和mac
                        List<BindBean> list = getSPUserInfo().getEquipment_name();
                        if (list != null) {


                            //初始化保存档位为未设置
                            int saveGear = 1;
                            for (BindBean bindBean : list) {
                                //如果保存数据中含有此mac
                                if (OtherUtils.handlerMacStr(getSPBleDevice().getMac()).equals(bindBean.getEquipment_name())) {
                                    //获取保存的档位，"0" 按 1 处理
                                    saveGear = Integer.parseInt("0".equals(bindBean.getGear()) ? "" + 1 : bindBean.getGear());
                                    //如果和判断档位号不对应则弹出弹窗
                                    if (saveGear != event.getGears()) {
                                        L.i("档位数据", "档位发生变化1");
                                        //保存此次获取档位号
                                        chairGear = event.getGears();
                                        //弹窗
                                        if (event.getWhere() == 0) {
                                            showCusGearDia(getActivity(), true);
                                        } else if (event.getWhere() == 1) {
                                            showCusGearDia(getActivity(), false);
                                        }

                                    }
                                    return;
                                }

                            }
                        }
                    }
                    break;
                case 2:
                    L.i("nimabi", "diaType = " + event.getDialog_type() + "showType = " + event.getShow_type());
                    L.i("警示定时器", "7");
                    // The non-click status 2 path is dropped while paused. The show methods also
                    // return early when isDisPlay is false.
                    if (isDisPlay) {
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
                    }
                    break;
            }
        }
    }

    /**
     * 档位设置dia
     */
    int chairGear;

    /**
     * Dismisses any visible gear dialog at once, then builds a fresh one 500 ms later on the main
     * thread. Unlike the tip dialogs, this method has no isDisPlay check, so a click-driven call
     * can be scheduled while paused.
     */
    public void showCusGearDia(Activity context, boolean isOpenBee) {
        if (gearDia != null && gearDia.isShowing()) {
            L.i("dismiss", "key = value");
            gearDia.dismiss();
            gearDia = null;
        }

        Observable.timer(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new RxCallback<Long>() {
            @Override
            public void onSuccess(Long aLong) {
                if (!isActivity) {
                    return;
                }
                // Dismisses again in case another call showed a dialog during the 500 ms wait. Two
                // quick calls would otherwise leave two dialogs on screen.
                if (gearDia != null && gearDia.isShowing()) {
                    gearDia.dismiss();
                }
                if (isOpenBee) {
                    if (BaseSPManager.getVoice())
                        BeeAndVibrateManager.playVoice(MCIChartActivity.this.getContext());
                    if (BaseSPManager.getVibrate())
                        BeeAndVibrateManager.vibrate(MCIChartActivity.this.getContext(), 500);
                }
                CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
                gearDia = builder.setCustomGearListener(new CustomDialog.OnCustomGearListener() {
                    @Override
                    public void onLeftClick(Dialog dialog) {
                        // The left button sends the last reported gear (as text) with the device
                        // mac to the presenter and shows a toast. A gear of 0 skips both; the
                        // dialog closes either way.
                        if (currentGears != 0) {
                            //发送指令到服务器
                            getPresenter().changeGear(OtherUtils.handlerMacStr(getSPBleDevice().getMac()), currentGears + "");
                            ToastUtil.sw(
                                    getString(R.string.gears_error3)
                                    , 0);
                        }

                        dialog.dismiss();
                    }

                    @Override
                    public void onRightClick(Dialog dialog) {
                        // The right button opens the gear settings screen instead of sending
                        // anything.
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

    Dialog cautionShowDia;

    /**
     * Shows a tip dialog after 500 ms, replacing any visible one. It returns at once while paused,
     * and again in the callback if the activity is being destroyed. diaType 5 with typeMsg 0 is
     * dropped inside the callback, after the old dialog has already been dismissed.
     */
    public void showCusCautionDia(final int diaType, final int typeMsg, final boolean isOpenBee) {
        if (!isDisPlay) {
            return;
        }
        if (cautionShowDia != null && cautionShowDia.isShowing()) {
            L.i("dismiss", "key = value");
            cautionShowDia.dismiss();
            cautionShowDia = null;
        }

        Observable.timer(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new RxCallback<Long>() {
            @Override
            public void onSuccess(Long aLong) {
                if (!isActivity) {
                    return;
                }
                if (diaType == 5 && typeMsg == 0) {
                    return;
                }

                if (isOpenBee) {
                    if (BaseSPManager.getVoice())
                        BeeAndVibrateManager.playVoice(MCIChartActivity.this.getContext());
                    if (BaseSPManager.getVibrate())
                        BeeAndVibrateManager.vibrate(MCIChartActivity.this.getContext(), 500);
                }

                CustomTipDialog.Builder builder = new CustomTipDialog.Builder(getActivity());
                cautionShowDia = builder.setDiaType(diaType).setTypeMsg(typeMsg).setCustomTipListener(new CustomTipDialog.OnCustomTipListener() {
                    @Override
                    public void onLeftClick(Dialog dialog) {

                        dialog.dismiss();
                    }

                    @Override
                    public void onRightClick(Dialog dialog, int diaType, int typeMsg) {
                        // The right button opens the health guide with a text argument. For
                        // diaType 5, typeMsg 8 maps to "5", 9 to "4", 10 to "6", and anything else
                        // to "0". For diaType 7 the argument is always "6". Other types only close
                        // the dialog.
                        switch (diaType) {
                            case 5:
                                int type = 0;
                                if (typeMsg == 8) {
                                    type = 5;
                                } else if (typeMsg == 9) {
                                    type = 4;
                                } else if (typeMsg == 10) {
                                    type = 6;
                                }

                                GActHelper.startAct(MCIChartActivity.this.getContext(), HealthGuideActivity.class, type + "");
                                break;
                            case 7:
                                GActHelper.startAct(getContext(), HealthGuideActivity.class, 6 + "");
                                break;
                            default:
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

    Dialog remindShowDia;

    /**
     * Same delay, guards, sound handling and button mapping as showCusCautionDia, but kept in its
     * own field so that a reminder does not replace a visible caution dialog.
     */
    public void showCusRemindDia(final int diaType, final int typeMsg, final boolean isOpenBee) {
        if (!isDisPlay) {
            return;
        }

        if (remindShowDia != null && remindShowDia.isShowing()) {
            L.i("dismiss", "key = value");
            remindShowDia.dismiss();
            remindShowDia = null;
        }


        Observable.timer(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new RxCallback<Long>() {
            @Override
            public void onSuccess(Long aLong) {
                if (!isActivity) {
                    return;
                }
                if (diaType == 5 && typeMsg == 0) {
                    return;
                }


                if (isOpenBee) {
                    if (BaseSPManager.getVoice())
                        BeeAndVibrateManager.playVoice(MCIChartActivity.this.getContext());
                    if (BaseSPManager.getVibrate())
                        BeeAndVibrateManager.vibrate(MCIChartActivity.this.getContext(), 500);
                }

                CustomTipDialog.Builder builder = new CustomTipDialog.Builder(getActivity());
                remindShowDia = builder.setDiaType(diaType).setTypeMsg(typeMsg).setCustomTipListener(new CustomTipDialog.OnCustomTipListener() {
                    @Override
                    public void onLeftClick(Dialog dialog) {

                        dialog.dismiss();
                    }

                    @Override
                    public void onRightClick(Dialog dialog, int diaType, int typeMsg) {
                        // Identical mapping to the caution dialog, for example typeMsg 9 opens the
                        // guide with "4".
                        switch (diaType) {
                            case 5:
                                int type = 0;
                                if (typeMsg == 8) {
                                    type = 5;
                                } else if (typeMsg == 9) {
                                    type = 4;
                                } else if (typeMsg == 10) {
                                    type = 6;
                                }

                                GActHelper.startAct(MCIChartActivity.this.getContext(), HealthGuideActivity.class, type + "");
                                break;
                            case 7:
                                GActHelper.startAct(getContext(), HealthGuideActivity.class, 6 + "");
                                break;
                            default:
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

    Dialog appraiseShowDia;

    /**
     * Third copy of the tip dialog flow. It has its own field, so an appraise tip can sit
     * alongside caution and reminder tips.
     */
    public void showCusAppraiseDia(final int diaType, final int typeMsg, final boolean isOpenBee) {
        if (!isDisPlay) {
            return;
        }
        if (appraiseShowDia != null && appraiseShowDia.isShowing()) {
            L.i("dismiss", "key = value");
            appraiseShowDia.dismiss();
            appraiseShowDia = null;
        }


        Observable.timer(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new RxCallback<Long>() {
            @Override
            public void onSuccess(Long aLong) {
                if (!isActivity) {
                    return;
                }
                if (diaType == 5 && typeMsg == 0) {
                    return;
                }


                if (isOpenBee) {
                    if (BaseSPManager.getVoice())
                        BeeAndVibrateManager.playVoice(MCIChartActivity.this.getContext());
                    if (BaseSPManager.getVibrate())
                        BeeAndVibrateManager.vibrate(MCIChartActivity.this.getContext(), 500);
                }

                CustomTipDialog.Builder builder = new CustomTipDialog.Builder(getActivity());
                appraiseShowDia = builder.setDiaType(diaType).setTypeMsg(typeMsg).setCustomTipListener(new CustomTipDialog.OnCustomTipListener() {
                    @Override
                    public void onLeftClick(Dialog dialog) {

                        dialog.dismiss();
                    }

                    @Override
                    public void onRightClick(Dialog dialog, int diaType, int typeMsg) {
                        // Same mapping as the other tip dialogs; with diaType 7, which is how this
                        // method is called from the event handlers, the guide opens with "6".
                        switch (diaType) {
                            case 5:
                                int type = 0;
                                if (typeMsg == 8) {
                                    type = 5;
                                } else if (typeMsg == 9) {
                                    type = 4;
                                } else if (typeMsg == 10) {
                                    type = 6;
                                }

                                GActHelper.startAct(MCIChartActivity.this.getContext(), HealthGuideActivity.class, type + "");
                                break;
                            case 7:
                                GActHelper.startAct(getContext(), HealthGuideActivity.class, 6 + "");
                                break;
                            default:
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


    /**
     * 更换档位后刷新用户信息
     */
    @Override
    public void changeGear() {
        // Presenter callback after a gear change succeeds. It reloads the user info and stores it,
        // so that the next gear comparison reads the updated saved gear rather than the old one
        // and does not reopen the dialog.
        RetrofitClient.getHttpServices().getUserInfo().compose(new NetworkTransformer<>(this, false)).subscribe(new RxCallback<UserInfoBean>() {
            @Override
            public void onSuccess(UserInfoBean model) {
                ToolbarActivity.putSPUserInfo(model);//存到本地
            }
        });
    }

}

/*
 * Shows sitting-posture statistics as a stacked bar chart and five circular progress rings, and
 * pops up device dialogs driven by EventBus events. Choosing week or month in the radio group
 * makes the presenter fetch data, and it comes back through getTimeData, which fills the chart
 * first and then the rings from the totals that initBarData stores in shared fields. The activity
 * registers for EventBus in onResume and unregisters in onStop. isDisPlay, cleared in onPause,
 * gates which events show dialogs, while isActivity, cleared in onDestroy, stops delayed dialog
 * callbacks from running after teardown.
 */
package com.rj.lianyou.ui.chart;

import android.app.Activity;
import android.app.Dialog;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.mirkowu.basetoolbar.BaseToolbar;
import com.orhanobut.dialogplus.DialogPlus;
import com.rj.lianyou.R;
import com.rj.lianyou.app.Constants;
import com.rj.lianyou.base.ToolbarActivity;
import com.rj.lianyou.bean.BindBean;
import com.rj.lianyou.bean.StatisticsBean;
import com.rj.lianyou.bean.UserInfoBean;
import com.rj.lianyou.bean2.EventBusBean;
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
import com.rj.lianyou.ui.gearsSetting.GearsSettingActivity;
import com.rj.lianyou.ui.healthGuide.HealthGuideActivity;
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
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the presenter's display contract: the presenter calls getTimeData with the period
 * code and the fetched StatisticsBean.
 */
public class MPChartActivity extends ToolbarActivity<MPChartPresenter> implements MPChartContract.Display {
    RadioGroup rg_time;
    RadioButton rb_month;
    RadioButton rb_week;
    CircleProgressBar pb_this_week;
    CircleProgressBar pb_ok;
    CircleProgressBar pb_yao;
    CircleProgressBar pb_back;
    CircleProgressBar pb_yao_back;
    BarChart mChart;
    BaseToolbar mToolbar;
    public String[] weeks = new String[]{"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
    public String[] months = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31"};
    /**
     * Used as the stack labels of the bar data set, one per stacked segment, so their order must
     * match the four values in each BarEntry built in initBarData.
     */
    public String[] legends = new String[]{"正确坐姿", "腰无支撑坐姿", "背无支撑坐姿", "腰背都无支撑坐姿"};
    /**
     * Rebuilt from scratch on each month response; its x values are detail indexes 0..n-1, not
     * calendar days.
     */
    ArrayList<BarEntry> monthData = new ArrayList<>();
    /**
     * Rebuilt from scratch on each week response, indexed like monthData.
     */
    ArrayList<BarEntry> weekData = new ArrayList<>();
    /**
     * Totals in seconds copied from the latest StatisticsBean; initProgressData turns them into
     * hour strings and percentages of week_time, which holds the total sitting time for whichever
     * period is selected.
     */
    int week_time, ok_time, yao_time, back_time, yao_back_time;
    int month_time;
    int whichData = 0;//0：未选择；1：选择周；2：选择月
    /**
     * Dialog fields are kept so a later event can reuse or replace the same instance, and so
     * onDestroy can dismiss whatever is still open.
     */
    TableAppraiseDialog appraiseDialog;
    TableRemindDialog remindDialog;
    TableRemindDialog duostandRemindDialog;
    DuostandAppraiseDialog duostandAppraiseDialog;

    /**
     * Cleared only in onDestroy; each delayed dialog callback checks it again before touching the
     * UI.
     */
    boolean isActivity = true;
    /**
     * False between onPause and onResume; most event handlers show nothing while it is false.
     */
    boolean isDisPlay = true;
    DownErrorDialog disconnectDia;
    DownErrorDialog downErrorDia;

    /**
     * Each holds the latest dialog of its kind built after a 500 ms delay; the matching show
     * method dismisses the old one before scheduling a new one.
     */
    Dialog gearDia;
    Dialog cautionShowDia;
    Dialog remindShowDia;
    Dialog appraiseShowDia;

    @Override
    public MPChartPresenter createPresenter() {
        return new MPChartPresenter();
    }

    @Override
    protected BaseToolbar.Builder setToolbar(BaseToolbar.Builder toolbarBuilder) {
        // Returns no builder; the toolbar is configured directly in initToolbar instead.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mp_chart;
    }

    @Override
    protected void initToolbar() {
        mToolbar.setTitleMode(0);
        mToolbar.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.text));
        mToolbar.setBackButton(R.drawable.back);
        mToolbar.getTitleTextView().setSingleLine(false);
        // Uses the left text slot for the statistics title; -1 is passed as the colour argument
        // and 16 as the size.
        mToolbar.addLeftText(getString(R.string.statistics_title), -1, 16, null);
    }

    @Override
    protected void initialize() {
        // The chart and ring captions are set up before the listener is attached, so the first
        // response finds both ready.
        initBar();
        initCircle();
        // The listener maps the checked button to the period code and asks the presenter for that
        // period's data; any other id leaves whichData unchanged and still triggers a fetch.
        rg_time.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_week:
                        whichData = 1;
                        break;
                    case R.id.rb_month:
                        whichData = 2;
                        break;
                }
                getPresenter().getTimeData(whichData);
            }
        });
        // Checking the week button after the listener is attached fires it once, so this line
        // starts the first load with whichData = 1; swapping the order would leave the screen
        // empty until the user taps a button.
        rb_week.setChecked(true);
    }

    /**
     * Picks which caption slots each ring uses from the stored language code; codes 2, 3, 4 and 5
     * each use a different layout, and any other code keeps the rings' default captions.
     */
    private void initCircle() {
        switch (BaseSPManager.getLanguage()) {
            case 5:
                pb_this_week.setmTxtHint1(getString(R.string.hint_1_1));
                pb_this_week.setmTxtHint2(getString(R.string.hint_1_2));
                pb_ok.setmTxtHint1(getString(R.string.hint_2_1));
                pb_ok.setmTxtHint2(getString(R.string.hint_2_2));
                pb_yao.setmTxtHint1(getString(R.string.hint_3_1));
                pb_yao.setmTxtHint2(getString(R.string.hint_3_2));
                pb_back.setmTxtHint1(getString(R.string.hint_4_1));
                pb_back.setmTxtHint2(getString(R.string.hint_4_2));
                pb_yao_back.setmTxtHint1(getString(R.string.hint_5_1));
                pb_yao_back.setmTxtHint2(getString(R.string.hint_5_2));
                pb_yao_back.setmTxtHint3(getString(R.string.hint_5_3));
                break;
            // Language 2 puts a shared title string in hint 1 and moves the per-ring first and
            // second captions into hints 2 and 3.
            case 2:
                pb_this_week.setmTxtHint3(getString(R.string.hint_1_2));
                pb_this_week.setmTxtHint1(getString(R.string.hint_title));
                pb_this_week.setmTxtHint2(getString(R.string.hint_1_1));
                pb_ok.setmTxtHint3(getString(R.string.hint_2_2));
                pb_ok.setmTxtHint1(getString(R.string.hint_title));
                pb_ok.setmTxtHint2(getString(R.string.hint_2_1));
                pb_yao.setmTxtHint3(getString(R.string.hint_3_2));
                pb_yao.setmTxtHint1(getString(R.string.hint_title));
                pb_yao.setmTxtHint2(getString(R.string.hint_3_1));
                pb_back.setmTxtHint3(getString(R.string.hint_4_2));
                pb_back.setmTxtHint1(getString(R.string.hint_title));
                pb_back.setmTxtHint2(getString(R.string.hint_4_1));
                pb_yao_back.setmTxtHint3(getString(R.string.hint_5_2));
                pb_yao_back.setmTxtHint1(getString(R.string.hint_title));
                pb_yao_back.setmTxtHint2(getString(R.string.hint_5_1));
                break;
            // Language 4 is the only layout that also fills a third caption for the first two
            // rings.
            case 4:
                pb_this_week.setmTxtHint1(getString(R.string.hint_1_1));
                pb_this_week.setmTxtHint2(getString(R.string.hint_1_2));
                pb_this_week.setmTxtHint3(getString(R.string.hint_1_3));
                pb_ok.setmTxtHint1(getString(R.string.hint_2_1));
                pb_ok.setmTxtHint2(getString(R.string.hint_2_2));
                pb_ok.setmTxtHint3(getString(R.string.hint_2_3));
                pb_yao.setmTxtHint1(getString(R.string.hint_3_1));
                pb_yao.setmTxtHint2(getString(R.string.hint_3_2));
                pb_back.setmTxtHint1(getString(R.string.hint_4_1));
                pb_back.setmTxtHint2(getString(R.string.hint_4_2));
                pb_yao_back.setmTxtHint1(getString(R.string.hint_5_1));
                pb_yao_back.setmTxtHint2(getString(R.string.hint_5_2));
                pb_yao_back.setmTxtHint3(getString(R.string.hint_5_3));
                break;
            case 3:
                pb_this_week.setmTxtHint1(getString(R.string.hint_1_1));
                pb_this_week.setmTxtHint2(getString(R.string.hint_1_2));
                pb_ok.setmTxtHint1(getString(R.string.hint_2_1));
                pb_ok.setmTxtHint2(getString(R.string.hint_2_2));
                pb_yao.setmTxtHint1(getString(R.string.hint_3_1));
                pb_yao.setmTxtHint2(getString(R.string.hint_3_2));
                pb_back.setmTxtHint1(getString(R.string.hint_4_1));
                pb_back.setmTxtHint2(getString(R.string.hint_4_2));
                pb_yao_back.setmTxtHint3(getString(R.string.hint_5_3));
                pb_yao_back.setmTxtHint1(getString(R.string.hint_5_1));
                pb_yao_back.setmTxtHint2(getString(R.string.hint_5_2));
                break;
        }
    }

    /**
     * Sets the chart's fixed look before any data arrives: no description, zoom or scaling,
     * horizontal drag allowed, left axis only, x labels at the bottom and the legend hidden.
     */
    private void initBar() {
        mChart.getDescription().setEnabled(false);
        // Values are drawn only when fewer than 40 are visible; drawing values is also switched
        // off on the data in initBarData.
        mChart.setMaxVisibleValueCount(40);
        //缩放
        mChart.setPinchZoom(false);
        // 不绘制网格背景
        mChart.setDrawGridBackground(false);
        // 不绘制柱形阴影
        mChart.setDrawBarShadow(false);
        mChart.setScaleEnabled(false);
        //允许拖动Chart
        mChart.setDragEnabled(true);
        // 数值不绘制在柱形上方
        mChart.setDrawValueAboveBar(false);
        // 堆叠柱形不整体高亮
        mChart.setHighlightFullBarEnabled(false);
        // 不自动调整x轴以完整显示柱形
        mChart.setFitBars(false);
        //设置左标签
        YAxis leftAxis = mChart.getAxisLeft();
        // The left axis shows hours from 0 to 16 with 9 labels, which gives a label every 2 hours
        // (0, 2, 4 ... 16); the same bounds are set again in initBarData.
        leftAxis.setValueFormatter(new MyAxisValueFormatter());
        leftAxis.setAxisMinimum(0f);
        leftAxis.setAxisMaximum(16);
        leftAxis.setLabelCount(9);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setTextColor(ColorUtils.getColor(getContext(), R.color.explain));
        // Zero bottom space keeps the 0 line on the x axis instead of lifting the bars.
        leftAxis.setSpaceBottom(0f);
        //设置右标签
        mChart.getAxisRight().setEnabled(false);
        //x轴标签
        XAxis xAxis = mChart.getXAxis();
        //x轴位于底部
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(ColorUtils.getColor(getContext(), R.color.explain));
        xAxis.setDrawGridLines(false);
        //图例，比如该图是由什么组成
        Legend l = mChart.getLegend();
        // The legend is turned off, so the styling that follows only matters if it is enabled
        // again.
        l.setEnabled(false);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setFormSize(8f);
        l.setFormToTextSpace(4f);
        l.setXEntrySpace(6f);
        l.setTextColor(ColorUtils.getColor(getContext(), R.color.explain));

        // Clearing the chart makes it draw the no-data text until the first response calls
        // setData.
        mChart.clear();
        mChart.notifyDataSetChanged();
        mChart.setNoDataText(getString(R.string.none_data));
        // -1 is the int form of opaque white.
        mChart.setNoDataTextColor(-1);
        mChart.invalidate();
    }

    /**
     * Turns one StatisticsBean into chart entries, an x-axis label formatter and the period
     * totals; whichData 1 means week, 2 means month, and any other value still copies the totals
     * but leaves both entry lists as they were.
     */
    private void initBarData(int whichData, StatisticsBean statBean) {
        XAxis xAxis = mChart.getXAxis();
        if (whichData == 1) {
            weekData.clear();
            for (int i = 0; i < statBean.getDetail().size(); i++) {
                StatisticsBean.DetailBean bean = statBean.getDetail().get(i);
                // Each bar stacks four hour values taken from seconds: normal, a fixed 0, back,
                // and the combined waist-and-back time. For example normal_time 7200 and back_time
                // 1800 give segments 2.0, 0, 0.5 and so on.
                weekData.add(new BarEntry(i, new float[]{bean.getNormal_time() * 1.0f / 3600, 0, bean.getBack_time() * 1.0f / 3600, bean.getWab_time() * 1.0f / 3600}, null));
            }
            // Eight labels for at most seven daily bars keeps every bar labelled; the formatter
            // returns an empty string for positions past the last day.
            xAxis.setLabelCount(8);
        } else if (whichData == 2) {
            monthData.clear();
            for (int i = 0; i < statBean.getDetail().size(); i++) {
                StatisticsBean.DetailBean bean = statBean.getDetail().get(i);
                monthData.add(new BarEntry(i, new float[]{bean.getNormal_time() * 1.0f / 3600, 0, bean.getBack_time() * 1.0f / 3600, bean.getWab_time() * 1.0f / 3600}, null));
            }
            // The remainder is only written to the log; the label count used is the full number of
            // days.
            int labelCount = statBean.getDetail().size() % 6;
            L.i("initBarData", "取余 = " + labelCount + "\n显示数量 = " + statBean.getDetail().size());
            // One label position per day of the month; handleSubscript blanks most of them so the
            // axis stays readable.
            xAxis.setLabelCount(statBean.getDetail().size());
        }
        // These totals are read by initProgressData, which getTimeData calls right after this
        // method, so that order must be kept.
        week_time = statBean.getTotal_sit_time();
        ok_time = statBean.getTotal_normal_time();
        yao_time = statBean.getTotal_waist_time();
        back_time = statBean.getTotal_back_time();
        yao_back_time = statBean.getTotal_wab_time();
        //设置左标签
        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setAxisMinimum(0f);
        leftAxis.setAxisMaximum(16);
        if (whichData == 1) {
            xAxis.setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    // The axis value is truncated to an index; positions past the detail list
                    // return an empty label instead of throwing.
                    int index = (int) value;
                    L.i("getFormattedValue", "index = " + index);
                    if (index < statBean.getDetail().size()) {
                        return statBean.getDetail().get(index).getDay_str();
                    }
                    return "";
                }
            });
        } else if (whichData == 2){
            xAxis.setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    // Relies on handleSubscript, which has no bound check, so the month axis must
                    // only ask for indexes inside the detail list.
                    return handleSubscript(statBean.getDetail(), (int) value);
                }
            });
        }
        BarDataSet set;
        // The same data set type serves both periods; only the entry list and the label formatter
        // differ.
        set = new BarDataSet(whichData == 1 ? weekData : monthData, "");
        set.setDrawIcons(false);
        // Constants.colors gives the colour of each stacked segment, in the same order as legends.
        set.setColors(Constants.colors);
        set.setStackLabels(legends);
        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set);
        BarData barData = new BarData(dataSets);
        // A bar width of 0.3 of one x unit leaves wide gaps, which suits up to 31 bars on the
        // month view.
        barData.setBarWidth(0.3f);
        barData.setDrawValues(false);
        barData.setValueFormatter(new MyValueFormatter());
        barData.setValueTextColor(-1);
        mChart.setData(barData);
        // A 2000 ms Y animation replays on every period switch because the data object is replaced
        // each time.
        mChart.animateY(2000);
        mChart.invalidate();
    }

    /**
     * Labels only days at indexes 0, 5, 10, 15, 20, 25 and 30, plus any entry whose day number is
     * 1; for example index 5 shows its day string, index 3 shows nothing unless that entry is the
     * first of a month.
     */
    public String handleSubscript(List<StatisticsBean.DetailBean> data, int index) {
        //月统计，当index为索引为0、5、10、15、20、25、30，或者天数为1号开始修改x轴下标值
        StatisticsBean.DetailBean bean = data.get(index);
        if (index == 0 || index == 5 || index == 10 || index == 15 || index == 20 || index == 25 || index == 30 || bean.getDay_num() == 1) {
            return bean.getDay_str();
        } else {
            return "";
        }
    }

    /**
     * Converts seconds to hours rounded half up to one decimal with an "h" suffix; for example
     * 5400 gives 1.5 and shows as "1.5h", and 9000 gives "2.5h".
     */
    private String handleTime(int time) {
        return new BigDecimal(time * 1.0f / 3600).setScale(1, BigDecimal.ROUND_HALF_UP) + "h";
    }

    /**
     * Integer division drops the remainder, so 7199 seconds gives 1.
     */
    private int handleTimeI(long time) {
        return (int) (time / 3600);
    }

    /**
     * Refreshes the five rings from the totals stored by initBarData; the first ring's period
     * caption follows the language code and whichData, and other language codes keep the caption
     * set by initCircle.
     */
    private void initProgressData(StatisticsBean statBean) {
        switch (BaseSPManager.getLanguage()) {
            case 3:
                if (1 == whichData) {
                    pb_this_week.setmTxtHint1(getString(R.string.hint_1_1));
                } else if (2 == whichData) {
                    pb_this_week.setmTxtHint1(getString(R.string.hint_1_12));
                }
                break;
            case 4:
                if (1 == whichData) {
                    pb_this_week.setmTxtHint1(getString(R.string.hint_1_1));
                } else if (2 == whichData) {
                    pb_this_week.setmTxtHint1(getString(R.string.hint_1_22));
                }
                break;
            // For language 2 the period wording lives in hint 3, matching the caption layout
            // chosen in initCircle.
            case 2:
                if (1 == whichData) {
                    pb_this_week.setmTxtHint3(getString(R.string.hint_1_2));
                } else if (2 == whichData) {
                    pb_this_week.setmTxtHint3(getString(R.string.hint_1_22));
                }
                break;
            case 1:
                if (1 == whichData) {
                    pb_this_week.setmTxtHint1(getString(R.string.this_week));
                } else if (2 == whichData) {
                    pb_this_week.setmTxtHint1(getString(R.string.this_month));
                }
                break;
        }
        // Each ring is told to cancel before its new progress is set; the 100 ms sleep that
        // follows blocks whichever thread called getTimeData.
        pb_this_week.setCancel(true);
        pb_ok.setCancel(true);
        pb_yao.setCancel(true);
        pb_back.setCancel(true);
        pb_yao_back.setCancel(true);
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        L.i("initProgressData1",
                "week_time = " + week_time + "\nok_time = " + ok_time + "\nyao_time = " + yao_time + "\nback_time = " + back_time + "\nyao_back_time = " + yao_back_time);
        L.i("initProgressData",
                "week_time = " + handleTime(week_time) + "\nok_time = " + handleTime(ok_time) + "\nyao_time = " + handleTime(yao_time) + "\nback_time = " + handleTime(back_time) + "\nyao_back_time = " + handleTime(yao_back_time));
        // The total ring is either full or empty: 100 when any sitting time exists, otherwise 0.
        pb_this_week.setProgressNotInUiThread(week_time == 0 ? 0 : 100);
        pb_this_week.setContent(handleTime(week_time));
        // The other rings show their share of the total as a whole percent; for example ok_time
        // 5400 against week_time 7200 gives 75.
        pb_ok.setProgressNotInUiThread(caleTime(ok_time, week_time));
        pb_ok.setContent(handleTime(ok_time));
        pb_yao.setProgressNotInUiThread(caleTime(yao_time, week_time));
        pb_yao.setContent(handleTime(yao_time));
        pb_back.setProgressNotInUiThread(caleTime(back_time, week_time));
        L.i("坐姿统计", "背部数据 = " + handleTime(back_time));
        pb_back.setContent(handleTime(back_time));
        pb_yao_back.setProgressNotInUiThread(caleTime(yao_back_time, week_time));
        pb_yao_back.setContent(handleTime(yao_back_time));
    }

    /**
     * Computes part * 100 / total in double and rounds to the nearest int; 1800 of 7200 gives 25,
     * and 0 of 0 gives NaN, which Math.round turns into 0.
     */
    private int caleTime(float part, float total) {
        double ratio = (double) part * 100.0 / (double) total;
        L.i("caleTime", "caleTime = " + Math.round(ratio));
        return (int) Math.round(ratio);
    }

    @Override
    public void getTimeData(int whichData, StatisticsBean statBean) {
        // Calls getDetail().size() for the log, so a response without a detail list fails here
        // before anything is drawn.
        L.i("getTimeData", "key = " + statBean.getDetail().size());
        initBarData(whichData, statBean);
        initProgressData(statBean);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the registration in onResume; events posted while the activity is stopped are
        // not delivered here.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Delayed dialog callbacks and the show methods check this flag so nothing is shown after
        // teardown.
        isActivity = false;
        // Dismisses every dialog the activity may still hold, including tipDia.
        DiaLogUtils.dismissShowing(appraiseDialog, remindDialog, duostandRemindDialog,
                duostandAppraiseDialog, disconnectDia, downErrorDia, gearDia, cautionShowDia,
                remindShowDia, appraiseShowDia, tipDia);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleService(EventBleModel data) {
        L.i("onBleService", data.toString());
        switch (data.getStatus()) {
            case 1:
                if (isDisPlay) {
                    // The stored user info is read on each event so it reflects the last
                    // successful refresh.
                    L.i("onBleService", "gear1 = " + getSPUserInfo().getGear() + "gear2 = " + data.getGears());
                    List<BindBean> equipmentNameBeans = getSPUserInfo().getEquipment_name();
                    if (equipmentNameBeans != null) {
                        for (BindBean bindBean : equipmentNameBeans) {
                            // Shows the gear dialog only for the bound entry whose name equals the
                            // current device's formatted MAC and whose stored gear differs from
                            // the reported one; the stored gear must be numeric or parseInt
                            // throws.
                            if (OtherUtils.handlerMacStr(getSPBleDevice().getMac()).equals(bindBean.getEquipment_name()) && Integer.parseInt(bindBean.getGear()) != data.getGears()) {
                                // Remembered so the dialog's confirm action can send this gear to
                                // the server.
                                currentGears = data.getGears();
                                // where 0 shows the dialog with sound and vibration, where 1 shows
                                // it silently, and other values show nothing.
                                if (0 == data.getWhere()) {
                                    showCusGearDia(getActivity(), true);
                                } else if (1 == data.getWhere()) {
                                    showCusGearDia(getActivity(), false);
                                }
                            }
                        }
                    }
                }
                break;
            case 2:
                if (isDisPlay) {
                    // Dialog types 5, 6 and 7 go to separate show methods, each keeping its own
                    // dialog field, so dialogs of different types can be open at once.
                    switch (data.getDialog_type()) {
                        case 5:
                            if (0 == data.getWhere()) {
                                L.i("警示定时器", "8");
                                showCusCautionDia(data.getDialog_type(), data.getShow_type(), true);
                            } else if (1 == data.getWhere()) {
                                showCusCautionDia(data.getDialog_type(), data.getShow_type(), false);
                            }
                            break;
                        case 6:
                            if (0 == data.getWhere()) {
                                L.i("警示定时器", "8");
                                showCusRemindDia(data.getDialog_type(), data.getShow_type(), true);
                            } else if (1 == data.getWhere()) {
                                showCusRemindDia(data.getDialog_type(), data.getShow_type(), false);
                            }
                            break;
                        case 7:
                            if (0 == data.getWhere()) {
                                L.i("警示定时器", "8");
                                showCusAppraiseDia(data.getDialog_type(), data.getShow_type(), true);
                            } else if (1 == data.getWhere()) {
                                showCusAppraiseDia(data.getDialog_type(), data.getShow_type(), false);
                            }
                            break;
                    }
                }
                break;
        }
    }

    /**
     * Created anew on each showTipDia call and shown immediately.
     */
    DialogPlus tipDia;//警示、提醒、评价、未佩戴对话框

    /**
     * 获取提示弹出框
     */
    public void showTipDia(final int tipType, final int tipSubType) {
        if (isActivity) {
            //震动或者提示声
            if (BaseSPManager.getVoice()) {
                BeeAndVibrateManager.playVoice(getContext());
            }
            if (BaseSPManager.getVibrate()) {
                BeeAndVibrateManager.vibrate(getContext(), 500);
            }
            tipDia = DiaLogUtils.showDeviceTipDia(getActivity(), tipType, tipSubType, new DiaLogUtils.OnMyDeviceTipListener() {
                @Override
                public void onLeftClick(final DialogPlus dialog, int tipType, int tipSubType) {
                    // For tip type 4 the confirm button sends the remembered gear to the server,
                    // then reloads the user info and saves it so later gear checks compare against
                    // the new value; a gear of 0 skips the request.
                    if (tipType == 4 && currentGears != 0) {
                        //调节档位
                        RetrofitClient.getHttpServices()
                                .changeGear(OtherUtils.handlerMacStr(getSPBleDevice().getMac()), currentGears + "")
                                .compose(new NetworkTransformer<String>(MPChartActivity.this))
                                .subscribe(new RxCallback<String>() {
                                    @Override
                                    public void onSuccess(String code) {
                                        RetrofitClient.getHttpServices()
                                                .getUserInfo()
                                                .compose(new NetworkTransformer<UserInfoBean>(MPChartActivity.this, false))
                                                .subscribe(new RxCallback<UserInfoBean>() {
                                                    @Override
                                                    public void onSuccess(UserInfoBean bean) {
                                                        putSPUserInfo(bean);
                                                        //显示档位设置完成
                                                        ToastUtil.sw(getString(R.string.gears_error3), 0);
                                                    }
                                                });
                                    }
                                });
                    }
                    //关闭对话框
                    dialog.dismiss();
                }

                @Override
                public void onRightClick(DialogPlus dialog, int tipType, int tipSubType) {
                    // Maps the tip to a follow-up screen: type 5 opens the health guide with page
                    // 4, 5 or 6 for subtypes 8, 9 and 10 (0 for any other subtype), type 4 opens
                    // gear settings, type 7 opens the health guide page 6.
                    switch (tipType) {
                        case 5:
                            int type = 0;
                            switch (tipSubType) {
                                case 8:
                                    type = 4;
                                    break;
                                case 9:
                                    type = 5;
                                    break;
                                case 10:
                                    type = 6;
                                    break;
                            }
                            GActHelper.startAct(getContext(), HealthGuideActivity.class, type + "");
                            break;
                        case 4:
                            GActHelper.startAct(getContext(), GearsSettingActivity.class);
                            break;
                        case 7:
                            GActHelper.startAct(getContext(), HealthGuideActivity.class, 6 + "");
                            break;
                    }
                    dialog.dismiss();
                }
            });
            tipDia.show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isDisPlay = false;
    }

    @Override
    protected void onResume() {
        // The flag is set before super.onResume so events delivered from then on can show dialogs.
        isDisPlay = true;
        super.onResume();
        // The check avoids registering twice, since onResume can run again without onStop having
        // run.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Last gear reported by the device in a mismatch event; 0 means none, and the confirm actions
     * then skip the server update.
     */
    int currentGears;

    /**
     * Replaces any open gear dialog with a new one after 500 ms; isLight decides whether sound and
     * vibration accompany it.
     */
    public void showCusGearDia(final Activity act, final boolean isLight) {
        // Dismissing now and setting the field to null lets the delayed callback build a fresh
        // dialog instead of reusing a stale one.
        if (gearDia != null && gearDia.isShowing()) {
            L.i("dismiss", "key = value");
            gearDia.dismiss();
            gearDia = null;
        }
        // The timer result is observed on the main thread, so the dialog is built and shown on the
        // UI thread.
        Observable.timer(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxCallback<Long>() {
                    @Override
                    public void onSuccess(Long aLong) {
                        // The activity may be destroyed during the 500 ms wait, so the callback
                        // stops here instead of showing a dialog on a dead window.
                        if (!isActivity) {
                            return;
                        }
                        // Another event may have shown a gear dialog during the wait; it is closed
                        // so only the newest stays visible.
                        if (gearDia != null && gearDia.isShowing()) {
                            gearDia.dismiss();
                        }
                        if (isLight) {
                            //震动或者提示声
                            if (BaseSPManager.getVoice()) {
                                BeeAndVibrateManager.playVoice(getContext());
                            }
                            if (BaseSPManager.getVibrate()) {
                                BeeAndVibrateManager.vibrate(getContext(), 500);
                            }
                        }
                        CustomDialog.Builder builder = new CustomDialog.Builder(act);
                        gearDia = builder.setCustomGearListener(new CustomDialog.OnCustomGearListener() {
                            @Override
                            public void onLeftClick(final Dialog dialog) {
                                // Same server update as the tip dialog: change the gear, then
                                // refresh and save the user info and show a toast.
                                if (currentGears != 0) {
                                    //调节档位
                                    RetrofitClient.getHttpServices()
                                            .changeGear(OtherUtils.handlerMacStr(getSPBleDevice().getMac()), currentGears + "")
                                            .compose(new NetworkTransformer<String>(MPChartActivity.this))
                                            .subscribe(new RxCallback<String>() {
                                                @Override
                                                public void onSuccess(String code) {
                                                    RetrofitClient.getHttpServices()
                                                            .getUserInfo()
                                                            .compose(new NetworkTransformer<UserInfoBean>(MPChartActivity.this, false))
                                                            .subscribe(new RxCallback<UserInfoBean>() {
                                                                @Override
                                                                public void onSuccess(UserInfoBean bean) {
                                                                    putSPUserInfo(bean);
                                                                    //显示档位设置完成
                                                                    ToastUtil.sw(getString(R.string.gears_error3), 0);
                                                                }
                                                            });
                                                }
                                            });
                                }
                                //关闭对话框
                                dialog.dismiss();
                            }

                            @Override
                            public void onRightClick(Dialog dialog) {
                                GActHelper.startAct(getContext(), GearsSettingActivity.class);
                                dialog.dismiss();
                            }
                        }).create();
                        if (!gearDia.isShowing()) {
                            gearDia.show();
                        }
                    }
                });
    }

    /**
     * Shows a caution dialog after a 500 ms delay, replacing any caution dialog already open; the
     * remind and appraise methods below follow the same steps with their own fields.
     */
    public void showCusCautionDia(final int diaType, final int typeMsg, boolean isLight) {
        if (isActivity) {
            if (cautionShowDia != null && cautionShowDia.isShowing()) {
                L.i("dismiss", "key = value");
                cautionShowDia.dismiss();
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
                            // Type 5 with message 0 builds no dialog, so no sound or vibration
                            // happens either; this check comes before the alert on purpose.
                            if (diaType == 5 && typeMsg == 0) return;
                            if (isLight) {
                                //震动或者提示声
                                if (BaseSPManager.getVoice()) {
                                    BeeAndVibrateManager.playVoice(getContext());
                                }
                                if (BaseSPManager.getVibrate()) {
                                    BeeAndVibrateManager.vibrate(getContext(), 500);
                                }
                            }
                            CustomTipDialog.Builder builder = new CustomTipDialog.Builder(getActivity());
                            cautionShowDia = builder.setDiaType(diaType).setTypeMsg(typeMsg).setCustomTipListener(new CustomTipDialog.OnCustomTipListener() {
                                @Override
                                public void onLeftClick(Dialog dialog) {
                                    dialog.dismiss();
                                }

                                @Override
                                public void onRightClick(final Dialog dialog, int diaType, int typeMsg) {
                                    // For type 5 the health guide page is 5, 4 or 6 for messages
                                    // 8, 9 and 10, and 0 otherwise; type 7 always opens page 6.
                                    int type = 0;
                                    switch (diaType) {
                                        case 5:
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
                                            GActHelper.startAct(getContext(), HealthGuideActivity.class, type + "");
                                            break;
                                        case 7:
                                            GActHelper.startAct(getContext(), HealthGuideActivity.class, 6 + "");
                                            break;
                                    }
                                    //关闭对话框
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
     * Same flow as the caution dialog but kept in remindShowDia, so a remind and a caution dialog
     * can be open together.
     */
    public void showCusRemindDia(final int diaType, final int typeMsg, boolean isLight) {
        if (isActivity) {
            if (remindShowDia != null && remindShowDia.isShowing()) {
                L.i("dismiss", "key = value");
                remindShowDia.dismiss();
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
                            // The same type 5 / message 0 skip applies whatever type the remind
                            // event carries.
                            if (diaType == 5 && typeMsg == 0) return;
                            if (isLight) {
                                //震动或者提示声
                                if (BaseSPManager.getVoice()) {
                                    BeeAndVibrateManager.playVoice(getContext());
                                }
                                if (BaseSPManager.getVibrate()) {
                                    BeeAndVibrateManager.vibrate(getContext(), 500);
                                }
                            }
                            CustomTipDialog.Builder builder = new CustomTipDialog.Builder(getActivity());
                            remindShowDia = builder.setDiaType(diaType).setTypeMsg(typeMsg).setCustomTipListener(new CustomTipDialog.OnCustomTipListener() {
                                @Override
                                public void onLeftClick(Dialog dialog) {
                                    dialog.dismiss();
                                }

                                @Override
                                public void onRightClick(final Dialog dialog, int diaType, int typeMsg) {
                                    // Uses the same message-to-page mapping as the caution dialog.
                                    int type = 0;
                                    switch (diaType) {
                                        case 5:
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
                                            GActHelper.startAct(getContext(), HealthGuideActivity.class, type + "");
                                            break;
                                        case 7:
                                            GActHelper.startAct(getContext(), HealthGuideActivity.class, 6 + "");
                                            break;
                                    }
                                    //关闭对话框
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
     * Same flow as the caution dialog but kept in appraiseShowDia.
     */
    public void showCusAppraiseDia(final int diaType, final int typeMsg, boolean isLight) {
        if (isActivity) {
            if (appraiseShowDia != null && appraiseShowDia.isShowing()) {
                L.i("dismiss", "key = value");
                appraiseShowDia.dismiss();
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
                            if (diaType == 5 && typeMsg == 0) return;
                            if (isLight) {
                                //震动或者提示声
                                if (BaseSPManager.getVoice()) {
                                    BeeAndVibrateManager.playVoice(getContext());
                                }
                                if (BaseSPManager.getVibrate()) {
                                    BeeAndVibrateManager.vibrate(getContext(), 500);
                                }
                            }
                            CustomTipDialog.Builder builder = new CustomTipDialog.Builder(getActivity());
                            appraiseShowDia = builder.setDiaType(diaType).setTypeMsg(typeMsg).setCustomTipListener(new CustomTipDialog.OnCustomTipListener() {
                                @Override
                                public void onLeftClick(Dialog dialog) {
                                    dialog.dismiss();
                                }

                                @Override
                                public void onRightClick(final Dialog dialog, int diaType, int typeMsg) {
                                    // Uses the same message-to-page mapping as the caution dialog.
                                    int type = 0;
                                    switch (diaType) {
                                        case 5:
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
                                            GActHelper.startAct(getContext(), HealthGuideActivity.class, type + "");
                                            break;
                                        case 7:
                                            GActHelper.startAct(getContext(), HealthGuideActivity.class, 6 + "");
                                            break;
                                    }
                                    //关闭对话框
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleService(EventBusBean data) {
        switch (data.getCode()) {
            case 10005:
                if (isActivity && isDisPlay)
                    showTableRemindDia();
                break;
            case 10006:
                if (isActivity && isDisPlay)
                    showTableAppraiseDia((Double) data.getData());
                break;
            case 10021:
                if (isActivity && isDisPlay)
                    showDuostandRemindDia((String) data.getData());
                break;
            case 10020:
                if (isActivity && isDisPlay)
                    showDuostandAppraiseDialog((Double) data.getData());
                break;
            case 10004:
                if (isActivity && isDisPlay)
                    showDownErrorDia();
                break;
            case 10028:
                if (isActivity && isDisPlay)
                    showDisconnectDia();
                break;
        }
    }

    /**
     * Builds the disconnect dialog once through DiaLogUtils and reuses it afterwards, showing it
     * again only if it was closed, so repeated events never stack copies.
     */
    public void showDisconnectDia() {
        if (disconnectDia == null) {
            //表示-断开连接提醒
            disconnectDia = DiaLogUtils.showDownErrorDialog(getContext(),
                    getString(R.string.table_conn_dialog_title),
                    getString(R.string.disconnect_reminder));
        } else if (!disconnectDia.isShowing()) {
            //表示-断开连接提醒
            disconnectDia.show();
        }
    }

    /**
     * Same build-once, reshow-if-hidden pattern as the disconnect dialog, with the download-error
     * text.
     */
    public void showDownErrorDia() {
        if (downErrorDia == null) {
            //表示-下载出错提醒
            downErrorDia = DiaLogUtils.showDownErrorDialog(getContext(),
                    getString(R.string.table_conn_dialog_title),
                    getString(R.string.down_error_dialog_text));
        } else if (!downErrorDia.isShowing()) {
            //表示-下载出错提醒
            downErrorDia.show();
        }
    }

    /**
     * Reuses a single remind dialog; its button does nothing beyond what the dialog itself does.
     */
    public void showTableRemindDia() {
        if (remindDialog == null) {
            //表示-显示温馨提示对话框
            remindDialog = DiaLogUtils.showTableRemindDialog(getContext(),
                    getString(R.string.table_remind_text),
                    getString(R.string.table_remind_dialog_text),
                    new TableRemindDialog.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(TableRemindDialog dialog, boolean left) {
                            //什么都不做
                        }
                    });
        } else if (!remindDialog.isShowing()) {
            //表示-显示温馨提示对话框
            remindDialog.show();
        }
    }

    /**
     * Rebuilt on every event because the score is fixed when the dialog is created; the old one is
     * dismissed first so only the new score shows.
     */
    public void showTableAppraiseDia(double score) {
        //桌垫评价
        if (appraiseDialog != null && appraiseDialog.isShowing()) {
            appraiseDialog.dismiss();
        }
        appraiseDialog = DiaLogUtils.showTableAppraiseDialog(getContext(),
                getString(R.string.table_detail_text_2), score,
                new TableAppraiseDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(TableAppraiseDialog dialog, boolean left) {
                        //什么都不做
                    }
                });
        // The null check covers a helper that may return no dialog; the isShowing check avoids
        // calling show twice.
        if (appraiseDialog != null && !appraiseDialog.isShowing()) {
            appraiseDialog.show();
        }
    }

    /**
     * Same replace-on-each-event pattern as the table appraise dialog, using the duostand dialog
     * type.
     */
    public void showDuostandAppraiseDialog(double score) {
        //评价对话框
        if (duostandAppraiseDialog != null && duostandAppraiseDialog.isShowing()) {
            duostandAppraiseDialog.dismiss();
        }
        duostandAppraiseDialog = DiaLogUtils.showDuostandAppraiseDialog(getContext(),
                getString(R.string.table_detail_text_2), score,
                new DuostandAppraiseDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(DuostandAppraiseDialog dialog, boolean left) {
                        //什么都不做
                    }
                });
        if (duostandAppraiseDialog != null && !duostandAppraiseDialog.isShowing()) {
            duostandAppraiseDialog.show();
        }
    }

    /**
     * MAC from the latest duostand remind event; the dialog's button reads it at click time.
     */
    String duostandRemindMac;

    public void showDuostandRemindDia(final String mac) {
        // Stored before the build-once check so a reused dialog still posts the MAC from the
        // newest event rather than the one it was first built with.
        duostandRemindMac = mac;
        if (duostandRemindDialog == null) {
            //表示-显示温馨提示对话框
            duostandRemindDialog = DiaLogUtils.showTableRemindDialog(getContext(),
                    getString(R.string.table_remind_text),
                    getString(R.string.duostand_remind_dialog_text),
                    new TableRemindDialog.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(TableRemindDialog dialog, boolean left) {
                            // When left is false, event 10027 is posted with the MAC; otherwise
                            // nothing happens here.
                            if (!left) {
                                EventBusUtils.post(10027, duostandRemindMac);
                            }
                        }
                    });
        } else if (!duostandRemindDialog.isShowing()) {
            //表示-显示温馨提示对话框
            duostandRemindDialog.show();
        }
    }
}

/*
 * Shows a wheel picker over a list of week ranges, anchored full width at the bottom of the
 * screen, and reports whether the user cancelled or confirmed. The list must be supplied with
 * setDate before the first show, because onCreate builds the wheel adapter from it and selects the
 * last entry. The listener is called before the dialog dismisses itself, so it can read the chosen
 * entry through getSelectDate.
 */
package com.rj.lianyou.custom;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.view.WheelView;
import com.rj.lianyou.R;
import com.rj.lianyou.bean3.DuoStandOfficeSocreTimeBean;

import java.util.List;

public class DateDialog extends Dialog implements View.OnClickListener {

    WheelView wvDate;
    TextView tvCancel;
    TextView tvConfirm;

    /**
     * Week ranges shown by the wheel; read by onCreate, by the adapter for each row and by
     * getSelectDate.
     */
    private List<DuoStandOfficeSocreTimeBean.TimeListBean> dateList;

    private OnButtonClickListener listener;

    public DateDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    public DateDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dia_date);

        //底部显示
        Window dialogWindow = getWindow();
        // Bottom gravity plus MATCH_PARENT width makes the picker sit as a sheet along the
        // screen's bottom edge.
        dialogWindow.setGravity(Gravity.BOTTOM);

        WindowManager.LayoutParams lp = getWindow().getAttributes();

        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);

        initView();
    }

    private void initView() {
        tvCancel = $(R.id.tv_cancel);
        tvConfirm = $(R.id.tv_confirm);
        tvCancel.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        wvDate = $(R.id.wv_date);
        wvDate.setTextSize(17);//设置字体大小
        wvDate.setLineSpacingMultiplier(2.8f);//设置行间距
        wvDate.set3D(true);//设置3D效果
        wvDate.setDividerType(WheelView.DividerType.FILL);//分隔线类型
        wvDate.setDividerColor(getContext().getResources().getColor(R.color.gray7));
        wvDate.setTextColorOut(getContext().getResources().getColor(R.color.gray5));
        wvDate.setAlphaGradient(true);//设置半透明
        wvDate.setItemsVisibleCount(5);//显示item个数
        wvDate.setTextColorCenter(Color.BLACK);
        wvDate.setCyclic(false);//循环效果
        // getItem is overridden so each row shows the week start and end joined by tab, dash, tab;
        // indexes outside the list yield an empty string.
        wvDate.setAdapter(new ArrayWheelAdapter(dateList) {
            @Override
            public Object getItem(int index) {
                if (index >= 0 && index < dateList.size()) {
                    DuoStandOfficeSocreTimeBean.TimeListBean timeListBean = dateList.get(index);
                    return timeListBean.getWeek_start() + "\t——\t" + timeListBean.getWeek_end();
                }
                return "";
            }
        });
        // Opens on the newest entry: a list of 4 weeks starts on index 3.
        wvDate.setCurrentItem(dateList.size() - 1);
    }


    public DateDialog setDate(List<DuoStandOfficeSocreTimeBean.TimeListBean> dateList) {
        this.dateList = dateList;
        return this;
    }

    /**
     * Maps the wheel's current index back to its bean; the wheel exists only after onCreate has
     * run.
     */
    public DuoStandOfficeSocreTimeBean.TimeListBean getSelectDate() {
        return dateList.get(wvDate.getCurrentItem());
    }


    @Override
    public void onClick(View v) {
        // The listener is optional, with true meaning cancel and false confirm; dismiss follows
        // the callback in every case.
        if (listener != null) {
            switch (v.getId()) {
                case R.id.tv_cancel:
                    listener.onButtonClick(this, true);
                    break;
                case R.id.tv_confirm:
                    listener.onButtonClick(this, false);
                    break;
            }
        }
        dismiss();
    }


    public DateDialog setOnButtonClickListener(OnButtonClickListener listener) {
        this.listener = listener;
        return this;
    }


    @Override
    public void show() {
        super.show();
    }

    public interface OnButtonClickListener {
        void onButtonClick(DateDialog dialog, boolean isCancel);
    }

    /**
     * Typed findViewById: the cast follows the caller's target type, so a mismatch fails with
     * ClassCastException at the assignment.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T $(int id) {
        return (T) findViewById(id);
    }
}

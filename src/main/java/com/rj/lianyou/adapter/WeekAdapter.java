/*
 * Multi-selection list of week entries that converts between a comma-separated id string and the
 * selected rows: selectWeeks marks rows from such a string, and getSelectedIds rebuilds one from
 * the current selection.
 */
package com.rj.lianyou.adapter;

import com.rj.lianyou.R;
import com.rj.lianyou.bean3.WeekBean;
import com.dorrivex.baselibrary.base.BaseRVHolder;
import com.dorrivex.baselibrary.base.SelectedAdapter;

import java.util.ArrayList;
import java.util.List;

public class WeekAdapter extends SelectedAdapter<WeekBean> {

    public WeekAdapter() {
        super(R.layout.item_week);
        setSelectMode(true, true);
    }

    @Override
    public void onBindVH(BaseRVHolder holder, WeekBean bean, int position) {
        holder.setText(R.id.tv_week, bean.getWeek());
        holder.setSelected(R.id.iv_select, isSelected(position));
    }

    /**
     * A row is selected when its id appears anywhere in weeks as text, so "1,3" selects the rows
     * with ids 1 and 3; if nothing matches, the existing selection is left unchanged.
     */
    public void selectWeeks(String weeks) {
        List<WeekBean> data = getData();
        int size = data.size();
        ArrayList<Integer> list = new ArrayList<>();

        for (int i = 0; i < size; i++) {
            if (weeks.contains(String.valueOf(data.get(i).getId())))
                list.add(i);
        }

        if (list.size() != 0) setSelectedList(list);
    }

    /**
     * Joins the selected ids with commas and then drops the final comma, so ids 1 and 3 give
     * "1,3"; an empty or null selection gives an empty string.
     */
    public String getSelectedIds() {
        List<WeekBean> selectedData = getSelectedData();
        if (selectedData == null || selectedData.size() == 0) return "";

        StringBuilder stringBuilder = new StringBuilder();

        for (WeekBean bean : selectedData) {
            stringBuilder.append(String.valueOf(bean.getId()));
            stringBuilder.append(",");
        }
        if (stringBuilder.length() != 0)
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        return stringBuilder.toString();
    }
}

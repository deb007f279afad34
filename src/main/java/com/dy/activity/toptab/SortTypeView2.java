/*
 * Provides the sort-order panel for the dropdown: a list of five fixed sort labels, each paired by
 * index with a value from "1" to "5". Picking a row tells the optional listener, broadcasts
 * "sortChange.action" with flg "2" and the value as typeBy, and clears the tab highlight through
 * the activity's tabExpandView. setSelectPosition moves the check mark from code.
 */
package com.dy.activity.toptab;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dy.activity.entrust.DemandListActivity;
import com.ixvavo.ituobei.R;

public class SortTypeView2 extends RelativeLayout implements TabCallback {

    private Context context;
    private ListView sortList;
    private SortTypeAdapter sortAdapter;

    /**
     * sortLabels and sortValues are parallel arrays: index i of one matches index i of the other,
     * so both must keep the same length and order.
     */
    private final String[] sortLabels = new String[]{"最新发布", "金额最高", "距离最近", "个人发布", "机构发布"};
    private final String[] sortValues = new String[]{"1", "2", "3", "4", "5"};
    private String selectedLabel = "最新发布";
    private SortChangeListener listener;

    public String getSelectedLabel() {
        return selectedLabel;
    }

    private DemandListActivity activity;

    public SortTypeView2(Context context) {
        super(context);
        // The item handler reads activity to reach tabExpandView; this constructor takes it from a
        // DemandListActivity context.
        activity = (DemandListActivity) context;
        init(context);
    }

    public SortTypeView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SortTypeView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.toptab_view_type, this, true);
        sortList = (ListView) findViewById(R.id.listView);

        sortAdapter = new SortTypeAdapter(context, sortLabels, R.drawable.toptab_item_check, R.drawable.toptab_item_selector);
        sortAdapter.setTextSize(14.0F);
        sortList.setAdapter(sortAdapter);
        sortAdapter.setItemSelectListener(new SortTypeAdapter.ItemSelectListener() {
            @Override
            public void onItemSelected(View view, int position) {
                // selectedLabel and the callback change together, while the broadcast below goes
                // out whether or not a listener is set.
                if (listener != null) {
                    selectedLabel = sortLabels[position];
                    listener.onSortChanged(sortValues[position], sortLabels[position]);
                }

                // 发广播
                Intent intent = new Intent("sortChange.action");
                intent.putExtra("typeBy", sortValues[position]);
                // flg "2" marks a sort change; the class adapters send flg "1" with a classid on
                // the same action.
                intent.putExtra("flg", "2");
                context.sendBroadcast(intent);// 发送广播

                activity.tabExpandView.resetButtonColors();
            }
        });
    }

    public void setSortChangeListener(SortChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onHide() {

    }

    @Override
    public void onShow() {

    }

    int selectedPos = 0;

    /**
     * position must be 0 to 4 to index the arrays. It also updates selectedLabel, so
     * getSelectedLabel matches the check mark.
     */
    public void setSelectPosition(int position) {
        selectedPos = position;
        selectedLabel = sortLabels[position];
        // 更改数据源后要在页面上显示更改的数据.必须调用notifyDataSetChanged()
        sortAdapter.setSelectedPosition(position);
        sortAdapter.notifyDataSetChanged();
    }

    public interface SortChangeListener {
        void onSortChanged(String sortValue, String sortLabel);
    }
}

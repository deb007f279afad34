package com.dy.activity.toptab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dy.activity.entrust.DemandListActivity;
import com.framework.error.ApiException;
import com.framework.error.ErrorLogger;
import com.framework.utils.DataArray;
import com.framework.utils.DataObject;
import com.ixvavo.ituobei.R;

/**
 * Two-level category picker. The left list holds top-level classes with an inserted "全部" row at
 * index 0, and the right list shows the children of the chosen row. Children are looked up in data
 * by class name.
 */
public class ClassSelectView2 extends LinearLayout implements TabCallback {
    private ListView classListView;
    private ListView subListView;
    private ClassListAdapter2 classAdapter; // 左侧，一级分类
    public SubClassAdapter subSubAdapter;   // 右侧，二级分类

    private ClassSelectListener subAdapterHolder;

    private int classPosition = 0;
    private int subPosition = 0;

    public DataArray classData = new DataArray();
    DataArray subData = new DataArray();
    // 一级分类名称 -> 对应的二级分类列表
    public DataObject data = new DataObject();

    private int selectedClass = 0;
    private int selectedSub = 0;
    public DemandListActivity activity;

    public ClassSelectView2(Context context) {
        super(context);
        try {
            // Only this constructor sets activity, and the adapters reach activity.tabExpandView
            // through it. The two-argument constructor leaves it null.
            activity = (DemandListActivity) context;
            init(context);
        } catch (ApiException e) {
            e.printStackTrace();
        }
    }

    public ClassSelectView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            init(context);
        } catch (ApiException e) {
            e.printStackTrace();
        }
    }

    public void setData(DataArray ds1, DataArray ds2, String classId) {
        // 在首位插入“全部”，数量为所有一级分类之和
        this.classData = ds1;
        try {
            // The sum is taken before "全部" is inserted, so that row's own num is not counted; "3"
            // and "5" give "8". A non-numeric num throws NumberFormatException, which is not
            // caught here.
            int totalnum = totalNum(ds1);
            // This changes the caller's array in place, and classData refers to the same array, so
            // it sees the new row too.
            ds1.insert(0);
            ds1.put(0, "classid", "0");
            ds1.put(0, "classname", "全部");
            ds1.put(0, "num", totalnum + "");
        } catch (ApiException e) {
            ErrorLogger.log(e);
        }
        this.subData = ds2;
        boolean isSet = false;
        for (int i = 0; i < ds1.size(); i++) {
            try {
                if (!isSet) {
                    // The first match wins, whether it is a top-level classid or a child classid.
                    // Passing "0" selects the "全部" row.
                    if (classId.equals(ds1.getString(i, "classid"))) {
                        selectedClass = i;
                        selectedSub = 0;
                        isSet = true;
                    }
                }
                DataArray tmp = new DataArray();
                int k = 0;
                for (int j = 0; j < ds2.size(); j++) {
                    // Children are grouped by parentclassid. "全部" gets children only if some child
                    // has parentclassid "0".
                    if (ds1.getString(i, "classid").equals(ds2.getString(j, "parentclassid"))) {
                        tmp.put(k, "classname", ds2.getString(j, "classname"));
                        tmp.put(k, "classid", ds2.getString(j, "classid"));
                        tmp.put(k, "num", ds2.getString(j, "num"));
                        k++;
                        if (!isSet) {
                            if (classId.equals(ds2.getString(j, "classid"))) {
                                selectedClass = i;
                                selectedSub = k - 1;
                                isSet = true;
                            }
                        }
                    }
                }
                // Duplicate class names overwrite the earlier child list.
                data.put(ds1.getString(i, "classname"), tmp);
            } catch (ApiException e) {
                e.printStackTrace();
            }
        }

        classAdapter.setSelectedPos(selectedClass);
        classAdapter.setData(ds1, this);
        classAdapter.notifyDataSetChanged();
        try {
            // The right list starts from row 0. When ClassListAdapter2 draws the selected row, it
            // replaces this with that row's children.
            subSubAdapter.setData((DataArray) data.get(ds1.getString(0, "classname")), this, ds1.getString(0, "classname"));
            subSubAdapter.setSelectedPos(selectedSub);
        } catch (ApiException e) {
        }
        subSubAdapter.notifyDataSetChanged();
    }

    private void init(Context context) throws ApiException {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.toptab_view_class, this, true);
        classListView = (ListView) findViewById(R.id.listView);
        subListView = (ListView) findViewById(R.id.listView2);
        classAdapter = new ClassListAdapter2(context);
        classListView.setAdapter(classAdapter);
        subSubAdapter = new SubClassAdapter(context);
        subListView.setAdapter(subSubAdapter);
    }

    @Override
    public void onHide() {

    }

    @Override
    public void onShow() {

    }

    public void restoreScroll() {
        classListView.setSelection(classPosition);
        subListView.setSelection(subPosition);
    }

    public void setClassSelectListener(ClassSelectListener cal) {
        subAdapterHolder = cal;
    }

    public interface ClassSelectListener {
        public void onClassSelected(String classId);
    }

    /**
     * An empty array gives 0.
     */
    public int totalNum(DataArray ds) throws NumberFormatException, ApiException {
        int size = 0;
        for (int i = 0; i < ds.size(); i++) {
            size += Integer.parseInt(ds.getString(i, "num"));
        }
        return size;
    }
}

/*
 * Builds and holds the data behind the two-level category picker that sits in a toptabExpandView
 * panel. setData prepends a synthetic "全部" row whose count is the sum of all class counts, and
 * groups the flat child list under each class by parentclassid. It also finds the row and child
 * that match a given class id and hands the results to the two adapters created in init. The
 * adapters read classData, dataMap, subAdapter and activity straight from this view, so those
 * fields are shared state.
 */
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
 * index 0, and the right list shows the children of the chosen row. Children are looked up in
 * dataMap by class name.
 */
public class ClassSelectView2 extends LinearLayout implements TabCallback {
    private ListView classListView;
    private ListView subListView;
    private ClassListAdapter2 classAdapter; // 左侧，一级分类
    public SubClassAdapter subAdapter;   // 右侧，二级分类

    private ClassSelectListener listener;

    private int classPosition = 0;
    private int subPosition = 0;

    public DataArray classData = new DataArray();
    /**
     * The flat child list; each entry names its parent through parentclassid.
     */
    DataArray subData = new DataArray();
    // 一级分类名称 -> 对应的二级分类列表
    public DataObject dataMap = new DataObject();

    /**
     * Index into classData after the "全部" insert, so real classes start at 1.
     */
    private int selectedClass = 0;
    private int selectedSub = 0;
    public DemandListActivity activity;

    public ClassSelectView2(Context context) {
        super(context);
        try {
            // The one-argument constructor requires a DemandListActivity; the adapters reach its
            // tabExpandView through this field.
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

    /**
     * classData is changed in place: it gains the "全部" row, so the caller's array grows by one.
     * selectedClassId must not be null, because equals is called on it.
     */
    public void setData(DataArray classData, DataArray subData, String selectedClassId) {
        // 在首位插入“全部”，数量为所有一级分类之和
        this.classData = classData;
        try {
            // The sum is taken before the insert, so the new row is not counted. For example,
            // counts "3" and "5" give "全部" a num of "8", and the two classes move to indexes 1 and
            // 2. A non-numeric num makes totalNum throw NumberFormatException, which this catch
            // does not take.
            int totalnum = totalNum(classData);
            classData.insert(0);
            classData.put(0, "classid", "0");
            classData.put(0, "classname", "全部");
            classData.put(0, "num", totalnum + "");
        } catch (ApiException e) {
            ErrorLogger.log(e);
        }
        this.subData = subData;
        boolean isSet = false;
        // Row 0 is processed too, so children whose parentclassid is "0" become the children of
        // "全部".
        for (int i = 0; i < classData.size(); i++) {
            try {
                if (!isSet) {
                    // The first match wins, and class ids are checked before child ids; if nothing
                    // matches, selectedClass and selectedSub keep their earlier values.
                    if (selectedClassId.equals(classData.getString(i, "classid"))) {
                        selectedClass = i;
                        selectedSub = 0;
                        isSet = true;
                    }
                }
                DataArray classSub = new DataArray();
                int k = 0;
                for (int j = 0; j < subData.size(); j++) {
                    // k counts only this class's children, so classSub is packed from index 0 and
                    // k - 1 is the child's index within its own list. For example, if class "7"
                    // has children "10" and "11", selecting "11" gives selectedSub 1.
                    if (classData.getString(i, "classid").equals(subData.getString(j, "parentclassid"))) {
                        classSub.put(k, "classname", subData.getString(j, "classname"));
                        classSub.put(k, "classid", subData.getString(j, "classid"));
                        classSub.put(k, "num", subData.getString(j, "num"));
                        k++;
                        if (!isSet) {
                            if (selectedClassId.equals(subData.getString(j, "classid"))) {
                                selectedClass = i;
                                selectedSub = k - 1;
                                isSet = true;
                            }
                        }
                    }
                }
                // Keyed by name, so when two classes share a classname only the later child list
                // remains.
                dataMap.put(classData.getString(i, "classname"), classSub);
            } catch (ApiException e) {
                e.printStackTrace();
            }
        }

        // The order matters: the selected position is set before notify so the redraw highlights
        // it, and drawing that row also reloads subAdapter with its children.
        classAdapter.setSelectedPos(selectedClass);
        classAdapter.setData(classData, this);
        classAdapter.notifyDataSetChanged();
        try {
            // Starts the right column on the "全部" children; ClassListAdapter2 replaces them when
            // it draws the selected row. If the lookup throws, the old data stays.
            subAdapter.setData((DataArray) dataMap.get(classData.getString(0, "classname")), this, classData.getString(0, "classname"));
            subAdapter.setSelectedPos(selectedSub);
        } catch (ApiException e) {
        }
        subAdapter.notifyDataSetChanged();
    }

    /**
     * Runs from both constructors and must complete before setData, which uses both adapters.
     */
    private void init(Context context) throws ApiException {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.toptab_view_class, this, true);
        classListView = (ListView) findViewById(R.id.listView);
        subListView = (ListView) findViewById(R.id.listView2);
        classAdapter = new ClassListAdapter2(context);
        classListView.setAdapter(classAdapter);
        subAdapter = new SubClassAdapter(context);
        subListView.setAdapter(subAdapter);
    }

    /**
     * toptabExpandView calls onHide and onShow when this panel hides or shows; the picker has no
     * work to do then.
     */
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

    public void setClassSelectListener(ClassSelectListener listener) {
        this.listener = listener;
    }

    public interface ClassSelectListener {
        public void onClassSelected(String classId);
    }

    /**
     * Returns the sum of every row's num parsed as an int, or 0 for an empty array.
     */
    public int totalNum(DataArray dataArray) throws NumberFormatException, ApiException {
        int total = 0;
        for (int i = 0; i < dataArray.size(); i++) {
            total += Integer.parseInt(dataArray.getString(i, "num"));
        }
        return total;
    }
}

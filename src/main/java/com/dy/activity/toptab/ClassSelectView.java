/*
 * Two-pane category picker: the left ListView shows categories through ClassListAdapter, and the
 * right one shows the chosen category's sub-categories through SubClassListAdapter. setData
 * prepends a "全部" row whose num is the sum of all category counts. It also groups the sub-category
 * rows by parentclassid into dataMap, keyed by category name, and finds the category and
 * sub-category that match selectedClassId. Both adapters read classData, dataMap, subAdapter and
 * activity directly from this view. The one-argument constructor expects a ServerListActivity as
 * its context.
 */
package com.dy.activity.toptab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dy.activity.entrust.ServerListActivity;
import com.framework.error.ApiException;
import com.framework.error.ErrorLogger;
import com.framework.utils.DataArray;
import com.framework.utils.DataObject;
import com.ixvavo.ituobei.R;

public class ClassSelectView extends LinearLayout implements TabCallback{
    private ListView classListView;
    private ListView subListView;
    private ClassListAdapter classAdapter;
    /**
     * Public so that ClassListAdapter can refill it when the selected category changes.
     */
    public SubClassListAdapter subAdapter;
    public ServerListActivity activity;
    
    private ClassSelectListener listener;
    
    private int classPosition=0;
    private int subPosition=0;
    public DataArray classData=new DataArray();
    DataArray subData=new DataArray();
    /**
     * Maps each category's classname to a DataArray of its sub-categories, each holding classname,
     * classid and num.
     */
    public DataObject dataMap=new DataObject();
    private int selectedClass=0;
    private int selectedSub=0;
    
    public ClassSelectView(Context context){
        super(context);
		try {
			// Only this constructor sets activity; clicks in both adapters reach the tab bar
			// through it.
			activity=(ServerListActivity) context;
			init(context);
		} catch (ApiException e) {
			e.printStackTrace();
		}
    }
    
    public ClassSelectView(Context context,AttributeSet attrs){
        super(context,attrs);
        try {
			init(context);
		} catch (ApiException e) {
			e.printStackTrace();
		}
    }

    /**
     * 设置查询数据
     * @param classData
     * @param subData
     * @param selectedClassId
     */
    public void setData(DataArray classData,DataArray subData,String selectedClassId){
    	this.classData=classData;
    	// The total is summed before row 0 is inserted, so the "全部" row does not count itself:
    	// counts 3, 5 and 2 give "10".
    	int total = 0;
		try {
			total = countTotal(classData);
			// The insert changes the classData the caller passed in and moves every original
			// category down one index.
			classData.insert(0);
			classData.put(0, "classid", "0");
			classData.put(0, "classname", "全部");
			classData.put(0, "num", total+"");
		} catch (ApiException e1) {
			ErrorLogger.log(e1);
		}
    	this.subData=subData;
    	
    	//分配数据
    	boolean flag=false;
    	for(int i=0;i<classData.size();i++){
    		try {
				// A match on a category itself selects that category with sub position 0.
				if(flag==false&&selectedClassId.equals(classData.getString(i, "classid"))){
					selectedClass=i;
					selectedSub=0;
					flag=true;
				}
				DataArray classSub=new DataArray();
				int classSubCount=0;
				// Each sub-category goes to every category whose classid equals its parentclassid,
				// and classSubCount numbers the entries 0, 1, 2 within that category. The "全部" row
				// has classid "0", so it collects the entries whose parentclassid is "0".
				for(int j=0;j<subData.size();j++){
					if(classData.getString(i,"classid").equals(subData.getString(j, "parentclassid"))){
						classSub.put(classSubCount, "classname", subData.getString(j, "classname"));
						classSub.put(classSubCount, "classid", subData.getString(j, "classid"));
						classSub.put(classSubCount, "num", subData.getString(j, "num"));
						// A match on a sub-category selects its parent category and its index
						// within that category's list.
						if(flag==false&&selectedClassId.equals(subData.getString(j, "classid"))){
							selectedClass=i;
							selectedSub=classSubCount;
							flag=true;
						}
						classSubCount++;
					}
				}
				// Because the key is the name, two categories with the same classname share one
				// key, and the later list replaces the earlier one.
				dataMap.put(classData.getString(i, "classname"),classSub);
			} catch (ApiException e) {
				e.printStackTrace();
			}
    	}
    	
    	classAdapter.setSelectedPosition(selectedClass);
    	classAdapter.setData(classData, this);
    	classAdapter.notifyDataSetChanged();
    	try {
			// The sub list is filled from row 0, the "全部" entry.
			subAdapter.setData((DataArray)dataMap.get(classData.getString(0, "classname"))
					,this,classData.getString(0, "classname"));
			subAdapter.setSelectedPosition(selectedSub);
		} catch (ApiException e) {
		}
    	subAdapter.notifyDataSetChanged();
    }
    
    private void init(Context context) throws ApiException{
        LayoutInflater inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.toptab_view_class, this,true);
        classListView=(ListView) this.findViewById(R.id.listView);
        subListView=(ListView) this.findViewById(R.id.listView2);
        
        classAdapter=new ClassListAdapter(context);
        classListView.setAdapter(classAdapter);
        
        subAdapter=new SubClassListAdapter(context);
        subListView.setAdapter(subAdapter);
        
    }
    
    /**
     * 恢复选择位置
     */
    public void restoreSelection(){
        classListView.setSelection(classPosition);
        subListView.setSelection(subPosition);
    }
    
    public interface ClassSelectListener{
        void onClassSelected(String menuId);
    }
    
    public void setListener(ClassSelectListener listener){
        this.listener=listener;
    }

    @Override
    public void onShow() {
        
    }

    @Override
    public void onHide() {
    
    }
    
    /**
     * 总数
     * @param dataArray
     * @return
     * @throws NumberFormatException
     * @throws ApiException
     */
    public int countTotal(DataArray dataArray) throws NumberFormatException, ApiException{
		// A num that is not numeric makes parseInt throw NumberFormatException, which passes out
		// of setData because setData catches only ApiException.
		int total=0 ;
		for (int i = 0; i < dataArray.size(); i++) {
			total+=Integer.parseInt(dataArray.getString(i, "num"));
		}
		return total;
    }
    
}

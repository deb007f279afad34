/*
 * Feeds the left-hand list of top-level categories in the category picker, showing each row's
 * "classname" and "num" and painting the row at selectedPosition gray. Drawing the selected row
 * also loads that category's entries from the owning ClassSelectView's dataMap into its
 * subAdapter, so the right-hand list follows the left. Tapping another row moves the selection and
 * redraws the list. Tapping row 0 instead broadcasts a "sortChange.action" with flg "1" and its
 * classid, and labels tab 0 "全部". setData must supply the owning view before rows are drawn,
 * because getView reaches into it.
 */
package com.dy.activity.toptab;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.error.ApiException;
import com.framework.utils.DataArray;
import com.ixvavo.ituobei.R;

import java.util.ArrayList;

public class ClassListAdapter extends BaseAdapter{
	/**
	 * Rows handed out by getView, kept so that clearBackgrounds can repaint them white.
	 */
	ArrayList views=new ArrayList();
	Context context;
	DataArray data=new DataArray();
	private LayoutInflater inflater;
	/**
	 * Index of the highlighted category; index 0 is the "全部" row that ClassSelectView.setData
	 * inserts.
	 */
	private int selectedPosition=0;
	ClassSelectView parentView;
	
	public ClassListAdapter(Context context){
		this.context=context;
		inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setSelectedPosition(int selectedPosition){
		this.selectedPosition=selectedPosition;
	}
	
	/**
	 * parentView must be set before the list draws any row, because getView reads its classData,
	 * dataMap and subAdapter for the selected row.
	 */
	public void setData(DataArray data,ClassSelectView parentView){
		this.data=data;
		this.parentView=parentView;
	}
	
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams") 
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ClassItemHolder holder=null;
		// Recycled rows carry their holder in the view tag, so the id lookups run once per
		// inflated row.
		if(convertView==null){
			holder=new ClassItemHolder();
			convertView=inflater.inflate(R.layout.toptab_class_item, null);
			holder.background = (LinearLayout) convertView.findViewById(R.id.choose_item_linearlayout_two);
			holder.nameView=(TextView) convertView.findViewById(R.id.choose_item_textview);
			holder.numView=(TextView) convertView.findViewById(R.id.choose_item_num);
			convertView.setTag(holder);
		}else{
			holder=(ClassItemHolder) convertView.getTag();
		}
		try {
			/*选中项高亮*/
			if(position==selectedPosition){
				holder.background.setBackgroundColor(context.getResources().getColor(R.color.mallgray));
				// The category name at the same index is the dataMap key: with selectedPosition 2,
				// the sub list gets the DataArray stored under row 2's classname.
				String classname=parentView.classData.getString(position, "classname");
				/*为二级栏目设置数据*/
				parentView.subAdapter.setData((DataArray)parentView.dataMap.get(classname)
						,parentView,data.getString(position, "classname"));
				parentView.subAdapter.notifyDataSetChanged();
			}else{
				holder.background.setBackgroundColor(context.getResources().getColor(R.color.white));
			}
			
			holder.nameView.setText(data.getString(position, "classname"));
			holder.numView.setText(data.getString(position, "num"));

			/*点击事件*/
			holder.background.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
						/*如果不是当前选择*/
						if(position!=selectedPosition){
							try {
								selectedPosition=position;
								// The redraw paints the new row gray and the old one white.
								notifyDataSetChanged();
								// Row 0 stands for all categories: rather than filling the sub
								// list, it sends its classid as the filter at once and labels tab
								// 0 "全部".
								if(selectedPosition == 0){
									Intent intent = new Intent("sortChange.action");
									intent.putExtra("flg", "1");
									intent.putExtra("classid", data.getString(position, "classid"));
									context.sendBroadcast(intent);
									parentView.activity.tabExpandView.resetButtonColors();
									parentView.activity.tabExpandView.setItemText("全部", 0);
								}else{
									// Other rows only refill the sub list; the filter is sent
									// later, when a sub entry is tapped in SubClassListAdapter.
									String classname=parentView.classData.getString(position, "classname");
									/*为二级栏目设置数据*/
									parentView.subAdapter.setData((DataArray)parentView.dataMap.get(classname)
											,parentView,data.getString(position, "classname"));
									parentView.subAdapter.notifyDataSetChanged();
								}
								
							} catch (ApiException e) {
								e.printStackTrace();
							}
						}
				}
			});
		} catch (ApiException e) {
			e.printStackTrace();
		}
		// Every drawn row is recorded here once so that clearBackgrounds can reach it.
		if(!views.contains(convertView)) views.add(convertView);
		return convertView;
	}
	
	/**
	 * Repaints every recorded row white, including the selected one, without changing
	 * selectedPosition, so the next redraw turns that row gray again.
	 */
	public void clearBackgrounds(){
		for(int i=0;i<views.size();i++){
			LinearLayout background = (LinearLayout) ((View)views.get(i)).findViewById(R.id.choose_item_linearlayout_two);
			background.setBackgroundColor(context.getResources().getColor(R.color.white));
		}
	}

	class ClassItemHolder{
		TextView nameView;
		TextView numView;
		LinearLayout background;
	}
}

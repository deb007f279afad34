/*
 * Sort-order panel for the tab bar: a list of five fixed sort names shown through SortTypeAdapter.
 * A tap informs an optional SortChangeListener and broadcasts a "sortChange.action" intent with
 * flg "2" and the matching sort value. It then closes the expanded tab panel through the hosting
 * ServerListActivity.
 */
package com.dy.activity.toptab;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dy.activity.entrust.ServerListActivity;
import com.ixvavo.ituobei.R;

public class SortTypeView extends RelativeLayout implements TabCallback{
	private ListView listView;
	private SortTypeAdapter adapter;
	public SortChangeListener listener;
	private Context context;

	private final String[] sortNames={"最新上架","价格最低","个人提供","机构提供","距离最近"};
	/**
	 * Parallel to sortNames: index 1 pairs "价格最低" with the value "2".
	 */
	private final String[] sortValues={"1","2","3","4","5"};
	private String selectedName="最新上架";
	private  ServerListActivity activity;
	int selectedPosition=0; 
	public SortTypeView(Context context){
		super(context);
		// Only this constructor sets activity, which the tap handler uses to close the panel.
		activity=(ServerListActivity) context;
		init(context);
	}
	
	public SortTypeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public SortTypeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	/**
	 * The array is indexed directly, so index must be 0 to 4.
	 */
	public String getSortName(int index){
		return sortNames[index];
	}

	private void init(Context context){
		this.context=context;
		LayoutInflater inflater= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.toptab_view_type, this,true);
		listView=(ListView) this.findViewById(R.id.listView);
		adapter=new SortTypeAdapter(context, sortNames, R.drawable.toptab_item_check, R.drawable.toptab_item_selector);
		adapter.setTextSize(14f);
		listView.setAdapter(adapter);
		adapter.setItemSelectListener(new SortTypeAdapter.ItemSelectListener() {
			
			@Override
			public void onItemSelected(View view, int position) {
				if(listener!=null){
					// selectedName changes here only when a listener is set.
					selectedName=sortNames[position];
					listener.onSortChanged(sortValues[position],sortNames[position]);
				}
				// The broadcast goes out whether or not a listener is set; flg "2" marks a sort
				// change, while the category lists send "1".
				Intent intent = new Intent("sortChange.action");
				intent.putExtra("typeBy", sortValues[position]);
				intent.putExtra("flg", "2");
				context.sendBroadcast(intent);
	    		activity.tabExpandView.dismissIfShowing();
			}
		});
	}
	
	public void setListener(SortChangeListener listener){
		this.listener=listener;
	}
	
	
	
	public interface SortChangeListener{
		void onSortChanged(String selectedValue, String selectedName);
	}

	@Override
	public void onShow() {
		
	}

	@Override
	public void onHide() {
		
	}
	
	/**
	 * 设置选择项
	 * @param position
	 */
	public void setSelectPosition(int position){
		// position must be 0 to 4, since sortNames is indexed directly; the adapter call already
		// redraws the list.
		selectedPosition=position;
		selectedName=sortNames[position];
		adapter.setSelectedPosition(position);
		adapter.notifyDataSetChanged();
	}

}

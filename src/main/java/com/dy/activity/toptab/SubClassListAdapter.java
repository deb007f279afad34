/*
 * Feeds the right-hand list with the sub-categories of the category chosen in ClassSelectView,
 * painting every row gray and showing its classname and num. Tapping a row's name broadcasts a
 * "sortChange.action" intent with flg "1" and the row's classid. It then resets the tab bar
 * buttons, closes the panel and writes the sub-category name onto tab 0. ClassListAdapter and
 * ClassSelectView call setData whenever the selected category changes.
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

public class SubClassListAdapter extends BaseAdapter {
	Context context;
	DataArray data=new DataArray();
	private LayoutInflater inflater;
	private int selectedPosition=0;
	ClassSelectView parentView;
	String selectedClassName;
	public SubClassListAdapter(Context context){
		this.context=context;
		inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public void setSelectedPosition(int selectedPosition){
		this.selectedPosition=selectedPosition;
	}
	
	/**
	 * data comes from ClassSelectView.dataMap; parentView must be set before any row is tapped,
	 * because the click handler reaches the activity through it.
	 */
	public void setData(DataArray data,ClassSelectView parentView,String clsname){
		this.data=data;
		this.parentView=parentView;
		this.selectedClassName=clsname;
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
		SubClassItemHolder holder=null;
		// Recycled rows carry their holder in the view tag, so the id lookups run once per
		// inflated row.
		if(convertView==null){
			holder=new SubClassItemHolder();
			convertView=inflater.inflate(R.layout.toptab_class_item_two, null);
			holder.nameView=(TextView) convertView.findViewById(R.id.choose_item_textview);
			holder.background=(LinearLayout) convertView.findViewById(R.id.choose_item_linearlayout_two);
			holder.numView=(TextView) convertView.findViewById(R.id.choose_item_num);
			convertView.setTag(holder);
		}else{
			holder=(SubClassItemHolder) convertView.getTag();
		}
		
		try {
			holder.background.setBackgroundColor(context.getResources().getColor(R.color.mallgray));
			holder.nameView.setText(data.getString(position, "classname"));
			holder.numView.setText(data.getString(position, "num"));
			
			// Only the name TextView listens, so taps elsewhere on the row do nothing. A new
			// listener is attached on every draw, which gives a recycled row its current position.
			holder.nameView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						Intent intent = new Intent("sortChange.action");
						intent.putExtra("flg", "1");
						intent.putExtra("classid", data.getString(position, "classid"));
						context.sendBroadcast(intent);
						parentView.activity.tabExpandView.resetButtonColors();
						parentView.activity.tabExpandView.dismissIfShowing();
						parentView.activity.tabExpandView.setItemText(data.getString(position, "classname"), 0);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} catch (ApiException e) {
			e.printStackTrace();
		}
		return convertView;
	}
	
	class SubClassItemHolder{
		TextView numView;
		TextView nameView;
		LinearLayout background;
	}
	
}

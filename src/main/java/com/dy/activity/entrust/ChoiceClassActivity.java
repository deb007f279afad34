/*
 * Loads a two-level category list from the "entrustController" / "getClass" request and shows it
 * as an animated expandable list, where tapping a child hands its name and id back to the caller
 * with result code 2000 and closes the screen. The activity is its own DataCallback: onResult
 * stores the response's "vds" array in classData and only then attaches the adapter, which reads
 * every group and child by position from that array. Group taps are handled here so that expanding
 * and collapsing always animate.
 */
package com.dy.activity.entrust;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.request.RequestManager;
import com.framework.request.DataCallback;
import com.framework.base.BaseActivity;
import com.framework.error.ApiException;
import com.framework.error.ErrorLogger;
import com.framework.utils.AnimatedExpandableListView;
import com.framework.utils.DataObject;
import com.framework.utils.DataArray;
import com.ixvavo.ituobei.R;

public class ChoiceClassActivity extends BaseActivity implements DataCallback {
	private AnimatedExpandableListView listView;
	
	/**
	 * Null until a successful response; each element carries "classname", "classid" and a "child"
	 * array whose items have the same two keys.
	 */
	private DataArray classData;
	
	/**
	 * Holds no data of its own: group and child objects and ids are just their positions, and
	 * every view is filled from classData at bind time.
	 */
	private AnimatedExpandableListView.AnimatedExpandableListAdapter adapter = new AnimatedExpandableListView.AnimatedExpandableListAdapter() {
		//父项总数
		@Override
		public int getGroupCount() {
			return classData.size();
		}

		//获取父项
		@Override
		public Object getGroup(int groupPosition) {
			return groupPosition;
		}

		//获取父项ID
		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		//获取子项个数
		@Override
		public int getRealChildrenCount(int groupPosition) {
			// If the group or its "child" array cannot be read, the count stays 0, so that group
			// simply shows no children.
			int childrenCount = 0;
			try {
				DataObject value = classData.get(groupPosition);
				childrenCount = value.getArray("child").size();
			} catch (ApiException e) {
				ErrorLogger.log(e);
			}
			return childrenCount;
		
		}

		//获取子项
		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return childPosition;
		}

		//获取子项ID
		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		//邦定父项
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			// A fresh row is inflated on every call and convertView is ignored.
			LinearLayout layout = (LinearLayout) LinearLayout.inflate(ChoiceClassActivity.this, R.layout.choice_class_parent, null);
			ImageView parentImge = (ImageView) layout.findViewById(R.id.parentImge);
			TextView parentText = (TextView) layout.findViewById(R.id.parentText);
			TextView parentId = (TextView) layout.findViewById(R.id.parentId);
			String parentName = null;
			String classid = null;
			try {
				parentName = classData.getString(groupPosition, "classname");
				classid = classData.getString(groupPosition, "classid");
			} catch (ApiException e) {
				ErrorLogger.log(e);
			}
			parentText.setText(parentName);
			parentId.setText(classid);
			// The arrow points down for an expanded group and right for a collapsed one, replacing
			// the indicator removed in initViews.
			if (isExpanded) {
				parentImge.setImageResource(R.drawable.jiantou_bottom);
			} else {
				parentImge.setImageResource(R.drawable.jiantou_right);
			}
			return layout;
		}

		//邦定子项
		@Override
		public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			LinearLayout layout = (LinearLayout) LinearLayout.inflate(ChoiceClassActivity.this, R.layout.choice_class_child, null);
			TextView childText = (TextView) layout.findViewById(R.id.childText);
			TextView childId = (TextView) layout.findViewById(R.id.childId);
			String classname = null;
			String classid = null;
			try {
				DataObject dataObject = classData.get(groupPosition);
				classname = dataObject.getArray("child").getString(childPosition, "classname");
				classid = dataObject.getArray("child").getString(childPosition, "classid");
			} catch (ApiException e) {
				ErrorLogger.log(e);
			}
			childText.setText(classname);
			// The id is kept in the row's own TextView so that onChildClick can read the choice
			// straight from the clicked view.
			childId.setText(classid);
			return layout;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	};
	
	@Override
	public void initViews() throws Exception {
		setContentView(R.layout.choice_class_activity);
		TextView mainText = (TextView) findViewById(R.id.currentmenu);
		mainText.setText(R.string.choice_class);
		LinearLayout topBack = (LinearLayout) findViewById(R.id.top_bar_back_lay);
		topBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listView = (AnimatedExpandableListView) findViewById(R.id.mExpandableListView);
		// Drops the default group indicator because each group row draws its own arrow.
		listView.setGroupIndicator(null);
		listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// Returning true consumes the click, so the list's own expand/collapse does not
				// run on top of the animated one.
				if (listView.isGroupExpanded(groupPosition)) {
					listView.collapseGroupWithAnimation(groupPosition);
				} else {
					listView.expandGroupWithAnimation(groupPosition);
				}
				return true;
			}
		});
		listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				// The choice is read back from the row's TextViews, trimmed, rather than looked up
				// in classData.
				String classname = ((TextView) v.findViewById(R.id.childText)).getText().toString().trim();
				String classid = ((TextView) v.findViewById(R.id.childId)).getText().toString().trim();
				//返回结果
				Intent intent =new Intent();
				intent.putExtra("classname", classname);
				intent.putExtra("classid", classid);
				// The caller gets the pair under the keys "classname" and "classid".
				setResult(2000, intent);
				finish();
				return false;
			}
		});
	}
	
	//获取分类数据
	@Override
	public void initData() throws Exception {
		RequestManager requestManager = RequestManager.getInstance();
		DataObject sendData = new DataObject();
		try {
			// The request sends an empty DataObject; if it cannot be made, the error is only
			// logged and no message is shown.
			requestManager.request(this, this, sendData,"entrustController", "getClass", true);
		} catch (ApiException e) {
			ErrorLogger.log(e);
		}
	}

	@Override
	public void onResult(DataObject resultData) throws Exception {
		// A non-zero "flag" counts as success. On a null response or flag 0 a toast is shown and
		// no adapter is attached, so the list stays empty. listView must already be set by
		// initViews here.
		if(resultData != null && resultData.getInt("flag") != 0){
			classData = resultData.getArray("vds");
			listView.setAdapter(adapter);
		}else{
			showToast(R.string.get_class_error);
		}
	}
}

/*
 * Fetches the same category tree as a flat ListView instead: each parent row shows an icon, a name
 * and a GridView of its children. Tapping a grid cell returns that child's name and id with result
 * code 2000 and finishes. A loading dialog covers the request. GroupAdapter and ChildGridAdapter
 * both read the shared classData field; each child adapter indexes into it with the group position
 * it was built for.
 */
package com.dy.activity.entrust;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.dy.chat.dialog.LoadingDialogHelper;
import com.framework.request.RequestManager;
import com.framework.request.DataCallback;
import com.framework.base.BaseActivity;
import com.framework.error.ApiException;
import com.framework.error.ErrorLogger;
import com.framework.utils.DataObject;
import com.framework.utils.DataArray;
import com.ixvavo.ituobei.R;

public class ChoiceClassTwoActivity extends BaseActivity {
	/**
	 * Set from the response's "vds" array in the request callback; both adapters read it and
	 * assume it is non-null.
	 */
	private DataArray classData;
	private Dialog loadingDialog;
	
	private ListView listView;

	/**
	 * Uses the view-holder pattern: a recycled row keeps its child views in its tag, so only the
	 * data is rebound.
	 */
	private class GroupAdapter extends BaseAdapter {
		private ImageLoader imageLoader = null;
		private DisplayImageOptions displayOptions = null;
		
		public GroupAdapter(Context context) {
			// Initialises the shared ImageLoader with its default configuration each time a
			// GroupAdapter is constructed.
			imageLoader = ImageLoader.getInstance();
			imageLoader.init(ImageLoaderConfiguration.createDefault(context));
			// The small default picture is shown while an icon loads, when the URL is empty and
			// when loading fails. Images are cached in memory and on disk, and EXIF orientation is
			// respected.
			displayOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.default_pic_little)
					.showImageForEmptyUri(R.drawable.default_pic_little)
					.showImageOnFail(R.drawable.default_pic_little)
					.imageScaleType(ImageScaleType.EXACTLY)
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.considerExifParams(true)
					.build();
		}
		
		@Override
		public int getCount() {
			return classData.size();
		}

		@Override
		public Object getItem(int position) {
			return classData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			GroupViewHolder holder;
			if (convertView == null) {
				holder = new GroupViewHolder();
				convertView = LayoutInflater.from(ChoiceClassTwoActivity.this).inflate(R.layout.choice_class_two_adapter, null);
				holder.iconView = (ImageView) convertView.findViewById(R.id.cc_p_icon);
				holder.nameView = (TextView) convertView.findViewById(R.id.cc_p_name);
				holder.gridView = (GridView) convertView.findViewById(R.id.cc_c_gridview);
				convertView.setTag(holder);
			} else {
				holder = (GroupViewHolder) convertView.getTag();
			}
			try {
				imageLoader.displayImage(classData.getString(position, "imgurl"), holder.iconView, displayOptions);
				holder.nameView.setText(classData.getString(position, "classname"));
				//bind gridview data
				holder.childAdapter = new ChildGridAdapter(position);
				holder.gridView.setAdapter(holder.childAdapter);
			} catch (ApiException e) {
				ErrorLogger.log(e);
			}
			//bind gridview click
			holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
					String classname = ((TextView) v.findViewById(R.id.cc_c_name)).getText().toString().trim();
					String classid = ((TextView) v.findViewById(R.id.cc_c_id)).getText().toString().trim();
					Intent intent =new Intent();
					intent.putExtra("classname", classname);
					intent.putExtra("classid", classid);
					setResult(2000, intent);
					finish();
				}
			});
			return convertView;
		}

		class GroupViewHolder {
			ImageView iconView;
			TextView nameView;
			GridView gridView;
			ChildGridAdapter childAdapter;
		}
	}
	
	@SuppressLint("HandlerLeak")
	public class ChildGridAdapter extends BaseAdapter {
		/**
		 * Position of the parent entry in classData whose "child" array this grid shows.
		 */
		private int groupIndex = 0;
		
		public ChildGridAdapter(int groupIndex) {
			this.groupIndex = groupIndex;
		}
		
		@Override
		public int getCount() {
			int count = 0;
			try {
				// Returns 0 if the group or its "child" array cannot be read, leaving the grid
				// empty.
				count = classData.get(groupIndex).getArray("child").size();
			} catch (ApiException e) {
				ErrorLogger.log(e);
			}
			return count;
		}

		@Override
		public Object getItem(int position) {
			Object object = null;
			try {
				// Returns null when the child cannot be read.
				object =  classData.get(groupIndex).getArray("child").get(position);
			} catch (ApiException e) {
				ErrorLogger.log(e);
			}
			return object;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ChildViewHolder holder;
			if (convertView == null) {
				holder = new ChildViewHolder();
				// Inflating against the parent without attaching lets the cell take layout params
				// from the grid.
				convertView = LayoutInflater.from(ChoiceClassTwoActivity.this).inflate(R.layout.choice_class_three_adapter, parent, false);
				
				holder.hotIcon = (ImageView) convertView.findViewById(R.id.cc_c_hot);
				holder.nameText = (TextView) convertView.findViewById(R.id.cc_c_name);
				holder.idText = (TextView) convertView.findViewById(R.id.cc_c_id);
				
				convertView.setTag(holder);
			} else {
				holder = (ChildViewHolder) convertView.getTag();
			}
			
			try {
				DataObject dataObject = classData.get(groupIndex);
				String classname = dataObject.getArray("child").getString(position, "classname");
				String classid = dataObject.getArray("child").getString(position, "classid");
				String ishot = dataObject.getArray("child").getString(position, "ishot");
				
				holder.nameText.setText(classname);
				holder.idText.setText(classid);
				// Only the string "1" shows the hot badge. Any other value hides it, and both
				// branches are needed because a recycled cell may still show the badge.
				if (ishot.equals("1")) {
					holder.hotIcon.setVisibility(View.VISIBLE);
				} else {
					holder.hotIcon.setVisibility(View.GONE);
				}
			} catch (ApiException e) {
				ErrorLogger.log(e);
			}
			
			return convertView;
		}
		
		public class ChildViewHolder {
			ImageView hotIcon;
			TextView nameText;
			TextView idText;
		}
	}

	@Override
	public void initViews() throws Exception {
		setContentView(R.layout.choice_class_two_activity);
		
		TextView mainText = (TextView) findViewById(R.id.currentmenu);
		mainText.setText(R.string.choice_class);
		
		LinearLayout topBack = (LinearLayout) findViewById(R.id.top_bar_back_lay);
		topBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// No adapter yet; one is attached only once the category response arrives.
		listView = (ListView) findViewById(R.id.cc_list);
	}

	@Override
	public void initData() throws Exception {
		// The dialog is shown before the request and dismissed in the callback after either
		// branch, or at once, with the error toast, if the request cannot be made.
		loadingDialog = LoadingDialogHelper.createLoadingDialog(this, getString(R.string.wait_hint));
		loadingDialog.show();
		RequestManager requestManager = RequestManager.getInstance();
		DataObject sendData = new DataObject();
		try {
			requestManager.request(this, new DataCallback() {
				@Override
				public void onResult(DataObject resultData) throws Exception {
					// Same success rule as the request result: a non-null response with a non-zero
					// "flag".
					if(resultData != null && resultData.getInt("flag") != 0){
						classData = resultData.getArray("vds");
						// A new GroupAdapter is created for each successful response, which also
						// re-runs the ImageLoader setup in its constructor.
						GroupAdapter adapter = new GroupAdapter(ChoiceClassTwoActivity.this);
						adapter.notifyDataSetChanged();
						listView.setAdapter(adapter);
					}else{
						showToast(R.string.get_class_error);
					}
					loadingDialog.dismiss();
				}
			}, sendData,"entrustController", "getClass", true);
		} catch (ApiException e) {
			loadingDialog.dismiss();
			showToast(R.string.get_class_error);
			ErrorLogger.log(e);
		}
	}
}

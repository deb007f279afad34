/*
 * Shows a paged pull-to-refresh list of DataArray rows inside a fragment and binds each row's
 * views by string keys. A subclass builds the layout in createContentView, fills viewIds with
 * key-to-view-id pairs and fetches rows in loadData. The inner adapter must be constructed after
 * listView is assigned, because it adds the shared footer to that list. Pull-to-refresh resets to
 * page 1 with loadType "loadNew", while reaching the bottom asks for the next page with
 * "loadMore". onDataLoaded then replaces or appends rows according to loadType and clears the
 * loading flag that keeps loads from overlapping.
 */
package com.framework.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.utils.AppUtils;
import com.framework.utils.DataArray;
import com.framework.utils.DataObject;
import com.framework.utils.RTPullListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.ixvavo.ituobei.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

@SuppressLint("SimpleDateFormat")
public abstract class BaseListFragment extends Fragment {
	/**
	 * Must be assigned inside createContentView: each ListAdapter constructor adds the footer to
	 * it, and onCreateView attaches the refresh and scroll listeners only when it is non-null.
	 */
	public RTPullListView listView;
	public DataArray data;
	public ListAdapter adapter;
	public RelativeLayout footView;
	public ProgressBar footProgress;
	public TextView footNoTextView;
	/**
	 * Maps a data key (String) to a view id (Integer) in the row layout. Other types fail the
	 * casts in getView, which its catch only logs.
	 */
	public DataObject viewIds;
	protected RelativeLayout rootLayout;
	public Class<?> itemClass;
	public boolean pullEnabled = true;
	/**
	 * onDataLoaded compares it against exactly "loadNew" and "loadMore". Any other value leaves
	 * the rows untouched but still hides the footer progress.
	 */
	public String loadType = "loadNew";
	private int layoutId;
	private ImageView errorView = null;
	/**
	 * One-based. Refresh sets it to 1, and load-more adds one, then takes it back off if loadData
	 * throws.
	 */
	public int pageIndex = 1;
	/**
	 * Set before loadData by refresh and load-more. It is cleared by onDataLoaded, by
	 * showNetworkError or when loadData throws.
	 */
	private boolean loading = false;
	private boolean pullRefreshEnabled = true;
	private boolean loadMoreEnabled = true;
	/**
	 * Set when a loadMore page arrives empty, which stops further load-more until a refresh clears
	 * it.
	 */
	private boolean noMoreData = false;
	/**
	 * When true, onCreateView initialises the title bar on rootLayout after createContentView has
	 * run.
	 */
	protected boolean hasHeader = false;

	/**
	 * @return the row layout
	 */
	public int getLayoutId() {
		return layoutId;
	}

	/**
	 * @param layoutId
	 *            the row layout to set
	 */
	public void setLayoutId(int layoutId) {
		this.layoutId = layoutId;
	}

	@SuppressLint("InflateParams")
	public class ListAdapter extends BaseAdapter {
		private DisplayImageOptions imageOptions;
		private ImageLoader imageLoader;
		/**
		 * These fields are scratch state shared by all getView calls, not per-row data.
		 */
		HashMap viewMap;
		String key = null;
		int viewId = 0;
		Object currentView = null;
		public LayoutInflater inflater;
		private ViewBinder viewBinder;
		private Context context;

		/**
		 * Every constructor inflates the footer, publishes its views to the fragment fields and
		 * attaches it to listView. Only the two richer constructors set the image loader that
		 * getView needs for "_url" keys.
		 */
		public ListAdapter(Activity context) {
			this.context = context;
			// 获取LayoutInflater对象
			this.inflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View footerView = inflater.inflate(R.layout.common_list_footview,
					null);
			footView = (RelativeLayout) footerView
					.findViewById(R.id.list_footview);
			// A no-op listener marks the footer clickable, so taps on it are absorbed and do
			// nothing.
			footView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});
			footProgress = (ProgressBar) footerView
					.findViewById(R.id.footer_progress);
			footNoTextView = (TextView) footerView
					.findViewById(R.id.footer_progress_notext);
			listView.addFooterView(footView);
		}

		public ListAdapter(Activity context, DisplayImageOptions options) {
			this.context = context;
			// 获取LayoutInflater对象
			this.inflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View footerView = inflater.inflate(R.layout.common_list_footview,
					null);
			footView = (RelativeLayout) footerView
					.findViewById(R.id.list_footview);
			footView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});
			footProgress = (ProgressBar) footerView
					.findViewById(R.id.footer_progress);
			footNoTextView = (TextView) footerView
					.findViewById(R.id.footer_progress_notext);
			listView.addFooterView(footView);
			this.imageOptions = options;
			this.imageLoader = ImageLoader.getInstance();
			// ImageLoader is a process-wide singleton, so each adapter initialises the same
			// instance.
			this.imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		}

		public ListAdapter(Activity context, DisplayImageOptions options,
				ViewBinder viewBinder) {
			this.context = context;
			// 获取LayoutInflater对象
			this.inflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View footerView = inflater.inflate(R.layout.common_list_footview,
					null);
			footView = (RelativeLayout) footerView
					.findViewById(R.id.list_footview);
			footView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});
			footProgress = (ProgressBar) footerView
					.findViewById(R.id.footer_progress);
			footNoTextView = (TextView) footerView
					.findViewById(R.id.footer_progress_notext);
			listView.addFooterView(footView);
			this.imageOptions = options;
			this.imageLoader = ImageLoader.getInstance();
			this.imageLoader.init(ImageLoaderConfiguration.createDefault(context));
			this.viewBinder = viewBinder;
		}

		@Override
		public int getCount() {
			// Footer views are not counted, and null data yields an empty list.
			return data == null ? 0 : data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			try {
				if (convertView != null) {
					// A recycled row reuses the key-to-view map stored in its tag on first
					// inflation, so no lookups are repeated.
					viewMap = (HashMap) convertView.getTag();
				} else {
					viewMap = new HashMap();
					convertView = inflater.inflate(getLayoutId(), null);
					// Ids that are missing from the layout, or that name views of other types, are
					// left out of the map. TextView subclasses such as Button pass the TextView
					// test.
					Set set = viewIds.entrySet();
					for (Iterator it = set.iterator(); it.hasNext();) {
						Map.Entry entry = (Map.Entry) it.next();
						key = (String) entry.getKey();
						viewId = (Integer) entry.getValue();
						currentView = convertView.findViewById(viewId);
						if (currentView instanceof ImageView) {
							viewMap.put(key, (ImageView) currentView);
						} else if (currentView instanceof FrameLayout) {
							// FrameLayouts are stored, but the binding loop has no branch for
							// them, so only a ViewBinder can fill them.
							viewMap.put(key, (FrameLayout) currentView);
						} else if (currentView instanceof TextView) {
							viewMap.put(key, (TextView) currentView);
						} else if (currentView instanceof LinearLayout) {
							viewMap.put(key, (LinearLayout) currentView);
						} else if (currentView instanceof RelativeLayout) {
							viewMap.put(key, (RelativeLayout) currentView);
						} else if (currentView instanceof RatingBar) {
							viewMap.put(key, (RatingBar) currentView);
						}
					}
					convertView.setTag(viewMap);
				}
				// Each view is bound from its own key plus suffixed keys. For key "icon", "icon"
				// sets the background, "icon@visibility" the visibility, "icon_url" loads an image
				// asynchronously and "icon@src" sets the image resource.
				Set set = viewMap.entrySet();
				for (Iterator it = set.iterator(); it.hasNext();) {
					Map.Entry entry = (Map.Entry) it.next();
					key = (String) entry.getKey();
					currentView = (View) entry.getValue();
					if (currentView instanceof ImageView) {
						if (data.has(position, key))
							((ImageView) currentView).setBackgroundResource(data
									.getInt(position, key));
						String visibilityKey = key + "@" + "visibility";
						if (data.has(position, visibilityKey))
							((ImageView) currentView)
									.setVisibility(data.getInt(position,
											visibilityKey));
						String imageKey = key + "_" + "url";
						if (data.has(position, imageKey))
							imageLoader.displayImage(
									data.getString(position, imageKey),
									(ImageView) currentView, imageOptions);
						String srcKey = key + "@" + "src";
						if (data.has(position, srcKey))
							((ImageView) currentView).setImageResource(data.getInt(
									position, srcKey));
					} else if (currentView instanceof TextView) {
						((TextView) currentView).setText(data.getString(position, key));
						String backgroundKey = key + "@" + "background";
						if (data.has(position, backgroundKey))
							((TextView) currentView)
									.setBackgroundResource(data.getInt(position,
											backgroundKey));
						String visibilityKey = key + "@" + "visibility";
						if (data.has(position, visibilityKey))
							((TextView) currentView)
									.setVisibility(data.getInt(position,
											visibilityKey));
						String paintKey = key + "@" + "zhongPaint";
						if (data.has(position, paintKey))
							((TextView) currentView).getPaint().setFlags(
									data.getInt(position, paintKey));
						String textColorKey = key + "@" + "textColor";
						// The "@textColor" value is a color resource id, resolved through the
						// fragment's resources.
						if (data.has(position, textColorKey))
							((TextView) currentView).setTextColor(getResources()
									.getColor(data.getInt(position, textColorKey)));
					} else if (currentView instanceof LinearLayout) {
						String backgroundKey = key + "@" + "background";
						if (data.has(position, backgroundKey))
							((LinearLayout) currentView)
									.setBackgroundResource(data.getInt(position,
											backgroundKey));
						String visibilityKey = key + "@" + "visibility";
						if (data.has(position, visibilityKey))
							((LinearLayout) currentView)
									.setVisibility(data.getInt(position,
											visibilityKey));
					} else if (currentView instanceof RelativeLayout) {
						String backgroundKey = key + "@" + "background";
						if (data.has(position, backgroundKey))
							((RelativeLayout) currentView)
									.setBackgroundResource(data.getInt(position,
											backgroundKey));
					} else if (currentView instanceof RatingBar) {
						// The rating is stored as a string and parsed, so a value such as "3.5"
						// gives three and a half stars.
						if (data.has(position, key))
							((RatingBar) currentView).setRating(Float
									.valueOf(data.getString(position, key)));
					}
				}
			} catch (Exception ex) {
				// Any exception abandons the remaining views of this row. Because HashMap order is
				// arbitrary, which views stay unbound varies.
				Log.e("MyLog", String.valueOf(ex.getMessage()));
			}
			// The binder still runs after a binding failure and receives the row view.
			if (viewBinder != null)
				viewBinder.bindView(convertView);
			return convertView;
		}
	}

	/**
	 * 数据加载完成回调函数
	 */
	public void onDataLoaded(DataArray data) {
		try {
			// The adapter is attached to the list again each time data arrives.
			this.listView.setPullAdapter(this.adapter);
			loading = false;
			if (errorView != null)
				errorView.setVisibility(View.GONE);
			// A fresh load empties the old array and then switches to the incoming one. It also
			// hides a leftover "no more" footer text.
			if (this.loadType != null && this.loadType.equals("loadNew")) {
				this.data.clear();
				this.data = data;
				this.adapter.notifyDataSetChanged();
				this.listView.onRefreshFinished();
				if (this.footNoTextView != null
						&& this.footNoTextView.getVisibility() == View.VISIBLE)
					this.footNoTextView.setVisibility(View.GONE);
			}
			if (this.loadType != null && this.loadType.equals("loadMore")) {
				if (data != null && data.size() > 0) {
					// concat returns the combined array, so 20 rows plus a 20-row page gives 40.
					this.data = this.data.concat(data);
				} else {
					// A null or empty page is treated as the end of the data.
					this.footNoTextView.setVisibility(View.VISIBLE);
					noMoreData = true;
				}
				this.adapter.notifyDataSetChanged();
				this.listView.scrollToBottom();
			}
			// The footer spinner is hidden whichever load type delivered the page.
			if (this.footProgress != null
					&& this.footProgress.getVisibility() == View.VISIBLE)
				this.footProgress.setVisibility(View.GONE);
		} catch (Exception exe) {
			Log.v("MyLog", String.valueOf(exe.getMessage()));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = null;
		try {
			IApp.getInstance().addActivity(getActivity());
			// These are created before createContentView so the subclass can fill viewIds there.
			data = new DataArray();
			viewIds = new DataObject();
			rootView = createContentView(inflater, container);
			if (hasHeader)
				AppUtils.initTitleBar(getActivity(), rootLayout);
			// The first load uses the default "loadNew" and page 1, and does not set the loading
			// flag.
			loadData();
		} catch (Exception e) {
			// Any failure while building or loading shows the retry image; the finally block
			// wires the list only if createContentView assigned it.
			this.showNetworkError();
		} finally {
			if (pullRefreshEnabled && listView != null) {
				listView.setRefreshListener(new RTPullListView.ListRefreshListener() {
					@Override
					public void onRefresh() {
						try {
							// A pull while a load is running is ignored.
							if (!loading) {
								loading = true;
								loadType = "loadNew";
								pageIndex = 1;
								loadData();
								// This is cleared only after loadData returns, so an exception
								// keeps any earlier end-of-data state.
								noMoreData = false ;
							}
						} catch (Exception ex) {
							pageIndex = 1;
							loading = false;
							Log.e("MyLog", String.valueOf(ex.getMessage()));
						}
					}
				});
			}
			if (loadMoreEnabled && listView != null) {
				listView.setOnScrollListener(new AbsListView.OnScrollListener() {

					@Override
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {
						// Both scroll callbacks are forwarded so the pull list's own header
						// handling keeps working.
						listView.onScrollStateChanged(view, scrollState);
						if (scrollState == SCROLL_STATE_IDLE) {
							try {
								// The list count includes the footer the adapter added, so the
								// last position is reached only when the footer is on screen.
								if (!loading
										&& !noMoreData
										&& view.getLastVisiblePosition() == view
												.getCount() - 1) {
									loading = true;
									footProgress
											.setVisibility(ProgressBar.VISIBLE);
									loadType = "loadMore";
									// Page 1 becomes 2 here, and the catch returns it to 1 if
									// loadData throws.
									pageIndex = pageIndex + 1;
									loadData();
								}
							} catch (Exception ex) {
								loading = false;
								pageIndex = pageIndex - 1;
								Log.e("MyLog", String.valueOf(ex.getMessage()));
							}
						}
					}

					@Override
					public void onScroll(AbsListView view,
							int firstVisibleItem, int visibleItemCount,
							int totalItemCount) {
						listView.onScroll(view, firstVisibleItem,
								visibleItemCount, totalItemCount);
					}
				});
			}
			try {
				// initView runs even when building or loading failed, and its errors are only
				// logged.
				initView();
			} catch (Exception e) {
				Log.e("MyLog", String.valueOf(e.getMessage()));
			}
		}
		return rootView;
	}

	private void showNetworkError() {
		try {
			loading = false;
			// Each failure adds a new image over the activity content. The field tracks only the
			// newest one, which onDataLoaded later hides.
			errorView = new ImageView(getActivity());
			errorView.setImageResource(R.drawable.networkerror);
			errorView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// A retry reuses the current loadType and pageIndex.
						loadData();
					} catch (Exception e) {
					}
				}
			});
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.CENTER;
			getActivity().addContentView(errorView, params);
		} catch (Exception ex) {
			Log.e("MyLog", String.valueOf(ex.getMessage()));
		}
	}

	@Override
	public void onDestroy() {
		// This pairs with the addActivity call in onCreateView.
		IApp.getInstance().removeActivity(getActivity());
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Analytics session tracking is resumed here and paused in onPause, in step with the
		// fragment's lifecycle.
		com.umeng.analytics.MobclickAgent.onResume(getActivity());// 接入厂盟统计数据
	}

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(getActivity());// 接入厂盟统计数据
	}

	/**
	 * Returns the fragment's root view. It must assign listView, and rootLayout too when hasHeader
	 * is set.
	 */
	public abstract View createContentView(LayoutInflater inflater,
			ViewGroup container) throws Exception;

	/**
	 * Called after the listeners are wired, whether or not the view was built successfully.
	 */
	public abstract void initView() throws Exception;

	/**
	 * 加载数据
	 * 
	 * @throws Exception
	 */
	public abstract void loadData() throws Exception;

}

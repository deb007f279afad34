/*
 * An abstract Activity base for paged lists with pull-to-refresh and load-more at the bottom.
 * Subclasses build views in initViews, attach handlers in setListeners and fetch a page in
 * loadData; onCreate runs these in that order and then wires the list listeners. Before each
 * loadData call the listeners set loadMode, pageNo and the loading flag. bindData takes the
 * fetched page and either replaces dataList or appends to it, then clears loading and updates the
 * footer. PageListAdapter inflates layoutId for each row, finds the views named in params, and
 * fills them from dataList by key.
 */
package com.framework.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.framework.error.ErrorLogger;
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

/**
 * 自定分页列表模板类,实现下拉刷新和上拉刷底更多
 *
 */
@SuppressLint("SimpleDateFormat")
public abstract class PageListActivity extends Activity {


	private Toast toast;
	/**
	 * Row layout the adapter inflates for every new row; it must be set before the list draws
	 * rows.
	 */
	private int layoutId;
	protected RelativeLayout titleBar;
	public RTPullListView listView;
	public PageListAdapter adapter;
	public RelativeLayout footView;
	public ProgressBar footProgress;
	public TextView footText;
	public boolean refreshEnabled = true;
	/**
	 * Rows the adapter reads by index. bindData swaps in a new DataArray rather than editing this
	 * one, so the adapter always reads whatever this field holds now.
	 */
	public DataArray dataList;
	/**
	 * Maps a data key to a view resource id; getView casts each value to Integer, so every value
	 * must be one.
	 */
	public DataObject params;
	/**
	 * Either "loadNew" or "loadMore", set before loadData and read by bindData; any other value
	 * makes bindData change no data.
	 */
	public String loadMode="loadNew";
	private ImageView emptyView = null;
	public Class<?> targetClass;
	/**
	 * 1-based page; refresh resets it to 1, load-more adds 1, and a throwing load-more takes the 1
	 * back.
	 */
	public int pageNo = 1;
	public int pageCount = 0;
	/**
	 * Stops a refresh or load-more from starting while another load is running; set by the
	 * listeners and cleared by bindData or when loadData throws.
	 */
	public boolean loading = false;
	/**
	 * Read only once, when onCreate attaches listeners, so a subclass must change it inside
	 * initViews for it to matter; this holds for scrollEnabled too.
	 */
	private boolean pullEnabled = true;
	private boolean scrollEnabled = true;
	/**
	 * Set when a load-more page comes back empty; blocks further load-more until a refresh clears
	 * it.
	 */
	public boolean noMore = false;
	/**
	 * A subclass sets this in initViews so AppUtils.initTitleBar styles titleBar.
	 */
	protected boolean titleEnabled = false;
	public boolean getScrollEnabled() {
		return scrollEnabled;
	}

	public void setScrollEnabled(boolean scrollEnabled) {
		this.scrollEnabled = scrollEnabled;
	}

	public boolean getPullEnabled() {
		return pullEnabled;
	}

	public void setPullEnabled(boolean pullEnabled) {
		this.pullEnabled = pullEnabled;
	}

	/**
	 * 显示信息弹出框
	 * 
	 * @param id
	 *            信息内容资源ID
	 */
	public void showToastRes(int id) {
		// -1 means no message.
		if (id != -1) {
			showToast(getString(id));
		}
	}

	/**
	 * 显示信息弹出框
	 * 
	 * @param msg
	 *            显示内容
	 */
	public void showToast(String msg) {

		if(msg == null || msg.equals("")){
			return;
		}
		// The reused toast keeps the LENGTH_SHORT it was created with.
		if(toast == null){
			toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
		}else{
			toast.setText(msg);
		}
		//-------Centered--------//
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	public int getLayoutId() {

		return this.layoutId;
	}

	public void setLayoutId(int layoutId) {

		this.layoutId = layoutId;
	}

	/**
	 * 数据装载及加载完成后无记录提示或更多
	 * @param list 数据列表
	 */
	public void bindData(DataArray list) {

		try {
			// The adapter is set again on each bind, so listView and adapter must both exist
			// before the first page arrives.
			listView.setPullAdapter(adapter);
			// Cleared early, so a failure later in this method still lets the next refresh or
			// load-more start.
			loading = false;
			if (emptyView != null) {
				emptyView.setVisibility(View.GONE);
			}
			// Refresh replaces all rows: the old array is emptied and the field then points at the
			// new page. Then the pull indicator is ended and the "no more" text is hidden.
			if (loadMode != null && loadMode.equals("loadNew")) {
				dataList.clear();
				dataList = list;
				adapter.notifyDataSetChanged();
				listView.onRefreshFinished();
				if (footText != null && footText.getVisibility() == View.VISIBLE) {
					footText.setVisibility(View.GONE);
				}
			}
			// Load-more appends: with 20 rows and a page of 10, concat gives 30. A null or empty
			// page instead shows the footer text and sets noMore.
			if (loadMode != null && loadMode.equals("loadMore")) {
				if (list != null && list.size() > 0) {
					dataList = dataList.concat(list);
				} else {
					footText.setVisibility(View.VISIBLE);
					noMore = true;
				}
				adapter.notifyDataSetChanged();
				listView.scrollToBottom();
			}
			// Hides the spinner the scroll listener showed for load-more.
			if (footProgress != null && footProgress.getVisibility() == View.VISIBLE) {
				footProgress.setVisibility(View.GONE);
			}

		} catch (Exception err) {
			ErrorLogger.log(err);
		}

	}

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// 隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//透明状态栏
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		//透明导航栏
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		//变为默认竖屏
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		try {
			//将此Activity加入IApp堆栈中
			IApp.getInstance().addActivity(this);
			// Created before initViews so the subclass can fill params with its key-to-view-id
			// map.
			dataList = new DataArray();
			params = new DataObject();

			// Must assign listView and adapter and set layoutId; the listener wiring below uses
			// listView.
			initViews();
			//给titleBar设置统一样式
			if (titleEnabled) {
				AppUtils.initTitleBar(this,
						titleBar);
			}
			// The first load runs with the default "loadNew" mode and page 1.
			loadData();
		} catch (Exception err) {
			ErrorLogger.log(err);
		} finally {
			// Listeners are attached even if setup or the first load threw; a failure here is
			// caught and logged on its own.
			try {

				if (pullEnabled) {
					listView.setRefreshListener(new RTPullListView.ListRefreshListener() {

						public void onRefresh() {

							try {
                                //加载中时不重复刷新
								if (!loading) {
									// Resets paging to the first page before fetching, so bindData
									// replaces the rows; noMore is cleared only after loadData
									// returns without throwing.
									loading = true;
									loadMode = "loadNew";
									pageNo = 1;
									pageCount = 1;
									loadData();
									noMore = false;
								}
							} catch (Exception err) {
								// A throwing refresh goes back to page 1 and releases the loading
								// guard so the user can pull again.
								pageNo = 1;
								loading = false;
								Log.e("MyLog", String.valueOf(err.getMessage()));
							}

						}
					});
				}
				if (scrollEnabled) {
					listView.setOnScrollListener(new AbsListView.OnScrollListener() {
						//SCROLL_STATE_TOUCH_SCROLL后松手时的滚动，SCROLL_STATE_FLING 惯性滚动， View.SCROLL_STATE_IDLE 静止
                        public void onScrollStateChanged(AbsListView listView, int scrollState) {
                            // Forwarded so RTPullListView's own scroll handling keeps working
                            // while this listener is in place.
                            PageListActivity.this.listView.onScrollStateChanged(listView, scrollState);
							if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
								try {
									// The list count includes footer views. With 10 rows plus the
									// footer the count is 11, so load-more starts only when
									// position 10, the footer, is visible as scrolling stops.
									int lastItem = listView.getLastVisiblePosition();
									int itemCount = listView.getCount();
									if (!loading && !noMore && lastItem == itemCount - 1) {
										loading = true;
										footProgress.setVisibility(View.VISIBLE);
										loadMode = "loadMore";
										pageNo++;
										pageCount = 1;
										loadData();
									}
								} catch (Exception err) {
									// Undoes the page increment so the next attempt asks for the
									// same page.
									loading = false;
									pageNo--;
									Log.e("MyLog", String.valueOf(err.getMessage()));
								}
							}
						}

						//在滚动中不断调用
                        public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                            PageListActivity.this.listView.onScroll(listView, firstVisibleItem, visibleItemCount,
                                    totalItemCount);
                        }
					});
				}

				// Called last so handlers can rely on the views and first load set up above.
				setListeners();
			} catch (Exception err) {
				ErrorLogger.log(err);
			}

		}

	}

	/**
	 * activity 继承后自定界面
	 * 
	 */
	public abstract void initViews() throws Exception;

	/**
	 * activity 继承后定义相关事件
	 *
	 */
	public abstract void setListeners() throws Exception;

	/**
	 * activity 继承后抓取数据
	 *
	 */
	public abstract void loadData() throws Exception;
	
	@Override
	protected void onDestroy() {

		//将此Activity取出IApp堆中
		IApp.getInstance().removeActivity(this);
		// Removes this screen from IApp's list before the framework tears it down.
		super.onDestroy();
	}

	/**
	 * 解析Intent传过来的参数
	 * 
	 * @param data
	 *            Intent传来的Bundle
	 * @return DataObject
	 */
	public DataObject parseParams(Bundle data) throws Exception {
		// Copies the HashMap stored under "para" in the Bundle into a DataObject. A missing or
		// empty map gives an empty result. A non-HashMap value or a non-String key throws
		// ClassCastException to the caller.
		DataObject result = new DataObject();

		HashMap map = (HashMap) data.getSerializable("para");
		if (map != null && map.size() > 0) {

			Iterator iterator = map.keySet().iterator();
			while (iterator.hasNext()) {
				String key = (String) iterator.next();
				Object value = map.get(key);
				result.put(key, value);
			}
		}

		return result;
	}

	@SuppressLint("InflateParams")
	public class PageListAdapter extends BaseAdapter {

		private Context context;
		public LayoutInflater inflater;
		/**
		 * Key-to-view map of the row being filled, stored as the row view's tag so recycled rows
		 * skip the lookups.
		 */
		HashMap resultMap;
		public boolean hasData;
        DisplayImageOptions dlOptions;
        ImageLoader imageLoader;
        /**
         * These three are scratch fields reused across getView calls, not per-row state.
         */
        String key = null;
        int resId = 0;
        Object view = null;
		/**
		 * Optional hook, set only by the three-argument constructor.
		 */
		private ViewBinder mViewBinder;

		/**
		 * Creates the footer and stores its views in the outer footView, footProgress and
		 * footText, then adds it to listView. So listView must exist before the adapter is built,
		 * and each adapter built adds another footer.
		 */
		public PageListAdapter(Activity ac) {

			context = ac;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			View footers = inflater.inflate(R.layout.common_list_footview, null);
			footView = (RelativeLayout) footers.findViewById(R.id.list_footview);
			footView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {


				}
			});
			footProgress = (ProgressBar) footers.findViewById(R.id.footer_progress);
			footText = (TextView) footers.findViewById(R.id.footer_progress_notext);
			listView.addFooterView(footView);

		}

        /**
         * Also sets up the image loader with its default configuration; rows that supply a key_url
         * value need this or the three-argument constructor, since only they set imageLoader.
         */
        public PageListAdapter(Activity ac, DisplayImageOptions dlOptions) {

            context = ac;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View footers = inflater.inflate(R.layout.common_list_footview, null);
            footView = (RelativeLayout) footers.findViewById(R.id.list_footview);
            footView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {


                }
            });
            footProgress = (ProgressBar) footers.findViewById(R.id.footer_progress);
            footText = (TextView) footers.findViewById(R.id.footer_progress_notext);
            listView.addFooterView(footView);

            //图片加载时使用
            this.dlOptions = dlOptions;
            imageLoader = ImageLoader.getInstance();
            imageLoader.init(ImageLoaderConfiguration.createDefault(ac));
        }

       /**
        * Same as the image constructor, and additionally runs viewBinder on every row after it is
        * filled.
        */
       public PageListAdapter(Activity ac, DisplayImageOptions dlOptions, ViewBinder viewBinder) {

            context = ac;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View footers = inflater.inflate(R.layout.common_list_footview, null);
            footView = (RelativeLayout) footers.findViewById(R.id.list_footview);
            footView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {


                }
            });
            footProgress = (ProgressBar) footers.findViewById(R.id.footer_progress);
            footText = (TextView) footers.findViewById(R.id.footer_progress_notext);
            listView.addFooterView(footView);

            //图片加载时使用
            this.dlOptions = dlOptions;
            imageLoader = ImageLoader.getInstance();
            imageLoader.init(ImageLoaderConfiguration.createDefault(ac));

            mViewBinder = viewBinder;
        }

		/**
		 * Reads the outer dataList each time, so a list swapped in by bindData shows after
		 * notifyDataSetChanged with no new adapter.
		 */
		public int getCount() {
			return dataList.size();
		}

		public Object getItem(int position) {
			return dataList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		@SuppressWarnings("unchecked")
		public View getView(int index, View contentView, ViewGroup parent) {

			try {

				// A recycled row brings back the key-to-view map built when it was first inflated.
				if (contentView != null) {
					resultMap = (HashMap) contentView.getTag();
				} else {
					resultMap = new HashMap();

					//-----------inflate a layout xml file into its corresponding View object------//
					contentView = inflater.inflate(getLayoutId(), null);

					//-------findViewById(R.id.xxx)获取该指定的xml文件控件-------//
					Iterator iterator = params.entrySet().iterator();
					// Each params entry is looked up by id and kept only if it is one of the
					// listed types. Type checks run in order, so a Button is stored as a TextView.
					// A null or other view is dropped. FrameLayout entries are stored, but the
					// fill loop below sets nothing on them.
					while (iterator.hasNext()) {
						Map.Entry entry = (Map.Entry) iterator.next();
						key = (String) entry.getKey();
						resId = (Integer) entry.getValue();

						view = contentView.findViewById(resId);

						if (view instanceof ImageView) {
							resultMap.put(key,(ImageView) view);
						}else	if (view instanceof FrameLayout) {
							resultMap.put(key,(FrameLayout) view);
						}else if (view instanceof TextView) {
							resultMap.put(key,(TextView) view);
						}else if (view instanceof LinearLayout) {
							resultMap.put(key,(LinearLayout) view);
						}else if (view instanceof RelativeLayout) {
							resultMap.put(key,(RelativeLayout) view);
						}else if (view instanceof RatingBar) {
							resultMap.put(key,(RatingBar) view);
						}
					}
					//-------将Holder存储到convertView中------//
					contentView.setTag(resultMap);
				}

                	//-------填充数据------//
					Iterator iterator = resultMap.entrySet().iterator();
					// Values are read from row index by key plus a suffix, and optional ones are
					// applied only when present. So on a recycled row a value from an earlier row,
					// such as visibility GONE, stays until some later row supplies that key again.
					while (iterator.hasNext()) {
						Map.Entry entry = (Map.Entry) iterator.next();
						key = (String) entry.getKey();
						view = (View) entry.getValue();
						//----获取该指定的字段值，并配置给之，-------//
						if (view instanceof ImageView) {

							// For an ImageView the plain key holds a drawable id used as
							// background; "@src" sets the image and "_url" loads one remotely.
							if (dataList.has(index, key)) {
								//key对应资源ID时设为背景
								((ImageView) view).setBackgroundResource(dataList.getInt(index,key));
							}
							String visibleKey = key+"@visibility";
							if (dataList.has(index, visibleKey)) {
								((ImageView) view).setVisibility(dataList.getInt(index, visibleKey));
							}
							String urlKey = key+"_url";
							if (dataList.has(index, urlKey)) {
								imageLoader.displayImage(dataList.getString(index, urlKey), (ImageView) view, dlOptions);
							}
							String srcKey = key+"@src";
							if(dataList.has(index, srcKey)) {
								((ImageView)view).setImageResource(dataList.getInt(index, srcKey));
							}
							// Sizes start at WRAP_CONTENT. For "avatar" with "avatar@height" =
							// 120, the image gets height 120 px and keeps width wrap.
							LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
							String heightKey = key+"@height";
							if(dataList.has(index,heightKey)) {
								lParams.height = dataList.getInt(index, heightKey);
								((ImageView)view).setLayoutParams(lParams);
							}
							String widthKey = key+"@width";
							if(dataList.has(index,widthKey)) {
								lParams.width =dataList.getInt(index, widthKey);
								((ImageView)view).setLayoutParams(lParams);
							}
							String weightKey = key+"@weight";
							if(dataList.has(index,weightKey)) {
								lParams.weight =dataList.getInt(index, weightKey);
								((ImageView)view).setLayoutParams(lParams);
							}
						}

						//------填充标签-------//
						else if (view instanceof TextView) {
							((TextView) view).setText(dataList.getString(index, key));

							String backgroundKey = key+"@background";
							if (dataList.has(index, backgroundKey)) {
								((TextView) view).setBackgroundResource(dataList.getInt(index,backgroundKey));
							}
							String visibleKey = key+"@visibility";
							if (dataList.has(index, visibleKey)) {
								((TextView) view).setVisibility(dataList.getInt(index,visibleKey));
							}
							String textColorKey = key+"@textColor";
							// The stored value is a color resource id, resolved through
							// getResources before use.
							if (dataList.has(index, textColorKey)) {
								((TextView) view).setTextColor(getResources().getColor(dataList.getInt(index,textColorKey)));
							}
							// setFlags replaces the whole paint flag set with the given value,
							// rather than adding a flag to the current ones.
							String paintKey = key+"@zhongPaint";
							if (dataList.has(index, paintKey)) {
								((TextView)view).getPaint().setFlags(dataList.getInt(index,paintKey));
							}
						}

						else if (view instanceof LinearLayout) {
							String backgroundKey = key + "@background";
							if (dataList.has(index, backgroundKey)) {
								((LinearLayout) view).setBackgroundResource(dataList.getInt(index, backgroundKey));
							}
							String visibleKey = key+"@visibility";
							if (dataList.has(index, visibleKey)) {
								((LinearLayout) view).setVisibility(dataList.getInt(index,visibleKey));
							}
						}

						else if (view instanceof RelativeLayout) {
							String backgroundKey = key + "@background";
							if (dataList.has(index, backgroundKey)) {
								((RelativeLayout) view).setBackgroundResource(dataList.getInt(index, backgroundKey));
							}
						}

						else if (view instanceof RatingBar) {
							// The rating is stored as a string and parsed as a float; text that
							// does not parse throws and ends filling for this row.
							if (dataList.has(index, key)) {
								((RatingBar) view).setRating(Float.valueOf(dataList.getString(index, key)));
							}
						}

					}

                //----------slide bind data------------//
				if(mViewBinder != null) {
					// Gets only the row view, not its index, after all keyed values are applied.
					mViewBinder.bindView(contentView);
				}

			} catch (Exception ex) {
				// 出错时返回当前已有的视图
			}
			// After an exception the view is returned as far as it was filled.
			return contentView;

		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng session tracking needs onResume and onPause paired on every screen.
		com.umeng.analytics.MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

}

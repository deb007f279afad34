/*
 * Lets the user choose a city and stores the choice app-wide. An AMap location client looks up the
 * current city while a list shows two header rows (the located city and a grid of open cities
 * fetched from the server) followed by every repository city, grouped by the first letter of its
 * pinyin. A side letter bar, a floating letter hint and a keyword search all lead to selectCity,
 * which is the single exit that writes the choice into IApp, broadcasts it and finishes. initViews
 * creates the collections and views that initData then fills; the list adapter also writes the
 * shared letters map used by the letter bar.
 */
package com.dy.activity.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationClientOption.AMapLocationMode;
import com.amap.api.location.AMapLocationListener;
import com.dy.activity.index.IndexTableActivity;
import com.dy.callback.StringProvider;
import com.dy.city.City;
import com.dy.city.CityRepository;
import com.dy.city.LetterView;
import com.framework.utils.NoScrollGridView;
import com.dy.city.PinyinUtil;
import com.framework.base.BaseActivity;
import com.framework.base.IApp;
import com.framework.error.ApiException;
import com.framework.error.ErrorLogger;
import com.framework.request.DataCallback;
import com.framework.request.RequestManager;
import com.framework.utils.AppUtils;
import com.framework.utils.DataArray;
import com.framework.utils.DataObject;
import com.ixvavo.ituobei.R;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Acts as its own search-box watcher, list scroll listener and location listener, so these
 * callbacks share the fields below directly.
 */
public class LocationSwitchActivity extends BaseActivity implements
		TextWatcher, OnScrollListener,
		AMapLocationListener {
	/**
	 * Created and started in initLocation, stopped after the first successful fix and released in
	 * onDestroy.
	 */
	private AMapLocationClient locationClient = null;
	private AMapLocationClientOption locationOption = null;
	private EditText keyWord; // 搜索框
	// 城市列表
	private ListView mList;
	// 搜索结果列表
	private ListView searchList;
	private TextView letterHint; // 当拖动首字母时，出现在屏幕中间的提示
	private LetterView mLetterView;
	// 保存首字母的View位置
	private HashMap<String, Integer> letters;
	// 首字母
	private String[] mLetter; // 功能：用来判断相同的字母是否出现
	/**
	 * Posts hideHintTask on the main thread to hide the letter hint after a delay.
	 */
	private Handler handler;
	/**
	 * One shared runnable, so removeCallbacks followed by postDelayed keeps at most one pending
	 * hide and restarts the one-second timer.
	 */
	private HideHintTask hideHintTask;
	/**
	 * Holds two placeholder entries at indices 0 and 1 for the header rows, so an index here
	 * equals a list position in mList.
	 */
	private ArrayList<City> allCities;
	/**
	 * The same list object is held by CityListAdapter and by every OpenCityAdapter it builds, so
	 * appending here is visible to the grid after a rebuild.
	 */
	private ArrayList<City> openCities;

	private CityListAdapter adapter;
	/**
	 * Set once the hint view has been added to the window; onScroll only touches the hint when it
	 * is true.
	 */
	private boolean hintAdded; // 用来表示HintView是否附加在了窗口
	private WindowManager windowManager;

	// 当滑动以后为真，默认为假
	private boolean scrolled = false;
	//定位城市
	private String locatedCity = "";
	//定位状态
	private int locationState = 0;
	//纬度
	private String latitude;
	//经度
	private String longitude;
	//定位后的城市中文
	private String city;
	//定位后的城市编码
	private String cityCode;

	/**
	 * Wires the views, starts locating and creates the empty collections that initData fills.
	 */
	@Override
	public void initViews() throws Exception {
		setContentView(R.layout.location_list_activity);
		((TextView) findViewById(R.id.currentmenu)).setText(R.string.choice_city);
		findViewById(R.id.top_bar_back_lay).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Leaving is blocked with a tip dialog until a city has been chosen at least once.
				if(!IApp.getInstance().isOnceLocation()){
					AppUtils.showTipDialog(LocationSwitchActivity.this,getString(R.string.once_city), R.color.font_grey_0);
					return;					
				}
				finish();
			}
		});
		// Locating runs asynchronously; a result arrives later through onLocationChanged.
		initLocation();
		keyWord = (EditText) findViewById(R.id.keyWord);
		searchList = (ListView) findViewById(R.id.searchList);
		keyWord.addTextChangedListener(this);
		// Each search row keeps the city code in a text view, so the click reads the name and code
		// back from the row itself.
		searchList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int arg2, long arg3) {
				TextView nameView = (TextView) view
						.findViewById(R.id.mPoi);
				String city = (String) nameView.getText();
				TextView codeView = (TextView)view.findViewById(R.id.cityCode);
				String cityCode = (String) codeView.getText();
				selectCity(cityCode,city);
			}
		});
		searchResult = new ArrayList<StringProvider>();
		mList = (ListView) findViewById(R.id.mList);
		mLetterView = (LetterView) findViewById(R.id.mLetterView);
		mLetterView.setOnLetterChangedListener(new LetterListener());
		openCities = new ArrayList<City>(); // 开通城市
		allCities = new ArrayList<City>(); // 所有城市
		letters = new HashMap<String, Integer>();
		handler = new Handler();
		hideHintTask = new HideHintTask();

	}

	/**
	 * 初始化定位
	 */
	public void initLocation(){
		// 初始化定位
		locationClient = new AMapLocationClient(getApplicationContext());
		// 设置定位回调监听
		locationClient.setLocationListener(this);
		// 初始化定位参数
		locationOption = new AMapLocationClientOption();
		// 设置定位模式为高精度模式
		locationOption.setLocationMode(AMapLocationMode.Hight_Accuracy);
		// 设置定位参数
		locationClient.setLocationOption(locationOption);
		// 启动定位
		locationClient.startLocation();
	}
	
	/**
	 * Only a non-null location with error code 0 is used; any other result is ignored and the
	 * client is not stopped, so the header stays non-clickable.
	 */
	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		if(aMapLocation != null){
			if(aMapLocation.getErrorCode() == 0){
				// 停止定位
				locationClient.stopLocation();
				latitude = String.valueOf(aMapLocation.getLatitude());
				longitude = String.valueOf(aMapLocation.getLongitude());
				cityCode = aMapLocation.getCityCode();
				// split keeps only the text before the first "市", so a name without that character
				// is kept whole.
				city = aMapLocation.getCity().split("市")[0];
				// 显示定位城市
				locatedCity = city;
				locationState = 1;
				// Rebuilds the rows so header row 0 is re-created with locationState 1 and shows
				// the located city.
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void initData() throws Exception {
		// Order matters. openCities and allCities must exist before the adapter is built, because the
		// adapter keeps openCities by reference and computes the letter index from allCities's size at
		// construction.
		loadOpenCities();
		loadCityList();
		setupCityAdapter();
		addHintView();
	}

	/**
	 * 读取开通城市
	 */
	public void loadOpenCities() {	
		try {
			// The request completes asynchronously, so the grid is first drawn empty and filled
			// when onResult runs.
			RequestManager.getInstance().request(this, new DataCallback() {
				
				@Override
				public void onResult(DataObject data) throws Exception {
					// Results are appended to openCities, the same list the open-city grid adapter
					// holds; the rows are rebuilt so the grid shows them. If the request cannot be
					// sent, the error is logged and the grid stays empty.
					DataArray vds = data.getArray("vds");					
					for (int index = 0; index < vds.size(); index ++) {
						City city = new City("2", vds.getString(index, "cityname"), vds.getString(index, "citycode"));
						openCities.add(city);
					}
					adapter.notifyDataSetChanged();
				}
			}, new DataObject(), "entrustController", "getOpenCity", true);
		} catch (ApiException e) {
			ErrorLogger.log(e);
		}			
	}

	private void loadCityList() {
		// The two placeholders take positions 0 and 1, matching the location header and open-city
		// grid view types in CityListAdapter.
		City city = new City("0", "#", "");
		allCities.add(city);
		city = new City("1", "#", "");
		allCities.add(city);
		List<StringProvider> list = CityRepository.getAllCities();
		// 对城市排序，按A-Z
		Collections.sort(list, comparator);
		ArrayList<City> sortedCities = new ArrayList<City>();
		for ( StringProvider providerCity : list) {
			// Assumes every entry the repository returns is a City.
			sortedCities.add((City) providerCity);
		}
		allCities.addAll(sortedCities);

	}

	private void setupCityAdapter() {
		adapter = new CityListAdapter(this, allCities, openCities);
		mList.setAdapter(adapter);
		mList.setOnScrollListener(this);
		mList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Rows 0 and 1 are headers that handle their own clicks, so only city rows select
				// here.
				if (position >= 2) {
					selectCity(allCities.get(position).getCode(), allCities.get(position).getName());
				}
			}
		});
	}

	/**
	 * 加载首字母提示控件
	 */
	@SuppressLint("InflateParams")
	private void addHintView() {
		hintAdded = true;
		letterHint = (TextView) LayoutInflater.from(this).inflate(
				R.layout.location_list_alert, null);
		letterHint.setVisibility(View.INVISIBLE);
		// A fixed 200 by 200 pixel translucent overlay that neither takes focus nor touches, so
		// touches reach the list underneath it.
		WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(200, 200,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSLUCENT);
		windowManager = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		// Added to the window manager rather than the layout, so it must be removed with
		// removeViewImmediate in onDestroy.
		windowManager.addView(letterHint, layoutParams);

	}

	/**
	 * Serves three row kinds: type 0 is the location header, type 1 is the open-city grid, and
	 * type 2 is an ordinary city row.
	 */
	@SuppressLint("InflateParams")
	public class CityListAdapter extends BaseAdapter {
		private List<City> openCityList;
		private List<City> cities;
		private LayoutInflater inflater;
		private Context context;
		final int viewTypeCount = 3;
		/**
		 * A single holder field reused across getView calls; it is reassigned every time a city
		 * row is bound.
		 */
		ItemHolder holder;

		private class ItemHolder {
			TextView cityName;
			TextView firstLetter;
		}

		/**
		 * 构造方法
		 * 
		 * @param context
		 *            上下文
		 * @param data
		 *            传入的所有城市数据 集合
		 * @param openCities
		 *            传入的开通城市的数据集合
		 */
		public CityListAdapter(Context context, List<City> data,
				List<City> openCities) {
			inflater = LayoutInflater.from(context);
			this.cities = data;
			this.context = context;
			this.openCityList = openCities;
			// Writes the activity's letters and mLetter fields, replacing the map from initViews,
			// so the letter bar jumps to positions from this index. The first position of each run
			// of equal first letters is recorded; for pinyins "beijing", "baoding", "changsha" at
			// positions 2, 3, 4 it stores B to 2 and C to 4, provided position 1 does not start
			// with B.
			letters = new HashMap<String, Integer>();
			// Has one slot per row; a slot holds a letter only where a new run begins and stays
			// null elsewhere.
			mLetter = new String[data.size()];
			for (int i = 0; i < data.size(); i++) {
				String currentStr = firstLetter(data.get(i).getPinyin());
				String previousStr = (i - 1) >= 0 ? firstLetter(data
						.get(i - 1).getPinyin()) : " ";
				if (!previousStr.equals(currentStr)) {
					String name = firstLetter(data.get(i).getPinyin());
					letters.put(name, i);
					mLetter[i] = name;
				}

			}
		}

		@Override
		public int getViewTypeCount() {
			return viewTypeCount;
		}

		@Override
		public int getItemViewType(int position) {
			// Positions 0 and 1 are their own types and all later positions share type 2, which is
			// why the type count is 3.
			return position >= 2 ? 2 : position;
		}

		@Override
		public int getCount() {
			return cities.size();
		}

		@Override
		public Object getItem(int position) {
			return cities.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;

		}

		/**
		 * 
		 * 城市字母的显示 把第一个城市命名为定位城市 第二个命名为开通城市
		 */
		@SuppressLint("InflateParams")
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final int type = getItemViewType(position);
			View view = null;
			// The header rows are inflated fresh on every call and ignore convertView, so each
			// rebuild reflects the current location state and open-city list.
			if (type == 0) {
				view = inflater.inflate(R.layout.location_list_location,
						null);
				TextView loc = (TextView) view
						.findViewById(R.id.point_location);
				loc.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Uses the activity's city and cityCode fields set by onLocationChanged
						// rather than the list data.
						selectCity(cityCode, city);
					}
				});
				// In state 0 the layout's own text stays and the view cannot be clicked until a
				// fix arrives.
				if (locationState == 0) {
					loc.setClickable(false);
				} else if (locationState == 1){
					loc.setClickable(true);
					loc.setText(locatedCity);
				}
				
				TextView inputCity = (TextView) view
						.findViewById(R.id.inputCity);
				inputCity.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Sends every repository city as a vds array of cityName and cityCode
						// entries to systemController inputCity; the reply's flag is only logged.
						List<StringProvider> cityList = CityRepository.getAllCities();
						String cityName = "";
						String cityCode = "";
						DataArray vds = new DataArray();
						for (int i = 0; i < cityList.size(); i++) {
							City city = (City) cityList.get(i);
							cityName = city.getName();
							cityCode = city.getCode();
							try {
								vds.put(i, "cityName", cityName);
								vds.put(i, "cityCode", cityCode);
							} catch (ApiException e) {
								ErrorLogger.log(e);
							}
						}
						DataObject data = new DataObject();
						RequestManager requestManager = RequestManager.getInstance();
						try {
							data.put("vds", vds);
							requestManager.request(LocationSwitchActivity.this, new DataCallback() {
								@Override
								public void onResult(DataObject data) throws Exception {
									Log.d("----------------flag:" + data.get("flag") + "----------------");
								}
							}, data, "systemController", "inputCity", true);
						} catch (Exception e) {
							ErrorLogger.log(e);
						}
					}
				});
			} else if (type == 1) {
				view = inflater
						.inflate(R.layout.location_list_open, null);
				NoScrollGridView gridView = (NoScrollGridView) view
						.findViewById(R.id.o_city);
				gridView.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent,
							View view, int position, long id) {
						// openCities is the same list the grid adapter reads, so a grid position
						// indexes straight into it.
						selectCity(openCities.get(position).getCode(), openCities.get(position).getName());
					}
				});
				// A new grid adapter is made on each rebuild, which is how the
				// notifyDataSetChanged in loadOpenCities shows newly loaded cities.
				ListAdapter adapter = new OpenCityAdapter(context,
						openCityList);
				gridView.setAdapter(adapter);
			} else {
				// Only city rows reuse convertView; its holder is taken from the view tag set when
				// it was first inflated.
				if (convertView == null) {
					view = inflater.inflate(R.layout.location_list_all, null);
					holder = new ItemHolder();
					holder.firstLetter = (TextView) view
							.findViewById(R.id.firstLetter);
					holder.cityName = (TextView) view
							.findViewById(R.id.cityname);
					view.setTag(holder);
				} else {
					view = convertView;
					holder = (ItemHolder) view.getTag();
				}
				if (position >= 1) {
					holder.cityName.setText(cities.get(position).getName());
					String currentStr = firstLetter(cities.get(position)
							.getPinyin());
					String previousStr = (position - 1) >= 0 ? firstLetter(cities
							.get(position - 1).getPinyin()) : " ";
					// Uses the same run rule as the constructor, so the letter heading appears
					// exactly on the rows the letter bar jumps to.
					if (!previousStr.equals(currentStr)) {
						holder.firstLetter.setVisibility(View.VISIBLE);
						holder.firstLetter.setText(currentStr);
					} else {
						holder.firstLetter.setVisibility(View.GONE);
					}
				}
			}
			return view;
		}
	}

	/**
	 * 已经开通的城市
	 * 
	 */
	class OpenCityAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private Context context;
		private List<City> cities;

		public OpenCityAdapter(Context context, List<City> list) {
			this.context = context;
			inflater = LayoutInflater.from(this.context);
			this.cities = list;
		}

		@Override
		public int getCount() {
			return cities.size();
		}

		@Override
		public Object getItem(int position) {

			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint({ "ViewHolder", "InflateParams" })
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View view = inflater.inflate(
					R.layout.location_list_open_adapter, null);
			TextView name = (TextView) view.findViewById(R.id.oa_city);
			name.setText(cities.get(position).getName());
			return view;
		}
	}
	/**
	 * Latitude and longitude are the last fix values, stored with every choice even when the
	 * chosen city is not the located one, and they remain null if no fix has arrived. Only the
	 * first selection launches IndexTableActivity with intentFlag_main 1 and the city name; every
	 * selection broadcasts mainLocation.action and closes this screen.
	 */
	private void selectCity(String cityCode,String city) {
		IApp.getInstance().setNowLocaCode(cityCode);
		IApp.getInstance().setNowLocation(city);
		IApp.getInstance().setNowLocaWeidu(latitude);
		IApp.getInstance().setNowLocaJingdu(longitude);
		if (!IApp.getInstance().isOnceLocation()) {
			IApp.getInstance().setOnceLocation(true); // 已经进行过一次定位	
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putInt("intentFlag_main", 1);
			bundle.putString("cityName", city);
			intent.putExtras(bundle);
			intent.setClass(LocationSwitchActivity.this, IndexTableActivity.class);
			startActivity(intent);
		}
		sendBroadcast(new Intent("mainLocation.action"));
		finish();
	}
	/**
	 * sort by the first letter from 'A' to 'Z'
	 */
	Comparator comparator = new Comparator() {
		@Override
		public int compare(Object obj1, Object obj2) {
			return compareByFirstLetter((City) obj1, (City) obj2);
		}

		public int compareByFirstLetter(City obj1, City obj2) {
			String name1 = obj1.getPinyin().substring(0, 1);
			String name2 = obj2.getPinyin().substring(0, 1);
			int flag = name1.compareTo(name2);
			if (flag == 0) {
				return name1.compareTo(name2);
			} else {
				return flag;
			}
		}
	};

	private List<StringProvider> searchResult;
	private SearchResultAdapter searchAdapter = null;
	/**
	 * Holds the filter task still in progress so a newer keystroke can cancel it.
	 */
	private CityFilterTask task = null;
	@Override
	@SuppressLint("DefaultLocale")
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Trimmed and upper-cased so it can be matched against upper-cased pinyin; " bei " becomes
		// "BEI".
		String filterPattern = s.toString().trim().toUpperCase();
		if (filterPattern.equals("")) {
			searchList.setVisibility(View.GONE);
		} else {
			searchList.setVisibility(View.VISIBLE);
		}
		//取消线程
		if (task != null) {
			// A cancelled AsyncTask does not run onPostExecute, so a superseded search does not
			// replace the adapter.
			if (task.getStatus() != AsyncTask.Status.FINISHED) {
				try {
					task.cancel(true);
				} catch (Exception e) {
					ErrorLogger.log(e);
				}
			}
		}
		// An empty pattern still runs a task, which leaves searchResult empty.
		task = new CityFilterTask();
		task.execute(new String[]{filterPattern});
	}

	@SuppressLint("InflateParams")
	private class SearchResultAdapter extends BaseAdapter {
		private
 List<StringProvider> searchResult;

		public SearchResultAdapter(List<StringProvider> list) {
			searchResult = list;
		}

		@Override
		public int getCount() {
			return searchResult.size();
		}

		@Override
		public Object getItem(int position) {
			return searchResult.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SearchHolder holder;
			if (convertView == null) {
				holder = new SearchHolder();
				convertView = LayoutInflater.from(LocationSwitchActivity.this)
						.inflate(R.layout.location_list_keyword_adapter, null);
				holder.poiName = (TextView) convertView.findViewById(R.id.mPoi);
				holder.cityCode = (TextView) convertView.findViewById(R.id.cityCode);
				convertView.setTag(holder);
			} else {
				holder = (SearchHolder) convertView.getTag();
			}
			holder.poiName.setText(searchResult.get(position).getName());
			// The code is written into a row view so the search list's click listener can read it
			// back.
			holder.cityCode.setText(searchResult.get(position).getCode());

			return convertView;
		}

		class SearchHolder {
			TextView poiName;
			TextView cityCode;
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@SuppressLint("DefaultLocale")
	private class CityFilterTask extends AsyncTask {

		@Override
		protected Object doInBackground(Object... params) {
			return filterCities((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			updateSearchAdapter((String) result);
		}

		/**
		 * 过滤城市 拼音首字母的过滤或者名字的过滤
		 */
		protected String filterCities(String... values) {
			// Each run fills a new list, so the adapter on screen keeps reading its own until
			// onPostExecute sets the next one.
			searchResult = new ArrayList<StringProvider>();
			String filterPattern = values[0];
			if (filterPattern.length() > 0) {
				List<StringProvider> cities = CityRepository.getAllCities();
				for (StringProvider entity : cities) {
					City city = (City) entity;
					// 拼音
					boolean pinyinMatches = city.getPinyin().toUpperCase()
							.indexOf(filterPattern) == 0;
					// 汉字
					boolean nameMatches = city.getName().indexOf(filterPattern) == 0;
				if (pinyinMatches || nameMatches) {
				
						searchResult.add(entity);
					}
				}
			}
			return null;
		}

		protected void updateSearchAdapter(String result) {
			// Installing a new adapter each run swaps the whole result list at once.
			searchAdapter = new SearchResultAdapter(searchResult);
			searchList.setAdapter(searchAdapter);
		}
	}

	@Override
	@SuppressLint("DefaultLocale")
	public void onScroll(AbsListView arg0, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// scrolled is cleared after the first callback, so the hint is refreshed once per drag or
		// fling start rather than on every scroll frame.
		if (scrolled) {
			if (hintAdded) {
				// firstVisibleItem indexes allCities directly because the adapter shows that list
				// unchanged.
				String name = allCities.get(firstVisibleItem).getName();
				String pinyin = allCities.get(firstVisibleItem).getPinyin();
				// The two header rows show their placeholder name; other rows show the upper-cased
				// first letter of PinyinUtil.toPinyin applied to the stored pinyin.
				if (firstVisibleItem < 2) {
					letterHint.setText(name);
				} else {
					String firstLetter = PinyinUtil.toPinyin(pinyin).substring(0, 1)
							.toUpperCase();
					letterHint.setText(firstLetter);
				}
				letterHint.setVisibility(View.VISIBLE);
				handler.removeCallbacks(hideHintTask);
				// Hides the hint one second after the most recent update.
				handler.postDelayed(hideHintTask, 1000);
			}
			scrolled = false;
		}
	}

	/**
	 * Only the start of a touch drag or a fling arms the hint; going idle leaves the flag
	 * unchanged.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 拖动或快速滑动时标记为已滑动
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
				|| scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
			scrolled = true;
			
		}
	}

	/**
	 * 隐藏LetterHint，实现了Runnable接口
	 */
	private class HideHintTask implements Runnable {
		@Override
		public void run() {
			letterHint.setVisibility(View.GONE);
		}

	}

	/**
	 * 实现了OnLetterChangedListener的接口
	 */
	private class LetterListener implements LetterView.OnLetterChangedListener {

		@Override
		public void onLetterChanged(String s) {
			// Cleared first so that the onScroll triggered by setSelection does not overwrite the
			// hint with a row name.
			scrolled = false;
			// Letters with no matching city have no entry and are ignored.
			if (letters.get(s) != null) {
				int position = letters.get(s);
				mList.setSelection(position);
				letterHint.setText(s);
				letterHint.setVisibility(View.VISIBLE);
				handler.removeCallbacks(hideHintTask);
				handler.postDelayed(hideHintTask, 1000);
			}
		}

	}

	@SuppressLint("DefaultLocale")
	private String firstLetter(String str) {
		String s = "";
		if (str == null) {
			s = "#";
		} else if (str.trim().length() == 0) {
			s = "#";
		} else {
			String firstStr = str.trim().substring(0, 1);
			Character firstChar = firstStr.charAt(0);
			Pattern p = Pattern.compile("^[A-Za-z]+$");
			Matcher m = p.matcher(String.valueOf(firstChar));
			s = m.matches() ? String.valueOf(firstChar).toUpperCase() : str
					.equals("0") ? "#" : str.equals("1") ? "#" : "#";
		}
		return s;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// Same rule as the top-bar back button: without a prior selection a tip dialog is shown
			// instead of finishing.
			if(!IApp.getInstance().isOnceLocation()){
				AppUtils.showTipDialog(LocationSwitchActivity.this,getString(R.string.once_city), R.color.font_grey_0);					
				return true;
			} else {
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Removes the overlay added in addHintView synchronously, before the activity window goes
		// away.
		windowManager.removeViewImmediate(letterHint);
		// The client may still be locating if no fix has come.
		locationClient.onDestroy();
		super.onDestroy();

	}
}

/*
 * Shows a paged, location-based list of demands with two drop-down filter tabs, one for category
 * and one for sort order, and a top-right button that opens the publish screen. The publish screen
 * opens only when the user is logged in; otherwise the login screen opens. loadData fetches one
 * page of demands for the current location, filter and sort, and fetches the filter options on the
 * first page. showDemandList turns each raw row into display values in keys that the list layout
 * and the item-click handler both read. Three broadcast receivers react to location changes,
 * filter or sort changes, and the removal of a demand. The receivers are registered in initViews
 * and unregistered in onDestroy.
 */
package com.dy.activity.entrust;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dy.activity.login.LoginActivity;
import com.dy.activity.toptab.ClassSelectView2;
import com.dy.activity.toptab.SortTypeView2;
import com.dy.activity.toptab.toptabExpandView;
import com.framework.base.IApp;
import com.framework.base.PageListActivity;
import com.framework.error.ApiException;
import com.framework.error.ErrorLogger;
import com.framework.request.DataCallback;
import com.framework.request.RequestManager;
import com.framework.utils.AppUtils;
import com.framework.utils.DataArray;
import com.framework.utils.DataObject;
import com.framework.utils.RTPullListView;
import com.ixvavo.ituobei.R;

import java.util.ArrayList;

/**
 * 需求列表页 发现页面
 */
public class DemandListActivity extends PageListActivity {

	// 列表参数
	private DataArray demandData;
	/**
	 * Rounded-portrait display settings for row avatars, built once in initViews and given to the
	 * row adapter.
	 */
	private com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions;
	// 下拉框选项
	private DataArray classList;
	/**
	 * Category options and their child options from the sort-options request; both stay null until
	 * that request returns.
	 */
	private DataArray classChildList;
	// 当前列表参数
	private String classId = "0";
	/**
	 * Filter values sent with every list request; "0" and "1" are the values before any broadcast
	 * changes them.
	 */
	private String sortType = "1";
	// 选择顶部导航选项
	private ClassSelectView2 classTab;
	private SortTypeView2 sortTab;
	/**
	 * Panel host for the two drop-down tabs; it shows one text label per tab, indexed by the tab's
	 * position in tabViews.
	 */
	public toptabExpandView tabExpandView;
	/**
	 * Order sets the label slots: the class tab is slot 0 and the sort tab is slot 1, which
	 * loadSortOptions and indexOfTab both rely on.
	 */
	private ArrayList<View> tabViews = new ArrayList<View>();

	@Override
	public void initViews() throws Exception {

		setContentView(R.layout.demand_list_activity);
		// Row layout for each list item; the params map below names which data key fills which
		// view inside it.
		setLayoutId(R.layout.demand_list_item);

		// 顶部栏按钮
		((TextView) findViewById(R.id.currentmenu)).setText(R.string.discover);
		((Button) findViewById(R.id.top_bar_back)).setVisibility(View.INVISIBLE);
		((Button) findViewById(R.id.function)).setText(R.string.discover_01);
		// 右侧按钮
		((Button) findViewById(R.id.function)).setLayoutParams(new LinearLayout.LayoutParams(165, 55));
		((LinearLayout) findViewById(R.id.function_layout)).setVisibility(View.VISIBLE);
		((LinearLayout) findViewById(R.id.function_layout)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// Publishing requires a login; flag 0 here marks a demand, while MySkillActivity
				// opens the same screen with flag 1.
				if (IApp.getInstance().isLogin() == true) {
					intent.setClass(DemandListActivity.this, ReleaseEntrustSupportActivity.class);
					bundle.putInt("flag", 0);
					intent.putExtras(bundle);
					startActivity(intent);
				} else {
					intent.setClass(DemandListActivity.this, LoginActivity.class);
					startActivity(intent);
					// Custom transition for the login screen; it must follow startActivity to
					// apply to that launch.
					DemandListActivity.this.overridePendingTransition(R.anim.login_enter, R.anim.login_exit);
				}

			}
		});
		// 顶部下拉框实例过程
		tabExpandView = (toptabExpandView) this.findViewById(R.id.toptabExpandView);
		classTab = new ClassSelectView2(DemandListActivity.this);
		sortTab = new SortTypeView2(DemandListActivity.this);
		// Both tab views must exist before setupTabs adds them to the panel, and before
		// setupTabListeners attaches their callbacks.
		setupTabs();
		setupTabListeners();

		// 列表需要填充的数据 在布局中的位置
		params.put("entrustid", R.id.entrustid);
		// Several of these keys are not raw server fields: dem_lv, dem_money, dem_downtime, the
		// dem_sex and dem_id entries and the rewritten distance are all filled by showDemandList.
		params.put("touxiang", R.id.head);
		params.put("dem_lv", R.id.dem_lv);
		params.put("nickname", R.id.dem_nick);
		params.put("dem_sex", R.id.dem_sex);
		params.put("dem_id", R.id.dem_id);
		params.put("dem_money", R.id.dem_money);
		params.put("entrustnote", R.id.dem_note);
		params.put("distance", R.id.dem_distance);
		params.put("dem_downtime", R.id.dem_downtime);

		// 列表相关实例
		listView = (RTPullListView) this.findViewById(R.id.demand_list);
		// The default portrait is shown while loading, for an empty URI and on failure; corners
		// are rounded with radius 60, and images are cached in memory and on disk.
		imageOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_portrait).showImageForEmptyUri(R.drawable.default_portrait)
				.showImageOnFail(R.drawable.default_portrait).displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(60)).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
		adapter = new PageListAdapter(this, imageOptions);

		// 注册广播接收器
		IntentFilter locationFilter = new IntentFilter("mainLocation.action");
		// Each receiver registered here must be unregistered in onDestroy, or the activity stays
		// registered after it is gone.
		this.registerReceiver(locationReceiver, locationFilter);
		IntentFilter sortFilter = new IntentFilter("sortChange.action");
		this.registerReceiver(sortReceiver, sortFilter);
		IntentFilter choiceFilter = new IntentFilter("choice.action");
		this.registerReceiver(choiceReceiver, choiceFilter);

	}

	@Override
	public void setListeners() throws Exception {
		// 列表选项点击事件
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// The code treats list position 1 as data row 0, so tapping position 3 reads row
				// 2.
				int positionVal = position - 1;
				try {
					Intent intent = new Intent(DemandListActivity.this, DemandDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("entrustid", dataList.getString(positionVal, "entrustid"));
					bundle.putString("weidu", dataList.getString(positionVal, "weidu"));
					bundle.putString("jingdu", dataList.getString(positionVal, "jingdu"));
					bundle.putString("dem_downtime", dataList.getString(positionVal, "dem_downtime"));

					// These ints come from the display keys that showDemandList wrote, not from
					// the server's raw iscertified and membertype strings.
					bundle.putInt("iscertified", dataList.getInt(positionVal, "dem_id@visibility"));
					bundle.putInt("membertype", dataList.getInt(positionVal, "dem_id@src"));

					bundle.putString("touxiang_url", dataList.getString(positionVal, "touxiang_url"));
					bundle.putString("nickname", dataList.getString(positionVal, "nickname"));
					bundle.putString("dem_lv", dataList.getString(positionVal, "dem_lv"));
					bundle.putString("money", dataList.getString(positionVal, "dem_money"));
					bundle.putString("entrustnote", dataList.getString(positionVal, "entrustnote"));
					bundle.putInt("sex", dataList.getInt(positionVal, "dem_sex@src"));
					bundle.putString("memberid", dataList.getString(positionVal, "memberid"));

					intent.putExtras(bundle);
					startActivity(intent);
				} catch (ApiException e) {
					ErrorLogger.log(e);
				}
			}
		});

	}

	@Override
	public void loadData() throws Exception {

		// 加载需求列表
		loadDemandList();
		// 加载下拉框选项数据
		if (pageCount == 0) {
			// Options are fetched only on the first page, so scrolling to later pages does not
			// reset the tab labels.
			loadSortOptions();
		}

	}

	// 加载导航条 下拉选项 参数
	private void loadSortOptions() {

		try {
			RequestManager requestManager = RequestManager.getInstance();

			DataObject param = new DataObject();
			// Options depend on the city code, which is why the location receiver requests them
			// again.
			param.put("citycode", IApp.getInstance().getNowLocaCode());

			requestManager.request(DemandListActivity.this, new DataCallback() {

				@Override
				public void onResult(DataObject resultObject) throws Exception {
					classList = resultObject.getArray("vdsclass");
					classChildList = resultObject.getArray("vdsclasschilds");

					// Selection "0" matches the initial classId, and slot 0's label is reset to
					// match it.
					classTab.setData(classList, classChildList, "0");
					tabExpandView.setItemText("全部", 0);

					sortTab.setSelectPosition(0);
					// Resets the sort tab to its first option and copies that option's label into
					// slot 1.
					tabExpandView.setItemText(sortTab.getSelectedLabel(), 1);
				}
			}, param, "entrustController", "getDemandListSort", true);
		} catch (ApiException e) {
			ErrorLogger.log(e);
		}
	}

	// 加载需求列表
	private void loadDemandList() {

		try {
			RequestManager requestManager = RequestManager.getInstance();

			DataObject param = new DataObject();
			param.put("weidu", IApp.getInstance().getNowLocaWeidu());
			param.put("jingdu", IApp.getInstance().getNowLocaJingdu());
			// The page number comes from the inherited paging state; receivers reset it to 1
			// before reloading.
			param.put("page", pageNo);
			param.put("typeBy", sortType);
			param.put("classid", classId);
			param.put("citycode", IApp.getInstance().getNowLocaCode());

			requestManager.request(DemandListActivity.this, new DataCallback() {

				@Override
				public void onResult(DataObject resultObject) throws Exception {
					showDemandList(resultObject);
				}
			}, param, "entrustController", "getDemandList", true);
		} catch (ApiException e) {
			ErrorLogger.log(e);
		}
	}

	// 更新 需求列表 数据
	private void showDemandList(DataObject resultObject) throws Exception {
		// Rows are rewritten in place: display keys are added next to the raw fields before
		// binding.
		demandData = resultObject.getArray("vds");

		for (int i = 0; i < demandData.size(); i++) {

			// 更新 发布人等级
			String levelValue = demandData.getString(i, "levelvalue");
			// A raw level "5" becomes "Lv5".
			String levelText = "Lv" + levelValue;
			demandData.put(i, "dem_lv", levelText);
			// 更新 男女图片
			String sex = demandData.getString(i, "sex");
			// Only sex values "0", "1" and "2" get an icon; any other value leaves dem_sex@src
			// unset.
			if (sex.equals("0")) {
				demandData.put(i, "dem_sex@src", R.drawable.sex_0);
			}
			if (sex.equals("1")) {
				demandData.put(i, "dem_sex@src", R.drawable.sex_1);
			}
			if (sex.equals("2")) {
				demandData.put(i, "dem_sex@src", R.drawable.sex_2);
			}
			// 更新 酬金
			String money = demandData.getString(i, "money");
			// The money text gets the localized currency-unit string appended, for example "100"
			// plus that string.
			demandData.put(i, "dem_money", money + getString(R.string.yuan));
			// 更新 发布时间
			String downtime = AppUtils.formatRelativeTime(demandData.getString(i, "releasetime"));
			demandData.put(i, "dem_downtime", downtime);
			// 更新 是否认证
			String iscertified = demandData.getString(i, "iscertified");
			if (iscertified.equals("1")) {
				demandData.put(i, "dem_id@visibility", View.VISIBLE);
			} else {
				// INVISIBLE rather than GONE keeps the badge's space, so the row layout does not
				// shift.
				demandData.put(i, "dem_id@visibility", View.INVISIBLE);
			}
			// 更新 账号类型
			String membertype = demandData.getString(i, "membertype");
			if (membertype.equals("0")) {
				demandData.put(i, "dem_id@src", R.drawable.membertype_0);
			}
			if (membertype.equals("1")) {
				demandData.put(i, "dem_id@src", R.drawable.membertype_1);
			}
			// 更新 距离
			String distance = demandData.getString(i, "distance").split("\\.")[0];
			Float meters = Float.valueOf(distance);
			String distanceText;
			if (meters > 999) {
				distance = String.format("%.2f", meters/1000);
				distanceText = distance + "km";
			} else {
				distance = String.format("%.0f", meters);
				distanceText = distance + "m";
			}
			demandData.put(i, "distance", distanceText);

		}

		// The prepared rows go to the inherited bindData, which receives the fully rewritten rows.
		bindData(demandData);
	}

	// 下拉框相关函数
	private void setupTabs() {
		tabViews.add(classTab);
		tabViews.add(sortTab);
		tabExpandView.initPanels(tabViews, classList);
	}

	private void setupTabListeners() {
		classTab.setClassSelectListener(new ClassSelectView2.ClassSelectListener() {
			@Override
			public void onClassSelected(String className) {
				selectTab(classTab, className);
			}
		});

		sortTab.setSortChangeListener(new SortTypeView2.SortChangeListener() {
			@Override
			public void onSortChanged(String typeBy, String typeText) {
				selectTab(sortTab, typeText);
			}
		});
	}

	/**
	 * Closes any open panel, then updates the tab's label only when the new text differs from the
	 * current one.
	 */
	private void selectTab(View selectedView, String text) {
		tabExpandView.dismissIfShowing();
		int position = indexOfTab(selectedView);
		if (position >= 0 && !tabExpandView.getItemText(position).equals(text)) {
			tabExpandView.setItemText(text, position);
		}
	}

	/**
	 * Matches by reference, so only the two tab instances added in setupTabs are found; any other
	 * view returns -1, and selectTab then leaves the labels alone.
	 */
	private int indexOfTab(View tabView) {
		for (int i = 0; i < tabViews.size(); i++) {
			if (tabViews.get(i) == tabView)
				return i;
		}
		return -1;
	}

	@Override
	public void onBackPressed() {
		// If a drop-down panel is open, Back only closes it; otherwise the activity finishes.
		if (tabExpandView.dismissIfShowing()) {

		} else {
			this.finish();
		}
	}

	// 位置切换广播接收器
	BroadcastReceiver locationReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A location change restarts from page 1 with pageCount 0 and also reloads the
			// city-dependent filter options.
			loadMode = "loadNew";
			pageNo = 1;
			pageCount = 0;
			noMore = false;
			loadDemandList();
			loadSortOptions();
		}
	};

	// 排序切换广播接收器
	BroadcastReceiver sortReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String flg = intent.getStringExtra("flg");
			// Flag "1" changes the category and "2" changes the sort; any other flag leaves both
			// unchanged but still reloads page 1. pageCount is not reset here, so the options are
			// not fetched again.
			if ("1".equals(flg)) {
				classId = intent.getStringExtra("classid");
			} else if ("2".equals(flg)) {
				sortType = intent.getStringExtra("typeBy");
			}
			pageNo = 1;

			try {
				loadMode = "loadNew";
				noMore = false;
				loadDemandList();

			} catch (Exception e) {
				ErrorLogger.log(e);
			}
		}
	};

	// 委托移除广播接收器
	BroadcastReceiver choiceReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			String entrustid = intent.getStringExtra("entrustid");
			for (int i = 0; i < dataList.size(); i++) {
				try {
					// Every row whose entrustid matches the broadcast id is removed, and the
					// adapter is told to redraw after each removal.
					if (dataList.getString(i, "entrustid").equals(entrustid)) {
						dataList.remove(i);
						adapter.notifyDataSetChanged();
					}
				} catch (ApiException e) {
					ErrorLogger.log(e);
				}
			}
		}
	};

	@Override
	protected void onDestroy() {
		// The receivers are assigned when the activity is constructed, so these checks pass and
		// each registration from initViews is undone.
		if (locationReceiver != null) {
			unregisterReceiver(locationReceiver);
		}
		if (sortReceiver != null) {
			unregisterReceiver(sortReceiver);
		}
		if (choiceReceiver != null) {
			unregisterReceiver(choiceReceiver);
		}
		super.onDestroy();
	}
}

/*
 * Drives the home screen. On start it wires the click handlers, may start a one-shot location fix,
 * and loads three blocks in a fixed chain: the banner carousel, then the two promotion rows, then
 * the first page of the service list. Each request is started from the callback of the one before
 * it. Pull-down refresh, a city-change broadcast and a confirmed location switch all reset page to
 * 1 and loadMode to LOAD_NEW, then restart the chain at loadBanner; pull-up only raises page and
 * reruns the list request. The list response goes to hideLoading, which uses loadMode to either
 * replace or extend serverListData. The city code sent with every request comes from the IApp
 * singleton, which the location callback can change.
 */
package com.dy.activity.main;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.dy.activity.entrust.ServerDetailActivity;
import com.dy.activity.entrust.ServerListActivity;
import com.dy.activity.express.ExpressAddActivity;
import com.dy.activity.location.LocationSwitchActivity;
import com.dy.adapter.ServiceAdapter;
import com.dy.callback.ThrowingRunnable;
import com.dy.help.HelpWebActivity;
import com.framework.base.BaseActivity;
import com.framework.base.IApp;
import com.framework.error.ApiException;
import com.framework.error.ErrorLogger;
import com.framework.request.DataCallback;
import com.framework.request.RequestManager;
import com.framework.utils.AppUtils;
import com.framework.utils.CycleViewPager;
import com.framework.utils.DataArray;
import com.framework.utils.DataObject;
import com.framework.utils.RTPullScrollView;
import com.framework.utils.ViewPagerScrollView;
import com.ixvavo.ituobei.R;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
		AMapLocationListener, RTPullScrollView.LoadMoreListener, RTPullScrollView.PullRefreshListener {
	/**
	 * The two values of loadMode; hideLoading compares against them to decide whether a list
	 * response replaces the list or is appended to it.
	 */
	private static final String LOAD_NEW = "loadNew";
	private static final String LOAD_MORE = "loadMore";

	/**
	 * Views handed to the carousel, rebuilt on each non-empty banner response with one wrap-around
	 * copy at each end, so n banners give n+2 views.
	 */
	private List<ImageView> bannerViews = new ArrayList<ImageView>();
	private CycleViewPager cycleViewPager;// 首页头图部分
	/**
	 * Rows of the last banner response; the click listener reads adtype, ids and urls from it by
	 * row index.
	 */
	private DataArray bannerData = null;
	private TextView cityText;
	
	/**
	 * Created only when intentFlag_main is 0; otherwise it stays null, which onDestroy checks
	 * before releasing it.
	 */
	private AMapLocationClient locationClient = null;
	private AMapLocationClientOption locationOption = null;
	/**
	 * Coordinates are kept as strings because they are stored in IApp as strings.
	 */
	private String latitude;
	private String longitude;
	/**
	 * Written by the location callback and read later by the confirm-dialog runnable, which runs
	 * only after the user accepts.
	 */
	private String cityCode;
	private String cityName;
	private ImageLoader imageLoader = null;
	private DisplayImageOptions bannerDisplayOptions = null;
	private DisplayImageOptions promotionDisplayOptions = null;
	
	/**
	 * Set by loadPromotion from avds rows 0 to 3 and read when the matching main_aimg image is
	 * tapped; null until the first block of four arrives.
	 */
	private String serverId1;
	private String serverId2;
	private String serverId3;
	private String serverId4;
	
	/**
	 * Member ids paired index by index with serverId1 to serverId4 and sent with them to the
	 * detail screen.
	 */
	private String memberId1;
	private String memberId2;
	private String memberId3;
	private String memberId4;
	
	/**
	 * Set from bvds rows 0 to 2 and read when the matching main_bimg image is tapped.
	 */
	private String bServerId1;
	private String bServerId2;
	private String bServerId3;

	/**
	 * Member ids paired with bServerId1 to bServerId3 in the same way.
	 */
	private String bMemberId1;
	private String bMemberId2;
	private String bMemberId3;
	
	/**
	 * One-based page number sent with the list request; reset to 1 on every fresh load and raised
	 * by one on each pull-up.
	 */
	private int page = 1;
	/**
	 * Set before a request starts, so the mode in force when the list response arrives decides how
	 * it is merged.
	 */
	private String loadMode = LOAD_NEW;
	private RTPullScrollView pullScrollView;
	private ViewPagerScrollView scrollView;
    private ListView serverListView;
    /**
     * Rows gathered across pages; a fresh load replaces it and a load-more response is
     * concatenated onto it.
     */
    private DataArray serverListData = new DataArray();
	
	@Override
	public void initViews() throws Exception {
		// The layout must be set before any findViewById call below.
		setContentView(R.layout.main);
		cityText = (TextView) findViewById(R.id.switch_position);
		cityText.setOnClickListener(this);
		// Initial city label comes from IApp; the intentFlag branch below may overwrite it.
		cityText.setText(IApp.getInstance().getNowLocation());
		
		((TextView)findViewById(R.id.main_search)).setOnClickListener(this);
		((TextView)findViewById(R.id.main_release)).setOnClickListener(this);
		//启动广播Receiver
		IntentFilter intentFilter = new IntentFilter(MainActivity.ACTION);
        // Registered here and unregistered in onDestroy, so the two must stay paired.
        this.registerReceiver(cityChangeReceiver, intentFilter);
		//绑定服务分类点击事件
		((TextView)findViewById(R.id.index_0)).setOnClickListener(this);
		((TextView)findViewById(R.id.index_1)).setOnClickListener(this);
		((TextView)findViewById(R.id.index_2)).setOnClickListener(this);
		((TextView)findViewById(R.id.index_3)).setOnClickListener(this);
		((TextView)findViewById(R.id.index_4)).setOnClickListener(this);
		((TextView)findViewById(R.id.index_5)).setOnClickListener(this);
		((TextView)findViewById(R.id.index_6)).setOnClickListener(this);
		((TextView)findViewById(R.id.index_7)).setOnClickListener(this);
		((TextView)findViewById(R.id.index_8)).setOnClickListener(this);
		((TextView)findViewById(R.id.index_9)).setOnClickListener(this);
		//切换城市
		Intent intent =getIntent();
		// intentFlag_main picks the startup path: 0, also the default when the extra is missing,
		// starts location; 1 shows the passed cityName; any other value does neither and keeps the
		// IApp label.
		int intentFlag = intent.getIntExtra("intentFlag_main", 0);
		if(intentFlag == 0){
			//初始化地图定位
			initLocation();
		}
		if(intentFlag == 1){
			cityText.setText(intent.getStringExtra("cityName"));
		}
		// 绑定首页头图广告位的展示
		cycleViewPager = (CycleViewPager) getFragmentManager().findFragmentById(R.id.cycleViewPager);
		// Banner images show the default picture while loading, for an empty URI and on failure,
		// and are cached in memory and on disk.
		bannerDisplayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_pic)
				.showImageForEmptyUri(R.drawable.default_pic)
				.showImageOnFail(R.drawable.default_pic)
				.imageScaleType(ImageScaleType.EXACTLY)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.build();
		imageLoader = ImageLoader.getInstance();
		// The loader is initialized here, before any request callback uses it in createBannerView
		// or loadPromotion.
		imageLoader.init(ImageLoaderConfiguration.createDefault(MainActivity.this));
		// Same settings as the banner options plus rounded corners of 10 pixels.
		promotionDisplayOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.default_pic)
			.showImageForEmptyUri(R.drawable.default_pic)
			.showImageOnFail(R.drawable.default_pic)
			.displayer(new RoundedBitmapDisplayer(10))//图角设置10像素
			.imageScaleType(ImageScaleType.EXACTLY)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.considerExifParams(true)
			.build();
			
			//绑定机构广告位点击
		 	((ImageView)findViewById(R.id.main_aimg_1)).setOnClickListener(this);
		 	((ImageView)findViewById(R.id.main_aimg_2)).setOnClickListener(this);
		 	((ImageView)findViewById(R.id.main_aimg_3)).setOnClickListener(this);
		 	((ImageView)findViewById(R.id.main_aimg_4)).setOnClickListener(this);
		 	//绑定个人广告位点击
		 	((ImageView)findViewById(R.id.main_bimg_1)).setOnClickListener(this);
		 	((ImageView)findViewById(R.id.main_bimg_2)).setOnClickListener(this);
		 	((ImageView)findViewById(R.id.main_bimg_3)).setOnClickListener(this);
		 	//item列表更多
		 	((TextView)findViewById(R.id.more_0)).setOnClickListener(this);
		 	((TextView)findViewById(R.id.more_1)).setOnClickListener(this);
		 	
		 	// 绑定显示列表
			pullScrollView = (RTPullScrollView) findViewById(R.id.main_rtp_scrollview);
			// This activity handles both gestures, through onRefresh and onLoadMore.
			pullScrollView.setRefreshListener(this);
			pullScrollView.setLoadMoreListener(this);
			serverListView = (ListView) findViewById(R.id.down_list);
			//绑定到主滚动条优化
			serverListView.setOnItemClickListener(this);
			// The embedded list is kept from taking focus, so it does not pull the outer scroll
			// view's position toward itself.
			serverListView.setFocusable(false);  
			serverListView.setFocusableInTouchMode(false);
			//获取主滚动条
			scrollView = (ViewPagerScrollView) findViewById(R.id.main_scrollview);
	}

	@Override
	public void initData() throws Exception {
		// Only the banner request starts here; promotion and list loading follow from the
		// callbacks.
		loadBanner();
	}
	//加载图片头图轮播
	private void loadBanner() {
		try {
			RequestManager requestManager = RequestManager.getInstance();
			DataObject param = new DataObject();
			// This request spells the key citycode, while the promotion and list requests use
			// cityCode; each keeps its own spelling.
			param.put("citycode", IApp.getInstance().getNowLocaCode());
			requestManager.request(this, new DataCallback() {
				@Override
				public void onResult(DataObject data) throws Exception {
					// 获取后台返回的请求数据，并与后台定义的格式进行对应
					bannerData = data.getArray("vds");
					// A missing or empty vds leaves the carousel as it was, but the chain still
					// goes on to loadPromotion.
					if(bannerData != null && bannerData.size()>0){
						bannerViews.clear();
						// 首尾各补一张图用于循环滚动
						bannerViews.add(createBannerView(bannerData.getString(bannerData.size()-1, "imgurl")));
						for (int i = 0; i < bannerData.size(); i++) {
							bannerViews.add(createBannerView(bannerData.getString(i, "imgurl")));
						}
						bannerViews.add(createBannerView(bannerData.getString(0, "imgurl")));
						// Cycle mode is set before the data, and auto-scroll is configured and
						// started only after the views are in place.
						cycleViewPager.setCycle(true);
						cycleViewPager.setData(bannerViews, bannerClickListener);
						cycleViewPager.setWheel(true);
						cycleViewPager.setTime(2000);
						cycleViewPager.startWheel();
					}
					// Called outside the if, so promotions and the list load even when there are
					// no banners.
					loadPromotion();
				}
			}, param, "entrustController", "getMainCycle", true);
		} catch (ApiException e) {
			// On a request error the chain stops here, so neither promotions nor the list are
			// requested.
			ErrorLogger.log(e);
		}
	}
	//头图轮播监听
	private CycleViewPager.OnImageClickListener bannerClickListener = new CycleViewPager.OnImageClickListener() {
		@Override
		public void onImageClick(int position) {
			// Clicks are handled only in cycle mode, the mode loadBanner sets.
			boolean isCycle = cycleViewPager.isCycle();
			try { 
				if (isCycle) {
					// Skips the leading copy: with banners A, B, C, position 1 gives row 0 (A) and
					// position 3 gives row 2 (C).
					position--;
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						// adtype chooses the target: "0" opens service detail with serverid and
						// memberid, "1" opens the web page with htmurl and htmtip.
						if(bannerData.getString(position, "adtype").equals("0")){
							intent.setClass(MainActivity.this, ServerDetailActivity.class);
							bundle.putString("serverid", bannerData.getString(position, "serverid"));
							bundle.putString("memberid", bannerData.getString(position, "memberid"));
						}else if(bannerData.getString(position, "adtype").equals("1")){
							intent.setClass(MainActivity.this, HelpWebActivity.class);
							bundle.putString("url", bannerData.getString(position, "htmurl"));
							bundle.putString("tip", bannerData.getString(position, "htmtip"));
						}
						intent.putExtras(bundle);
						startActivity(intent);
				}
			} catch (ApiException e) {
				ErrorLogger.log(e);
			}
		}
	};
	
	@SuppressLint("InflateParams")
	private ImageView createBannerView(String imageUrl) {
		// Inflated with no parent because the carousel adds it itself; the image is loaded
		// asynchronously with the banner options.
		ImageView img = (ImageView) LayoutInflater.from(this).inflate(R.layout.view_banner, null);
		imageLoader.displayImage(imageUrl, img, bannerDisplayOptions);
		return img;
	}
	//获取广告位信息
	private void loadPromotion() {
		// Fills the organization block from avds and the personal block from bvds, then scrolls to
		// the top and requests the service list.
		try {
			RequestManager requestManager = RequestManager.getInstance();
			DataObject param = new DataObject();
			param.put("cityCode", IApp.getInstance().getNowLocaCode());
			requestManager.request(this, new DataCallback() {
				@Override
				public void onResult(DataObject data) throws Exception {
					// 获取后台返回的请求数据，并与后台定义的格式进行对应
					DataArray aPromotionData = data.getArray("avds");		
					// The organization block needs at least four rows; only rows 0 to 3 are used.
					// With fewer rows the block is hidden and the stored ids keep their earlier
					// values.
					if(aPromotionData!= null && aPromotionData.size()>3){
						((LinearLayout)findViewById(R.id.jigou)).setVisibility(View.VISIBLE);
						serverId1 = aPromotionData.getString(0, "serverid");
						memberId1 = aPromotionData.getString(0, "memberid");
						// imgurl may join several paths with "@@@"; only the first is shown,
						// appended to imgserverurl. For example, "p1.jpg@@@p2.jpg" shows p1.jpg.
						String[] img1= aPromotionData.getString(0, "imgurl").split("@@@");
						imageLoader.displayImage(aPromotionData.getString(0, "imgserverurl")+img1[0],
							(ImageView)findViewById(R.id.main_aimg_1),promotionDisplayOptions);
						serverId2 = aPromotionData.getString(1, "serverid");
						memberId2 = aPromotionData.getString(1, "memberid");
						String[] img2= aPromotionData.getString(1, "imgurl").split("@@@");
						imageLoader.displayImage(aPromotionData.getString(1, "imgserverurl")+img2[0],
							(ImageView)findViewById(R.id.main_aimg_2),promotionDisplayOptions);
						serverId3 = aPromotionData.getString(2, "serverid");
						memberId3 = aPromotionData.getString(2, "memberid");
						String[] img3= aPromotionData.getString(2, "imgurl").split("@@@");
						imageLoader.displayImage(aPromotionData.getString(2, "imgserverurl")+img3[0],
							(ImageView)findViewById(R.id.main_aimg_3),promotionDisplayOptions);
						serverId4 = aPromotionData.getString(3, "serverid");
						memberId4 = aPromotionData.getString(3, "memberid");
						String[] img4= aPromotionData.getString(3, "imgurl").split("@@@");
						imageLoader.displayImage(aPromotionData.getString(3, "imgserverurl")+img4[0],
							(ImageView)findViewById(R.id.main_aimg_4),promotionDisplayOptions);
					}else{
						((LinearLayout)findViewById(R.id.jigou)).setVisibility(View.GONE);
					}
					DataArray bPromotionData = data.getArray("bvds");
					// The personal block needs at least three rows; besides the images it sets
					// each servertitle caption.
					if(bPromotionData!= null && bPromotionData.size()>2){
						((LinearLayout)findViewById(R.id.geren)).setVisibility(View.VISIBLE);
						bServerId1 = bPromotionData.getString(0, "serverid");
						bMemberId1 = bPromotionData.getString(0, "memberid");
						String[] bimg1= bPromotionData.getString(0, "imgurl").split("@@@");
						imageLoader.displayImage(bPromotionData.getString(0, "imgserverurl")+bimg1[0],
							(ImageView)findViewById(R.id.main_bimg_1),promotionDisplayOptions);
						((TextView)findViewById(R.id.main_bnote_1)).setText(bPromotionData.getString(0, "servertitle"));
						
						bServerId2 = bPromotionData.getString(1, "serverid");
						bMemberId2 = bPromotionData.getString(1, "memberid");
						String[] bimg2= bPromotionData.getString(1, "imgurl").split("@@@");
						imageLoader.displayImage(bPromotionData.getString(1, "imgserverurl")+bimg2[0],
							(ImageView)findViewById(R.id.main_bimg_2),promotionDisplayOptions);
						((TextView)findViewById(R.id.main_bnote_2)).setText(bPromotionData.getString(1, "servertitle"));
						
						bServerId3 = bPromotionData.getString(2, "serverid");
						bMemberId3 = bPromotionData.getString(2, "memberid");
						String[] bimg3= bPromotionData.getString(2, "imgurl").split("@@@");
						imageLoader.displayImage(bPromotionData.getString(2, "imgserverurl")+bimg3[0],
							(ImageView)findViewById(R.id.main_bimg_3),promotionDisplayOptions);
						((TextView)findViewById(R.id.main_bnote_3)).setText(bPromotionData.getString(2, "servertitle"));
					}else{
						((LinearLayout)findViewById(R.id.geren)).setVisibility(View.GONE);
					}
					//主列表滚动条滚到顶部
					scrollView.smoothScrollTo(0, 0);
					// The list is requested only after both promotion blocks are handled, which
					// closes the load chain.
					loadServerList();
				}
			}, param, "entrustController", "getMainPromotion", true);
		} catch (ApiException e) {
			ErrorLogger.log(e);
		}
	}
	//获取对应城市的服务信息
	private void loadServerList() {
		// Sends the current page and city code; the vds array of the response goes to hideLoading,
		// which merges it by loadMode and closes the pull indicator.
		try {
			RequestManager requestManager = RequestManager.getInstance();
			DataObject param = new DataObject();
			param.put("page", page);
			param.put("cityCode", IApp.getInstance().getNowLocaCode());
			requestManager.request(this, new DataCallback() {
				@Override
				public void onResult(DataObject data) throws Exception {
					// 获取后台返回的请求数据，并与后台定义的格式进行对应
					DataArray serverList = data.getArray("vds");
					hideLoading(serverList);
				}
			}, param, "entrustController", "getMainList", true);
		} catch (ApiException e) {
			ErrorLogger.log(e);
		}
	}
	//分类点击及服务发布事件绑定事件
	@Override
	public void onClick(View v) {
		Intent intent =new Intent();
		Bundle bundle =new Bundle();
		// Each index_N opens the list with classid N+1 padded to three digits, for example index_4
		// gives "005", and typeBy "1". more_0 and more_1 send classid "0" with typeBy "4" and "3".
		switch (v.getId()) {
		case R.id.switch_position://切换服务城市
			intent.setClass(MainActivity.this, LocationSwitchActivity.class);
			this.startActivity(intent);
			break;
			
		case R.id.main_search://搜索服务
			intent.setClass(MainActivity.this, ServerSearchActivity.class);
			this.startActivity(intent);
			break;
		
		case R.id.main_release://发布服务
			// Opens no screen here; it only sends the ACTION_2 broadcast, for which this class
			// registers no receiver.
			sendBroadcast(new Intent(ACTION_2));
			break;
		case R.id.index_0:
			intent.setClass(MainActivity.this, ServerListActivity.class);
			bundle.putString("classid", "001");
			bundle.putString("typeBy", "1");
			intent.putExtras(bundle);
			this.startActivity(intent);
			break;
		case R.id.index_1:
			intent.setClass(MainActivity.this, ServerListActivity.class);
			bundle.putString("classid", "002");
			bundle.putString("typeBy", "1");
			intent.putExtras(bundle);
			this.startActivity(intent);
			break;
		case R.id.index_2:
			intent.setClass(MainActivity.this, ServerListActivity.class);
			bundle.putString("classid", "003");
			bundle.putString("typeBy", "1");
			intent.putExtras(bundle);
			this.startActivity(intent);
			break;
		case R.id.index_3:
			intent.setClass(MainActivity.this, ServerListActivity.class);
			bundle.putString("classid", "004");
			bundle.putString("typeBy", "1");
			intent.putExtras(bundle);
			this.startActivity(intent);
			break;
		case R.id.index_4:
			intent.setClass(MainActivity.this, ServerListActivity.class);
			bundle.putString("classid", "005");
			bundle.putString("typeBy", "1");
			intent.putExtras(bundle);
			this.startActivity(intent);
			break;
		case R.id.index_5:
			intent.setClass(MainActivity.this, ServerListActivity.class);
			bundle.putString("classid", "006");
			bundle.putString("typeBy", "1");
			intent.putExtras(bundle);
			this.startActivity(intent);
			break;
		case R.id.index_6:
			intent.setClass(MainActivity.this, ServerListActivity.class);
			bundle.putString("classid", "007");
			bundle.putString("typeBy", "1");
			intent.putExtras(bundle);
			this.startActivity(intent);
			break;
		case R.id.index_7:
			intent.setClass(MainActivity.this, ServerListActivity.class);
			bundle.putString("classid", "008");
			bundle.putString("typeBy", "1");
			intent.putExtras(bundle);
			this.startActivity(intent);
			break;
		case R.id.index_8:
			intent.setClass(MainActivity.this, ServerListActivity.class);
			bundle.putString("classid", "009");
			bundle.putString("typeBy", "1");
			intent.putExtras(bundle);
			this.startActivity(intent);
			break;
		case R.id.index_9:
			intent.setClass(MainActivity.this, ServerListActivity.class);
			bundle.putString("classid", "010");
			bundle.putString("typeBy", "1");
			intent.putExtras(bundle);
			this.startActivity(intent);
			break;
		case R.id.more_0://更多点击
			intent.setClass(MainActivity.this, ServerListActivity.class);
			bundle.putString("classid", "0");
			bundle.putString("typeBy", "4");
			intent.putExtras(bundle);
			this.startActivity(intent);
			break;
		case R.id.main_aimg_1://首页机构广告位点击
			// The first organization slot depends on the current city code: for "0476" it opens
			// the express-add screen with no extras, otherwise the detail screen with the first
			// stored ids.
			if(IApp.getInstance().getNowLocaCode().equals("0476")){
				intent.setClass(MainActivity.this, ExpressAddActivity.class);
			}else{
				intent.setClass(MainActivity.this, ServerDetailActivity.class);
				bundle.putString("serverid",serverId1);
				bundle.putString("memberid",memberId1);
				intent.putExtras(bundle);
			}
			this.startActivity(intent);
			break;
		case R.id.main_aimg_2://首页机构广告位点击
			intent.setClass(MainActivity.this, ServerDetailActivity.class);
			bundle.putString("serverid",serverId2);
			bundle.putString("memberid",memberId2);
			intent.putExtras(bundle);
			this.startActivity(intent);
			break;
		case R.id.main_aimg_3://首页机构广告位点击
			intent.setClass(MainActivity.this, ServerDetailActivity.class);
			bundle.putString("serverid",serverId3);
			bundle.putString("memberid",memberId3);
			intent.putExtras(bundle);
			this.startActivity(intent);
			break;
		case R.id.main_aimg_4://首页机构广告位点击
			intent.setClass(MainActivity.this, ServerDetailActivity.class);
			bundle.putString("serverid",serverId4);
			bundle.putString("memberid",memberId4);
			intent.putExtras(bundle);
			this.startActivity(intent);
			break;
		case R.id.more_1://更多点击
			intent.setClass(MainActivity.this, ServerListActivity.class);
			bundle.putString("classid", "0");
			bundle.putString("typeBy", "3");
			intent.putExtras(bundle);
			this.startActivity(intent);
			break;
		case R.id.main_bimg_1://首页个人广告位点击
				intent.setClass(MainActivity.this, ServerDetailActivity.class);
				bundle.putString("serverid",bServerId1);
				bundle.putString("memberid",bMemberId1);
				intent.putExtras(bundle);
			this.startActivity(intent);
			break;
		case R.id.main_bimg_2://首页个人广告位点击
			intent.setClass(MainActivity.this, ServerDetailActivity.class);
			bundle.putString("serverid",bServerId2);
			bundle.putString("memberid",bMemberId2);
			intent.putExtras(bundle);
		this.startActivity(intent);
			break;
		case R.id.main_bimg_3://首页个人广告位点击
			intent.setClass(MainActivity.this, ServerDetailActivity.class);
			bundle.putString("serverid",bServerId3);
			bundle.putString("memberid",bMemberId3);
			intent.putExtras(bundle);
		this.startActivity(intent);
			break;
		default:
			break;
		}
	}
	//主页下拉条事件绑定
	@Override
	public void onRefresh(RTPullScrollView view) {
		// Resets paging and restarts the whole chain, so banners and promotions reload along with
		// the list.
		loadMode = LOAD_NEW;
		page = 1;
		loadBanner();//加载图片
		scrollView.smoothScrollTo(0, 0);
	}
	//主页上拉条事件绑定
	@Override
	public void onLoadMore(RTPullScrollView view) {
		// page is raised before the request, so after the first load (page 1) the first pull-up
		// asks for page 2.
		loadMode = LOAD_MORE;
		page = page + 1;
		loadServerList();//加载服务
	}
	//按加载方式处理返回的服务列表
	@Override
	public void hideLoading(DataArray dataArray) {
		try {
			// A fresh load replaces the list with the response and collapses the top indicator.
			if (loadMode != null && loadMode.equals(LOAD_NEW)) {
				serverListData.clear();
				serverListData = dataArray;
				showServerList(serverListData);
				// 加载最新完成后顶部下拉条自动收回
				pullScrollView.refreshComplete();
				scrollView.smoothScrollTo(0, 0);
			}

			// Load-more appends only a non-empty response; a null or empty one shows the nothing
			// toast and redraws the existing rows, then collapses the bottom indicator.
			if (loadMode != null && loadMode.equals(LOAD_MORE)) {
				if (dataArray != null && dataArray.size() > 0) {
					serverListData = serverListData.concat(dataArray);
				} else {
					showToast(R.string.nothing);
				}
				showServerList(serverListData);
				// 加载更多完成后底部上拉条自动收回
				pullScrollView.loadComplete();
			}
		} catch (Exception e) {
			// Any exception while merging or drawing is logged and not rethrown.
			ErrorLogger.log(e);
		}
	}
	//列表填充
	private void showServerList(DataArray serverList) {
		// A new adapter is built on each call, and the list height is recomputed after it is
		// attached, since the height depends on the row count.
		ServiceAdapter adapter = new ServiceAdapter(this, serverList);
		serverListView.setAdapter(adapter);
		AppUtils.fixListViewHeight(serverListView);
		adapter.notifyDataSetChanged();
	}
	//主页列表项点击事件绑定
	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
		// The ids come from the sev_id and sev_memberid text views in the tapped row, not from
		// serverListData, so the adapter must fill those views.
		Intent intent = new Intent(MainActivity.this, ServerDetailActivity.class);
		Bundle bundle =new Bundle();
		TextView id_tv = (TextView) itemView.findViewById(R.id.sev_id);
		String idStr = id_tv.getText().toString().trim();
		TextView memberid_tv = (TextView) itemView.findViewById(R.id.sev_memberid);
		String memberidStr = memberid_tv.getText().toString().trim();
		bundle.putString("serverid", idStr);
		bundle.putString("memberid", memberidStr);
		intent.putExtras(bundle);
		this.startActivity(intent);
	}
	//地图定位
	public void initLocation() {
		// 初始化定位
		locationClient = new AMapLocationClient(getApplicationContext());
		// 设置定位回调监听
		locationClient.setLocationListener(this);
		// 初始化定位参数
		locationOption = new AMapLocationClientOption();
		// 设置定位模式为高精度模式
		locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		// 设置定位参数
		locationClient.setLocationOption(locationOption);
		// 启动定位
		locationClient.startLocation();
	}
	
	@Override
	public void onLocationChanged(AMapLocation location) {
		// Only a fix with error code 0 is used; location stops at the first good fix, so each
		// initLocation gives one prompt at most.
		if (location != null) {
			if (location.getErrorCode() == 0) {
				// 停止定位
				locationClient.stopLocation();
				latitude = String.valueOf(location.getLatitude());
				longitude = String.valueOf(location.getLongitude());
				IApp.getInstance().setNowLocaWeidu(latitude);
				IApp.getInstance().setNowLocaJingdu(longitude);
				cityCode = location.getCityCode();
				// Keeps the text before the first 市, so a name ending in 市 loses that suffix.
				cityName = location.getCity().split("市")[0];
				// The prompt appears only when the located code differs from the current one;
				// cancelling leaves the city, label and data unchanged.
				if(!cityCode.equals(IApp.getInstance().getNowLocaCode())){
					AppUtils.showConfirmDialog(this, "系统定位到您当前位置在"+cityName+"，要切换到"+cityName+"吗？", false, new ThrowingRunnable() {

						@Override
						public void run() throws Exception {
							// Runs only on confirm: stores the new city in IApp first, because
							// every request reads its code from there, then restarts the chain.
							IApp.getInstance().setNowLocaCode(cityCode);
							IApp.getInstance().setNowLocation(cityName);
							
							cityText.setText(cityName);
							loadMode = LOAD_NEW;
							page = 1;
							loadBanner();
						}
					});
				}
			}
		}
	}
	//广播Receiver
	private static final String ACTION = "mainLocation.action";
	/**
	 * Action sent when the release label is tapped.
	 */
	private static final String ACTION_2 = "indexGo.action";
	/**
	 * Reacts to the ACTION broadcast by reading the city from IApp, so the sender must store it
	 * there before broadcasting, then reloads from page 1.
	 */
	BroadcastReceiver cityChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            cityText.setText(IApp.getInstance().getNowLocation());
            loadMode = LOAD_NEW;
			page = 1;
			loadBanner();
        }
    };
    
	@Override
    protected void onDestroy() {
		if(cityChangeReceiver != null){
			// Matches the registration in initViews.
			this.unregisterReceiver(cityChangeReceiver);
		}
		if (locationClient != null) {
			// Releases the location client and clears the fields so they are not reused after
			// destruction.
			locationClient.onDestroy();
			locationClient = null;
			locationOption = null;
		}
		super.onDestroy();
	}
}

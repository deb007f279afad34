/*
 * Shows the detail page for one entrust: the publisher's header comes from Intent extras, and the
 * rest comes from a chain of server requests. onResume calls initData, which asks getIsBid for the
 * bid status. Its callback sets bidFlag and the bid button, then calls loadDemandDetail
 * (getDemandDetail), whose callback calls loadBidders (getDemandBid), which hands the rows to
 * showBidders. Each request starts only from the previous callback. onClick routes taps by view
 * id, and the bid button's branch relies on memberId and on the bidFlag stored by the first
 * request.
 */
package com.dy.activity.entrust;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.dy.activity.location.LocationShowActivity;
import com.dy.activity.login.LoginActivity;
import com.dy.activity.mine.PersonalDetailActivity;
import com.dy.activity.order.ChoiceManActivity;
import com.dy.adapter.AvatarAdapter;
import com.dy.callback.ThrowingRunnable;
import com.framework.base.BaseActivity;
import com.framework.base.IApp;
import com.framework.error.ApiException;
import com.framework.error.ErrorLogger;
import com.framework.config.DeviceInfo;
import com.framework.request.DataCallback;
import com.framework.request.RequestManager;
import com.framework.utils.AppUtils;
import com.framework.utils.DataArray;
import com.framework.utils.DataObject;
import com.framework.utils.HorizontalListView;
import com.framework.utils.SlideShowView;
import com.ixvavo.ituobei.R;

/**
 * The activity is its own click listener: the back bar, share button, publisher head, bid button
 * and address row are all registered with this, and onClick tells them apart by view id.
 */
public class DemandDetailActivity extends BaseActivity implements OnClickListener {
    /*** 接包id */
    private String entrustId;
    /*** 发包人头像 */
    private ImageView headImage;
    /*** imageloader */
    private ImageLoader imageLoader=null;
    /*** 头像的显示参数设置 */
    private DisplayImageOptions headImageOptions=null,defaultImageOptions;

    /**
     * Sized to a 4:3 box in initViews, and filled with images only when the getDemandDetail reply
     * arrives.
     */
    private SlideShowView imageSlideShow;

    /**
     * Gets a new AvatarAdapter each time showBidders runs, which happens on every pass of the
     * request chain.
     */
    private HorizontalListView bidderList;
    private AvatarAdapter bidderAdapter;

    /** 竞标按钮相关 */
    private String memberId;
    /**
     * Starts as "" until getIsBid replies; with "" a bid tap by a logged-in non-owner matches
     * neither "0" nor "1" and does nothing.
     */
    private String bidFlag = "";

    // Intent Extras
    private String headUrl;
    private int isCertified;
    /**
     * memberType and sex hold drawable resource ids, not server codes: they are shown with
     * setImageResource and forwarded unchanged to PersonalDetailActivity.
     */
    private int memberType;
    private int sex;
    private String nickname;
    private String level;
    private String money;
    private String entrustNote;
    /*** 纬度 */
    private String latitude;
    /*** 经度 */
    private String longitude;
    private String downTime;

    /**
     * Only reads extras and fills the static header and layout; no request is sent here, so
     * entrustId and memberId must be set before initData's requests run.
     */
    @Override
    public void initViews() throws Exception {
        setContentView(R.layout.demand_detail_activity);
        ((TextView)findViewById(R.id.currentmenu)).setText(R.string.entrust_detail);
        ((LinearLayout)findViewById(R.id.top_bar_back_lay)).setOnClickListener(this);
        ((Button)findViewById(R.id.function)).setBackgroundResource(R.drawable.share);
        ((LinearLayout)findViewById(R.id.function_layout)).setVisibility(View.VISIBLE);
        ((LinearLayout)findViewById(R.id.function_layout)).setOnClickListener(this);

        /*** 获取Intent传过来的数据 */
        Intent mIntent=getIntent();
        // Sent as entrustid in all four requests: the three loads and setbid.
        entrustId = mIntent.getStringExtra("entrustid");
        headUrl=mIntent.getStringExtra("touxiang_url");
        // The value is passed straight to setVisibility and forwarded unchanged when the head is
        // tapped, so senders must pass a View visibility constant.
        isCertified = mIntent.getIntExtra("iscertified", View.GONE);
        memberType = mIntent.getIntExtra("membertype", R.drawable.membertype_0);
        sex = mIntent.getIntExtra("sex",R.drawable.sex_0);
        nickname=mIntent.getStringExtra("nickname");
        level=mIntent.getStringExtra("dem_lv");
        money=mIntent.getStringExtra("money");
        entrustNote = mIntent.getStringExtra("entrustnote");
        latitude = mIntent.getStringExtra("weidu");
        longitude = mIntent.getStringExtra("jingdu");
        downTime = mIntent.getStringExtra("dem_downtime");
        // Compared with the logged-in member id both in initData's callback and in onClick, to
        // tell whether the viewer published this entrust.
        memberId = mIntent.getStringExtra("memberid");

        // 设置顶部UI
        headImage=(ImageView)findViewById(R.id.dem_detail_head);
        headImage.setOnClickListener(this);
        // Configures the global ImageLoader with library defaults before the first displayImage
        // call below.
        imageLoader=ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        // The default portrait stands in while loading, on an empty URI and on failure, so a
        // missing touxiang_url still shows a placeholder; corners are rounded with radius 150.
        headImageOptions= new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_portrait)
                .showImageForEmptyUri(R.drawable.default_portrait)
                .showImageOnFail(R.drawable.default_portrait)
                .displayer(new RoundedBitmapDisplayer(150))
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
        imageLoader.displayImage(headUrl, headImage, headImageOptions);
        ((ImageView)findViewById(R.id.dem_detail_id)).setVisibility(isCertified);
        ((ImageView)findViewById(R.id.dem_detail_id)).setImageResource(memberType);
        ((ImageView)findViewById(R.id.dem_detail_sex)).setImageResource(sex);
        ((TextView)findViewById(R.id.dem_detail_nick)).setText(nickname);
        ((TextView)findViewById(R.id.dem_detail_lv)).setText(level);
        ((TextView)findViewById(R.id.dem_detail_money)).setText(money);
        ((TextView)findViewById(R.id.dem_detail_note)).setText(entrustNote);
        imageSlideShow = (SlideShowView)findViewById(R.id.dem_detail_images);
        // Integer division comes first: a 1080-pixel width gives 270*3 = 810 high, while 1078
        // gives 269*3 = 807.
        LayoutParams params = new LayoutParams(DeviceInfo.realWidth, DeviceInfo.realWidth/4*3);
        imageSlideShow.setLayoutParams(params);
        // Kept in a field because loadDemandDetail passes it to the slideshow when the image URLs
        // arrive.
        defaultImageOptions= new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_pic)
                .showImageForEmptyUri(R.drawable.default_pic)
                .showImageOnFail(R.drawable.default_pic)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
        // 设置发布时间
        ((TextView)findViewById(R.id.dem_detail_time)).setText(downTime);
        // 竞标者列表
        bidderList = (HorizontalListView)findViewById(R.id.dem_detail_mem);
        // 竞标按钮
        ((Button)findViewById(R.id.involvement)).setOnClickListener(this);
    }

    /*** 查询竞标状态 */
    @Override
    public void initData() throws Exception{
	// Sends the current member id with entrustId, so the server can answer whether this viewer may
	// bid.
	try {
	    RequestManager requestManager= RequestManager.getInstance();
	    DataObject requestData=new DataObject();
		requestData.put("memberid", IApp.getInstance().getMemberId());
		requestData.put("entrustid", entrustId);
	    // The publisher always gets out_str_2 whatever the flag says. Others get a grey out_str_4
	    // when the flag is "0", and otherwise keep the layout's text. The button row is shown only
	    // after this reply, and the detail load starts from here.
	    requestManager.request(this, new DataCallback(){
		@Override
		public void onResult(DataObject responseData) throws Exception{
			//flag:	0:不可竞标	1:可竞标
			bidFlag = responseData.getString("flag");
			// 根据当前用户和发布人,决定竞标按钮的显示内容
			if(memberId.equals(IApp.getInstance().getMemberId()))
				((Button)findViewById(R.id.involvement)).setText(R.string.out_str_2);
			else if(bidFlag.equals("0")){
				((Button)findViewById(R.id.involvement)).setText(R.string.out_str_4);
				((Button)findViewById(R.id.involvement)).setBackgroundResource(R.drawable.select_grey_bg_gray_6dp);
			}
			// 显示竞标按钮
			((LinearLayout)findViewById(R.id.involvement_layout)).setVisibility(View.VISIBLE);
			// 加载其余细节内容
			loadDemandDetail();
		}
	    },requestData,"entrustController","getIsBid",true);
	} catch (ApiException e1) {
	    // A failure to build or send the request is only logged, so the detail and bidder loads
	    // never start on this pass.
	    ErrorLogger.log(e1);
	}
    }

    /*** 载入接包详情 */
    private void loadDemandDetail(){
	// Reads only row 0 of the vds array for the images, class, type, address and count.
	try {
	    RequestManager requestManager= RequestManager.getInstance();
	    DataObject requestData=new DataObject();
		requestData.put("entrustid", entrustId);
	    requestManager.request(this, new DataCallback(){
		@Override
		public void onResult(DataObject responseData) throws Exception{
		    DataArray entrustArray = responseData.getArray("vds");
			// 载入图片
			imageSlideShow.setImageData(entrustArray.getString(0,"imgurl"), entrustArray.getString(0,"imgserverurl"), defaultImageOptions);
			((TextView)findViewById(R.id.dem_detail_class)).setText(entrustArray.getString(0,"classname"));
			// Type "1" and "2" pick their own labels; any other value keeps release_type_0.
			int type = R.string.release_type_0;
			if(entrustArray.getString(0,"type").equals("0"));
			if(entrustArray.getString(0,"type").equals("1"))type = R.string.release_type_1;
			if(entrustArray.getString(0,"type").equals("2"))type = R.string.release_type_2;
			// 发包类型
			((TextView)findViewById(R.id.dem_detail_type)).setText(type);
			// 设置发包定位地址
			((TextView)findViewById(R.id.dem_detail_address)).setText(entrustArray.getString(0,"address"));
			((LinearLayout)findViewById(R.id.dem_detail_address_layout)).setOnClickListener(DemandDetailActivity.this);
			((TextView)findViewById(R.id.dem_detail_num)).setText(getString(R.string.out_str_0)+entrustArray.getString(0,"num")+getString(R.string.out_str_1));
		    // 显示竞标人
			loadBidders();
		}
	    },requestData,"entrustController","getDemandDetail",true);
	} catch (ApiException e1) {
	    ErrorLogger.log(e1);
	}
    }

    /*** 载入竞标人头像 */
    private void loadBidders(){
	// Runs only after a successful getDemandDetail reply, keyed by entrustId alone.
	try {
	    RequestManager requestManager= RequestManager.getInstance();
	    DataObject requestData=new DataObject();
		requestData.put("entrustid", entrustId);
	    requestManager.request(this, new DataCallback(){
		@Override
		public void onResult(DataObject responseData) throws Exception{
		    DataArray bidders=responseData.getArray("vds");
		    // Adds derived keys to each row: levelvalue "3" becomes lv "Lv3". Sex "1" or "2" and
		    // membertype "0" or "1" map to drawable ids under sex@src and id@src. Other values add
		    // no key.
		    for (int i = 0; i < bidders.size(); i++) {
		    	bidders.put(i,"lv","Lv"+bidders.getString(i,"levelvalue"));
		    	String sex = bidders.getString(i,"sex");
		    	if(sex.equals("1"))bidders.put(i,"sex@src",R.drawable.sex_1);
				if(sex.equals("2"))bidders.put(i,"sex@src",R.drawable.sex_2);
				String memberType = bidders.getString(i,"membertype");
				if(memberType.equals("0"))bidders.put(i,"id@src",R.drawable.membertype_0);
				if(memberType.equals("1"))bidders.put(i,"id@src",R.drawable.membertype_1);
			}
			showBidders(bidders);
		}
	    },requestData,"entrustController","getDemandBid",true);
	} catch (ApiException e1) {
	    ErrorLogger.log(e1);
	}
    }

    /*** 显示竞标人头像 */
    private void showBidders(final DataArray bidders){
		// 如果没有人竞标
		if (bidders==null||bidders.size()<=0) {
			// 添加默认头像显示
			try {
				bidders.put(0, "touxiang", "drawable://" + R.drawable.nobody);
			} catch (ApiException e) {
				ErrorLogger.log(e);
			}
			// The placeholder path sets no item click listener, so tapping the nobody avatar opens
			// nothing.
			bidderAdapter = new AvatarAdapter(DemandDetailActivity.this, bidders);
			bidderList.bindAdapter(bidderAdapter);
			bidderAdapter.notifyDataSetChanged();
			return;
		}
	bidderAdapter = new AvatarAdapter(DemandDetailActivity.this, bidders);
	bidderList.bindAdapter(bidderAdapter);
	bidderAdapter.notifyDataSetChanged();
		// The handler reads the tapped row by position from the same bidders array held by the
		// adapter.
		bidderList.setOnItemClickListener(new OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				try {
					Intent intent= new Intent(DemandDetailActivity.this,PersonalDetailActivity.class);
					Bundle mBundle =new Bundle();
					mBundle.putString("memberid", bidders.getString(position, "memberid"));
					mBundle.putString("touxiang_url", bidders.getString(position,"touxiang"));
					// A visibility, under the same convention as the iscertified extra read in
					// initViews.
					mBundle.putInt("iscertified", View.VISIBLE);
					// These two ids are the drawable values that loadBidders stored under id@src
					// and sex@src.
					mBundle.putInt("membertype", bidders.getInt(position,"id@src"));
					mBundle.putInt("sex", bidders.getInt(position,"sex@src"));
					mBundle.putString("nickname", bidders.getString(position,"nickname"));
					mBundle.putString("dem_lv", bidders.getString(position, "lv"));
					intent.putExtras(mBundle);
					startActivity(intent);
				} catch (ApiException e) {
					ErrorLogger.log(e);
				}
			}
		});
    }

    @Override
    public void onClick(View v) {
	// Shared by the bid and head branches; the map branch builds its own Intent but reuses this
	// bundle.
	Intent mIntent=new Intent();
	Bundle mBundle=new Bundle();
	switch (v.getId()) {
	case R.id.top_bar_back_lay:
	    this.finish();
	    break;

	case R.id.function_layout:
		AppUtils.shareApp(this);
		break;

	case R.id.dem_detail_address_layout:
		Intent mapIntent = new Intent(this,LocationShowActivity.class);
		mBundle.putString("weidu", latitude);
		mBundle.putString("jingdu", longitude);
		mapIntent.putExtras(mBundle);
		startActivity(mapIntent);
		break;
		
	// The checks run in order: login, then publisher, then flag. The publisher always goes to
	// ChoiceManActivity and never sees the flag toast, and only flag "1" reaches the certification
	// check.
	case R.id.involvement:// 竞标
		if(!IApp.getInstance().isLogin()){
				startActivity(new Intent(this,LoginActivity.class));
				overridePendingTransition(R.anim.login_enter, R.anim.login_exit);// 设置进入动画
				return;
			}
			if(memberId.equals(IApp.getInstance().getMemberId())){
				mIntent = new Intent(this, ChoiceManActivity.class);
				mBundle.putString("entrustid", entrustId);
				mIntent.putExtras(mBundle);
				startActivity(mIntent);
				return;
			}
			if(bidFlag.equals("0")){
				showToast(R.string.out_str_5);
				return;
			}
			if(bidFlag.equals("1")){
				if(!IApp.getInstance().isCertified()){// 如果没有认证
					// Uncertified members only get a tip dialog; the runnable passed for its
					// action is empty.
					AppUtils.showTwoLineDialog(this, getString(R.string.tip), getString(R.string.entrust_tip_0), View.INVISIBLE, true, new ThrowingRunnable() {
							@Override
							public void run() throws Exception {
							}
						});
				}else showBidDialog();// 处理竞标
			}
	    break;

	// Forwards the publisher fields exactly as received in initViews, including the visibility and
	// drawable ids.
	case R.id.dem_detail_head:// 发布人头像
		mIntent= new Intent(this,PersonalDetailActivity.class);
		mBundle.putString("memberid", memberId);
		mBundle.putString("touxiang_url", headUrl);
		mBundle.putInt("iscertified", isCertified);
		mBundle.putInt("membertype", memberType);
		mBundle.putInt("sex", sex);
		mBundle.putString("nickname", nickname);
		mBundle.putString("dem_lv", level);
		mIntent.putExtras(mBundle);
		startActivity(mIntent);
	    break;

	default:break;
	}
    }

    /*** 显示发表竞标界面 */
    @SuppressLint("RtlHardcoded")
	private void showBidDialog(){
    	final Dialog dialog = new Dialog(this, R.style.moneyDialog);
    	dialog.show();
    	dialog.getWindow().setGravity(Gravity.LEFT|Gravity.BOTTOM);
    	Display display = this.getWindowManager().getDefaultDisplay();
    	WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
    	params.width =display.getWidth();
    	params.height= (int) (display.getHeight()/2.2F);
    	dialog.getWindow().setAttributes(params);
    	Window window = dialog.getWindow();
    	window.setContentView(R.layout.bid_dialog);
    	final EditText bidNoteInput = (EditText)window.findViewById(R.id.bid_note);
    	dialog.setCancelable(true);
    	window.findViewById(R.id.bid_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Whitespace-only input trims to "" and gets the input_null toast, with the dialog
				// left open.
				String bidNote = bidNoteInput.getText().toString().trim();
				if(bidNote.equals("")){// 如果没有输入竞标内容
					showToast(R.string.input_null);
				}else{
					//隐藏键盘，输入键盘
					InputMethodManager inputManager = (InputMethodManager)DemandDetailActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
					inputManager.hideSoftInputFromWindow(bidNoteInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
						try {
							RequestManager requestManager= RequestManager.getInstance();
							DataObject requestData=new DataObject();
							requestData.put("entrustid", entrustId);
							requestData.put("memberid", IApp.getInstance().getMemberId());
							requestData.put("bidnote", bidNote);
							// Any flag except "0" counts as success: it toasts out_str_8, closes
							// the dialog and finishes the activity. A "0" toasts out_str_9 and
							// keeps the dialog open for another try.
							requestManager.request(DemandDetailActivity.this, new DataCallback(){
									@Override
									public void onResult(DataObject responseData) throws Exception{
										if(!responseData.getString("flag").equals("0")){
											showToast(R.string.out_str_8);
											dialog.dismiss();
											finish();
										}
										else showToast(R.string.out_str_9);
									}
								},requestData,"entrustController","setbid",true);
							} catch (Exception e1) {
							ErrorLogger.log(e1);
						    }
					}
				}
    	});
	}

    /**
     * Reruns the whole chain each time the page returns to the front, for example after
     * LoginActivity or ChoiceManActivity, so bidFlag, the button and the bidder list are
     * refreshed.
     */
    @Override
    protected void onResume() {
		super.onResume();
		try {
			initData();
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
    }
}

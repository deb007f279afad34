/*
 * Shows the detail of one service and lets the viewer buy it. initViews reads the serverid and
 * memberid extras, and initData then sends them in a getServerDetail request, so initViews must
 * run first. The response fills the screen and caches the publisher's avatar, badges, nickname and
 * level for the score-area click. A purchase runs in steps: a login check, a self-purchase check,
 * a confirm dialog, then a refreshBalance request, and then either buyServer or the recharge
 * screen.
 */
package com.dy.activity.entrust;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.dy.activity.login.LoginActivity;
import com.dy.activity.mine.PersonalDetailActivity;
import com.dy.activity.mine.RechargeActivity;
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
import com.framework.utils.SlideShowView;
import com.ixvavo.ituobei.R;

public class ServerDetailActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Identifies the service; it is sent to both getServerDetail and buyServer.
     */
    private String serverId ;
    /**
     * The publisher's member id, compared with the logged-in member id in initViews, onClick and
     * onResume, so the memberid extra has to be present.
     */
    private String memberId ;
    /**
     * The fields from here to levelText are written only by the detail callback and read by the
     * score-area click, so a tap before the response arrives forwards nulls and zeros.
     */
    private String avatarUrl;
    private int certifiedVisibility;
    private int memberTypeIcon;
    private int sexIcon;
    private String nickname;
    private String levelText;
    // 图像缓存
    private ImageLoader imageLoader = null;
    // 图像显示配置
    private DisplayImageOptions headOptions = null;
    /**
     * The price, parsed from the detail response; it stays 0 until that response is handled.
     */
    private float money=0;
    //图片循环
    private SlideShowView slideShowView;
    private ImageView headImage;
    //图片轮播配置
    private DisplayImageOptions picOptions;
    @Override
    public void initViews() throws Exception {
        // The layout must be set before any findViewById below, or those lookups find no views.
        setContentView(R.layout.server_detail_activity);
        //按钮逻辑
        ((TextView) findViewById(R.id.currentmenu)).setText(R.string.sev_detail);
        ((LinearLayout) findViewById(R.id.top_bar_back_lay)).setOnClickListener(this);
        ((Button) findViewById(R.id.function)).setBackgroundResource(R.drawable.share);
        ((LinearLayout) findViewById(R.id.function_layout)).setVisibility(View.VISIBLE);
        ((LinearLayout) findViewById(R.id.function_layout)).setOnClickListener(this);
        // Only the extras are read here; they are used later by initData and onClick.
        Intent intent = getIntent();
        serverId = intent.getStringExtra("serverid");
        memberId = intent.getStringExtra("memberid");
        ((LinearLayout) findViewById(R.id.sev_detail_score)).setOnClickListener(this);
        // Kept in a field because the detail callback loads the avatar into it asynchronously.
        headImage = (ImageView) findViewById(R.id.sev_detail_head);
        imageLoader = ImageLoader.getInstance();
        // Initializes the shared ImageLoader singleton with the library's default configuration
        // before any displayImage call.
        imageLoader.init(ImageLoaderConfiguration.createDefault(ServerDetailActivity.this));

        // RoundedBitmapDisplayer(150) rounds the avatar's corners with a 150-pixel radius; all
        // three placeholder cases use the default portrait.
        headOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_portrait)
                .showImageForEmptyUri(R.drawable.default_portrait)
                .showImageOnFail(R.drawable.default_portrait)
                .displayer(new RoundedBitmapDisplayer(150))
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
        //图片轮播设置
        slideShowView = (SlideShowView) findViewById(R.id.sev_detail_images);
        // The height is computed as integer screenWidth/4 then times 3, giving a 4:3 box; e.g.
        // width 1080 gives 270*3 = 810, and 1081 also gives 810 because the division truncates
        // first.
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(DeviceInfo.screenWidth, DeviceInfo.screenWidth/4*3);
        slideShowView.setLayoutParams(linearParams);
        // Separate options for the carousel: no rounding, and default_pic as the placeholder.
        picOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_pic)
                .showImageForEmptyUri(R.drawable.default_pic)
                .showImageOnFail(R.drawable.default_pic)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
        // 自己发布的服务，购买按钮变灰
        if (memberId.equals(IApp.getInstance().getMemberId())){
            ((Button) findViewById(R.id.buy)).setBackgroundResource(R.drawable.select_grey_bg_gray_6dp);
        }
        ((Button) findViewById(R.id.buy)).setOnClickListener(this);

    }
    /**
     * Only row 0 of the "vds" array is read; "num" and "pingfen" come from the top level of the
     * response.
     */
    @Override
    public void initData() throws Exception {
        // Only an ApiException raised while the request is built is caught here; exceptions inside
        // onResult propagate out of the callback.
        try {
            final RequestManager requestManager = RequestManager.getInstance();
            DataObject requestData = new DataObject();
            requestData.put("serverid", serverId);
            requestData.put("memberid", memberId);
            requestManager.request(ServerDetailActivity.this, new DataCallback() {
                @Override
                public void onResult(DataObject responseData) throws Exception {
                    DataArray dataArray = responseData.getArray("vds");
                    // When "ison" is "1" the buy button is greyed, relabelled and made
                    // unclickable, so onClick never sees a buy tap.
                    if (dataArray.getString(0,"ison").equals("1")){
                        ((Button) findViewById(R.id.buy)).setBackgroundResource(R.drawable.select_grey_bg_gray_6dp);
                        ((Button) findViewById(R.id.buy)).setText(R.string.skill_13);
                        ((Button) findViewById(R.id.buy)).setClickable(false);
                    }
                    // The carousel gets the raw imgurl value and the server prefix, and
                    // SlideShowView combines them.
                    slideShowView.setImageData(dataArray.getString(0,"imgurl"),dataArray.getString(0,"imgserverurl"),picOptions);
                    ((TextView) findViewById(R.id.sev_detail_title)).setText(dataArray.getString(0, "servertitle"));
                    // Float.valueOf throws NumberFormatException on a non-numeric money value,
                    // which ends the callback before any later field is filled.
                    money=Float.valueOf(dataArray.getString(0,"money"));
                    ((TextView) findViewById(R.id.sev_detail_money)).setText(dataArray.getString(0, "money") + getString(R.string.yuan));
                    ((TextView) findViewById(R.id.sev_detail_unit)).setText("/" + dataArray.getString(0, "unit"));
                    ((TextView) findViewById(R.id.sev_detail_num)).setText(getString(R.string.sev_detail_2) + responseData.getString("num")+ getString(R.string.sev_detail_3));
                    ((TextView) findViewById(R.id.sev_detail_note)).setText(dataArray.getString(0, "servernote"));
                    ((TextView) findViewById(R.id.sev_detail_class)).setText(dataArray.getString(0, "classname"));
                    // Starts at release_type_0, so any type code other than "1" or "2" also shows
                    // type 0.
                    int type = R.string.release_type_0;
                    if (dataArray.getString(0, "type").equals("0"))
                        type = R.string.release_type_0;
                    if (dataArray.getString(0, "type").equals("1"))
                        type = R.string.release_type_1;
                    if (dataArray.getString(0, "type").equals("2"))
                        type = R.string.release_type_2;
                    ((TextView) findViewById(R.id.sev_detail_type)).setText(type);
                    ((TextView) findViewById(R.id.sev_detail_time)).setText(dataArray.getString(0,"releasetime"));
                    // Cached so the score-area click can pass the same avatar URL on.
                    avatarUrl = dataArray.getString(0,"touxiang");
                    imageLoader.displayImage(avatarUrl, headImage, headOptions);
                    // Stores a View visibility constant rather than the raw flag, and that
                    // constant is what is forwarded as "iscertified".
                    if(dataArray.getString(0,"iscertified").equals("1")){
                        certifiedVisibility = View.VISIBLE;
                    } else {
                        certifiedVisibility = View.INVISIBLE;
                    }
                    ((ImageView) findViewById(R.id.sev_detail_id)).setVisibility(certifiedVisibility);
                    // Only "0" and "1" are mapped, and any other value leaves memberTypeIcon as it
                    // was (0 on first load); the icon shares the sev_detail_id view with the
                    // certified visibility.
                    if (dataArray.getString(0,"membertype").equals("0")){
                        memberTypeIcon = R.drawable.membertype_0;
                    }
                    if (dataArray.getString(0,"membertype").equals("1")){
                        memberTypeIcon = R.drawable.membertype_1;
                    }
                    ((ImageView) findViewById(R.id.sev_detail_id)).setImageResource(memberTypeIcon);
                    nickname = dataArray.getString(0,"nickname");
                    ((TextView) findViewById(R.id.sev_detail_nick)).setText(nickname);
                    // Only "0", "1" and "2" are mapped, and any other value leaves sexIcon
                    // unchanged.
                    if (dataArray.getString(0,"sex").equals("0")){
                        sexIcon = R.drawable.sex_0;
                    }
                    if (dataArray.getString(0,"sex").equals("1")){
                        sexIcon = R.drawable.sex_1;
                    }
                    if (dataArray.getString(0,"sex").equals("2")){
                        sexIcon = R.drawable.sex_2;
                    }
                    ((ImageView) findViewById(R.id.sev_detail_sex)).setImageResource(sexIcon);
                    // For example, levelvalue "3" gives "Lv3"; the same string goes to the
                    // score-area click.
                    levelText ="Lv"+ dataArray.getString(0,"levelvalue");
                    ((TextView) findViewById(R.id.sev_detail_lv)).setText(levelText);
                    // getFloat reads the rating directly, without the string parsing used for
                    // money.
                    float rating = responseData.getFloat("pingfen");
                    ((RatingBar) findViewById(R.id.sev_detail_ratingBar)).setRating(rating);
                }
            }, requestData, "entrustController", "getServerDetail", true);
        } catch (ApiException e) {
            // The screen then keeps its layout defaults, because no field is filled.
            ErrorLogger.log(e);
        }
    }

    @Override
    public void onClick(View v) {
        // Both objects are created on every click but used only by the login and score branches.
        Intent loginIntent = new Intent();
        Bundle bundle= new Bundle();
        switch (v.getId()){
            case R.id.top_bar_back_lay:
                finish();
                break;
            case R.id.function_layout:
                AppUtils.shareApp(this);
                break;
            case R.id.buy:
                // Logged-out users are sent to login first, with no purchase attempt.
                if(!IApp.getInstance().isLogin()){
                    loginIntent.setClass(this, LoginActivity.class);
                    startActivity(loginIntent);
                    overridePendingTransition(R.anim.login_enter, R.anim.login_exit);
                } else {
                    // Buying one's own service only shows a toast, because the grey background set
                    // elsewhere does not disable the button.
                    if (memberId.equals(IApp.getInstance().getMemberId())) {
                        showToast(R.string.out_str_11);
                    }else{
                        // The prompt appends String.valueOf(money), so a price of 25 reads "25.0";
                        // the runnable runs the balance check and then the purchase.
                        AppUtils.showConfirmDialog(this, getString(R.string.out_str_22)+String.valueOf(money)+getString(R.string.yuan), true, new ThrowingRunnable() {
                            @Override
                            public void run() throws Exception {
                                try {
                                    final RequestManager requestManager = RequestManager.getInstance();
                                    DataObject requestData = new DataObject();
                                    // The balance check uses the logged-in member's id, not the
                                    // publisher's memberId.
                                    requestData.put("memberid", IApp.getInstance().getMemberId());
                                    requestManager.request(ServerDetailActivity.this, new DataCallback() {
                                        @Override
                                        public void onResult(DataObject responseData) throws Exception {
                                            // Parses the balance string; a non-numeric value
                                            // throws before the comparison.
                                            Float balance = Float.valueOf(responseData.getString("balance"));
                                            // Equal amounts pass: for example, balance 25.0
                                            // against money 25.0 proceeds to buyServer, while 20.0
                                            // goes to recharge.
                                            if(balance>=money){
                                                try {
                                                    final RequestManager requestManager = RequestManager.getInstance();
                                                    DataObject requestData = new DataObject();
                                                    requestData.put("serverid", serverId);
                                                    requestData.put("memberid", IApp.getInstance().getMemberId());
                                                    requestManager.request(ServerDetailActivity.this, new DataCallback() {
                                                        @Override
                                                        public void onResult(DataObject responseData) throws Exception {
                                                            // Any flag other than "0" is treated as success and
                                                            // closes the screen; "0" shows the server's own msg
                                                            // text and keeps the screen open.
                                                            String flag = responseData.getString("flag");
                                                            String msg = responseData.getString("msg");
                                                            if (!flag.equals("0")) {
                                                                showLongToast( R.string.out_str_13);
                                                                finish();
                                                            } else {
                                                                showToast(msg);
                                                            }
                                                        }
                                                    }, requestData, "entrustController", "buyServer", true);
                                                } catch (ApiException e) {
                                                    ErrorLogger.log(e);
                                                }
                                            }else{
                                                // On an insufficient balance the user is sent to
                                                // RechargeActivity; nothing is bought and the screen
                                                // stays underneath.
                                                showToast(R.string.out_str_12);
                                                Intent intent = new Intent(ServerDetailActivity.this,RechargeActivity.class);
                                                startActivity(intent);
                                            }
                                        }
                                    }, requestData, "mineController", "refreshBalance", true);
                                } catch (ApiException e) {
                                    ErrorLogger.log(e);
                                }
                            }
                        });
                    }
                }
                break;
            case R.id.sev_detail_score:
                // Forwards the cached publisher fields so the next screen can show them;
                // "iscertified" holds a View visibility constant, and "membertype" and "sex" hold
                // drawable ids.
                Intent intent = new Intent(this,PersonalDetailActivity.class);
                bundle.putString("memberid", memberId);
                bundle.putString("touxiang_url", avatarUrl);
                bundle.putInt("iscertified", certifiedVisibility);
                bundle.putInt("membertype", memberTypeIcon);
                bundle.putInt("sex", sexIcon);
                bundle.putString("nickname", nickname);
                bundle.putString("dem_lv",levelText);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            default:break;
        }
    }
    /**
     * Re-applies the grey background on each resume, for example after returning from login, when
     * the logged-in member may have changed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //刷新自己的托付信息购买按钮变灰
        if (memberId.equals(IApp.getInstance().getMemberId())){
            ((Button) findViewById(R.id.buy)).setBackgroundResource(R.drawable.select_grey_bg_gray_6dp);
        }
    }
}

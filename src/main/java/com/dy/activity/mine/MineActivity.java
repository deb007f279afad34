/*
 * Shows the logged-in member's profile summary and acts as a hub that opens the other personal
 * screens. initViews binds the views, draws whatever is already cached in the IApp singleton, and
 * registers a broadcast receiver. That receiver and initData send the refreshMyInf request with
 * this activity as the callback. onResult copies the first returned row into IApp and then calls
 * updateViews, which redraws only from IApp, so IApp must be filled before updateViews runs.
 * onResume separately requests the balance and shows or hides the experience row; onDestroy
 * unregisters the receiver that initViews registered.
 */
package com.dy.activity.mine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.dy.activity.certified.CertifiedTip;
import com.dy.activity.entrust.MySkillActivity;
import com.dy.activity.express.MyExpActivity;
import com.dy.activity.order.MyJoinActivity;
import com.dy.activity.order.MyOutActivity;
import com.dy.callback.ThrowingRunnable;
import com.framework.error.ErrorLogger;
import com.framework.request.DataCallback;
import com.framework.request.RequestManager;
import com.framework.base.IApp;
import com.framework.base.BaseActivity;
import com.framework.utils.AppUtils;
import com.framework.utils.DataArray;
import com.framework.utils.DataObject;
import com.framework.utils.RoundImageView;
import com.ixvavo.ituobei.R;

/**
 * 我的界面Activity
 *
 */
public class MineActivity extends BaseActivity implements View.OnClickListener, DataCallback {
    // 头像
    private RoundImageView headIcon;

    // 昵称
    private TextView nickText;

    // 等级
    private TextView levelText;

    // 个性签名
    private TextView noteText;

    // 钱包
    private LinearLayout balanceLayout;

    // 积分
    private LinearLayout scoreLayout;

    // 我的发布
    private LinearLayout releaseLayout;

    // 我参加的
    private LinearLayout joinLayout;

    // 我的经历
    private LinearLayout expLayout;

    // 我的技能
    private LinearLayout skillLayout;

    // 我的收藏
    private LinearLayout collectionLayout;

    // 实名认证
    private LinearLayout certifiedLayout;

    // 实名认证提示图标
    private ImageView certifiedTipImage;

    // 系统设置
    private LinearLayout settingLayout;

    // 意见反馈
    private LinearLayout feedbackLayout;

    /**
     * Both stay null until the first updateViews call, which rebuilds them each time it runs.
     */
    private ImageLoader imageLoader = null;
    private DisplayImageOptions displayOptions = null;

    @Override
    public void initViews() throws Exception {
        // The layout must be set before any findViewById call below, or those lookups find no
        // views.
        setContentView(R.layout.mine);

        headIcon = (RoundImageView) findViewById(R.id.mine_head_icon);
        headIcon.setOnClickListener(this);

        nickText = (TextView) findViewById(R.id.mine_nick);
        levelText = (TextView) findViewById(R.id.mine_level);
        noteText = (TextView) findViewById(R.id.mine_note);

        balanceLayout = (LinearLayout) findViewById(R.id.mine_balance);
        balanceLayout.setOnClickListener(this);

        scoreLayout = (LinearLayout) findViewById(R.id.mine_score);
        scoreLayout.setOnClickListener(this);

        releaseLayout = (LinearLayout) findViewById(R.id.mine_release);
        releaseLayout.setOnClickListener(this);

        joinLayout = (LinearLayout) findViewById(R.id.mine_join);
        joinLayout.setOnClickListener(this);

        expLayout = (LinearLayout) findViewById(R.id.mine_exp);
        expLayout.setOnClickListener(this);

        skillLayout = (LinearLayout) findViewById(R.id.mine_skill);
        skillLayout.setOnClickListener(this);

        collectionLayout = (LinearLayout) findViewById(R.id.mine_collection);
        collectionLayout.setOnClickListener(this);

        certifiedLayout = (LinearLayout) findViewById(R.id.mine_certified);
        certifiedLayout.setOnClickListener(this);

        // The tip image gets no click listener; updateViews sets its drawable from the
        // certification state.
        certifiedTipImage = (ImageView) findViewById(R.id.mine_certified_tip);

        settingLayout = (LinearLayout) findViewById(R.id.mine_setting);
        settingLayout.setOnClickListener(this);

        feedbackLayout = (LinearLayout) findViewById(R.id.mine_feedback);
        feedbackLayout.setOnClickListener(this);

        // When logged in, the screen is drawn at once from values already cached in IApp, before
        // any network answer arrives.
        if (IApp.getInstance().isLogin()) {
            updateViews();
        }
        // Other screens can force a refresh by sending a broadcast with action
        // "mineRefresh.action"; the receiver stays registered until onDestroy.
        IntentFilter mineRefresh = new IntentFilter("mineRefresh.action");
        this.registerReceiver(refreshReceiver, mineRefresh);//注册广播

    }

    /**
     * 收到刷新广播后，刷新信息
     */
    BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        // Login is checked again when the broadcast is delivered, and exceptions from initData are
        // logged rather than thrown out of onReceive.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (IApp.getInstance().isLogin()) {
                try {
                    initData();
                } catch (Exception e) {
                    ErrorLogger.log(e);
                }
            }
        }
    };

    @Override
    public void initData() throws Exception {
        // When not logged in, nothing is requested and the views keep their current contents.
        if (IApp.getInstance().isLogin()) {
            try {
                RequestManager requestManager = RequestManager.getInstance();
                DataObject reqData = new DataObject();
                reqData.put("memberid", IApp.getInstance().getMemberId());
                // This activity is passed both as the context and as the DataCallback, so the
                // answer is handled by onResult below.
                requestManager.request(this, this, reqData, "mineController", "refreshMyInf", true);
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        }
    }

    @Override
    public void onResult(DataObject data) throws Exception {
        // Any flag other than the string "0" counts as success; a null flag also passes, because
        // "0".equals(null) is false.
        if (!"0".equals(data.getString("flag"))) {
            // Only row 0 of "vds" is read, and any further rows are ignored.
            DataArray vds = data.getArray("vds");
            String touxiang_url = vds.getString(0, "touxiang");
            String nickname = vds.getString(0, "nickname");
            String note = vds.getString(0, "note");
            String membertype = vds.getString(0, "membertype");
            String iscertified = vds.getString(0, "iscertified");
            String levelvalue = vds.getString(0, "levelvalue");
            // Values are stored in IApp because updateViews, onClick and the other screens read
            // the profile from there, not from this response.
            IApp.getInstance().setTouXiang(touxiang_url);
            IApp.getInstance().setNickName(nickname);
            IApp.getInstance().setNote(note);
            IApp.getInstance().setMemberType(membertype);
            IApp.getInstance().setSex(vds.getString(0, "sex"));
            IApp.getInstance().setName(vds.getString(0, "name"));
            IApp.getInstance().setBirthday(vds.getString(0, "birthday"));
            IApp.getInstance().setCertified(iscertified);
            // Only "1" counts as certified; any other value clears the flag. The raw string is
            // also kept through setCertified(String).
            if (iscertified.equals("1")) {
                IApp.getInstance().setIsCertified(true);
            } else {
                IApp.getInstance().setIsCertified(false);
            }
            IApp.getInstance().setLevelValue(levelvalue);

            // The rating comes from the top-level "pingfen" key rather than from the vds row, and
            // it is shown only here, not by updateViews.
            float rating = data.getFloat("pingfen");
            RatingBar ratingBar = (RatingBar) findViewById(R.id.mine_ratingBar);
            ratingBar.setRating(rating);
            // updateViews runs last so it sees the values stored just above.
            updateViews();
        }
    }

    @Override
    public void onClick(View v) {
        // A fresh Intent and Bundle are built on each click; the bundle is attached only in the
        // branches that call putExtras.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            // 头像
            case R.id.mine_head_icon:
                intent.setClass(this, PersonalDataActivity.class);
                this.startActivity(intent);
                break;

            // 钱包
            case R.id.mine_balance:
                intent.setClass(this, MyBalanceActivity.class);
                this.startActivity(intent);
                break;

            // 积分
            case R.id.mine_score:
                intent.setClass(this, PersonalDetailActivity.class);
                bundle.putString("memberid", IApp.getInstance().getMemberId());
                bundle.putString("touxiang_url", IApp.getInstance().getTouXiang());
                // Passed as a visibility value.
                bundle.putInt("iscertified", IApp.getInstance().isCertified() ? View.VISIBLE : View.GONE);
                // Resource ids are passed rather than raw codes: member type "1" gives
                // membertype_1 and any other value gives membertype_0; sex "1" gives sex_1, "2"
                // gives sex_2, and any other value gives sex_0.
                bundle.putInt("membertype", IApp.getInstance().getMemberType().equals("1") ? R.drawable.membertype_1 : R.drawable.membertype_0);
                bundle.putInt("sex", IApp.getInstance().getSex().equals("1") ? R.drawable.sex_1 : IApp.getInstance().getSex().equals("2") ? R.drawable.sex_2 : R.drawable.sex_0);
                bundle.putString("nickname", IApp.getInstance().getNickName());
                // The level is prefixed here, so a stored level value "3" arrives as "Lv3".
                bundle.putString("dem_lv", "Lv" + IApp.getInstance().getLevelValue());
                intent.putExtras(bundle);
                this.startActivity(intent);
                break;

            // 我的发布
            case R.id.mine_release:
                intent.setClass(this, MyOutActivity.class);
                // The list screens receive page "0" as a String, not an int.
                bundle.putString("page", "0");
                intent.putExtras(bundle);
                this.startActivity(intent);
                break;

            // 我参加的
            case R.id.mine_join:
                intent.setClass(this, MyJoinActivity.class);
                bundle.putString("page", "0");
                intent.putExtras(bundle);
                this.startActivity(intent);
                break;

            //我的经历
            case R.id.mine_exp:
                intent.setClass(this, MyExpActivity.class);
                bundle.putString("page", "0");
                intent.putExtras(bundle);
                this.startActivity(intent);
                break;

            // 我的技能
            case R.id.mine_skill:
                // The skill screen opens only when the boolean set in onResult is true, which
                // happens only for iscertified "1"; otherwise a two-line tip dialog using
                // entrust_tip_0 is shown instead.
                if (IApp.getInstance().isCertified()) {
                    intent.setClass(this, MySkillActivity.class);
                    this.startActivity(intent);
                } else {
                    AppUtils.showTwoLineDialog(this, getString(R.string.tip), getString(R.string.entrust_tip_0)
                            , View.INVISIBLE, true, new ThrowingRunnable() {
                                @Override
                                public void run() throws Exception {

                                }
                            });
                }
                break;

            // 实名认证
            case R.id.mine_certified:
                intent.setClass(this, CertifiedTip.class);
                this.startActivity(intent);
                break;

            // 系统设置
            case R.id.mine_setting:
                intent.setClass(this, SettingActivity.class);
                this.startActivity(intent);
                break;

            default:
                break;
        }
    }

    /**
     * 加载头像和用户名（昵称）
     */
    private void updateViews() {
        // The head image shows default_portrait while loading, for an empty URI and on failure,
        // and loaded images are cached in both memory and on disk.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_portrait)
                .showImageForEmptyUri(R.drawable.default_portrait)
                .showImageOnFail(R.drawable.default_portrait)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
        imageLoader.displayImage(IApp.getInstance().getTouXiang(), headIcon, displayOptions);
        nickText.setText(IApp.getInstance().getNickName());
        String level = IApp.getInstance().getLevelValue();
        // The label uses the same "Lv" prefix as the bundle in onClick, so level "5" reads "Lv5".
        levelText.setText("Lv" + level);
        noteText.setText(IApp.getInstance().getNote());
        // Badge choice: not certified gives bg_certified_not; certified with member type "0" gives
        // the personal badge; certified with any other type gives the enterprise badge.
        if (!IApp.getInstance().isCertified()) {
            //未认证
            certifiedTipImage.setImageDrawable(this.getResources().getDrawable(R.drawable.bg_certified_not));
        } else {
            if (IApp.getInstance().getMemberType().equals("0")) {
                //个人认证
                certifiedTipImage.setImageDrawable(this.getResources().getDrawable(R.drawable.bg_certified_personal));
            } else {
                //企业认证
                certifiedTipImage.setImageDrawable(this.getResources().getDrawable(R.drawable.bg_certified_enterprise));
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (refreshReceiver != null) {
            // Unregistering here pairs with the registerReceiver call in initViews.
            this.unregisterReceiver(refreshReceiver);
        }
        super.onDestroy();
    }


    @Override
    protected void onResume() {
        // The balance is requested again on every resume through an inline callback separate from
        // onResult, so the figure is current after returning from another screen.
        if (IApp.getInstance().isLogin()) {
            try {
                RequestManager requestManager = RequestManager.getInstance();
                DataObject reqData = new DataObject();
                reqData.put("memberid", IApp.getInstance().getMemberId());
                requestManager.request(this, new DataCallback() {
                    @Override
                    public void onResult(DataObject result) throws Exception {
                        String balance = result.getString("balance");
                        TextView textView = (TextView) findViewById(R.id.mine_balance_text);
                        textView.setText(balance);
                    }
                }, reqData, "mineController", "refreshBalance", true);

            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        }

        // The experience row container is visible only when the current location code equals
        // "0476" and is hidden for every other code; this runs on each resume, even when not
        // logged in, so getNowLocaCode must not return null.
        if (IApp.getInstance().getNowLocaCode().equals("0476")) {
            LinearLayout exp_linear = (LinearLayout) findViewById(R.id.mine_exp_visi);
            exp_linear.setVisibility(View.VISIBLE);
        } else {
            LinearLayout exp_linear = (LinearLayout) findViewById(R.id.mine_exp_visi);
            exp_linear.setVisibility(View.GONE);
        }
        super.onResume();
    }
}

package com.dy.activity.index;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabSpec;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.event.MessageEvent;

import com.dy.activity.entrust.DemandListActivity;
import com.dy.activity.login.LoginActivity;
import com.dy.activity.main.MainActivity;
import com.dy.activity.main.ReleaseChoiceActivity;
import com.dy.activity.mine.MineActivity;
import com.dy.chat.guide.ConversationActivity;
import com.framework.base.IApp;
import com.ixvavo.ituobei.R;
import com.umeng.analytics.MobclickAgent;

/**
 * Hosts four tabs tagged "0" to "3": MainActivity, DemandListActivity, ConversationActivity and
 * MineActivity. Each tag is parsed back into the tab index, so tags must stay numeric and match
 * the order the tabs are added. Tabs 2 and 3 require login.
 */
@SuppressLint({"HandlerLeak", "InlinedApi", "InflateParams"})
@TargetApi(Build.VERSION_CODES.KITKAT)
public class IndexTableActivity extends TabActivity implements OnTabChangeListener {

    private Bundle extras;

    private TabHost tabHost;

    private TabWidget tabWidget;

    private ImageView radioButtons[];

    private TextView labels[];

    private ImageView newsIcons[];

    private int selectedTab;

    private int currentTab = 0;

    // 上次按返回键的时间，用于判断两次按键的间隔
    private long lastBackTime = 0;

    BroadcastReceiver switchTabReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra selects tab 0. Out-of-range indexes are dropped before they reach
            // setCurrentTab.
            int mTabTag = intent.getIntExtra("mTabTag", 0);
            if (mTabTag < 0 || mTabTag >= tabWidget.getTabCount()) {
                return;
            }
            // This goes through the tab-change listener set in initTabViews, so the login check
            // for tabs 2 and 3 applies here too.
            tabHost.setCurrentTab(mTabTag);
        }

    };

    BroadcastReceiver releaseReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent received) {
            // Extras from the broadcast are forwarded to whichever screen opens, including the
            // login screen.
            Intent intent = new Intent();
            if (received.getExtras() != null) {
                intent.putExtras(received.getExtras());
            }
            if (IApp.getInstance().isLogin()) {
                intent.setClass(IndexTableActivity.this, ReleaseChoiceActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.topright_zoom_enter, R.anim.topright_zoom_exit);
            } else {
                intent.setClass(IndexTableActivity.this, LoginActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.login_enter, R.anim.login_exit);
            }

        }

    };

    BroadcastReceiver newsReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The default 2 is the conversation tab, the only badge also driven by onEvent and
            // isTabRed2.
            int mTabTag = intent.getIntExtra("mTabTag", 2);
            int mVisibility = intent.getIntExtra("mVisibility", View.GONE);
            if (newsIcons == null || mTabTag < 0 || mTabTag >= newsIcons.length || newsIcons[mTabTag] == null) {
                return;
            }
            // Only the three View visibility constants are accepted; any other int is ignored
            // rather than passed to setVisibility.
            if (mVisibility != View.VISIBLE && mVisibility != View.INVISIBLE && mVisibility != View.GONE) {
                return;
            }
            newsIcons[mTabTag].setVisibility(mVisibility);
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.index_table_activity);
        // 透明状态栏和导航栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        tabHost = (TabHost) findViewById(android.R.id.tabhost);
        tabWidget = (TabWidget) findViewById(android.R.id.tabs);

        // initTabViews reads the indicator views that addTabs creates, so this order is required.
        addTabs();

        initTabViews();

        // These action strings are what senders must broadcast. All three receivers are
        // unregistered in onDestroy.
        IntentFilter filter = new IntentFilter("indexTab.action");
        registerReceiver(switchTabReceiver, filter);

        filter = new IntentFilter("indexGo.action");
        registerReceiver(releaseReceiver, filter);

        filter = new IntentFilter("isNewsTip.action");
        registerReceiver(newsReceiver, filter);

        // After registration, JMessageClient delivers MessageEvent to onEvent below.
        JMessageClient.registerEventReceiver(this);
    }

    // 添加各个Tab页
    private void addTabs() {
        Intent intent = null;

        intent = new Intent(this, MainActivity.class);

        // 获取启动时的extra，传递给首页。
        extras = getIntent().getExtras();
        // Launch extras, such as "intentFlag_main" from WelcomeActivity, reach the first tab only.
        intent.putExtras(extras);

        // Tab 0 starts with its selected icon because currentTab starts at 0. Tag "2" uses label
        // main_3 and tag "3" uses main_2; getTabIcon pairs icons with tags, not label ids.
        addTab(getResources().getString(R.string.main_0), "0", intent, R.drawable.icon_1bk);

        intent = new Intent(this, DemandListActivity.class);
        addTab(getResources().getString(R.string.main_1), "1", intent, R.drawable.icon_2);

        intent = new Intent(this, ConversationActivity.class);
        addTab(getResources().getString(R.string.main_3), "2", intent, R.drawable.icon_4);

        intent = new Intent(this, MineActivity.class);
        addTab(getResources().getString(R.string.main_2), "3", intent, R.drawable.icon_3);
    }

    // The tag must be the tab's position as a decimal string.
    private void addTab(String label, String tag, Intent intent, int icon) {
        View view = LayoutInflater.from(this).inflate(R.layout.index_indicator, null);
        ImageView radio_button = (ImageView) view.findViewById(R.id.radio_button);
        radio_button.setImageResource(icon);
        TextView radio_text = (TextView) view.findViewById(R.id.radio_text);
        radio_text.setText(label);
        TabSpec tabSpec = tabHost.newTabSpec(tag).setIndicator(view).setContent(intent);
        tabHost.addTab(tabSpec);
    }

    private void initTabViews() {
        // There is one indicator per tab, and all three arrays are indexed by tab index.
        int count = tabWidget.getChildCount();
        radioButtons = new ImageView[count];
        newsIcons = new ImageView[count];
        labels = new TextView[count];

        for (int i = 0; i < radioButtons.length; i++) {
            RelativeLayout buttonRel = (RelativeLayout) tabWidget.getChildAt(i);
            radioButtons[i] = (ImageView) buttonRel.findViewById(R.id.radio_button);
            newsIcons[i] = (ImageView) buttonRel.findViewById(R.id.news);
            labels[i] = (TextView) buttonRel.findViewById(R.id.radio_text);
            if (i == currentTab) {
                labels[i].setTextColor(getResources().getColor(R.color.applacation));
            } else {
                labels[i].setTextColor(getResources().getColor(R.color.font_grey_0));
            }
        }
        // The badge on tab 2 is restored from the app-wide flag. This assumes at least three tabs.
        if (IApp.getInstance().isTabRed2()) {
            newsIcons[2].setVisibility(View.VISIBLE);
        } else {
            newsIcons[2].setVisibility(View.GONE);
        }

        tabHost.setOnTabChangedListener(new OnTabChangeListener() {

            @Override
            public void onTabChanged(String tabId) {
                selectedTab = Integer.valueOf(tabId);
                // For tabs 2 and 3 while logged out, the view returns to tab 0 and login opens.
                // setCurrentTab(0) re-enters this listener with "0", which repaints tab 0 as
                // selected.
                if ((selectedTab == 2 && !IApp.getInstance().isLogin()) || (selectedTab == 3 && !IApp.getInstance().isLogin())) {
                    tabHost.setCurrentTab(0);
                    Intent intent = new Intent(IndexTableActivity.this, LoginActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.login_enter, R.anim.login_exit);
                } else {
                    // Only the previous tab and the new tab are repainted, so currentTab must
                    // always equal the highlighted tab.
                    radioButtons[currentTab].setImageResource(getTabIcon(currentTab, false));
                    radioButtons[selectedTab].setImageResource(getTabIcon(selectedTab, true));

                    labels[currentTab].setTextColor(getResources().getColor(R.color.font_grey_0));
                    labels[selectedTab].setTextColor(getResources().getColor(R.color.applacation));
                    currentTab = selectedTab;
                }
            }
        });

    }

    // Only the anonymous listener in initTabViews is set on tabHost; this method receives nothing.
    @Override
    public void onTabChanged(String tabId) {

    }

    // Maps a tab index to its drawable; selected picks the highlighted variant. Indexes outside 0
    // to 3 return -1.
    private int getTabIcon(int index, boolean selected) {
        int res = -1;
        switch (index) {
            case 0:
                res = selected ? R.drawable.icon_1bk : R.drawable.icon_1;
                break;
            case 1:
                res = selected ? R.drawable.icon_2bk : R.drawable.icon_2;
                break;
            case 2:
                res = selected ? R.drawable.icon_4bk : R.drawable.icon_4;
                break;
            case 3:
                res = selected ? R.drawable.icon_3bk : R.drawable.icon_3;
                break;

        }

        return res;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean isConsumed = false;
        // Back is always consumed, including ACTION_UP. Only the first ACTION_DOWN without repeat
        // counts, so holding the key is one press.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                exitOnDoubleBack();
            }
            isConsumed = true; // 给当前窗口赋予消费该事件的权利
        } else {
            isConsumed = super.dispatchKeyEvent(event);
        }
        return isConsumed;
    }

    /**
     * 两秒内连按两次返回键退出程序
     */
    public void exitOnDoubleBack() {
        // lastBackTime starts at 0, so the first press always shows the toast. Example: a press at
        // 10000 ms stores 10000. A press at 11500 ms (1500 ≤ 2000) exits. A press at 12500 ms
        // shows the toast again.
        long currentTime = System.currentTimeMillis();
        if ((currentTime - lastBackTime) > (2 * 1000)) {
            Toast toast = Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            lastBackTime = System.currentTimeMillis();
        } else {
            MobclickAgent.onKillProcess(this);
            finish();
            System.exit(0);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the three receivers registered in onCreate.
        if (switchTabReceiver != null) {
            unregisterReceiver(switchTabReceiver);
        }
        if (releaseReceiver != null) {
            unregisterReceiver(releaseReceiver);
        }
        if (newsReceiver != null) {
            unregisterReceiver(newsReceiver);
        }
        super.onDestroy();
    }

    public void onEvent(MessageEvent event) {
        // Only non-group messages raise the badge. The UI change is posted to the main thread, and
        // the flag is kept in IApp so initTabViews can restore it.
        if (event.getMessage().getTargetType() != ConversationType.group) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    newsIcons[2].setVisibility(View.VISIBLE);
                }
            });
            IApp.getInstance().setTabRed2(true);
        }
    }

}

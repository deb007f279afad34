/*
 * A base Activity that forces the user out of the chat session when the JMessage IM SDK reports a
 * login-state change. On creation it hides the title, makes the status and navigation bars
 * translucent, and locks portrait. It also registers itself in IApp's activity list and as a
 * JMessageClient event receiver; onDestroy reverses both. Each event logs out of IM. For
 * user_logout it also clears the chat picture cache, resets the JPush alias, wipes stored login
 * info and shows a two-line dialog whose callback resets the home tabs and finishes open chat
 * screens. It also offers centered toasts and reports resume and pause to Umeng.
 */
package com.framework.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.event.LoginStateChangeEvent;
import cn.jpush.im.android.api.model.UserInfo;

import com.dy.callback.ThrowingRunnable;
import com.dy.chat.chat.ChatActivity;
import com.dy.chat.pic.ChatPicCache;
import com.framework.config.DeviceInfo;
import com.framework.utils.AppUtils;
import com.ixvavo.ituobei.R;

import java.util.Set;

/**
 * 登出界面
 */


/**
 * Activity的子类可以设计成订阅事件的观察者，也可以设计成发布事件的被观察者，
 * 要设计成观察者，只需要将监听注册到事件总线，并为对应的事件提供处理方法即可
 */
public class LogoutActivity extends Activity {

    /**
     * User info carried by the latest login-state event; overwritten on each event and read only
     * to decide whether to log out.
     */
    private UserInfo myInfo;
    /**
     * Kept as a Context for the dialog, the broadcasts and the alias reset made from the event
     * handler.
     */
    private Context appContext;
    /**
     * One Toast shared by the short and long variants, so a new message replaces the shown text
     * instead of queueing another toast.
     */
    Toast toast;
    private Dialog dialog;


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
        // Pairs with removeActivity in onDestroy; the logout dialog's callback walks this same
        // list to find chat screens.
        IApp.getInstance().addActivity(this);
        appContext = this;
        // From here the SDK delivers events to onEventMainThread; the matching unregister in
        // onDestroy stops delivery after destruction.
        JMessageClient.registerEventReceiver(this);
    }

    @Override
    protected void onDestroy() {
        IApp.getInstance().removeActivity(this);
        JMessageClient.unRegisterEventReceiver(this);
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onDestroy();
    }


    //强制退出
    public void onEventMainThread(LoginStateChangeEvent event) {
        // JMessageClient calls this on the main thread for each login-state change; the reason
        // picks the switch case below.
        LoginStateChangeEvent.Reason reason = event.getReason();
        myInfo = event.getMyInfo();
        // Any event that carries user info leaves IM, whatever its reason.
        if (myInfo != null) {
            JMessageClient.logout();
        }

        switch (reason) {
            // Only user_logout does the cleanup and shows the confirm dialog (AppUtils shows it
            // itself); other reasons only leave IM.
            case user_logout:
                // Called again here, so this branch leaves IM even when the event had no user
                // info.
                JMessageClient.logout();
                ChatPicCache.getInstance().clear();
                //退出后释放别名
                JPushInterface.setAlias(appContext, "", new TagAliasCallback() {
                    // The result of clearing the alias is ignored; the reset is fire-and-forget.
                    @Override
                    public void gotResult(int i, String s, Set<String> set) {

                    }
                });
                //清除本地存储
                IApp.getInstance().clearLoginInfo();
                //强制退出账号告知
                AppUtils.showTwoLineDialog(appContext,appContext.getString(R.string.account_tip),
                        appContext.getString(R.string.account_threaten),
                        View.GONE,false, new ThrowingRunnable() {
                    @Override
                    public void run() throws Exception {
                        // The receiver of indexTab.action gets mTabTag 0 and switches to the first
                        // tab.
                        Intent intent = new Intent("indexTab.action");
                        intent.putExtra("mTabTag", 0);
                        appContext.sendBroadcast(intent);
                        //隐藏消息提示
                        Intent intentNews = new Intent("isNewsTip.action");
                        // Tab 2's new-message tip is hidden by sending View.GONE as mVisibility.
                        intentNews.putExtra("mTabTag", 2);
                        intentNews.putExtra("mVisibility", View.GONE);
                        appContext.sendBroadcast(intentNews);

                        // Class equality, not instanceof, so only exact ChatActivity instances
                        // close; null entries in the list are skipped.
                        for (Activity activity : IApp.getInstance().activities) {
                            if (activity != null) {
                                if (activity.getClass() == ChatActivity.class) {
                                    activity.finish();
                                }
                            }
                        }
                    }
                });
                break;
        }
        if (dialog == null) return; // AppUtils的对话框已自行显示，dialog未被赋值
        Window window = dialog.getWindow();
        window.setLayout((int) (0.80 * DeviceInfo.screenWidth), WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    /**
     * 显示信息弹出框
     *
     * @param id 信息内容资源ID
     */
    public void showToastRes(int id) {
        // -1 means no message, so nothing is resolved or shown.
        if (id != -1) {
            showToast(getString(id));
        }
    }

    /**
     * 显示信息弹出框
     *
     * @param msg 显示内容
     */
    public void showToast(String msg) {

        // Null or empty text shows nothing and leaves the current toast untouched.
        if(msg == null || msg.equals("")){
            return;
        }
        // Reusing the Toast resets its duration each time, because the long variant may have left
        // it at LENGTH_LONG.
        if(toast == null){
            toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        }else{
            toast.setText(msg);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        //-------Centered--------//
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * 显示信息弹出框
     *
     * @param id 信息内容资源ID
     */
    public void showLongToastRes(int id) {
        if (id != -1) {
            showLongToast(getString(id));
        }
    }

    /**
     * 显示信息弹出框
     *
     * @param msg 显示内容
     */
    public void showLongToast(String msg) {

        if(msg == null || msg.equals("")){
            return;
        }
        if(toast == null){
            toast = Toast.makeText(this, msg, Toast.LENGTH_LONG);
        }else{
            toast.setText(msg);
            toast.setDuration(Toast.LENGTH_LONG);
        }
        //-------Centered--------//
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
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

/*
 * Shows a paged list of services, filtered by classId and ordered by typeBy, with a class tab and
 * a sort tab above it; tapping a row opens ServerDetailActivity. loadData fetches a page through
 * getServerList and, only while pageCount is 0, the tab contents through getServerListSort.
 * bindServerList turns each raw row into display keys that the params map and PageListAdapter
 * consume, and then hands them to bindData. A "sortChange.action" broadcast changes classId or
 * typeBy and reloads from page 1; the receiver is registered in initViews and unregistered in
 * onDestroy.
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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.dy.activity.certified.CertifiedTip;
import com.dy.activity.login.LoginActivity;
import com.dy.activity.toptab.ClassSelectView;
import com.dy.activity.toptab.SortTypeView;
import com.dy.activity.toptab.toptabExpandView;
import com.dy.callback.ThrowingRunnable;
import com.framework.base.PageListActivity;
import com.framework.error.ApiException;
import com.framework.error.ErrorLogger;
import com.framework.base.IApp;
import com.framework.config.DeviceInfo;
import com.framework.request.DataCallback;
import com.framework.request.RequestManager;
import com.framework.utils.AppUtils;
import com.framework.utils.DataArray;
import com.framework.utils.DataObject;
import com.framework.utils.RTPullListView;
import com.ixvavo.ituobei.R;

import java.util.ArrayList;

public class ServerListActivity extends PageListActivity {
    /**
     * Hosts both tab panels; its item text positions follow the order of tabViews.
     */
    public toptabExpandView tabExpandView;
    private ClassSelectView classTab;
    private SortTypeView sortTab;
    /**
     * The order sets the tab indexes: class is 0 and sort is 1, which loadSortData and indexOfTab
     * rely on.
     */
    private ArrayList<View> tabViews = new ArrayList<View>();
    /**
     * Null until the getServerListSort response arrives.
     */
    private DataArray classList, classChildList;

    /**
     * Holds only the most recently fetched page after bindServerList has enriched it.
     */
    private DataArray serverList;
    private DisplayImageOptions picOptions;
    /**
     * The defaults are replaced in initViews by the intent extras, and kept when the extras are
     * absent.
     */
    private String classId = "0";
    /**
     * 1-based sort index, sent as-is to getServerList.
     */
    private String typeBy = "1";

    @Override
    public void initViews() throws Exception {
        setContentView(R.layout.server_list_activity);
        // Sets the row layout that PageListAdapter inflates for each list entry.
        setLayoutId(R.layout.server_list_item);
        ((TextView) findViewById(R.id.currentmenu)).setText(R.string.sev_list);
        ((LinearLayout) findViewById(R.id.top_bar_back_lay)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //发布服务按钮
        ((Button) findViewById(R.id.function)).setText(R.string.sev_list_3);
        ((Button) findViewById(R.id.function)).setLayoutParams(new LinearLayout.LayoutParams(165,55));
        ((LinearLayout) findViewById(R.id.function_layout)).setVisibility(View.VISIBLE);
        ((LinearLayout) findViewById(R.id.function_layout)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                Bundle bundle= new Bundle();
                // Publishing needs a login and then certification: logged-out users go to login,
                // and uncertified users get a dialog whose button opens CertifiedTip.
                if (IApp.getInstance().isLogin()) {
                    //进入服务发布页面
                    if(IApp.getInstance().isCertified()){
                        intent.setClass(ServerListActivity.this, ReleaseEntrustSupportActivity.class);
                        // The flag value 1 is passed to ReleaseEntrustSupportActivity in the
                        // extras bundle.
                        bundle.putInt("flag", 1);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        AppUtils.showTwoLineDialogWithButton(
                                ServerListActivity.this,
                                getString(R.string.tip),
                                getString(R.string.entrust_tip_0),
                                View.INVISIBLE, true, new ThrowingRunnable() {
                                    @Override
                                    public void run() throws Exception {
                                        Intent intent = new Intent();
                                        intent.setClass(ServerListActivity.this, CertifiedTip.class);
                                        startActivity(intent);
                                    }
                                },"去认证");
                    }
                } else {
                    intent.setClass(ServerListActivity.this, LoginActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.login_enter, R.anim.login_exit);
                }
            }
        });

        // Both tab views must exist before initTabs adds them to tabViews.
        tabExpandView = (toptabExpandView) findViewById(R.id.toptabExpandView);
        classTab = new ClassSelectView(this);
        sortTab = new SortTypeView(this);
        // classList is still null at this point. The class data arrives later through loadSortData
        // and classTab.setData.
        initTabs();
        setTabListeners();

        // 托付信息列表视图绑定
        params.put("serverid", R.id.serverid);
        params.put("touxiang", R.id.head);        //头像
        params.put("sev_id", R.id.sev_id);              //认证
        params.put("nickname", R.id.sev_nick);        //用户名
        params.put("sev_sex", R.id.sev_sex);            //性别
        params.put("sev_lv", R.id.sev_lv);            //等级
        params.put("sev_money", R.id.sev_money);        //金额
        params.put("sev_unit", R.id.sev_unit);        //单位
        params.put("servertitle", R.id.sev_title);      //标题
        params.put("servernote", R.id.sev_note);        //说明
        params.put("sev_img0", R.id.sev_img0);          //图片
        params.put("sev_img1", R.id.sev_img1);          //图片
        // The tmp view is shown only for rows with two images.
        params.put("tmp", R.id.tmp);

        // listView must be assigned here because setListeners attaches its click handler to it.
        listView = (RTPullListView) findViewById(R.id.server_list);
        //图片设置
        picOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_pic)
                .showImageForEmptyUri(R.drawable.default_pic)
                .showImageOnFail(R.drawable.default_pic)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
        // Built after picOptions, because the adapter takes those options for its row images.
        adapter = new PageListAdapter(ServerListActivity.this, picOptions);
        Intent intent = getIntent();
        // hasExtra keeps the defaults when the caller passes no filter.
        classId = intent.hasExtra("classid") ? intent.getStringExtra("classid") : classId;
        typeBy = intent.hasExtra("typeBy") ? intent.getStringExtra("typeBy") : typeBy;
        //注册广播
        IntentFilter filter = new IntentFilter("sortChange.action");
        // Paired with the unregisterReceiver call in onDestroy.
        registerReceiver(refreshReceiver,filter);
    }

    @Override
    public void setListeners() throws Exception {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // List positions run one ahead of dataList rows; for example, tapping position 1
                // opens row 0.
                int row = position - 1;
                try {
                    Intent intent = new Intent(ServerListActivity.this, ServerDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("serverid", dataList.getString(row, "serverid"));
                    bundle.putString("memberid", dataList.getString(row, "memberid"));
                    intent.putExtras(bundle);
                    startActivity(intent);
                } catch (ApiException e) {
                    ErrorLogger.log(e);
                }
            }
        });
    }

    @Override
    public void loadData() throws Exception{
        // The page request always runs, while the tab data is fetched only while pageCount is 0.
        loadServerList();
        if(pageCount==0) loadSortData();
    }
    /**
     * Fills the class tab and sets both tab titles from the current classId and typeBy.
     */
    private void loadSortData() {
        try {
            final RequestManager requestManager = RequestManager.getInstance();
            DataObject requestData = new DataObject();
            requestData.put("citycode", IApp.getInstance().getNowLocaCode());
            requestData.put("classid", classId);
            requestManager.request(this, new DataCallback() {
                @Override
                public void onResult(DataObject responseData) throws Exception {
                    classList = responseData.getArray("vdsclass");
                    classChildList = responseData.getArray("vdsclasschilds");
                    // The current classId is passed along with both arrays.
                    classTab.setData(classList, classChildList, classId);
                    tabExpandView.setItemText(responseData.getString("classname"), 0);
                    // The sort panel's selection is reset to index 0, but the sort title is taken
                    // from typeBy; with typeBy "2" the title is getSortName(1) while the selection
                    // stays 0.
                    sortTab.setSelectPosition(0);
                    // typeBy is 1-based: "1" selects name index 0. A non-numeric typeBy throws
                    // here.
                    tabExpandView.setItemText(sortTab.getSortName(Integer.valueOf(typeBy)-1), 1);
                }
            }, requestData, "entrustController", "getServerListSort", true);
        } catch (ApiException e) {
            ErrorLogger.log(e);
        }
    }

    private void loadServerList(){
        try {
            final RequestManager requestManager = RequestManager.getInstance();
            DataObject requestData = new DataObject();
            // The request carries the current page, both filters and the current location fields.
            requestData.put("page", pageNo);
            requestData.put("typeBy", typeBy);
            requestData.put("classid", classId);
            requestData.put("weidu", IApp.getInstance().getNowLocaWeidu());
            requestData.put("jingdu", IApp.getInstance().getNowLocaJingdu());
            requestData.put("citycode", IApp.getInstance().getNowLocaCode());
            requestManager.request(this, new DataCallback() {
                @Override
                public void onResult(DataObject responseData) throws Exception {
                    bindServerList(responseData);
                }
            }, requestData, "entrustController", "getServerList", true);
        } catch (ApiException e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * For each row, writes view-targeted keys of the form view@property, plus text and URL keys,
     * derived from the raw fields; bindData then receives the whole array.
     */
    private void bindServerList(DataObject responseData) throws Exception {
        serverList= responseData.getArray("vds");
        for (int i = 0;i<serverList.size();i++){
            // Any value other than "1" hides the badge view.
            if(serverList.getString(i,"iscertified").equals("1")){
                serverList.put(i,"sev_id@visibility",View.VISIBLE);
            }else{
                serverList.put(i,"sev_id@visibility",View.INVISIBLE);
            }
            // Only "0" and "1" set a badge image, and other values write no sev_id@src key for
            // that row.
            String membertype = serverList.getString(i,"membertype");
            if (membertype.equals("0")){
                serverList.put(i,"sev_id@src",R.drawable.membertype_0);
            }
            if(membertype.equals("1")){
                serverList.put(i,"sev_id@src",R.drawable.membertype_1);
            }
            // Only "0" to "2" map to a sex icon, and other values leave sev_sex@src unset.
            String sex = serverList.getString(i,"sex");
            if(sex.equals("0")){
                serverList.put(i,"sev_sex@src",R.drawable.sex_0);
            }if(sex.equals("1")){
                serverList.put(i,"sev_sex@src",R.drawable.sex_1);
            }
            if(sex.equals("2")){
                serverList.put(i,"sev_sex@src",R.drawable.sex_2);
            }
            // For example, levelvalue "5" becomes "Lv5", and money "30" becomes "30" followed by
            // the yuan string.
            serverList.put(i,"sev_lv","Lv"+serverList.getString(i,"levelvalue"));
            serverList.put(i,"sev_money",serverList.getString(i,"money")+getString(R.string.yuan));
            serverList.put(i,"sev_unit","/"+serverList.getString(i,"unit"));
            // For example, "a.jpg@@@b.jpg@@@c.jpg" splits into 3 parts and only the first two are
            // shown; an empty imgurl splits into one empty part, so the first image URL is
            // imgserverurl alone.
            String[] pics = serverList.getString(i,"imgurl").split("@@@");
            if(pics.length>1){
                serverList.put(i,"sev_img0_url",serverList.getString(i,"imgserverurl")+pics[0]);
                // Two images share the row at screenHeight/5 each (384 on a 1920-pixel screen);
                // the width 0 with weight 1 follows LinearLayout's convention for dividing the row
                // equally.
                serverList.put(i,"sev_img0@height",DeviceInfo.screenHeight/5);
                serverList.put(i,"sev_img0@width",0);
                serverList.put(i,"sev_img0@weight",1);
                serverList.put(i,"sev_img1@visibility",View.VISIBLE);
                serverList.put(i,"sev_img1_url",serverList.getString(i,"imgserverurl")+pics[1]);
                serverList.put(i,"sev_img1@height",DeviceInfo.screenHeight/5);
                serverList.put(i,"sev_img1@width",0);
                serverList.put(i,"sev_img1@weight",1);
                serverList.put(i,"tmp@visibility",View.VISIBLE);
            }else{
                serverList.put(i,"sev_img0_url",serverList.getString(i,"imgserverurl")+pics[0]);
                // A single image is taller, at screenHeight/3 (640 on a 1920-pixel screen), and
                // the second image and the tmp view are collapsed with GONE.
                serverList.put(i,"sev_img0@height",DeviceInfo.screenHeight/3);
                serverList.put(i,"sev_img0@width",0);
                serverList.put(i,"sev_img0@weight",1);
                serverList.put(i,"sev_img1@visibility",View.GONE);
                serverList.put(i,"sev_img1@height",0);
                serverList.put(i,"sev_img1@width",0);
                serverList.put(i,"sev_img1@weight",0);
                serverList.put(i,"tmp@visibility",View.GONE);
            }
        }
        // Passes the enriched rows to PageListActivity, which manages dataList and the adapter.
        bindData(serverList);
    }

    //初始化导航栏
    private void initTabs() {
        tabViews.add(classTab);
        tabViews.add(sortTab);
        // classList is still null at this call.
        tabExpandView.initPanels(tabViews,classList);
    }

    //设置导航栏标题变更监听
    private void setTabListeners() {
        // Both listeners only update the tab titles; the list itself is reloaded by
        // refreshReceiver.
        classTab.setListener(new ClassSelectView.ClassSelectListener() {
            @Override
            public void onClassSelected(String name) {
            onTabChanged(classTab, name);
            }
        });
        sortTab.setListener(new SortTypeView.SortChangeListener() {
            @Override
            public void onSortChanged(String typeby, String typename) {
                onTabChanged(sortTab, typename);
            }
        });
    }

    //根据标题变更回调设置标题
    private void onTabChanged(View view, String name) {
        tabExpandView.dismissIfShowing();
        int position = indexOfTab(view);
        // A view not found in tabViews gives -1 and is ignored, and an unchanged title is not
        // rewritten.
        if (position >= 0 && !tabExpandView.getItemText(position).equals(name)) {
            tabExpandView.setItemText(name, position);
        }
    }

    //当前标题options界面对TAB位置的索引
    private int indexOfTab(View view) {
        // Compares by identity (==), so only the exact tab instances that were added match.
        for (int i = 0; i < tabViews.size(); i++) {
            if (tabViews.get(i) == view) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onBackPressed() {
        // The first back press closes an open tab panel; the screen finishes only when no panel
        // was showing.
        if (!tabExpandView.dismissIfShowing()) {
            finish();
        }
    }
    /**
     * 排序变更广播，刷新列表
     */
    BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            // Flag "1" replaces classId and "2" replaces typeBy; any other flag reloads with the
            // current filters.
            String flg = intent.getStringExtra("flg");
            if ("1".equals(flg)) {
                classId = intent.getStringExtra("classid");
            }else if ("2".equals(flg)) {
                typeBy = intent.getStringExtra("typeBy");
            }
            // The paging fields are reset to a fresh first page before the request; loadSortData
            // is not called, so the tab titles are not refreshed here.
            pageNo = 1;
            try {
                loadMode ="loadNew";
                noMore = false;
                loadServerList();
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        }
    };

    @Override
    protected void onDestroy() {
        // The receiver is assigned at construction, so this check always passes in the shown code.
        if(refreshReceiver!=null){
            unregisterReceiver(refreshReceiver);
        }
        super.onDestroy();
    }
}

/*
 * Wallet screen: shows the member's balance above a paged list of balance change records. loadData
 * requests the balance, and its callback sets the number in a font loaded from assets and then
 * calls loadBalanceLog, so the log request always follows a balance answer. loadBalanceLog sends
 * the current page number, gives each row an icon, a sign and a colour based on its change type,
 * and passes the rows to bindData. The recharge and withdrawal screens are opened for a result,
 * and a matching result reloads both the balance and the log.
 */
package com.dy.activity.mine;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.base.IApp;
import com.framework.base.PageListActivity;
import com.framework.error.ErrorLogger;
import com.framework.request.DataCallback;
import com.framework.request.RequestManager;
import com.framework.utils.DataArray;
import com.framework.utils.DataObject;
import com.framework.utils.RTPullListView;
import com.ixvavo.ituobei.R;

/**
 * 我的钱包
 */
public class MyBalanceActivity extends PageListActivity implements View.OnClickListener {

    @Override
    public void initViews() throws Exception {
        setContentView(R.layout.my_balance_activity);
        // This sets the layout for each list row; the params entries below map data keys to view
        // ids inside that row layout.
        setLayoutId(R.layout.my_balance_activity_item);
        // 给返回按钮设置监听
        ((LinearLayout) findViewById(R.id.top_bar_back_lay)).setOnClickListener(this);
        // 给界面标题设置标题
        ((TextView) findViewById(R.id.currentmenu)).setText(R.string.my_qianbao);

        ((TextView) findViewById(R.id.bal_recharge)).setOnClickListener(this);
        ((TextView) findViewById(R.id.bal_withdrawals)).setOnClickListener(this);

        // 参数绑定
        params.put("bal_item_img", R.id.bal_item_img);
        // "lognote" and "changetime" are taken straight from the response rows, while
        // "bal_item_img" and "bal_item_num" are filled in by loadBalanceLog.
        params.put("lognote", R.id.bal_item_log);
        params.put("changetime", R.id.bal_item_time);
        params.put("bal_item_num", R.id.bal_item_num);


        // 获取ListView
        listView = (RTPullListView) findViewById(R.id.balance_list);
        //创建适配器对象
        adapter = new PageListAdapter(this);
    }

    @Override
    public void setListeners() throws Exception {

    }

    @Override
    public void loadData() throws Exception {
        try {
            RequestManager requestManager = RequestManager.getInstance();
            DataObject reqData = new DataObject();
            reqData.put("memberid", IApp.getInstance().getMemberId());
            requestManager.request(this, new DataCallback() {
                @Override
                public void onResult(DataObject result) throws Exception {
                    String balance = result.getString("balance");
                    TextView textView = (TextView) findViewById(R.id.bal_balance);
                    // The font is loaded from assets again on every balance response.
                    Typeface fontFace = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTPro-UltLt.otf");
                    textView.setTypeface(fontFace);
                    textView.setText(balance);
                    // The log request starts inside this callback, so it is sent only after the
                    // balance answer arrives.
                    loadBalanceLog();
                }
            }, reqData, "mineController", "refreshBalance", true);

        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * 加载钱包信息
     */
    private void loadBalanceLog() {
        try {
            RequestManager requestManager = RequestManager.getInstance();
            DataObject reqData = new DataObject();
            reqData.put("memberid", IApp.getInstance().getMemberId());
            // pageNo is the inherited current page, sent together with the member id.
            reqData.put("page", pageNo);
            requestManager.request(this, new DataCallback() {
                @Override
                public void onResult(DataObject result) throws Exception {
                    DataArray vds = result.getArray("vds");
                    // Change types map as follows: "0"/"1" give balance_chong, "+" and green;
                    // "2"/"3" give balance_xiao, "-" and red; "4"/"5" give balance_zhuan; "6"/"9"
                    // give balance_tui; "7" gives balance_zeng, all three with "+" and green; "8"
                    // gives balance_ti, "-" and red. For example, type "3" with changenum "20"
                    // becomes "-20" in font_red_0. Any other type adds none of these keys.
                    for (int i = 0; i < vds.size(); i++) {
                        String changetype = vds.getString(i, "changetype");
                        if (changetype.equals("0") || changetype.equals("1")) {
                            vds.put(i, "bal_item_img@src", R.drawable.balance_chong);
                            vds.put(i, "bal_item_num", "+" + vds.getString(i, "changenum"));
                            vds.put(i, "bal_item_num@textColor", R.color.font_green_0);
                        }
                        if (changetype.equals("2") || changetype.equals("3")) {
                            vds.put(i, "bal_item_img@src", R.drawable.balance_xiao);
                            vds.put(i, "bal_item_num", "-" + vds.getString(i, "changenum"));
                            vds.put(i, "bal_item_num@textColor", R.color.font_red_0);
                        }
                        if (changetype.equals("4") || changetype.equals("5")) {
                            vds.put(i, "bal_item_img@src", R.drawable.balance_zhuan);
                            vds.put(i, "bal_item_num", "+" + vds.getString(i, "changenum"));
                            vds.put(i, "bal_item_num@textColor", R.color.font_green_0);
                        }
                        if (changetype.equals("6") || changetype.equals("9")) {
                            vds.put(i, "bal_item_img@src", R.drawable.balance_tui);
                            vds.put(i, "bal_item_num", "+" + vds.getString(i, "changenum"));
                            vds.put(i, "bal_item_num@textColor", R.color.font_green_0);
                        }
                        if (changetype.equals("7")) {
                            vds.put(i, "bal_item_img@src", R.drawable.balance_zeng);
                            vds.put(i, "bal_item_num", "+" + vds.getString(i, "changenum"));
                            vds.put(i, "bal_item_num@textColor", R.color.font_green_0);
                        }
                        if (changetype.equals("8")) {
                            vds.put(i, "bal_item_img@src", R.drawable.balance_ti);
                            vds.put(i, "bal_item_num", "-" + vds.getString(i, "changenum"));
                            vds.put(i, "bal_item_num@textColor", R.color.font_red_0);
                        }
                    }
                    // The whole array, including the keys added above, is handed to the inherited
                    // bindData.
                    bindData(vds);
                }
            }, reqData, "mineController", "getBalanceLog", true);

        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            // 返回按钮点击事件
            case R.id.top_bar_back_lay:
                finish();
                break;

            // 充值
            case R.id.bal_recharge:
                intent.setClass(this, RechargeActivity.class);
                // Request codes 1002 and 1010 tell the two child screens apart in
                // onActivityResult.
                startActivityForResult(intent, 1002);
                break;

            // 提现
            case R.id.bal_withdrawals:
                intent.setClass(this, CashActivity.class);
                startActivityForResult(intent, 1010);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 充值返回
        if (requestCode == 1002 && resultCode == 2002) {
            try {
                // loadData refreshes both the balance and, through its chained callback, the log
                // list.
                loadData();
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        }
        // 提现返回
        if (requestCode == 1010 && resultCode == 2010) {
            try {
                loadData();
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        }
    }
}

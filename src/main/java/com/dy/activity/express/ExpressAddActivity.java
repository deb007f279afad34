/*
 * Builds an express delivery order. The user picks destination and origin addresses on a location
 * screen, fills in names and phones, and chooses a goods type and one of five time options. The
 * price is recomputed whenever any input changes. Every selector and address result ends in
 * calculatePrice, which reads the shared fields basePrice, distance, goodsType, timeType and
 * currentHour and writes originalPrice and currentPrice. onResume fetches the server hour, which
 * hides time options no longer offered and changes the night surcharge. Confirming opens a bottom
 * payment dialog that loads the balance, checks it against the price, submits the order and opens
 * ExpressAddSuccess.
 */
package com.dy.activity.express;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dy.activity.location.LocationExpressActivity;
import com.dy.activity.login.LoginActivity;
import com.dy.activity.mine.RechargeActivity;
import com.dy.callback.ThrowingRunnable;
import com.dy.help.HelpWebActivity;
import com.framework.base.BaseActivity;
import com.framework.base.IApp;
import com.framework.error.ErrorLogger;
import com.framework.request.DataCallback;
import com.framework.request.RequestManager;
import com.framework.utils.AppUtils;
import com.framework.utils.DataObject;
import com.ixvavo.ituobei.R;
import com.umeng.analytics.MobclickAgent;

public class ExpressAddActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set only by selectTimeType (15, 10, 7, 5 or 3 for time_0 to time_4); calculatePrice starts
     * from it.
     */
    private double basePrice;// 基础价格
    /**
     * Meters, parsed from AppUtils.calculateDistance in updateDistance; stays 0 until an address
     * is returned, so no distance surcharge applies before that.
     */
    private double distance;// 发货地到收货地的距离
    /**
     * Before-discount total from calculatePrice; shown struck through and sent with the order as a
     * two-decimal string.
     */
    private double originalPrice; //原价(没有优惠前)
    /**
     * originalPrice times 0.8 for time type 1 or 0.9 otherwise; shown, compared with the balance
     * and sent with the order.
     */
    private double currentPrice;//优惠后的价格

    private EditText toNameEdit;
    private EditText fromNameEdit;
    private EditText toPhoneEdit;
    private EditText fromPhoneEdit;
    private EditText noteEdit; // 备注

    /**
     * Coordinates are kept as the strings returned by the location screen and start at "0" until
     * an address is picked.
     */
    private String toLatitude = "0";//到LatLng
    private String toLongitude = "0";
    /**
     * Null until the location screen returns; the confirm check refuses to proceed while it is
     * empty.
     */
    private String toAddress = null;
    private String fromLatitude = "0";//开始位置LatLng
    private String fromLongitude = "0";
    private String fromAddress = null;

    private TextView originalPriceText;//原价
    private TextView priceText;//现价
    private TextView distanceText;//距离
    private TextView discountText;//文字折扣

    /**
     * Value 1 adds 5 to the price in calculatePrice; 0 adds nothing.
     */
    private int goodsType;// 物品类型 0 或 1
    private int timeType;//  快递时间类型，对应 time_0 到 time_4
    /**
     * Hour from the server getTime call in onResume; remains 0 until it arrives, which
     * calculatePrice treats as night.
     */
    private int currentHour;//当前小时，用于判断选择哪种快递时间
    /**
     * Server time string handed to ExpressAddSuccess, which parses it to compute the arrival time.
     */
    private String timeText; //当前时间字符串

    private TextView goodsType0View = null;
    private TextView goodsType1View = null;

    private TextView timeOption0View = null;
    private TextView timeOption1View = null;
    private TextView timeOption2View = null;
    private TextView timeOption3View = null;
    private TextView timeOption4View = null;

    /**
     * Page key passed to the analytics page start and end calls in onResume and onPause.
     */
    private String pageName = "ExpressAddActivity";

    @Override
    public void initViews() throws Exception {
        // Every view lookup below depends on this layout being set first.
        setContentView(R.layout.express_add_activity) ;

        findViewById(R.id.top_bar_back_lay).setOnClickListener(this);
        ((TextView)findViewById(R.id.currentmenu)).setText(R.string.express);

        findViewById(R.id.to_address_lay).setOnClickListener(this);
        toNameEdit = (EditText)findViewById(R.id.to_name);
        toPhoneEdit = (EditText)findViewById(R.id.to_tell);
        findViewById(R.id.to_tell_list).setOnClickListener(this);

        findViewById(R.id.from_address_lay).setOnClickListener(this);
        fromNameEdit = (EditText)findViewById(R.id.from_name);
        fromPhoneEdit = (EditText)findViewById(R.id.from_tell);
        findViewById(R.id.from_tell_list).setOnClickListener(this);

        // 物品类型
        findViewById(R.id.explain_0).setOnClickListener(this);
        goodsType0View = (TextView)findViewById(R.id.goods_type_0);
        goodsType0View.setOnClickListener(this);
        goodsType1View = (TextView)findViewById(R.id.goods_type_1);
        goodsType1View.setOnClickListener(this);

        // 折扣
        discountText = (TextView)findViewById(R.id.exp_zhekou);

        //快递时间类型
        timeOption0View = (TextView)findViewById(R.id.time_0);
        timeOption0View.setOnClickListener(this);
        timeOption1View = (TextView)findViewById(R.id.time_1);
        timeOption1View.setOnClickListener(this);
        timeOption2View = (TextView)findViewById(R.id.time_2);
        timeOption2View.setOnClickListener(this);
        timeOption3View = (TextView)findViewById(R.id.time_3);
        timeOption3View.setOnClickListener(this);
        timeOption4View = (TextView)findViewById(R.id.time_4);
        timeOption4View.setOnClickListener(this);

        noteEdit = (EditText)findViewById(R.id.exp_note);

        originalPriceText = (TextView)findViewById(R.id.exp_yuanjia);
        // The strike-through marks the original price as replaced by the discounted one.
        originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//添加中间线
        distanceText = (TextView)findViewById(R.id.exp_juli);
        // Initial label before any address is picked; updateDistance rewrites it with the same
        // prefix.
        distanceText.setText(getString(R.string.exp_14) + "0m");
        priceText = (TextView)findViewById(R.id.exp_jiage);

        findViewById(R.id.exp_confirm).setOnClickListener(this);
        findViewById(R.id.explain_1).setOnClickListener(this);
    }

    @Override
    public void initData() throws Exception {
        // Goods type is set before time type, and both call calculatePrice. The price shown after
        // start-up therefore uses time_1's base of 10 and goods type 0.
        selectGoodsType(R.id.goods_type_0);
        selectTimeType(R.id.time_1);

    }

    @Override
    public void onClick(View v) {
        // Created for every click, though only some branches use them; the help branches replace
        // the intent with a new one.
        Intent intent = new Intent() ;
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.top_bar_back_lay:
                hideKeyboard();
                confirmExit();
                break ;
            case R.id.to_address_lay:
                hideKeyboard();
                intent.setClass(this, LocationExpressActivity.class) ;
                // Request code 1101 marks the result as the destination address in
                // onActivityResult; 1102 below marks the origin.
                startActivityForResult(intent, 1101) ;
                break ;
            case R.id.to_tell_list:
                hideKeyboard();
                intent.setClass(this, ExpressContactsActivity.class) ;
                // Codes 2201 and 2202 route the picked phone number to the destination or origin
                // phone field.
                startActivityForResult(intent, 2201) ;
                break ;
            case R.id.from_address_lay:
                hideKeyboard();
                intent.setClass(this, LocationExpressActivity.class) ;
                startActivityForResult(intent, 1102) ;
                break ;
            case R.id.from_tell_list:
                hideKeyboard();
                intent.setClass(this, ExpressContactsActivity.class) ;
                startActivityForResult(intent, 2202) ;
                break;
            case R.id.explain_0: // 物品类型帮助按钮
                hideKeyboard();
                intent = new Intent(this, HelpWebActivity.class);
                bundle.putString("url", "http://www.expresshelp.example/help/flag_4.html");
                bundle.putString("tip", getString(R.string.exp_21));
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.goods_type_0:
                hideKeyboard();
                selectGoodsType(R.id.goods_type_0);
                break;
            case R.id.goods_type_1:
                hideKeyboard();
                selectGoodsType(R.id.goods_type_1);
                break;
            case R.id.time_0:
                hideKeyboard();
                selectTimeType(R.id.time_0);
                break;
            case R.id.time_1:
                hideKeyboard();
                selectTimeType(R.id.time_1);
                break;
            case R.id.time_2:
                hideKeyboard();
                selectTimeType(R.id.time_2);
                break;
            case R.id.time_3:
                hideKeyboard();
                selectTimeType(R.id.time_3);
                break;
            case R.id.time_4:
                hideKeyboard();
                selectTimeType(R.id.time_4);
                break;
            case R.id.exp_confirm:
                hideKeyboard();
                // Logged-out users are sent to the login screen instead of the form checks.
                if(IApp.getInstance().isLogin()) {
                    // Checks run in field order and stop at the first missing value, showing one
                    // toast each. Names and phones are trimmed, so whitespace-only input counts as
                    // empty.
                    if ( TextUtils.isEmpty(toAddress) ) {
                        showToast(R.string.exp_22);
                    } else if ( TextUtils.isEmpty(toNameEdit.getText().toString().trim()) ) {
                        showToast(R.string.exp_23);
                    } else if ( TextUtils.isEmpty(toPhoneEdit.getText().toString().trim()) ) {
                        showToast(R.string.exp_24);
                    } else if ( TextUtils.isEmpty(fromAddress) ) {
                        showToast(R.string.exp_25);
                    } else if ( TextUtils.isEmpty(fromNameEdit.getText().toString().trim()) ) {
                        showToast(R.string.exp_26);
                    } else if ( TextUtils.isEmpty(fromPhoneEdit.getText().toString().trim()) ) {
                        showToast(R.string.exp_27);
                    } else {
                        // Only reached when all six fields are filled.
                        showPayDialog();
                    }
                }else{
                    startActivity(new Intent(this,LoginActivity.class));
                    overridePendingTransition(R.anim.login_enter,R.anim.login_exit);
                }
                break;
            case R.id.explain_1: // 帮助按钮
                hideKeyboard();
                intent = new Intent(this, HelpWebActivity.class);
                bundle.putString("url", "http://www.expresshelp.example/help/flag_5.html");
                bundle.putString("tip", getString(R.string.exp_17));
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @SuppressLint({ "RtlHardcoded", "DefaultLocale" })
    private void showPayDialog() {
        // The dialog is shown before its window attributes change. It is then sized to the full
        // screen width and the screen height divided by 2.2, so a 1920-pixel-high display gives
        // 872.
        final Dialog dialog = new Dialog(this, R.style.moneyDialog);
        dialog.show();

        dialog.getWindow().setGravity(Gravity.LEFT | Gravity.BOTTOM);// 此处可以设置dialog显示的位置
        // 取的屏幕的宽度和高度
        Display display = getWindowManager().getDefaultDisplay();
        // 得到对话框的窗口.
        WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
        wl.width = display.getWidth();// 设置宽度
        wl.height = (int) (display.getHeight() / 2.2f);// 设置为屏幕高度的 1/2.2
        dialog.getWindow().setAttributes(wl);

        final Window window = dialog.getWindow();
        // The content view is set on the window, so the lookups below through window and
        // dialog.getWindow() find views of money_dialog_exp.
        window.setContentView(R.layout.money_dialog_exp);

        try {
            DataObject dataObject = new DataObject();
            RequestManager manager = RequestManager.getInstance();
            dataObject.put("memberid", IApp.getInstance().getMemberId());
            // The balance arrives asynchronously and is written into exp_balance; the confirm
            // handler later reads that view's text as the balance.
            manager.request(this, new DataCallback() {
                @Override
                public void onResult(DataObject resultObject) throws Exception {
                    String balance = resultObject.getString("balance");
                    ((TextView)window.findViewById(R.id.exp_balance)).setText(balance);

                }
            }, dataObject, "mineController", "refreshBalance", true);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }

        ((TextView)window.findViewById(R.id.exp_out_money)).setText(String.format("%.2f", currentPrice));
        dialog.setCancelable(true);
        // 充值
        dialog.getWindow().findViewById(R.id.exp_recharge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(ExpressAddActivity.this, RechargeActivity.class) ;
                // Request 5502 returning 2002 opens a fresh dialog in onActivityResult, which
                // reloads the balance after recharge; this dialog is dismissed.
                startActivityForResult(intent, 5502);
                dialog.dismiss();
            }
        });
        // 确认
        dialog.getWindow().findViewById(R.id.exp_out_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The comparison uses the two-decimal rounded price as a float: 13.584 becomes
                // "13.58" and is compared as 13.58 against the shown balance.
                String tempPrice = (String.format("%.2f", currentPrice));
                String balance = ((TextView)window.findViewById(R.id.exp_balance)).getText().toString().trim();
                float amount = Float.valueOf(balance);
                if(Float.valueOf(tempPrice) > amount){
                    // An insufficient balance only shows a toast; the dialog stays open.
                    showToast(R.string.release_setmoney_error);
                }else{
                    try {
                        DataObject dataObject = new DataObject();
                        RequestManager manager = RequestManager.getInstance();

                        // The order payload reads all address, contact, type, note and price
                        // fields from current state at the moment of confirmation.
                        dataObject.put("memberid", IApp.getInstance().getMemberId());

                        dataObject.put("gtztoaddress", toAddress);
                        dataObject.put("gtztoweidu", toLatitude);
                        dataObject.put("gtztojingdu", toLongitude);
                        dataObject.put("gtztoname", toNameEdit.getText().toString().trim());
                        dataObject.put("gtztotell", toPhoneEdit.getText().toString().trim());

                        dataObject.put("gtzfromaddress", fromAddress);
                        dataObject.put("gtzfromweidu", fromLatitude);
                        dataObject.put("gtzfromjingdu", fromLongitude);
                        dataObject.put("gtzfromname", fromNameEdit.getText().toString().trim());
                        dataObject.put("gtzfromtell", fromPhoneEdit.getText().toString().trim());
                        dataObject.put("gtztypebig", goodsType);
                        dataObject.put("gtztypetime", timeType);
                        dataObject.put("gtznote", noteEdit.getText().toString().trim());

                        // Distance is sent as the raw meters double, while both prices are sent as
                        // two-decimal strings.
                        dataObject.put("gtzjuli", distance);
                        dataObject.put("gtzyuanjia", String.format("%.2f", originalPrice));
                        dataObject.put("gtzxianjia", String.format("%.2f", currentPrice));

                        manager.request(ExpressAddActivity.this, new DataCallback() {
                            @Override
                            public void onResult(DataObject resultObject) throws Exception {
                                String flag = resultObject.getString("flag");
                                // Flag "0" means the order was refused: a toast is shown and the
                                // dialog stays open for another try. Any other flag is treated as
                                // success.
                                if(flag.equals("0")){
                                    showToast(R.string.exp_29);
                                }else{
                                    dialog.dismiss();
                                    Intent intent = new Intent(ExpressAddActivity.this, ExpressAddSuccess.class) ;
                                    Bundle bundle = new Bundle();
                                    // time2 and type1 are the keys ExpressAddSuccess reads to
                                    // compute the arrival estimate.
                                    bundle.putString("time2", timeText);
                                    bundle.putInt("type1", timeType);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                    // Finishing removes the form, so Back from the success screen
                                    // does not return to it.
                                    finish();
                                }
                            }
                        }, dataObject, "expressController", "setExpress0476", true);
                    } catch (Exception e) {
                        ErrorLogger.log(e);
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each branch acts only on its matching request and result code pair; other results, such
        // as cancellations, are ignored.
        super.onActivityResult(requestCode, resultCode, data) ;

        if (requestCode == 1101 && resultCode == 3000) {
            toAddress= data.getStringExtra("addressName");
            ((TextView)findViewById(R.id.to_address_text)).setText(toAddress);
            // Both coordinates are replaced before updateDistance, so distance is computed from
            // the new pair; the other end may still be "0".
            toLatitude = data.getStringExtra("weidu");
            toLongitude = data.getStringExtra("jingdu");
            updateDistance();
        }

        if (requestCode == 1102 && resultCode == 3000) {
            fromAddress= data.getStringExtra("addressName");
            ((TextView)findViewById(R.id.from_address_text)).setText(fromAddress);
            fromLatitude = data.getStringExtra("weidu");
            fromLongitude = data.getStringExtra("jingdu");
            updateDistance();
        }
        if (requestCode == 2201 && resultCode == 4000) {
            toPhoneEdit.setText(data.getStringExtra("phone"));
        }
        if (requestCode == 2202 && resultCode == 4000) {
            fromPhoneEdit.setText(data.getStringExtra("phone"));
        }
        // After a successful recharge the payment dialog is opened again.
        if (requestCode == 5502 && resultCode == 2002) {
            showPayDialog();
        }

    }

    //计算快递的价格
    private void calculatePrice() {

        // Daytime is hours 6 to 19; outside it, 5 is added as a night fee. Example: time_1 (base
        // 10), goods type 1, hour 14 and 5000 m give 10 + 5 + 1100 × 0.0018 = 16.98 original, and
        // 16.98 × 0.8 = 13.584, shown as 13.58. At hour 22, time_0 (base 15), goods type 0 and
        // 3000 m give 15 + 5 = 20, and 20 × 0.9 = 18.00.
        originalPrice = basePrice;
        //根据发货时间计算快递价格
        if(currentHour < 20 && currentHour > 5) {
            originalPrice = basePrice;
            //根据物品类型计算价格
            if (goodsType == 1) {
                originalPrice = originalPrice + 5;
            }

        }else{
            //根据物品类型算快递价格
            if (goodsType == 1) {
                originalPrice = originalPrice + 5;
            }
            //夜间配送费
            originalPrice = originalPrice + 5;

        }
        //大于3.9公里加收每米0.0018元
        if(distance > 3900){
            // Only the meters beyond 3900 are charged, so 3900 m or less adds nothing.
            originalPrice = originalPrice + (distance - 3900) * 0.0018 ;
        }

        // Both labels are rewritten on every call, so any change to type, time, hour or addresses
        // shows up immediately.
        originalPriceText.setText(getString(R.string.exp_13) + String.format("%.2f", originalPrice));

        //根据快递时间类型
        if(timeType == 1){
            // Time type 1 gets the 0.8 factor; all other types get 0.9.
            currentPrice = originalPrice * 0.8;
        }else{
            currentPrice = originalPrice * 0.9;
        }
        priceText.setText(String.format("%.2f", currentPrice));

    }


    //更新距离
    private void updateDistance(){

        // calculateDistance is called even when only one end is set, with the other end still "0";
        // its string result is parsed as meters.
        String tempDistance =  AppUtils.calculateDistance(toLongitude, toLatitude, fromLongitude, fromLatitude);
        //记录距离
        distance = Double.valueOf(tempDistance);

        String distanceLabel;
        // Above 999 m the label shows kilometers with one decimal, so 1520 becomes "1.5km";
        // otherwise the unparsed string is shown with "m".
        if(distance > 999) {
            distanceLabel = String.format("%.1f", distance / 1000)+"km";
        }else{
            distanceLabel = tempDistance + "m";
        }
        distanceText.setText(getString(R.string.exp_14) + distanceLabel);

        // Distance feeds the surcharge, so the price is recomputed after every address change.
        calculatePrice();

    }

    //快递物品类型
    private void selectGoodsType(int viewId){

        // Any id other than the two goods views leaves goodsType and the styles unchanged but
        // still recomputes the price.
        if(R.id.goods_type_0 == viewId){
            goodsType = 0;
            goodsType0View.setBackgroundResource(R.drawable.rounded_bg_applacation_6dp);
            goodsType0View.setTextColor(getResources().getColor(R.color.white));
            goodsType1View.setBackgroundResource(R.color.transparent);
            goodsType1View.setTextColor(getResources().getColor(R.color.font_grey_0));
        }

        if(R.id.goods_type_1 == viewId){
            goodsType = 1;
            goodsType0View.setBackgroundResource(R.color.transparent);
            goodsType0View.setTextColor(getResources().getColor(R.color.font_grey_0));
            goodsType1View.setBackgroundResource(R.drawable.rounded_bg_applacation_6dp);
            goodsType1View.setTextColor(getResources().getColor(R.color.white));
        }
        calculatePrice();
    }

    //快递时间类型
    private void selectTimeType(int viewId){

        // Each branch sets timeType, the base price and the label, then highlights its option and
        // greys out the other four. Only time_1 gets the exp_49 label, matching its 0.8 factor in
        // calculatePrice.
        if(R.id.time_0 == viewId){
            timeType = 0;
            basePrice = 15;
            //图标标签
            discountText.setText(R.string.exp_15);

            timeOption0View.setBackgroundResource(R.drawable.rounded_bg_applacation_6dp);
            timeOption0View.setTextColor(getResources().getColor(R.color.white));

            timeOption1View.setBackgroundResource(R.color.transparent);
            timeOption1View.setTextColor(getResources().getColor(R.color.font_grey_0));
            timeOption2View.setBackgroundResource(R.color.transparent);
            timeOption2View.setTextColor(getResources().getColor(R.color.font_grey_0));
            timeOption3View.setBackgroundResource(R.color.transparent);
            timeOption3View.setTextColor(getResources().getColor(R.color.font_grey_0));
            timeOption4View.setBackgroundResource(R.color.transparent);
            timeOption4View.setTextColor(getResources().getColor(R.color.font_grey_0));

        }

        if(R.id.time_1 == viewId){
            timeType = 1;
            // This option is selected in initData and is the fallback when onResume hides time_3
            // or time_4.
            basePrice = 10;
            //图标标签
            discountText.setText(R.string.exp_49);

            timeOption0View.setBackgroundResource(R.color.transparent);
            timeOption0View.setTextColor(getResources().getColor(R.color.font_grey_0));

            timeOption1View.setBackgroundResource(R.drawable.rounded_bg_applacation_6dp);
            timeOption1View.setTextColor(getResources().getColor(R.color.white));

            timeOption2View.setBackgroundResource(R.color.transparent);
            timeOption2View.setTextColor(getResources().getColor(R.color.font_grey_0));
            timeOption3View.setBackgroundResource(R.color.transparent);
            timeOption3View.setTextColor(getResources().getColor(R.color.font_grey_0));
            timeOption4View.setBackgroundResource(R.color.transparent);
            timeOption4View.setTextColor(getResources().getColor(R.color.font_grey_0));

        }
        if(R.id.time_2 == viewId){
            timeType = 2;
            basePrice = 7;
            //图标标签
            discountText.setText(R.string.exp_15);

            timeOption0View.setBackgroundResource(R.color.transparent);
            timeOption0View.setTextColor(getResources().getColor(R.color.font_grey_0));
            timeOption1View.setBackgroundResource(R.color.transparent);
            timeOption1View.setTextColor(getResources().getColor(R.color.font_grey_0));

            timeOption2View.setBackgroundResource(R.drawable.rounded_bg_applacation_6dp);
            timeOption2View.setTextColor(getResources().getColor(R.color.white));

            timeOption3View.setBackgroundResource(R.color.transparent);
            timeOption3View.setTextColor(getResources().getColor(R.color.font_grey_0));
            timeOption4View.setBackgroundResource(R.color.transparent);
            timeOption4View.setTextColor(getResources().getColor(R.color.font_grey_0));

        }
        if(R.id.time_3 == viewId){
            timeType = 3;
            basePrice = 5;
            //图标标签
            discountText.setText(R.string.exp_15);

            timeOption0View.setBackgroundResource(R.color.transparent);
            timeOption0View.setTextColor(getResources().getColor(R.color.font_grey_0));
            timeOption1View.setBackgroundResource(R.color.transparent);
            timeOption1View.setTextColor(getResources().getColor(R.color.font_grey_0));
            timeOption2View.setBackgroundResource(R.color.transparent);
            timeOption2View.setTextColor(getResources().getColor(R.color.font_grey_0));

            timeOption3View.setBackgroundResource(R.drawable.rounded_bg_applacation_6dp);
            timeOption3View.setTextColor(getResources().getColor(R.color.white));

            timeOption4View.setBackgroundResource(R.color.transparent);
            timeOption4View.setTextColor(getResources().getColor(R.color.font_grey_0));

        }
        if(R.id.time_4 == viewId){
            timeType = 4;
            basePrice = 3;
            //图标标签
            discountText.setText(R.string.exp_15);

            timeOption0View.setBackgroundResource(R.color.transparent);
            timeOption0View.setTextColor(getResources().getColor(R.color.font_grey_0));
            timeOption1View.setBackgroundResource(R.color.transparent);
            timeOption1View.setTextColor(getResources().getColor(R.color.font_grey_0));
            timeOption2View.setBackgroundResource(R.color.transparent);
            timeOption2View.setTextColor(getResources().getColor(R.color.font_grey_0));

            timeOption3View.setBackgroundResource(R.color.transparent);
            timeOption3View.setTextColor(getResources().getColor(R.color.font_grey_0));

            timeOption4View.setBackgroundResource(R.drawable.rounded_bg_applacation_6dp);
            timeOption4View.setTextColor(getResources().getColor(R.color.white));

        }
        // Recomputed after every selection because basePrice and the discount factor both depend
        // on timeType.
        calculatePrice();
    }

    private void hideKeyboard() {
        final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Called at the start of every click and before Back handling, so the soft keyboard is
        // closed before a new screen or dialog opens.
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and routed to the same exit confirmation as the top-bar back button.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            hideKeyboard();
            confirmExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void confirmExit() {
        // finish runs only when the user confirms the dialog.
        AppUtils.showConfirmDialog(this, getString(R.string.release_cancel_tip), true, new ThrowingRunnable() {
            @Override
            public void run() throws Exception {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics page tracking starts here and ends in onPause.
        MobclickAgent.onPageStart(pageName);
        //获取服务器当前时间
        try {
            DataObject dataObject = new DataObject();
            RequestManager manager = RequestManager.getInstance();
            // Runs on every resume, including return from the location, contact, recharge and
            // login screens, so the hour and time text are refreshed each time.
            dataObject.put("memberid", IApp.getInstance().getMemberId());
            manager.request(this, new DataCallback() {
                @Override
                public void onResult(DataObject resultObject) throws Exception {
                    currentHour = resultObject.getInt("time");
                    timeText = resultObject.getString("time2");
                    // From hour 12, time_3 is hidden, and from hour 19, time_4 is hidden. If the
                    // hidden option was selected, selection falls back to time_1, so the price
                    // never uses an option that is no longer shown.
                    if(currentHour >= 12){
                        timeOption3View.setVisibility(View.GONE);
                        if(timeType == 3){
                            selectTimeType(R.id.time_1);
                        }
                    }else{
                        timeOption3View.setVisibility(View.VISIBLE);
                    }
                    if(currentHour >= 19){
                        timeOption4View.setVisibility(View.GONE);
                        if(timeType == 4){
                            selectTimeType(R.id.time_1);
                        }
                    }else{
                        timeOption4View.setVisibility(View.VISIBLE);
                    }
                    // Recalculated because currentHour changes the night fee even when the
                    // selection stays the same.
                    calculatePrice();
                }
            }, dataObject, "expressController", "getTime", true);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
    }
}

/*
 * Shows the order confirmation with an estimated arrival time, built from the server time string
 * and time type passed by ExpressAddActivity; either button closes the screen.
 */
package com.dy.activity.express;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.framework.base.BaseActivity;
import com.framework.error.ErrorLogger;
import com.ixvavo.ituobei.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ExpressAddSuccess extends BaseActivity implements View.OnClickListener{
	@Override
	public void initViews() throws Exception {
		setContentView(R.layout.express_add_success) ;

		findViewById(R.id.top_bar_back_lay).setOnClickListener(this);
		((TextView)findViewById(R.id.currentmenu)).setText(R.string.exp_30);

		Intent intent = getIntent();
		// A missing type defaults to 1. Types 0, 1 and 2 add 40, 60 and 360 minutes to the server
		// time; 3 and 4 show fixed end-of-today and end-of-tomorrow labels, and any other value
		// leaves the time empty.
		int type = intent.getIntExtra("type1", 1);
		String time = intent.getStringExtra("time2");


		String arrivalTime = "";
		if(type == 0){
			arrivalTime = addMinutes(time, 40);
		}
		if(type == 1){
			arrivalTime = addMinutes(time, 60);
		}
		if(type == 2){
			arrivalTime = addMinutes(time, 360);
		}
		if(type == 3){
			arrivalTime = "今日24:00";
		}
		if(type == 4){
			arrivalTime = "明日24:00";
		}


		findViewById(R.id.exp_tip_btn).setOnClickListener(this);
		((TextView)findViewById(R.id.exp_tip_text)).setText(Html.fromHtml("您的快递预计在<font color=\"#28B1F1\">"+arrivalTime+"</font>之前送达<br/>请保持电话畅通"));

	}
	@SuppressLint("SimpleDateFormat")
	public String addMinutes(String s, int minute) {
	    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	    Date date = null;
		try {
			date = sdf.parse(s);
		} catch (ParseException e) {
			ErrorLogger.log(e);
		}
	    long lTime = date.getTime();
	    long lRelTime = lTime + minute * 60 * 1000;
	    Date newDate = new Date(lRelTime);
	    SimpleDateFormat sdfRtn = new SimpleDateFormat("HH:mm");
	    return sdfRtn.format(newDate);
	}
	@Override
	public void initData() throws Exception {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_bar_back_lay: finish() ;
			break;
		case R.id.exp_tip_btn: finish();
			break;
		default:
			break;
		}
	}
}

/*
 * Shows one order's details. The addresses and several fields come straight from the launching
 * intent, and the phones, note, price and state come from an expressController/getExpDetail
 * request keyed by member id and order id. Only state "2" reveals the action button, which opens a
 * dialog asking for a reason and then submits it through expTui. On a nonzero flag it broadcasts
 * "exp.action" with the order id and closes the screen.
 */
package com.dy.activity.express;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.framework.base.BaseActivity;
import com.framework.base.IApp;
import com.framework.error.ApiException;
import com.framework.error.ErrorLogger;
import com.framework.request.DataCallback;
import com.framework.request.RequestManager;
import com.framework.utils.DataArray;
import com.framework.utils.DataObject;
import com.ixvavo.ituobei.R;

/**
 * 订单详情
 *
 */
public class MyExpDetailActivity extends BaseActivity implements OnClickListener{
	// 订单ID
	private String expId = "";
	// 订单状态
	private String state = "";
	
	// 发货人、收货人姓名
	private String fromName, toName;
	
	// 操作按钮
	private TextView actionButton;
	
	/**
	 * expId is read here and reused by both requests, so it must be set before initData and
	 * submitRefund run.
	 */
	@Override
	public void initViews() throws Exception {
		setContentView(R.layout.my_exp_detail_activity);
		((TextView)findViewById(R.id.currentmenu)).setText(R.string.exp_45);
		findViewById(R.id.top_bar_back_lay).setOnClickListener(this);
		
		// 传递的参数
		Intent it = getIntent();
		expId = it.getStringExtra("gtzexpid");
		((TextView)findViewById(R.id.ed_shiduan)).setText(it.getStringExtra("shiduan"));
		((TextView)findViewById(R.id.ed_big)).setText(it.getStringExtra("big"));
		((TextView)findViewById(R.id.ed_juli)).setText(it.getStringExtra("juli"));
		((TextView)findViewById(R.id.ed_time)).setText(it.getStringExtra("time"));
		
		((TextView)findViewById(R.id.expd_from_address)).setText(it.getStringExtra("fromaddress"));
		((TextView)findViewById(R.id.expd_to_address)).setText(it.getStringExtra("toaddress"));
		// The names are kept so they can prefix the phone numbers that arrive later in the detail
		// response.
		fromName = it.getStringExtra("fromname");
		toName = it.getStringExtra("toname");
	
		// The button gets a click listener and becomes visible only in the state "2" branch of the
		// detail callback.
		actionButton = (Button)findViewById(R.id.exp_action);
	}

	@Override
	public void initData() throws Exception {
		try {
			RequestManager manager = RequestManager.getInstance();
			DataObject params = new DataObject();
			params.put("memberid", IApp.getInstance().getMemberId());
			params.put("gtzexpid", expId);
			manager.request(this, new DataCallback() {
				
				@Override
				public void onResult(DataObject result) throws Exception {
					// Only row 0 of the "vds" array is read; every field below comes from that
					// single record.
					DataArray detail = result.getArray("vds");
					((TextView)findViewById(R.id.expd_from)).setText(fromName + "，" + detail.getString(0, "gtzfromtell"));
					((TextView)findViewById(R.id.expd_to)).setText(toName + "，" + detail.getString(0, "gtztotell"));
					((TextView)findViewById(R.id.expd_note)).setText(getString(R.string.exp_37) + detail.getString(0, "gtznote"));
					((TextView)findViewById(R.id.expd_jiage)).setText(detail.getString(0, "gtzxianjia"));
					
					// The state is kept in a field so onClick can check it again before opening
					// the refund dialog.
					state = detail.getString(0, "gtzstate");
					TextView stateView = (TextView)findViewById(R.id.expd_state);
					// Codes "0" to "5" map to strings exp_39 to exp_44; any other value leaves the
					// state text as the layout set it.
					if (state.equals("0")) {
						stateView.setText(R.string.exp_39);
					} else if (state.equals("1")) {
						stateView.setText(R.string.exp_40);
					} else if (state.equals("2")) {
						stateView.setText(R.string.exp_41);
						stateView.setTextColor(getResources().getColor(R.color.applacation));
						// 申请退款按钮
						actionButton.setVisibility(View.VISIBLE);
						// The activity itself handles the button, and onClick routes it by view
						// id.
						actionButton.setOnClickListener(MyExpDetailActivity.this);
						actionButton.setText(R.string.exp_46);
					} else if (state.equals("3")) {
						stateView.setText(R.string.exp_42);
					} else if (state.equals("4")) {
						stateView.setText(R.string.exp_43);
					} else if (state.equals("5")) {
						stateView.setText(R.string.exp_44);
					}
				}
			}, params, "expressController", "getExpDetail", true);
		} catch (ApiException e) {
			ErrorLogger.log(e);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_bar_back_lay:
			finish();
			break;
		case R.id.exp_action:
			// The state is checked again, so the dialog opens only while the last loaded state is
			// "2".
			if (state.equals("2")) {
				showRefundDialog();
			}
			break;
		}
	}
	
	/**
	 * 显示输入原因对话框
	 * 
	 */
	@SuppressLint("InflateParams") private void showRefundDialog() {
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.show_exp_tuikuan_dialog, null);
		dialog.setView(view);
		// Calling setContentView on the window after show() replaces the dialog's layout, so the
		// input and buttons are looked up through the window rather than the inflated view.
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.show_exp_tuikuan_dialog);
		final EditText noteInput = (EditText) window.findViewById(R.id.expt_note);
		/* 确认 */
		dialog.getWindow().findViewById(R.id.expt_confirm).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String note = noteInput.getText().toString();
				// Only an empty reason is rejected; a reason of spaces alone is accepted and sent.
				if (note.equals("")) {
					showToast(R.string.input_null);
				} else {
					// The dialog closes as soon as the request is started, without waiting for its
					// result.
					submitRefund(note);
					dialog.dismiss();
				}
			}
		});
		/* 取消 */
		dialog.getWindow().findViewById(R.id.expt_cancel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	
	/**
	 * 提交退款申请
	 * 
	 * @param note 原因
	 */
	private void submitRefund(String note) {
		try {
			RequestManager manager = RequestManager.getInstance();
			DataObject params = new DataObject();
			params.put("memberid", IApp.getInstance().getMemberId());
			params.put("gtzexpid", expId);
			params.put("note", note);
			
			manager.request(this, new DataCallback() {
				
				@Override
				public void onResult(DataObject result) throws Exception {
					// A null result and a flag of 0 both count as failure; any other flag is
					// success.
					if (result == null) {
						showToast(R.string.operation_failed);
					} else {
						if (result.getInt("flag") == 0) {
							showToast(R.string.operation_failed);
						} else {
							showToast(R.string.operation_success);
							
							// 发广播刷新
							Intent it = new Intent("exp.action");
							it.putExtra("gtzexpid", expId);
							sendBroadcast(it);
							
							finish();
						}
					}
				}
			}, params, "expressController", "expTui", true);
		} catch (ApiException e) {
			ErrorLogger.log(e);
		}
	}
}

/*
 * Shows a paged list of the member's orders from the "myOutThree" request and handles the buttons
 * on each row. loadData fetches a page, adds display values to each row that depend on its state
 * under the keys registered in createContentView, and hands the rows to onDataLoaded. initAdapter
 * wires two row buttons. On rows in state "2", action0 confirms payment and then offers to open
 * AddCommentActivity; action1 fetches the order amount and opens showRefundDialog. After either
 * request succeeds (a server flag other than "0"), the row is removed from the shared data list
 * and the adapter is refreshed.
 */
package com.dy.activity.order;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.dy.callback.ThrowingRunnable;
import com.framework.base.BaseListFragment;
import com.framework.base.IApp;
import com.framework.base.ViewBinder;
import com.framework.error.ApiException;
import com.framework.error.ErrorLogger;
import com.framework.request.DataCallback;
import com.framework.request.RequestManager;
import com.framework.utils.AppUtils;
import com.framework.utils.DataArray;
import com.framework.utils.DataObject;
import com.framework.utils.RTPullListView;
import com.ixvavo.ituobei.R;

public class MyOutJoinFragment3 extends BaseListFragment {
	/**
	 * Stays null here and is passed to the adapter as its image options.
	 */
	private DisplayImageOptions imageOptions = null;

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container)
			throws Exception {
		View view = inflater.inflate(R.layout.my_outjoin_fragment, container,
				false);
		// Row layout used for each list item; the view ids put into viewIds below must exist in
		// it.
		setLayoutId(R.layout.my_outjoin_fragment_item);

		listView = (RTPullListView) view.findViewById(R.id.outjoin_list);
		// Each key maps a row field to the view that shows it; loadData writes values under these
		// same keys, plus "@textColor", "@visibility" and "@background" variants.
		viewIds.put("note", R.id.outjoin_note);
		viewIds.put("starttime", R.id.outjoin_time);
		viewIds.put("outjoin_tel", R.id.outjoin_tel);
		viewIds.put("out_state", R.id.outjoin_state);
		viewIds.put("out_action2", R.id.outjoin_action2);
		viewIds.put("out_action0", R.id.outjoin_action0);
		viewIds.put("out_action1", R.id.outjoin_action1);

		initAdapter();

		return view;
	}

	@Override
	public void initView() throws Exception {

	}

	/**
	 * Creates the adapter with a binder that attaches click handlers to each row view as it is
	 * bound; each handler finds its row again at click time from the list position.
	 */
	public void initAdapter() {
		adapter = new ListAdapter(getActivity(), imageOptions, new ViewBinder() {

			@Override
			public void bindView(final View itemView) {
		
				// Only acts on rows in state "2"; for other states the click does nothing.
				itemView.findViewById(R.id.outjoin_action0).setOnClickListener(new View.OnClickListener() {
					

					@Override
					public void onClick(View v) {
						try {
							// Subtracts one to turn the list position into an index into data, so
							// list position 3 reads row 2.
							final int position = listView.getPositionForView(itemView) - 1;
							final String state = data.getString(position, "state");
							if(state.equals("2")){
								AppUtils.showFullDialog(getActivity(), getString(R.string.out_str_36), R.color.font_grey_1, getString(R.string.out_str_37), R.color.font_red_0, 0, true, new ThrowingRunnable() {
									
									@Override
									public void run() throws Exception {
										try {
											RequestManager requestManager = RequestManager.getInstance();
											DataObject params = new DataObject();
											params.put("orderid", data.getString(position, "orderid"));
											requestManager.request(
													getActivity(), new DataCallback() {

												@Override
												public void onResult(DataObject data)
														throws Exception {
													if (!data.getString("flag")
															.equals("0")) {
														// The callback parameter hides the fragment's data
														// field, so the row list is reached through the
														// outer instance. note and orderid are read before
														// the row is removed, because afterwards the same
														// position points at the next row.
														final String note = MyOutJoinFragment3.this.data.getString(position,"note");
														final String orderid=MyOutJoinFragment3.this.data.getString(position,"orderid");
														
														MyOutJoinFragment3.this.data.remove(position);
														adapter.notifyDataSetChanged();
														final String memberid=data.getString("memberid");
														// Shown only after the row is gone; accepting it
														// opens the comment screen with cflag "0", the
														// member id from the payment response, and the
														// removed row's note and order id.
														AppUtils.showConfirmDialog(getActivity(), getString(R.string.out_str_38), true, new ThrowingRunnable() {
															
															@Override
															public void run() throws Exception {
																Intent intent = new Intent(getActivity(), AddCommentActivity.class);
																Bundle bundle=new Bundle();
																bundle.putString("cflag", "0");
																bundle.putString("memberid", memberid);
																bundle.putString("note", note);
																bundle.putString("orderid", orderid);
																intent.putExtras(bundle);
																startActivity(intent);
															}
														});
														
													} else {
														// A flag of "0" means the payment confirmation
														// failed; the row stays in the list.
														ErrorLogger.showMessage(
																getString(R.string.operation_failed),
																getActivity());
													}
												}
											}, params, "orderController", "confirmPayment", true);
										} catch (ApiException e) {
											ErrorLogger.log(e);
										}
									}
								});
							}
						} catch (ApiException e1) {
							ErrorLogger.log(e1);
						} 
					}
				});
				// No state check here: loadData gives action1 the same label on state "1" and
				// state "2" rows.
				itemView.findViewById(R.id.outjoin_action1).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						final int position = listView.getPositionForView(itemView) - 1;
						try {
							RequestManager requestManager = RequestManager.getInstance();
							DataObject params = new DataObject();
							params.put("orderid", MyOutJoinFragment3.this.data.getString(position,"orderid"));
							requestManager.request(getActivity(), new DataCallback() {
								
								@Override
								public void onResult(DataObject data) throws Exception {
									// The amount comes from the server rather than from the row,
									// and it is shown as-is in the dialog and used as the cap when
									// checking the entered refund.
									String ordermoney=data.getString("ordermoney");
									showRefundDialog(ordermoney,position);
								}
							}, params, "orderController", "getOrderMoney", true);
							
						} catch (ApiException e) {
							ErrorLogger.log(e);
						}
					}
				});
			}
		});
	}

	/**
	 * Requests the page in pageIndex for the current member and fills in display fields before the
	 * rows reach the list.
	 */
	@Override
	public void loadData() throws Exception {
		try {
			RequestManager requestManager = RequestManager.getInstance();
			DataObject params = new DataObject();
			params.put("page", pageIndex);
			params.put("memberid", IApp.getInstance().getMemberId());
			requestManager.request(getActivity(),
					new DataCallback() {

						@Override
						public void onResult(DataObject data) throws Exception {
							DataArray da = data.getArray("vds");
							for (int i = 0; i < da.size(); i++) {
								String state=da.getString(i,"state");
								
								// State "1" hides action0, so only the refund action is offered;
								// any state other than "1" or "2" gets only the common fields set
								// below.
								if(state.equals("1")){
									da.put(i, "out_state",getString(R.string.out_str_33));
									da.put(i, "out_state@textColor", R.color.font_grey_0);
									da.put(i, "out_action0@visibility", View.GONE);
									da.put(i, "out_action0",  "");
									da.put(i, "out_action1",  getString(R.string.out_str_16));
									da.put(i, "out_action1@textColor", R.color.font_red_0);
									da.put(i, "out_action1@background", R.drawable.select_grey_bg_white_4dp_kuang_red);
									
								}
								if(state.equals("2")){
									da.put(i, "out_state",getString(R.string.out_str_34));
									da.put(i, "out_state@textColor", R.color.applacation);
									da.put(i, "out_action0@visibility", View.VISIBLE);
									da.put(i, "out_action0",  getString(R.string.out_str_35));
									da.put(i, "out_action0@textColor", R.color.applacation);
									da.put(i, "out_action0@background", R.drawable.select_grey_bg_white_4dp_kuang_app);
									
									
									da.put(i, "out_action1",  getString(R.string.out_str_16));
									da.put(i, "out_action1@textColor", R.color.font_red_0);
									da.put(i, "out_action1@background", R.drawable.select_grey_bg_white_4dp_kuang_red);
								}
								// Set on every row: action2 is hidden, and the phone view is shown
								// with the row's "telephone" value.
								da.put(i, "out_action2@visibility", View.GONE);
								da.put(i, "out_action2",  "");
								
								da.put(i, "outjoin_tel@visibility", View.VISIBLE);
								da.put(i, "outjoin_tel", da.getString(i,"telephone"));
							}
							onDataLoaded(da);
						}
					}, params, "orderController", "myOutThree", true);
		} catch (ApiException e) {
			ErrorLogger.log(e);
		}
	}
	
	/**
	 * Builds the refund form for the row at position; orderMoney is the full order amount as a
	 * decimal string.
	 */
	@SuppressLint("InflateParams")
	private void showRefundDialog(final String orderMoney,final int position) {
		// 实例化dialog
		final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
		LayoutInflater inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.show_refund_dialog, null);
		
		dialog.setView(view);
		dialog.show();
		
		Window window = dialog.getWindow();
		// Replaces the window content, so the widgets looked up below come from this content and
		// not from the view inflated above.
		window.setContentView(R.layout.show_refund_dialog);
		TextView orderMoneyView = (TextView)window.findViewById(R.id.refund_ordermoney);//订单总额
		orderMoneyView.setText(orderMoney + getString(R.string.yuan));
		
		final EditText moneyEdit =(EditText) window.findViewById(R.id.refund_money);//退款金额
		moneyEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Empty text, or a number still being typed such as ".", counts as 0. Clearing the
				// field fires this again with "", which passes both checks, so it does not loop.
				String str=s.toString().trim();
				float money=0;
				if(!str.equals("")){
					try {
						money=Float.valueOf(str); //填写退款金额
					} catch (NumberFormatException e) {
						money=0;
					}
					
				}
				// Parsed on every edit; typing 60 against an order of 50 clears the field and
				// shows a message.
				float payMoney=Float.valueOf(orderMoney);//订单总额
				// Only the exact text "0" is rejected here; "0.0" parses to 0 and passes both
				// checks.
				if(str.equals("0")){
					moneyEdit.setText("");
					ErrorLogger.showMessage(getString(R.string.out_str_49),getActivity());
				}
				if(money > payMoney){
					moneyEdit.setText("");
					ErrorLogger.showMessage(getString(R.string.out_str_50), getActivity());
				}
			}
		});
		final RadioGroup group = (RadioGroup)window.findViewById(R.id.refund_radiogroup);//退款金额单选框组
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The first option refunds the full amount, so the edit box is disabled and
				// emptied; the second option lets the user type a partial amount.
				switch (checkedId) {
				case R.id.refund_radiobutton0:
					moneyEdit.setEnabled(false);
					moneyEdit.setText("");
					break;
				case R.id.refund_radiobutton1:
					moneyEdit.setEnabled(true);
					break;
				}
			}
		});
		// Checking the first option triggers the listener above, so the dialog opens with the
		// amount box disabled and empty.
		group.check(R.id.refund_radiobutton0);
		final CheckBox checkbox0=(CheckBox) window.findViewById(R.id.refund_checkbox0);
		final CheckBox checkbox1=(CheckBox) window.findViewById(R.id.refund_checkbox1);
		final CheckBox checkbox2=(CheckBox) window.findViewById(R.id.refund_checkbox2);
		final EditText otherEdit=(EditText) window.findViewById(R.id.refund_other);
		final CheckBox checkbox3=(CheckBox) window.findViewById(R.id.refund_checkbox3);
		// Only the fourth reason enables the free-text box.
		checkbox3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					otherEdit.setEnabled(true);
				}else{
					otherEdit.setEnabled(false);
				}
			}
		});
		
		//确定退款
		View confirm = dialog.getWindow().findViewById(R.id.refund_confirm);
		confirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String moneyStr="";
				// With the full-refund option the order amount is sent unchanged; otherwise the
				// typed text is sent, so an empty box fails the first check below.
				switch (group.getCheckedRadioButtonId()) {
				case R.id.refund_radiobutton0:
					moneyStr=orderMoney;
					break;
				case R.id.refund_radiobutton1:
					moneyStr=moneyEdit.getText().toString().trim();
					break;
				}
				boolean flag0=checkbox0.isChecked();
				boolean flag1=checkbox1.isChecked();
				boolean flag2=checkbox2.isChecked();
				boolean flag3=checkbox3.isChecked();
				String note=otherEdit.getText().toString().trim();
				// Checks run in order: an amount is present, at least one reason is ticked, and
				// text is given if the fourth reason is ticked.
				if(moneyStr.equals("")){//退款金额
					ErrorLogger.showMessage(getString(R.string.out_str_51),getActivity());
				}else if(!(flag0 || flag1 || flag2 || flag3)){//退款原因
					ErrorLogger.showMessage(getString(R.string.out_str_52),getActivity());
				}else if(flag3 && note.equals("")){
					ErrorLogger.showMessage(getString(R.string.out_str_53),getActivity());
				}else{
					try {
						RequestManager requestManager = RequestManager.getInstance();
						DataObject params = new DataObject();
						// Labels are added to the front in reverse order, so the note reads label
						// 0, label 1, label 2, then the typed text. For example, ticking boxes 0
						// and 2 with text "x" gives "label0\nlabel2\nx".
						if(flag2){
							note=checkbox2.getText().toString().trim()+"\n"+note;
						}
						if(flag1){
							note=checkbox1.getText().toString().trim()+"\n"+note;
						}
						if(flag0){
							note=checkbox0.getText().toString().trim()+"\n"+note;
						}
						params.put("orderid", MyOutJoinFragment3.this.data.getString(position,"orderid"));
						params.put("refundmoney", moneyStr);
						params.put("refundnote", note);
						requestManager.request(getActivity(), new DataCallback() {
							@Override
							public void onResult(DataObject data) throws Exception {
								// The dialog closes only on success; on a "0" flag it stays open
								// with its inputs kept, so the user can resend.
								if (!data.getString("flag").equals("0")) {
									MyOutJoinFragment3.this.data.remove(position);
									adapter.notifyDataSetChanged();
									
									AppUtils.showTipDialog(getActivity(), getString(R.string.out_str_39), R.color.font_grey_0);
									dialog.dismiss();
								}else{
									ErrorLogger.showMessage(getString(R.string.out_str_40), getActivity());
								}
							}
						}, params, "orderController", "orderRefund", true);
					} catch (ApiException e) {
						ErrorLogger.log(e);
					}
				}
			}
		});
		//取消退款
		View cancel = dialog.getWindow().findViewById(R.id.refund_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

}

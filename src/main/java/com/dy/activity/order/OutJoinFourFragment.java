/*
 * Shows the member's orders in refund and appeal states from the orderController "myJoinFour"
 * request, and lets the user appeal a refund request, agree to it, file a further appeal, or
 * delete an order. loadData maps each row's state and wisappeal to display keys; a wisappeal of
 * "1" overrides the state and hides both action buttons. Clicks on action0 and action1 read the
 * row from the shared data array by position. Depending on the row, they open showRefundDialog
 * with flag 0 or 1, open showAppealDialog, or send waiterDelete. On success the dialogs rewrite
 * that row's keys in place and call notifyDataSetChanged instead of reloading, so the keys they
 * write must mirror what loadData would produce for the new state.
 */
package com.dy.activity.order;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Service;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.framework.base.BaseListFragment;
import com.framework.base.IApp;
import com.framework.base.ViewBinder;
import com.framework.error.ApiException;
import com.framework.error.ErrorLogger;
import com.framework.request.DataCallback;
import com.framework.request.RequestManager;
import com.framework.utils.DataArray;
import com.framework.utils.DataObject;
import com.framework.utils.RTPullListView;
import com.framework.utils.AppUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.ixvavo.ituobei.R;

/**
 * 我出单的   退款申诉
 * 
 */
public class OutJoinFourFragment extends BaseListFragment {

	/**
	 * Handed to the ListAdapter as it is; nothing in this class assigns it.
	 */
	private DisplayImageOptions imageOptions=null;
	
	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container)
			throws Exception {
		
		View view = inflater.inflate(R.layout.my_outjoin_fragment, container, false);
		setLayoutId(R.layout.my_outjoin_fragment_item);
		listView = (RTPullListView) view.findViewById(R.id.outjoin_list);
		
		// The time column binds refundtime here, and each key must match a key written into the
		// rows in loadData.
		viewIds.put("note", R.id.outjoin_note);
		viewIds.put("refundtime", R.id.outjoin_time);
		viewIds.put("out_state", R.id.outjoin_state);		
		viewIds.put("out_action2", R.id.outjoin_action2);		
		viewIds.put("out_action0", R.id.outjoin_action0);		
		viewIds.put("out_action1", R.id.outjoin_action1);

		initAdapter();

		return view;
	}

	
	public void initAdapter() {
		adapter = new ListAdapter(getActivity(), imageOptions, new ViewBinder() {
			
			@Override
			public void bindView(final View itemView) {
				
				// 申诉
				itemView.findViewById(R.id.outjoin_action0).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
							try {
								// Subtracts one to turn the list view position into a data index;
								// for example, list position 4 reads data row 3.
								int i=listView.getPositionForView(itemView)-1;
								String state=data.getString(i, "state");
								String wisappeal=data.getString(i, "wisappeal");
								
								// Appeal only opens for a refund-requested row (state "3") whose
								// wisappeal is not "1". Flag 0 makes the dialog's confirm send
								// state "5".
								if(state.equals("3")){
									if(!wisappeal.equals("1")){
										showRefundDialog(i,0);
									}
								}
								
							} catch (ApiException e) {
								ErrorLogger.log(e);
							}
					}
				});
				
				// 同意
				itemView.findViewById(R.id.outjoin_action1).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(final View v) {
							try {
								int i=listView.getPositionForView(itemView)-1;
								String state=data.getString(i, "state");
								String wisappeal=data.getString(i, "wisappeal");
								
								// When wisappeal is "1", the whole branch is skipped, which
								// matches loadData hiding the actions for those rows.
								if(!wisappeal.equals("1")){
									
									// 5 已申诉
									if(state.equals("5")){
										showAppealDialog(i);
									
									// 9 会员删除  4 已取消	
									}else if(state.equals("4") || state.equals("9")){
										
										// Rows in state "4" or "9" show the delete label on
										// action1. A flag other than "0" removes the row locally.
										try {
											RequestManager manager = RequestManager.getInstance();
											DataObject request = new DataObject();
											request.put("orderid", data.getString(i, "orderid"));
											manager.request(getActivity(), new DataCallback() {
												@Override
												public void onResult(DataObject result) throws Exception {
													String resultFlag=result.getString("flag");
													if(!resultFlag.equals("0")){
														data.remove(i);
														adapter.notifyDataSetChanged();
														ErrorLogger.showMessage(getString(R.string.out_str_20), getActivity());
													}else{
														ErrorLogger.showMessage(getString(R.string.out_str_21), getActivity());
													}
													
												}
											}, request, "orderController", "waiterDelete", true);
										} catch (ApiException e) {
											ErrorLogger.log(e);
										}
										
									// 3 申请退款	
									}else if(state.equals("3")){
										
										// Flag 1 marks agreement, so the dialog's confirm sends
										// state "4".
										showRefundDialog(i,1);
										
									}
									
								}
								
							} catch (ApiException e) {
								ErrorLogger.log(e);
							}
					}
				});
				
			}
		});
	}


	/**
	 * Opens a dialog for one row, fills its amounts and note from getInfByMoney, and on confirm
	 * sends isAgreeRefund. Flag 0 sends state "5" and flag 1 sends state "4"; the matching row
	 * keys are rewritten on success. The dialog closes only on success or on cancel, so after a
	 * failure it stays open and the user can retry.
	 */
	@SuppressLint("InflateParams")
	private void showRefundDialog(final int i,final int flag){
		
	    /** 
	     * 传入自定义一个自定义的布局文件 
	     */  
	    final AlertDialog dlg = new AlertDialog.Builder(getActivity()).create();
	    LayoutInflater inflater = (LayoutInflater)getActivity().getSystemService(Service.LAYOUT_INFLATER_SERVICE);
	     
	    dlg.setView(inflater.inflate(R.layout.is_refund_dialog, null));  
	    // show() runs before setContentView because AlertDialog installs its own layout when it is
	    // shown, and that would replace content set earlier. The views are then looked up on the
	    // window.
	    dlg.show();   
	     
	    Window window = dlg.getWindow();  
	    window.setContentView(R.layout.is_refund_dialog);
	    
	    final TextView refundMoneyView=(TextView)window.findViewById(R.id.is_r_0);
	    final TextView moneyView=(TextView)window.findViewById(R.id.is_r_1);
	    final TextView noteView=(TextView)window.findViewById(R.id.is_r_2);
	    final TextView actionView=(TextView)window.findViewById(R.id.is_r_3);
	    
	    try {
			RequestManager manager = RequestManager.getInstance();
			DataObject request = new DataObject();
			request.put("orderid", data.getString(i, "orderid"));
			// The amounts arrive asynchronously, so the dialog is already visible with the
			// layout's default texts until the response fills them in.
			manager.request(getActivity(), new DataCallback() {
				@Override
				public void onResult(DataObject result) throws Exception {
					String money=result.getString("money");
					String refundMoney=result.getString("refundmoney");
					String refundNote=result.getString("refundnote");
					
					refundMoneyView.setText(getString(R.string.out_str_76) + refundMoney + getString(R.string.yuan));
					moneyView.setText(getString(R.string.out_str_77) + money + getString(R.string.yuan));
					noteView.setText(getString(R.string.out_str_78) + "\n" + refundNote.trim());
					
					// The flag only chooses the confirm button label; any value other than 0 or 1
					// leaves the label unchanged.
					if(flag==0){
						actionView.setText(R.string.out_str_79);
					}
					if(flag==1){
						actionView.setText(R.string.out_str_80);
					}
					
				}
			}, request, "orderController", "getInfByMoney", true);
		} catch (ApiException e) {
			ErrorLogger.log(e);
		}
		
		dlg.getWindow().findViewById(R.id.is_r_confirm).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					RequestManager manager = RequestManager.getInstance();
					DataObject request = new DataObject();
					request.put("orderid", data.getString(i, "orderid"));
					request.put("memberid", IApp.getInstance().getMemberId());
					// With any flag other than 0 or 1, no state is put into the request.
					if(flag==0){
						request.put("state", "5");
					}
					if(flag==1){
						request.put("state", "4");
					}
					
					manager.request(getActivity(), new DataCallback() {
						@Override
						public void onResult(DataObject result) throws Exception {
							String resultFlag=result.getString("flag");
							if(!resultFlag.equals("0")){
								// Sets the row to the same keys loadData's state "5" branch
								// produces: red status and a red action1 that leads to the appeal
								// dialog.
								if(flag==0){
									data.put(i, "state", "5");
									data.put(i, "out_state", getString(R.string.out_str_74));
									data.put(i, "out_state@textColor", R.color.font_red_0);
									
									data.put(i, "out_action0@visibility", View.GONE);
									data.put(i, "out_action0", "");
									
									data.put(i, "out_action1@visibility", View.VISIBLE);
									data.put(i, "out_action1", getString(R.string.out_str_66));
									data.put(i, "out_action1@textColor", R.color.font_red_0);
									data.put(i, "out_action1@background", R.drawable.select_grey_bg_white_4dp_kuang_red);
									
									data.put(i, "out_action2@visibility", View.GONE);
									data.put(i, "out_action2", "");
									
									adapter.notifyDataSetChanged();
									AppUtils.showTipDialog(getActivity(), getString(R.string.out_str_81), R.color.font_grey_0);
									dlg.dismiss();
								}
								// Sets the row to the same keys loadData's state "4" branch
								// produces: cancelled status and a grey delete action1.
								if(flag==1){
									data.put(i, "state", "4");
									data.put(i, "out_state", getString(R.string.out_str_73));
									data.put(i, "out_state@textColor", R.color.font_red_0);
									
									data.put(i, "out_action0@visibility", View.GONE);
									data.put(i, "out_action0", "");
									
									data.put(i, "out_action1@visibility", View.VISIBLE);
									data.put(i, "out_action1", getString(R.string.out_str_17));
									data.put(i, "out_action1@textColor", R.color.font_grey_0);
									data.put(i, "out_action1@background", R.drawable.select_grey_bg_white_4dp_kuang_grey);
									
									data.put(i, "out_action2@visibility", View.GONE);
									data.put(i, "out_action2", "");
									
									adapter.notifyDataSetChanged();
									ErrorLogger.showMessage(getString(R.string.out_str_82), getActivity());
									dlg.dismiss();
								}
								
							}else{
								ErrorLogger.showMessage(getString(R.string.operation_failed), getActivity());
							}
							
						}
					}, request, "orderController", "isAgreeRefund", true);
				} catch (ApiException e) {
					ErrorLogger.log(e);
				}
			}
		});
		
		// Cancel only closes the dialog; no request is sent.
		dlg.getWindow().findViewById(R.id.is_r_cancel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dlg.dismiss();
			}
		});
	
	}
	
	// 申诉
	@SuppressLint("InflateParams")
	private void showAppealDialog(final int i){
		
	    /** 
	     * 传入自定义一个自定义的布局文件 
	     */  
	    final AlertDialog dlg = new AlertDialog.Builder(getActivity()).create();
	    // Same setup order as the refund dialog: show the dialog first, then replace its window
	    // content and look views up there.
	    LayoutInflater inflater = (LayoutInflater)getActivity().getSystemService(Service.LAYOUT_INFLATER_SERVICE);
	     
	    dlg.setView(inflater.inflate(R.layout.show_appeal_dialog, null));  
	    dlg.show();   
	     
	    Window window = dlg.getWindow();  
	    window.setContentView(R.layout.show_appeal_dialog);
	    
	    final EditText noteEdit=(EditText)window.findViewById(R.id.appeal_note);
		
		dlg.getWindow().findViewById(R.id.appeal_confirm).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					RequestManager manager = RequestManager.getInstance();
					DataObject request = new DataObject();
					request.put("orderid", data.getString(i, "orderid"));
					// The note is trimmed, and an empty note is still sent.
					request.put("wappealnote", noteEdit.getText().toString().trim());
					
					manager.request(getActivity(), new DataCallback() {
						@Override
						public void onResult(DataObject result) throws Exception {
							String resultFlag=result.getString("flag");
							// On success the row takes the same status loadData shows for
							// wisappeal "1", with all three actions hidden. The row's state and
							// wisappeal values in data are left unchanged.
							if(!resultFlag.equals("0")){
								
								data.put(i, "out_state", getString(R.string.out_str_64));
								data.put(i, "out_state@textColor", R.color.font_green_1);
								
								data.put(i, "out_action0@visibility", View.GONE);
								data.put(i, "out_action0", "");
								
								data.put(i, "out_action1@visibility", View.GONE);
								data.put(i, "out_action1", "");
								
								data.put(i, "out_action2@visibility", View.GONE);
								data.put(i, "out_action2", "");
								
								adapter.notifyDataSetChanged();
								AppUtils.showTipDialog(getActivity(), getString(R.string.out_str_69), R.color.font_grey_0);
								dlg.dismiss();
								
							}else{
								ErrorLogger.showMessage(getString(R.string.out_str_68), getActivity());
							}
							
						}
					}, request, "orderController", "setWAppeal", true);
				} catch (ApiException e) {
					ErrorLogger.log(e);
				}
			}
		});
		
		// Cancel closes the dialog without sending the appeal.
		dlg.getWindow().findViewById(R.id.appeal_cancel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dlg.dismiss();
			}
		});
	
	}
	
	/**
	 * 显示
	 */
	@Override
	public void loadData() throws Exception {
		try {
			RequestManager manager = RequestManager.getInstance();
			DataObject request = new DataObject();
			// pageIndex comes from the base list fragment and selects which page of orders the
			// server returns.
			request.put("page", pageIndex);
			request.put("memberid", IApp.getInstance().getMemberId());
			manager.request(getActivity(), new DataCallback() {
				@Override
				public void onResult(DataObject result) throws Exception {
					
					DataArray vds =result.getArray("vds");					
					for(int i = 0 ; i < vds.size() ; i++){
						String state=vds.getString(i, "state");
						String wisAppeal=vds.getString(i, "wisappeal");
						
						// A wisappeal of "1" takes precedence over state, so such a row shows
						// out_str_64 with action0 and action1 hidden, whatever its state.
						if(wisAppeal.equals("1")){
							
							vds.put(i, "out_state", getString(R.string.out_str_64));
							vds.put(i, "out_state@textColor", R.color.font_green_1);
							
							vds.put(i, "out_action0@visibility", View.GONE);
							vds.put(i, "out_action0", "");
							
							vds.put(i, "out_action1@visibility", View.GONE);
							vds.put(i, "out_action1", "");
							
						}else{
							
							// 申请退款
							if(state.equals("3")){
								
								vds.put(i, "out_state", getString(R.string.out_str_70));
								vds.put(i, "out_state@textColor", R.color.font_org_0);
								
								vds.put(i, "out_action0@visibility", View.VISIBLE);
								vds.put(i, "out_action0", getString(R.string.out_str_71));
								vds.put(i, "out_action0@textColor", R.color.font_red_0);
								vds.put(i, "out_action0@background", R.drawable.select_grey_bg_white_4dp_kuang_red);
								
								vds.put(i, "out_action1@visibility", View.VISIBLE);
								vds.put(i, "out_action1", getString(R.string.out_str_72));
								vds.put(i, "out_action1@textColor", R.color.applacation);
								vds.put(i, "out_action1@background", R.drawable.select_grey_bg_white_4dp_kuang_app);
								
							}
							
							// 4 已取消
							if(state.equals("4")){
								
								vds.put(i, "out_state", getString(R.string.out_str_73));
								vds.put(i, "out_state@textColor", R.color.font_red_0);
								
								vds.put(i, "out_action0@visibility", View.GONE);
								vds.put(i, "out_action0", "");
								
								vds.put(i, "out_action1@visibility", View.VISIBLE);
								vds.put(i, "out_action1", getString(R.string.out_str_17));
								vds.put(i, "out_action1@textColor", R.color.font_grey_0);
								vds.put(i, "out_action1@background", R.drawable.select_grey_bg_white_4dp_kuang_grey);
								
							}
							
							// 已申诉
							if(state.equals("5")){
								
								vds.put(i, "out_state", getString(R.string.out_str_74));
								vds.put(i, "out_state@textColor", R.color.font_red_0);
								
								vds.put(i, "out_action0@visibility", View.GONE);
								vds.put(i, "out_action0", "");
								
								vds.put(i, "out_action1@visibility", View.VISIBLE);
								vds.put(i, "out_action1", getString(R.string.out_str_66));
								vds.put(i, "out_action1@textColor", R.color.font_red_0);
								vds.put(i, "out_action1@background", R.drawable.select_grey_bg_white_4dp_kuang_red);
								
							}
							
							// 9 会员删除
							if(state.equals("9")){
								
								vds.put(i, "out_state", getString(R.string.out_str_75));
								vds.put(i, "out_state@textColor", R.color.font_grey_0);
								
								vds.put(i, "out_action0@visibility", View.GONE);
								vds.put(i, "out_action0", "");
								
								vds.put(i, "out_action1@visibility", View.VISIBLE);
								vds.put(i, "out_action1", getString(R.string.out_str_17));
								vds.put(i, "out_action1@textColor", R.color.font_grey_0);
								vds.put(i, "out_action1@background", R.drawable.select_grey_bg_white_4dp_kuang_grey);
								
							}
							
						}
						
						// 拒绝退款
						vds.put(i, "out_action2@visibility", View.GONE);
						vds.put(i, "out_action2", "");
										
						
					}
					
					// The decorated array goes to the base class, which is where the rows reach
					// the adapter.
					onDataLoaded(vds);
				}
			}, request, "orderController", "myJoinFour", true);
		} catch (ApiException e) {
			ErrorLogger.log(e);
		}
	}
	/**
	 * No extra view setup; all views are wired in createContentView.
	 */
	@Override
	public void initView() throws Exception {

	}
	
	
}

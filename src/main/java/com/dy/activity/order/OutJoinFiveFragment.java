/*
 * Shows a paged list of the member's orders from the orderController "myJoinFive" request, and
 * lets a row's single action button either open AddCommentActivity or delete the order. loadData
 * turns each row's numeric state into display keys (out_state, out_action0 to out_action2 and
 * their "@" attribute variants), which viewIds maps to row views, then hands the array to
 * onDataLoaded. The click handler in initAdapter later reads the same shared data array by list
 * position, so its indices must line up with the rows loadData produced.
 */
package com.dy.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.ixvavo.ituobei.R;

/**
 * 我出单的   已评价
 * 
 */
public class OutJoinFiveFragment extends BaseListFragment {

	/**
	 * Handed to the ListAdapter as it is; nothing in this class assigns it.
	 */
	private DisplayImageOptions imageOptions=null;
	
	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container)
			throws Exception {
		
		// The fragment layout holds the list, while setLayoutId below names the separate layout
		// used for each row.
		View view = inflater.inflate(R.layout.my_outjoin_fragment, container, false);
		
		setLayoutId(R.layout.my_outjoin_fragment_item);
		listView = (RTPullListView) view.findViewById(R.id.outjoin_list);
		
		// Each key here must match a key written into the rows in loadData, or that row view is
		// left unbound.
		viewIds.put("note", R.id.outjoin_note);
		viewIds.put("confirmtime", R.id.outjoin_time);
		viewIds.put("out_state", R.id.outjoin_state);		
		viewIds.put("out_action2", R.id.outjoin_action2);		
		viewIds.put("out_action0", R.id.outjoin_action0);		
		viewIds.put("out_action1", R.id.outjoin_action1);

		// The adapter is built here, where viewIds and listView are already set; its click handler
		// relies on listView and data.
		initAdapter();

		return view;
	}

	
	public void initAdapter() {
		adapter = new ListAdapter(getActivity(), imageOptions, new ViewBinder() {
			
			@Override
			public void bindView(final View itemView) {
				
				// 评价
				itemView.findViewById(R.id.outjoin_action1).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
							try {
								// Subtracts one to turn the list view position into an index into
								// data; for example, list position 3 reads data row 2.
								int i=listView.getPositionForView(itemView)-1;
								String state=data.getString(i, "state");
								
								// 8 已完成
								if(state.equals("8")){
									
									String note=data.getString(i, "note");
									String orderid=data.getString(i, "orderid");
									String memberid=data.getString(i, "memberid");
									
									// Only state "8" rows open the comment screen, with cflag "1"
									// plus the row's member id, note and order id.
									Intent intent = new Intent(getActivity(),AddCommentActivity.class);
									Bundle bundle = new Bundle();
									bundle.putString("cflag", "1");
									bundle.putString("memberid", memberid);
									bundle.putString("note", note);
									bundle.putString("orderid", orderid);
									intent.putExtras(bundle);
									startActivity(intent);
									
								// 13 用户删除
								}else if(state.equals("13")){
									
									try {
										RequestManager manager = RequestManager.getInstance();
										DataObject request = new DataObject();
										request.put("orderid", data.getString(i, "orderid"));
										// Any flag other than "0" counts as success. The row is
										// then removed from the local data and the list redrawn
										// without reloading from the server.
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
					
					DataArray vds = result.getArray("vds");
					
					// Only states "8" and "13" get a visible action1 with text and styling. Rows
					// in any other state keep whatever action1 keys the server sent.
					for(int i = 0 ; i < vds.size() ; i++){
						String state=vds.getString(i, "state");
						
						// 8 已完成
						if(state.equals("8")){
							
							vds.put(i, "out_state", getString(R.string.out_str_86));
							vds.put(i, "out_state@textColor", R.color.applacation);
							vds.put(i, "out_action1@visibility", View.VISIBLE);
							vds.put(i, "out_action1", getString(R.string.ac_str_0));
							vds.put(i, "out_action1@textColor", R.color.applacation);
							vds.put(i, "out_action1@background", R.drawable.select_grey_bg_white_4dp_kuang_app);							
						}
						
						// 13 用户删除
						if(state.equals("13")){
							
							vds.put(i, "out_state", getString(R.string.out_str_84));
							vds.put(i, "out_state@textColor", R.color.font_green_1);
							vds.put(i, "out_action1@visibility", View.VISIBLE);
							vds.put(i, "out_action1", getString(R.string.out_str_17));
							vds.put(i, "out_action1@textColor", R.color.font_grey_0);
							vds.put(i, "out_action1@background", R.drawable.select_grey_bg_white_4dp_kuang_grey);
							
						}
						
						// 申诉
						vds.put(i, "out_action0@visibility", View.GONE);
						vds.put(i, "out_action0", "");
						
						// 删除
						vds.put(i, "out_action2@visibility", View.GONE);
						vds.put(i, "out_action2", "");
						
					}
					// The decorated array goes to the base class, which is where the rows reach
					// the adapter.
					onDataLoaded(vds);
				}
			}, request, "orderController", "myJoinFive", true);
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

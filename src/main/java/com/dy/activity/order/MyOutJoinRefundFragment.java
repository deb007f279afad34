/*
 * Shows the member's orders in states "11" and "12" from the "myOutTwo" request and handles the
 * single action button on each row. loadData gives each row a state label and an action label,
 * hides the other two action views, and hands the page to onDataLoaded. The action1 handler in
 * initAdapter branches on the row state. A state "11" row sends "orderServerRefund" after a
 * confirmation dialog; a state "12" row sends "orderDelete" at once. After a server flag other
 * than "0", the row is removed from data and the list is refreshed.
 */
package com.dy.activity.order;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

public class MyOutJoinRefundFragment extends BaseListFragment {
	private DisplayImageOptions imageOptions = null;

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container)
			throws Exception {
		View view = inflater.inflate(R.layout.my_outjoin_fragment, container,
				false);
		setLayoutId(R.layout.my_outjoin_fragment_item);

		listView = (RTPullListView) view.findViewById(R.id.outjoin_list);
		viewIds.put("note", R.id.outjoin_note);
		// The time view shows "releasetime" here; no phone view is mapped.
		viewIds.put("releasetime", R.id.outjoin_time);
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

	public void initAdapter() {
		adapter = new ListAdapter(getActivity(), imageOptions, new ViewBinder() {

			@Override
			public void bindView(final View itemView) {
				itemView.findViewById(R.id.outjoin_action1).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						try {
							// Subtracts one to turn the list position into an index into data, so
							// list position 2 reads row 1.
							final int position = listView.getPositionForView(itemView) - 1;
							String state = data.getString(position, "state");
							// State "11" asks for confirmation first and sends the member id with
							// the order id.
							if(state.equals("11")){
								AppUtils.showConfirmDialog(getActivity(), getString(R.string.out_str_18), true, new ThrowingRunnable() {
									
									@Override
									public void run() throws Exception {
										try {
											RequestManager requestManager = RequestManager.getInstance();
											DataObject params = new DataObject();
											params.put("orderid", data.getString(position,"orderid"));
											params.put("memberid", IApp.getInstance().getMemberId());
											requestManager.request(
													getActivity(), new DataCallback() {

												@Override
												public void onResult(DataObject data)
														throws Exception {
													if (!data.getString("flag")
															.equals("0")) {
														// The callback parameter hides the data field, so
														// rows are removed through the outer instance.
														MyOutJoinRefundFragment.this.data.remove(position);
														adapter.notifyDataSetChanged();
														
														ErrorLogger.showMessage(
																getString(R.string.out_str_19),
																getActivity());
													} else {
														// On failure the server's own "msg" text is shown,
														// not a fixed string.
														ErrorLogger.showMessage(
																data.getString("msg"),
																getActivity());
													}
												}
											}, params, "orderController", "orderServerRefund", true);
										} catch (ApiException e) {
											ErrorLogger.log(e);
										}
									}
								});
							}
							// State "12" sends the delete request without a confirmation dialog;
							// rows in other states do nothing.
							if(state.equals("12")){
								try {
									RequestManager requestManager = RequestManager.getInstance();
									DataObject params = new DataObject();
									params.put("orderid", data.getString(position,"orderid"));
									requestManager.request(
											getActivity(), new DataCallback() {

										@Override
										public void onResult(DataObject data)
												throws Exception {
											if (!data.getString("flag")
													.equals("0")) {
												MyOutJoinRefundFragment.this.data.remove(position);
												adapter.notifyDataSetChanged();
												
												ErrorLogger.showMessage(
														getString(R.string.out_str_20),
														getActivity());
											} else {
												ErrorLogger.showMessage(
														getString(R.string.out_str_21),
														getActivity());
											}
										}
									}, params, "orderController", "orderDelete", true);
								} catch (ApiException e) {
									ErrorLogger.log(e);
								}
							}
						} catch (ApiException e1) {
							ErrorLogger.log(e1);
						} 
					}
				});
			}
		});
	}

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
								// Only states "11" and "12" get a label and an action text; rows
								// in any other state get only the hidden action0 and action2
								// values set below.
								if(state.equals("11")){
									da.put(i, "out_state", getString(R.string.out_str_14));
									da.put(i, "out_state@textColor", R.color.font_org_0);
									
									da.put(i, "out_action1",  getString(R.string.out_str_16));
									da.put(i, "out_action1@textColor", R.color.font_red_0);
									da.put(i, "out_action1@background", R.drawable.select_grey_bg_white_4dp_kuang_red);
								}
								if(state.equals("12")){
									da.put(i, "out_state", getString(R.string.out_str_15));
									da.put(i, "out_state@textColor", R.color.font_red_0);
									
									da.put(i, "out_action1",  getString(R.string.out_str_17));
									da.put(i, "out_action1@textColor", R.color.font_grey_0);
									da.put(i, "out_action1@background", R.drawable.select_grey_bg_white_4dp_kuang_grey);
								}
								// Both other action views are hidden on every row, leaving action1
								// as the only button.
								da.put(i, "out_action2@visibility", View.GONE);
								da.put(i, "out_action2",  "");
								
								da.put(i, "out_action0@visibility", View.GONE);
								da.put(i, "out_action0",  "");
							}
							onDataLoaded(da);
						}
					}, params, "orderController", "myOutTwo", true);
		} catch (ApiException e) {
			ErrorLogger.log(e);
		}
	}

}

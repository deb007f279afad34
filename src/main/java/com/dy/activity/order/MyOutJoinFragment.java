/*
 * Shows one page of the member's order list from orderController as rows of the framework list
 * fragment, with a state label on each row and the three action views hidden. createContentView
 * binds data keys to row view ids and builds the adapter. loadData requests the page for the
 * current member, and its callback writes display values into each row before handing the array to
 * onDataLoaded. Subclasses change the service method, the time key and showState to reuse this
 * flow for another list.
 */
package com.dy.activity.order;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.framework.base.BaseListFragment;
import com.framework.base.IApp;
import com.framework.error.ApiException;
import com.framework.error.ErrorLogger;
import com.framework.request.DataCallback;
import com.framework.request.RequestManager;
import com.framework.utils.DataArray;
import com.framework.utils.DataObject;
import com.framework.utils.RTPullListView;
import com.ixvavo.ituobei.R;

/**
 * 我参与的   待接单（orderController/myJoinTwo），对应“我发布的”的 MyOutJoinRefundFragment：
 * 状态 11 等待接单、12 已拒绝，只显示，没有操作按钮
 */
public class MyOutJoinFragment extends BaseListFragment {

	private DisplayImageOptions imageOptions = null;
	/** 列表的服务方法与时间字段 */
	protected String serviceMethod = "myJoinTwo";
	protected String timeKey = "releasetime";

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container)
			throws Exception {
		View view = inflater.inflate(R.layout.my_outjoin_fragment, container, false);
		setLayoutId(R.layout.my_outjoin_fragment_item);

		// viewIds maps each row key to the item view it fills. timeKey is read here, so a subclass
		// must set it before this runs, as its constructor does.
		listView = (RTPullListView) view.findViewById(R.id.outjoin_list);
		viewIds.put("note", R.id.outjoin_note);
		viewIds.put(timeKey, R.id.outjoin_time);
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
		adapter = new ListAdapter(getActivity(), imageOptions);
	}

	@Override
	public void loadData() throws Exception {
		try {
			RequestManager requestManager = RequestManager.getInstance();
			DataObject params = new DataObject();
			// pageIndex comes from the base list fragment and picks which page the server returns.
			params.put("page", pageIndex);
			params.put("memberid", IApp.getInstance().getMemberId());
			requestManager.request(getActivity(),
					new DataCallback() {

						@Override
						public void onResult(DataObject data) throws Exception {
							// Rows come back under "vds", and each one is changed in place before
							// the array is passed on.
							DataArray da = data.getArray("vds");
							for (int i = 0; i < da.size(); i++) {
								showState(da, i, da.getString(i, "state"));
								// All three action views get View.GONE and empty text through
								// their keys, so no row on this list shows a button.
								da.put(i, "out_action2@visibility", View.GONE);
								da.put(i, "out_action2", "");
								da.put(i, "out_action1@visibility", View.GONE);
								da.put(i, "out_action1", "");
								da.put(i, "out_action0@visibility", View.GONE);
								da.put(i, "out_action0", "");
							}
							onDataLoaded(da);
						}
					}, params, "orderController", serviceMethod, true);
		} catch (ApiException e) {
			ErrorLogger.log(e);
		}
	}

	/** 状态文字 */
	protected void showState(DataArray da, int i, String state) throws ApiException {
		// Any state other than 11 or 12 leaves out_state unset.
		if (state.equals("11")) {
			da.put(i, "out_state", getString(R.string.out_str_14));
			da.put(i, "out_state@textColor", R.color.font_org_0);
		}
		if (state.equals("12")) {
			da.put(i, "out_state", getString(R.string.out_str_15));
			da.put(i, "out_state@textColor", R.color.font_red_0);
		}
	}
}

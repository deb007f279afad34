/*
 * Shows the current member's entrusted orders as a pull-to-refresh list, where each row can open
 * ChoiceManActivity for its entrust. createContentView inflates the list, maps row data keys to
 * item view ids, builds the adapter and looks up the activity's top_bar. loadData requests one
 * page from orderController/myOutOne, adds display fields to every returned row and passes the
 * array to onDataLoaded. The action1 click handler reads the data field that this load fills, so a
 * click only works once rows are loaded and list positions line up with data indices.
 */
package com.dy.activity.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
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
import com.ixvavo.ituobei.R;

public class MyEntrustFragment extends BaseListFragment {

	/**
	 * Stays null and is passed to ListAdapter as it is.
	 */
	private DisplayImageOptions imageOptions = null;

	@Override
	public void initView() throws Exception {
	}

	/**
	 * Set only by the one-argument constructor; a fragment recreated through the no-argument
	 * constructor keeps it null.
	 */
	private Context context;

	/** The system recreates the fragment through this constructor. */
	public MyEntrustFragment() {
	}

	/**
	 * context is the hosting Activity. createContentView finds top_bar through getActivity().
	 */
	public MyEntrustFragment(Context context) {
		this.context = context;
	}

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container)
			throws Exception {
		View v = inflater.inflate(R.layout.my_outjoin_fragment, container, false);

		// Each viewIds key is a field name in a row's DataObject, and each value is a view id
		// inside the my_outjoin_fragment_item row layout.
		setLayoutId(R.layout.my_outjoin_fragment_item);
		listView = (RTPullListView) v.findViewById(R.id.outjoin_list);
		viewIds.put("note", R.id.outjoin_note);
		viewIds.put("releasetime", R.id.outjoin_time);
		viewIds.put("out_state", R.id.outjoin_state);
		viewIds.put("out_action2", R.id.outjoin_action2);
		viewIds.put("out_action0", R.id.outjoin_action0);
		viewIds.put("out_action1", R.id.outjoin_action1);
		// Runs after listView is assigned; the click handlers read listView only when a row is
		// clicked.
		initAdapter();
		// This gets null if the hosting activity has no top_bar view.
		rootLayout = (RelativeLayout) getActivity()
				.findViewById(R.id.top_bar);
		hasHeader = true;

		return v;
	}

	public void initAdapter() {
		adapter = new ListAdapter(getActivity(), imageOptions, new ViewBinder() {

			@Override
			public void bindView(final View itemView) {
				itemView.findViewById(R.id.outjoin_action1).setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								try {
									// The list position counts the leading header row, so
									// subtracting one turns it into the index into data.
									final int position = listView
											.getPositionForView(itemView) - 1;
									Intent intent = new Intent(
											MyEntrustFragment.this.getActivity(),
											ChoiceManActivity.class);
									Bundle bd = new Bundle();
									// If the row lacks entrustid, getString throws ApiException,
									// which is logged below, and no activity starts.
									bd.putString("entrustid", data
											.getString(position, "entrustid"));
									intent.putExtras(bd);
									startActivity(intent);
								} catch (ApiException e) {
									ErrorLogger.log(e);
								}
							}
						});
			}
		});
	}

	@Override
	public void loadData() throws Exception {
		try {
			RequestManager manager = RequestManager.getInstance();
			DataObject params = new DataObject();
			// pageIndex selects which page the server returns for this member.
			params.put("page", pageIndex);
			params.put("memberid", IApp.getInstance().getMemberId());
			manager.request(getActivity(),
					new DataCallback() {
						public void onResult(DataObject dt) throws Exception {
							DataArray data = dt.getArray("vds");
							// The state text wraps num in two strings, for example num "3" gives
							// out_str_0 + "3" + out_str_1; an empty vds array skips the loop and
							// loads an empty page.
							for (int i = 0; i < data.size(); i++) {
								data.put(
										i,
										"out_state",
										""
												+ getString(R.string.out_str_0)
												+ data.getString(i, "num")
												+ getString(R.string.out_str_1));
								// action0 and action2 are hidden with blank text, which leaves
								// action1 as the only button on each row.
								data.put(i, "out_action2@visibility", View.GONE);
								data.put(i, "out_action2", "");
								data.put(i, "out_action0@visibility", View.GONE);
								data.put(i, "out_action0", "");
								data.put(i, "out_action1", getString(R.string.out_str_2));
							}
							onDataLoaded(data);
						}
					}, params,
					"orderController", "myOutOne", true);
		} catch (ApiException e) {
			// A failed request is only logged, with no retry, and the list keeps its current rows.
			ErrorLogger.log(e);
		}
	}

}

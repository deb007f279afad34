/*
 * Shows a paged list of express orders that the server returns for flag "0". createContentView
 * inflates the list, pairs row fields with item views and creates the adapter. loadData requests
 * one page for the current member, adds display fields for delivery slot, size, distance and
 * from/to text to each row, and then hands the array to onDataLoaded. initView opens
 * MyExpDetailActivity for a tapped row using the listView found in createContentView, so it only
 * works after that method has run.
 */
package com.dy.activity.express;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.framework.base.BaseListFragment;
import com.framework.error.ApiException;
import com.framework.error.ErrorLogger;
import com.framework.request.DataCallback;
import com.framework.request.RequestManager;
import com.framework.base.IApp;
import com.framework.utils.DataArray;
import com.framework.utils.DataObject;
import com.framework.utils.RTPullListView;
import com.ixvavo.ituobei.R;

public class MyExpressAllFragment extends BaseListFragment {	

	private Context context;

	/** The system recreates the fragment through this constructor. */
	public MyExpressAllFragment() {
	}

	/**
	 * The hosting activity; createContentView finds the top bar through getActivity().
	 */
	public MyExpressAllFragment(Context context) {
		this.context = context;
	}
	
	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container)
			throws Exception {
		// setLayoutId takes the row layout, while this method inflates the fragment layout and
		// returns it as the content view.
		View view = inflater.inflate(R.layout.my_exp_fragment, container,
				false);
		setLayoutId(R.layout.my_exp_fragment_item);
		listView = (RTPullListView) view.findViewById(R.id.myexp_list);
		// Each key names a field of a row in data and is paired with a view id in the row layout;
		// the ei_* and exp_* fields exist only after loadData's callback adds them, while gtztime
		// is shown as the server sends it.
		viewIds.put("ei_shiduan", R.id.ei_shiduan);
		viewIds.put("ei_big", R.id.ei_big);
		viewIds.put("ei_juli", R.id.ei_juli);
		viewIds.put("gtztime", R.id.ei_time);
		viewIds.put("exp_from", R.id.exp_from);
		viewIds.put("exp_to", R.id.exp_to);
		adapter = new ListAdapter(getActivity());
		// The top bar is looked up in the hosting activity's view, not in the inflated view, so
		// the activity's layout must contain R.id.top_bar.
		rootLayout = (RelativeLayout) getActivity().findViewById(R.id.top_bar);
		hasHeader = true;
		return view;
	}

	@Override
	public void loadData() throws Exception {
		try {
		RequestManager manager = RequestManager.getInstance();
		DataObject param = new DataObject();
		param.put("page", pageIndex);
		param.put("memberid", IApp.getInstance().getMemberId());
		param.put("flag", "0");
		
		manager.request(getActivity(), new DataCallback() {
			@Override
			public void onResult(DataObject obj) throws Exception {
				DataArray newdata = obj.getArray("vds");
				for(int i = 0; i < newdata.size(); i++) {
					// gtztypetime 0 to 3 map onto exp_06 to exp_09, and any other value maps onto
					// exp_10, each followed by the 送达 suffix; for example, "2" gives exp_08 plus
					// the suffix.
					if (newdata.getString(i, "gtztypetime").equals("0")) {
						newdata.put(i, "ei_shiduan", getString(R.string.exp_06)+"送达");
					} else if (newdata.getString(i, "gtztypetime").equals("1")) {
						newdata.put(i, "ei_shiduan", getString(R.string.exp_07)+"送达");
					} else if (newdata.getString(i, "gtztypetime").equals("2")) {
						newdata.put(i, "ei_shiduan", getString(R.string.exp_08)+"送达");
					} else if (newdata.getString(i, "gtztypetime").equals("3")) {
						newdata.put(i, "ei_shiduan", getString(R.string.exp_09)+"送达");
					} else {
						newdata.put(i, "ei_shiduan", getString(R.string.exp_10)+"送达");
					}
					if (newdata.getString(i, "gtztypebig").equals("0")) {
						newdata.put(i, "ei_big", getString(R.string.exp_03));
					} else {
						newdata.put(i, "ei_big", getString(R.string.exp_04));
					}
					// Distances above 999 are shown in kilometres with one decimal in the default
					// locale, so 1500 becomes 1.5km; otherwise the raw string gets an m suffix, so
					// 850 gives 850m. A non-numeric value throws NumberFormatException, which the
					// ApiException catch does not handle.
					double dis = Double.valueOf(newdata.getString(i, "gtzjuli"));
					if (dis > 999) {
						newdata.put(i, "ei_juli", String.format("%.1f", dis / 1000) + "km");
					} else {
						newdata.put(i, "ei_juli", newdata.getString(i, "gtzjuli") + "m");
					}
					// The from and to texts join name and address with a full-width comma.
					newdata.put(i, "exp_from", newdata.getString(i, "gtzfromname") + "，" + newdata.getString(i, "gtzfromaddress"));
					newdata.put(i, "exp_to", newdata.getString(i, "gtztoname") + "，" + newdata.getString(i, "gtztoaddress"));
				}
				onDataLoaded(newdata);
			}
		}, param, "expressController", "getExpress0476", true);
		} catch (ApiException e) {
			ErrorLogger.log(e);
		}
	}

	@Override
	public void initView() throws Exception {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				try {
					// the list's first row is the pull header
					int row = position-1;
					Intent intent = new Intent(getActivity(), MyExpDetailActivity.class);
					Bundle bundle = new Bundle();
					// shiduan, big and juli carry the display strings built in loadData rather
					// than the server codes.
					bundle.putString("gtzexpid", data.getString(row, "gtzexpid"));
					bundle.putString("shiduan", data.getString(row, "ei_shiduan"));//送达时段
					bundle.putString("big", data.getString(row, "ei_big"));//快递大小
					bundle.putString("juli", data.getString(row, "ei_juli"));//距离
					bundle.putString("time", data.getString(row, "gtztime"));
					bundle.putString("fromname", data.getString(row, "gtzfromname"));
					bundle.putString("fromaddress", data.getString(row, "gtzfromaddress"));
					bundle.putString("toname", data.getString(row, "gtztoname"));
					bundle.putString("toaddress", data.getString(row, "gtztoaddress"));
					intent.putExtras(bundle);
					startActivity(intent);
				} catch (ApiException e) {
					ErrorLogger.log(e);
				}
			}
		});
	}

}

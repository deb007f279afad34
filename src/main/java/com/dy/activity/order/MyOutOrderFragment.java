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
 * 我发布的   已完成（orderController/myOutFive），对应“我参与的”的 OutJoinFiveFragment：
 * 状态 8 已完成，只显示，没有操作按钮
 */
public class MyOutOrderFragment extends BaseListFragment {

	private DisplayImageOptions dataSource = null;

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container)
			throws Exception {
		View view = inflater.inflate(R.layout.my_outjoin_fragment, container, false);

		setPage(R.layout.my_outjoin_fragment_item);
		listView = (RTPullListView) view.findViewById(R.id.outjoin_list);

		viewIds.put("note", R.id.outjoin_note);
		viewIds.put("confirmtime", R.id.outjoin_time);
		viewIds.put("out_state", R.id.outjoin_state);
		viewIds.put("out_action2", R.id.outjoin_action2);
		viewIds.put("out_action0", R.id.outjoin_action0);
		viewIds.put("out_action1", R.id.outjoin_action1);

		showNetworkError();

		return view;
	}

	public void showNetworkError() {
		adapter = new ListAdapter(getActivity(), dataSource);
	}

	@Override
	public void loadData() throws Exception {
		try {
			RequestManager manager = RequestManager.getInstance();
			DataObject request = new DataObject();
			request.put("page", pageIndex);
			request.put("memberid", (Object) IApp.getInstance().getMemberId());
			manager.request(getActivity(), new DataCallback() {
				@Override
				public void onResult(DataObject result) throws Exception {
					DataArray vds = result.getArray("vds");
					for (int i = 0; i < vds.size(); i++) {
						// 8 已完成
						if (vds.getString(i, "state").equals("8")) {
							vds.put(i, "out_state", (Object) getString(R.string.out_str_86));
							vds.put(i, "out_state@textColor", R.color.applacation);
						}
						vds.put(i, "out_action1@visibility", View.GONE);
						vds.put(i, "out_action1", (Object) "");
						vds.put(i, "out_action0@visibility", View.GONE);
						vds.put(i, "out_action0", (Object) "");
						vds.put(i, "out_action2@visibility", View.GONE);
						vds.put(i, "out_action2", (Object) "");
					}
					onDataLoaded(vds);
				}
			}, request, "orderController", "myOutFive", true);
		} catch (ApiException e) {
			ErrorLogger.log(e);
		}
	}

	@Override
	public void initView() throws Exception {

	}

}

/*
 * Reuses the parent's list flow for the myOutFive service, shows confirmtime as the row time and
 * labels only state 8; other states get no label.
 */
package com.dy.activity.order;

import com.framework.error.ApiException;
import com.framework.utils.DataArray;
import com.ixvavo.ituobei.R;

/**
 * 我发布的   已完成（orderController/myOutFive），对应“我参与的”的 OutJoinFiveFragment：
 * 状态 8 已完成，只显示，没有操作按钮
 */
public class MyOutOrderFragment extends MyOutJoinFragment {

	public MyOutOrderFragment() {
		serviceMethod = "myOutFive";
		timeKey = "confirmtime";
	}

	@Override
	protected void showState(DataArray da, int i, String state) throws ApiException {
		// 8 已完成
		if (state.equals("8")) {
			da.put(i, "out_state", getString(R.string.out_str_86));
			da.put(i, "out_state@textColor", R.color.applacation);
		}
	}
}

/*
 * Lists one member's evaluations page by page, with the list, adapter and paging handled by the
 * PageListActivity base. initViews reads memberid and flag from the Intent, pairs response field
 * names with view ids of the item layout in params, and creates listView and adapter. loadData
 * then requests getPersonalEvaluate with memberid, flag and the base class's pageNo, and passes
 * the returned "vds" array to bindData.
 */
package com.dy.activity.mine;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.base.PageListActivity;
import com.framework.error.ApiException;
import com.framework.error.ErrorLogger;
import com.framework.request.DataCallback;
import com.framework.request.RequestManager;
import com.framework.utils.DataObject;
import com.framework.utils.RTPullListView;
import com.ixvavo.ituobei.R;

/**
 * 个人详情-评价
 */
public class PersonalEvaluateActivity extends PageListActivity {
	private String memberId;
	private String flag;

	@Override
	public void initViews() throws Exception {
		setContentView(R.layout.personal_evaluate_activity);
		// Item layout for list rows; the view ids put into params below belong to it.
		setLayoutId(R.layout.personal_evaluate_item);

		TextView menu = (TextView) findViewById(R.id.currentmenu);
		menu.setText(R.string.personal_evaluate);

		LinearLayout backLay = (LinearLayout) findViewById(R.id.top_bar_back_lay);
		backLay.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				PersonalEvaluateActivity.this.finish();		
			}
		});

		Intent intent = getIntent();
		memberId = intent.getStringExtra("memberid");
		flag = intent.getStringExtra("flag");

		// Each key is a field name in a returned row and each value is the view id it is shown in;
		// for example, a row's "scoretime" goes to pei_time.
		params.put("nickname", R.id.pei_nick);
		params.put("scoretime", R.id.pei_time);
		params.put("evaluate", R.id.pei_evaluate);
		params.put("describe", R.id.pei_snapshot);

		listView = (RTPullListView) findViewById(R.id.personal_evaluate_list);
		adapter = new PageListAdapter(this);
	}

	@Override
	public void setListeners() throws Exception {

	}

	@Override
	public void loadData() throws Exception {
		try {
			RequestManager requestManager = RequestManager.getInstance();
			DataObject reqObj = new DataObject();
			reqObj.put("memberid", memberId);
			reqObj.put("flag", flag);
			// pageNo is a base-class field, so each call asks for the page it currently points at.
			reqObj.put("page", pageNo);
			requestManager.request(this, new DataCallback() {
				@Override
				public void onResult(DataObject response) throws Exception {
					PersonalEvaluateActivity.this.bindData(response.getArray("vds"));
				}
			}, reqObj, "entrustController", "getPersonalEvaluate", true);
		} catch (ApiException ex) {
			// Only ApiException is caught; other exceptions leave loadData.
			ErrorLogger.log(ex);
		}
	}
}

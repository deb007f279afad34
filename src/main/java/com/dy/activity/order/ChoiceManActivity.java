/*
 * Shows a paged list of the members who bid on one entrust, and lets the user open a bidder's
 * profile or choose that bidder. initViews reads entrustid, pairs row keys with view ids in the
 * inherited params and builds the adapter. loadData asks getBidList for page pageNo, derives
 * display fields for each row and passes the rows to bindData. Choosing a bidder, after a confirm
 * dialog, sends setIsBid; on success it broadcasts choice.action, indexTab.action and
 * createMsg.action and closes the related screens.
 */
package com.dy.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dy.activity.entrust.DemandDetailActivity;
import com.dy.activity.mine.PersonalDetailActivity;
import com.dy.callback.ThrowingRunnable;
import com.framework.base.IApp;
import com.framework.base.PageListActivity;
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

public class ChoiceManActivity extends PageListActivity {
	/**
	 * The entrust whose bids are listed; sent with each page request and with the choice request,
	 * and carried in the choice.action broadcast.
	 */
	private String entrustId;
	private com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;

	@Override
	public void initViews() throws Exception {
		setContentView(R.layout.choice_man_activity);
		setLayoutId(R.layout.choice_man_item);

		TextView title = (TextView) findViewById(R.id.currentmenu);
		title.setText(R.string.out_str_2);

		LinearLayout back = (LinearLayout) findViewById(R.id.top_bar_back_lay);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChoiceManActivity.this.finish();
			}
		});

		Intent intent = this.getIntent();
		entrustId = intent.getStringExtra("entrustid");

		// Pairs each row key with a view id; loadData writes cm_lv and cm_note, plus drawable ids
		// under the "@src" variants of cm_sex and cm_id.
		params.put("touxiang", R.id.cm_head);
		params.put("cm_id", R.id.cm_id);
		params.put("nickname", R.id.cm_nick);
		params.put("cm_sex", R.id.cm_sex);
		params.put("cm_lv", R.id.cm_lv);
		params.put("cm_note", R.id.cm_note);
		listView = (RTPullListView) findViewById(R.id.cm_list);
		displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_portrait)
				.showImageForEmptyUri(R.drawable.default_portrait)
				.showImageOnFail(R.drawable.default_portrait)
				.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(150)).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.build();
		initAdapter();
	}

	/**
	 * Left empty because row listeners are attached per row in initAdapter.
	 */
	@Override
	public void setListeners() throws Exception {
	}

	public void initAdapter() {
		adapter = new PageListAdapter(this, displayOptions,
				new ViewBinder() {
					@Override
					public void bindView(final View convertView) {
						// convertView is captured and its position looked up at click time, so a
						// recycled row reads the data it currently shows.
						convertView.findViewById(R.id.cm_head)
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										try {
											int position = listView.getPositionForView(convertView);
											// The list position runs one ahead of the dataList
											// index, so the first data row at position 1 reads
											// entry 0.
											position--;

											Intent intent = new Intent(
													ChoiceManActivity.this,
													PersonalDetailActivity.class);
											Bundle bundle = new Bundle();
											bundle.putString("memberid",
													dataList.getString(position, "memberid"));
											bundle.putString(
													"touxiang_url",
													dataList.getString(position,
															"touxiang_url"));
											// Always 0 here, whatever the row data holds.
											bundle.putInt("iscertified", 0);
											// membertype and sex pass on the drawable resource ids
											// that loadData stored, not the server's codes.
											bundle.putInt("membertype",
													dataList.getInt(position,
															"cm_id@src"));
											bundle.putInt("sex",
													dataList.getInt(position,
															"cm_sex@src"));
											bundle.putString("nickname",
													dataList.getString(position,
															"nickname"));
											// dem_lv carries the "Lv"-prefixed level text built in
											// loadData.
											bundle.putString("dem_lv",
													dataList.getString(position,
															"cm_lv"));
											intent.putExtras(bundle);
											startActivity(intent);
										} catch (ApiException e) {
											ErrorLogger.log(e);
										}
									}
								});
						convertView.findViewById(R.id.cm_choice)
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										AppUtils.showConfirmDialog(
												ChoiceManActivity.this,
												getString(R.string.out_str_10),
												true, new ThrowingRunnable() {
													@Override
													public void run()
															throws Exception {
														try {
															final RequestManager rm = RequestManager
																	.getInstance();
															DataObject params = new DataObject();
															// Same one-off adjustment as the profile click,
															// evaluated when the user confirms.
															int position = listView.getPositionForView(convertView) - 1;
															params.put(
																	"entrustid",
																	entrustId);
															final String memberId = dataList
																	.getString(position,
																			"memberid");
															// A greeting that quotes the bidder's bidnote, later
															// broadcast as the createMsg.action message.
															final String content = "你好，看了你的留言\n “"
																	+ dataList
																			.getString(position,
																					"bidnote")
																	+ "” \n我选择请你来帮我完成委托。";
															params.put(
																	"memberid",
																	memberId);

															rm.request(ChoiceManActivity.this,
																			new DataCallback() {
																				@Override
																				public void onResult(
																						DataObject data)
																						throws Exception {
																					// Any flag other than "0" counts as success; "0"
																					// only shows the operation_failed toast.
																					if (!data
																							.getString(
																									"flag")
																							.equals("0")) {
																						Intent intent = new Intent(
																								"choice.action");
																						intent.putExtra(
																								"entrustid",
																								entrustId);
																						sendBroadcast(intent);

																						// Finishes any open activity whose class is exactly
																						// MyOutActivity or DemandDetailActivity.
																						for (final Activity activity : IApp
																								.getInstance().activities) {
																							if (activity != null) {
																								if (activity
																										.getClass() == MyOutActivity.class
																										|| activity
																												.getClass() == DemandDetailActivity.class) {
																									activity.finish();
																								}
																							}
																						}
																						// Broadcasts indexTab.action with mTabTag set to 2.
																						intent = new Intent(
																								"indexTab.action");
																						intent.putExtra(
																								"mTabTag",
																								2);
																						sendBroadcast(intent);
																						// finish only schedules the close, so the
																						// createMsg.action broadcast below is still sent.
																						finish();

																						intent = new Intent(
																								"createMsg.action");
																						intent.putExtra(
																								"memberid",
																								memberId);
																						intent.putExtra(
																								"msg",
																								content);
																						sendBroadcast(intent);
																					} else {
																						showToastRes(R.string.operation_failed);
																					}
																				}
																			},
																			params,
																			"orderController",
																			"setIsBid",
																			true);
														} catch (ApiException e) {
															ErrorLogger.log(e);
														}
													}
												});
									}
								});
					}
				});
	}

	@Override
	public void loadData() throws Exception {
		try {
			final RequestManager rm = RequestManager.getInstance();
			DataObject params = new DataObject();
			params.put("page", pageNo);
			params.put("entrustid", entrustId);

			rm.request(this, new DataCallback() {
				@Override
				public void onResult(DataObject data) throws Exception {
					DataArray vds = data.getArray("vds");
					// Each row is enriched in place before the page is bound.
					for (int i = 0; i < vds.size(); i++) {
						// For example, levelvalue "5" becomes "Lv5".
						vds.put(i, "cm_lv", "Lv" + vds.getString(i, "levelvalue"));
						String sex = vds.getString(i, "sex");
						// Sex "0" and any other code get no cm_sex@src entry.
						if (sex.equals("1")) {
							vds.put(i, "cm_sex@src", R.drawable.sex_1);
						}
						if (sex.equals("2")) {
							vds.put(i, "cm_sex@src", R.drawable.sex_2);
						}
						// Member types other than "0" and "1" get no cm_id@src entry.
						String membertype = vds.getString(i, "membertype");
						if (membertype.equals("0")) {
							vds.put(i,
									"cm_id@src",
									R.drawable.membertype_0);
						}
						if (membertype.equals("1")) {
							vds.put(i,
									"cm_id@src",
									R.drawable.membertype_1);
						}
						// The note shown is the out_str_87 prefix followed by the bidder's
						// bidnote.
						vds.put(i, "cm_note", getString(R.string.out_str_87)
								+ vds.getString(i, "bidnote"));
					}
					// The enriched rows are handed to the paging base for the current pageNo.
					bindData(vds);
				}
			}, params, "orderController", "getBidList", true);
		} catch (ApiException e) {
			ErrorLogger.log(e);
		}
	}
}

/*
 * Lists the member's outgoing orders from orderController/myOutFour and drives each row's buttons
 * from its state and isappeal fields. loadData styles every row: appealed rows not in state "4"
 * get the appealed look with an action1 button, while the other rows are styled by state "3", "4",
 * "5" or "9". The click handlers in initAdapter read the same two fields again. Action0 on an
 * unappealed state "5" row, or action1 on an appealed row not in state "4", confirms payment and
 * then offers a comment screen. Action1 otherwise opens the appeal dialog for "3" or "5", or
 * deletes "4" or "9". showAppealDialog posts setAppeal and restyles the row in place so data and
 * list stay in step without a reload.
 */
package com.dy.activity.order;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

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

public class MyOutJoinFragment2 extends BaseListFragment {

	/**
	 * Stays null and is passed to ListAdapter as it is.
	 */
	private DisplayImageOptions imageOptions = null;

	@Override
	public void initView() throws Exception {
	}

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container)
			throws Exception {
		// Reuses the entrust list's layouts but maps refundtime, not releasetime, to the time
		// view.
		View v = inflater.inflate(R.layout.my_outjoin_fragment,
				container, false);

		setLayoutId(R.layout.my_outjoin_fragment_item);
		listView = (RTPullListView) v.findViewById(R.id.outjoin_list);
		viewIds.put("note", R.id.outjoin_note);
		viewIds.put("refundtime", R.id.outjoin_time);
		viewIds.put("out_state", R.id.outjoin_state);
		viewIds.put("out_action2", R.id.outjoin_action2);
		viewIds.put("out_action0", R.id.outjoin_action0);
		viewIds.put("out_action1", R.id.outjoin_action1);
		initAdapter();

		return v;
	}

	public void initAdapter() {
		adapter = new ListAdapter(getActivity(), imageOptions, new ViewBinder() {

			@Override
			public void bindView(final View itemView) {
				// Action0 does something only for unappealed state "5" rows, which are the only
				// rows where loadData makes action0 visible.
				itemView.findViewById(R.id.outjoin_action0).setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								try {
									// Subtracting one skips the list's leading header row so that
									// position indexes data.
									final int position = listView
											.getPositionForView(itemView) - 1;
									String state = data.getString(position,
											"state");

									String isAppeal = data.getString(position,
											"isappeal");
									if (state.equals("5")
											&& !isAppeal.equals("1")) {
										// The runnable given to this dialog holds the
										// confirmPayment request for the row's order.
										AppUtils.showFullDialog(
												getActivity(),
												getString(R.string.out_str_36),
												R.color.font_grey_1,
												getString(R.string.out_str_37),
												R.color.font_red_0, 0, true,
												new ThrowingRunnable() {
													public void run()
															throws Exception {
														try {
															RequestManager manager = RequestManager
																	.getInstance();
															DataObject params = new DataObject();
															params.put("orderid",
																	data.getString(
																			position,
																			"orderid"));
															// Posts only the row's orderid to confirmPayment.
															manager.request(getActivity(),
																			new DataCallback() {
																				public void onResult(
																						DataObject dt)
																						throws Exception {
																					// A flag of "0" means the server refused the
																					// request; any other value is treated as success.
																					String flag = dt.getString("flag");
																					if (!flag.equals("0")) {
																						// note and orderid are read before
																						// data.remove(position), because after the removal
																						// that index refers to the next row or lies past the
																						// end.
																						final String note = data
																								.getString(position,
																										"note");
																						final String orderId = data
																								.getString(position,
																										"orderid");
																						// Removing the row and then notifying keeps the
																						// adapter in step with data, so later clicks compute
																						// matching positions.
																						data.remove(position);
																						adapter.notifyDataSetChanged();
																						// The member id for the comment screen comes from
																						// the response, not from IApp.
																						final String memberId = dt
																								.getString("memberid");
																						// If the user accepts, the runnable opens
																						// AddCommentActivity with cflag "0" and the values
																						// captured before the row was removed.
																						AppUtils.showConfirmDialog(
																								getActivity(),
																								getString(R.string.out_str_38),
																								true,
																								new ThrowingRunnable() {
																									public void run()
																											throws Exception {
																										Intent comment = new Intent(
																												getActivity(),
																												AddCommentActivity.class);
																										Bundle commentExtras = new Bundle();
																										commentExtras
																												.putString(
																														"cflag",
																														"0");
																										commentExtras
																												.putString(
																														"memberid",
																														memberId);
																										commentExtras
																												.putString(
																														"note",
																														note);
																										commentExtras
																												.putString(
																														"orderid",
																														orderId);
																										comment.putExtras(commentExtras);
																										startActivity(comment);
																									}
																								});
																					} else {
																						// On failure the row stays in the list and only a
																						// message is shown.
																						ErrorLogger
																								.showMessage(getString(R.string.operation_failed),
																										getActivity());
																					}
																				}
																			},
																			params,
																			"orderController",
																			"confirmPayment",
																			true);
														} catch (ApiException e) {
															ErrorLogger
																	.log(e);
														}
													}
												});
									}
								} catch (ApiException e) {
									ErrorLogger.log(e);
								}
							}
						});
				// Action1's meaning depends on the row: payment confirmation for appealed rows,
				// appeal for "3" or "5", delete for "4" or "9".
				itemView.findViewById(R.id.outjoin_action1).setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								try {
									final int position = listView
											.getPositionForView(itemView) - 1;
									String state = data.getString(position,
											"state");
									String isAppeal = data.getString(position,
											"isappeal");
									// For appealed rows, action1 runs the same
									// confirm-and-confirmPayment flow that action0 runs for state
									// "5". Appealed state "4" rows are styled as a plain delete, as
									// loadData draws them, and are deleted below.
									if (isAppeal.equals("1") && !state.equals("4")) {
										// Same dialog, confirmPayment request and
										// capture-before-remove sequence as the action0 handler
										// above.
										AppUtils.showFullDialog(
												getActivity(),
												getString(R.string.out_str_36),
												R.color.font_grey_1,
												getString(R.string.out_str_37),
												R.color.font_red_0, 0, true,
												new ThrowingRunnable() {
													public void run()
															throws Exception {
														try {
															RequestManager manager = RequestManager
																	.getInstance();
															DataObject params = new DataObject();
															params.put("orderid",
																	data.getString(
																			position,
																			"orderid"));
															manager.request(getActivity(),
																			new DataCallback() {
																				public void onResult(
																						DataObject dt)
																						throws Exception {
																					String flag = dt.getString("flag");
																					if (!flag.equals("0")) {
																						final String note = data
																								.getString(position,
																										"note");
																						final String orderId = data
																								.getString(position,
																										"orderid");
																						data.remove(position);
																						adapter.notifyDataSetChanged();
																						final String memberId = dt
																								.getString("memberid");
																						AppUtils.showConfirmDialog(
																								getActivity(),
																								getString(R.string.out_str_38),
																								true,
																								new ThrowingRunnable() {
																									public void run()
																											throws Exception {
																										Intent comment = new Intent(
																												getActivity(),
																												AddCommentActivity.class);
																										Bundle commentExtras = new Bundle();
																										commentExtras
																												.putString(
																														"cflag",
																														"0");
																										commentExtras
																												.putString(
																														"memberid",
																														memberId);
																										commentExtras
																												.putString(
																														"note",
																														note);
																										commentExtras
																												.putString(
																														"orderid",
																														orderId);
																										comment.putExtras(commentExtras);
																										startActivity(comment);
																									}
																								});
																					} else {
																						ErrorLogger
																								.showMessage(getString(R.string.operation_failed),
																										getActivity());
																					}
																				}
																			},
																			params,
																			"orderController",
																			"confirmPayment",
																			true);
														} catch (ApiException e) {
															ErrorLogger
																	.log(e);
														}
													}
												});
									} else {
										if (state.equals("3")
												|| state.equals("5")) {
											// state 3 or 5: open the appeal dialog
											showAppealDialog(position);

										} else {
											// States "4" and "9" delete the order. Other unappealed
											// rows in any state other than 3, 4, 5 or 9 do nothing on
											// click.
											if (state.equals("4")
													|| state.equals("9")) {
												// Deletes through orderDelete with the row's
												// orderid; the row is removed locally only after the
												// server reports success.
												try {
													RequestManager manager = RequestManager
															.getInstance();
													DataObject params = new DataObject();
													params.put("orderid",
															data.getString(
																	position,
																	"orderid"));
													manager.request(getActivity(),
																	new DataCallback() {
																		public void onResult(
																				DataObject dt)
																				throws Exception {
																			String flag = dt.getString("flag");
																			if (!flag
																					.equals("0")) {
																				// On success the row is dropped and out_str_20 is
																				// shown; on a "0" flag out_str_21 is shown and the
																				// row is kept.
																				data.remove(position);
																				adapter.notifyDataSetChanged();
																				ErrorLogger
																						.showMessage(getString(R.string.out_str_20),
																								getActivity());
																			} else {
																				ErrorLogger
																						.showMessage(getString(R.string.out_str_21),
																								getActivity());
																			}
																		}
																	},
																	params,
																	"orderController",
																	"orderDelete",
																	true);
												} catch (ApiException e) {
													ErrorLogger.log(e);
												}
											}
										}
									}
								} catch (ApiException e) {
									// A missing state or isappeal field makes getString throw,
									// which is logged here, and nothing happens on the click.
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
			params.put("page", pageIndex);
			params.put("memberid", IApp.getInstance().getMemberId());
			manager.request(getActivity(),
					new DataCallback() {
						public void onResult(DataObject dt) throws Exception {
							DataArray data = dt.getArray("vds");
							for (int i = 0; i < data.size(); i++) {
								// For example, state "5" with isappeal "0" gets out_str_63 in red,
								// a visible action0 labelled out_str_35 and a red out_str_66
								// action1; state "4" with isappeal "1" falls to the else branch
								// and gets the grey delete styling.
								String state = data.getString(i, "state");
								String isAppeal = data.getString(i, "isappeal");
								if (isAppeal.equals("1") && !state.equals("4")) {
									data.put(i, "out_state",
											getString(R.string.out_str_64));
									data.put(i, "out_state@textColor",
											R.color.font_green_1);
									data.put(i, "out_action0@visibility",
											View.GONE);
									data.put(i, "out_action0", "");
									data.put(i, "out_action1",
											getString(R.string.out_str_35));
									data.put(i, "out_action1@textColor",
											R.color.applacation);
									data.put(i,
											"out_action1@background",
											R.drawable.select_grey_bg_white_4dp_kuang_app);
								} else {
									// These checks compare against distinct strings, so at most
									// one applies; any other state leaves out_state and the action
									// keys unset apart from action2.
									if (state.equals("3")) {
										data.put(i, "out_state",
												getString(R.string.out_str_61));
										data.put(i, "out_state@textColor",
												R.color.font_org_0);

										data.put(i, "out_action0@visibility",
												View.GONE);
										data.put(i, "out_action0", "");
										data.put(i, "out_action1",
												getString(R.string.out_str_66));
										data.put(i, "out_action1@textColor",
												R.color.font_red_0);
										data.put(i,
												"out_action1@background",
												R.drawable.select_grey_bg_white_4dp_kuang_red);
									}
									if (state.equals("4")) {

										data.put(i, "out_state",
												getString(R.string.out_str_62));
										data.put(i, "out_state@textColor",
												R.color.font_grey_0);
										data.put(i, "out_action0@visibility",
												View.GONE);
										data.put(i, "out_action0", "");
										data.put(i, "out_action1",
												getString(R.string.out_str_17));
										data.put(i, "out_action1@textColor",
												R.color.font_grey_0);
										data.put(i,
												"out_action1@background",
												R.drawable.select_grey_bg_white_4dp_kuang_grey);
									}
									if (state.equals("5")) {
										data.put(i, "out_state",
												getString(R.string.out_str_63));
										data.put(i, "out_state@textColor",
												R.color.font_red_0);
										data.put(i, "out_action0@visibility",
												View.VISIBLE);

										data.put(i, "out_action0",
												getString(R.string.out_str_35));
										data.put(i, "out_action0@textColor",
												R.color.applacation);
										data.put(i,
												"out_action0@background",
												R.drawable.select_grey_bg_white_4dp_kuang_app);
										data.put(i, "out_action1",
												getString(R.string.out_str_66));
										data.put(i, "out_action1@textColor",
												R.color.font_red_0);
										data.put(i,
												"out_action1@background",
												R.drawable.select_grey_bg_white_4dp_kuang_red);
									}
									if (state.equals("9")) {
										data.put(i, "out_state",
												getString(R.string.out_str_65));
										data.put(i, "out_state@textColor",
												R.color.applacation);
										data.put(i, "out_action0@visibility",
												View.GONE);

										data.put(i, "out_action0", "");
										data.put(i, "out_action1",
												getString(R.string.out_str_17));
										data.put(i, "out_action1@textColor",
												R.color.font_grey_0);
										data.put(i,
												"out_action1@background",
												R.drawable.select_grey_bg_white_4dp_kuang_grey);
									}
								}
								// action2 is hidden with blank text on every row, whatever its
								// state.
								data.put(i, "out_action2@visibility", View.GONE);
								data.put(i, "out_action2", "");
							}
							// onDataLoaded receives the styled array; the click handlers later
							// read state and isappeal from the same rows.
							onDataLoaded(data);
						}
					}, params,
					"orderController", "myOutFour", true);
		} catch (ApiException e) {
			// A failed request is only logged and the current rows stay as they are.
			ErrorLogger.log(e);
		}
	}

	/**
	 * Shows a dialog for entering an appeal note for the row at position; confirm posts it to
	 * setAppeal, and cancel just closes the dialog.
	 */
	@SuppressLint("InflateParams")
	private void showAppealDialog(final int position) {
		// final so the confirm and cancel listeners can dismiss this same dialog.
		final AlertDialog dialog;
		dialog = new AlertDialog.Builder(getActivity()).create();
		View showAppealView = ((LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.show_appeal_dialog, null);
		dialog.setView(showAppealView);
		// The dialog is shown first and its window content is then replaced with the layout;
		// noteEdit and both buttons are looked up in the window, so they belong to that second
		// inflation.
		dialog.show();
		Window showAppealWindow = dialog.getWindow();
		showAppealWindow.setContentView(R.layout.show_appeal_dialog);
		final EditText noteEdit = (EditText) showAppealWindow
				.findViewById(R.id.appeal_note);
		dialog.getWindow().findViewById(R.id.appeal_confirm)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							RequestManager manager = RequestManager.getInstance();
							DataObject params = new DataObject();
							params.put("orderid",
									data.getString(position, "orderid"));
							// The typed note is trimmed before sending; an empty note is still
							// posted as it is.
							params.put("appealnote",
									noteEdit.getText().toString().trim());
							manager.request(
									getActivity(), new DataCallback() {
										public void onResult(DataObject dt)
												throws Exception {
											String flag = dt.getString("flag");
											// The local change writes state "6" with isappeal "1",
											// so a later action1 click on this row takes the
											// payment-confirmation path.
											if (!flag.equals("0")) {
												// Updates the row locally to "6" and appealed, with
												// the same appealed styling as loadData, so no reload
												// is needed.
												data.put(position, "state",
														"6");
												data.put(position, "isappeal",
														"1");
												data.put(position,
														"out_state",
														getString(R.string.out_str_64));
												data.put(position,
														"out_state@textColor",
														R.color.font_green_1);
												data.put(position,
														"out_action0@visibility",
														View.GONE);
												data.put(position,
														"out_action0", "");
												data.put(position,
														"out_action1",
														getString(R.string.out_str_35));
												data.put(position,
														"out_action1@textColor",
														R.color.applacation);
												data.put(position,
														"out_action1@background",
														R.drawable.select_grey_bg_white_4dp_kuang_app);
												data.put(position,
														"out_action2@visibility",
														View.GONE);
												data.put(position,
														"out_action2", "");
												// notifyDataSetChanged redraws the row with the
												// appealed styling just written.
												adapter.notifyDataSetChanged();
												AppUtils.showTipDialog(
														getActivity(),
														getString(R.string.out_str_69),
														R.color.font_grey_0);
												// The dialog closes only on success; on a "0" flag
												// it stays open with its note so the user can send
												// it again.
												dialog.dismiss();
											} else {
												ErrorLogger
														.showMessage(getString(R.string.out_str_68),
																getActivity());
											}
										}
									},
									params,
									"orderController", "setAppeal", true);
						} catch (ApiException e) {
							ErrorLogger.log(e);
						}
					}
				});
		dialog.getWindow().findViewById(R.id.appeal_cancel)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Cancel only closes the dialog; nothing is sent and the row is unchanged.
						dialog.dismiss();
					}
				});
	}
}

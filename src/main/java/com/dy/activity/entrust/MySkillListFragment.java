/*
 * Shows a paged list fetched from entrustController/getMyServerList with flag "0", where each
 * row's skill_action1 button toggles the entry between its two ison states in place. A tap on an
 * ison "0" row asks for confirmation and calls serverOff, while a tap on an ison "1" row calls
 * serverOn at once. On success the row's ison and button keys in data are rewritten and the
 * adapter refreshed, so the row stays in the list. loadData applies the same styling per ison on
 * each fetch, and initView opens ServerDetailActivity for a tapped row.
 */
package com.dy.activity.entrust;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.dy.callback.ThrowingRunnable;
import com.dy.chat.dialog.LoadingDialogHelper;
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

public class MySkillListFragment extends BaseListFragment{

	private DisplayImageOptions imageOptions = null;
	/**
	 * Only the one-argument constructor sets this; the no-argument constructor leaves it null.
	 */
	private Context context;
	
	/**
	 * The system uses this one when it recreates the fragment.
	 */
	public MySkillListFragment(){
	}

	/**
	 * context is the hosting Activity. createContentView looks top_bar up in the Activity that the
	 * fragment is attached to, so both constructors work.
	 */
	public MySkillListFragment(Context context){
		this.context = context;
	}
	
	
	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container)
			throws Exception {
		View root = inflater.inflate(R.layout.my_skill_fragment, container, false);
		setLayoutId(R.layout.my_skill_fragment_item);
		listView = (RTPullListView) root.findViewById(R.id.skill_list);
    	viewIds.put("servertitle", R.id.skill_note);
    	viewIds.put("releasetime", R.id.skill_time);
    	viewIds.put("classname", R.id.skill_class);
    	viewIds.put("skill_num", R.id.skill_num);
    	viewIds.put("skill_action0", R.id.skill_action0);
    	viewIds.put("skill_action1", R.id.skill_action1);
    
    	initAdapter();
    	// top_bar is looked up in the hosting Activity, not in root, so rootLayout is null when
    	// the Activity has no such view.
    	rootLayout = (RelativeLayout) getActivity().findViewById(R.id.top_bar);
    	
        // This marks that the list has a header row, which is the offset that every position
        // lookup below subtracts.
        hasHeader = true;
		return root;
	}
	
	/**
	 * One click handler goes on skill_action1 per row, and it branches on the row's ison read at
	 * tap time.
	 */
	public void initAdapter() {
        adapter = new ListAdapter(getActivity(), imageOptions, new ViewBinder() {

            @Override
            public void bindView(final View itemView) {
            	itemView.findViewById(R.id.skill_action1).setOnClickListener(new View.OnClickListener() {
            		
            		@Override
            		public void onClick(View v) {
            			try {
            					// list positions are offset by one for the header row
            					final int position = listView.getPositionForView(itemView) - 1;
            					final String ison = data.getString(position, "ison");
            					// Both ifs test the same local ison, so one tap takes at most one
            					// branch; values other than "0" and "1" do nothing.
            					if(ison.equals("0"))
            					{
            						// Switching off needs confirmation of the skill_11 prompt, but
            						// switching on below does not.
            						AppUtils.showConfirmDialog(getActivity(),  getString(R.string.skill_11),
            								true, new ThrowingRunnable() {

            									@Override
            									public void run() throws Exception {
                                        			final Dialog dialog = LoadingDialogHelper.createLoadingDialog(getActivity(), getString(R.string.wait_hint));
                                        			dialog.show();
                                        			try{
                                        				RequestManager requestManager = RequestManager.getInstance();
                                        				DataObject requestData = new DataObject();
                                        				requestData.put("serverid", data.getString(position, "serverid"));
                                        				requestData.put("memberid", IApp.getInstance().getMemberId());
                                        				requestManager.request(getActivity(), new DataCallback() {

                                        					@Override
                                        					public void onResult(DataObject result)
                                        							throws Exception {
                                        						String flag = result.getString("flag");
                                        						String msg = result.getString("msg");
                                        						// Any flag other than "0" counts as success.
                                        						if(!flag.equals("0"))
                                        						{
                                        							// ison must be rewritten because the next tap reads
                                        							// it to choose serverOn. The three styling keys copy
                                        							// loadData's ison "1" branch, so the row matches a
                                        							// freshly fetched one.
                                        							data.put(position, "ison", "1");
                                        							data.put(position,"skill_action1" ,getString(R.string.skill_06));
                                            						data.put(position,"skill_action1@textColor" ,R.color.applacation);
                                            						data.put(position,"skill_action1@background" ,R.drawable.select_grey_bg_white_4dp_kuang_app);
                                            						adapter.notifyDataSetChanged();
                                        						}
                                        						else {
                                        							// On flag "0" the server's msg is shown and the row
                                        							// keeps its state.
                                        							ErrorLogger.showMessage(msg, getActivity());
                                        						}
                                                        		dialog.dismiss();
                                        					}
                                        				}, requestData, "entrustController", "serverOff", true);
                                        			}catch(ApiException e){
                                        				ErrorLogger.log(e);
                                        			}
												
            									}
            							});
            					}
            					if(ison.equals("1"))
            					{
            						// serverOn goes out straight away, and the loading dialog is
            						// the only feedback.
            						final Dialog dialog = LoadingDialogHelper.createLoadingDialog(getActivity(), getString(R.string.wait_hint));
                        			dialog.show();
                        			try{
                        				RequestManager requestManager = RequestManager.getInstance();
                        				DataObject requestData = new DataObject();
                        				requestData.put("serverid", data.getString(position, "serverid"));
                        				requestData.put("memberid", IApp.getInstance().getMemberId());
                        				requestManager.request(getActivity(), new DataCallback() {

                        					@Override
                        					public void onResult(DataObject result)
                        							throws Exception {
                        						String flag = result.getString("flag");
                        						if(!flag.equals("0"))
                        						{
                        							// This mirrors the serverOff success: ison goes back
                        							// to "0" and the button takes loadData's ison "0"
                        							// style (skill_07, red), so the next tap asks for
                        							// confirmation again.
                        							data.put(position, "ison", "0");
                        							data.put(position,"skill_action1" ,getString(R.string.skill_07));
                    								data.put(position,"skill_action1@textColor" ,R.color.font_red_0);
                    								data.put(position,"skill_action1@background" ,R.drawable.select_grey_bg_white_4dp_kuang_red);
                    								adapter.notifyDataSetChanged();
                        						}
                        						else {
                        			                // On failure a fixed skill_10 string is shown
                        			                // instead of the server's msg.
                        			                ErrorLogger.showMessage( getString(R.string.skill_10), getActivity());
                        						}
                        						// The dialog is dismissed on both outcomes of the
                        						// response.
                        						dialog.dismiss();
                        					}
                        				}, requestData, "entrustController", "serverOn", true);
                        			}catch(ApiException e){
                        				ErrorLogger.log(e);
                        			}
            					}
								
								}catch (ApiException e)
								{
									ErrorLogger.log(e);
								}
            			
            		}
            	});
            }
        });
    }


	@Override
	public void loadData() throws Exception {
		try{
			RequestManager requestManager = RequestManager.getInstance();
			DataObject requestData = new DataObject();
			requestData.put("page", pageIndex);
			// Sends flag "0", while the other two lists send "1" and "2" to the same
			// getMyServerList endpoint.
			requestData.put("flag", "0");
			requestData.put("memberid", IApp.getInstance().getMemberId());
			requestManager.request(getActivity(), new DataCallback() {
				
				@Override
				public void onResult(DataObject result) throws Exception {
					DataArray vds = result.getArray("vds");
					for(int i=0;i<vds.size();i++)
					{
						// Example: num "5" becomes "5" followed by the skill_04 text.
						vds.put(i,"skill_num" , vds.getString(i, "num")+ getString(R.string.skill_04));
						vds.put(i,"skill_num@textColor" , R.color.applacation);
						String ison = vds.getString(i, "ison");
						// These per-ison styles must stay in step with the ones the toggle
						// callbacks write, or a toggled row and a refetched row will look
						// different.
						if(ison.equals("0"))
						{
							vds.put(i,"skill_action1" , getString(R.string.skill_07));
							vds.put(i,"skill_action1@textColor" , R.color.font_red_0);
							vds.put(i,"skill_action1@background" , R.drawable.select_grey_bg_white_4dp_kuang_red);
						}
						if(ison.equals("1"))
						{
							vds.put(i,"skill_action1" ,getString(R.string.skill_06));
							vds.put(i,"skill_action1@textColor" ,R.color.applacation);
							vds.put(i,"skill_action1@background" ,R.drawable.select_grey_bg_white_4dp_kuang_app);
						}	
						// action0 gets an empty label and is hidden, so each row shows only the
						// toggle button.
						vds.put(i,"skill_action0", "");
						// Gone, so action0 takes no space in this list. No click handler
						// is wired to it here.
						vds.put(i,"skill_action0@visibility", View.GONE); 
					}
					// The decorated rows are handed to onDataLoaded and are not written into data
					// here.
					onDataLoaded(vds);
				}
			}, requestData, "entrustController", "getMyServerList", true);
		}catch (ApiException e) {
			ErrorLogger.log(e);
		}
	}


	@Override
	public void initView() throws Exception {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

		    @Override
		    public void onItemClick(AdapterView<?> adapterView, View itemView, int position, long l) {
		        // The header row sits at list position 0, so a tap on position 1 opens data row 0.
		        position -= 1;
		        	try {
		        		Intent intent = new Intent(getActivity(), ServerDetailActivity.class);
		        		Bundle bundle = new Bundle();
		        		// serverid comes from the tapped row and the member id from IApp, both as
		        		// String extras.
		        		bundle.putString("serverid", data.getString(position, "serverid"));
		        		bundle.putString("memberid", IApp.getInstance().getMemberId());
		        		intent.putExtras(bundle);
		        		startActivity(intent);
					} catch (ApiException e) {
						ErrorLogger.log(e);
					}
		        
		        
		    }
		});
	}	
	
	@Override
	public void onResume()
	{
		try {
			// Refetches each time the fragment resumes, before super.onResume; errors are logged
			// and the resume continues.
			loadData();
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
		super.onResume();
		
	}

	
}

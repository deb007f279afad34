/*
 * Shows a paged list of the member's entries, fetched from entrustController/getMyServerList with
 * flag "1". Each row can be opened for detail, and a row whose ison is "0" can be switched off
 * after confirmation. createContentView maps row fields to item views and builds the adapter,
 * loadData fetches rows and adds display keys before passing them to onDataLoaded, and initView
 * sends row taps to ServerDetailActivity. The inherited data list feeds all of these, and both
 * click paths index it by list position minus one.
 */
package com.dy.activity.entrust;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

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

public class MySkillActiveFragment extends BaseListFragment{

	/**
	 * Stays null and is passed to ListAdapter as is.
	 */
	private DisplayImageOptions imageOptions = null;
	
	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container)
			throws Exception {
		View root = inflater.inflate(R.layout.my_skill_fragment, container, false);
		setLayoutId(R.layout.my_skill_fragment_item);
		listView = (RTPullListView) root.findViewById(R.id.skill_list);
    	// Each viewIds entry ties a row field in data to a view in the item layout; skill_num,
    	// skill_action0 and skill_action1 are not server fields but are filled in by loadData.
    	viewIds.put("servertitle", R.id.skill_note);
    	viewIds.put("releasetime", R.id.skill_time);
    	viewIds.put("classname", R.id.skill_class);
    	viewIds.put("skill_num", R.id.skill_num);
    	viewIds.put("skill_action0", R.id.skill_action0);
    	viewIds.put("skill_action1", R.id.skill_action1);
    
    	initAdapter();
		return root;
	}
	
	/**
	 * The handler reads the row's ison when the button is tapped, not when the row is bound, so it
	 * always acts on the current state in data.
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
            					// Only ison "0" offers the switch-off; for "1" or any other value,
            					// a tap on this button does nothing.
            					final String ison = data.getString(position, "ison");
            					if(ison.equals("0"))
            					{
            						// The request runs only if the user confirms the skill_11
            						// prompt, and it uses the position captured at tap time.
            						AppUtils.showConfirmDialog(getActivity(),  getString(R.string.skill_11),
            								true, new ThrowingRunnable() {

            									@Override
            									public void run() throws Exception {
                                        			// The loading dialog stays up until the callback or
                                        			// the ApiException branch dismisses it.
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
                                        						// Any flag other than "0" counts as success, and the
                                        						// row is dropped from data and the adapter refreshed
                                        						// without a new fetch.
                                        						if(!flag.equals("0"))
                                        						{
                                        							data.remove(position);
                                        							adapter.notifyDataSetChanged();
                                        						}
                                        						else {
                                        							// On flag "0" the server's msg is shown and the row
                                        							// stays.
                                        							ErrorLogger.showMessage(msg, getActivity());
                                        						}
                                                        		dialog.dismiss();
                                        					}
                                        				}, requestData, "entrustController", "serverOff", true);
                                        			}catch(ApiException e){
                                        				// This closes the dialog when request throws, so it
                                        				// does not stay open.
                                        				dialog.dismiss();
                                        				ErrorLogger.log(e);
                                        			}
                                        			
            									}
            							});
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
			// The request sends the current pageIndex, flag "1" and the member id, and the rows
			// come back in the result's vds array.
			requestData.put("page", pageIndex);
			requestData.put("flag", "1");
			requestData.put("memberid", IApp.getInstance().getMemberId());
			requestManager.request(getActivity(), new DataCallback() {
				
				@Override
				public void onResult(DataObject result) throws Exception {
					DataArray vds = result.getArray("vds");
					for(int i=0;i<vds.size();i++)
					{
						// Example: a row with num "3" gets skill_num set to "3" followed by the
						// skill_04 text.
						vds.put(i,"skill_num" , vds.getString(i, "num")+ getString(R.string.skill_04));
						vds.put(i,"skill_num@textColor" , R.color.applacation);
						String ison = vds.getString(i, "ison");
						// The label, colour and background of skill_action1 follow ison: "0" gives
						// skill_07 in red and "1" gives skill_06 in the app colour. Any other
						// value leaves these keys unset.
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
						vds.put(i,"skill_action0", "");
						// Hidden, because this list has no handler for action0.
						vds.put(i,"skill_action0@visibility", View.GONE); 
					}
					// The decorated array goes to onDataLoaded; loadData itself never writes data.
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
		        // Same header offset as the button handler, so list position 1 reads data row 0.
		        position -= 1;
		        	try {
		        		// The detail screen receives serverid and the member id as String extras.
		        		Intent intent = new Intent(getActivity(), ServerDetailActivity.class);
		        		Bundle bundle = new Bundle();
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
			// Refetches on every resume, before super.onResume; a failure is only logged and the
			// resume goes on.
			loadData();
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
		super.onResume();
		
	}

}

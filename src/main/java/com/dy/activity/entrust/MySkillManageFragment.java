/*
 * Shows a paged list fetched from entrustController/getMyServerList with flag "2", where each row
 * has two buttons. skill_action0 deletes the entry through serverDelete after confirmation, and
 * skill_action1 calls serverOn for rows whose ison is "1". In both cases a successful response
 * removes the row from the inherited data and refreshes the adapter, so the list shrinks without a
 * new fetch. loadData labels both buttons for every row, initView opens ServerDetailActivity for a
 * tapped row, and onResume refetches.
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

public class MySkillManageFragment extends BaseListFragment{

	/**
	 * Stays null and is handed to ListAdapter unchanged.
	 */
	private DisplayImageOptions imageOptions = null;
	
	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container)
			throws Exception {
		View root = inflater.inflate(R.layout.my_skill_fragment, container, false);
		setLayoutId(R.layout.my_skill_fragment_item);
		listView = (RTPullListView) root.findViewById(R.id.skill_list);
    	// The last two entries map the two button keys that loadData fills in for each row.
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
	 * Each bound row gets two click handlers, and both resolve their row through listView and data
	 * only when they fire.
	 */
	public void initAdapter() {
        adapter = new ListAdapter(getActivity(), imageOptions, new ViewBinder() {

            @Override
            public void bindView(final View itemView) {
            	itemView.findViewById(R.id.skill_action0).setOnClickListener(new View.OnClickListener() {
            		
            		@Override
            		public void onClick(View v) {
            			// Nothing is sent unless the user confirms the skill_12 prompt.
            			AppUtils.showConfirmDialog(getActivity(),  getString(R.string.skill_12),
            					true, new ThrowingRunnable() {

									@Override
									public void run() throws Exception {
										final Dialog dialog = LoadingDialogHelper.createLoadingDialog(getActivity(), getString(R.string.wait_hint));
										dialog.show();
										try {
											// list positions are offset by one for the header row
											int position = listView.getPositionForView(itemView) - 1;
											RequestManager requestManager = RequestManager.getInstance();
											DataObject requestData = new DataObject();
											requestData.put("serverid", data.getString(position, "serverid"));
											requestData.put("memberid", IApp.getInstance().getMemberId());
											// The row position is read when the user confirms, not
											// at the first tap, and position1 is the copy the
											// callback uses.
											final int position1 = position;
				                    			requestManager.request(getActivity(), new DataCallback() {

				        	                    	@Override
				        	                    	public void onResult(DataObject result) throws Exception {
				        	                    		String flag = result.getString("flag");
				        	                    		// On success the row is removed and skill_08 is
				        	                    		// shown; on flag "0" the row stays and skill_09 is
				        	                    		// shown.
				        	                    		if(!flag.equals("0"))
				        	                    		{
				        	                    			data.remove(position1);
				        	                    			adapter.notifyDataSetChanged();
															
															ErrorLogger.showMessage(  getString(R.string.skill_08), getActivity());
				        	                    		}
				        	                    		else {
				        	                    			ErrorLogger.showMessage(  getString(R.string.skill_09), getActivity());
														}
				        	                    		// The dialog is closed after either outcome of the
				        	                    		// response.
				        	                    		dialog.dismiss();
				        	                    	}
				        	                   }, requestData, "entrustController", "serverDelete", true);  
										} catch (ApiException e) {
											ErrorLogger.log(e);
										} 
									}

									});

            		}
            	});
            	
            	itemView.findViewById(R.id.skill_action1).setOnClickListener(new View.OnClickListener() {
            		
            		@Override
            		public void onClick(View v) {
            			// Unlike the action0 handler, this one opens the loading dialog before the
            			// row is looked up.
            			final Dialog dialog = LoadingDialogHelper.createLoadingDialog(getActivity(), getString(R.string.wait_hint));
            			dialog.show();
            			try{
            				int position = listView.getPositionForView(itemView) - 1;
            				String ison = data.getString(position, "ison");
            				// Only ison "1" sends a request, and serverOn goes out without
            				// confirmation. Any other ison just closes the loading dialog.
            				if(ison.equals("1"))
            				{
            					try {
            						RequestManager requestManager = RequestManager.getInstance();
            						DataObject requestData = new DataObject();
            						requestData.put("serverid", data.getString(position, "serverid"));
            						requestData.put("memberid", IApp.getInstance().getMemberId());
            						final int position1 = position;
                        			requestManager.request(getActivity(), new DataCallback() {

        	                    	@Override
        	                    	public void onResult(DataObject result) throws Exception {
        	                    		String flag = result.getString("flag");
        	                    		if(!flag.equals("0"))
        	                    		{
        	                    			// On success the row leaves this list entirely,
        	                    			// instead of being restyled as the flag "0" list does.
        	                    			data.remove(position1);
        	                    			adapter.notifyDataSetChanged();
        	                    		}
        	                    		else {
        	                    			// On failure the fixed skill_10 string is shown, not
        	                    			// the server's msg.
        	                    			ErrorLogger.showMessage(  getString(R.string.skill_10), getActivity());
										}
        	                    		dialog.dismiss();
        	                    	}
        	                    }, requestData, "entrustController", "serverOn", true);   
            					} catch (ApiException e) {
        							ErrorLogger.log(e);
        						} 
            				} else {
            					dialog.dismiss();
            				}
            				
            				}catch (ApiException e){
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
			// flag "2" sets this request apart from the sibling lists, which send "0" and "1".
			requestData.put("flag", "2");
			requestData.put("memberid", IApp.getInstance().getMemberId());
			requestManager.request(getActivity(), new DataCallback() {
				
				@Override
				public void onResult(DataObject result) throws Exception {
					DataArray vds = result.getArray("vds");
					for(int i=0;i<vds.size();i++)
					{
						// Example: num "2" yields "2" followed by the skill_04 text.
						vds.put(i,"skill_num" , vds.getString(i, "num")+ getString(R.string.skill_04));
						vds.put(i,"skill_num@textColor" , R.color.applacation);
						String ison = vds.getString(i, "ison");
						// "0" styles action1 red with skill_07 and "1" styles it in the app colour
						// with skill_06; any other ison leaves it unstyled.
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
						// Only this list keeps action0 visible, with the skill_05 label in grey,
						// because only this binder handles its clicks.
						vds.put(i,"skill_action0" , getString(R.string.skill_05));
						vds.put(i,"skill_action0@textColor" , R.color.font_grey_0);
						vds.put(i,"skill_action0@background" , R.drawable.select_grey_bg_white_4dp_kuang_grey);
					}
					// The decorated rows go to onDataLoaded; data is not touched directly here.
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
		        // Shifts past the header row, so list position 1 opens data row 0.
		        position -= 1;
		        	try {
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
			// Runs before super.onResume on every resume; a failed fetch is only logged.
			loadData();
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
		super.onResume();
		
	}

}

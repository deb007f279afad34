/*
 * Service search screen: on start it fetches six hot keywords for the member, and it keeps a list
 * of past searches through IApp. A search can start from the go button, a hot keyword or a history
 * row. Each path writes the keyword into the input, shows the result list and calls search, which
 * records the keyword and sends it to serverSearch. Typing clears the current results and reloads
 * history, and emptying the input hides the result list. Tapping a result opens
 * ServerDetailActivity with that row's server and member ids.
 */
package com.dy.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dy.adapter.SearchHistoryAdapter;
import com.dy.adapter.ServiceAdapter;
import com.dy.activity.entrust.ServerDetailActivity;
import com.framework.base.BaseActivity;
import com.framework.base.IApp;
import com.framework.error.ApiException;
import com.framework.error.ErrorLogger;
import com.framework.request.DataCallback;
import com.framework.request.RequestManager;
import com.framework.utils.ClearEditText;
import com.framework.utils.DataArray;
import com.framework.utils.DataObject;
import com.ixvavo.ituobei.R;

import java.util.List;

public class ServerSearchActivity extends BaseActivity implements TextWatcher, View.OnClickListener{
	private ClearEditText searchInput;
	private TextView hotWord0,hotWord1,hotWord2,hotWord3,hotWord4,hotWord5;
	private LinearLayout historyLayout;
	private ListView historyList;
	private SearchHistoryAdapter historyAdapter;
	private TextView historyClear;
	private ListView serverList;
	private ServiceAdapter serverAdapter;
	private TextView goButton;
	//搜索历史
	private List<String> history;
	/**
	 * Holds the rows behind the displayed result adapter. onTextChanged clears it, and search
	 * replaces it with the array from each reply.
	 */
	private DataArray servers;
	
	@Override
	public void initViews() throws Exception {
		setContentView(R.layout.server_search_activity);
		searchInput = (ClearEditText)findViewById(R.id.ss_input);
		// Registering the watcher here means every setText call below also fires onTextChanged,
		// which clears old results before the new search runs.
		searchInput.addTextChangedListener(this);
		hotWord0 = (TextView)findViewById(R.id.ss_resou0);
		hotWord1 = (TextView)findViewById(R.id.ss_resou1);
		hotWord2 = (TextView)findViewById(R.id.ss_resou2);
		hotWord3 = (TextView)findViewById(R.id.ss_resou3);
		hotWord4 = (TextView)findViewById(R.id.ss_resou4);
		hotWord5 = (TextView)findViewById(R.id.ss_resou5);
		historyLayout = (LinearLayout)findViewById(R.id.ss_history_layout);
		historyList = (ListView)findViewById(R.id.ss_history_list);
		historyClear = (TextView)findViewById(R.id.ss_history_clear);
		historyClear.setOnClickListener(this);
		serverList = (ListView)findViewById(R.id.ss_serverlist);
		servers = new DataArray();
		serverAdapter = new ServiceAdapter(this, servers);
		goButton = (TextView)findViewById(R.id.ss_go);
		goButton.setOnClickListener(this);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Runs on every edit, whether typed or set by code, and always refreshes the history
		// section.
		String keyword = s.toString().trim();
		// showResults binds its adapter to this same array, so clearing it and notifying empties
		// the visible list at once. Stale results never stay under a changed keyword.
		servers.clear();
		serverAdapter.notifyDataSetChanged();
		loadHistory();
		
		// Only an empty keyword hides the list. A non-empty edit leaves the list shown but empty
		// until a search runs.
		if(keyword.equals("")){
			serverList.setVisibility(View.GONE);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}

	@Override
	public void initData() throws Exception {
		try{
			RequestManager rm = RequestManager.getInstance();
			DataObject data = new DataObject();
			data.put("memberid", IApp.getInstance().getMemberId());
			// The hot-search request carries only the member id. The reply's vds array supplies
			// the six labels by index 0 to 5 under the hotkey field.
			rm.request(ServerSearchActivity.this, new DataCallback() {
				
				@Override
				public void onResult(DataObject result) throws Exception {
					DataArray hots = result.getArray("vds");
					
					hotWord0.setText(hots.getString(0, "hotkey"));
					hotWord1.setText(hots.getString(1, "hotkey"));
					hotWord2.setText(hots.getString(2, "hotkey"));
					hotWord3.setText(hots.getString(3, "hotkey"));
					hotWord4.setText(hots.getString(4, "hotkey"));
					hotWord5.setText(hots.getString(5, "hotkey"));
					
					// Listeners are attached only after the labels arrive, so tapping a hot word
					// before the reply does not start a search with blank text.
					hotWord0.setOnClickListener(ServerSearchActivity.this);
					hotWord1.setOnClickListener(ServerSearchActivity.this);
					hotWord2.setOnClickListener(ServerSearchActivity.this);
					hotWord3.setOnClickListener(ServerSearchActivity.this);
					hotWord4.setOnClickListener(ServerSearchActivity.this);
					hotWord5.setOnClickListener(ServerSearchActivity.this);
				}
			}, data, "entrustController","getHotSearch", true);
		} catch(ApiException e){
			ErrorLogger.log(e);
		}
		
		// History loads right after the hot-search request is sent, without waiting for its reply.
		loadHistory();
	}

	/**
	 * Rereads the stored notes from IApp and rebuilds the adapter and click handler on each call.
	 * The section is hidden when the list is empty, for example right after clearHistory.
	 */
	private void loadHistory(){
		IApp app = IApp.getInstance();
		
		history = app.getHistoryNotes();
		if(history.size() > 0)historyLayout.setVisibility(View.VISIBLE);
		else historyLayout.setVisibility(View.GONE);
		historyAdapter = new SearchHistoryAdapter(this, history);
		historyList.setAdapter(historyAdapter);
		historyAdapter.notifyDataSetChanged();
		historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position is looked up before setText, because the text change reloads
				// history and replaces the list held in the field.
				searchInput.setText(history.get(position));
				serverList.setVisibility(View.VISIBLE);
				search();
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.ss_go:
				// Blank or whitespace-only input does nothing; otherwise the search runs on the
				// trimmed text.
				if(searchInput.getText().toString().trim().equals(""));
				else{
					search();
					serverList.setVisibility(View.VISIBLE);
				}
				break;
			// Each hot word first copies its label into the input, because search reads its
			// keyword from the input rather than taking it as an argument.
			case R.id.ss_resou0: 
				searchInput.setText(hotWord0.getText().toString());
				serverList.setVisibility(View.VISIBLE);
				search();
				break;
			case R.id.ss_resou1: 
				searchInput.setText(hotWord1.getText().toString());
				serverList.setVisibility(View.VISIBLE);
				search();
				break;
			case R.id.ss_resou2: 
				searchInput.setText(hotWord2.getText().toString());
				serverList.setVisibility(View.VISIBLE);
				search();
				break;
			case R.id.ss_resou3: 
				searchInput.setText(hotWord3.getText().toString());
				serverList.setVisibility(View.VISIBLE);
				search();
				break;
			case R.id.ss_resou4: 
				searchInput.setText(hotWord4.getText().toString());
				serverList.setVisibility(View.VISIBLE);
				search();
				break;
			case R.id.ss_resou5: 
				searchInput.setText(hotWord5.getText().toString());
				serverList.setVisibility(View.VISIBLE);
				search();
				break;
			case R.id.ss_history_clear:
				// Clears the stored notes, then reloads so that the history section hides.
				IApp.getInstance().clearHistory();
				loadHistory();
				break;
		}
	}
	
	/**
	 * Reads the trimmed keyword from the input and records it in history before sending. On a
	 * reply with a non-empty vds array it shows the results. An empty or missing array leaves the
	 * already cleared list as it is.
	 */
	private void search(){
		final String keyword = searchInput.getText().toString().trim();
		
		IApp app = IApp.getInstance();
		// The keyword goes into history even if the request later fails.
		app.addHistoryNote(keyword);
		
		try{
			RequestManager rm = RequestManager.getInstance();
			DataObject data = new DataObject();
			data.put("keyword", keyword);
			rm.request(ServerSearchActivity.this, new DataCallback() {
				
				@Override
				public void onResult(DataObject result) throws Exception {
					// The reply array replaces the field, so a later text edit clears this same
					// array through its adapter.
					servers = result.getArray("vds");
					if(servers != null && servers.size() > 0)showResults(servers);
				}
			}, data, "entrustController", "serverSearch", true);
		} catch(ApiException e){
			ErrorLogger.log(e);
		}
	}
	
	/**
	 * Builds a new adapter over the given array and reattaches the row click handler on every
	 * reply.
	 */
	private void showResults(DataArray servers){
		serverAdapter = new ServiceAdapter(this, servers);
		serverList.setAdapter(serverAdapter);
		serverAdapter.notifyDataSetChanged();
		serverList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(ServerSearchActivity.this, ServerDetailActivity.class);
				Bundle bundle = new Bundle();
				// Both ids are read back from the text views the adapter filled in the tapped row,
				// not from the array.
				bundle.putString("serverid", ((TextView)view.findViewById(R.id.sev_id)).getText().toString().trim());
				bundle.putString("memberid", ((TextView)view.findViewById(R.id.sev_memberid)).getText().toString().trim());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}
}

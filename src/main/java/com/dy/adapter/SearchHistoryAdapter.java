/*
 * Shows each search-history string as a single text row, in list order, recycling row views
 * through a holder kept in the view tag.
 */
package com.dy.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvavo.ituobei.R;

import java.util.List;

public class SearchHistoryAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Held by reference, so changes to this list appear after notifyDataSetChanged.
	 */
	private List<String> history;

	public SearchHistoryAdapter(Context context, List<String> history) {
		this.context = context;
		this.history = history;
		this.inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return this.history.size();
	}

	@Override
	public Object getItem(int position) {
		return this.history.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids shift when entries are added or removed.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		HistoryHolder holder = null;

		if (convertView == null) {
			holder = new HistoryHolder();
			convertView = this.inflater.inflate(
					R.layout.server_search_history_item, null);
			holder.keywordText = (TextView) convertView
					.findViewById(R.id.ssh_resou);
			convertView.setTag(holder);
		} else {
			holder = (HistoryHolder) convertView.getTag();

		}

		// Set on every call so a recycled row shows the keyword for its new position.
		holder.keywordText.setText(this.history.get(position));

		return convertView;
	}

	class HistoryHolder {

		TextView keywordText;

	}

}

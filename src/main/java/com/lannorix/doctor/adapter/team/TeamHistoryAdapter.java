/*
 * Lists previous team searches, one row per SearchTeamHistory showing its search key, with the
 * row's text view cached in a Holder kept as the view's tag.
 */
package com.lannorix.doctor.adapter.team;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.team.search.SearchTeamHistory;
import com.lannorix.doctor.adapter.COBaseAdapter;
import com.lannorix.doctor.util.ViewUtil;

import java.util.List;

public class TeamHistoryAdapter extends COBaseAdapter<SearchTeamHistory> {

	private Context mContext;
	
	public TeamHistoryAdapter(Context ctx, List<SearchTeamHistory> dataList) {
		super(dataList);
		this.mContext = ctx;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// The layout is built through ViewUtil only when no view is recycled, and the key is set
		// on every bind so reused rows show the current entry.
		if (convertView == null) {
			convertView = ViewUtil.buildView(R.layout.item_team_search_history);
			holder = new Holder();
			holder.tvHistoryKey = (TextView) convertView.findViewById(R.id.history_key);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		SearchTeamHistory data = getData(position);
		holder.tvHistoryKey.setText(data.getSearchKey());
		return convertView;
	}

	private class Holder {
		private TextView tvHistoryKey;
	}
}

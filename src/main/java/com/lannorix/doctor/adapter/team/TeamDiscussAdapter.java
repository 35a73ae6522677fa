/*
 * Shows message-board entries in a list, each row giving the content and a line that joins the
 * doctor's name with the formatted creation time. Rows reuse a cached Holder through the view's
 * tag.
 */
package com.lannorix.doctor.adapter.team;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renbenix.toolslib.utils.DateUtils;
import com.lannorix.doctor.R;
import com.lannorix.doctor.adapter.COBaseAdapter;
import com.lannorix.doctor.bean.vo.MessageBoard;
import com.lannorix.doctor.util.ValueUtil;

import java.util.List;

public class TeamDiscussAdapter extends COBaseAdapter<MessageBoard> {
	private LayoutInflater mInflater;
	private Context mContext;

	public TeamDiscussAdapter(Context ctx, List<MessageBoard> mTeamList) {
		super(mTeamList);
		this.mContext = ctx;
		this.mInflater = LayoutInflater.from(ctx);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_team_discuss, null);
			holder = new Holder();
			holder.tvDiscussContent = (TextView) convertView .findViewById(R.id.tv_discuss_content);
			holder.tvAuthorAndTime = (TextView) convertView .findViewById(R.id.tv_name_and_time);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final MessageBoard bean = getData(position);
		// Empty values clear the text instead of skipping it, so recycled rows do not keep an
		// earlier entry's text.
		if (ValueUtil.isStrNotEmpty(bean.getContent())) {
			holder.tvDiscussContent.setText(bean.getContent());
		} else {
			holder.tvDiscussContent.setText("");
		}
		if (ValueUtil.isStrNotEmpty(bean.getDoctorName())) {
			// The time appears only when a doctor name exists; for a name "X" the line reads "X",
			// two spaces, then the formatted date.
			holder.tvAuthorAndTime.setText(bean.getDoctorName() + "  "+DateUtils.formatDate(bean.getCreateTime(), 5));
		} else {
			holder.tvAuthorAndTime.setText("");
		}
		return convertView;
	}

	private class Holder {
		TextView tvDiscussContent;
		TextView tvAuthorAndTime;
	}
}

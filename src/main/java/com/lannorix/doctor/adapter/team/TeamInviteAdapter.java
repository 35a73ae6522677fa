/*
 * Lists team invitations as numbered rows, each with a mobile number, a doctor name and a delete
 * icon. The adapter removes nothing itself. A delete tap only reports the row position to the
 * CallBackDelete given at construction, and that callback decides what follows.
 */
package com.lannorix.doctor.adapter.team;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannorix.doctor.R;
import com.lannorix.doctor.adapter.COBaseAdapter;
import com.lannorix.doctor.bean.vo.TeamInvite;
import com.lannorix.doctor.util.ValueUtil;

import java.util.List;

public class TeamInviteAdapter extends COBaseAdapter<TeamInvite> {

	private Context mContext;
	private LayoutInflater mInflater;
	private CallBackDelete mCallBackDelete;

	/**
	 * onDelete receives the zero-based position of the row whose delete icon was tapped.
	 */
	public interface CallBackDelete {
		void onDelete(int position);
	}
	
	public TeamInviteAdapter(Context ctx, List<TeamInvite> inviteList,CallBackDelete callBackDelete) {
		super(inviteList);
		this.mContext = ctx;
		this.mCallBackDelete = callBackDelete;
		this.mInflater = LayoutInflater.from(ctx);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_team_invite,null);
			holder = new Holder();
			holder.tvPersonPhone = (TextView) convertView.findViewById(R.id.tv_person_phone);
			holder.tvPersonName = (TextView) convertView.findViewById(R.id.tv_person_name);
			holder.ivDelete = (ImageView) convertView.findViewById(R.id.iv_delete);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final TeamInvite bean = getData(position);
		// Numbers start at 1, so the first invite at position 0 shows "(1)" followed by two spaces
		// and its mobile number.
		int cur = position + 1;
		if (ValueUtil.isStrNotEmpty(bean.getMobile())) {
			holder.tvPersonPhone.setText("(" + cur + ")  "+ bean.getMobile());
		} else {
			holder.tvPersonPhone.setText("");
		}
		if (ValueUtil.isStrNotEmpty(bean.getDoctorName())) {
			holder.tvPersonName.setText(bean.getDoctorName());
		} else {
			holder.tvPersonName.setText("");
		}
		// The listener is reattached on every bind so a recycled row reports its current position
		// and not the one it was first built for.
		holder.ivDelete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mCallBackDelete.onDelete(position);
			}
		});
		return convertView;
	}

	private class Holder {
		TextView tvPersonPhone;
		TextView tvPersonName;
		ImageView ivDelete;
	}
}

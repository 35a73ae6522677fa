/*
 * Binds TeamMember records to rows of the circle member list, each row built from
 * item_team_member. getView builds a row and its Holder once, stores the Holder in the view's tag
 * and reuses both when the list recycles the row. It then writes the avatar, a name/position
 * title, a role badge and a hospital/department line. Because rows are recycled, a branch that
 * leaves a view untouched keeps whatever the previous member put there.
 */
package com.lannorix.doctor.adapter.team;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renbenix.toolslib.widget.RoundImageView;
import com.lannorix.doctor.R;
import com.lannorix.doctor.adapter.COBaseAdapter;
import com.lannorix.doctor.bean.vo.TeamMember;
import com.lannorix.doctor.constants.BundleKey;
import com.lannorix.doctor.util.IfuUtils;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.util.ViewUtil;

import java.util.List;

/**
 * 友医圈成员列表
 */
public class TeamMemberAdapter extends COBaseAdapter<TeamMember> {
    /**
     * Context passed to IfuUtils.loadImage for the avatar; only the two-argument constructor sets
     * it.
     */
    private Context mContext;

    /**
     * Leaves mContext unset, so getView passes null as the image-loading context.
     */
    public TeamMemberAdapter(List<TeamMember> list) {
        super(list);
    }

    public TeamMemberAdapter(Context ctx, List<TeamMember> list) {
        super(list);
        this.mContext = ctx;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Holder holder;
        // A null convertView means no recycled row is available, so the layout is built and its
        // child views are looked up once and cached in a Holder kept as the view's tag.
        if (convertView == null) {
            convertView = ViewUtil.buildView(R.layout.item_team_member);
            holder = new Holder();
            holder.ivMemberHead = (RoundImageView) convertView.findViewById(R.id.iv_member_head);
            holder.tvMemberTitle = (TextView) convertView.findViewById(R.id.tv_member_title);
            holder.tvMemberLevel = (TextView) convertView.findViewById(R.id.tv_member_level);
            holder.tvMemberHospital = (TextView) convertView.findViewById(R.id.tv_member_hospital);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final TeamMember member = getData(position);
        // 头像
        IfuUtils.loadImage(mContext, holder.ivMemberHead, member.getFace(), R.drawable.ic_default_doctor);
        // 标题
        if (ValueUtil.isStrNotEmpty(member.getDoctorName()) && ValueUtil.isStrNotEmpty(member.getPosition())) {
            // Joins name and position with a slash, e.g. name "A" and position "B" give "A/B"; the
            // next two branches show whichever of the two is non-empty.
            holder.tvMemberTitle.setText(member.getDoctorName() + "/" + member.getPosition());
        } else if (ValueUtil.isStrNotEmpty(member.getDoctorName()) && ValueUtil.isStrEmpty(member.getPosition())) {
            holder.tvMemberTitle.setText(member.getDoctorName());
        } else if (ValueUtil.isStrEmpty(member.getDoctorName()) && ValueUtil.isStrNotEmpty(member.getPosition())) {
            holder.tvMemberTitle.setText(member.getPosition());
        }
        // levels
        final long roleId = member.getRoleId();
        // Only the creator role gets a visible badge, which shows the member's role name; every
        // other role hides it with GONE so it takes no space.
        if (BundleKey.TeamMemberRole.Creator.getValue() == roleId) {
            holder.tvMemberLevel.setText(member.getRoleName());
            holder.tvMemberLevel.setVisibility(View.VISIBLE);
        } else {
            holder.tvMemberLevel.setVisibility(View.GONE);
        }

        // 所属医院 科室
        if (ValueUtil.isStrNotEmpty(member.getHospital()) && ValueUtil.isStrNotEmpty(member.getDepartment())) {
            // Hospital and department are separated by two spaces, e.g. "H" and "D" give "H  D".
            // With one of them empty the other shows alone, and with both empty the text is
            // cleared so a recycled row shows nothing stale.
            holder.tvMemberHospital.setText(member.getHospital() + "  " + member.getDepartment());
        } else if (ValueUtil.isStrNotEmpty(member.getHospital()) && ValueUtil.isStrEmpty(member.getDepartment())) {
            holder.tvMemberHospital.setText(member.getHospital());
        } else if (ValueUtil.isStrEmpty(member.getHospital()) && ValueUtil.isStrNotEmpty(member.getDepartment())) {
            holder.tvMemberHospital.setText(member.getDepartment());
        } else {
            holder.tvMemberHospital.setText("");
        }

        return convertView;
    }

    /**
     * Caches the four child views of one row so findViewById runs only when the row is first
     * built.
     */
    private class Holder {
        RoundImageView ivMemberHead; //医生头像
        TextView tvMemberTitle; //姓名     职务
        TextView tvMemberLevel; //角色
        TextView tvMemberHospital; //医院     科室
    }
}

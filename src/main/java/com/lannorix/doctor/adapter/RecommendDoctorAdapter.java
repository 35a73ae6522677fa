/*
 * Binds recommended doctors to rows that show the name and a status label derived from the
 * certification status. A certified doctor gets a points label whose value depends on the audit
 * time; failed, not audited, and in-progress statuses get fixed text. The status icon is hidden on
 * every bind.
 */
package com.lannorix.doctor.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannorix.doctor.R;
import com.lannorix.doctor.bean.vo.RecommendDoctor;
import com.lannorix.doctor.constants.BundleKey;
import com.lannorix.doctor.util.ViewUtil;

import java.util.List;

public class RecommendDoctorAdapter extends COBaseAdapter<RecommendDoctor> {

    public RecommendDoctorAdapter(List<RecommendDoctor> list) {
        super(list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;

        if (convertView == null) {
            convertView = ViewUtil.buildView(R.layout.item_recommand_doctor);
            holder = new Holder();
            holder.tvDoctorName = (TextView) convertView.findViewById(R.id.tv_doctor_name);
            holder.tvStatus = (TextView) convertView.findViewById(R.id.tv_status);
            holder.ivStatus = (ImageView) convertView.findViewById(R.id.iv_status);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        RecommendDoctor data = getData(position);
        holder.ivStatus.setVisibility(View.GONE);
        holder.tvDoctorName.setText(data.getDoctorName());
        int status = data.getStatus();
        if (BundleKey.CertifyStatus.CertifySuccess.getValue() == status) {
            long auditTime = data.getAuditTime();
            // auditTime is divided by 1000 before the comparison; e.g. 1500000000000 gives
            // 1500000000, which is above the threshold, so "+30" is shown; anything at or below it
            // gives "+50".
            if (auditTime / 1000 > 1483545600) {
                holder.tvStatus.setText("+" + 30);
            } else {
                holder.tvStatus.setText("+" + 50);
            }
        } else if (BundleKey.CertifyStatus.CertifyFail.getValue() == status) {
            holder.tvStatus.setText("认证失败");
        } else if (BundleKey.CertifyStatus.CertifyNotAudit.getValue() == status) {
            holder.tvStatus.setText("未认证");
        } else if (BundleKey.CertifyStatus.Certifying.getValue() == status ||
                BundleKey.CertifyStatus.CertifyWait.getValue() == status) {
            holder.tvStatus.setText("认证中");
        }
        return convertView;
    }

    private class Holder {
        public TextView tvDoctorName;
        public TextView tvStatus;
        public ImageView ivStatus;

    }
}

/*
 * Renders one TemplateGroup as a clickable group row. Title and subtitle are always set. The
 * group's type then picks either a count badge or a remote image. setTemplateGroup must be called
 * before getView, which reads the field directly.
 */
package com.lannorix.doctor.adapter.templategroup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbenix.toolslib.utils.ImageLoad;
import com.lannorix.doctor.R;
import com.lannorix.doctor.bean.vo.TemplateGroup;
import com.lannorix.doctor.constants.BundleKey;
import com.lannorix.doctor.util.QiNiuUtil;

public class TemplateItem implements TemplateGroupItem {

    private TemplateGroup templateGroup;

    @Override
    public View getView(Context context, View convertView, LayoutInflater inflater) {
        // convertView is not used: each call inflates a fresh view, so nothing from an earlier row
        // carries over.
        View view = inflater.inflate(R.layout.adapter_template_group_item, null);
        ImageView ivType = (ImageView) view.findViewById(R.id.iv_type);
        LinearLayout llNum = (LinearLayout) view.findViewById(R.id.ll_num);
        TextView tvNum = (TextView) view.findViewById(R.id.tv_num);
        TextView tvGroupName = (TextView) view.findViewById(R.id.tv_group_name);
        TextView tvGroupDesc = (TextView) view.findViewById(R.id.tv_group_desc);
        View split = view.findViewById(R.id.split);
        tvGroupName.setText(templateGroup.getTitle());
        tvGroupDesc.setText(templateGroup.getSubTitle());
        int type = templateGroup.getType();
        // Group type: hide the image, show the count badge, and set the split line to INVISIBLE so
        // it still takes its space.
        if (BundleKey.TemplateGroupType.group.getValue() == type) {
            ivType.setVisibility(View.GONE);
            llNum.setVisibility(View.VISIBLE);
            split.setVisibility(View.INVISIBLE);
            tvNum.setText("" + templateGroup.getNum());
        } else if (BundleKey.TemplateGroupType.prefecture.getValue() == type) {
            ivType.setVisibility(View.VISIBLE);
            llNum.setVisibility(View.GONE);
            split.setVisibility(View.GONE);
            String url = QiNiuUtil.getQiniuImg(templateGroup.getPic(), QiNiuUtil.Qiniu.img2.getType());
            ImageLoad.loadImage(context, ivType, url, R.drawable.adapter_template_group_type_default);
        }
        return view;
    }

    public TemplateGroup getTemplateGroup() {
        return templateGroup;
    }

    public void setTemplateGroup(TemplateGroup templateGroup) {
        this.templateGroup = templateGroup;
    }

    @Override
    public boolean isGroup() {
        return true;
    }

    @Override
    public boolean isClickable() {
        return true;
    }
}

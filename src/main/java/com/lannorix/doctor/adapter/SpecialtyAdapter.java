/*
 * Drives an expandable specialty list in which each group is a SpecialtyDomain with exactly one
 * child row. That child embeds a SpecialView listing the group's template groups. Group rows show
 * the title, an image built through the QiNiu helper, and an open/close indicator. Clicking a
 * collapsed group collapses the others, clears selections in their template lists, expands the
 * clicked group and reports through CallBackChoose. A choice made inside a child's SpecialView is
 * forwarded to the same callback's onResult. Expanding and collapsing go through the
 * PinnedListView passed to the constructor.
 */
package com.lannorix.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbenix.toolslib.utils.ImageLoad;
import com.renbenix.toolslib.widget.PinnedListView;
import com.lannorix.doctor.R;
import com.lannorix.doctor.bean.vo.SpecialtyDomain;
import com.lannorix.doctor.bean.vo.TemplateGroup;
import com.lannorix.doctor.util.QiNiuUtil;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.widget.SpecialView;

import java.util.List;

/**
 * 科室Adapter
 */
public class SpecialtyAdapter extends BaseExpandableListAdapter {
    private Context mContext;

    private List<SpecialtyDomain> groupList;

    private LayoutInflater inflater;

    /**
     * Shared across calls: each getGroupView points it at the holder of the row being bound, so it
     * is only meaningful during that call.
     */
    private SpacialtyGroupHolder groupHolder = null;
    /**
     * One instance reused for every child row. getChildView overwrites its fields each time and
     * never stores it on a view tag.
     */
    private SpacialtyChildHolder childHolder = new SpacialtyChildHolder();
    private PinnedListView mlvSpecialty;
    private CallBackChoose mCallBackChoose;

    public SpecialtyAdapter(Context context, PinnedListView lvSpecialty, List<SpecialtyDomain> groupList, CallBackChoose callBackChoose) {
        this.mContext = context;
        this.groupList = groupList;
        this.mlvSpecialty = lvSpecialty;
        this.mCallBackChoose = callBackChoose;

        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getGroupCount() {
        if (ValueUtil.isListEmpty(groupList)) {
            return 0;
        }
        return groupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // When the list is non-empty, each group has one child whatever groupPosition is, and that
        // child shows the group's whole template list.
        if (ValueUtil.isListEmpty(groupList)) {
            return 0;
        }
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns the Integer 0, not a SpecialtyDomain, for an empty list or for position -1, so
        // callers that cast the result need a valid position.
        if (ValueUtil.isListEmpty(groupList)) {
            return 0;
        }
        if (groupPosition == -1){
            return 0;
        }
        return groupList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        if (ValueUtil.isListEmpty(groupList)) {
            return 0;
        }
        // Children carry no data object; a non-empty list yields null.
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        if (ValueUtil.isListEmpty(groupList)) {
            return 0;
        }
        // The ids are the positions themselves, which hasStableIds declares stable.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        if (ValueUtil.isListEmpty(groupList)) {
            return 0;
        }
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
           groupHolder = new SpacialtyGroupHolder();
            convertView = inflater.inflate(R.layout.item_specialty_group, null);
            groupHolder.ivSpecialtyIcon = (ImageView) convertView
                    .findViewById(R.id.iv_specialty_icon);
            groupHolder.tvSpecialName = (TextView) convertView
                    .findViewById(R.id.tv_special_name);
            groupHolder.ivChecked = (ImageView) convertView.findViewById(R.id.iv_select);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (SpacialtyGroupHolder) convertView.getTag();
        }

        // The indicator is first set from the expanded state. The selected check below sets it
        // again, so the later call wins.
        if (!isExpanded) {
            groupHolder.ivChecked
                    .setBackgroundResource(R.drawable.bg_img_specific_open);
        } else {
            groupHolder.ivChecked
                    .setBackgroundResource(R.drawable.bg_img_specific_close);
        }
        SpecialtyDomain group = (SpecialtyDomain) getGroup(groupPosition);
        // A selected specialty is forced open during binding: the indicator shows close and the
        // list expands the group, so it stays open while its flag is set.
        if (group.isSelected()) {
            groupHolder.ivChecked
                    .setBackgroundResource(R.drawable.bg_img_specific_close);
            mlvSpecialty.expandGroup(groupPosition);
        } else {
            groupHolder.ivChecked
                    .setBackgroundResource(isExpanded ? R.drawable.bg_img_specific_close : R.drawable.bg_img_specific_open);
        }
        if (ValueUtil.isStrNotEmpty(group.getTitle())) {
            groupHolder.tvSpecialName.setText(group.getTitle());
        } else {
            groupHolder.tvSpecialName.setText("");
        }
        //加载科室图像
        String groupPic = QiNiuUtil.getQiniuImg(group.getSpecialtyPic(),
                QiNiuUtil.Qiniu.img2.getType());
        // The picture key is turned into an image address by QiNiuUtil with the img2 type, with
        // the default specialty drawable as placeholder.
        ImageLoad.loadImage(mContext, groupHolder.ivSpecialtyIcon, groupPic,
                R.drawable.bg_img_specific_hot_default);

        // A new listener is set on each bind, capturing this call's groupPosition and isExpanded.
        // A click on an expanded group does nothing. Otherwise the loop collapses every other
        // group and clears the selected flags in their template lists. It sends onResult(null,
        // null) to clear any earlier choice and expands the clicked group. Example: with three
        // groups and group 1 clicked, groups 0 and 2 collapse and lose their selections, and group
        // 1 expands.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isExpanded) {
                    return;
                } else {
                    for (int i = 0; i < groupList.size(); i++) {
                        if (isExpanded) {
                            //闭合
                            if (groupPosition != i) {
                                mlvSpecialty.collapseGroup(i);
                            } else {
                                mlvSpecialty.collapseGroup(groupPosition);
                                //不选中子项
                                if (ValueUtil.isListNotEmpty(groupList.get(groupPosition).getTemplateGroupBasicList())) {
                                    for (TemplateGroup temp : groupList.get(groupPosition).getTemplateGroupBasicList()) {
                                        if (temp.isSelected()) {
                                            temp.setSelected(false);
                                        }
                                    }
                                }
                                //不选中
                                mCallBackChoose.onResult(null,null);
                            }
                        } else {
                            //打开
                            if (groupPosition != i) {
                                mlvSpecialty.collapseGroup(i);
                            } else {
                                //选中
                                mCallBackChoose.onResult(null,null);
                                mlvSpecialty.expandGroup(groupPosition);
                            }
                        }
                        if (groupPosition != i && ValueUtil.isListNotEmpty(groupList.get(i).getTemplateGroupBasicList())) {
                            for (TemplateGroup temp : groupList.get(i).getTemplateGroupBasicList()) {
                                if (temp.isSelected()) {
                                    temp.setSelected(false);
                                }
                            }
                        }
                    }
                    // Reported after the loop, once collapsing and expanding are done; the refresh
                    // then redraws every indicator.
                    mCallBackChoose.onGroupIndex(groupPosition);
                    notifyDataSetChanged();
                }
            }
        });
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        // A new child view is inflated on every call and convertView is ignored, so the
        // SpecialView is rebuilt with the group's current list each time.
        List<TemplateGroup> showList = groupList.get(groupPosition).getTemplateGroupBasicList();
        final View view = inflater.inflate(R.layout.item_child_view, null);
        childHolder.specialView= (SpecialView) view.findViewById(R.id.spv_children);
        childHolder.vBottom = view.findViewById(R.id.v_bottom);
        childHolder.specialView.setBg(R.color.c_gray9);
        childHolder.specialView.setHeaderGone(true);
        childHolder.vBottom.setVisibility(View.VISIBLE);
        // The inner callback forwards only onResult; group index events from the SpecialView are
        // dropped.
        childHolder.specialView.setTemplateGroups(showList, true, new CallBackChoose() {
            @Override
            public void onResult(String templateGroupId, String templateGroupName) {
                mCallBackChoose.onResult(templateGroupId,templateGroupName);
            }

            @Override
            public void onGroupIndex(int index) {
            }
        });
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // The list never selects child rows itself; choices arrive only through the SpecialView
        // callback set in getChildView.
        return false;
    }

    /**
     * onResult carries the chosen template group id and name, or two nulls when the choice is
     * cleared. onGroupIndex reports a group that a click opened.
     */
    public interface CallBackChoose {
        void onResult(String templateGroupId,String templateGroupName);
        void onGroupIndex(int groupPosition);
    }
}

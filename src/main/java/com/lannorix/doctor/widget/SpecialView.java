/*
 * Shows, in one grid, either selectable template groups or read-only team specialties, with a
 * header, footer and background that callers can change. Both template-group setters build a
 * select adapter, then bindGridView installs it. When the view is editable, it also installs a
 * click handler that flips the tapped group's selected flag and reports the selection through the
 * callback. Team specialties replace the adapter and remove click handling. The two modes share
 * the grid, so the last successful setter decides what it shows, and an empty list leaves the
 * earlier state untouched.
 */
package com.lannorix.doctor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.renbenix.toolslib.widget.PointGridView;
import com.lannorix.doctor.R;
import com.lannorix.doctor.adapter.SpecialSelectAdapter;
import com.lannorix.doctor.adapter.SpecialtyAdapter;
import com.lannorix.doctor.adapter.team.TeamSpeciaAdapter;
import com.lannorix.doctor.bean.vo.TeamSpecialty;
import com.lannorix.doctor.bean.vo.TemplateGroup;
import com.lannorix.doctor.util.IfuUtils;
import com.lannorix.doctor.util.ValueUtil;

import java.util.List;

public class SpecialView extends LinearLayout {
    private Context context;
    private LayoutInflater layoutInflater;
    private LinearLayout backgroundLayout;
    private LinearLayout footerLayout;
    private View headerView;
    private PointGridView gridView;
    private List<TemplateGroup> templateGroups;
    private List<TeamSpecialty> teamSpecialties;
    private SpecialSelectAdapter selectAdapter;
    private TeamSpeciaAdapter teamAdapter;
    private SpecialtyAdapter.CallBackChoose chooseCallback;
    /**
     * Read only by bindGridView, to decide whether grid taps toggle groups.
     */
    private boolean editable;

    public SpecialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context ctx) {
        this.context = ctx;
        this.layoutInflater = LayoutInflater.from(this.context);
        this.layoutInflater.inflate(R.layout.widget_special_view, this);

        headerView = this.findViewById(R.id.specil_header);
        footerLayout = (LinearLayout) this.findViewById(R.id.special_footer);
        gridView = (PointGridView) this.findViewById(R.id.special_gv);
        backgroundLayout = (LinearLayout) this.findViewById(R.id.layout_bg);
    }

    public void setTemplateGroups(List<TemplateGroup> templateGroup, boolean editable,
                                  SpecialtyAdapter.CallBackChoose callback) {
        // A null or empty list returns before any field changes, so the grid keeps its earlier
        // adapter and click handler.
        if (ValueUtil.isListEmpty(templateGroup)) {
            return;
        }

        this.templateGroups = templateGroup;
        this.editable = editable;
        this.chooseCallback = callback;

        // In this variant editable is also passed to the adapter itself.
        this.selectAdapter = new SpecialSelectAdapter(context, this.templateGroups, editable);
        bindGridView();
    }

    /**
     * Same as setTemplateGroups, but the adapter gets a text colour resource and a background
     * resource. Here editable only decides whether item clicks are handled.
     */
    public void setTemplateGroupsWithColors(List<TemplateGroup> templateGroup,
                                            int textColor, int textBg  , boolean editable,
                                            SpecialtyAdapter.CallBackChoose callback) {
        if (ValueUtil.isListEmpty(templateGroup)) {
            return;
        }
        this.templateGroups = templateGroup;
        this.editable = editable;
        this.chooseCallback = callback;
        this.selectAdapter = new SpecialSelectAdapter(context, this.templateGroups, textColor, textBg);
        bindGridView();
    }

    private void bindGridView() {
        // bindGridView reads selectAdapter, editable and, through the click handler,
        // chooseCallback, so the setters assign those fields before calling it.
        this.gridView.setAdapter(selectAdapter);
        if (this.editable) {
            this.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    toggleGroup(position, chooseCallback);
                }
            });
        } else {
            // Clearing the handler matters because the grid may still hold one from an earlier
            // editable binding.
            this.gridView.setOnItemClickListener(null);
        }
    }

    public void setTeamSpecialties(List<TeamSpecialty> teamSpecialties) {
        if (ValueUtil.isListEmpty(teamSpecialties)) {
            return;
        }

        this.teamSpecialties = teamSpecialties;
        this.teamAdapter = new TeamSpeciaAdapter(context, this.teamSpecialties);
        gridView.setAdapter(teamAdapter);
        // Without this, a handler from an earlier editable binding would index templateGroups with
        // positions from the specialty list.
        gridView.setOnItemClickListener(null);
        this.teamAdapter.notifyDataSetChanged();
    }

    // true hides the header
    public void setHeaderGone(boolean gone) {
        if (gone) {
            headerView.setVisibility(GONE);
        } else {
            headerView.setVisibility(VISIBLE);
        }
    }

    // true hides the footer
    public void setFooterGone(boolean gone) {
        if (gone) {
            footerLayout.setVisibility(GONE);
        } else {
            footerLayout.setVisibility(VISIBLE);
        }
    }

    public void setBg(int resid) {
        // resid is resolved as a colour resource and applied as a solid background colour.
        backgroundLayout.setBackgroundColor(context.getResources().getColor(resid));
    }

    protected void toggleGroup(int groupPosition, SpecialtyAdapter.CallBackChoose callback) {
        // The grid position indexes templateGroups directly, which matches because selectAdapter
        // was built from this same list.
        TemplateGroup temp = templateGroups.get(groupPosition);
        boolean isSelect = temp.isSelected();
        // Flips the flag: a selected group becomes unselected and the other way round.
        isSelect = isSelect ? false : true;

        temp.setSelected(isSelect);
        // The adapter is refreshed with the same list that was just changed in place.
        selectAdapter.notifyDataSetChanged(templateGroups);
        if (templateGroups.size() > 0) {
            // Ids and names are computed by IfuUtils from the whole list after the flip, not just
            // from the tapped group; the callback is used without a null check, so editable
            // bindings need a non-null one.
            String templateGroupIds = IfuUtils.getSubTemplateGroupIds(templateGroups);
            String templateGroupsName = IfuUtils.getSubTemplateGroupName(templateGroups);
            callback.onResult(templateGroupIds, templateGroupsName);
        }
    }
}

/*
 * Adapts a list of SortModel rows to a list view, building each row in code as a letter header
 * above a name. A row's section is the uppercased first character of its sort letters. The header
 * shows only on the first row of that section, found by a linear scan, so the list must already be
 * grouped by letter for each header to appear once. Rows are recycled through a ViewHolder stored
 * as the view tag.
 */
package com.renbenix.toolslib.widget.chooseCity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 按首字母分组的城市列表，每组第一行上方显示字母。
 */
public class SortAdapter extends BaseAdapter {

    private final Context context;
    private final List<SortModel> list;

    public SortAdapter(Context context, List<SortModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty here.
        return list == null ? 0 : list.size();
    }

    @Override
    public SortModel getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            float density = context.getResources().getDisplayMetrics().density;
            // The header uses a third of this padding vertically. For example, 12 dp of name
            // padding gives 4 dp.
            int pad = (int) (12 * density);
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            holder = new ViewHolder();
            holder.letter = new TextView(context);
            holder.letter.setBackgroundColor(0xFFF2F2F2);
            holder.letter.setTextColor(0xFF999999);
            holder.letter.setPadding(pad, pad / 3, pad, pad / 3);
            holder.name = new TextView(context);
            holder.name.setTextColor(0xFF333333);
            holder.name.setPadding(pad, pad, pad, pad);
            row.addView(holder.letter, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            row.addView(holder.name, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            row.setTag(holder);
            convertView = row;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SortModel model = getItem(position);
        // 该字母组的第一行显示字母
        if (position == getPositionForSection(getSectionForPosition(position))) {
            holder.letter.setVisibility(View.VISIBLE);
            holder.letter.setText(model.getSortLetters());
        } else {
            holder.letter.setVisibility(View.GONE);
        }
        holder.name.setText(model.getName());
        return convertView;
    }

    /** 该行所在分组：首字母（大写）的字符值 */
    public int getSectionForPosition(int position) {
        String letters = list.get(position).getSortLetters();
        // Returns the character code. For example, "bj" gives 'B', which is 66, so it can be
        // compared as an int in getPositionForSection.
        return letters == null || letters.isEmpty() ? -1 : Character.toUpperCase(letters.charAt(0));
    }

    /** 首字母为 section 的第一行，没有时返回 -1 */
    public int getPositionForSection(int section) {
        // Returns the first match, so in an ungrouped list a letter's header appears only at its
        // first occurrence.
        for (int i = 0; i < getCount(); i++) {
            String letters = list.get(i).getSortLetters();
            if (letters != null && !letters.isEmpty() && Character.toUpperCase(letters.charAt(0)) == section) {
                return i;
            }
        }
        return -1;
    }

    private static class ViewHolder {
        TextView letter;
        TextView name;
    }
}

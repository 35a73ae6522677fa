/*
 * Renders each TemplateGroup as a single TextView tag in one of three styles: a fixed gray style,
 * a text color and background supplied by the caller, or a style that follows each item's selected
 * flag. Which style applies is settled by the constructor used, since the first one sets the color
 * and background and the second sets only the edit flag.
 */
package com.lannorix.doctor.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannorix.doctor.R;
import com.lannorix.doctor.bean.vo.TemplateGroup;
import com.lannorix.doctor.util.ViewUtil;

import java.util.List;

/**
 * 科室adapter
 */
public class SpecialSelectAdapter extends COBaseAdapter<TemplateGroup> {
    /**
     * -1 means no color was given; otherwise it holds a color resource id that is resolved on each
     * bind.
     */
    private int mTextColor = -1;
    /**
     * Background drawable id, applied only when a text color was supplied.
     */
    private int mTextBg = -1;
    private boolean canEdit = false;

    private Context mContext;

    public SpecialSelectAdapter(Context context, List<TemplateGroup> dataList, int textColor, int textBg) {
        super(dataList);
        this.mContext = context;
        this.mTextColor = textColor;
        this.mTextBg = textBg;
    }

    /**
     * Leaves mTextColor at -1, so canEdit alone decides the style: false gives the fixed gray
     * style and true gives the selection-driven style.
     */
    public SpecialSelectAdapter(Context context, List<TemplateGroup> dataList,boolean canEdit) {
        super(dataList);
        this.mContext = context;
        this.canEdit = canEdit;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = ViewUtil.buildView(R.layout.item_specialty_select);
        }
        // The TextView is looked up on every call because no holder is kept on the tag.
        TextView tvSpecial = (TextView) convertView.findViewById(R.id.tv_special);
        TemplateGroup temp = getData(position);
        Resources res = mContext.getResources();
        // The order of checks matters. When canEdit is false and no color was supplied, the fixed
        // gray style is used and selection is ignored.
        if (!canEdit && mTextColor == -1){
            tvSpecial.setBackgroundResource(R.drawable.bg_img_specific_btn);
            tvSpecial.setTextColor(res.getColor(R.color.c_gray8));
            tvSpecial.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.size_18));
        }else if (mTextColor != -1) {
            tvSpecial.setBackgroundResource(mTextBg);
            tvSpecial.setTextColor(res.getColor(mTextColor));
            tvSpecial.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.size_18));
        } else {
            // Only this branch reads isSelected. For example, with the adapter built as (ctx,
            // list, true), a selected item gets the filled drawable and white text. This branch
            // sets no text size, so the layout's size is kept.
            if (temp.isSelected()) {
                tvSpecial.setBackgroundResource(R.drawable.bg_img_specific_btn_s);
                tvSpecial.setTextColor(res.getColor(R.color.white));
            } else {
                tvSpecial.setBackgroundResource(R.drawable.bg_img_specific_btn_n);
                tvSpecial.setTextColor(res.getColor(R.color.c_gray2));
            }
        }

        tvSpecial.setText(temp.getTitle());

        return convertView;
    }


}

/*
 * A labelled row with an icon, a title, a value text and an optional arrow, configured through
 * EditViewType. setViewType must run before setInfoContent. It picks the icon, title and
 * placeholder text for the type, draws the placeholder in gray_33, and stores the colour that
 * setInfoContent later applies to real content.
 */
package com.lannorix.doctor.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannorix.doctor.R;

public class EditInfoView extends RelativeLayout {

    private LayoutInflater inflater;

    private ImageView iconView, arrowView;
    private TextView titleView, valueView;

    private Context context;
    private Resources resources;
    /**
     * Content colour chosen by setViewType, gray_c6 with the arrow and gray_96 without; before
     * that call it is 0, which as an ARGB colour is fully transparent.
     */
    private int valueColor = 0;

    /**
     * The last text passed to setInfoContent, returned by getInfo; it stays empty while only a
     * placeholder is shown in valueView.
     */
    private String info = "";

    public EditInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(final Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_edit_info, this);

        iconView = (ImageView) this.findViewById(R.id.iconView);
        titleView = (TextView) this.findViewById(R.id.titleView);
        valueView = (TextView) this.findViewById(R.id.valueView);
        arrowView = (ImageView) this.findViewById(R.id.arrowView);
    }

    public void setViewType(EditViewType type, boolean showArrow) {
        resources = context.getResources();

        if (showArrow) {
            valueColor = resources.getColor(R.color.gray_c6);
            arrowView.setVisibility(VISIBLE);
        } else {
            valueColor = resources.getColor(R.color.gray_96);
            arrowView.setVisibility(GONE);
        }

        // Only Hospital, Department and Position set placeholder text; the other types leave
        // valueView's current text unchanged.
        switch (type) {
            case ProjectName:
                iconView.setImageResource(R.drawable.icon_projectname);
                titleView.setText(R.string.txt_projectname);
                break;
            case AskPhone:
                iconView.setImageResource(R.drawable.icon_phone_gray);
                titleView.setText(R.string.txt_askphone);
                break;
            case AskName:
                iconView.setImageResource(R.drawable.icon_name_gray);
                titleView.setText(R.string.txt_askname);

                break;
            case Hospital:
                iconView.setImageResource(R.drawable.icon_hospital);
                titleView.setText(R.string.txt_hospital);
                valueView.setText("请选择医院");
                break;
            case Department:
                iconView.setImageResource(R.drawable.icon_department);
                titleView.setText(R.string.txt_department);
                valueView.setText("请选择科室");
                break;
            case Position:
                iconView.setImageResource(R.drawable.icon_position);
                titleView.setText(R.string.txt_position);
                valueView.setText("请选择职称");
                break;
        }
        // Applies to the placeholder or any earlier text; setInfoContent switches to valueColor
        // afterwards.
        valueView.setTextColor(resources.getColor(R.color.gray_33));
    }

    public void setInfoContent(String content) {
        info = content;
        valueView.setText(content);
        valueView.setTextColor(valueColor);
    }

    public String getInfo() {
        return info;
    }

    public enum EditViewType {
        ProjectName,
        AskPhone,
        AskName,
        Hospital,
        Department,
        Position
    }
}

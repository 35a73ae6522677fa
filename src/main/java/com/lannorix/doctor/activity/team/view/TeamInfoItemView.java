/*
 * A reusable row that inflates view_team_info_item and shows a title, a content text and a count,
 * all set in one call to updateUI.
 */
package com.lannorix.doctor.activity.team.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannorix.doctor.R;

/**
 * 团队信息item：标题、内容、数量
 */

public class TeamInfoItemView extends LinearLayout {

    private LayoutInflater mInflater;
    private Context mContext;

    private TextView tvTitle, tvContent, tvNum;

    public TeamInfoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public TeamInfoItemView(Context context) {
        super(context);

        initView(context);
    }

    /**
     * 初始化view
     */
    private void initView(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        // Inflating with this as the root puts the row's children inside this layout, so
        // findViewById can locate them.
        mInflater.inflate(R.layout.view_team_info_item, this);

        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvContent = (TextView) findViewById(R.id.tv_content);
        tvNum = (TextView) findViewById(R.id.tv_num);
    }

    /**
     * 更新UI
     */
    public void updateUI(String title, String content, int num) {
        tvTitle.setText(title);
        tvContent.setText(content);
        // The count is converted to a String first, because setText(int) would treat the number as
        // a string resource ID; for example, 5 is shown as "5".
        tvNum.setText(num + "");
    }
}

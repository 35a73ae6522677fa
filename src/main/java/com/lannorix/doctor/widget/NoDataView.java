/*
 * Empty-state panel with an icon, a hint text and a retry button. init sets a default icon and
 * hint, which setHint and setDataForSearchType can replace. setTryAgain stores the callback that
 * the button's click handler calls and makes the button visible.
 */
package com.lannorix.doctor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbenix.toolslib.utils.ValueUtil;
import com.lannorix.doctor.R;

/**
 * 无数据时的提示
 */
public class NoDataView extends LinearLayout implements View.OnClickListener{

    private Context context;

    private LayoutInflater inflater;

    private ImageView iconView;

    private TextView hintView;

    private Button tryAgainButton;

    public NoDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void setHint(int iconRes, String hint) {
        // Zero keeps the current icon and a blank hint keeps the current text, so callers can
        // change just one of them.
        if(iconRes != 0) {
            iconView.setImageResource(iconRes);
        }
        if(ValueUtil.isNotBlank(hint)) {
            hintView.setText(hint);
        }
    }

    private CallBack callBack;

    public void setTryAgain(CallBack callBack){
        // onClick calls this callback directly, so it has to be set before the button is tapped;
        // setTryAgain sets it and shows the button together.
        this.callBack = callBack;
        tryAgainButton.setVisibility(VISIBLE);
    }

    public void setDataForSearchType(SearchType searchType,int iconRes, String hint){
        if(iconRes != 0) {
            iconView.setImageResource(iconRes);
        }
        if(ValueUtil.isNotBlank(hint)) {
            hintView.setText(hint);
        }
        // SEARCH_TEMPLATE hides the retry button; MY_CUSTOMER leaves its visibility as it was.
        switch (searchType){
            case MY_CUSTOMER:

                break;
            case SEARCH_TEMPLATE:
                tryAgainButton.setVisibility(GONE);
                break;
        }
    }

    private void init(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.no_data_view_layout, this);
        iconView = (ImageView)findViewById(R.id.no_data_image_view);
        hintView = (TextView)findViewById(R.id.no_data_hint_view);
        tryAgainButton = (Button)findViewById(R.id.try_again_Button);
        // These defaults stay shown until a setter replaces them.
        iconView.setImageResource(R.mipmap.no_search_data);
        hintView.setText(R.string.no_wizard);
        // The view handles its own button clicks through onClick below.
        tryAgainButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.try_again_Button:
                callBack.onTryAgain();
                break;
        }
    }

    public interface CallBack{
        void onTryAgain();
    }

    public enum SearchType{
        MY_CUSTOMER,SEARCH_TEMPLATE
    }
}

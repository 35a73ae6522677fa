/*
 * Shows a button whose look follows the state of an add operation. showView switches between an
 * in-progress look with a visible progress bar and a failure look with a state icon, and it stores
 * a callback. Clicks on the button area go to the callback most recently passed to showView, so
 * showView has to run before the button can be tapped.
 */
package com.lannorix.doctor.activity.home.template.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lannorix.doctor.R;

public class AddLoadingView extends LinearLayout implements View.OnClickListener {
    private Context mContext;
    private LayoutInflater mInflater;
    private ProgressBar pbar;
    private TextView tvAddState;
    private LinearLayout llBtn;
    private ImageView ivAddState;

    public AddLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        // Inflation happens in the constructor, so the child views exist as soon as the view is
        // built from XML.
        initView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mInflater = LayoutInflater.from(mContext);
        mInflater.inflate(R.layout.template_add_loading_view_layout, this);
        pbar = (ProgressBar) findViewById(R.id.pbar);
        tvAddState = (TextView) findViewById(R.id.tv_add_state);
        llBtn = (LinearLayout) findViewById(R.id.ll_btn);
        ivAddState = (ImageView) findViewById(R.id.iv_add_state);
        llBtn.setOnClickListener(this);
    }

    /**
     * Both states use the same background and show the label. They differ only in whether the
     * progress bar or the icon is visible, and in the label text. The callback is replaced on
     * every call, even for a type that matches no case.
     */
    public void showView(BtnType type, CallClick call) {
        mClick = call;
        switch (type) {
            case ADD:
                pbar.setVisibility(View.VISIBLE);
                ivAddState.setVisibility(View.GONE);
                tvAddState.setVisibility(View.VISIBLE);
                tvAddState.setText("添加中");
                llBtn.setBackgroundResource(R.drawable.contact_search_loading_bg);
                break;
            case FAILED:
                pbar.setVisibility(View.GONE);
                ivAddState.setVisibility(View.VISIBLE);
                tvAddState.setVisibility(View.VISIBLE);
                tvAddState.setText("添加失败");
                llBtn.setBackgroundResource(R.drawable.contact_search_loading_bg);
                break;
            default:
                break;
        }
    }

    public enum BtnType {
        ADD,
        FAILED
    }

    /**
     * Set only by showView and read by onClick when the button is tapped.
     */
    private CallClick mClick;

    public interface CallClick {
        public void onClick();
    }

    @Override
    public void onClick(View v) {
        // Only the button container is registered with this listener in initView, so clicks reach
        // this method from it alone.
        switch (v.getId()) {
            case R.id.ll_btn:
                mClick.onClick();
                break;
            default:
                break;
        }
    }
}

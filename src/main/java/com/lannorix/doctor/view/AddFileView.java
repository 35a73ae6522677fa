/*
 * Expandable add control that inflates add_file_view and keeps one expanded flag: tapping the add
 * button toggles it, and updateState turns the flag into the visibility of the text, picture and
 * video buttons and the add button's rotation. Tapping one of those three also toggles the flag,
 * records an analytics event and opens the matching entry screen through the hosting BaseActivity;
 * reset lets the owner collapse the menu.
 */
package com.lannorix.doctor.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.file.AddFilePicActivity;
import com.lannorix.doctor.activity.file.AddFileTextActivity;
import com.lannorix.doctor.activity.file.AddFileVideoActivity;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.manager.DataAnalysisManager;

/**
 * 添加档案界面(添加/图文/文字/视频)
 */
public class AddFileView extends RelativeLayout {
    private LayoutInflater inflater;

    private ImageView addButton;
    private ImageView textButton;
    private ImageView picButton;
    private ImageView videoButton;

    boolean expanded = false;
    /**
     * Kept from the constructor and cast to BaseActivity when an option is tapped, so the view
     * must be created with a BaseActivity context or those taps throw ClassCastException.
     */
    Context context;

    /**
     * One instance is reused for every expand; it turns the add button from 0 to 45 degrees about
     * its own centre.
     */
    private RotateAnimation rotateAnimation = new RotateAnimation(0, 45, Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f);


    public AddFileView(Context context) {
        super(context);
        this.init(context);

    }

    public AddFileView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.init(context);
    }

    /**
     * Runs from both constructors after super(), by which point instance field initializers such
     * as clickListener and rotateAnimation have already run, so the listener set below is not
     * null. The closing updateState hides the three options because expanded starts false.
     */
    private void init(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        inflater.inflate(R.layout.add_file_view, this);
        this.addButton = (ImageView) this.findViewById(R.id.btn_add);
        this.textButton = (ImageView) this.findViewById(R.id.btn_text);
        this.picButton = (ImageView) this.findViewById(R.id.btn_pic);
        this.videoButton = (ImageView) this.findViewById(R.id.btn_video);
        this.addButton.setOnClickListener(clickListener);
        this.textButton.setOnClickListener(clickListener);
        this.picButton.setOnClickListener(clickListener);
        this.videoButton.setOnClickListener(clickListener);
        updateState();

    }

    public void reset() {
        expanded = false;
        updateState();
    }

    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            bundle.putString("from_activity", "temp_file");
            switch (v.getId()) {
                case R.id.btn_add:
                    expanded = !expanded;
                    break;
                case R.id.btn_text:
                    // The options are only visible while expanded, so this flip collapses the menu
                    // before the new screen opens with from_activity set to temp_file.
                    expanded = !expanded;
                    DataAnalysisManager.onEvent("Doctor_Home_AddBtn1");
                    ((BaseActivity) context).startCOActivity(AddFileTextActivity.class, bundle);
                    break;
                case R.id.btn_pic:
                    expanded = !expanded;
                    DataAnalysisManager.onEvent("Doctor_Home_AddBtn3");
                    ((BaseActivity) context).startCOActivity(AddFilePicActivity.class, bundle);
                    break;
                case R.id.btn_video:
                    expanded = !expanded;
                    DataAnalysisManager.onEvent("Doctor_Home_AddBtn2");
                    ((BaseActivity) context).startCOActivity(AddFileVideoActivity.class, bundle);
                    break;
                default:
                    break;
            }
            updateState();
        }
    };


    public boolean isExpanded() {
        return expanded;
    }

    final void updateState() {
        if (expanded) {
            textButton.setVisibility(View.VISIBLE);
            picButton.setVisibility(View.VISIBLE);
            videoButton.setVisibility(View.VISIBLE);
            startRotation();

        } else {
            textButton.setVisibility(View.GONE);
            picButton.setVisibility(View.GONE);
            videoButton.setVisibility(View.GONE);
            resetAnimation();
        }
    }

    private void startRotation() {
        // Fill-after keeps the button at 45 degrees once the 300 ms run ends instead of snapping
        // back to 0.
        rotateAnimation.setDuration(300);
        rotateAnimation.setFillAfter(true);
        addButton.startAnimation(rotateAnimation);
    }

    private void resetAnimation() {
        // Clearing the animation drops the kept 45-degree transform, and the image is set back to
        // btn_addweb.
        addButton.clearAnimation();
        addButton.setImageResource(R.drawable.btn_addweb);
    }


}

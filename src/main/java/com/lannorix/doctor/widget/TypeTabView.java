package com.lannorix.doctor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannorix.doctor.R;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.constants.BundleKey.ViewType;
import com.lannorix.doctor.listener.MsgUnReadChangeListener;
import com.lannorix.doctor.listener.TabTypeChangeListener;
import com.lannorix.doctor.manager.MsgManager;
import com.lannorix.doctor.util.ValueUtil;

/**
 * Two-tab header whose selection is driven by a ViewType. Each pair of types
 * (SystemNews/DoctorSpace, MyProject/OtherProject, and so on) maps to one left and one right
 * selection. Call setTabType before the first tab tap: the selection code switches on viewType,
 * and a switch on a null enum throws NullPointerException.
 */
public class TypeTabView extends LinearLayout {
    private Context context;
    
    private ViewType viewType;
    
    private TabTypeChangeListener tabListener;
    
    private LinearLayout leftTab;
    private ImageView leftIcon;
    private TextView leftText;
    private int leftUnread = 0;
    
    private LinearLayout rightTab;
    private ImageView rightIcon;
    private TextView rightText;
    private int rightUnread = 0;
    private int projectUnread = 0;
    
    private View leftIndicator;
    private View rightIndicator;
    
    private boolean leftActive = true;
    
    private LayoutInflater inflater;
    
    /**
     * Only the unselected tab is clickable, because updateTabs turns the selected one off. A tap
     * therefore always moves the selection to the other side.
     */
    private OnClickListener tabClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Any other view id keeps true and changes no selection, but still notifies
            // tabListener.
            boolean playInAnimations = true;
            switch (v.getId()) {
                case R.id.left_tab:
                    playInAnimations = false;
                    selectLeft();
                    break;
                case R.id.right_tab:
                    playInAnimations = true;
                    selectRight();
                    break;
                default:
                    break;
            }

            // animation
            if (playInAnimations) {
                leftIndicator.startAnimation(rightInAnim);
                rightIndicator.startAnimation(leftInAnim);
            } else {
                leftIndicator.startAnimation(leftOutAnim);
                rightIndicator.startAnimation(rightOutAnim);
            }

            // The tabs are repainted only when leftInAnim or leftOutAnim ends. onSlideFinished
            // then calls updateTabs, which paints the new viewType and clears both animations.
            // setAnimationListener replaces the previous listener, so reattaching on each tap does
            // not stack callbacks.
            leftInAnim.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    onSlideFinished();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            leftOutAnim.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    onSlideFinished();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            // The listener gets the new type at once, before the slide ends and before the tabs
            // are repainted.
            if (tabListener != null) {
                tabListener.tabChangeListener(viewType);
            }
        }
    };

    private ImageView rightBadge;
    private ImageView leftBadge;

    /**
     * The animations load after initView but still inside the constructor, so they exist before
     * any tap can reach tabClickListener.
     */
    public TypeTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        leftInAnim = AnimationUtils.loadAnimation(context, R.anim.slide_move_in);
        leftOutAnim = AnimationUtils.loadAnimation(context, R.anim.slide_move_out);
        rightInAnim = AnimationUtils.loadAnimation(context, R.anim.slide_move_in_right);
        rightOutAnim = AnimationUtils.loadAnimation(context, R.anim.slide_move_out_right);
    }

    private void initView(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.xwidget_view_type_header_layout, this);

        leftTab = (LinearLayout) findViewById(R.id.left_tab);
        leftIcon = (ImageView) findViewById(R.id.tab_left_icon);
        leftText = (TextView) findViewById(R.id.tab_left_text);
        leftIndicator = findViewById(R.id.left_slide_image_view);
        rightIndicator = findViewById(R.id.right_slide_image_view);
        
        rightTab = (LinearLayout) findViewById(R.id.right_tab);
        rightIcon = (ImageView) findViewById(R.id.tab_right_icon);
        rightText = (TextView) findViewById(R.id.tab_right_text);
        rightBadge = (ImageView) findViewById(R.id.badge_image_view);
        leftBadge = (ImageView) findViewById(R.id.badge_left_image_view);
        // Both badges start hidden; only the unread callbacks below show them.
        rightBadge.setVisibility(View.INVISIBLE);
        leftBadge.setVisibility(View.INVISIBLE);

        // Both tabs share one listener, which tells them apart by view id.
        leftTab.setOnClickListener(tabClickListener);
        rightTab.setOnClickListener(tabClickListener);
    }

    /**
     * Called from setTabType only for the four types that show unread badges.
     */
    private void registerMsgListener() {
        MsgManager.getInstance().addListener(unReadListener);
    }

    /** The view leaves with its page: MsgManager keeps its listener no longer. */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        MsgManager.getInstance().removeListener(unReadListener);
    }
    
    /**
     * Each count is stored even when the current type does not show it. A badge changes only
     * inside these callbacks, never when the type changes.
     */
    private MsgUnReadChangeListener unReadListener = new MsgUnReadChangeListener() {

        @Override
        public void onAllRead() {
        }

        @Override
        public void onChatUnReadChange(int sum) {
        }

        @Override
        public void onTodoUnReadChange(int sum) {
            leftUnread = sum;
            if(ViewType.DoctorSpace == viewType || ViewType.SystemNews == viewType){
                if(leftUnread > 0){
                    leftBadge.setVisibility(View.VISIBLE);
                }else{
                    leftBadge.setVisibility(View.INVISIBLE);
                }
            }
        }

        // The notice count drives the right badge for SystemNews and DoctorSpace.
        @Override
        public void onNoticeUnReadChange(int sum) {
            rightUnread = sum;
            if(ViewType.SystemNews == viewType || ViewType.DoctorSpace == viewType){
                if(rightUnread > 0){
                    rightBadge.setVisibility(View.VISIBLE);
                }else{
                    rightBadge.setVisibility(View.INVISIBLE);
                }
            }
        }

        // The system count drives the same right badge, but for MyProject and OtherProject. The
        // two type groups do not overlap, so only one count writes rightBadge for a given type.
        @Override
        public void onSystemUnReadChange(int sum) {
            projectUnread = sum;
            if(ViewType.MyProject == viewType || ViewType.OtherProject == viewType){
                if(projectUnread > 0){
                    rightBadge.setVisibility(View.VISIBLE);
                }else{
                    rightBadge.setVisibility(View.INVISIBLE);
                }
            }
        }
    };

    /**
     * Sets the starting type and the change listener, then repaints without a slide. Types outside
     * the four badge types never receive unread updates.
     */
    public void setTabType(BaseActivity act, ViewType type, TabTypeChangeListener l) {
        viewType = type;
        tabListener = l;
        switch (type) {
            case SystemNews:
            case DoctorSpace:
            case MyProject:
            case OtherProject:
                registerMsgListener();
                break;
            default:
                break;
        }
        // updateTabs ends in updateIndicators, so the indicator matches the starting type
        // immediately.
        updateTabs();
    }

    /**
     * Paints both tabs from viewType. The selected side gets its selected icon and red text and is
     * made unclickable. The other side gets the unselected icon and gray text and stays clickable.
     * leftActive is set to match, and it picks the indicator.
     */
    private void updateTabs() {
        // Returns before touching any view when ValueUtil.isEmpty reports the type empty.
        if (ValueUtil.isEmpty(viewType)) {
            return;
        }
        String ts = "" + System.currentTimeMillis();
        switch (viewType) {
            case SystemNews:
                leftTab.setSelected(true);
                leftIcon.setImageResource(R.drawable.xwidget_icon_system_message_selected);
                leftText.setText(R.string.xwidget_activity_layout_edit_rule_tools_title_left);
                leftText.setTextColor(getResources().getColor(R.color.lannorix_color_red));
                leftTab.setClickable(false);

                rightTab.setSelected(false);
                rightIcon.setImageResource(R.drawable.xwidget_icon_apply_unselected);
                rightText.setText(R.string.xwidget_activity_layout_edit_rule_tools_title_right);
                rightText.setTextColor(getResources().getColor(R.color.lannorix_color_text_gray));
                rightTab.setClickable(true);
                leftActive = true;
                break;
            case DoctorSpace:
                leftTab.setSelected(false);
                leftIcon.setImageResource(R.drawable.xwidget_icon_system_message_unselected);
                leftText.setText(R.string.xwidget_activity_layout_edit_rule_tools_title_left);
                leftText.setTextColor(getResources().getColor(R.color.lannorix_color_text_gray));
                leftTab.setClickable(true);

                rightTab.setSelected(true);
                rightIcon.setImageResource(R.drawable.xwidget_icon_apply_selected);
                rightText.setText(R.string.xwidget_activity_layout_edit_rule_tools_title_right);
                rightText.setTextColor(getResources().getColor(R.color.lannorix_color_red));
                rightTab.setClickable(false);
                leftActive = false;
                break;
            case MyProject:
                leftTab.setSelected(true);
                leftIcon.setImageResource(R.drawable.xwidget_icon_project_contact_selected);
                leftText.setText(R.string.xwidget_function_project_type_edit_tab_title_left);
                leftText.setTextColor(getResources().getColor(R.color.lannorix_color_red));
                leftTab.setClickable(false);
                rightTab.setSelected(false);
                rightIcon.setImageResource(R.drawable.xwidget_icon_project_contact_unselected);
                rightText.setText(R.string.xwidget_function_project_type_edit_tab_title_right);
                rightText.setTextColor(getResources().getColor(R.color.lannorix_color_text_gray));
                rightTab.setClickable(true);
                leftActive = true;
                break;
            case OtherProject:
                leftTab.setSelected(false);
                leftIcon.setImageResource(R.drawable.xwidget_icon_group_contact_unselected);
                leftText.setText(R.string.xwidget_function_project_type_edit_tab_title_left);
                leftText.setTextColor(getResources().getColor(R.color.lannorix_color_text_gray));
                leftTab.setClickable(true);
                rightTab.setSelected(true);
                rightIcon.setImageResource(R.drawable.xwidget_icon_group_contact_selected);
                rightText.setText(R.string.xwidget_function_project_type_edit_tab_title_right);
                rightText.setTextColor(getResources().getColor(R.color.lannorix_color_red));
                rightTab.setClickable(false);
                leftActive = false;
                break;
            case NewCustomer:
                leftTab.setSelected(true);
                leftIcon.setImageResource(R.drawable.xwidget_icon_friend_invite_selected);
                leftText.setText(R.string.xwidget_function_friend_type_edit_tab_title_left);
                leftText.setTextColor(getResources().getColor(R.color.lannorix_color_red));
                leftTab.setClickable(false);
                rightTab.setSelected(false);
                rightIcon.setImageResource(R.drawable.xwidget_icon_friend_add_unselected);
                rightText.setText(R.string.xwidget_function_friend_type_edit_tab_title_right);
                rightText.setTextColor(getResources().getColor(R.color.lannorix_color_text_gray));
                rightTab.setClickable(true);
                leftActive = true;
                break;
            case GroupCustomer:
                leftTab.setSelected(false);
                leftIcon.setImageResource(R.drawable.xwidget_icon_friend_invite_unselected);
                leftText.setText(R.string.xwidget_function_friend_type_edit_tab_title_left);
                leftText.setTextColor(getResources().getColor(R.color.lannorix_color_text_gray));
                leftTab.setClickable(true);
                rightTab.setSelected(true);
                rightIcon.setImageResource(R.drawable.xwidget_icon_friend_add_selected);
                rightText.setText(R.string.xwidget_function_friend_type_edit_tab_title_right);
                rightText.setTextColor(getResources().getColor(R.color.lannorix_color_red));
                rightTab.setClickable(false);
                leftActive = false;
                break;
                
            // The chat pair mirrors the customer pair: the left tab carries the right-hand strings
            // and icons of NewCustomer/GroupCustomer, and the right tab the left-hand ones.
            // ChatGroupCustomer is the left selection.
            case ChatGroupCustomer:
                leftTab.setSelected(true);
                leftIcon.setImageResource(R.drawable.xwidget_icon_friend_add_selected);
                leftText.setText(R.string.xwidget_function_friend_type_edit_tab_title_right);
                leftText.setTextColor(getResources().getColor(R.color.lannorix_color_red));
                leftTab.setClickable(false);
                rightTab.setSelected(false);
                rightIcon.setImageResource(R.drawable.xwidget_icon_friend_invite_unselected);
                rightText.setText(R.string.xwidget_function_friend_type_edit_tab_title_left);
                rightText.setTextColor(getResources().getColor(R.color.lannorix_color_text_gray));
                rightTab.setClickable(true);
                leftActive = true;
                break;
            case ChatNewCustomer:
                leftTab.setSelected(false);
                leftIcon.setImageResource(R.drawable.xwidget_icon_friend_add_unselected);
                leftText.setText(R.string.xwidget_function_friend_type_edit_tab_title_right);
                leftText.setTextColor(getResources().getColor(R.color.lannorix_color_text_gray));
                leftTab.setClickable(true);
                rightTab.setSelected(true);
                rightIcon.setImageResource(R.drawable.xwidget_icon_friend_invite_selected);
                rightText.setText(R.string.xwidget_function_friend_type_edit_tab_title_left);
                rightText.setTextColor(getResources().getColor(R.color.lannorix_color_red));
                rightTab.setClickable(false);
                leftActive = false;
                break;

            // From here on the right tab is written first. The order does not matter, since every
            // case sets both tabs fully.
            case TemplateGroup:
                rightTab.setSelected(true);
                rightIcon.setImageResource(R.drawable.xwidget_icon_common_word_group_selected);
                rightText.setText(R.string.xwidget_function_message_tab_one);
                rightText.setTextColor(getResources().getColor(R.color.lannorix_color_red));
                rightTab.setClickable(false);
                leftTab.setSelected(false);
                leftIcon.setImageResource(R.drawable.xwidget_icon_already_add_common_word_unselected);
                leftText.setText(R.string.xwidget_function_message_expert_tab_one);
                leftText.setTextColor(getResources().getColor(R.color.lannorix_color_text_gray));
                leftTab.setClickable(true);
                leftActive = false;
                break;

            case MyTemplate:
                rightTab.setSelected(false);
                rightIcon.setImageResource(R.drawable.xwidget_icon_common_word_group_unselected);
                rightText.setText(R.string.xwidget_function_message_tab_one);
                rightText.setTextColor(getResources().getColor(R.color.lannorix_color_text_gray));
                rightTab.setClickable(true);
                leftTab.setSelected(true);
                leftIcon.setImageResource(R.drawable.xwidget_icon_already_add_common_word_selected);
                leftText.setText(R.string.xwidget_function_message_expert_tab_one);
                leftText.setTextColor(getResources().getColor(R.color.lannorix_color_red));
                leftTab.setClickable(false);
                leftActive = true;
                break;

            case creditRule:
                rightTab.setSelected(true);
                rightIcon.setImageResource(R.drawable.xwidget_credit_info_rule_selected_icon);
                rightText.setText(R.string.xwidget_medcenter_credit_title3);
                rightText.setTextColor(getResources().getColor(R.color.lannorix_color_red));
                rightTab.setClickable(false);
                leftTab.setSelected(false);
                leftIcon.setImageResource(R.drawable.xwidget_credit_info_unselected_icon);
                leftText.setText(R.string.xwidget_medcenter_credit_title2);
                leftText.setTextColor(getResources().getColor(R.color.lannorix_color_text_gray));
                leftTab.setClickable(true);
                leftActive = false;
                break;

            case creditDetail:
                rightTab.setSelected(false);
                rightIcon.setImageResource(R.drawable.xwidget_credit_info_rule_unselect_icon);
                rightText.setText(R.string.xwidget_medcenter_credit_title3);
                rightText.setTextColor(getResources().getColor(R.color.lannorix_color_text_gray));
                rightTab.setClickable(true);
                leftTab.setSelected(true);
                leftIcon.setImageResource(R.drawable.xwidget_credit_info_selected_icon);
                leftText.setText(R.string.xwidget_medcenter_credit_title2);
                leftText.setTextColor(getResources().getColor(R.color.lannorix_color_red));
                leftTab.setClickable(false);
                leftActive = true;
                break;

            // Other types leave the tab views untouched, but updateIndicators still runs with the
            // current leftActive.
            default:
                break;
        }
        updateIndicators();
    }

    private Animation leftInAnim;
    private Animation leftOutAnim;
    private Animation rightInAnim;
    private Animation rightOutAnim;

    /**
     * Runs when a slide ends; this is when the type chosen by selectLeft or selectRight is first
     * painted.
     */
    private void onSlideFinished() {
        updateTabs();
    }

    /**
     * Shows the indicator of the active side and hides the other. clearAnimation cancels any slide
     * still attached, so each indicator shows at its laid-out place.
     */
    private void updateIndicators() {
        if (leftActive) {
            leftIndicator.setVisibility(View.VISIBLE);
            rightIndicator.setVisibility(View.INVISIBLE);
        } else {
            leftIndicator.setVisibility(View.INVISIBLE);
            rightIndicator.setVisibility(View.VISIBLE);
        }
        leftIndicator.clearAnimation();
        rightIndicator.clearAnimation();
    }

    /**
     * Moves viewType to the left member of its pair, whichever member it held before. leftActive
     * becomes true even for types without a pair. Nothing is repainted here.
     */
    private void selectLeft() {
        leftActive = true;
        switch (viewType) {
            case SystemNews:
            case DoctorSpace:
                viewType = ViewType.SystemNews;
                break;
            case MyProject:
            case OtherProject:
                viewType = ViewType.MyProject;
                break;
            case NewCustomer:
            case GroupCustomer:
                viewType = ViewType.NewCustomer;
                break;
            case ChatGroupCustomer:
            case ChatNewCustomer:
                viewType = ViewType.ChatGroupCustomer;
                break;
            case TemplateGroup:
            case MyTemplate:
                viewType = ViewType.MyTemplate;
                break;
            case creditRule:
            case creditDetail:
                viewType = ViewType.creditDetail;
                break;
            default:
                break;
        }
    }

    /**
     * Mirror of selectLeft: moves viewType to the right member of its pair and sets leftActive
     * false.
     */
    private void selectRight() {
        leftActive = false;
        switch (viewType) {
            case SystemNews:
            case DoctorSpace:
                viewType = ViewType.DoctorSpace;
                break;
            case MyProject:
            case OtherProject:
                viewType = ViewType.OtherProject;
                break;
            case NewCustomer:
            case GroupCustomer:
                viewType = ViewType.GroupCustomer;
                break;
            case ChatGroupCustomer:
            case ChatNewCustomer:
                viewType = ViewType.ChatNewCustomer;
                break;
            case TemplateGroup:
            case MyTemplate:
                viewType = ViewType.TemplateGroup;
                break;
            case creditRule:
            case creditDetail:
                viewType = ViewType.creditRule;
                break;
            default:
                break;
        }
    }
}

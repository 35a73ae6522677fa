/*
 * Builds a top title bar from the common_title_bar_content layout and switches which of its parts
 * show for a given TitleSyle. It has three title areas: a single title text, a detail layout with
 * a title and a subtitle, and a customer layout with a title and a subtitle. applyTitleStyle
 * drives the first area and applyContentStyle the other two, and each also sets the left and right
 * button layouts, their icons and their text buttons. Both record the style in titleStyle, which
 * updateNetStatus reads to restore the right area after the NetReqView has covered it on a network
 * error. A style call does not undo a view change made by an earlier call unless it sets that view
 * itself, so what shows depends on the order of calls.
 */
package com.lannorix.doctor.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbenix.toolslib.widget.NetReqView;
import com.lannorix.doctor.R;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.ValueUtil;

/**
 * 顶部标题栏
 *
 */
public class Titlebar extends RelativeLayout {
    /**
     * Holds the constructor's context and is used only to resolve colors and drawables from
     * resources.
     */
    private Context context;
    private TextView titleView;
    private TextView detailTitleView;
    private TextView detailSubtitleView;
    private TextView customerTitleView;
    private TextView customerSubtitleView;
    private LinearLayout leftBtnLayout;
    private LinearLayout rightBtnLayout;
    private ImageView leftIcon;
    private ImageView rightIcon;
    private TextView leftTextBtn;
    private TextView rightTextBtn;
    private LayoutInflater inflater;
    /**
     * Shown in place of every title area while updateNetStatus(true) is in effect, and hidden
     * again by updateNetStatus(false).
     */
    private NetReqView netReqView;
    private ProgressBar titleProgress;
    /**
     * Target of both background setters. The NoTitle style also paints it white, and that color
     * stays for later styles until a setter changes it.
     */
    private RelativeLayout titleLayout;
    /**
     * The customer layout is handled only by applyContentStyle and updateNetStatus.
     * applyTitleStyle hides detailLayout but leaves this layout as it was.
     */
    private RelativeLayout customerLayout;
    private LinearLayout detailLayout;
    /**
     * Called by the wrapper that initView puts on leftBtnLayout. It stays null until
     * setLeftBtnOnclick runs, so the wrapper checks it before calling.
     */
    private OnClickListener leftClickListener;
    private OnClickListener rightClickListener;
    /**
     * The last style passed to applyTitleStyle or applyContentStyle. updateNetStatus reads it to
     * choose which layout to bring back.
     */
    private TitleSyle titleStyle;

    /**
     * This is the only constructor, so the bar is built from layout XML or with an explicit
     * AttributeSet. The views exist as soon as it returns, so every setter works right after
     * inflation.
     */
    public Titlebar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Changes only the text. In the detail and customer styles titleView is GONE, so the text
     * shows only after a style that makes titleView visible.
     */
    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * With isErr true it hides all three title areas and shows the NetReqView. With false it hides
     * the NetReqView and brings back the area that titleStyle selects. Neither path changes
     * titleStyle or any text.
     */
    public void updateNetStatus(boolean isErr) {
        if (isErr) {
            titleView.setVisibility(GONE);
            netReqView.setVisibility(VISIBLE);
            detailLayout.setVisibility(GONE);
            customerLayout.setVisibility(GONE);
        } else {
            netReqView.setVisibility(GONE);
            // For example, applyContentStyle(TemplateDetail, ...) followed by
            // updateNetStatus(true) and then updateNetStatus(false) brings the detail layout back
            // with titleView still GONE.
            if (TitleSyle.TemplateDetail == titleStyle || TitleSyle.TemplateDetailTeam == titleStyle) {
                titleView.setVisibility(GONE);
                detailLayout.setVisibility(VISIBLE);
            } else if (TitleSyle.NewCustomer == titleStyle || TitleSyle.AfterCustomer == titleStyle) {
                // This branch leaves titleView alone. It was GONE both from applyContentStyle and
                // from the error state, so it stays hidden.
                customerLayout.setVisibility(VISIBLE);
            } else {
                // Reached for every other style, and also while titleStyle is still null because
                // no style was applied yet. The == test against NoTitle works on null, so null
                // shows the title.
                titleView.setVisibility(TitleSyle.NoTitle == titleStyle ? GONE : VISIBLE);
                detailLayout.setVisibility(GONE);
            }
        }
    }

    private void initView(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Inflates with this view as the root, so the layout's views become children of this bar.
        // The findViewById calls below need that. Each cast expects the layout to define that id
        // with that view type.
        inflater.inflate(R.layout.common_title_bar_content, this);
        titleView = (TextView) findViewById(R.id.titleTextBtn);
        leftBtnLayout = (LinearLayout) findViewById(R.id.leftBtnLayout);
        rightBtnLayout = (LinearLayout) findViewById(R.id.rightBtnLayout);
        detailLayout = (LinearLayout) findViewById(R.id.detailLayout);
        customerSubtitleView = (TextView) findViewById(R.id.customerSubtitleView);
        detailTitleView = (TextView) findViewById(R.id.detailTitleView);
        customerTitleView = (TextView) findViewById(R.id.customerTitleView);
        customerLayout = (RelativeLayout) findViewById(R.id.customerLayout);
        netReqView = (NetReqView) findViewById(R.id.netReqView);
        detailSubtitleView = (TextView) findViewById(R.id.detailSubtitleView);
        leftIcon = (ImageView) findViewById(R.id.leftIcon);
        rightIcon = (ImageView) findViewById(R.id.rightIcon);
        leftTextBtn = (TextView) findViewById(R.id.leftTextBtn);
        rightTextBtn = (TextView) findViewById(R.id.rightTextBtn);
        titleLayout = (RelativeLayout) findViewById(R.id.titleLayout);
        titleProgress = (ProgressBar) findViewById(R.id.titleProgress);

        // Wraps leftClickListener so that DialogUtils.dismissDialog runs before the caller's
        // listener, and works even before any listener is set.
        OnClickListener mLeftOnClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                // The wrapper is attached only to leftBtnLayout, so clicks from that layout take
                // this branch.
                if (id == R.id.leftBtnLayout) {
                    // 关闭对话框
                    DialogUtils.dismissDialog();
                    if (leftClickListener != null) {
                        leftClickListener.onClick(v);
                    }
                } else if (leftClickListener != null) {
                    leftClickListener.onClick(v);
                }
            }
        };

        // This wrapper stays on leftBtnLayout only until setLeftBtnOnclick replaces it.
        leftBtnLayout.setClickable(true);
        leftBtnLayout.setOnClickListener(mLeftOnClickListener);
    }

    public void setTitleBackgroundColor(int id) {
        // Takes a color resource id, which getColor resolves. A raw ARGB value passed as id is not
        // a resource, and the lookup fails.
        titleLayout.setBackgroundColor(context.getResources().getColor(id));
    }

    //标题栏替换背景
    public void setTitleBackgroundImage(int id) {
        titleLayout.setBackgroundResource(id);
    }

    public void setDisconnectedTitle(String titleMsg) {
        // Appends a fixed suffix, so "Chat" becomes "Chat(未连接)". It then calls
        // updateNetStatus(false) to drop the NetReqView and restore the view for the current
        // titleStyle.
        setTitle(titleMsg + "(未连接)");
        updateNetStatus(false);
    }

    /**
     * INVISIBLE keeps the right layout's space in the row, unlike GONE, so the other parts of the
     * bar do not shift.
     */
    public void setRightLayoutHidden(boolean isHidden) {
        if (isHidden) {
            rightBtnLayout.setVisibility(View.INVISIBLE);
        } else {
            rightBtnLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Resolves titId through ValueUtil.getString and hands the text to applyTitleStyle, which
     * follows the same rules.
     */
    public void setTitleByResId(TitleSyle syle, int titId) {
        applyTitleStyle(syle, ValueUtil.getString(titId));
    }

    /**
     * Both style methods store the value in titleStyle. applyContentStyle handles only
     * NewCustomer, AfterCustomer, TemplateDetail and TemplateDetailTeam. applyTitleStyle has no
     * case for those four or for TemplateDetailForTeam, and TemplateDetailForTeam has a case in
     * neither method.
     */
    public enum TitleSyle {
        NoTitle, LeftBtn, RightBtn, NoBtn, TwoBtn, RecordBtn,
        Commit, Conform, TemplateBtn, Menu, QRcodeBtn, FileBtn, VoiceDetail, VideoDetail,
        SaveBtn, ShareBtn, SystemNews, AskResultBtn, AddProject, AddTemplateBtn, GroupCustomer,
        DoctorChat, DoctorSpace, Home, My, NewCustomer, CustomerRemark, EditCustomerRemark, CustomerGroup,
        TemplateIntroduceQR, TemplateDetail, TemplateDetailTeam, TemplateDetailForTeam, More, GroupDetail, Chat, AskFriend,
        Disease,AddMyTemplate,EditInfo,AfterCustomer,AddCourse,EditCourse,CreditRule,TeamOneBtn,TeamNotice,
        TeamDiscuss,TeamTwoBtn,AddTeamDoctor,UpdateTeam
    }
    /**
     * 设置顶部主体内容的样式
     */
    public void applyContentStyle(TitleSyle syle, String title_l, String title_r) {
        // title_l is the main line and title_r the subtitle. An empty value hides its view. Styles
        // other than the four cases below only hide the two text buttons. titleStyle is
        // updated here.
        titleStyle = syle;
        // The text buttons are hidden first so that only AfterCustomer, which turns rightTextBtn
        // back on, shows one.
        leftTextBtn.setVisibility(GONE);
        rightTextBtn.setVisibility(GONE);
        // A null syle throws NullPointerException at this switch, after titleStyle has already
        // been set to null and the text buttons hidden.
        switch (syle) {
            case NewCustomer:
                titleView.setVisibility(GONE);
                if (ValueUtil.isStrNotEmpty(title_r)) {
                    customerSubtitleView.setText(title_r);
                    customerSubtitleView.setVisibility(View.VISIBLE);
                } else {
                    customerSubtitleView.setVisibility(GONE);
                }

                // Both customer styles hide the detail layout. The detail styles below do not hide
                // customerLayout, so it keeps whatever visibility it had.
                detailLayout.setVisibility(GONE);
                customerLayout.setVisibility(View.VISIBLE);
                if (ValueUtil.isStrNotEmpty(title_l)) {
                    customerTitleView.setText(title_l);
                    customerTitleView.setVisibility(View.VISIBLE);
                } else {
                    customerTitleView.setVisibility(GONE);
                }
                leftBtnLayout.setVisibility(View.VISIBLE);
                // INVISIBLE keeps the right layout's space, while TemplateDetailTeam uses GONE and
                // frees it.
                rightBtnLayout.setVisibility(View.INVISIBLE);
                leftIcon.setImageResource(R.drawable.top_back_img);
                break;
            case AfterCustomer:
                titleView.setVisibility(GONE);
                if (ValueUtil.isStrNotEmpty(title_r)) {
                    customerSubtitleView.setText(title_r);
                    customerSubtitleView.setVisibility(View.VISIBLE);
                } else {
                    customerSubtitleView.setVisibility(GONE);
                }

                detailLayout.setVisibility(GONE);
                customerLayout.setVisibility(View.VISIBLE);
                if (ValueUtil.isStrNotEmpty(title_l)) {
                    customerTitleView.setText(title_l);
                    customerTitleView.setVisibility(View.VISIBLE);
                } else {
                    customerTitleView.setVisibility(GONE);
                }

                rightIcon.setVisibility(GONE);
                // The text is not set here, so rightTextBtn shows whatever text it already had, at
                // 16 scaled pixels.
                rightTextBtn.setVisibility(View.VISIBLE);
                rightTextBtn.setTextSize(16);
                leftBtnLayout.setVisibility(View.VISIBLE);
                rightBtnLayout.setVisibility(View.VISIBLE);
                leftIcon.setImageResource(R.drawable.top_back_img);
                break;
            case TemplateDetail:
                titleView.setVisibility(GONE);
                if (ValueUtil.isStrNotEmpty(title_r)) {
                    detailSubtitleView.setText(title_r);
                    detailSubtitleView.setVisibility(View.VISIBLE);
                } else {
                    detailSubtitleView.setVisibility(GONE);
                }
                detailLayout.setVisibility(View.VISIBLE);
                if (ValueUtil.isStrNotEmpty(title_l)) {
                    detailTitleView.setText(title_l);
                    detailTitleView.setVisibility(View.VISIBLE);
                } else {
                    detailTitleView.setVisibility(GONE);
                }
                leftBtnLayout.setVisibility(View.VISIBLE);
                rightBtnLayout.setVisibility(View.VISIBLE);
                leftIcon.setImageResource(R.drawable.top_back_img);
                rightIcon.setImageResource(R.drawable.top_collect);
                // setPadding takes pixels, so this 28 px gap looks different at each screen
                // density. The padding stays on rightIcon for later styles, and More in
                // applyTitleStyle sets 23 instead.
                rightIcon.setPadding(0, 0, 28, 0);
                break;

            case TemplateDetailTeam:
                titleView.setVisibility(GONE);
                if (ValueUtil.isStrNotEmpty(title_r)) {
                    detailSubtitleView.setText(title_r);
                    detailSubtitleView.setVisibility(View.VISIBLE);
                } else {
                    detailSubtitleView.setVisibility(GONE);
                }
                detailLayout.setVisibility(View.VISIBLE);
                if (ValueUtil.isStrNotEmpty(title_l)) {
                    detailTitleView.setText(title_l);
                    detailTitleView.setVisibility(View.VISIBLE);
                } else {
                    detailTitleView.setVisibility(GONE);
                }
                leftBtnLayout.setVisibility(View.VISIBLE);
                rightBtnLayout.setVisibility(View.GONE);
                leftIcon.setImageResource(R.drawable.top_back_img);
                break;
        }
    }

    /**
     * Stores the style, sets or hides the single title, hides the text buttons and the detail
     * layout, and then lets the switch set the button layouts and icons. The result builds on the
     * state left by earlier calls.
     */
    public void applyTitleStyle(TitleSyle syle, String title) {
        titleStyle = syle;
        // An empty title gives INVISIBLE rather than GONE, so the title keeps its space. NoTitle
        // overrides this with GONE.
        if (ValueUtil.isStrNotEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.INVISIBLE);
        }
        leftTextBtn.setVisibility(GONE);
        rightTextBtn.setVisibility(GONE);
        detailLayout.setVisibility(GONE);
        // A null syle throws NullPointerException here. Styles with no case, such as NewCustomer
        // or TemplateDetail, get only the steps above, and the left and right layouts keep their
        // earlier visibility.
        switch (syle) {
            case NoTitle:
                // The white background is set on titleLayout and stays after later style calls,
                // because no other case resets the background color.
                titleLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
                titleView.setVisibility(GONE);
                leftIcon.setImageResource(R.drawable.ic_left_yellow);
                leftBtnLayout.setVisibility(View.VISIBLE);
                rightBtnLayout.setVisibility(View.INVISIBLE);
                break;
            case LeftBtn:
                leftBtnLayout.setVisibility(View.VISIBLE);
                rightBtnLayout.setVisibility(View.INVISIBLE);
                break;
            case DoctorChat:
                leftBtnLayout.setVisibility(View.INVISIBLE);
                rightBtnLayout.setVisibility(View.VISIBLE);
                leftIcon.setImageResource(R.drawable.top_back_img);
                rightIcon.setImageResource(R.drawable.group_customer_topbar_chat_icon);
                break;
            case Home:
                leftBtnLayout.setVisibility(View.INVISIBLE);
                rightBtnLayout.setVisibility(View.VISIBLE);
                rightIcon.setImageResource(R.drawable.top_accompany);
                break;
            case RightBtn:
                leftBtnLayout.setVisibility(View.INVISIBLE);
                rightBtnLayout.setVisibility(View.VISIBLE);
                break;
            case NoBtn:
                leftBtnLayout.setVisibility(View.INVISIBLE);
                rightBtnLayout.setVisibility(View.INVISIBLE);
                break;
            // TwoBtn, LeftBtn, RightBtn and NoBtn set no images, and SystemNews sets only the
            // right one. The icons keep the images from the layout or from an earlier call.
            case TwoBtn:
                leftBtnLayout.setVisibility(View.VISIBLE);
                rightBtnLayout.setVisibility(View.VISIBLE);
                break;
            // Cases that only set an image rely on the icon still being visible. Icon visibility
            // is never reset at the top, so after Disease or EditInfo has hidden the icons they
            // stay GONE here.
            case RecordBtn:
                leftBtnLayout.setVisibility(View.VISIBLE);
                rightBtnLayout.setVisibility(View.VISIBLE);
                leftIcon.setImageResource(R.drawable.top_back_img);
                rightIcon.setImageResource(R.drawable.top_recorded);
                break;
            case QRcodeBtn:
                leftBtnLayout.setVisibility(View.VISIBLE);
                rightBtnLayout.setVisibility(View.VISIBLE);
                leftIcon.setImageResource(R.drawable.top_user);
                rightIcon.setImageResource(R.drawable.more);
                break;
            case TemplateBtn:
                leftBtnLayout.setVisibility(View.VISIBLE);
                rightBtnLayout.setVisibility(View.VISIBLE);
                leftIcon.setImageResource(R.drawable.top_user);
                rightIcon.setImageResource(R.drawable.top_add);
                break;
            case CustomerGroup:
                leftBtnLayout.setVisibility(View.VISIBLE);
                rightBtnLayout.setVisibility(View.VISIBLE);
                leftIcon.setImageResource(R.drawable.top_user);
                rightIcon.setImageResource(R.drawable.top_byaddcustomer);
                break;
            case DoctorSpace:
            case My:
                leftBtnLayout.setVisibility(View.INVISIBLE);
                rightBtnLayout.setVisibility(View.INVISIBLE);
                break;
            case Menu:
                leftBtnLayout.setVisibility(View.VISIBLE);
                rightBtnLayout.setVisibility(View.INVISIBLE);
                leftIcon.setImageResource(R.drawable.top_user);
                break;
            case Conform:
                leftBtnLayout.setVisibility(View.INVISIBLE);
                rightBtnLayout.setVisibility(View.VISIBLE);
                rightIcon.setImageResource(R.drawable.ok);
                break;
            case Commit:
                leftBtnLayout.setVisibility(View.VISIBLE);
                rightBtnLayout.setVisibility(View.VISIBLE);
                leftIcon.setImageResource(R.drawable.top_back_img);
                rightIcon.setImageResource(R.drawable.ok);
                break;
            case FileBtn:
                leftBtnLayout.setVisibility(View.VISIBLE);
                rightBtnLayout.setVisibility(View.VISIBLE);
                leftIcon.setImageResource(R.drawable.top_back_img);
                rightIcon.setImageResource(R.drawable.ok);
                break;
            case VoiceDetail:
            case VideoDetail:
                leftBtnLayout.setVisibility(View.VISIBLE);
                rightBtnLayout.setVisibility(View.VISIBLE);
                leftIcon.setImageResource(R.drawable.top_back_img);
                rightIcon.setImageResource(R.drawable.top_add_project_img);
                break;
            case AddTemplateBtn:
                leftBtnLayout.setVisibility(View.VISIBLE);
                rightBtnLayout.setVisibility(View.VISIBLE);
                leftIcon.setImageResource(R.drawable.top_back_img);
                rightIcon.setImageResource(R.drawable.top_add);
                break;
            case SaveBtn:
                leftBtnLayout.setVisibility(View.VISIBLE);
                rightBtnLayout.setVisibility(View.VISIBLE);
                leftIcon.setImageResource(R.drawable.top_back_img);
                rightIcon.setImageResource(R.drawable.top_save);
                break;
            case ShareBtn:
                leftBtnLayout.setVisibility(View.VISIBLE);
                rightBtnLayout.setVisibility(View.VISIBLE);
                leftIcon.setImageResource(R.drawable.top_back_img);
                rightIcon.setImageResource(R.drawable.more);
                break;
            case SystemNews:
                leftBtnLayout.setVisibility(View.VISIBLE);
                rightBtnLayout.setVisibility(View.VISIBLE);
                rightIcon.setImageResource(R.drawable.more);
                break;
            case AskResultBtn:
                leftBtnLayout.setVisibility(View.VISIBLE);
                rightBtnLayout.setVisibility(View.VISIBLE);
                leftIcon.setImageResource(R.drawable.top_back_img);
                rightIcon.setImageResource(R.drawable.top_ask_result);
                break;
            case AddProject:
                leftBtnLayout.setVisibility(View.VISIBLE);
                rightBtnLayout.setVisibility(View.VISIBLE);
                leftIcon.setImageResource(R.drawable.top_back_img);
                rightIcon.setImageResource(R.drawable.top_add);
                break;
            case More:
                leftBtnLayout.setVisibility(View.VISIBLE);
                rightBtnLayout.setVisibility(View.VISIBLE);
                leftIcon.setImageResource(R.drawable.top_back_img);
                rightIcon.setImageResource(R.drawable.top_collect);
                // Same icon as TemplateDetail in applyContentStyle, but with 23 px of right
                // padding. That padding stays on rightIcon for any later style.
                rightIcon.setPadding(0, 0, 23, 0);
                break;
            case GroupCustomer:
                leftBtnLayout.setVisibility(View.VISIBLE);
                rightBtnLayout.setVisibility(View.VISIBLE);
                leftIcon.setImageResource(R.drawable.top_back_img);
                rightIcon.setImageResource(R.drawable.group_customer_topbar_chat_icon);
                break;
            case CustomerRemark:
                leftBtnLayout.setVisibility(View.VISIBLE);
                rightBtnLayout.setVisibility(View.VISIBLE);
                leftIcon.setImageResource(R.drawable.top_back_img);
                rightIcon.setImageResource(R.drawable.top_recorded);
                break;
            case EditCustomerRemark:
                leftBtnLayout.setVisibility(View.VISIBLE);
                rightBtnLayout.setVisibility(View.VISIBLE);
                leftIcon.setImageResource(R.drawable.top_close);
                rightIcon.setImageResource(R.drawable.ok);
                break;
            case Chat:
                leftBtnLayout.setVisibility(View.VISIBLE);
                rightBtnLayout.setVisibility(View.VISIBLE);
                leftIcon.setImageResource(R.drawable.top_back_img);
                rightIcon.setImageResource(R.drawable.top_end_icon);
                break;
            case TemplateIntroduceQR:
                leftBtnLayout.setVisibility(View.VISIBLE);
                rightBtnLayout.setVisibility(View.VISIBLE);
                leftIcon.setImageResource(R.drawable.top_back_img);
                rightIcon.setImageResource(R.drawable.top_code_img);
                break;
            case Disease:
                leftBtnLayout.setVisibility(View.VISIBLE);
                // The left and right icons are replaced by text buttons. The GONE icons stay
                // hidden until a case that sets them VISIBLE, such as AddMyTemplate or AddCourse.
                leftIcon.setVisibility(GONE);
                leftTextBtn.setVisibility(View.VISIBLE);
                rightBtnLayout.setVisibility(View.VISIBLE);
                rightIcon.setVisibility(GONE);
                rightTextBtn.setVisibility(View.VISIBLE);
                leftTextBtn.setText("取消");
                rightTextBtn.setText("清空");
                break;
            case AddMyTemplate:
                leftBtnLayout.setVisibility(View.VISIBLE);
                leftIcon.setVisibility(View.VISIBLE);
                leftTextBtn.setVisibility(GONE);
                rightBtnLayout.setVisibility(View.VISIBLE);
                rightIcon.setVisibility(GONE);
                rightTextBtn.setVisibility(View.VISIBLE);
                rightTextBtn.setText("全部添加");
                break;
            case CreditRule:
                leftBtnLayout.setVisibility(View.VISIBLE);
                leftIcon.setVisibility(View.VISIBLE);
                leftTextBtn.setVisibility(GONE);
                rightBtnLayout.setVisibility(View.VISIBLE);
                rightIcon.setVisibility(GONE);
                rightTextBtn.setVisibility(View.VISIBLE);
                rightTextBtn.setText("规则");
                break;
            case GroupDetail:
                leftBtnLayout.setVisibility(View.VISIBLE);
                rightBtnLayout.setVisibility(View.VISIBLE);
                rightIcon.setVisibility(View.GONE);
                rightTextBtn.setText("详情");
                // Loads the icon drawable that will be drawn to the left of the "详情" text.
                Drawable drawable = context.getResources().getDrawable(R.drawable.detail_icon);
                // setCompoundDrawables draws with the drawable's own bounds, so the bounds are set
                // to its minimum size first. Without them it is drawn with whatever bounds it
                // already carries, which may be empty.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                // Nothing in this class removes this drawable, so later styles that show
                // rightTextBtn still draw it beside their text.
                rightTextBtn.setCompoundDrawables(drawable, null, null, null);
                rightTextBtn.setCompoundDrawablePadding(5);
                rightTextBtn.setVisibility(View.VISIBLE);
                break;
            case AskFriend:
                leftBtnLayout.setVisibility(View.VISIBLE);
                leftIcon.setVisibility(View.VISIBLE);
                leftTextBtn.setVisibility(GONE);
                rightBtnLayout.setVisibility(View.VISIBLE);
                rightIcon.setVisibility(GONE);
                rightTextBtn.setVisibility(View.VISIBLE);
                // Uses the resource-id overload of setText, unlike the fixed strings in the other
                // text cases.
                rightTextBtn.setText(R.string.upward_reach);
                break;
            case EditInfo:
                leftBtnLayout.setVisibility(View.VISIBLE);
                leftIcon.setVisibility(View.GONE);
                leftTextBtn.setVisibility(View.VISIBLE);
                rightBtnLayout.setVisibility(View.VISIBLE);
                rightIcon.setVisibility(GONE);
                rightTextBtn.setVisibility(View.VISIBLE);
                leftTextBtn.setText("取消");
                rightTextBtn.setText("保存");
                // Starts dimmed until setRightBtnCanSave(true) sets alpha to 1. The layout stays
                // clickable, and other text styles do not reset the alpha, so they inherit the 0.5
                // too.
                rightTextBtn.setAlpha(0.5f);
                break;
            case AddCourse:
                leftBtnLayout.setVisibility(View.VISIBLE);
                leftIcon.setVisibility(View.VISIBLE);
                leftTextBtn.setVisibility(GONE);
                rightBtnLayout.setVisibility(View.VISIBLE);
                rightIcon.setVisibility(View.VISIBLE);
                rightTextBtn.setVisibility(GONE);
                rightIcon.setImageResource(R.drawable.ic_add_course);
                break;
            case AddTeamDoctor:
                leftBtnLayout.setVisibility(View.VISIBLE);
                leftIcon.setVisibility(View.VISIBLE);
                leftTextBtn.setVisibility(GONE);
                rightBtnLayout.setVisibility(View.VISIBLE);
                rightIcon.setVisibility(View.VISIBLE);
                rightTextBtn.setVisibility(GONE);
                rightIcon.setImageResource(R.drawable.ic_add_team_doctor);
                break;
            case EditCourse:
                leftBtnLayout.setVisibility(View.VISIBLE);
                leftIcon.setVisibility(View.GONE);
                leftTextBtn.setVisibility(View.VISIBLE);
                rightBtnLayout.setVisibility(View.VISIBLE);
                rightIcon.setVisibility(GONE);
                rightTextBtn.setVisibility(View.VISIBLE);
                leftTextBtn.setText("取消");
                rightTextBtn.setText("确定");
                break;
            case TeamOneBtn:
                rightBtnLayout.setVisibility(View.VISIBLE);
                rightIcon.setVisibility(View.VISIBLE);
                rightTextBtn.setVisibility(GONE);
                leftBtnLayout.setVisibility(View.INVISIBLE);
                // Sets the icon's background rather than its image. Any image set through
                // setImageResource by an earlier call is still drawn on top of it.
                rightIcon.setBackgroundResource(R.drawable.top_bar_setting);
                break;
            case TeamNotice:
                rightBtnLayout.setVisibility(View.VISIBLE);
                rightIcon.setVisibility(View.VISIBLE);
                rightTextBtn.setVisibility(GONE);
                leftBtnLayout.setVisibility(View.VISIBLE);
                rightIcon.setBackgroundResource(R.drawable.top_bar_release);
                break;
            case TeamDiscuss:
                rightBtnLayout.setVisibility(View.VISIBLE);
                rightIcon.setVisibility(View.VISIBLE);
                rightTextBtn.setVisibility(GONE);
                leftBtnLayout.setVisibility(View.VISIBLE);
                rightIcon.setBackgroundResource(R.drawable.top_bar_create);
                break;
            case TeamTwoBtn:
                rightBtnLayout.setVisibility(View.VISIBLE);
                rightIcon.setVisibility(View.VISIBLE);
                rightTextBtn.setVisibility(GONE);
                leftBtnLayout.setVisibility(View.VISIBLE);
                leftIcon.setVisibility(View.VISIBLE);
                leftTextBtn.setVisibility(GONE);
                rightIcon.setBackgroundResource(R.drawable.top_bar_setting);
                // Both icons get backgrounds here. UpdateTeam later sets this drawable as the left
                // icon's image instead.
                leftIcon.setBackgroundResource(R.drawable.top_bar_edit);
                break;
            case UpdateTeam:
                leftBtnLayout.setVisibility(View.VISIBLE);
                // UpdateTeam does not set leftIcon's visibility, so an icon hidden by an earlier
                // style stays hidden.
                leftIcon.setImageResource(R.drawable.top_bar_edit);
                rightBtnLayout.setVisibility(View.VISIBLE);
                rightIcon.setVisibility(View.GONE);
                rightTextBtn.setVisibility(View.VISIBLE);
                rightTextBtn.setText("完成");
                break;
        }
    }

    /**
     * 标题旁的加载圈：请求进行中时显示
     */
    public void setProgressVisible(boolean visible) {
        titleProgress.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Returns the live layout. Changes made through it last until a style call sets the same
     * property again.
     */
    public LinearLayout getRightView(){
        return rightBtnLayout;
    }

    /**
     * Replaces the wrapper from initView. From then on, left clicks go straight to the listener
     * and DialogUtils.dismissDialog is no longer called.
     */
    public void setLeftBtnOnclick(OnClickListener listener) {
        leftClickListener = listener;
        leftBtnLayout.setOnClickListener(listener);
    }

    /**
     * setOnClickListener makes the layout clickable again. Call setRightBtnCanSave(false) after
     * this method, or this call undoes it.
     */
    public void setRightBtnOnClick(OnClickListener listener) {
        rightClickListener = listener;
        rightBtnLayout.setOnClickListener(listener);
    }

    /**
     * Only rightTextBtn is dimmed, but clickability applies to the whole right layout. For
     * example, false gives alpha 0.5 and the listener set by setRightBtnOnClick stops receiving
     * clicks, and true restores alpha 1 and clicks.
     */
    public void setRightBtnCanSave(boolean isCanSave) {
        if (isCanSave) {
            rightTextBtn.setAlpha(1.0f);
        } else {
            rightTextBtn.setAlpha(0.5f);
        }
        rightBtnLayout.setClickable(isCanSave);
    }
}

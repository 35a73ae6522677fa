/*
 * Shows a doctor's or a team's QR card and lets the user request a card, blocked for the rest of
 * the day once a request succeeds. Construction inflates the layout, injects the annotated views,
 * wires the request tap and calls refreshCardState, which binds user or team data and reads a
 * per-day flag from ReferenceUtils under cacheKey. A confirmed dialog leads to requestCard, whose
 * callbacks go to onRequestFinished. Success stores the flag and shows the done state, while
 * failure shows an error text that the Handler swaps back to the request text two seconds later.
 */
package com.lannorix.doctor.widget;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbenix.toolslib.http.ErrorResponse;
import com.renbenix.toolslib.utils.DateUtils;
import com.renbenix.toolslib.utils.StringUtil;
import com.renbenix.toolslib.widget.MLImageView;
import com.lannorix.doctor.http.OperateCode;
import com.lannorix.doctor.R;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.bean.to.ReqQrCard;
import com.lannorix.doctor.bean.vo.Team;
import com.lannorix.doctor.bean.vo.UserInfo;
import com.lannorix.doctor.constants.BundleKey;
import com.lannorix.doctor.http.send.BasicRequestDao;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.listener.UIListener;
import com.lannorix.doctor.manager.DataAnalysisManager;
import com.lannorix.doctor.util.BitmapUtil;
import com.lannorix.doctor.util.IfuUtils;
import com.lannorix.doctor.util.ReferenceUtils;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.widget.dialog.CallMobileDialog;
import com.lannorix.doctor.widget.dialog.RequestCardDialog;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 我的二维码控件
 */
public class MyQRCodeView extends RelativeLayout implements Handler.Callback{

    /**
     * These fields are filled by x.view().inject in init and are null before it runs.
     */
    @ViewInject(R.id.avatar_imageview)
    MLImageView avatarView;

    @ViewInject(R.id.name_textview)
    TextView nameView;

    @ViewInject(R.id.hospital_textview)
    TextView hospitalView;

    @ViewInject(R.id.qrcard_imageview)
    ImageView qrCodeView;

    @ViewInject(R.id.loading_imageview)
    ImageView loadingView;

    @ViewInject(R.id.qrcard_request_layout)
    LinearLayout requestLayout;

    @ViewInject(R.id.qrcard_notify_textview)
    TextView notifyButton;

    @ViewInject(R.id.request_btn_textview)
    TextView requestButton;

    private Context context;

    private Resources resources;

    private Animation loadAnimation;

    /**
     * Carries the delayed reset after a failed request; handleMessage on this view receives it.
     */
    private Handler handler;

    /**
     * Holds the stored flag for the current cacheKey. Non-empty means a card was already requested
     * today or a request is running, and taps on the request layout are then ignored.
     */
    private String cachedState = "";

    /**
     * Per-day store key, doctorId_today for a personal card or doctorId_teamId_today for a team
     * card, so each team and each day gets its own flag.
     */
    private String cacheKey;

    /**
     * Null means the personal card from UserData is shown.
     */
    private Team team;

    public MyQRCodeView(Context context) {
        super(context);
        init(context);
    }


    public MyQRCodeView(Context context,Team mTeam) {
        super(context);
        team = mTeam;
        init(context);
    }


    private void init(Context context) {
        this.context = context;
        this.resources = context.getResources();
        this.loadAnimation = AnimationUtils.loadAnimation(context, R.anim.loading_more_anim);
        // Created here, so messages run on the looper of the thread that constructs the view.
        this.handler = new Handler(this);
        View v = RelativeLayout.inflate(context, R.layout.v_my_qrcode, this);
        // Must run before the listener below and refreshCardState, since both use the injected
        // views.
        x.view().inject(v);

        requestLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtil.isNotEmpty(cachedState)) {
                    return;
                }
                // The event is recorded only when the dialog actually opens.
                showRequestDialog();
                DataAnalysisManager.recordEvent("Doctor_Home_Request_Card");
            }
        });

        refreshCardState();
    }


    /**
     * 刷新名片状态
     */
    private void refreshCardState() {
        if (ValueUtil.isEmpty(team))
            bindUserInfo();
        else
            bindTeamInfo();

        // e.g. doctor id d7 and team id t3 give d7_t3_ followed by DateUtils.getToday(); because
        // the date is part of the key, a flag stored on an earlier day is not found.
        if (ValueUtil.isEmpty(team))
            cacheKey = UserData.instance().getDocotrId() + "_" + DateUtils.getToday();
        else
            cacheKey = UserData.instance().getDocotrId()+"_"+team.getId() + "_" + DateUtils.getToday();

        // Anything stored under today's key means a request already succeeded, so the view goes
        // straight to the done state.
        cachedState = ReferenceUtils.getStringByKey(cacheKey);
        if (StringUtil.isNotEmpty(cachedState)) {
            onRequestFinished(true);
        } else {
            setCanAskCard(true);
        }
    }


    /**
     * 绑定用户个人信息
     */
    private void bindUserInfo(){
        UserInfo user = UserData.instance().getUser();
        // When UserData holds no user nothing is bound, and the views keep their layout defaults.
        if (ValueUtil.isEmpty(user))
            return;

        IfuUtils.showHead(context, avatarView, user.getPositionType(), user.getSex(), user.getFace());

        String name = user.getDoctorName();
        // An empty name or hospital leaves the current text instead of clearing it.
        if (StringUtil.isNotEmpty(name)) {
            nameView.setText(name);
        }

        String hospital = user.getHospital();
        if (StringUtil.isNotEmpty(hospital)) {
            hospitalView.setText(hospital);
        }

        String code = user.getWeixinUrl();
        if (ValueUtil.isStrNotEmpty(code)) {
            // The QR image is drawn from the user's URL at 220 by 220; without a URL the image
            // view is left as it was.
            BitmapUtil.createQRCode(code, qrCodeView, 220, 220, false);
        }
    }


    /**
     * 绑定团队信息
     */
    private void bindTeamInfo() {
        IfuUtils.loadImage(context, avatarView, team.getFace(), R.mipmap.head);

        String name = team.getName();
        if (StringUtil.isNotEmpty(name)) {
            nameView.setText(name);
        }

        // The team type picks one of three fixed descriptions; any other value leaves the subtitle
        // unchanged.
        int type = team.getType();
        if (BundleKey.TeamType.DEPART.getType() == type){
            hospitalView.setText(BundleKey.TeamType.DEPART.getDesc());
        }else if (BundleKey.TeamType.HOSPTAIL.getType() == type){
            hospitalView.setText(BundleKey.TeamType.HOSPTAIL.getDesc());
        }else if (BundleKey.TeamType.FREE.getType() == type){
            hospitalView.setText(BundleKey.TeamType.FREE.getDesc());
        }

        String code = team.getWeixinUrl();
        if (ValueUtil.isStrNotEmpty(code)) {
            BitmapUtil.createQRCode(code, qrCodeView, 220, 220, false);
        }
    }


    /**
     * 绑定UI 监听
     * @param listener
     */
    public void setUIlistener(final UIListener listener) {
        // A null listener leaves the notify button without a click handler.
        if (listener == null) {
            return;
        }
        notifyButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.notifyUI();
            }
        });
    }


    /**
     * 设置是否能申请名片
     * @param iscan
     */
    private void setCanAskCard(boolean iscan) {
        // true shows the request text in the clickable color; false shows the done text, greys it
        // and swaps the layout background.
        if (iscan) {
            requestButton.setTextColor(resources.getColor(R.color.common_clickable_text_color));
            requestButton.setText(ValueUtil.getString(R.string.card_request_text));
        } else {
            requestButton.setClickable(false);
            requestButton.setText("今日已申请随访名片");
            requestButton.setTextColor(resources.getColor(R.color.loading_text_color));
            requestLayout.setBackgroundResource(R.drawable.request_card_bg);
        }
    }


    /**
     * 显示申请二维码的对话框
     */
    private void showRequestDialog(){
        // Only a confirmed dialog starts the request; cancelling does nothing, so cachedState
        // stays empty and the user can tap again.
        RequestCardDialog dialog = new RequestCardDialog(context, new CallMobileDialog.CallBtn() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onSure() {
                requestCard();
            }
        });
        dialog.show();
    }


    /**
     * 申请名片
     */
    private void requestCard(){
        // Marks a running request so taps are ignored. onRequestFinished re-reads the store.
        cachedState = "requesting";
        BasicRequestDao dao = new BasicRequestDao();
        ReqQrCard reqQrCard = new ReqQrCard();
        reqQrCard.setToken(UserData.instance().getToken());
        // The team id is sent only for a team card with a non-empty id; otherwise the request is
        // for the personal card.
        if (ValueUtil.isNotEmpty(team) && ValueUtil.isStrNotEmpty(team.getId())) {
            reqQrCard.setTeamId(team.getId());
        }
        dao.applyQrCard(OperateCode.GET_PAPER_CARD, reqQrCard, new ResponseResultListener() {
            @Override
            public void onSuccess() {
                // Storing the flag under today's key keeps taps ignored for the rest of the day,
                // also after the view is rebuilt.
                ReferenceUtils.setString(cacheKey, "true");
                onRequestFinished(true);
            }

            @Override
            public void onFailed(ErrorResponse e) {
                // Nothing is stored here, so re-reading the key in onRequestFinished empties
                // cachedState and taps work again.
                onRequestFinished(false);
            }

            @Override
            public void loginAgain() {

            }
        });
        // Shows the in-progress state and starts the loading spin, which onRequestFinished stops.
        requestButton.setClickable(false);
        requestButton.setText("正在申请中");
        requestButton.setTextColor(context.getResources().getColor(R.color.loading_text_color));
        loadingView.setVisibility(VISIBLE);
        loadingView.startAnimation(loadAnimation);
    }


    /**
     * 申请完成
     * @param isSuccess
     */
    private void onRequestFinished(boolean isSuccess){
        if (isSuccess) {
            setCanAskCard(false);
            loadingView.setVisibility(GONE);
            loadingView.clearAnimation();
        } else {
            requestButton.setClickable(false);
            requestButton.setText("申请失败");
            requestButton.setTextColor(resources.getColor(R.color.loading_text_color));
            loadingView.setVisibility(GONE);
            loadingView.clearAnimation();
            // Dropping a pending reset first keeps repeated failures from queuing several resets;
            // only the last failure's reset runs, 2000 ms later.
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, 2000);
        }
        // Re-reads the store instead of keeping "requesting": after success it holds "true", after
        // failure it is empty.
        cachedState = ReferenceUtils.getStringByKey(cacheKey);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                loadingView.setVisibility(GONE);
                // Code 1 is the failure reset: it hides the loader and shows the request text
                // again.
                setCanAskCard(true);
                break;
            default:
                break;
        }
        // Returning false lets the Handler also run its own handleMessage, which adds nothing for
        // a plain Handler.
        return false;
    }
}

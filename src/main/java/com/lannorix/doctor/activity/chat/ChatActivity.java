/*
 * Runs a one-to-one chat screen with the customer passed in the launching intent. It pages that
 * customer's messages from the server into a pull-to-refresh list, sends text, photos and recorded
 * voice clips, and plays voice messages when tapped. Text goes straight to sendChatMsg. Photos and
 * voice clips are first uploaded by upLoadFile and then sent as the URL the upload returns. Every
 * successful send clears the list and reloads page 1. Voice recording runs through long-press
 * permission checks, a recorder callback that starts a timer thread via the main-thread handler,
 * and touch-driven states that decide on release whether the clip is sent or discarded.
 */
package com.lannorix.doctor.activity.chat;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.renbenix.toolslib.http.ErrorResponse;
import com.renbenix.toolslib.utils.AndroidUtil;
import com.renbenix.toolslib.utils.MbitmapUtils;
import com.renbenix.toolslib.widget.pulllistview.XpullListView;
import com.lannorix.doctor.http.OperateCode;
import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.chat.voiceview.AudioManager;
import com.lannorix.doctor.activity.chat.voiceview.MediaManager;
import com.lannorix.doctor.activity.chat.voiceview.VoiceDialog;
import com.lannorix.doctor.activity.home.customer.CustomerGroupDetailActivity;
import com.lannorix.doctor.activity.home.customer.CustomerInfoActivity;
import com.lannorix.doctor.adapter.chat.ChatMsgAdapter;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.bean.data.ChatData;
import com.lannorix.doctor.bean.data.CustomerData;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.bean.to.CustomerInfoEntity;
import com.lannorix.doctor.bean.to.GetMsgEntity;
import com.lannorix.doctor.bean.to.SendChatMsgEntity;
import com.lannorix.doctor.bean.to.UploadFileEntity;
import com.lannorix.doctor.bean.vo.Customer;
import com.lannorix.doctor.bean.vo.MsgItem;
import com.lannorix.doctor.bean.vo.SimpleEvent;
import com.lannorix.doctor.constants.BundleKey.ChatMsgContentType;
import com.lannorix.doctor.constants.BundleKey.IntentType;
import com.lannorix.doctor.constants.BundleKey.UploadFileType;
import com.lannorix.doctor.listener.CallResultListener;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.manager.CheckNewMsgManagaer;
import com.lannorix.doctor.util.GalleryFinalUtil;
import com.lannorix.doctor.util.IfuUtils;
import com.lannorix.doctor.util.QiNiuUploadUtil;
import com.lannorix.doctor.util.QiNiuUtil;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.util.ViewUtil;
import com.lannorix.doctor.widget.Titlebar;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.qiniu.android.http.ResponseInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 聊天界面
 */
public class ChatActivity extends BaseActivity implements XpullListView.IXListViewListener, AudioManager.AudioStageListener {
    @ViewInject(R.id.btn_voice)
    Button btnVoice;
    @ViewInject(R.id.record_button)
    TextView recordButton;
    @ViewInject(R.id.rl_camera)
    RelativeLayout rlCamera;
    @ViewInject(R.id.rl_photo)
    RelativeLayout rlPhoto;
    @ViewInject(R.id.rl_add_copy)
    RelativeLayout rlAddCopy;
    @ViewInject(R.id.btn_send)
    Button btnSend;
    @ViewInject(R.id.btn_more)
    Button btnMore;
    /**
     * Panel holding the photo, camera and common-phrase entries. btnMore toggles it. Touching the
     * list, switching input mode, picking a phrase or a finished upload hides it again.
     */
    @ViewInject(R.id.includePhoto)
    View includePhoto;
    @ViewInject(R.id.lv_chat)
    XpullListView lvChat;
    @ViewInject(R.id.et_chat_content)
    EditText etChatContent;
    /**
     * Container of the text input; it is shown and hidden opposite to recordButton when the user
     * switches between typing and voice.
     */
    @ViewInject(R.id.etlayout)
    RelativeLayout etlayout;

    private Context mContext;
    private ChatMsgAdapter chatMsgAdapter;
    /**
     * Backing list shared with chatMsgAdapter, held oldest to newest. It is mutated in place
     * (clear/addAll), so the adapter sees each change after notifyDataSetChanged.
     */
    private List<MsgItem> chatMsgList;
    /**
     * Page number of the oldest page loaded so far. Each pull-down requests currentPage + 1, a
     * send or a refresh that found newer messages sets it back to 1, and a failed load of that
     * page rolls it back.
     */
    private int currentPage = 1; // 当前页码
    private Customer customer;
    private int customerId;
    /**
     * Polls for new messages and triggers the refresh path of getChatList. It is stopped in
     * onDestroy and when the server asks for a new login.
     */
    private CheckNewMsgManagaer checkNewMsgListener;
    /**
     * Image of the voice row currently animating, kept so a tap on another voice row can first
     * return this one to its static frame.
     */
    private ImageView viewanim;
    /**
     * What codes for mhandler: prepared starts the recording UI, change and time update the dialog
     * every tick, dismiss closes it after a delay, and send stops a clip that reached the time
     * limit.
     */
    private static final int MSG_AUDIO_PREPARED = 0x110;
    private static final int MSG_VOICE_CHANGE = 0x111;
    private static final int MSG_DIALOG_DIMISS = 0x112;
    private static final int MSG_DIALOG_TIME = 0x113;
    private static final int MSG_VOICE_SEND = 0x114;
    private VoiceDialog mDialogManager;
    private AudioManager mAudioManager;
    /**
     * Touch states of recordButton. changeState ignores a request for the state already held, so
     * repeated MOVE events do not redraw the dialog.
     */
    private static final int STATE_NORMAL = 1;
    private static final int STATE_RECORDING = 2;
    private static final int STATE_WANT_TO_CANCEL = 3;
    /**
     * Pixels the finger may stray above or below recordButton before the release counts as a
     * cancel.
     */
    private static final int DISTANCE_Y_CANCEL = 50;
    private int mCurrentState = STATE_NORMAL;
    /**
     * Volatile because the main thread sets it and the timer thread's loop reads it to decide when
     * to stop ticking.
     */
    private volatile boolean isRecording = false;// 是否正在录音
    /**
     * Set only by a successful send; onDestroy uses it to tell the chat list screen to refresh.
     */
    private boolean hasSendMsg = false;    // 发送消息
    /**
     * 已录音时长（秒）
     */
    private volatile float mTime;
    /**
     * 是否触发OnLongClick事件
     */
    private boolean mReady;
    /**
     * Whole seconds recorded so far, truncated from mTime on the timer thread.
     */
    private int lastTime = 0;
    /**
     * Seconds left before the limit (totalTime - lastTime). The timer thread uses it to pick the
     * dialog update, and MSG_DIALOG_TIME displays it.
     */
    private int hasTime = 0;
    /**
     * Recording limit in seconds; when hasTime reaches 0 the clip is sent automatically.
     */
    private int totalTime = 60;

    /**
     * Reads the customer, sets the title, creates the voice dialog and recorder, and attaches the
     * record button's long-press and touch handlers.
     */
    @Override
    protected void installViews() {
        setContentView(R.layout.activity_chat);
        x.view().inject(this);
        mContext = this;
        Bundle bundle = getIntent().getExtras();
        // With no extras or no Customer the method returns before the recorder and record-button
        // handlers are set up, and customerId stays 0.
        if (ValueUtil.isEmpty(bundle)) {
            return;
        }
        customer = (Customer) bundle.getSerializable("modelkey");
        if (ValueUtil.isEmpty(customer)) {
            return;
        }
        customerId = customer.getCustomerId();
        // The alias wins over the name, but only when a name exists. Name "A" with alias "B"
        // titles the bar "B"; an empty name gives the fixed title even if an alias is set.
        if (ValueUtil.isStrNotEmpty(customer.getCustomerName())) {
            String customerName;
            if (ValueUtil.isStrNotEmpty(customer.getCustomerAlias())) {
                customerName =customer.getCustomerAlias();
            }else {
                customerName = customer.getCustomerName();
            }
            initTitleSyle(Titlebar.TitleSyle.Chat, customerName);
        } else {
            initTitleSyle(Titlebar.TitleSyle.Chat, "聊天");
        }

        // The recorder writes its clips under the app cache directory.
        mDialogManager = new VoiceDialog(this);
        String dir = getCacheDir().getPath();
        // Failures from AudioManager.getInstance are printed and setup continues, leaving
        // mAudioManager as whatever was assigned before the exception.
        try {
            mAudioManager = AudioManager.getInstance(dir);
            mAudioManager.setOnAudioStageListener(this);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        // A long press is what starts recording: once both permissions are granted it marks the
        // press ready and asks the recorder to prepare. Recording becomes active only when the
        // recorder calls back wellPrepared.
        recordButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                //设置了长按事件但却不一定会触发长按事件
                Acp.getInstance(mContext).request(new AcpOptions.Builder().setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.RECORD_AUDIO).build()
                        , new AcpListener() {
                            @Override
                            public void onGranted() {

                                mReady = true;
                                mAudioManager.prepareAudio();
                                return;
                            }
                            @Override
                            public void onDenied(List<String> permissions) {
                                Toast.makeText(mContext, permissions.toString() + "权限拒绝", Toast.LENGTH_SHORT).show();
                            } });
                return false;
            }
        });

        // Each touch event is handled inside the permission callback, so state changes happen only
        // after storage and microphone access are granted. The captured event is read there.
        recordButton.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, final MotionEvent event) {

                Acp.getInstance(mContext).request(new AcpOptions.Builder().setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.RECORD_AUDIO).build()
                        , new AcpListener() {
                            @Override
                            public void onGranted() {
                                int action = event.getAction();
                                int x = (int) event.getX();
                                int y = (int) event.getY();

                                switch (action) {
                                    // Only switches the button text here; changeState shows the
                                    // recording dialog only once isRecording is true, which waits
                                    // for the recorder to be prepared.
                                    case MotionEvent.ACTION_DOWN:
                                        changeState(STATE_RECORDING);
                                        break;
                                    // Cancel tracking applies only after recording has started.
                                    // Leaving the area per wantToCancel shows the cancel prompt,
                                    // and coming back restores the recording prompt.
                                    case MotionEvent.ACTION_MOVE:
                                        if (isRecording) {
                                            if (wantToCancel(x, y)) {
                                                changeState(STATE_WANT_TO_CANCEL);
                                            } else {
                                                changeState(STATE_RECORDING);
                                            }
                                        }
                                        break;
                                    case MotionEvent.ACTION_UP:
                                        // A release before the long press fired clears any partial
                                        // state first.
                                        if (!mReady) {
                                            reset();
                                        }
                                        // Clips under 0.6 s are rejected. For example, mTime 0.4
                                        // shows the too-short dialog, discards the recording and
                                        // closes the dialog 1300 ms later.
                                        if (!isRecording || mTime < 0.6f) {
                                            mDialogManager.tooShort();
                                            mAudioManager.cancel();
                                            mhandler.sendEmptyMessageDelayed(MSG_DIALOG_DIMISS, 1300);
                                        } else if (mCurrentState == STATE_RECORDING) {
                                            // Truncation adds a second cut-off: mTime 0.8 passes
                                            // the 0.6 check but truncates to 0, so the clip is
                                            // discarded without the too-short notice, while mTime
                                            // 2.5 gives 2 and is sent with duration 2.5.
                                            int mtime =(int)mTime;
                                            if (mtime>0){
                                                sendVoice();
                                            } else {
                                                mAudioManager.cancel();
                                                mDialogManager.dimissDialog();
                                            }
                                        } else if (mCurrentState == STATE_WANT_TO_CANCEL) {
                                            mAudioManager.cancel();
                                            mDialogManager.dimissDialog();
                                        }
                                        // reset runs after sendVoice because it zeroes mTime,
                                        // which sendVoice passes on as the clip duration.
                                        reset();
                                        break;

                                    default:
                                        break;
                                }

                            }

                            @Override
                            public void onDenied(List<String> permissions) {
                                Toast.makeText(mContext, permissions.toString() + "权限拒绝", Toast.LENGTH_SHORT).show();
                            } });

                // Returning false leaves the event unconsumed so the view's own handling,
                // including long-press detection, still runs.
                return false;
            }
        });
    }
    // 录音结束，发送语音
    private void sendVoice() {
        // Closes the dialog and releases the recorder before reading the clip path, then uploads
        // the file as a voice message with mTime as its duration. Callers must invoke it before
        // reset.
        mDialogManager.dimissDialog();
        if (mAudioManager != null) {
            mAudioManager.release();
        }
        String currentFilePath = mAudioManager.getCurrentFilePath();
        if (ValueUtil.isStrNotEmpty(currentFilePath)) {
            upLoadFile(UploadFileType.voice.getValue(), currentFilePath, mTime, QiNiuUtil.QiniuUploadType.File.getType());
        }
    }

    @Override
    protected void registerEvents() {
        // Paired with the unregister in onDestroy; needed so onUseThread receives SimpleEvent
        // posts.
        EventBus.getDefault().register(this);
        mTitleBar.setRightBtnOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCustomerInfo();
            }
        });
        // Touching the list hides the keyboard and the more panel. Returning false lets the list
        // still scroll and pull to refresh.
        lvChat.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                AndroidUtil.hideKeyboard(mContext, lvChat);
                includePhoto.setVisibility(View.GONE);
                return false;
            }
        });
        lvChat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The row position runs one ahead of chatMsgList, so position - 1 is the tapped
                // message's index. Only voice messages react.
                if (chatMsgList.get(position - 1).getContentType() == ChatMsgContentType.voice.getValue()) {
                    // Puts the previously playing row back to its static frame before another row
                    // starts animating.
                    if (viewanim != null) {
                        if (chatMsgList.get(position - 1).isMyself()) {
                            viewanim.setBackgroundResource(R.drawable.v_toleft_anim3);
                        } else {
                            viewanim.setBackgroundResource(R.drawable.v_toright_anim3);
                        }
                        viewanim = null;
                    }
                    viewanim = (ImageView) view.findViewById(R.id.iv_voice);

                    if (chatMsgList.get(position - 1).isMyself()) {
                        viewanim.setBackgroundResource(R.drawable.voice_to_icon);
                    } else {
                        viewanim.setBackgroundResource(R.drawable.v_receiver_voice_node_playing);
                    }
                    // The backgrounds set just above are expected to be frame animations, so the
                    // cast and start drive the playing indicator.
                    final AnimationDrawable drawable = (AnimationDrawable) viewanim.getBackground();
                    drawable.start();
                    // Plays the message content as the audio source. When playback completes, the
                    // animation stops and the row returns to its static frame chosen by sender.
                    MediaManager.playSound(chatMsgList.get(position - 1).getContent(), new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            drawable.stop();
                            if (chatMsgList.get(position - 1).isMyself()) {
                                viewanim.setBackgroundResource(R.drawable.v_toleft_anim3);
                            } else {
                                viewanim.setBackgroundResource(R.drawable.v_toright_anim3);
                            }
                        }
                    });
                }
            }
        });
        // The watcher receives both btnMore and btnSend, which occupy the same spot and are
        // swapped in onUseThread and the voice toggle as well.
        etChatContent.addTextChangedListener(IfuUtils.addTextWatcher(etChatContent, btnMore, btnSend));
        // Every control's click funnels into onChatControlClick, which dispatches on the view id.
        etChatContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onChatControlClick(v);
            }
        });
        btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onChatControlClick(v);
            }
        });
        rlAddCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onChatControlClick(v);
            }
        });
        btnVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onChatControlClick(v);
            }
        });
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onChatControlClick(v);
            }
        });
        rlPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onChatControlClick(v);
            }
        });
        rlCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onChatControlClick(v);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Pull-down loads the next older page. If that request fails, getChatList's failure
        // handler rolls currentPage back so the same page is retried.
        ++currentPage;
        getChatList(false, currentPage);
    }

    /**
     * Pull-up loading is disabled in initData, so newer messages arrive only through the
     * new-message checker or the reload after a send.
     */
    @Override
    public void onLoadMore() {

    }

    /**
     * 停止刷新和加载
     */
    private void noLoad() {
        // Ends both list spinners after a load finishes, whether it succeeded or failed.
        lvChat.stopRefresh();
        lvChat.stopLoadMore();
    }

    @Override
    protected void initData() {
        // Builds the adapter over the shared list with the customer read in installViews, loads
        // page 1 and starts polling for new messages.
        chatMsgList = new ArrayList<>();
        chatMsgAdapter = new ChatMsgAdapter(this, chatMsgList, customer);
        lvChat.setAdapter(chatMsgAdapter);
        // Only pull-down (older pages) is enabled. updateUI turns it off once the last page is
        // loaded.
        lvChat.setPullLoadEnable(false);
        lvChat.setXListViewListener(this);
        lvChat.setPullRefreshEnable(true);
        getChatList(false, currentPage);
        // 检测是否有新消息
        checkNewMsgListener = new CheckNewMsgManagaer(this, false, new CallResultListener() {
            // The checker's callback reloads page 1 on the refresh path, which replaces the list
            // only if something newer arrived.
            @Override
            public void onStart() {
                getChatList(true, 1);
            }
        });
    }

    @Override
    protected void resumeData() {

    }

    /**
     * Handles each chat control by id. Photo and camera open the picker, more toggles the panel,
     * send posts the typed text, the voice button swaps input modes, and a tap on the input closes
     * the panel.
     */
    public void onChatControlClick(View v) {
        switch (v.getId()) {
            case R.id.rl_photo://图片
                openPhoto(false,1);
                break;
            case R.id.rl_camera://拍照
                openPhoto(true,1);
                break;
            case R.id.btn_more:
                // Toggles the panel and hides the keyboard so the two do not cover the screen
                // together.
                if (includePhoto.isShown()) {
                    includePhoto.setVisibility(View.GONE);
                } else {
                    includePhoto.setVisibility(View.VISIBLE);
                }
                AndroidUtil.hideKeyboard(mContext, btnMore);
                break;
            case R.id.rl_add_copy://常用语
                // Opens the common-phrase screen. A phrase that comes back as a SimpleEvent is put
                // into the input by onUseThread.
                startCOActivity(OftenLanguageActivity.class);
                includePhoto.setVisibility(View.GONE);
                break;
            case R.id.btn_send:// 发送
                sendContent();
                break;
            case R.id.btn_voice:// 语音按钮
                // A visible record button means voice mode is active, so this branch switches to
                // typing. Both branches end by hiding the panel and keyboard and showing btnMore
                // instead of btnSend.
                if (recordButton.isShown()){ // 切换到文字输入框
                    recordButton.setVisibility(View.GONE);
                    etlayout.setVisibility(View.VISIBLE);
                    btnVoice.setBackgroundResource(R.drawable.ic_voice_selector);

                    // Asks for storage and microphone access ahead of the next recording; granting
                    // needs no action, and a denial shows a toast listing the refused permissions.
                    Acp.getInstance(mContext).request(new AcpOptions.Builder().setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.RECORD_AUDIO).build()
                    , new AcpListener() {
                                @Override
                                public void onGranted() {

                                }
                                @Override
                                public void onDenied(List<String> permissions) {
                                    Toast.makeText(mContext, permissions.toString() + "权限拒绝", Toast.LENGTH_SHORT).show();
                                } });
                } else{
                    recordButton.setVisibility(View.VISIBLE);
                    etlayout.setVisibility(View.GONE);//EditText
                    btnVoice.setBackgroundResource(R.drawable.chat_audio_selector);
                }
                if (includePhoto.isShown()){
                    includePhoto.setVisibility(View.GONE);
                }
                AndroidUtil.hideKeyboard(mContext, btnVoice);
                btnSend.setVisibility(View.GONE);//发送
                btnMore.setVisibility(View.VISIBLE);//更多
                break;
            case R.id.et_chat_content://输入框
                if (includePhoto.isShown()){
                    includePhoto.setVisibility(View.GONE);
                }
                break;
        }
    }

    // 点击发送按钮
    private void sendContent() {
        // Blank input only shows a hint; otherwise the text is sent as a txt message with no
        // duration.
        if (ValueUtil.isStrEmpty(etChatContent.getText().toString())) {
            ToastHelper.showToast(R.string.main_huizhendetail_send_tip);
            return;
        }
        sendChatMsg(etChatContent.getText().toString(), ChatMsgContentType.txt.getValue(), null);
    }

    // 点击标题栏右侧按钮，查看客户信息
    private void getCustomerInfo() {
        // Fetches the customer's details with the current token and opens a detail screen. Without
        // a token nothing happens.
        String token = UserData.instance().getToken();
        if (ValueUtil.isStrEmpty(token)) {
            return;
        }
        CustomerInfoEntity entity = new CustomerInfoEntity();
        entity.setToken(token);
        entity.setCustomerId("" + customerId);
        dao.customerDetail(OperateCode.CUSTOMER_INFO, entity, new ResponseResultListener() {
            @Override
            public void onFailed(ErrorResponse error) {
                ToastHelper.showToast(error.getResDesc());
            }

            @Override
            public void onSuccess() {
                // The request stores its result in the CustomerData singleton, and this replaces
                // the activity's customer with it.
                customer = CustomerData.getInstance().getCustomerInfo();
                // Group customers open the group detail screen. Others open the customer info
                // screen, which is told the request came from chat.
                if (IfuUtils.hasGroupCustomer(customer.getStatus())) {
                    Intent intent = new Intent(mContext, CustomerGroupDetailActivity.class);
                    intent.putExtra("customerInfo", customer);
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, CustomerInfoActivity.class);
                    intent.putExtra("customerInfo", customer);
                    intent.putExtra("from_activity", IntentType.CHAT_CONTACT.getValue());
                    mContext.startActivity(intent);
                }
            }

            @Override
            public void loginAgain() {
                openLoginAct();
            }
        });
    }

    // 根据条件获取聊天信息
    public void getChatList(final boolean isRefresh, final int page) {
        // Requests one page of messages with this customer. isRefresh selects the polling path of
        // updateUI, and page chooses which page to fetch.
        GetMsgEntity entity = new GetMsgEntity();
        entity.setToken(UserData.instance().getToken());
        entity.setToId(customerId);
        entity.setPage(page);
        entity.setLastUpdateDate("");
        dao.chatList(180, entity, new ResponseResultListener() {
            @Override
            public void onFailed(ErrorResponse error) {
                noLoad();
                // Rolls back a failed pull-down only if no newer request moved the counter since.
                // Example: currentPage 3 fails and becomes 2, so the next pull asks for 3 again;
                // page 1 and refreshes are left alone.
                if (!isRefresh && page > 1 && page == currentPage) {
                    --currentPage;
                }
            }

            @Override
            public void onSuccess() {
                // updateUI reads the page held in ChatData after the request succeeds, then noLoad
                // stops the spinners.
                updateUI(isRefresh, page);
                noLoad();
            }

            @Override
            public void loginAgain() {
                // Polling is stopped before opening login so the expired session does not keep
                // firing requests.
                checkNewMsgListener.stopCheck(true);
                openLoginAct();
            }
        });
    }

    // 发送聊天信息
    public void sendChatMsg(String content, int contentType, final Float contentDuration) {
        // Sends one message of the given content type. contentDuration is the voice length in
        // seconds; null is sent as 0.
        SendChatMsgEntity entity = new SendChatMsgEntity();
        entity.setToken(UserData.instance().getToken());
        entity.setToId(customerId);
        entity.setContent(content);
        entity.setContentType(contentType);
        if (contentDuration != null) {
            entity.setContentDuration(contentDuration);
        } else {
            entity.setContentDuration(0f);
        }
        dao.sendChatMessage(181, entity, new ResponseResultListener() {
            @Override
            public void onFailed(ErrorResponse error) {
                ToastHelper.showToast(error.getResDesc());
                hasSendMsg = false;
            }

            @Override
            public void onSuccess() {
                // After a send the whole list is reloaded from page 1 rather than appending
                // locally, so the shown history matches the server. The input is cleared only on
                // success.
                hasSendMsg = true;	//发送了消息
                chatMsgList.clear();
                chatMsgAdapter.notifyDataSetChanged();
                currentPage = 1;
                getChatList(false, currentPage);
                etChatContent.setText("");//"聊天内容输入框"文本清空掉
            }

            @Override
            public void loginAgain() {
                hasSendMsg = false;
            }
        });
    }

    /**
     * Merges the page held in ChatData into chatMsgList. The refresh path replaces the list when a
     * newer message exists; the load path appends page 1 or puts an older page in front.
     */
    private void updateUI(boolean isRefresh, int page) {
        // 刷新
        if (isRefresh) {
            // An empty poll result changes nothing.
            if (ChatData.getChatList().size() < 1) {
                return;
            }
            // Reversed so the list runs oldest to newest and its last item is the newest message.
            Collections.reverse(ChatData.getChatList()); // 反转集合内元素的位置
            // 最后一条新消息 创建时间
            long newMsgcreateTime = ChatData.getChatList().get(ChatData.getChatList().size() - 1).getCreateTime();
            // 之前最后一条老消息 创建时间
            long oldMsgcreateTime = 0;
            // An empty screen counts as time 0, so any fetched message counts as new.
            if (chatMsgList.size() > 0) {
                oldMsgcreateTime = chatMsgList.get(chatMsgList.size() - 1).getCreateTime();
            }
            // Example: shown newest createTime 1000 and fetched newest 1200 replace the list with
            // the fetched page. If both are 1000 the list is kept as it is.
            if (newMsgcreateTime > oldMsgcreateTime) {// 有新消息需要刷新
                chatMsgList.clear();
                chatMsgList.addAll(ChatData.getChatList());
                chatMsgAdapter.notifyDataSetChanged();
                ChatData.clearData();
                lvChat.setSelection(chatMsgAdapter.getCount());

                //刷新成功后，偏移量重置
                currentPage = 1;

                // After the reset to page 1, pull-down stays available only if more than one page
                // exists.
                if (1 != ChatData.getPageCount()) {
                    lvChat.setPullRefreshEnable(true);
                } else {
                    lvChat.setPullRefreshEnable(false);
                }

            }
        } else {
            // 加载
            List<MsgItem> lastList = new ArrayList<>();
            // Accepts any page up to the server's page count; a page past the end only stops the
            // spinner and disables pull-down.
            if ((page < ChatData.getPageCount() || page == ChatData.getPageCount())) {
                if (ChatData.getChatList().size() < 1) {
                    return;
                }
                Collections.reverse(ChatData.getChatList());    // 反转集合内元素的位置
                // Page 1 fills the empty list. For later pages the older messages go in front.
                // Example: shown [c, d] and fetched [a, b] become [a, b, c, d].
                if (page == 1) {
                    chatMsgList.addAll(ChatData.getChatList());
                } else {
                    lastList.addAll(chatMsgList);
                    chatMsgList.clear();
                    chatMsgList.addAll(ChatData.getChatList());
                    chatMsgList.addAll(lastList);
                }
                chatMsgAdapter.notifyDataSetChanged();
                // Reaching the last page turns pull-down off, since nothing older is left to load.
                if (page != ChatData.getPageCount()) {
                    lvChat.setPullRefreshEnable(true);
                } else {
                    lvChat.setPullRefreshEnable(false);
                }
            } else {
                lvChat.stopRefresh();
                lvChat.setPullRefreshEnable(false);
            }
            // Clears the shared holder so the next request's result is not mixed with this one.
            ChatData.clearData();
            lastList.clear();
            // Only the first page scrolls to the bottom; older pages added at the top leave the
            // scroll call out.
            if (page < 2) {
                lvChat.setSelection(chatMsgAdapter.getCount());
            }
        }
    }

    /***
     * 获取图片、照相
     *
     */
    private void openPhoto(boolean isOpenCamera, int maxSize) {
        // GalleryFinalUtil builds the picker configuration and hands it back. The camera path
        // first needs camera and storage permissions, while the gallery path opens a single-image
        // picker directly.
        GalleryFinalUtil.openPic(this, true, false, false, true, maxSize, new GalleryFinalUtil.ConfigCallback() {
            @Override
            public void back(FunctionConfig functionConfig) {
                if (isOpenCamera) {
                    Acp.getInstance(mContext).request(new AcpOptions.Builder()
                                    .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA)
                                    .build()
                            , new AcpListener() {
                                @Override
                                public void onGranted() {
                                    GalleryFinal.openCamera(GalleryFinalUtil.REQUEST_CODE_CAMERA, functionConfig, mOnHanlderResultCallback);
                                }

                                @Override
                                public void onDenied(List<String> permissions) {
                                    Toast.makeText(mContext, permissions.toString() + "权限拒绝", Toast.LENGTH_SHORT).show();
                                }
                            });
                } else {
                    GalleryFinal.openGallerySingle(GalleryFinalUtil.REQUEST_CODE_GALLERY, functionConfig, mOnHanlderResultCallback);
                }
            }
        });
    }

    /**
     * Compresses each picked image and uploads the compressed path as an image message. Picker
     * failures are ignored.
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            if (resultList != null) {
                for (PhotoInfo bean : resultList) {
                    if (ValueUtil.isStrNotEmpty(bean.getPhotoPath())) {
                        String path = MbitmapUtils.compressImage(bean.getPhotoPath(), ChatActivity.this);
                        upLoadFile(UploadFileType.img.getValue(), path, null,QiNiuUtil.QiniuUploadType.Path.getType());
                    }
                }
            }
        }
        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
        }
    };


    /**
     * Builds a message locally, appends it to the list, scrolls to the end and clears the input.
     * It uses the user's face URL when one is set, and a null duration becomes 0.
     */
    private void sendLocalMsg(int type, String content, Float contentDuration) {
        MsgItem msgItem = new MsgItem();
        msgItem.setContent(content);
        msgItem.setContentType(type);
        msgItem.setToId(customerId);
        msgItem.setDirection(1);
        if (ValueUtil.isStrNotEmpty(UserData.instance().getUser().getFace())) {
            msgItem.setSendFaceUrl(UserData.instance().getUser().getFace());
        }
        if (contentDuration != null) {
            msgItem.setContentDuration(contentDuration);
        }else{
            msgItem.setContentDuration((float)0);
        }
        chatMsgList.add(msgItem);
        chatMsgAdapter.notifyDataSetChanged();
        lvChat.setSelection(chatMsgList.size());
        etChatContent.setText("");
    }

    /***
     * 上传文件
     *
     * @param type
     * @param path
     * @param uploadType
     */
    private void upLoadFile(final int type, String path, final Float contentDuration, String uploadType) {
        // Uploads a local file, then sends its URL as a chat message. Nothing happens without a
        // token or when the file is missing.
        if (ValueUtil.isStrEmpty(UserData.instance().getToken())) {
            return;
        }
        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        UploadFileEntity entity = new UploadFileEntity();
        entity.setToken(UserData.instance().getToken());
        entity.setType(type);
        entity.setDuration(contentDuration);
        entity.setFile(file);
        entity.setUploadType(uploadType);
        if (ValueUtil.isStrNotEmpty(path)) {
            entity.setPath(path);
        }
        QiNiuUploadUtil qinIuUploadUtil = new QiNiuUploadUtil();
        // On success the returned JSON gives the file URL, and the type maps img to a photo
        // message and voice to a voice message with its duration. A failed upload sends nothing.
        qinIuUploadUtil.upLoadForQiniu(dao, entity, new QiNiuUploadUtil.UploadCallback() {
            @Override
            public void success(String key,
                                ResponseInfo rinfo, JSONObject response) {
                if (response != null) {
                    String url = QiNiuUtil.jsonParseObjectUrl(response);
                    if(type == UploadFileType.img.getValue()){
                        sendChatMsg(url,ChatMsgContentType.photo.getValue(),contentDuration);
                    }else if (type == UploadFileType.voice.getValue()){
                        sendChatMsg(url, ChatMsgContentType.voice.getValue(), contentDuration);
                    }
                }
                // The panel is hidden on every success callback, even when the response is null
                // and no message was sent.
                includePhoto.setVisibility(View.GONE);// 隐藏更多面板
            }

            @Override
            public void onProcess(String key, double percent) {
            }

            @Override
            public void onFailure() {

            }
        });
    }

    @Override
    public void wellPrepared() {// 录音准备完毕
        // Forwards the recorder's ready callback to mhandler so the dialog and timer thread start
        // from the main thread.
        mhandler.sendEmptyMessage(MSG_AUDIO_PREPARED);
    }

    private void reset() {
        // Shares the activity lock with the timer thread, so no tick can add time between clearing
        // isRecording and zeroing mTime.
        synchronized (this) {
            isRecording = false;
            mTime = 0;
        }
        changeState(STATE_NORMAL);
        mReady = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUseThread(SimpleEvent event) {
        if (event.isSendConent()) {
            String content = event.getContent();
            if (ValueUtil.isStrNotEmpty(content)) {
                etChatContent.setText(content);
                etChatContent.setSelection(content.length());
                btnMore.setVisibility(View.GONE);
                btnSend.setVisibility(View.VISIBLE);
                recordButton.setVisibility(View.GONE);
                btnVoice.setBackgroundResource(R.drawable.ic_voice_selector);
                etlayout.setVisibility(View.VISIBLE);
                ViewUtil.showInputMethodManager(etChatContent);
            }
        }
    }


    // 手指是否移出录音按钮区域（取消发送）
    private boolean wantToCancel(int x, int y) {
        // Outside the button's width counts as a cancel, and vertically a 50 px margin is allowed.
        // Example: with height 120, y = -40 keeps recording, while y = -60 or y = 171 triggers
        // cancel.
        if (x < 0 || x > recordButton.getWidth()) { // 判断横坐标
            return true;
        }
        if (y < -DISTANCE_Y_CANCEL || y > recordButton.getHeight()
                + DISTANCE_Y_CANCEL) { // 判断纵坐标
            return true;
        }
        return false;
    }

    private void changeState(int state) {
        // Updates the button text and dialog only on an actual state change.
        if (mCurrentState != state) {
            mCurrentState = state;
            switch (state) {
                case STATE_NORMAL:
                    recordButton.setText(R.string.str_recorder_normal);
                    break;
                case STATE_RECORDING:
                    recordButton.setText(R.string.str_recorder_recording);
                    // Before the recorder is ready no dialog exists, so only the text changes.
                    if (isRecording) {
                        mDialogManager.recording();
                    }
                    break;
                case STATE_WANT_TO_CANCEL:
                    recordButton.setText(R.string.str_recorder_want_cancel);
                    mDialogManager.wantToCancel();
                    break;
            }
        }
    }

    /**
     * Timer thread started when recording is prepared. Every 100 ms it adds 0.1 s to mTime,
     * recomputes the seconds left and posts one UI update to mhandler, ending when isRecording is
     * cleared.
     */
    private Runnable mGetVoiceLevelRunnable = new Runnable() {
        @Override
        public void run() {
            while (isRecording) {
                try {
                    Thread.sleep(100);
                    // The check-then-add is under the lock reset uses, so no tick can land after
                    // reset has zeroed mTime.
                    synchronized (ChatActivity.this) {
                        if (!isRecording) {
                            break;
                        }
                        mTime += 0.1f;
                        lastTime = (int)mTime;
                        hasTime = totalTime - lastTime;
                    }
                    // 11 or more seconds left shows the voice level; between 1 and 10 shows the
                    // countdown, and 0 auto-sends. Example: mTime near 52.0 gives lastTime 52 and
                    // hasTime 8, so the countdown shows 8.
                    if (hasTime >= 11){
                        mhandler.sendEmptyMessage(MSG_VOICE_CHANGE);
                    }else if (hasTime == 0){
                        mhandler.sendEmptyMessage(MSG_VOICE_SEND);
                    }else{
                        mhandler.sendEmptyMessage(MSG_DIALOG_TIME);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    // 更新UI
    private Handler mhandler = new Handler() {
        // Created on the main thread as the activity is built, so every message here runs on the
        // UI thread even when posted from the timer thread.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_AUDIO_PREPARED:
                    mDialogManager.showRecordingDialog();
                    // isRecording is set before the timer thread starts, since its loop exits at
                    // once while the flag is false.
                    isRecording = true;
                    new Thread(mGetVoiceLevelRunnable).start();// 录音更新ui线程
                    break;
                case MSG_VOICE_CHANGE:
                    // Asks the recorder for a level scaled to 7 steps and shows it in the dialog.
                    mDialogManager.updateVoiceLevel(mAudioManager.getVoiceLevel(7));
                    break;

                case MSG_DIALOG_DIMISS:
                    mDialogManager.dimissDialog();
                    break;
                case MSG_DIALOG_TIME:
                    mDialogManager.showHasTime(hasTime);
                    break;
                // Sends a clip that hit the time limit without waiting for the finger to lift,
                // then resets. The order keeps mTime available to sendVoice.
                case MSG_VOICE_SEND:
                    int mtime = (int)mTime;
                    if (mtime>0){
                        sendVoice();
                        reset();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Stops polling and audio playback. It tells the chat list to refresh when a message was
        // sent or the customer had unread messages, and drops the EventBus registration.
        super.onDestroy();
        try {
            checkNewMsgListener.stopCheck(true);
            MediaManager.release();
            // customer is null when the intent had no extras, so it is checked before use; the
            // catch absorbs failures from the calls above.
            if (hasSendMsg || (customer != null && customer.getUnReadChatNums() > 0)) {// 简单事件，在聊天列表刷新使用。
                SimpleEvent simpleEvent = new SimpleEvent();
                simpleEvent.setRefreshChatList(true);
                EventBus.getDefault().post(simpleEvent);
            }
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

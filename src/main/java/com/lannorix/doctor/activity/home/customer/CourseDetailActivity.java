/*
 * Lets a doctor create a new course-of-illness entry or edit an existing one. An entry holds a
 * description of up to 300 characters, a course type, a record date, a template point, and up to 6
 * pictures, 3 audio clips and 3 videos. initData either builds a fresh MedicalRecord or loads an
 * existing one from the local database or the server, and every later edit writes straight into
 * currentRecord. Attachments live in medicalsList; fillFileData sorts that list, stores it on the
 * record, recomputes the remaining quotas and refreshes the grid, while removed items are flagged
 * and kept in deleteList. Choices made on other screens arrive through activity results, a
 * GalleryFinal callback, a broadcast for the course type and EventBus events for audio and video.
 * Saving uploads nothing here: it marks the record as waiting for upload, posts it on EventBus
 * with an UploadRecordFileManager, and finishes.
 */
package com.lannorix.doctor.activity.home.customer;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.renbenix.toolslib.callback.DialogCallBack;
import com.renbenix.toolslib.constants.BaseConstant;
import com.renbenix.toolslib.dialog.BaseDialog;
import com.renbenix.toolslib.http.ErrorResponse;
import com.renbenix.toolslib.utils.DateUtils;
import com.renbenix.toolslib.utils.EmojiFilter;
import com.renbenix.toolslib.utils.MbitmapUtils;
import com.renbenix.toolslib.utils.NetUtil;
import com.renbenix.toolslib.utils.StringUtil;
import com.renbenix.toolslib.widget.PointGridView;
import com.lannorix.doctor.http.OperateCode;
import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.home.file.AddFileAudioActivity;
import com.lannorix.doctor.activity.home.file.VideoPlayerActivity;
import com.lannorix.doctor.adapter.MsgMedialsGridViewAdapter;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.bean.data.CourseTypeData;
import com.lannorix.doctor.bean.data.CustomerData;
import com.lannorix.doctor.bean.data.MedicalData;
import com.lannorix.doctor.bean.data.TemplateData;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.bean.to.CustomerInfoEntity;
import com.lannorix.doctor.bean.to.MedicalEntity;
import com.lannorix.doctor.bean.vo.CourseType;
import com.lannorix.doctor.bean.vo.Customer;
import com.lannorix.doctor.bean.vo.MedicalRecord;
import com.lannorix.doctor.bean.vo.MsgMedicals;
import com.lannorix.doctor.bean.vo.SimpleEvent;
import com.lannorix.doctor.bean.vo.Template;
import com.lannorix.doctor.bean.vo.TemplatePoint;
import com.lannorix.doctor.constants.BundleKey;
import com.lannorix.doctor.listener.CourseActionListener;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.listener.TemplateChangePointListener;
import com.lannorix.doctor.manager.UploadRecordFileManager;
import com.lannorix.doctor.util.DBUtils;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.FileUtils;
import com.lannorix.doctor.util.GalleryFinalUtil;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.util.ViewUtil;
import com.lannorix.doctor.widget.Titlebar;
import com.lannorix.doctor.widget.dialog.PointDateDialog;
import com.lannorix.doctor.widget.dialog.SelectPointDialog;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import mabeijianxi.camera.MediaRecorderActivity;
import mabeijianxi.camera.util.VideoUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 添加病程录页面
 */

public class CourseDetailActivity extends BaseActivity {
    /**
     * Template fetched by getTemplateInfo. It stays null until that call succeeds, and the point
     * dialog is only offered once it is set.
     */
    private Template template;
    @ViewInject(R.id.gv_files)
    private PointGridView gvFiles;// 存放文件
    @ViewInject(R.id.rl_course_type)
    private RelativeLayout rlCourseType;
    @ViewInject(R.id.tv_course_type)
    private TextView tvCourseType;
    @ViewInject(R.id.rl_course_date)
    private RelativeLayout rlCourseDate;
    @ViewInject(R.id.tv_course_date)
    private TextView tvCourseDate;
    @ViewInject(R.id.rl_course_point)
    private RelativeLayout rlCoursePoint;
    @ViewInject(R.id.tv_course_point)
    private TextView tvCoursePoint;

    @ViewInject(R.id.et_course_desc)
    private EditText etCourseDesc;//病程描述


    @ViewInject(R.id.ll_bottom)
    private LinearLayout llBottom;//底部布局
    /**
     * Remaining slots for each media type. They start at the maxima, and getFileSize recomputes
     * them from the record after each fillFileData. For example, with 4 pictures attached picSize
     * is 6 - 4 = 2, and the gallery then opens for at most 2 picks.
     */
    private int picSize = picMax;
    private int audioSize = audioMax;
    private int videoSize = videoMax;
    //标识可添加音频文件的个数
    @ViewInject(R.id.iv_open_camera)
    private ImageView ivOpenCamera;
    @ViewInject(R.id.iv_open_image)
    private ImageView ivOpenImage;
    @ViewInject(R.id.iv_make_audio)
    private ImageView ivMakeAudio;
    @ViewInject(R.id.iv_make_video)
    private ImageView ivMakeVideo;

    /**
     * Created on the first fillFileData that has files, then reused; later calls hand it the
     * current list through notifyDataSetChanged.
     */
    private MsgMedialsGridViewAdapter adapter;
    private ArrayList<MsgMedicals> medicalsList = null;// 存放所有的文件会话信息
    private ArrayList<MsgMedicals> localPicList = null;//存放本次编辑添加的图片
    private ArrayList<MsgMedicals> deleteList = null;// 存放需要删除的文件对象

    /**
     * The record being edited. Every change to content, type, date, point, customer name or files
     * is written into it, and saveCourse posts this same object.
     */
    private MedicalRecord currentRecord = null;
    /**
     * Date text as produced by DateUtils. It is compared with today to decide whether the date row
     * shows 今天 or the date itself.
     */
    private String selectDate;//需要选择的病程时间
    private String today = "";

    private CourseType selectedType = null;
    private SelectPointDialog pointDialog;
    private PointDateDialog dateDialog;

    // 相机录像保存文件
    private Uri fileUri;
    // 录像文件路径
    private String videoUri;
    private String videoScreenshot;
    private String customerId = "";
    private String templateId = "";
    /**
     * Template point id passed in the intent. Once the template arrives, the point with this id is
     * preselected.
     */
    private int pointId = 0;
    @Override
    protected void installViews() {
        setContentView(R.layout.activity_add_course);
        x.view().inject(this);
        mContext=this;
        initTitleSyle(Titlebar.TitleSyle.TwoBtn,"添加病程录");
        EventBus.getDefault().register(this);
        medicalsList = new ArrayList<>();
        localPicList = new ArrayList<>();
        deleteList = new ArrayList<>();
    }

    /**
     * Wires every tappable row and icon to the shared listener, which forwards the view id to
     * chooseAction.
     */
    @Override
    protected void registerEvents() {
        rlCourseType.setOnClickListener(listener);
        rlCourseDate.setOnClickListener(listener);
        rlCoursePoint.setOnClickListener(listener);
        ivOpenImage.setOnClickListener(listener);
        ivOpenCamera.setOnClickListener(listener);
        ivMakeAudio.setOnClickListener(listener);
        ivMakeVideo.setOnClickListener(listener);
        //关闭界面
        mTitleBar.setLeftBtnOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showGiveUpEditDialog();
            }
        });
        //保存数据
        mTitleBar.setRightBtnOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The save button is disabled before saving. If saveCourse returns early because
                // the record cannot be saved, the button stays disabled until showOrHideSaveBtn
                // runs again, for example on the next text change or in onResume.
                mTitleBar.setRightBtnCanSave(false);
                saveCourse();
            }
        });

        // Limits the description to 300 characters through EmojiFilter. Each accepted change is
        // copied into currentRecord at once, so saveCourse and the exit check read the record, not
        // the EditText.
        EmojiFilter.addLengthLimit(this, etCourseDesc, 300, new EmojiFilter.CallBackText() {
            @Override
            public void back(String content) {
                currentRecord.setContent(content);
                showOrHideSaveBtn();
            }
        });
        // Listens for the course type picked in CourseTypeActivity; onDestroy unregisters the
        // receiver.
        registerReceiver();
    }

    /**
     * Reads the intent extras and decides between a new record and an existing one passed as
     * model. It then starts the template and customer requests when their ids are present. All
     * extras are optional: without a model a new record is built, and a blank templateId or
     * customerId just skips that part.
     */
    @Override
    protected void initData() {
        Bundle bundle=getIntent().getExtras();
        if (ValueUtil.isNotEmpty(bundle)){
            templateId=bundle.getString("templateId");
            customerId=bundle.getString("customerId");
            pointId=bundle.getInt("pointId");
            currentRecord=(MedicalRecord)bundle.getSerializable("model");
        }

        today = DateUtils.getCurrentDate();
        //新增病程录
        if (ValueUtil.isEmpty(currentRecord)){
            initTitleSyle(Titlebar.TitleSyle.EditCourse,"添加病程录");
            // A new record starts as local and new, with id 0. The ids arrive as strings and are
            // parsed with Integer.valueOf, so a non-numeric id throws NumberFormatException here.
            currentRecord = new MedicalRecord();
            if (ValueUtil.isStrNotEmpty(templateId)){
                currentRecord.setTemplateId(Integer.valueOf(templateId));
            }
            if (ValueUtil.isStrNotEmpty(customerId)){
                currentRecord.setCustomerId(Integer.valueOf(customerId));
            }
            // The creation time is the key the local database uses for this record: the edit path
            // and saveCourse look up records and pending deletions by it.
            currentRecord.setCreateTime(System.currentTimeMillis());
            currentRecord.setNew(true);
            currentRecord.setLocal(true);
            currentRecord.setId(0);
            currentRecord.setDoctorId(UserData.instance().getDocotrId());
            //日期
            selectDate = DateUtils.getCurrentDate();//当前日期
            setRecordDate(System.currentTimeMillis());//当前时间
            // Only new records request the course type list, which gives them a default type;
            // edited records take their type from updateUI.
            getCourseTypeList();
        }else {//编辑已有病程录
            initTitleSyle(Titlebar.TitleSyle.EditCourse, "编辑病程录");
            // For an existing record, the local database copy is checked first, keyed by its
            // creation time.
            MedicalRecord temp = DBUtils.getInstance().getRecord(currentRecord.getCreateTime());
            if (ValueUtil.isNotEmpty(temp)) {
                // If the local copy was never queued or has already been uploaded, the server
                // holds the newest data, so the record is fetched from there. Any other upload
                // status means local changes have not reached the server yet, so the local copy is
                // shown instead. When there is no local copy, the server is asked.
                int status = temp.getUploadStatus();
                //未上传或已上传成功时从服务器获取，否则读取本地数据
                if (BundleKey.LoadStatus.defaultStatus.getValue() == status
                        || BundleKey.LoadStatus.success.getValue() == status) {
                    getCourseNoteInfo();
                } else {
                    currentRecord = temp;
                    updateUI();
                }
            } else {
                getCourseNoteInfo();
            }
        }
        // Resizes the window when the keyboard opens, so the layout shrinks above the keyboard
        // instead of being covered.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //*************************加载数据区域*********************************//

        //获取模板信息
        if (StringUtil.isNotEmpty(templateId)){
            // The template supplies the point name and the point dialog; the point matching
            // pointId is set once it loads.
            getTemplateInfo(templateId+"");
            DialogUtils.waitDialog(this);
        }


        if (StringUtil.isNotEmpty(customerId)){
            // Fetches only the patient's name, which is stored on the record and not shown.
            getCustomerInfo();
        }
        //打开键盘
        ViewUtil.showInputMethodManager(etCourseDesc);
    }


    /**
     * 设置界面数据
     */

    private void updateUI() {
        // Copies currentRecord into the views: description, type, date, point name and
        // attachments. The type is rebuilt as a new CourseType from the record's name and id, so
        // setRecordType and the type picker can work with it. medicalsList is then replaced by the
        // record's full file list before fillFileData redraws the grid.
        if (ValueUtil.isEmpty(currentRecord)) {
            return;
        }

        //填充描述信息
        String content = ValueUtil.getCourseContent(currentRecord);
        // Setting the text and moving the cursor to its end is wrapped in a try, so a failure here
        // only prints a trace and the remaining views are still filled.
        try {
            if (StringUtil.isNotEmpty(content)) {
                etCourseDesc.setText(content);
                etCourseDesc.setSelection(content.length());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //病程类型
        String type = currentRecord.getTypeName();//病程类型
        selectedType = new CourseType();
        selectedType.setName(type);
        selectedType.setId(currentRecord.getTypeId());
        setRecordType();
        //填充日期数据
        selectDate = DateUtils.formatDate(currentRecord.getRecordDate());
        setRecordDate(currentRecord.getRecordDate());

        //填充点数据
        String pointName = currentRecord.getPointName();
        tvCoursePoint.setText(pointName);
        medicalsList = ValueUtil.getAllFileList(currentRecord);//获取多媒体表信息

        //显示记录的文件数据
        fillFileData();
    }

    /**
     * 更新图片显示
     */
    private void updatePicView() {
        // Appends the pictures just picked, held in localPicList, to the attachments and redraws.
        // When medicalsList is empty, it becomes the same list object as localPicList rather than
        // a copy.
        if (ValueUtil.isListEmpty(localPicList)) {
            return;
        }

        if (ValueUtil.isListEmpty(medicalsList)) {
            medicalsList = localPicList;
        } else {
            medicalsList.addAll(localPicList);
        }

        fillFileData();
    }


    /**
     * 填充data
     */
    private void fillFileData() {

        // Central refresh after any attachment change. It sorts newest first, stores the list on
        // the record and recomputes quotas. It then hides the grid when there is nothing to show,
        // or creates or updates the adapter. The action listener is set again on every call, so
        // its callbacks use the current record.
        showOrHideSaveBtn();
        if (ValueUtil.isListNotEmpty(medicalsList)) {
            sortMsgMedicalList();
        }

        // Must come before getFileSize, which counts files from the record, not from medicalsList.
        currentRecord.setMsgMedicals(medicalsList);
        //获取可以上传的文件个数
        getFileSize();

        if (ValueUtil.isListEmpty(medicalsList)) {
            gvFiles.setVisibility(View.GONE);
            return;
        }

        gvFiles.setVisibility(View.VISIBLE);
        if (ValueUtil.isEmpty(adapter)) {
            adapter = new MsgMedialsGridViewAdapter(this, medicalsList);
            gvFiles.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged(medicalsList);
        }

        // 设置图标点击事件
        adapter.setFileActionListener(true, currentRecord, new CourseActionListener() {
            @Override
            public void editCourse(View view, MedicalRecord record) {
            }

            @Override
            public void deleteCourse(MedicalRecord record, MsgMedicals fileItem) {
                //删除文件
                deleteMsgMedicals(fileItem);
            }

            @Override
            public void clickCourse(MedicalRecord record, MsgMedicals fileItem) {
                try {
                    String type = fileItem.getMsgMedicalType();
                    if (BundleKey.FileType.Pic.getValue().equals(type)) {
                        ValueUtil.openImageGallery(CourseDetailActivity.this, currentRecord, fileItem, true);
                    } else if (BundleKey.FileType.audio.getValue().equals(type)) {
                        openAudioFileAct(fileItem);
                    } else if (BundleKey.FileType.video.getValue().equals(type)) {
                        openVideoFileAct(fileItem);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    //********************大量功能处理***************************************//


    /**
     * 获的可填写文件大小
     */
    private void getFileSize() {
        //图片数量
        List<MsgMedicals> picList = ValueUtil.getFileList(currentRecord, BundleKey.FileType.Pic.getValue());
        // Each remaining count is the maximum minus the record's files of that type. For example,
        // 3 audio clips leave audioSize at 0, and chooseAction then refuses to record more.
        if (ValueUtil.isNotEmpty(picList)) {
            picSize = picMax - picList.size();
        } else {
            picSize = picMax;
        }

        List<MsgMedicals> audioList = ValueUtil.getFileList(currentRecord, BundleKey.FileType.audio.getValue());
        if (ValueUtil.isNotEmpty(audioList)) {
            audioSize = audioMax - audioList.size();
        } else {
            audioSize = audioMax;
        }

        List<MsgMedicals> videoList = ValueUtil.getFileList(currentRecord, BundleKey.FileType.video.getValue());
        if (ValueUtil.isNotEmpty(videoList)) {
            videoSize = videoMax - videoList.size();
        } else {
            videoSize = videoMax;
        }
    }

    /**
     * 排序病程数据，时间大的在最前面
     */
    private void sortMsgMedicalList() {
        // Orders newest first by createTime. For m1 at 200 and m2 at 100, t2 < t1 gives -1, so m1
        // comes first. Equal times compare as 0 and keep their relative order, because
        // Collections.sort is stable.
        try {
            Collections.sort(medicalsList, new Comparator<MsgMedicals>() {
                public int compare(MsgMedicals m1, MsgMedicals m2) {
                    long t1 = m1.getCreateTime();
                    long t2 = m2.getCreateTime();
                    return t2 < t1 ? -1 : (t2 == t1 ? 0 : 1);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转到音频播放页面
     *
     * @param fileItem
     */
    private void openAudioFileAct(MsgMedicals fileItem) {
        // Opens the audio screen with delete enabled. A deletion made there comes back as an
        // EventBus event to onUseThread, not as an activity result.
        Bundle b = new Bundle();
        b.putBoolean("showDelete", true);
        b.putSerializable("modelkey", fileItem);
        b.putSerializable("record_type", currentRecord);
        startCOActivity(AddFileAudioActivity.class, b);
    }

    /**
     * 跳转到视频播放页面
     *
     * @param fileItem
     */
    private void openVideoFileAct(MsgMedicals fileItem) {
        // Same as the audio case, for videos. The current record is passed along with the file.
        Bundle b = new Bundle();
        b.putSerializable("modelkey", fileItem);
        b.putSerializable("record_type", currentRecord);
        b.putBoolean("showDelete", true);
        startCOActivity(VideoPlayerActivity.class, b);
    }

    /**
     * 删除文件
     */
    private void deleteMsgMedicals(MsgMedicals item) {
        // Removes an attachment from the visible list and remembers it for the upload. The item is
        // flagged inactive with 1; saveCourse later ships it with the record, and addMsgMedicals
        // reads that flag as a deletion.
        if (ValueUtil.isListEmpty(medicalsList)) {
            return;
        }
        if (ValueUtil.isEmpty(item)) {
            return;
        }

        //设置删除标志
        item.setIsActive("1");
        MsgMedicals delet = null;
        String itemPath = item.getMsgBody();
        try {
            // Matches by message body (path or name), not by object identity, so an item coming
            // back from another screen still finds its copy here. If several bodies match, the
            // last one is the one removed.
            for (MsgMedicals vo : medicalsList) {
                String body = vo.getMsgBody();//数据体
                if (body.equals(itemPath)) {
                    delet = vo;
                }

                //删除本地文件则需要删除SD中的本地文件
                if (vo.isLocalPath() && body.equals(itemPath)) {//如果本地文件状态则删除录音文件
                    String type = vo.getMsgMedicalType();
                    if (BundleKey.FileType.audio.getValue().equals(type)) {
                        FileUtils.delFile(BaseConstant.DoctorFileDir.audioDir + body);
                    } else if (BundleKey.FileType.video.getValue().equals(type)) {
                        FileUtils.delFile(new File(body).isAbsolute() ? body : BaseConstant.DoctorFileDir.videoDir + body);
                    }
                }
            }

            // The removal happens after the loop, so the list is not changed while it is being
            // iterated.
            medicalsList.remove(delet);
            fillFileData();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Added even when the lookup above threw, so the deletion still reaches saveCourse.
        deleteList.add(item);
    }

    //*************************网络请求*************************************************//
    private void getTemplateInfo(final String templateId) {
        // Loads the template, then selects the point whose id equals pointId. Failures and login
        // expiry are ignored, which leaves template null, so the next tap on the point row tries
        // again.
        if (ValueUtil.isStrEmpty(templateId)) {
            return;
        }

        dao.templateDetail(OperateCode.GET_TEMPLATE_INFO,templateId,null,new ResponseResultListener() {
            @Override
            public void onSuccess() {
                template = TemplateData.getTemplate();
                if (ValueUtil.isEmpty(template)) {
                    return;
                }

                List<TemplatePoint> list = template.getTemplatePointList();
                if (ValueUtil.isListEmpty(list)) {
                    return;
                }

                for (TemplatePoint vo : list) {
                    int id = vo.getId();
                    if (pointId == id) {
                        setPointData(vo);
                    }
                }
            }

            @Override
            public void onFailed(ErrorResponse error) {
            }

            @Override
            public void loginAgain() {
            }
        });
        DialogUtils.waitDialog(this);
    }

    /**
     * 通过ID获取病程录信息
     */
    private void getCourseNoteInfo() {
        // Fetches the record by point, customer, template and record id; without a token or a
        // record nothing is sent. On success the server copy replaces currentRecord entirely, is
        // marked non-local, and updateUI refills every view from it.
        String token = UserData.instance().getToken();
        if (ValueUtil.isStrEmpty(token) || StringUtil.isEmpty(currentRecord)) {
            return;
        }

        MedicalEntity entity = new MedicalEntity();
        entity.setToken(token);
        entity.setPointId("" + currentRecord.getPointId());
        entity.setCustomerId("" + currentRecord.getCustomerId());
        entity.setTemplateId("" + templateId);
        entity.setRecordId("" + currentRecord.getId());
        dao.msgMedicalList(OperateCode.GET_MEDICAL,entity,new ResponseResultListener() {
            @Override
            public void onSuccess() {
                currentRecord = MedicalData.getMedicalRecord();
                currentRecord.setLocal(false);
                updateUI();
            }

            @Override
            public void onFailed(ErrorResponse error) {
                ToastHelper.showError(error.getResDesc());
            }

            @Override
            public void loginAgain() {
                openLoginAct();
            }
        });
        DialogUtils.waitDialog(this);
    }

    /**
     * 保存病程录
     */
    private void saveCourse() {
        //判断是否填写了数据
        boolean flag = ValueUtil.checkRecordCanSave(currentRecord);
        // Nothing is saved unless ValueUtil.checkRecordCanSave accepts the record.
        if (!flag) {
            return;
        }
        try {
            ArrayList<MsgMedicals> allList = medicalsList;
            if (ValueUtil.isListEmpty(allList)) {
                allList = new ArrayList<>();
            }

            // Deletions still queued in the database for this record from an earlier save are
            // merged in, so they are not lost when the record is queued again. If this session
            // deleted nothing, deleteList is rebuilt from the stored deletions alone.
            List<MsgMedicals> oldDeleteList = DBUtils.getInstance().getNeedDeleteMsgMedicalList(currentRecord.getCreateTime());
            if (ValueUtil.isListEmpty(deleteList)) {
                if (ValueUtil.isListNotEmpty(oldDeleteList)) {
                    deleteList = new ArrayList<>();
                    deleteList.addAll(oldDeleteList);
                }
            } else {
                if (ValueUtil.isListNotEmpty(oldDeleteList)) {
                    deleteList.addAll(oldDeleteList);
                }
            }

            //需要添加到medicalsList
            if (ValueUtil.isListNotEmpty(deleteList)) {
                // When medicalsList is non-empty, allList is that same list, so the flagged
                // deleted items are appended to it too. The record then carries live and deleted
                // files together, told apart by isActive.
                allList.addAll(deleteList);
            }

            currentRecord.setMsgMedicals(allList);
            // The upload itself is left to the receiver of the event. The record is marked as
            // waiting, and the event carries the record, an UploadRecordFileManager built from it
            // and the deletions, and a request to refresh the local record.
            currentRecord.setUploadStatus(BundleKey.LoadStatus.waitload.getValue());
            //将该病程录设置为等待上传病历状态
            //开启上传服务
            UploadRecordFileManager uploadService = new UploadRecordFileManager(
                    currentRecord, deleteList);
            SimpleEvent event = new SimpleEvent();
            event.setRecord(currentRecord);
            event.setUploadService(uploadService);
            event.setRefreshLocalRecord(true);
            EventBus.getDefault().post(event);

            // The screen closes right after posting. If anything above throws, the screen stays
            // open with the save button disabled.
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 设置保存按钮显示效果
     */
    private void showOrHideSaveBtn() {
        //判断是否填写了数据
        boolean flag = ValueUtil.checkRecordCanSave(currentRecord);
        // Enables save exactly when ValueUtil.checkRecordCanSave accepts the record.
        if (!flag) {
            mTitleBar.setRightBtnCanSave(false);
        } else {
            mTitleBar.setRightBtnCanSave(true);
        }
    }


    /**
     * 选择节点
     */
    private void showSelectPointDialog() {
        // The dialog is created once and reused, and a tap while it is showing is ignored. The
        // chosen point is written through setPointData.
        if (pointDialog == null) {
            pointDialog = new SelectPointDialog(this);
        }
        if (pointDialog.isShowing()) {
            return;
        }

        pointDialog.showWithTitle(template, "*请点击以下任意节点，作为病程录所在节点", new TemplateChangePointListener() {
            @Override
            public void changePoint(int tempId, TemplatePoint point, boolean isCutPoint) {
                setPointData(point);
            }
        });
    }

    /**
     * 设置节点数据
     */
    private void setPointData(TemplatePoint vo) {
        // Writes the point to both the label and the record; a null point changes nothing.
        if (ValueUtil.isEmpty(vo)) {
            return;
        }

        tvCoursePoint.setText(vo.getPointName());

        currentRecord.setPointId(vo.getId());
        currentRecord.setPointName(vo.getPointName());
        showOrHideSaveBtn();
    }

    /**
     * 获取病种列表
     */
    private void getCourseTypeList() {
        // Requests the course type list. On success a default type is picked from it; on failure
        // the fallback type is used, so a new record always ends up with some type.
        dao.recordTypeList(211,new ResponseResultListener() {
            @Override
            public void onSuccess() {
                getDefaultCourseType();
            }

            @Override
            public void onFailed(ErrorResponse error) {
                initCourseType();
            }

            @Override
            public void loginAgain() {
                openLoginAct();
            }
        });
    }

    /**
     * 初始化病程类型,未选择时使用默认类别
     */
    private void initCourseType() {
        // Fallback when no type was chosen: id 6, named 病程类别. A type that is already selected is
        // kept and simply applied again.
        if (ValueUtil.isEmpty(selectedType)) {
            selectedType = new CourseType();
            selectedType.setName("病程类别");
            selectedType.setId(6);
        }

        setRecordType();
    }

    /**
     * 设置病程类型值
     */
    private void setRecordType() {
        // Copies selectedType into the record and the label; nothing happens until both exist.
        if (ValueUtil.isEmpty(currentRecord) || ValueUtil.isEmpty(selectedType)) {
            return;
        }

        currentRecord.setTypeName(selectedType.getName());
        currentRecord.setTypeId(selectedType.getId());
        tvCourseType.setText(selectedType.getName());
    }

    /**
     * 设置日期
     */
    private void setRecordDate(long date) {
        // The timestamp goes to the record even when selectDate is empty; only the label update is
        // skipped.
        currentRecord.setRecordDate(date);

        if (ValueUtil.isStrEmpty(selectDate)) {
            return;
        }

        // A date equal to today's shows 今天, for example after picking today's date in the dialog;
        // any other date shows its text.
        if (selectDate.equals(today)) {
            tvCourseDate.setText("今天");
        } else {
            tvCourseDate.setText(selectDate);
        }
    }

    /**
     * 获取默认病种
     */
    private void getDefaultCourseType() {
        // Takes the type whose getType() is 1, or the last one if several match. If none matches,
        // selectedType keeps its value and initCourseType supplies the fallback.
        List<CourseType> list = CourseTypeData.getCourseTypeList();
        if (ValueUtil.isListEmpty(list)) {
            initCourseType();
            return;
        }

        for (CourseType type : list) {
            long typeId = type.getType();
            if (1 == typeId) {
                selectedType = type;
            }
        }

        initCourseType();
    }

    /**
     * 获取患者信息
     */
    private void getCustomerInfo() {
        // Without a token no request is sent. Failures are ignored, which leaves the customer name
        // unset.
        String token = UserData.instance().getToken();
        if (ValueUtil.isStrEmpty(token)) {
            return;
        }

        CustomerInfoEntity entity = new CustomerInfoEntity();
        entity.setCustomerId(customerId);
        entity.setType("1");
        entity.setCustomerExtHosp("");
        entity.setToken(token);

        dao.customerDetail(OperateCode.GET_CUSTOMER_INFO,entity,new ResponseResultListener() {
            @Override
            public void onSuccess() {
                Customer contact = CustomerData.getInstance().getCustomerInfo();
                if (ValueUtil.isEmpty(contact)) {
                    return;
                }

                String customerName = contact.getCustomerName();
                currentRecord.setCustomerName(customerName);
            }

            @Override
            public void onFailed(ErrorResponse error) {
            }

            @Override
            public void loginAgain() {
            }
        });
    }

    /**
     * 接收广播，监听返回选择类型
     */
    private BroadcastReceiver selectedTypeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the selected_course_type action with a CourseType under modelkey is used; an
            // intent missing any of these is ignored.
            String action = intent.getAction();
            if (ValueUtil.isStrEmpty(action)) {
                return;
            }

            Bundle b = intent.getExtras();
            if (ValueUtil.isEmpty(b)) {
                return;
            }

            CourseType model = (CourseType) b.getSerializable("modelkey");
            if (ValueUtil.isEmpty(model)) {
                return;
            }

            if ("selected_course_type".equals(action)) {
                selectedType = model;
                setRecordType();
            }
        }
    };

    /**
     * 接收事件
     *
     * @param event
     */
    @Subscribe(threadMode= ThreadMode.MAIN)
    public void onUseThread(SimpleEvent event) {
        // Runs on the main thread because fillFileData touches views. Refresh events add the file
        // the event carries, and delete events remove it. An event with several flags set runs
        // each matching branch.
        if (event == null) {
            return;
        }

        //刷新语音消息
        if (event.isRefreshAudio()) {
            addMsgMedicals(event.getMsgMedicals());
        }

        if (event.isRefreshVideo()) {
            addMsgMedicals(event.getMsgMedicals());
        }

        //删除语音消息
        if (event.isDeleteAudio() || event.isDeleteVideo()) {
            deleteMsgMedicals(event.getMsgMedicals());
        }
    }

    /**
     * 添加msgMedical,有可能为删除
     *
     * @param msgMedicals
     */
    private void addMsgMedicals(MsgMedicals msgMedicals) {
        if (ValueUtil.isEmpty(msgMedicals)) {
            return;
        }

        // Items flagged 1 by a deletion on another screen arrive here as deletions rather than
        // additions.
        if ("1".equals(msgMedicals.getIsActive())) {//如果是删除的文件
            deleteMsgMedicals(msgMedicals);
        } else {
            if (ValueUtil.isListEmpty(medicalsList)) {
                medicalsList = new ArrayList<MsgMedicals>();
            }

            medicalsList.add(msgMedicals);
            fillFileData();
        }
    }

    /**
     * 判断时候修改病程录
     */
    private void showGiveUpEditDialog() {
        // Leaves at once when the record has no content and no files. Otherwise it asks for
        // confirmation first, since leaving drops the unsaved edits; only the confirm button
        // finishes the screen.
        if (ValueUtil.isEmpty(currentRecord)) {
            finish();
            return;
        }
        String content = currentRecord.getContent();
        List<MsgMedicals> medicalList = ValueUtil.getAllFileList(currentRecord);
        if (ValueUtil.isStrEmpty(content) && ValueUtil.isListEmpty(medicalList)) {
            finish();
            return;
        }

        BaseDialog dialog = new BaseDialog(this, "提示", "确定退出此次编辑？", new DialogCallBack() {
            @Override
            public void onSure() {
                finish();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void getInputContent(String input) {

            }
        });
        dialog.show();
    }

    @Override
    protected void resumeData() {
        
    }

    //监听
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            chooseAction(id);
        }
    };

    /**
     * The most pictures, audio and video files a record holds.
     */
    private final static int picMax = 6;
    private final static int audioMax = 3;
    private final static int videoMax = 3;

    /**
     * 选择指定方法
     *
     * @param id
     */
    private void chooseAction(int id) {
        // Dispatches taps by view id.
        switch (id) {
            case R.id.rl_course_type:// 选择病种
                // Any current type is sent along so the picker can show it; the new choice comes
                // back through selectedTypeReceiver.
                if (ValueUtil.isEmpty(selectedType)) {
                    startCOActivity(CourseTypeActivity.class);
                } else {
                    Bundle b = new Bundle();
                    b.putSerializable("modelkey", selectedType);
                    startCOActivity(CourseTypeActivity.class, b);
                }

                break;
            case R.id.rl_course_date:// 选择时间
                showDate();
                break;
            case R.id.rl_course_point:// 选择节点
                // The point dialog needs the template. Without it, this tap only retries the
                // template request when online, or reports that there is no network, and the user
                // must tap again after the template loads.
                if (ValueUtil.isEmpty(template)) {
                    if (NetUtil.isNetworkConnected(mContext)) {
                        if (StringUtil.isNotEmpty(templateId)){
                            getTemplateInfo(templateId+"");
                            DialogUtils.waitDialog(this);
                        }
                    } else {
                        ToastHelper.showError(getString(R.string.no_network));
                    }
                    return;
                }
                showSelectPointDialog();
                break;
            case R.id.iv_open_image:// 打开相册
                // The gallery is limited to the remaining picture slots, while the camera takes
                // one picture per use.
                if (picSize > 0) {
                    openPhoto(false, picSize);
                } else {
                    ToastHelper.showError("最多添加" + picMax + "张图片");
                }
                break;
            case R.id.iv_open_camera: // 打开相机
                if (picSize > 0) {
                    openPhoto(true,1);
                } else {
                    ToastHelper.showError("最多添加" + picMax + "张图片");
                }
                break;
            case R.id.iv_make_audio: // 录制音频
                // The quota is checked before asking for permissions. The audio screen reports the
                // new recording through an EventBus event.
                if (audioSize < 1) {
                    ToastHelper.showError("最多录制" + audioMax + "段音频");
                    return;
                }

                Acp.getInstance(mContext)
                        .request(new AcpOptions.Builder().setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.RECORD_AUDIO).build(), new AcpListener() {
                            @Override
                            public void onGranted() {
                                startCOActivity(AddFileAudioActivity.class);
                            }
                            @Override
                            public void onDenied(List<String> permissions) {
                                Toast.makeText(mContext, permissions.toString() + "权限拒绝", Toast.LENGTH_SHORT).show();
                            }
                        });
                break;
            case R.id.iv_make_video: // 录制视频
                if (videoSize < 1) {
                    ToastHelper.showError("最多录制" + videoMax + "段视频");
                    return;
                }

                Acp.getInstance(mContext)
                        .request(new AcpOptions.Builder().setPermissions(Manifest.permission.CAMERA,
                                Manifest.permission.RECORD_AUDIO,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE).build(), new AcpListener() {
                            @Override
                            public void onGranted() {
                                // On SDK 20 and above the system camera records through TalkVideo;
                                // below that the bundled small-video recorder is used. Both report
                                // back through onActivityResult.
                                if (Build.VERSION.SDK_INT >= 20) {
                                    TalkVideo();
                                } else {
                                    VideoUtils.initSmallVideo(mContext);
                                    VideoUtils.goSmallVideoRecorder(CourseDetailActivity.this, CourseDetailActivity.class, 10);
                                }
                            }
                            @Override
                            public void onDenied(List<String> permissions) {
                                Toast.makeText(mContext, permissions.toString() + "权限拒绝", Toast.LENGTH_SHORT).show();
                            }
                        });
                break;
        }
    }

    /**
     * 注册广播
     */
    private void registerReceiver() {
        // Only the selected_course_type action is accepted by this receiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction("selected_course_type");
        registerReceiver(selectedTypeReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering is wrapped in a try because unregisterReceiver throws for a receiver that
        // is not registered.
        try {
            EventBus.getDefault().unregister(this);
            unregisterReceiver(selectedTypeReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-evaluates the save button each time the screen returns, for example after a rejected
        // saveCourse left it disabled.
        showOrHideSaveBtn();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The recorder returns a path and a length in milliseconds. Integer division turns 7500 ms
        // into 7 seconds.
        if (requestCode == MediaRecorderActivity.REQUEST_CODE_RECORD) { // 录像回调
            if (resultCode == RESULT_OK) {
                Bundle bundle = data.getExtras();
                if (ValueUtil.isNotEmpty(bundle)) {
                    videoUri = bundle.getString("video_uri");
                    videoScreenshot = bundle.getString("video_screenshot");
                    if (ValueUtil.isStrNotEmpty(videoUri)) {
                        int time = bundle.getInt("video_time") / 1000;
                        addVideoForPath(videoUri, time);
                    }
                }
            }
        } else if (requestCode == MediaRecorderActivity.REQUEST_CODE_SYSTEM_RECORD) { // 系统相机录像回调
            // The system camera writes to the fileUri chosen in TalkVideo, so that path is used
            // and the length is read from the file.
            if (resultCode == RESULT_OK && ValueUtil.isNotEmpty(fileUri)) {
                int time = VideoUtils.getVideoTime(mContext, fileUri);
                addVideoForPath(fileUri.getPath(), time);
            }
        } else if (requestCode == 100) {
            // This result carries imgDeleteArrayList, positions in the record's picture list. Each
            // position is looked up in that list, and the picture is deleted through
            // deleteMsgMedicals. A position out of range ends the loop through the catch.
            if (resultCode == RESULT_OK) {
                Bundle b = data.getExtras();
                if (ValueUtil.isEmpty(b)) {
                    return;
                }

                List<Integer> deleteList = b.getIntegerArrayList("imgDeleteArrayList");
                if (ValueUtil.isListEmpty(deleteList)) {
                    return;
                }

                localPicList = ValueUtil.getFileList(currentRecord, BundleKey.FileType.Pic.getValue());
                if (ValueUtil.isListEmpty(localPicList)) {
                    return;
                }

                try {
                    for (Integer index : deleteList) {
                        MsgMedicals vo = localPicList.get(index);
                        localPicList.remove(vo);

                        //执行删除
                        deleteMsgMedicals(vo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed, so leaving goes through the same confirmation as the title
        // bar's left button.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: // 拦截返回键
                showGiveUpEditDialog();
                return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Set in installViews; used for permissions, toasts, dialogs and the video helpers.
     */
    private Context mContext;
    /**
     * Starts the system video camera at low quality (0), with a 10-second limit and a 172800-byte
     * size limit. It writes to a new mp4 named by the current milliseconds in the video directory,
     * creating that directory if needed. The target is kept in fileUri because onActivityResult
     * needs it to find the file.
     */
    private void TalkVideo() {
        try{
            Intent intent = new Intent();
            intent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
            intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10);
            intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT,172800L);//大小视频
            File videosDir = new File(BaseConstant.DoctorFileDir.videoDir);
            if (!videosDir.exists()) {
                videosDir.mkdirs();
            }
            File videoFile = new File(BaseConstant.DoctorFileDir.videoDir + String.valueOf(System.currentTimeMillis()) + ".mp4");
            fileUri = Uri.fromFile(videoFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);

            startActivityForResult(intent, MediaRecorderActivity.REQUEST_CODE_SYSTEM_RECORD);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
    /**
     * Opens the date dialog at the date the label shows, turning 今天 or an empty label into today's
     * date. The picked date updates selectDate, the record and the save button, then closes the
     * dialog.
     */
    public  void showDate(){
        String getDate=tvCourseDate.getText().toString();
        String showDate;
        if (ValueUtil.isStrNotEmpty(getDate)){
            if (getDate.equals("今天")){
                showDate= DateUtils.getCurrentDate();
            }else {
                showDate =tvCourseDate.getText().toString();
            }
        }else {
            showDate= DateUtils.getCurrentDate();
        }

        dateDialog= new PointDateDialog(mContext,true, true,showDate, new PointDateDialog.DateBack() {
            @Override
            public void ReturnDate(String data) {
                selectDate=data;
                setRecordDate(DateUtils.parseDate(data));
                showOrHideSaveBtn();
                dateDialog.dismiss();
            }
        });
        dateDialog.show();
    }
    //相册工具
    private void openPhoto(final boolean isOpenCamera,int maxCout) {
        // Opens GalleryFinal with the given limit. Results come back through
        // mOnHanlderResultCallback, not through onActivityResult.
        GalleryFinalUtil.openPic(this, false, false,false, false, maxCout, new GalleryFinalUtil.ConfigCallback() {
            @Override
            public void back(FunctionConfig config) {
                // The camera uses REQUEST_CODE_CAMERA and the gallery uses
                // GalleryFinalUtil.REQUEST_CODE_GALLERY. Both report back through the same
                // callback.
                if (isOpenCamera) {
                    GalleryFinal.openCamera(GalleryFinalUtil.REQUEST_CODE_CAMERA, config, mOnHanlderResultCallback);
                } else {
                    GalleryFinal.openGalleryMuti(GalleryFinalUtil.REQUEST_CODE_GALLERY, config, mOnHanlderResultCallback);
                }
            }
        });
    }

    /**
     * Turns picked photos into local picture items waiting to upload. Each path is compressed
     * first, and the compressed path becomes the body; entries without a path are skipped.
     * localPicList is replaced by this batch, so updatePicView appends only the new photos.
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            if (resultList == null) {
                return;
            }

            localPicList = new ArrayList<>();
            for (PhotoInfo bean : resultList) {
                if (ValueUtil.isStrNotEmpty(bean.getPhotoPath())) {
                    MsgMedicals newPic = new MsgMedicals();
                    newPic.setId(0);
                    newPic.setMsgMedicalType("1");
                    String localPath = MbitmapUtils.compressImage(bean.getPhotoPath(), CourseDetailActivity.this);
                    newPic.setMsgBody(localPath);
                    newPic.setUpdate(true);
                    newPic.setLocalPath(true);
                    newPic.setCreateTime(System.currentTimeMillis());
                    localPicList.add(newPic);
                }
            }

            updatePicView();
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            ToastHelper.showToast(errorMsg);
        }
    };

    //添加录制的视频文件
    private void addVideoForPath(String localPath, int time) {
        // Wraps a recorded video as a local item waiting to upload, with its length in seconds,
        // and adds it the same way as any other file.
        MsgMedicals item = new MsgMedicals();
        item.setLocalPath(true);
        item.setCreateTime(System.currentTimeMillis());
        item.setMsgMedicalType(BundleKey.FileType.video.getValue());
        item.setUpdate(true);
        item.setLength(time);
        item.setMsgBody(localPath);

        addMsgMedicals(item);
    }
}

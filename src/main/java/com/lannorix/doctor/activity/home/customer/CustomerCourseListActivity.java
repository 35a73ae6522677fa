/*
 * Shows one patient's course records for a follow-up template by merging pages fetched from the
 * server with records stored in the local database under a doctor-and-hospital key. initData reads
 * the intent extras, builds the adapter and requests page 1. The success callback runs updateUI,
 * which merges the server and local lists and passes the result to refreshRecordData for grouping,
 * sorting and display. EventBus events, including one posted by the delete path here, can re-fetch
 * the list, add or replace a local record and start its upload, or drop a local record.
 * courseNoteList is shared by all of these paths, each of which rebuilds or changes it before
 * handing it to the adapter.
 */
package com.lannorix.doctor.activity.home.customer;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.renbenix.toolslib.callback.DialogCallBack;
import com.renbenix.toolslib.dialog.BaseDialog;
import com.renbenix.toolslib.http.ErrorResponse;
import com.renbenix.toolslib.utils.DateUtils;
import com.renbenix.toolslib.utils.NetUtil;
import com.renbenix.toolslib.utils.StringUtil;
import com.renbenix.toolslib.widget.mpopwindow.MPopWin;
import com.renbenix.toolslib.widget.mpopwindow.PopBeanItem;
import com.lannorix.doctor.http.OperateCode;
import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.home.file.AddFileAudioActivity;
import com.lannorix.doctor.activity.home.file.VideoPlayerActivity;
import com.lannorix.doctor.adapter.CourseAdapter;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.bean.data.CourseNoteData;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.bean.to.CourseEntity;
import com.lannorix.doctor.bean.to.DeleteRecordEntity;
import com.lannorix.doctor.bean.vo.MedicalRecord;
import com.lannorix.doctor.bean.vo.MsgMedicals;
import com.lannorix.doctor.bean.vo.SimpleEvent;
import com.lannorix.doctor.constants.BundleKey.FileType;
import com.lannorix.doctor.constants.BundleKey.LoadStatus;
import com.lannorix.doctor.listener.CourseActionListener;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.manager.UploadRecordFileManager;
import com.lannorix.doctor.util.DBUtils;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.widget.Titlebar;
import com.lannorix.doctor.widget.XListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 患者档案下的病程列表
 *
 */
public class CustomerCourseListActivity extends BaseActivity {

    /**
     * Pull-to-refresh list whose header and footer are reset after every fetch attempt.
     */
    @ViewInject(R.id.lv_course)
    private XListView lvCourse;//记录列表
    @ViewInject(R.id.ll_no_course)
    private LinearLayout llNoCourse;
    /**
     * Rows currently shown. updateUI, addMedicalRecordData and refreshRecordData all replace this
     * reference, so the adapter is handed each new list through notifyDataSetChanged(list) rather
     * than keeping the one it was built with.
     */
    private List<MedicalRecord> courseNoteList = null;

    private CourseAdapter adapter;
    private String customerId;
    private String templateId;
    /**
     * Point id from the extras, sent with a new record from the title button. Editing uses the
     * selected record's own point id instead.
     */
    private int pointId = 0;
    /**
     * Read from the "current_index" extra and used only to build key.
     */
    private int customerExtHospitalId = 0;

    /**
     * Paging state. Both values are overwritten from CourseNoteData after every successful fetch.
     */
    private int currentPage = 1;
    private int allPage = 1;
    private Context mContext;
    /**
     * Record last tapped or opened from the popup. Edit, delete and the row-tap upload all act on
     * it.
     */
    private MedicalRecord selectCourse = null;
    /**
     * Doctor id and customerExtHospitalId joined by an underscore. For example, doctor "12" with
     * index 3 gives "12_3". It selects local records in the database and tags every record this
     * screen stores or shows.
     */
    private String key = "";

    /**
     * Registering with EventBus here is undone in onDestroy.
     */
    @Override
    protected void installViews() {
        setContentView(R.layout.layout_custom_course_list);
        x.view().inject(this);
        EventBus.getDefault().register(this);
        mContext = this;
        initTitleSyle(Titlebar.TitleSyle.AddCourse, "随访方案病程录");
    }

    @Override
    protected void registerEvents() {
        // The title button opens CourseDetailActivity without a model, so a new record can be
        // added. It does nothing until templateId has been read from the extras.
        mTitleBar.setRightBtnOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (StringUtil.isEmpty(templateId)) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("templateId", templateId);
                bundle.putString("customerId", customerId);
                bundle.putInt("pointId", pointId);
                startCOActivity(CourseDetailActivity.class, bundle);
            }
        });
        // Load-more starts off. stopLoadData calls updateLoadEnableByPage with the page counts
        // after each fetch.
        lvCourse.setPullLoadEnable(false);
        lvCourse.setPullRefreshEnable(true);
        lvCourse.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // A refresh always restarts from page 1.
                currentPage = 1;
                getCourseList();
            }

            @Override
            public void onLoadMore() {
                // A load-more request advances only while pages remain. At currentPage 2 of
                // allPage 2 it just resets the footer.
                if (currentPage < allPage) {
                    currentPage = currentPage + 1;
                    getCourseList();

                } else {
                    stopLoadData();
                }
            }
        });
    }

    @Override
    protected void initData() {
        // The list stays hidden until data arrives. Without extras nothing is fetched and only the
        // empty view is shown.
        lvCourse.setVisibility(View.INVISIBLE);
        Bundle bundle = this.getIntent().getExtras();
        if (ValueUtil.isNotEmpty(bundle)) {
            customerId = bundle.getString("customerId");
            templateId = bundle.getString("templateId");
            pointId = bundle.getInt("pointId");
            customerExtHospitalId = bundle.getInt("current_index");
            key = UserData.instance().getDocotrId() + "_" + customerExtHospitalId;
            DialogUtils.waitDialog(this);
            getCourseList();
        } else {
            lvCourse.setVisibility(View.GONE);
            llNoCourse.setVisibility(View.VISIBLE);
        }

        courseNoteList = new ArrayList<MedicalRecord>();
        adapter = new CourseAdapter(this, courseNoteList, false);
        adapter.setCourseActionListener(new CourseActionListener() {
            @Override
            public void editCourse(View view, final MedicalRecord note) {
                selectCourse = note;
                // Popup with two items. Position 0 edits the selected record using its own point
                // id, and position 1 asks for confirmation before deleting.
                new MPopWin(mContext, view, MPopWin.PopType.RECORD_LIST, new MPopWin.OnItemOnClickListener() {
                    @Override
                    public void onItemClick(PopBeanItem item, int position) {
                        // Returns without acting when no record is selected.
                        if (ValueUtil.isEmpty(CustomerCourseListActivity.this.selectCourse)) {
                            return;
                        }
                        switch (position) {
                            case 0:
                                int selectId = CustomerCourseListActivity.this.selectCourse.getPointId();
                                openCourseDetailAct(selectId);
                                break;
                            case 1:
                                showDeleteCourseDialog();
                                break;

                            default:
                                break;
                        }
                    }
                }, new PopBeanItem("编辑", R.drawable.edit), new PopBeanItem("删除", R.drawable.delete));
            }

            @Override
            public void deleteCourse(MedicalRecord medicalRecord, MsgMedicals mim) {
            }

            @Override
            public void clickCourse(final MedicalRecord note, MsgMedicals mim) {
                // A null attachment means the row itself was tapped. The record is then routed
                // through checkCurrentNetwork, which uploads it when online or saves it as not
                // uploaded when offline. Otherwise the viewer is chosen by attachment type
                // (picture, audio or video), and any other type is ignored. Errors are printed and
                // not shown to the user.
                try {
                    selectCourse = note;
                    if (ValueUtil.isEmpty(mim)) {
                        UploadRecordFileManager service = new UploadRecordFileManager(selectCourse, null);
                        checkCurrentNetwork(service, note);
                    } else {
                        String msgType = mim.getMsgMedicalType();
                        if (FileType.Pic.getValue().equals(msgType)) {
                            ValueUtil.openImageGallery(CustomerCourseListActivity.this, note, mim, false);
                        } else if (FileType.audio.getValue().equals(msgType)) {
                            openAudioFileAct(note, mim);
                        } else if (FileType.video.getValue().equals(msgType)) {
                            openVideoFileAct(note, mim);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        lvCourse.setAdapter(adapter);
    }

    /**
     * Combines the server list from CourseNoteData with this key's database records. The previous
     * contents of courseNoteList are discarded.
     */
    private void updateUI() {
        stopLoadData();
        currentPage = CourseNoteData.getCurrentPage();
        allPage = CourseNoteData.getPageCount();
        courseNoteList = new ArrayList<>();
        List<MedicalRecord> tempList = CourseNoteData.getCourseNoteList();
        List<MedicalRecord> locaList = DBUtils.getInstance().findRecordBykey(key);
        // If the server list is empty only the local records are shown, and if there are no local
        // records only the server ones are. Otherwise a server record is dropped when some local
        // record has the same createTime and a parentId equal to the server id, and all local
        // records are then appended. For example, server id 7 with createTime 1000 and a local
        // record with parentId 7 and createTime 1000 leaves only the local copy.
        if (ValueUtil.isListEmpty(tempList)) {
            courseNoteList = locaList;
        } else if (ValueUtil.isListEmpty(locaList)) {
            courseNoteList = tempList;
        } else {
            for (MedicalRecord serviceRecord : tempList) {
                MedicalRecord addRecord = null;
                int serviceId = serviceRecord.getId();
                long serviceCreateTime = serviceRecord.getCreateTime();
                for (MedicalRecord localRecord : locaList) {
                    long localCreateTime = localRecord.getCreateTime();
                    int locaParentId = localRecord.getParentId();
                    if (serviceCreateTime == localCreateTime && serviceId == locaParentId) {
                        addRecord = localRecord;
                    }
                }
                if (ValueUtil.isEmpty(addRecord)) {
                    // Kept server records get the same key as the local ones.
                    serviceRecord.setKey(key);
                    courseNoteList.add(serviceRecord);
                }
            }
            courseNoteList.addAll(locaList);
        }
        refreshRecordData();
    }

    /**
     * Resets the list header and footer and recomputes load-more from currentPage and allPage.
     */
    protected void stopLoadData() {
        lvCourse.resetFooter();
        lvCourse.resetHeader();
        lvCourse.updateLoadEnableByPage(currentPage, allPage);
        lvCourse.setNoMoreDataContentWithColor("暂无更多病程录", getResources().getColor(R.color.text_color_2));
    }

    /**
     * Opens the audio screen for one attachment with deletion hidden, passing both the attachment
     * and its record.
     */
    private void openAudioFileAct(MedicalRecord selectRecord, MsgMedicals mmMedicals) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("from_activity", false);
        bundle.putSerializable("modelkey", mmMedicals);
        bundle.putSerializable("record_type", selectRecord);
        bundle.putBoolean("showDelete", false);
        startCOActivity(AddFileAudioActivity.class, bundle);
    }

    /**
     * Opens the video player for one attachment with deletion hidden.
     */
    private void openVideoFileAct(MedicalRecord selectRecord, MsgMedicals mmMedicals) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("modelkey", mmMedicals);
        bundle.putSerializable("record_type", selectRecord);
        bundle.putBoolean("showDelete", false);
        startCOActivity(VideoPlayerActivity.class, bundle);
    }

    /**
     * The caller passes the selected record's point id, and selectCourse goes along as "model" so
     * the detail screen edits it.
     */
    private void openCourseDetailAct(int pointId) {
        Bundle bundle = new Bundle();
        bundle.putString("templateId", templateId);
        bundle.putString("customerId", customerId);
        bundle.putInt("pointId", pointId);
        bundle.putSerializable("model", this.selectCourse);
        startCOActivity(CourseDetailActivity.class, bundle);
    }

    private void getCourseList() {
        // Without a customer id or a template id no request is made and only the empty view is
        // shown.
        if (StringUtil.isEmpty(customerId) || StringUtil.isEmpty(templateId)) {
            lvCourse.setVisibility(android.view.View.GONE);
            llNoCourse.setVisibility(android.view.View.VISIBLE);
        } else {
            CourseEntity courseEntity = new CourseEntity();
            courseEntity.setCustomerId(customerId);
            courseEntity.setTemplateId(templateId);
            courseEntity.setPageNum(currentPage + "");
            // Pages hold 8 records, and the page number is sent as a string.
            courseEntity.setPageSize("8");
            dao.courseRecordList(212, courseEntity, new ResponseResultListener() {
                @Override
                public void onSuccess() {
                    updateUI();
                }

                @Override
                public void onFailed(ErrorResponse error) {
                    stopLoadData();
                    // On failure the empty view replaces the list only when no rows are loaded
                    // yet, so rows that are already shown stay visible.
                    if (ValueUtil.isListEmpty(courseNoteList)) {
                        lvCourse.setVisibility(android.view.View.GONE);
                        llNoCourse.setVisibility(android.view.View.VISIBLE);
                    }
                    ToastHelper.showError(error.getResDesc());
                }

                @Override
                public void loginAgain() {
                    openLoginAct();
                }
            });
        }
    }

    private void deleteCourseNote() {
        if (ValueUtil.isEmpty(selectCourse)) {
            return;
        }
        // The record is removed from the database first. A local-only record then just re-runs
        // updateUI, which re-reads the database, so it disappears without a server call.
        DBUtils.getInstance().deleteOneRecord(selectCourse);
        if (selectCourse.isLocal()) {
            updateUI();
            return;
        }

        if (ValueUtil.isStrEmpty(token)) {
            return;
        }
        token = UserData.instance().getToken();
        int courseId = selectCourse.getId();
        DeleteRecordEntity uRecordEntity = new DeleteRecordEntity();
        uRecordEntity.setToken(token);
        uRecordEntity.setRecordId(courseId + "");

        // Deletes the record by id on the server. Success posts a SimpleEvent with
        // refreshCourseData set, which brings this screen back through refreshUI to re-fetch the
        // list.
        dao.deleteMedicalRecord(OperateCode.DELETE_RECORD, uRecordEntity, new ResponseResultListener() {
            @Override
            public void onSuccess() {
                ToastHelper.showFinish("删除成功");
                SimpleEvent simpleEvent = new SimpleEvent();
                simpleEvent.setRefreshCourseData(true);
                EventBus.getDefault().post(simpleEvent);
            }

            @Override
            public void onFailed(ErrorResponse error) {
                ToastHelper.showToast(error.getResDesc());
            }

            @Override
            public void loginAgain() {
                openLoginAct();
            }
        });

        DialogUtils.waitDialog(this);
    }

    /**
     * Delivered on the main thread, so refreshUI can change views directly.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onUseThread(SimpleEvent eEvent) {
        refreshUI(eEvent);
    }

    /**
     * One event can trigger several actions: a re-fetch, then, if it carries a record, an
     * add-and-upload, a local removal, or both.
     */
    private void refreshUI(SimpleEvent eEvent) {
        if (ValueUtil.isEmpty(eEvent)) {
            return;
        }

        if (eEvent.isRefreshCourseData()) {
            getCourseList();
        }

        MedicalRecord medicalRecord = eEvent.getRecord();
        if (ValueUtil.isEmpty(medicalRecord)) {
            return;
        }
        // The record is shown and stored before any upload starts. When the event has no upload
        // service the method returns here, and the delete flag is never checked.
        if (eEvent.isRefreshLocalRecord()) {
            medicalRecord.setKey(key);
            addMedicalRecordData(medicalRecord);
            DBUtils.getInstance().addOrUpdateRecord(medicalRecord);
            UploadRecordFileManager service = eEvent.getUploadService();
            if (ValueUtil.isEmpty(service)) {
                return;
            }
            checkCurrentNetwork(service, medicalRecord);
        }
        if (eEvent.isDeleteLocalRecord()) {
            deleteRecord(medicalRecord);
            refreshRecordData();
        }

    }

    /**
     * Matches only by createTime. If several rows share it, only the last match is removed.
     */
    private void deleteRecord(MedicalRecord medicalRecord) {
        MedicalRecord selectRecord = null;
        long createTime = medicalRecord.getCreateTime();
        for (MedicalRecord record : courseNoteList) {
            long recordCreateTime = record.getCreateTime();
            if (createTime == recordCreateTime) {
                selectRecord = record;
            }
        }
        if (ValueUtil.isNotEmpty(selectRecord)) {
            courseNoteList.remove(selectRecord);
        }
    }

    /**
     * When online, the record goes to showUploadDialog, or nothing happens if there is no service.
     * When offline, the record is marked not uploaded, added to the list and database, and a
     * no-network error is shown.
     */
    private void checkCurrentNetwork(final UploadRecordFileManager service, MedicalRecord medicalRecord) {
        if (NetUtil.isNetworkConnected(this)) {
            if (ValueUtil.isEmpty(service)) {
                return;
            }
            showUploadDialog(medicalRecord, service);
        } else {
            medicalRecord.setUploadStatus(LoadStatus.unload.getValue());//未上传
            addMedicalRecordData(medicalRecord);
            DBUtils.getInstance().addOrUpdateRecord(medicalRecord);
            ToastHelper.showError(ValueUtil.getString(R.string.no_net_desc));
        }
    }

    /**
     * A null record marks the upload failed. Otherwise the record is saved before uploading, so it
     * stays in the database whatever the upload outcome.
     */
    private void showUploadDialog(MedicalRecord medicalRecord, final UploadRecordFileManager service) {
        if (ValueUtil.isEmpty(service)) {
            return;
        }
        if (ValueUtil.isEmpty(medicalRecord)) {
            service.markFailed();
            return;
        }
        DBUtils.getInstance().addOrUpdateRecord(medicalRecord);
        // Uploads at once when no video file needs sending or when on Wi-Fi. Otherwise it asks
        // first, and cancelling marks the upload failed.
        if (!ValueUtil.checkNeedUploadVideoFile(medicalRecord)) {
            service.upload();
            return;
        }
        if (NetUtil.isWifiConnected(this)) {
            service.upload();
            return;
        }
        BaseDialog dialog = new BaseDialog(this, "提示", getString(R.string.hint_2gnet),
            new DialogCallBack() {
                @Override
                public void onSure() {
                    service.upload();
                }

                @Override
                public void onCancel() {
                    service.markFailed();
                }

                @Override
                public void getInputContent(String inputContent) {

                }
            });
        dialog.show();
    }

    /**
     * 上传前添加到本地记录
     *
     * @param medicalRecord
     */
    private void addMedicalRecordData(MedicalRecord medicalRecord) {
        // Any row with the same createTime is removed before the record is appended, so re-adding
        // an edited record does not create a duplicate.
        medicalRecord.setKey(key);
        if (ValueUtil.isListEmpty(courseNoteList)) {
            courseNoteList = new ArrayList<MedicalRecord>();
            courseNoteList.add(medicalRecord);
        } else {
            deleteRecord(medicalRecord);
            courseNoteList.add(medicalRecord);
        }
        refreshRecordData();
    }

    /**
     * 刷新列表数据
     */
    private void refreshRecordData() {
        // An empty list shows the empty view and leaves the adapter unchanged.
        if (ValueUtil.isListEmpty(courseNoteList)) {
            lvCourse.setVisibility(View.GONE);
            llNoCourse.setVisibility(View.VISIBLE);
            return;
        } else {
            lvCourse.setVisibility(View.VISIBLE);
            llNoCourse.setVisibility(View.GONE);
        }
        List<MedicalRecord> failList = new ArrayList<MedicalRecord>();
        List<MedicalRecord> unLoadList = new ArrayList<MedicalRecord>();

        // Records that failed or are still loading go into one group and all others into a second
        // group.
        for (MedicalRecord _record : courseNoteList) {
            int uploadStatus = _record.getUploadStatus();
            if (LoadStatus.failed.getValue() == uploadStatus || LoadStatus.loading.getValue() == uploadStatus) {
                failList.add(_record);
            } else {
                unLoadList.add(_record);
            }
        }
        // The failed and loading group is placed first and the rest after, each sorted newest
        // first by record date. So a failed record dated yesterday appears above an uploaded
        // record dated today.
        courseNoteList = new ArrayList<MedicalRecord>();
        if (ValueUtil.isListNotEmpty(failList)) {
            sortList(failList);
            courseNoteList.addAll(failList);
        }
        if (ValueUtil.isListNotEmpty(unLoadList)) {
            sortList(unLoadList);
            courseNoteList.addAll(unLoadList);
        }
        adapter.notifyDataSetChanged(courseNoteList);
        lvCourse.updateLoadEnableByPage(currentPage, allPage);
        lvCourse.setVisibility(View.VISIBLE);
    }

    /**
     * 降序排列
     *
     * @param list
     */
    private void sortList(List<MedicalRecord> list) {
        // Sorts in place in descending recordDate order: an earlier date compares as greater, so
        // it moves later. Any exception thrown while parsing or comparing is caught and printed,
        // and the sort is abandoned.
        if (ValueUtil.isListEmpty(list)) {
            return;
        }
        try {
            Collections.sort(list, new Comparator<MedicalRecord>() {
                @Override
                public int compare(MedicalRecord object1, MedicalRecord object2) {
                    Date one = DateUtils.parseDate(object1.getRecordDate());
                    Date two = DateUtils.parseDate(object2.getRecordDate());
                    if (one.before(two)) {
                        return 1;
                    } else if (one.after(two)) {
                        return -1;
                    } else {
                        return 0;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletion runs only from the confirm button. Cancelling does nothing.
     */
    private void showDeleteCourseDialog() {
        BaseDialog dialog = new BaseDialog(this, "提示", "确定删除此病程录?", new DialogCallBack() {
            @Override
            public void onSure() {
                deleteCourseNote();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void getInputContent(String inputContent) {

            }
        });
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering is wrapped so that an exception from EventBus here is only printed.
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void resumeData() {

    }

}

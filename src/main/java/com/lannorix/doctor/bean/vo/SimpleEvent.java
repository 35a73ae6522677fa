/*
 * A mutable value object made of many independent boolean flags plus a few payload references
 * (template, customer, record, msgMedicals, content, uploadService). Every flag starts false,
 * every reference starts null, and mPosition starts 0. A sender builds one either with a
 * constructor that fixes exactly one of refreshCustomer, mPosition or mMsg, or with the
 * no-argument constructor followed by setters, and a receiver reads back only the getters it cares
 * about. None of the fields is synchronized, validated or copied, so instances shared across
 * threads need outside ordering.
 */
package com.lannorix.doctor.bean.vo;

import com.lannorix.doctor.manager.UploadRecordFileManager;

public class SimpleEvent {
    public boolean isRefreshTeamTemplate() {
        return refreshTeamTemplate;
    }

    public void setRefreshTeamTemplate(boolean refreshTeamTemplate) {
        this.refreshTeamTemplate = refreshTeamTemplate;
    }

    /**
     * Declarations are interleaved with accessors throughout the class; Java lets a method read a
     * field declared further down, so this ordering has no effect on behaviour.
     */
    private boolean refreshTeamTemplate;
    /**
     * Written only by the int constructor and read through getmPosition; it stays 0 otherwise, so
     * a receiver cannot tell an explicit position of 0 from an event built another way.
     */
    private int mPosition;
    /**
     * Written only by the String constructor and read through getMsg; it is null for an instance
     * built by any other constructor.
     */
    private String mMsg;

    /**
     * Has no setter, so new SimpleEvent(true) is the only way to make isRefreshCustomer() return
     * true.
     */
    private boolean refreshCustomer;
    private boolean refreshCustomerInfo;
    private boolean refreshMyCustomerList;
    private boolean refreshNewCustomerList;

    private boolean refreshNoticeList;
    private boolean refreshMy;
    private boolean refreshMyReflection;
    private boolean refreshCourseData;
    private boolean refreshNearReceiveSurvery;

    private boolean refreshTemplateForm;
    private boolean refreshAnswerSurvery;
    private boolean refreshSearchTemplate;
    private boolean refreshChatList;
    private boolean refreshUnSurveyCustomer;

    private boolean refreshTeamList;
    /**
     * This field keeps an is prefix while its accessors are isRefreshTeamInfo and
     * setRefreshTeamInfo, so the field name and the bean property name differ;
     * isRefreshNoticeDetail below follows the same pattern.
     */
    private boolean isRefreshTeamInfo;
    private boolean refreshTeamMember;
    private boolean isRefreshNoticeDetail;

    private boolean refreshMyTemplate;

    private boolean refreshTeamQr;
    private boolean refreshTeamMessage;
    private boolean refreshTeamGroupCustomerInfo;
    private boolean refreshTeamNewCustomerInfo;
    private boolean refreshTeamGroupCustomerList;
    private boolean refreshTeamNewCustomerList;

    /**
     * This flag and the content field further down are set separately, so setting one leaves the
     * other at false or null.
     */
    private boolean sendConent;
    public boolean isSendConent() {
        return sendConent;
    }

    public void setSendConent(boolean sendConent) {
        this.sendConent = sendConent;
    }

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isRefreshTeamQr() {
        return refreshTeamQr;
    }

    /**
     * Reads refreshTeamNewCustomer, a flag separate from refreshTeamNewCustomerInfo and
     * refreshTeamNewCustomerList; setting any one of the three leaves the other two false.
     */
    public boolean isRefreshTeamNewCustomer() {
        return refreshTeamNewCustomer;
    }

    public void setRefreshTeamNewCustomer(boolean refreshTeamNewCustomer) {
        this.refreshTeamNewCustomer = refreshTeamNewCustomer;
    }

    private boolean refreshTeamNewCustomer;

    public void setRefreshTeamQr(boolean refreshTeamQr) {
        this.refreshTeamQr = refreshTeamQr;
    }

    /**
     * The object payloads (template, customer, record, msgMedicals) are stored by reference, so
     * later changes to the passed object are visible through the getter.
     */
    private Template template;

    public Template getTemplate() {
        return template;
    }

    public void setTemplate(Template template) {
        this.template = template;
    }

    private Customer customer;

    public Customer getCustomer() {
        return customer;
    }

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }

    /**
     * This flag is independent of the customer payload: setCustomer does not set it, and setting
     * it does not require a customer.
     */
    private boolean linkCustomer;

    public boolean isLinkCustomer() {
        return linkCustomer;
    }

    public void setLinkCustomer(boolean linkCustomer) {
        this.linkCustomer = linkCustomer;
    }

    /**
     * Like linkCustomer, this flag is not tied to the template field, so the two must be set
     * separately.
     */
    private boolean linkTemplate;

    public boolean isLinkTemplate() {
        return linkTemplate;
    }

    public void setLinkTemplate(boolean linkTemplate) {
        this.linkTemplate = linkTemplate;
    }

    public boolean isRefreshTeamGroupCustomerInfo() {
        return refreshTeamGroupCustomerInfo;
    }

    public void setRefreshTeamGroupCustomerInfo(boolean refreshTeamGroupCustomerInfo) {
        this.refreshTeamGroupCustomerInfo = refreshTeamGroupCustomerInfo;
    }

    public boolean isRefreshTeamNewCustomerInfo() {
        return refreshTeamNewCustomerInfo;
    }

    public void setRefreshTeamNewCustomerInfo(boolean refreshTeamNewCustomerInfo) {
        this.refreshTeamNewCustomerInfo = refreshTeamNewCustomerInfo;
    }

    public boolean isRefreshTeamGroupCustomerList() {
        return refreshTeamGroupCustomerList;
    }

    public void setRefreshTeamGroupCustomerList(boolean refreshTeamGroupCustomerList) {
        this.refreshTeamGroupCustomerList = refreshTeamGroupCustomerList;
    }

    public boolean isRefreshTeamNewCustomerList() {
        return refreshTeamNewCustomerList;
    }

    public void setRefreshTeamNewCustomerList(boolean refreshTeamNewCustomerList) {
        this.refreshTeamNewCustomerList = refreshTeamNewCustomerList;
    }

    public boolean isRefreshTeamList() {
        return refreshTeamList;
    }

    public void setRefreshTeamList(boolean refreshTeamList) {
        this.refreshTeamList = refreshTeamList;
    }


    public boolean isRefreshSearchTemplate() {
        return refreshSearchTemplate;
    }

    public void setRefreshSearchTemplate(boolean refreshSearchTemplate) {
        this.refreshSearchTemplate = refreshSearchTemplate;
    }

    public boolean isRefreshTeamInfo() {
        return isRefreshTeamInfo;
    }

    /**
     * Assigns without this. because the parameter refreshTeamInfo does not shadow the field
     * isRefreshTeamInfo.
     */
    public void setRefreshTeamInfo(boolean refreshTeamInfo) {
        isRefreshTeamInfo = refreshTeamInfo;
    }

    public boolean isRefreshTeamMember() {
        return refreshTeamMember;
    }

    public void setRefreshTeamMember(boolean refreshTeamMember) {
        this.refreshTeamMember = refreshTeamMember;
    }

    public boolean isRefreshNoticeDetail() {
        return isRefreshNoticeDetail;
    }

    /**
     * Same pattern as setRefreshTeamInfo: the parameter name differs from the is-prefixed field,
     * so the bare assignment targets the field.
     */
    public void setRefreshNoticeDetail(boolean refreshNoticeDetail) {
        isRefreshNoticeDetail = refreshNoticeDetail;
    }

    public boolean isRefreshNoticeList() {
        return refreshNoticeList;
    }

    public void setRefreshNoticeList(boolean refreshNoticeList) {
        this.refreshNoticeList = refreshNoticeList;
    }

    public boolean isRefreshMyTemplate() {
        return refreshMyTemplate;
    }

    public void setRefreshMyTemplate(boolean refreshMyTemplate) {
        this.refreshMyTemplate = refreshMyTemplate;
    }

    /**
     * Independent of refreshAudio and refreshVideo further down; each of the four audio and video
     * flags is read and written on its own.
     */
    private boolean deleteAudio;
    private boolean deleteVideo;

    public boolean isDeleteAudio() {
        return deleteAudio;
    }

    public void setDeleteAudio(boolean deleteAudio) {
        this.deleteAudio = deleteAudio;
    }

    public boolean isDeleteVideo() {
        return deleteVideo;
    }

    public void setDeleteVideo(boolean deleteVideo) {
        this.deleteVideo = deleteVideo;
    }

    public boolean isRefreshUnSurveyCustomer() {
        return refreshUnSurveyCustomer;
    }

    public void setRefreshUnSurveyCustomer(boolean refreshUnSurveyCustomer) {
        this.refreshUnSurveyCustomer = refreshUnSurveyCustomer;
    }

    public boolean isRefreshMyReflection() {
        return refreshMyReflection;
    }

    public void setRefreshMyReflection(boolean refreshMyReflection) {
        this.refreshMyReflection = refreshMyReflection;
    }

    public boolean isRefreshNearReceiveSurvery() {
        return refreshNearReceiveSurvery;
    }

    public void setRefreshNearReceiveSurvery(boolean refreshNearReceiveSurvery) {
        this.refreshNearReceiveSurvery = refreshNearReceiveSurvery;
    }

    public boolean isRefreshTemplateForm() {
        return refreshTemplateForm;
    }

    public void setRefreshTemplateForm(boolean refreshTemplateForm) {
        this.refreshTemplateForm = refreshTemplateForm;
    }

    public boolean isRefreshMy() {
        return refreshMy;
    }

    public void setRefreshMy(boolean refreshMy) {
        this.refreshMy = refreshMy;
    }

    public boolean isRefreshNewCustomerList() {
        return refreshNewCustomerList;
    }

    public void setRefreshNewCustomerList(boolean refreshNewCustomerList) {
        this.refreshNewCustomerList = refreshNewCustomerList;
    }

    /**
     * Has an ordinary getter and setter, unlike refreshCustomer, which can only be set through a
     * constructor.
     */
    private boolean refreshMain;

    public boolean isRefreshMain() {
        return refreshMain;
    }

    public void setRefreshMain(boolean refreshMain) {
        this.refreshMain = refreshMain;
    }

    public boolean isRefreshMyCustomerList() {
        return refreshMyCustomerList;
    }

    public void setRefreshMyCustomerList(boolean refreshMyCustomerList) {
        this.refreshMyCustomerList = refreshMyCustomerList;
    }

    public boolean isRefreshCustomerInfo() {
        return refreshCustomerInfo;
    }

    public void setRefreshCustomerInfo(boolean refreshCustomerInfo) {
        this.refreshCustomerInfo = refreshCustomerInfo;
    }

    public boolean isRefreshAnswerSurvery() {
        return refreshAnswerSurvery;
    }

    public void setRefreshAnswerSurvery(boolean refreshAnswerSurvery) {
        this.refreshAnswerSurvery = refreshAnswerSurvery;
    }

    public boolean isRefreshChatList() {
        return refreshChatList;
    }

    public void setRefreshChatList(boolean refreshChatList) {
        this.refreshChatList = refreshChatList;
    }

    public boolean isRefreshCustomer() {
        return refreshCustomer;
    }

    /**
     * Leaves every other field at its default, so new SimpleEvent(false) reads the same through
     * all getters as new SimpleEvent().
     */
    public SimpleEvent(boolean refreshCustomer) {
        this.refreshCustomer = refreshCustomer;
    }

    /**
     * Returns 0 unless the int constructor was used, because no setter exists for mPosition.
     */
    public int getmPosition() {
        return mPosition;
    }

    /**
     * Needed by callers that configure an instance only through setters; all flags start false and
     * all references start null.
     */
    public SimpleEvent() {
    }

    /**
     * Example: new SimpleEvent(3) gives getmPosition() == 3, getMsg() == null and
     * isRefreshCustomer() == false.
     */
    public SimpleEvent(int mPosition) {
        this.mPosition = mPosition;
    }

    /**
     * A literal null argument resolves to this overload, because the boolean and int constructors
     * take primitives and so cannot accept null.
     */
    public SimpleEvent(String msg) {
        this.mMsg = msg;
    }

    public String getMsg() {
        return mMsg;
    }

    /**
     * Holds a MedicalRecord, which is separate from the msgMedicals payload and from the
     * local-record flags below; none of the setters updates the others.
     */
    private MedicalRecord record;

    public MedicalRecord getRecord() {
        return record;
    }

    public void setRecord(MedicalRecord record) {
        this.record = record;
    }

    public boolean isRefreshCourseData() {
        return refreshCourseData;
    }

    public void setRefreshCourseData(boolean refreshCourseData) {
        this.refreshCourseData = refreshCourseData;
    }

    private boolean refreshVideo;
    private boolean refreshAudio;

    public boolean isRefreshVideo() {
        return refreshVideo;
    }

    public void setRefreshVideo(boolean refreshVideo) {
        this.refreshVideo = refreshVideo;
    }

    public boolean isRefreshAudio() {
        return refreshAudio;
    }

    public void setRefreshAudio(boolean refreshAudio) {
        this.refreshAudio = refreshAudio;
    }

    private MsgMedicals msgMedicals;

    public MsgMedicals getMsgMedicals() {
        return msgMedicals;
    }

    public void setMsgMedicals(MsgMedicals msgMedicals) {
        this.msgMedicals = msgMedicals;
    }


    private boolean refreshLocalRecord;
    /**
     * Carries an UploadRecordFileManager reference next to refreshLocalRecord; this class only
     * stores and returns it and calls nothing on it.
     */
    private UploadRecordFileManager uploadService;

    public boolean isRefreshLocalRecord() {
        return refreshLocalRecord;
    }

    public void setRefreshLocalRecord(boolean refreshLocalRecord) {
        this.refreshLocalRecord = refreshLocalRecord;
    }

    public UploadRecordFileManager getUploadService() {
        return uploadService;
    }

    public void setUploadService(UploadRecordFileManager uploadService) {
        this.uploadService = uploadService;
    }

    /**
     * Independent of refreshLocalRecord, so an event can set either flag, both, or neither.
     */
    private boolean deleteLocalRecord;

    public boolean isDeleteLocalRecord() {
        return deleteLocalRecord;
    }

    public void setDeleteLocalRecord(boolean deleteLocalRecord) {
        this.deleteLocalRecord = deleteLocalRecord;
    }

    public boolean isRefreshTeamMessage() {
        return refreshTeamMessage;
    }

    public void setRefreshTeamMessage(boolean refreshTeamMessage) {
        this.refreshTeamMessage = refreshTeamMessage;
    }
}

/*
 * A team record holding identifiers, descriptive text, integer counts, type codes, timestamps and
 * nested lists of specialties, message boards and invites, all exposed through getters and setters
 * that perform no checks. It extends BaseDomain. Numeric fields default to 0, strings and lists to
 * null, and isSelected to false, so a new instance reports no data until its setters are called.
 * Lists are kept and returned by reference, which means the caller and this object share the same
 * list.
 */
package com.lannorix.doctor.bean.vo;

import java.util.List;

public class Team extends BaseDomain {
    /**
     * The team id is a String, while creatorId is an int and specialtyId, hospitalId and
     * departmentId are long; TeamSpecialty.teamId is also a String, so it has the same type as
     * this id.
     */
    private String id;
    private String creator;
    private String name;
    private String face;
    private String detail;
    private String remark;
    private String mobile;
    /**
     * Kept separately from the creator String; neither setter updates the other.
     */
    private int creatorId;
    private int type;
    private int messageCount;
    /**
     * Stored as a raw long, and both accessors pass it through with no unit conversion; upTime
     * further down is handled the same way.
     */
    private long createTime;
    private int status;
    private int messageRemind;
    private int stick;
    private String sceneCode;
    private String qrcodeTicket;
    private String weixinUrl;
    /**
     * Held as a String rather than a boolean, so getIsActive returns null, not false, on an
     * instance where it was never set.
     */
    private String isActive;
    /**
     * Not derived from mobileList; setting the list leaves this count unchanged.
     */
    private int requestMobileCount;


    public List<TeamSpecialty> getSpecialtyList() {
        return specialtyList;
    }

    public void setSpecialtyList(List<TeamSpecialty> specialtyList) {
        this.specialtyList = specialtyList;
    }

    /**
     * Stored by reference: the setter keeps the caller's list and the getter returns that same
     * list, so edits through either side are shared; it is null until set.
     */
    private List<TeamSpecialty> specialtyList;
    public int getMessageBoardCount() {
        return messageBoardCount;
    }

    public void setMessageBoardCount(int messageBoardCount) {
        this.messageBoardCount = messageBoardCount;
    }

    /**
     * Independent of messageBoardList; neither setter updates the other, so this count can differ
     * from messageBoardList.size().
     */
    private int messageBoardCount;
    /**
     * These count fields are plain ints filled by their setters; the class never computes them
     * from its lists.
     */
    private int allCustomerCount;
    private int undisCustomerCount;

    public int getAllSurveyCount() {
        return allSurveyCount;
    }

    public void setAllSurveyCount(int allSurveyCount) {
        this.allSurveyCount = allSurveyCount;
    }

    private int allSurveyCount;
    private int allTemplateCount;
    private int allocationTemplateCount;
    private int doctorSurveyCount;
    private int doctorReceiveSurveyCount;
    private int customerSurveyCount;

    /**
     * The only field with an explicit initialiser; false is also Java's default for boolean, so
     * the result is the same as leaving it out.
     */
    private boolean isSelected=false;
    public long getCreateTime() {
        return createTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(int creatorId) {
        this.creatorId = creatorId;
    }

    /**
     * A single specialtyId stored next to specialtyList; the class does not keep the two
     * consistent with each other.
     */
    public long getSpecialtyId() {
        return specialtyId;
    }

    public void setSpecialtyId(long specialtyId) {
        this.specialtyId = specialtyId;
    }

    private long specialtyId;
    private long hospitalId;

    public long getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(long hospitalId) {
        this.hospitalId = hospitalId;
    }


    public List<MessageBoard> getMessageBoardList() {
        return messageBoardList;
    }

    public void setMessageBoardList(List<MessageBoard> messageBoardList) {
        this.messageBoardList = messageBoardList;
    }

    /**
     * Like specialtyList, this list is shared by reference and is null until setMessageBoardList
     * is called.
     */
    private List<MessageBoard> messageBoardList;





    /**
     * addSurveyType, requestType, type, allocationTemplateType, addCustomerType, addTemplateType
     * and applyType are plain int codes; this class neither checks nor interprets their values.
     */
    public int getAddSurveyType() {
        return addSurveyType;
    }

    public void setAddSurveyType(int addSurveyType) {
        this.addSurveyType = addSurveyType;
    }

    private int addSurveyType;

    public int getRequestType() {
        return requestType;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    private int requestType;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    /**
     * The department, specialty and hospital each have a name field and an id field with no link
     * enforced between them; setting an id leaves the matching name as it was.
     */
    private String departmentName;

    public int getAllocationTemplateType() {
        return allocationTemplateType;
    }

    public void setAllocationTemplateType(int allocationTemplateType) {
        this.allocationTemplateType = allocationTemplateType;
    }

    private int allocationTemplateType;

    public String getSpecialtyName() {
        return specialtyName;
    }

    public void setSpecialtyName(String specialtyName) {
        this.specialtyName = specialtyName;
    }

    private String specialtyName;

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public int getAddCustomerType() {
        return addCustomerType;
    }

    public void setAddCustomerType(int addCustomerType) {
        this.addCustomerType = addCustomerType;
    }

    private int addCustomerType;

    public long getUpTime() {
        return upTime;
    }

    public void setUpTime(long upTime) {
        this.upTime = upTime;
    }

    private long upTime;

    public int getAddTemplateType() {
        return addTemplateType;
    }

    public void setAddTemplateType(int addTemplateType) {
        this.addTemplateType = addTemplateType;
    }

    private int addTemplateType;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    private String hospitalName;


    public int getApplyType() {
        return applyType;
    }

    public void setApplyType(int applyType) {
        this.applyType = applyType;
    }

    private int applyType;

    public long getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(long departmentId) {
        this.departmentId = departmentId;
    }

    private long departmentId;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSceneCode() {
        return sceneCode;
    }

    public void setSceneCode(String sceneCode) {
        this.sceneCode = sceneCode;
    }

    public String getQrcodeTicket() {
        return qrcodeTicket;
    }

    public void setQrcodeTicket(String qrcodeTicket) {
        this.qrcodeTicket = qrcodeTicket;
    }


    public String getWeixinUrl() {
        return weixinUrl;
    }

    public void setWeixinUrl(String weixinUrl) {
        this.weixinUrl = weixinUrl;
    }

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public int getRequestMobileCount() {
        return requestMobileCount;
    }

    public void setRequestMobileCount(int requestMobileCount) {
        this.requestMobileCount = requestMobileCount;
    }

    public int getDoctorNum() {
        return doctorNum;
    }

    public void setDoctorNum(int doctorNum) {
        this.doctorNum = doctorNum;
    }

    /**
     * hasDoctor is an int, not a boolean, and is not derived from doctorNum; both are set
     * separately.
     */
    public int getHasDoctor() {
        return hasDoctor;
    }

    public void setHasDoctor(int hasDoctor) {
        this.hasDoctor = hasDoctor;
    }

    public int getMessageRemind() {
        return messageRemind;
    }

    public void setMessageRemind(int messageRemind) {
        this.messageRemind = messageRemind;
    }

    public int getStick() {
        return stick;
    }

    public void setStick(int stick) {
        this.stick = stick;
    }

    private int doctorNum;
    private int hasDoctor;

    public int getAllCustomerCount() {
        return allCustomerCount;
    }

    public void setAllCustomerCount(int allCustomerCount) {
        this.allCustomerCount = allCustomerCount;
    }

    public int getUndisCustomerCount() {
        return undisCustomerCount;
    }

    public void setUndisCustomerCount(int undisCustomerCount) {
        this.undisCustomerCount = undisCustomerCount;
    }

    public int getMessageCount() {
        return messageCount;
    }

    public void setMessageCount(int messageCount) {
        this.messageCount = messageCount;
    }

    public int getAllTemplateCount() {
        return allTemplateCount;
    }

    public void setAllTemplateCount(int allTemplateCount) {
        this.allTemplateCount = allTemplateCount;
    }
    public int getAllocationTemplateCount() {
        return allocationTemplateCount;
    }

    public void setAllocationTemplateCount(int allocationTemplateCount) {
        this.allocationTemplateCount = allocationTemplateCount;
    }

    public int getDoctorSurveyCount() {
        return doctorSurveyCount;
    }

    public void setDoctorSurveyCount(int doctorSurveyCount) {
        this.doctorSurveyCount = doctorSurveyCount;
    }

    public int getDoctorReceiveSurveyCount() {
        return doctorReceiveSurveyCount;
    }

    public void setDoctorReceiveSurveyCount(int doctorReceiveSurveyCount) {
        this.doctorReceiveSurveyCount = doctorReceiveSurveyCount;
    }

    public int getCustomerSurveyCount() {
        return customerSurveyCount;
    }

    public void setCustomerSurveyCount(int customerSurveyCount) {
        this.customerSurveyCount = customerSurveyCount;
    }

    /**
     * Uses the isSelected/setSelected pair, and the setter assigns without this. because the
     * parameter selected does not shadow the field isSelected.
     */
    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * Holds TeamInvite entries by reference; requestMobileCount is not updated when this list is
     * replaced.
     */
    private List<TeamInvite> mobileList;

    public List<TeamInvite> getMobileList() {
        return mobileList;
    }

    public void setMobileList(List<TeamInvite> mobileList) {
        this.mobileList = mobileList;
    }

}

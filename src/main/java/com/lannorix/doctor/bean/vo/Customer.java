/*
 * Holds one patient as seen by a doctor: identity and display fields, status flags, attached media
 * lists, plan records, the latest chat message with its unread count, and paging state for a list
 * footer. Only id, customerId, customerName, doctorId, mark, blocked, newCustomer and selected
 * have setters for local changes; every other field is exposed read-only. The nested LoadType enum
 * maps each footer state to the int code kept in loadMore.
 */
package com.lannorix.doctor.bean.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * 医生的患者；id 是医生与患者的关系 id，请求中作为 customerExtHosp 发送
 */
public class Customer extends BaseDomain {

    private int id;
    /**
     * customerId is a separate int from id; requests that take customerExtHosp use id, so do not
     * swap the two.
     */
    private int customerId;
    private String customerName;
    private String customerAlias;
    private String realName;
    private String customerCode;
    private String bedNo;
    /**
     * age is held as a string, so no arithmetic is done on it here.
     */
    private String age;
    /**
     * sex is an int code and reads as 0 when absent.
     */
    private int sex;
    private String face;
    private String mobile;
    private int status;
    private int doctorId;
    private String remark;
    private int remarkNum;
    private String customerDesc;
    /**
     * markMedias and descMedias are returned as held, with no copy, and either may be null.
     */
    private List<MarkMediaDomain> markMedias;
    private List<MarkMediaDomain> descMedias;
    private boolean mark;
    private boolean blocked;
    private boolean newCustomer;
    private boolean outTimeManager;
    /**
     * selected is mutable so a patient can be marked in a list without a request.
     */
    private boolean selected;
    private int isAssign;
    private String teamType;
    private String opName;
    /**
     * templateList is declared as ArrayList rather than List, so getTemplateList returns the
     * concrete type.
     */
    private ArrayList<CustomerRecord> templateList;
    /**
     * lastChat is null when no message has been set.
     */
    private MsgItem lastChat;
    private int unReadChatNums;
    /**
     * loadMore holds a LoadType code: 1 is loadmore, 2 is loading and 3 is loadfailed. Any other
     * value, including the default 0, matches no LoadType.
     */
    private int loadMore;
    /**
     * createTime and upTime are longs that read as 0 when absent.
     */
    private long createTime;
    private long upTime;

    /**
     * 列表底部“加载更多”项的状态（loadMore）
     */
    public enum LoadType {
        loadmore(1),
        loading(2),
        loadfailed(3);

        /**
         * This is the int code that loadMore stores, so compare getLoadMore() with, for example,
         * LoadType.loading.getType(), which is 2.
         */
        private final int type;

        LoadType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCustomerId() {
        return customerId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerAlias() {
        return customerAlias;
    }

    public String getRealName() {
        return realName;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public String getBedNo() {
        return bedNo;
    }

    public String getAge() {
        return age;
    }

    public int getSex() {
        return sex;
    }

    public String getFace() {
        return face;
    }

    public String getMobile() {
        return mobile;
    }

    public int getStatus() {
        return status;
    }

    public int getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(int doctorId) {
        this.doctorId = doctorId;
    }

    public String getRemark() {
        return remark;
    }

    public int getRemarkNum() {
        return remarkNum;
    }

    public String getCustomerDesc() {
        return customerDesc;
    }

    public List<MarkMediaDomain> getMarkMedias() {
        return markMedias;
    }

    public List<MarkMediaDomain> getDescMedias() {
        return descMedias;
    }

    public boolean isMark() {
        return mark;
    }

    public void setMark(boolean mark) {
        this.mark = mark;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    public boolean isNewCustomer() {
        return newCustomer;
    }

    public void setNewCustomer(boolean newCustomer) {
        this.newCustomer = newCustomer;
    }

    public boolean isOutTimeManager() {
        return outTimeManager;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getIsAssign() {
        return isAssign;
    }

    public String getTeamType() {
        return teamType;
    }

    public String getOpName() {
        return opName;
    }

    public ArrayList<CustomerRecord> getTemplateList() {
        return templateList;
    }

    public MsgItem getLastChat() {
        return lastChat;
    }

    public int getUnReadChatNums() {
        return unReadChatNums;
    }

    public int getLoadMore() {
        return loadMore;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getUpTime() {
        return upTime;
    }
}

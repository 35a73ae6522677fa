/*
 * Holds static helpers used across screens: null and empty checks, display text for coded values,
 * filtering and ordering of a medical record's attachments, and app, device and channel details.
 * The attachment helpers build on each other: getAllFileList drops attachments marked for deletion
 * and getFileList narrows that list by type. The content, gallery, upload and save checks all read
 * through these two, so changing the deletion rule changes every one of them. Resource and package
 * lookups go through the global BaseApp.AppContext, so no Activity is needed.
 */
package com.lannorix.doctor.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.renbenix.toolslib.widget.imageScroll.ImageLoaderUtil;
import com.lannorix.doctor.R;
import com.lannorix.doctor.base.BaseApp;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.bean.to.CurrentPointInfo;
import com.lannorix.doctor.bean.vo.Customer;
import com.lannorix.doctor.bean.vo.MedicalRecord;
import com.lannorix.doctor.bean.vo.MsgMedicals;
import com.lannorix.doctor.bean.vo.Template;
import com.lannorix.doctor.bean.vo.TemplatePoint;
import com.lannorix.doctor.bean.vo.UserInfo;
import com.lannorix.doctor.constants.BundleKey;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Description: 取值、判空和格式化
 */
public class ValueUtil {

    /** 清单中没有渠道时使用的渠道名 */
    private static final String DEFAULT_CHANNEL = "official";

    /**
     * null 或空字符串
     */
    public static boolean isEmpty(Object object) {
        if (object == null) {
            return true;
        }
        // Only a String can be empty by length here; an empty collection or array counts as not
        // empty, which is why isListEmpty exists.
        return object instanceof String && ((String) object).length() == 0;
    }

    public static boolean isNotEmpty(Object object) {
        return !isEmpty(object);
    }

    /**
     * null 或长度为 0
     */
    public static boolean isStrEmpty(String value) {
        return value == null || value.length() == 0;
    }

    public static boolean isStrNotEmpty(String value) {
        return !isStrEmpty(value);
    }

    /**
     * null 或没有元素
     */
    public static boolean isListEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isListNotEmpty(Collection<?> list) {
        return !isListEmpty(list);
    }

    public static String getString(int resId) {
        return BaseApp.AppContext.getString(resId);
    }

    /**
     * 性别的显示文字，未知时为 ""
     */
    public static String getSex(String sex) {
        // The constant's value sits on the left of equals, so a null sex falls through to ""
        // instead of throwing.
        if (BundleKey.SexType.MAN.getValue().equals(sex)) {
            return "男";
        }
        if (BundleKey.SexType.WOMAN.getValue().equals(sex)) {
            return "女";
        }
        return "";
    }

    public static String getSex(int sex) {
        // The int code becomes its decimal string, for example 1 becomes "1", so both overloads
        // share one comparison.
        return getSex(String.valueOf(sex));
    }

    /**
     * 模板标签的显示文字，没有标签时为 ""
     */
    public static String getTemplateTag(String type) {
        if (BundleKey.TemplateTag.share.getValue().equals(type)) {
            return "共享";
        }
        if (BundleKey.TemplateTag.special.getValue().equals(type)) {
            return "专科";
        }
        if (BundleKey.TemplateTag.hospital.getValue().equals(type)) {
            return "院内";
        }
        return "";
    }

    /**
     * 模板标签的背景：共享、专科、院内各一种
     */
    public static void setTemplateTagBackgroundStyle(String type, TextView view) {
        // An unknown or null type leaves the view's current background in place, while
        // getTemplateTag gives "" for the same input.
        if (BundleKey.TemplateTag.share.getValue().equals(type)) {
            view.setBackgroundResource(R.drawable.corner_share_bg);
        } else if (BundleKey.TemplateTag.special.getValue().equals(type)) {
            view.setBackgroundResource(R.drawable.corner_c203_special_bg);
        } else if (BundleKey.TemplateTag.hospital.getValue().equals(type)) {
            view.setBackgroundResource(R.drawable.corner_green_bg);
        }
    }

    /**
     * 医生的认证状态：已认证、认证失败、未认证，其余为认证中；未通过的用提示色
     */
    public static void setDoctorCertifyStatus(TextView view, Context context, int status) {
        // The warning colour is the default, so every status except CertifySuccess uses it; only
        // success switches to the normal text colour.
        int color = R.color.color_cerfity_fail;
        if (BundleKey.CertifyStatus.CertifySuccess.getValue() == status) {
            view.setText("已认证");
            color = R.color.app_text_color;
        } else if (BundleKey.CertifyStatus.CertifyFail.getValue() == status) {
            view.setText("认证失败");
        } else if (BundleKey.CertifyStatus.CertifyNotAudit.getValue() == status) {
            view.setText("未认证");
        } else {
            view.setText("认证中");
        }
        view.setTextColor(ContextCompat.getColor(context, color));
    }

    /**
     * 分数去掉多余的 0，例如 12.0 为 "12"，12.50 为 "12.5"
     */
    public static String getScore(float score) {
        // A new DecimalFormat is made on each call, so no formatter is shared between threads. The
        // pattern rounds to at most two decimals: 3.14159 gives "3.14" and 0 gives "0".
        return new DecimalFormat("0.##").format(score);
    }

    /**
     * 优先显示医生给患者的备注名
     */
    public static String getCustomerName(Customer customer) {
        if (customer == null) {
            return "";
        }
        // An alias that is null or empty falls back to the customer's own name.
        if (isStrNotEmpty(customer.getCustomerAlias())) {
            return customer.getCustomerAlias();
        }
        return customer.getCustomerName();
    }

    /**
     * 病程录的文字内容；没有时取文字类附件的内容
     */
    public static String getCourseContent(MedicalRecord record) {
        if (record == null) {
            return "";
        }
        // Typed text wins outright; text from attachments is used only when the content is null or
        // empty.
        if (isStrNotEmpty(record.getContent())) {
            return record.getContent();
        }
        StringBuilder sb = new StringBuilder();
        for (MsgMedicals each : getFileList(record, BundleKey.FileType.Text.getValue())) {
            if (isStrNotEmpty(each.getMsgBody())) {
                // The newline goes only between non-empty bodies, so bodies "a", "" and "b" join
                // to "a\nb" with no blank line.
                if (sb.length() > 0) {
                    sb.append("\n");
                }
                sb.append(each.getMsgBody());
            }
        }
        return sb.toString();
    }

    /**
     * 病程录中未删除的附件（isActive 为 "1" 的是待删除的）
     */
    public static ArrayList<MsgMedicals> getAllFileList(MedicalRecord record) {
        // Always returns a new list and never null, so callers can loop over it or change it
        // without touching the record.
        ArrayList<MsgMedicals> list = new ArrayList<>();
        if (record == null || isListEmpty(record.getMsgMedicals())) {
            return list;
        }
        for (MsgMedicals each : record.getMsgMedicals()) {
            // Putting the constant first means an attachment whose isActive is null is kept.
            if (!"1".equals(each.getIsActive())) {
                list.add(each);
            }
        }
        return list;
    }

    /**
     * 病程录中某一类未删除的附件
     */
    public static ArrayList<MsgMedicals> getFileList(MedicalRecord record, String fileType) {
        ArrayList<MsgMedicals> list = new ArrayList<>();
        for (MsgMedicals each : getAllFileList(record)) {
            // A null fileType matches nothing and gives an empty list.
            if (fileType != null && fileType.equals(each.getMsgMedicalType())) {
                list.add(each);
            }
        }
        return list;
    }

    /**
     * 大图浏览病程录里的全部图片，从 selected 那张开始
     */
    public static void openImageGallery(Activity activity, MedicalRecord record, MsgMedicals selected, boolean showDelete) {
        ArrayList<String> urls = new ArrayList<>();
        int index = 0;
        for (MsgMedicals each : getFileList(record, BundleKey.FileType.Pic.getValue())) {
            // Matching is by reference, so selected must be the very object taken from this
            // record. The index is taken before the add, which makes it that picture's position:
            // the third picture gives 2. If nothing matches, the gallery opens at 0.
            if (each == selected) {
                index = urls.size();
            }
            urls.add(each.getMsgBody());
        }
        ImageLoaderUtil.startImagePager(activity, index, urls, showDelete);
    }

    /**
     * 还在本地、需要先上传的图片、语音和视频
     */
    public static List<MsgMedicals> getNeedUploadFileList(MedicalRecord record) {
        List<MsgMedicals> list = new ArrayList<>();
        for (MsgMedicals each : getAllFileList(record)) {
            // Text attachments are left out because their body holds the text itself, as
            // getCourseContent reads it, not a local file.
            if (each.isLocalPath() && !BundleKey.FileType.Text.getValue().equals(each.getMsgMedicalType())) {
                list.add(each);
            }
        }
        return list;
    }

    /**
     * 是否有视频要上传（非 WiFi 下先询问）
     */
    public static boolean checkNeedUploadVideoFile(MedicalRecord record) {
        for (MsgMedicals each : getNeedUploadFileList(record)) {
            // Returns at the first pending video found.
            if (BundleKey.FileType.video.getValue().equals(each.getMsgMedicalType())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 写了文字内容或有附件才能保存
     */
    public static boolean checkRecordCanSave(MedicalRecord record) {
        if (record == null) {
            return false;
        }
        // Attachments marked for deletion do not count, so a record with no text whose only
        // attachments are marked deleted cannot be saved.
        return isStrNotEmpty(record.getContent()) || isListNotEmpty(getAllFileList(record));
    }

    /**
     * 附件按添加时间先后排列
     */
    public static void sortList(List<MsgMedicals> list) {
        if (isListEmpty(list)) {
            return;
        }
        // Collections.sort is stable, so attachments with equal createTime keep their current
        // order, and Long.compare avoids the overflow that subtracting two times could cause.
        Collections.sort(list, new Comparator<MsgMedicals>() {
            @Override
            public int compare(MsgMedicals a, MsgMedicals b) {
                return Long.compare(a.getCreateTime(), b.getCreateTime());
            }
        });
    }

    /**
     * 病程录按创建时间排列，新的在前
     */
    public static ArrayList<MedicalRecord> sortRecordList(ArrayList<MedicalRecord> list) {
        if (isListEmpty(list)) {
            return list;
        }
        // The arguments are swapped compared with sortList, so the larger (newer) createTime comes
        // first. The list is sorted in place and the same instance is returned, or null is
        // returned when null is given.
        Collections.sort(list, new Comparator<MedicalRecord>() {
            @Override
            public int compare(MedicalRecord a, MedicalRecord b) {
                return Long.compare(b.getCreateTime(), a.getCreateTime());
            }
        });
        return list;
    }

    /**
     * 方案的当前节点；没有节点处于 current 状态时为 null
     */
    public static CurrentPointInfo getCurrentPointInfoByTemplate(Template template) {
        if (template == null || isListEmpty(template.getTemplatePointList())) {
            return null;
        }
        // Only the first point in the current status is used; any later ones are ignored.
        for (TemplatePoint point : template.getTemplatePointList()) {
            if (BundleKey.PointStatus.current.getValue().equals(point.getPointStatus())) {
                CurrentPointInfo info = new CurrentPointInfo();
                info.setCurrentPointId(point.getId());
                info.setCurrentPointName(point.getPointName());
                info.setCurrentPointDate(point.getPointDate());
                return info;
            }
        }
        return null;
    }

    /**
     * 还没有设置出诊时间时，提示设置出诊时间和邀请同事
     */
    public static boolean isNeedShowScheduleAndAsk(Context context) {
        UserInfo user = UserData.instance().getUser();
        // Gives false when no user is held by UserData, so the prompt needs a loaded user.
        return user != null && isStrEmpty(user.getSchedule());
    }

    public static int getAppVersionCode() {
        PackageInfo info = getPackageInfo();
        // 0 here, and "" in getAppVersionName, are the fallbacks when the package lookup fails.
        return info == null ? 0 : info.versionCode;
    }

    public static String getAppVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo() {
        try {
            // Flag 0 asks only for basic package info, which already has the version code and
            // name.
            return BaseApp.AppContext.getPackageManager().getPackageInfo(BaseApp.AppContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 系统版本号，例如 "30"
     */
    public static String getOsVersionCode() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    public static String getMobileModel() {
        return Build.MODEL;
    }

    /**
     * 推送注册成功后保存的设备号，没有时为 ""
     */
    public static String getDeviceToken() {
        return ReferenceUtils.getStringByKey("deviceToken");
    }

    public static String getChannelName() {
        return DEFAULT_CHANNEL;
    }
}

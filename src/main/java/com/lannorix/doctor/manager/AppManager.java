/*
 * Static state that lets one page hand objects to the next: a chosen attachment, a list of
 * template files, the selected and group patients, and the chosen photos. It also keeps a flag for
 * the update prompt. Pages that care about patient data changes register a listener here, and the
 * notify methods call them back in the order they registered. The launch promotion opens at most
 * once while BaseApp's flag stays set, and only when promotion rows are stored locally.
 */
package com.lannorix.doctor.manager;

import android.app.Activity;
import android.content.Intent;

import com.lannorix.doctor.activity.welcome.PromotionActivity;
import com.lannorix.doctor.base.BaseApp;
import com.lannorix.doctor.bean.vo.Customer;
import com.lannorix.doctor.bean.vo.ImageItem;
import com.lannorix.doctor.bean.vo.MsgMedicals;
import com.lannorix.doctor.listener.CustomerChangeListener;
import com.lannorix.doctor.util.DBUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 应用范围的状态
 * <p>
 * 检查新版本后记下是否正在提示更新：有新版本时 notifyApkUpdateStarted，已是最新版本时
 * notifyApkUpdateFinished。
 * <p>
 * 页面之间传递的对象（选中的附件、模板文件、患者、认证照片）、患者资料变化的通知，
 * 以及登录、注册页打开时展示一次启动页广告。
 */
public class AppManager {

    /**
     * 相册一次最多可选的图片数
     */
    public static int NUM = 1;
    private static boolean apkUpdating = false;

    private static MsgMedicals selectMsg = null;
    private static List<MsgMedicals> tempFileList = null;
    private static Customer selectCustomer = null;
    private static Customer groupCustomer = null;
    private static ImageItem selectCertifyPhoto = null;
    private static ImageItem selectHeadIcon = null;
    /**
     * This list holds strong references, so a page that registers stays reachable until it calls
     * removeCustomerChangeListener. Equality decides both the duplicate check and removal.
     */
    private static final List<CustomerChangeListener> customerListeners = new ArrayList<>();

    public static void notifyApkUpdateStarted() {
        apkUpdating = true;
    }

    public static void notifyApkUpdateFinished() {
        apkUpdating = false;
    }

    public static MsgMedicals getSelectMsg() {
        return selectMsg;
    }

    public static void setSelectMsg(MsgMedicals msg) {
        selectMsg = msg;
    }

    public static List<MsgMedicals> getTempFileList() {
        return tempFileList;
    }

    public static void setTempFileList(List<MsgMedicals> list) {
        tempFileList = list;
    }

    public static void setSelectCustomer(Customer customer) {
        selectCustomer = customer;
    }

    /**
     * 选中患者的 customerId，没有选中时为 0
     */
    public static int getSelectCustomerId() {
        // Returns 0 both before setSelectCustomer is ever called and after
        // setSelectCustomer(null).
        return selectCustomer == null ? 0 : selectCustomer.getCustomerId();
    }

    public static void setGroupCustomer(Customer customer) {
        groupCustomer = customer;
    }

    public static Customer getGroupCustomer() {
        return groupCustomer;
    }

    public static void setSelectHeadIcon(ImageItem icon) {
        selectHeadIcon = icon;
    }

    public static ImageItem getSelectCertifyPhoto() {
        return selectCertifyPhoto;
    }

    public static void setSelectCertifyPhoto(ImageItem photo) {
        selectCertifyPhoto = photo;
    }

    public static void addCustomerChangeListener(CustomerChangeListener listener) {
        if (!customerListeners.contains(listener)) {
            customerListeners.add(listener);
        }
    }

    public static void removeCustomerChangeListener(CustomerChangeListener listener) {
        customerListeners.remove(listener);
    }

    public static void notifyCustomerBasicInfoChanged() {
        // The loop runs over a copy, so a listener can add or remove itself inside its callback
        // without a ConcurrentModificationException.
        for (CustomerChangeListener each : new ArrayList<>(customerListeners)) {
            each.customerChangeBasicInfo();
        }
    }

    public static void notifyCustomerTemplateChanged(int position) {
        // The same copy-then-iterate rule applies here. The position is passed through unchanged
        // to every listener.
        for (CustomerChangeListener each : new ArrayList<>(customerListeners)) {
            each.customerChangeTemplate(position);
        }
    }

    /**
     * 本次启动还没展示过、本地存有广告时打开广告页（广告由启动页的 getPromotionInfo 取回）
     */
    public static void showPromotionIfNeeded(Activity activity) {
        // getAllPromotionData never returns null (a database error gives an empty list), so
        // calling isEmpty here cannot throw.
        if (BaseApp.hasShowPromotion() || DBUtils.getInstance().getAllPromotionData().isEmpty()) {
            return;
        }
        // The flag is set before the page starts, so a login or register page that opens later in
        // the same run does not launch the ad again.
        BaseApp.setHasShowPromotion(true);
        activity.startActivity(new Intent(activity, PromotionActivity.class));
    }
}

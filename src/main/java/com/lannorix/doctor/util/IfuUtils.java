/*
 * Holds stateless UI and data helpers for the doctor app. Some helpers fill TextViews and
 * ImageViews from strings, ids and status codes, and compare them with the logged-in doctor held
 * by UserData. Others filter Template lists by their active status and by the customer records in
 * CustomerRecordData. One helper starts a certification-status request and passes the status back
 * through IfuCallBack. The remaining helpers toggle button visibility while text is typed, and
 * scroll a root view so a target view stays visible when the window's visible frame shrinks.
 */
package com.lannorix.doctor.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbenix.toolslib.callback.DialogCallBack;
import com.renbenix.toolslib.dialog.HintDialog;
import com.renbenix.toolslib.http.ErrorResponse;
import com.renbenix.toolslib.utils.ImageLoad;
import com.lannorix.doctor.http.OperateCode;
import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.my.cerfity.CertifyCameraActivity;
import com.lannorix.doctor.activity.my.cerfity.CertifyResultActivity;
import com.lannorix.doctor.base.IfuCallBack;
import com.lannorix.doctor.bean.data.CertifyInfoData;
import com.lannorix.doctor.bean.data.CustomerRecordData;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.bean.vo.CertifyInfo;
import com.lannorix.doctor.bean.vo.CustomerRecord;
import com.lannorix.doctor.bean.vo.TeamMember;
import com.lannorix.doctor.bean.vo.Template;
import com.lannorix.doctor.bean.vo.TemplateGroup;
import com.lannorix.doctor.bean.vo.UserInfo;
import com.lannorix.doctor.constants.BundleKey;
import com.lannorix.doctor.http.send.BasicRequestDao;
import com.lannorix.doctor.listener.ResponseResultListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 一些特定的工具类
 */
public class IfuUtils {


    /**
     * 方案列表的小点
     *
     * @param size
     * @param selectPosition
     * @param tv1
     * @param iv1
     * @param tv2
     * @param iv2
     * @param tv3
     */
    public static void showTemplatePoint(Context mContext, int size, int selectPosition, TextView tv1, ImageView iv1, TextView tv2, ImageView iv2, TextView tv3) {
        // selectPosition arrives zero-based and is shifted to one-based. With size 0 nothing is
        // changed, and at most one size branch below runs. For example, size 5 with selectPosition
        // 2 becomes position 3 and takes the middle case of the size > 3 branch, showing "1", "3"
        // and "5".
        if (size > 0) {
            selectPosition++;
            // With a single item only tv2 stays visible and shows the selected number, which is
            // "1" when the incoming position is 0.
            if (size == 1) {
                tv1.setVisibility(View.GONE);
                iv1.setVisibility(View.GONE);
                iv2.setVisibility(View.GONE);
                tv3.setVisibility(View.GONE);
                tv2.setTextSize(18);
                tv2.setBackgroundResource(R.drawable.ifu_bg_default_curve_orange_selected);
                tv2.setText(String.valueOf(selectPosition));
            }
            // With two items tv1 and tv2 show fixed labels "1" and "2". The selected one gets the
            // larger orange style and the other gets the smaller gray style.
            if (size == 2) {
                tv1.setText("1");
                tv1.setVisibility(View.VISIBLE);
                iv1.setVisibility(View.VISIBLE);
                tv2.setText("2");
                iv2.setVisibility(View.GONE);
                tv3.setVisibility(View.GONE);
                if (selectPosition == 1) {
                    tv1.setTextSize(18);
                    tv1.setBackgroundResource(R.drawable.ifu_bg_default_curve_orange_selected);
                    tv1.setTextColor(mContext.getResources().getColor(R.color.lightWhite));
                    tv2.setTextColor(mContext.getResources().getColor(R.color.ifu_gray3));
                    tv2.setTextSize(16);
                    tv2.setBackgroundResource(R.color.ifu_bg_default_curve_gray_selected);
                }
                if (selectPosition == 2) {
                    tv1.setTextSize(16);
                    tv1.setTextColor(mContext.getResources().getColor(R.color.ifu_gray3));
                    tv1.setBackgroundResource(R.color.ifu_bg_default_curve_gray_selected);
                    iv2.setVisibility(View.GONE);
                    tv3.setVisibility(View.GONE);
                    tv2.setTextSize(18);
                    tv2.setTextColor(mContext.getResources().getColor(R.color.lightWhite));
                    tv2.setBackgroundResource(R.drawable.ifu_bg_default_curve_orange_selected);
                }
            }
            // With three items all three labels and both separators are shown. The selected label
            // is highlighted and the other two are styled gray.
            if (size == 3) {
                tv1.setText("1");
                tv1.setVisibility(View.VISIBLE);
                iv1.setVisibility(View.VISIBLE);
                iv2.setVisibility(View.VISIBLE);
                tv3.setVisibility(View.VISIBLE);
                tv3.setText(String.valueOf(size));
                tv2.setText("2");
                if (selectPosition == 1) {
                    tv1.setTextSize(18);
                    tv1.setBackgroundResource(R.drawable.ifu_bg_default_curve_orange_selected);
                    tv1.setTextColor(mContext.getResources().getColor(R.color.lightWhite));
                    tv2.setTextColor(mContext.getResources().getColor(R.color.ifu_gray3));
                    tv2.setTextSize(16);
                    tv2.setBackgroundResource(R.color.ifu_bg_default_curve_gray_selected);
                    tv3.setTextColor(mContext.getResources().getColor(R.color.ifu_gray3));
                    tv3.setBackgroundResource(R.color.ifu_bg_default_curve_gray_selected);
                    tv3.setTextSize(16);
                }
                if (selectPosition == 2) {
                    tv1.setTextSize(16);
                    tv1.setTextColor(mContext.getResources().getColor(R.color.ifu_gray3));
                    tv1.setBackgroundResource(R.color.ifu_bg_default_curve_gray_selected);
                    tv2.setBackgroundResource(R.drawable.ifu_bg_default_curve_orange_selected);
                    tv2.setTextColor(mContext.getResources().getColor(R.color.lightWhite));
                    tv2.setTextSize(18);
                    tv3.setBackgroundResource(R.color.ifu_bg_default_curve_gray_selected);
                    tv3.setTextColor(mContext.getResources().getColor(R.color.ifu_gray3));
                    tv3.setTextSize(16);
                }
                if (selectPosition == 3) {
                    tv1.setBackgroundResource(R.color.ifu_bg_default_curve_gray_selected);
                    tv1.setTextSize(16);
                    tv1.setTextColor(mContext.getResources().getColor(R.color.ifu_gray3));

                    tv2.setBackgroundResource(R.color.ifu_bg_default_curve_gray_selected);
                    tv2.setTextColor(mContext.getResources().getColor(R.color.ifu_gray3));
                    tv2.setTextSize(16);

                    tv3.setBackgroundResource(R.drawable.ifu_bg_default_curve_orange_selected);
                    tv3.setTextColor(mContext.getResources().getColor(R.color.lightWhite));
                    tv3.setTextSize(18);
                }
            }
            // With more than three items only three slots remain. tv2 always carries the
            // highlighted current number, tv1 shows "1" and tv3 shows the total, and either end is
            // hidden when the current position is already the first or the last.
            if (size > 3) {
                //第一个
                if (selectPosition == 1) {
                    tv2.setText("1");
                    tv1.setVisibility(View.GONE);
                    iv1.setVisibility(View.GONE);
                    tv2.setBackgroundResource(R.drawable.ifu_bg_default_curve_orange_selected);
                    iv2.setVisibility(View.VISIBLE);
                    tv3.setVisibility(View.VISIBLE);
                    tv3.setText(String.valueOf(size));
                } else if (selectPosition == size) {
                    tv1.setText("1");
                    tv1.setVisibility(View.VISIBLE);
                    iv1.setVisibility(View.VISIBLE);
                    iv2.setVisibility(View.GONE);
                    tv3.setVisibility(View.GONE);

                    tv2.setText(String.valueOf(selectPosition));
                    tv2.setTextSize(18);
                    tv2.setBackgroundResource(R.drawable.ifu_bg_default_curve_orange_selected);
                } else {
                    tv1.setText("1");
                    tv1.setVisibility(View.VISIBLE);
                    iv1.setVisibility(View.VISIBLE);
                    iv2.setVisibility(View.VISIBLE);
                    tv3.setVisibility(View.VISIBLE);
                    tv3.setText(String.valueOf(size));

                    tv2.setText(String.valueOf(selectPosition));
                    tv2.setBackgroundResource(R.drawable.ifu_bg_default_curve_orange_selected);
                }
            }
        }

    }


    /**
     * 产品确认   去除活动失效的
     *
     * @return
     */
    public static List<Template> doCheckTemplateActive(List<Template> dataList) {
        //判断是否可用
        List<Template> canUseTempList = new ArrayList<>();
        // First pass: only templates whose status equals ActiveStatus.canUse are kept.
        if (ValueUtil.isListNotEmpty(dataList)) {
            for (Template temp : dataList) {
                String tempStatus = temp.getStatus();
                if (BundleKey.ActiveStatus.canUse.getValue().equals(tempStatus)) {
                    canUseTempList.add(temp);
                }
            }
        }
        // Second pass: each active template is dropped if any customer record refers to its id.
        // For ids 1, 2 and 3 with one record whose templateId is 2, the result is 1 and 3. When
        // there are no records, every active template is kept.
        List<Template> tempList = new ArrayList<>();
        if (ValueUtil.isListNotEmpty(canUseTempList)) {
            if (ValueUtil.isListNotEmpty(CustomerRecordData.getCustomerRecordList())) {
                for (Template temp : canUseTempList) {
                    int tempId = temp.getId();
                    boolean canUse = true;
                    for (CustomerRecord record : CustomerRecordData.getCustomerRecordList()) {
                        int templateId = record.getTemplateId();
                        if (tempId == templateId) {
                            canUse = false;
                        }
                    }
                    if (canUse) {
                        tempList.add(temp);
                    }
                }
            } else {
                tempList.addAll(canUseTempList);
            }
        }

        return tempList;
    }

    /**
     * 群成员的姓名
     *
     * @param isDetail       true时优先显示群组名称 false时优先显示客户别名
     * @param tvCustomerName
     * @param customerName
     */
    public static void showCustomerNameForTeam(boolean isDetail, TextView tvCustomerName, String customerName, String customerAlias) {
        // Whichever name is preferred is used when it is non-empty, the other name is the
        // fallback, and the text is cleared when both are empty. The text is always set, so stale
        // text from a recycled view is overwritten.
        if (isDetail) {
            if (ValueUtil.isStrNotEmpty(customerName)) {//优先显示群组名称
                tvCustomerName.setText(customerName);
            } else if (ValueUtil.isStrNotEmpty(customerAlias)) {
                tvCustomerName.setText(customerAlias);
            } else
                tvCustomerName.setText("");
        } else {
            if (ValueUtil.isStrNotEmpty(customerAlias)) {//优先显示客户别名
                tvCustomerName.setText(customerAlias);
            } else if (ValueUtil.isStrNotEmpty(customerName)) {
                tvCustomerName.setText(customerName);
            } else
                tvCustomerName.setText("");
        }
    }


    /**
     * 客户和群客户的姓名显示
     *
     * @param isDetail true为显示别名(姓名) false为只显示别名
     * @param tvName
     * @param houseName
     * @param alias
     */
    public static void showCustomerName(boolean isDetail, int createDoctorId, TextView tvName, String houseName, String alias) {
        // Only when the current doctor is the creator may the alias be shown. Any other doctor
        // sees only houseName, or an empty text.
        if (createDoctorId == UserData.instance().getDocotrId()) {
            //优先显示别名
            if (ValueUtil.isStrNotEmpty(alias)) {
                if (isDetail) {
                    if (ValueUtil.isStrNotEmpty(houseName)) {
                        // Detail mode combines both names, so alias "A" with houseName "B" shows
                        // "A(B)".
                        tvName.setText(alias + "(" + houseName + ")");
                    } else
                        tvName.setText(alias);
                } else {
                    tvName.setText(alias);
                }
            } else if (ValueUtil.isStrNotEmpty(houseName)) {
                tvName.setText(houseName);
            } else
                tvName.setText("");
        } else //显示群姓名 且 仅显示群姓名
        {
            if (ValueUtil.isStrNotEmpty(houseName)) {
                tvName.setText(houseName);
            } else {
                tvName.setText("");
            }
        }
    }


    /**
     * 判断用户认证状态
     */
    public static void checkUserCertyify(final Context mContext, final IfuCallBack callBack) {
        // Starts the audit-status request and shows the wait dialog straight after it. The certify
        // status comes back asynchronously through callBack.
        BasicRequestDao dao = new BasicRequestDao();
        dao.auditStatus(OperateCode.GET_CERTIFY_INFO, new ResponseResultListener() {
            @Override
            public void onSuccess() {
                // The status is read from CertifyInfoData. When no info is stored, callBack is
                // never invoked.
                CertifyInfo info = CertifyInfoData.getCertifyInfo();
                if (info == null) {
                    return;
                }
                int certifyStatus = info.getStatus();
                callBack.back(certifyStatus);
            }

            @Override
            public void onFailed(ErrorResponse errorResponse) {
                // On failure the server's description is shown as a toast, and callBack is not
                // invoked.
                ToastHelper.showToast(errorResponse.getResDesc());
            }

            @Override
            public void loginAgain() {
            }
        });
        DialogUtils.waitDialog(mContext);
    }

    /**
     * 弹出需要认证的弹窗
     *
     * @param mContext
     * @param certifyStatus
     * @param hint
     */
    public static void showNeedCertifyDialog(final Context mContext, String hint, final int certifyStatus) {
        // The dialog's only action leads into certification. The cancel and input callbacks do
        // nothing.
        new HintDialog(mContext, hint, "立即认证", R.drawable.bg_app_main, new DialogCallBack() {

            @Override
            public void onCancel() {

            }

            @Override
            public void onSure() {
                //去认证页面
                if (BundleKey.CertifyStatus.CertifyNotAudit.getValue() == certifyStatus) {
                    //未提交
                    mContext.startActivity(new Intent(mContext, CertifyCameraActivity.class));
                } else {
                    mContext.startActivity(new Intent(mContext, CertifyResultActivity.class));
                }
            }

            @Override
            public void getInputContent(String s) {

            }
        }).show();
    }

    /**
     * 是否有可用的方案
     *
     * @return
     */
    public static boolean checkDoctorHasTemplateActive(List<Template> myTemplateList) {
        // Returns true as soon as one template has the canUse status. An empty list, or one with
        // no usable template, gives false.
        if (ValueUtil.isListEmpty(myTemplateList)) {
            return false;
        } else {
            for (Template each : myTemplateList) {
                String status = each.getStatus();
                if (BundleKey.ActiveStatus.canUse.getValue().equals(status)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 是否是群
     *
     * @param customerStatus
     * @return
     */
    public static boolean hasGroupCustomer(int customerStatus) {
        // Two status values count as a group customer: HAS_GROUP and HAS_FINISH.
        return (customerStatus == BundleKey.CustomerStatusType.HAS_GROUP.getValue() || customerStatus == BundleKey.CustomerStatusType.HAS_FINISH.getValue());
    }

    /**
     * 如果没有头像直接显示默认头像
     */
    public static void showHead(Context mContext, ImageView iv, int positionType, String sex, String url) {
        // The fallback image is the current user's default avatar, which getUserDefaultHead
        // chooses from the user's own position type and sex.
        int res = getUserDefaultHead();
        if (ValueUtil.isStrNotEmpty(url)) {
            // A non-empty url is first passed through QiNiuUtil.getQiniuImg with the img2 type,
            // and res is given to ImageLoad as the fallback image. An empty url sets res directly.
            ImageLoad.loadImage(mContext, iv, QiNiuUtil.getQiniuImg(url, QiNiuUtil.Qiniu.img2.getType()), res);
        } else {
            iv.setImageResource(res);
        }
    }

    /**
     * Works like showHead, except the caller chooses the fallback resource.
     */
    public static void loadImage(Context mContext, ImageView iv, String url, int imgResId) {
        if (ValueUtil.isStrNotEmpty(url)) {
            ImageLoad.loadImage(mContext, iv, QiNiuUtil.getQiniuImg(url, QiNiuUtil.Qiniu.img2.getType()), imgResId);
        } else {
            iv.setImageResource(imgResId);
        }
    }


    /**
     * 显示负责医生
     *
     * @param list
     * @param llInfo
     * @param tvSendDoctor
     * @param viewBottom
     * @param tvNotMyCustomer
     * @return
     */
    public static boolean showSendDoctor(List<TeamMember> list, LinearLayout llInfo, TextView tvSendDoctor, View viewBottom, TextView tvNotMyCustomer) {
        // list must be non-null because it is iterated directly. llInfo is always made visible,
        // whatever the result.
        boolean canSend = false;
        llInfo.setVisibility(View.VISIBLE);
        List<TeamMember> doctorList = new ArrayList<>();
        for (TeamMember member : list) {
            // Members with isAssign equal to 1 are collected. canSend becomes true only if one of
            // them has the logged-in doctor's id.
            if (member.getIsAssign() == 1) {//负责医生
                doctorList.add(member);
            }

            if (member.getIsAssign() == 1 && member.getDoctorId() == UserData.instance().getDocotrId()) {//负责医生中有我
                canSend = true;
            }
        }
        // A null tvNotMyCustomer skips the toggle. Otherwise either the bottom bar or the
        // not-my-customer hint is visible, never both.
        if (tvNotMyCustomer != null) {
            if (canSend) {
                viewBottom.setVisibility(View.VISIBLE);
                tvNotMyCustomer.setVisibility(View.GONE);
            } else {
                viewBottom.setVisibility(View.GONE);
                tvNotMyCustomer.setVisibility(View.VISIBLE);
            }
        }

        // No assigned doctor shows "暂无". Exactly one shows the name, a space and the position, but
        // only when the name is non-empty; otherwise the text is left unchanged. Two or more show
        // only the count, so three doctors show "3".
        if (ValueUtil.isListEmpty(doctorList)) {
            tvSendDoctor.setText("暂无");
        } else if (doctorList.size() == 1) {
            if (ValueUtil.isStrNotEmpty(doctorList.get(0).getDoctorName()))
                //昵称 + 岗位
                tvSendDoctor.setText(doctorList.get(0).getDoctorName() + " " + doctorList.get(0).getPosition());
        } else {
            tvSendDoctor.setText((doctorList.size()) + "");
        }
        return canSend;
    }

    /**
     * 判断产品确定的按钮展示
     *
     * @param canSend
     * @param tvNotMyCustomer
     * @param viewBottom
     */
    public static void showSendTemplate(boolean canSend, TextView tvNotMyCustomer, View viewBottom) {
        // Applies the same toggle as showSendDoctor, for callers that already know canSend.
        if (tvNotMyCustomer != null) {
            if (canSend) {
                viewBottom.setVisibility(View.VISIBLE);
                tvNotMyCustomer.setVisibility(View.GONE);
            } else {
                viewBottom.setVisibility(View.GONE);
                tvNotMyCustomer.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 获取默认的头像(个人的)
     *
     * @return
     */
    public static int getUserDefaultHead() {
        // Without a user the male doctor avatar is returned. Nurses get nurse variants, and every
        // other position type gets doctor variants.
        int resId = R.drawable.ic_user_default_man;
        UserInfo user = UserData.instance().getUser();
        if (ValueUtil.isEmpty(user)) {
            return resId;
        }
        int positionType = user.getPositionType();
        String sex = user.getSex();
        if (positionType == BundleKey.PositionType.NURSE.getValue()) {//护士
            if (ValueUtil.isStrNotEmpty(sex)) {
                // Only a sex value equal to SexType.WOMAN picks a female image. An empty sex, or
                // any other value, falls back to the male image.
                if (BundleKey.SexType.WOMAN.getValue().equals(sex)) {
                    resId = R.drawable.ic_user_default_woman_nurse;
                } else {
                    resId = R.drawable.ic_user_default_man_nurse;
                }
            } else {
                resId = R.drawable.ic_user_default_man_nurse;
            }
        } else {//医生
            if (ValueUtil.isStrNotEmpty(sex)) {
                if (BundleKey.SexType.WOMAN.getValue().equals(sex)) {
                    resId = R.drawable.ic_user_default_woman;
                } else {
                    resId = R.drawable.ic_user_default_man;
                }
            } else {
                resId = R.drawable.ic_user_default_man;
            }
        }
        return resId;
    }

    /**
     * 判断是群成员还是患者的导入信息（群成员的）
     *
     * @param importType
     * @return
     */
    public static String getTeamCustomerImportType(String importType) {
        // importType must be non-null because equals is called on it. A value that matches none of
        // the four known types returns null.
        String importName = null;
        if (importType.equals(BundleKey.CustomerImportType.TEMPLATE_QR_CODE.getValue())) {
            importName = BundleKey.CustomerImportType.TEMPLATE_QR_CODE.getName();
        } else if (importType.equals(BundleKey.CustomerImportType.TEAM_QR_CODE.getValue())) {
            importName = BundleKey.CustomerImportType.TEAM_QR_CODE.getName();
        } else if (importType.equals(BundleKey.CustomerImportType.IMPORT.getValue())) {
            importName = BundleKey.CustomerImportType.IMPORT.getName();
        } else if (importType.equals(BundleKey.CustomerImportType.DOCTOR_SHARE.getValue())) {
            importName = BundleKey.CustomerImportType.DOCTOR_SHARE.getName();
        }
        return importName;
    }


    /**
     * 传入客户的年龄
     *
     * @param tvAge
     * @param age
     */
    public static void getCustomerAge(TextView tvAge, String age) {
        // A non-empty age must parse as an int, or parseInt throws NumberFormatException. A
        // positive value shows, for example, "12岁". Zero or a negative value shows the under-one
        // text. An empty age hides the view.
        if (ValueUtil.isStrNotEmpty(age)) {
            int intAge = Integer.parseInt(age);
            if (intAge > 0) {
                tvAge.setText(intAge + "岁");
            } else tvAge.setText("  1岁以下");
            tvAge.setVisibility(View.VISIBLE);
        } else {
            tvAge.setVisibility(View.GONE);
        }
    }

    /**
     * 自定义项目的状态
     *
     * @param status
     */
    public static String getProjectStatus(int status) {
        // Maps each ProjectStatus value to its display text. Any unmatched code returns null, so
        // callers must handle that.
        String txtStatus = null;
        if (BundleKey.ProjectStatus.commitAsk.getValue() == status) {//提交申请
            txtStatus = "提交申请";
        } else if (BundleKey.ProjectStatus.templateProduction.getValue() == status) {//方案制作中
            txtStatus = "方案制作中";
        } else if (BundleKey.ProjectStatus.templateFinish.getValue() == status) {//方案完成
            txtStatus = "方案完成";
        } else if (BundleKey.ProjectStatus.waitStart.getValue() == status) {//等待启动
            txtStatus = "等待启动";
        } else if (BundleKey.ProjectStatus.starting.getValue() == status) {//进行中
            txtStatus = "进行中";
        } else if (BundleKey.ProjectStatus.waitStop.getValue() == status) {//等待暂停
            txtStatus = "等待暂停";
        } else if (BundleKey.ProjectStatus.stoping.getValue() == status) {//暂停中
            txtStatus = "暂停中";
        }
        return txtStatus;
    }

    /**
     * 获取选中的专科组的ID
     */
    public static String getSubTemplateGroupIds(List<TemplateGroup> groupList) {
        // groupList must be non-null. The ids of the selected groups are joined with commas and
        // the trailing comma is removed, so selected ids 3 and 7 give "3,7". An empty list, or no
        // selection, returns null.
        String subTemplateGroupIds = null;
        StringBuffer sb = new StringBuffer();
        boolean isCheck = false;
        if (groupList.size() > 0) {
            for (TemplateGroup bean : groupList) {
                if (bean.isSelected()) {
                    sb.append(String.valueOf(bean.getId()));
                    sb.append(",");
                    isCheck = true;
                }
            }
            if (isCheck) {
                if (ValueUtil.isStrNotEmpty(sb.toString())) {
                    subTemplateGroupIds = sb.toString().substring(0, sb.toString().length() - 1);
                } else {
                    subTemplateGroupIds = null;
                }

            } else {
                subTemplateGroupIds = null;
            }
        }
        return subTemplateGroupIds;
    }

    /**
     * 获取选中的专科组的名称
     */
    public static String getSubTemplateGroupName(List<TemplateGroup> groupList) {
        // Same joining as getSubTemplateGroupIds but with titles. String.valueOf turns a null
        // title into the text "null".
        String subTemplateGroupName = null;
        StringBuffer sb = new StringBuffer();
        boolean isCheck = false;
        if (groupList.size() > 0) {
            for (TemplateGroup bean : groupList) {
                if (bean.isSelected()) {
                    sb.append(String.valueOf(bean.getTitle()));
                    sb.append(",");
                    isCheck = true;
                }
            }
            if (isCheck) {
                if (ValueUtil.isStrNotEmpty(sb.toString())) {
                    subTemplateGroupName = sb.toString().substring(0, sb.toString().length() - 1);
                } else {
                    subTemplateGroupName = null;
                }

            } else {
                subTemplateGroupName = null;
            }
        }
        return subTemplateGroupName;
    }

    /**
     * 输入框有内容时显示发送按钮, 否则显示扩展按钮
     * @param etChatContent
     * @param ivExtend
     * @param tvSend
     * @return
     */
    public static TextWatcher addTextWatcher(final EditText etChatContent, final View ivExtend, final View tvSend) {
        // The returned watcher is not attached here; the caller has to register it on
        // etChatContent. It checks the field's current text on every change, so typed text shows
        // tvSend and an emptied field shows ivExtend again.
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (etChatContent.getText().length() > 0) {
                    ivExtend.setVisibility(View.GONE);
                    tvSend.setVisibility(View.VISIBLE);
                } else {
                    ivExtend.setVisibility(View.VISIBLE);
                    tvSend.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
    }


    /**
     * 是否是项目的创建者
     *
     * @param creatorId
     * @return
     */
    public static boolean isCreator(int creatorId) {
        return UserData.instance().getDocotrId() == creatorId;
    }


    ////////键盘控制/////////////

    /**
     * 键盘调起时滚动, 使scrollToView可见
     * @param root
     * @param scrollToView
     */
    public static void controlKeyboardLayout(final View root, final View scrollToView) {
        // Each call adds another global-layout listener, and this method never removes it, so it
        // runs on every layout pass of root's tree.
        root.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect rect = new Rect();
                        root.getWindowVisibleDisplayFrame(rect);

                        // Height of the root view not covered by the visible window frame. More
                        // than 100 pixels is treated as the keyboard being open.
                        int rootInvisibleHeight = root.getRootView().getHeight() - rect.bottom;

                        if (rootInvisibleHeight > 100) {
                            int[] location = new int[2];
                            scrollToView.getLocationInWindow(location);

                            // Scrolls just far enough for the view's bottom edge to reach the
                            // visible bottom, and never by a negative amount. For example, a view
                            // at y 1000 with height 200 and rect.bottom 1100 gives a scroll of
                            // 100.
                            int srollHeight = Math.max(0, (location[1] + scrollToView.getHeight()) - rect.bottom);
                            root.scrollTo(0, srollHeight);

                        } else {
                            // When the hidden height is 100 pixels or less, the scroll offset
                            // returns to zero.
                            root.scrollTo(0, 0);
                        }
                    }
                });
    }



    /**
     * 键盘调起时滚动, 使scrollToView可见
     * @param root
     * @param scrollToView
     */
    public static void keyboardLayout(final View root, final View scrollToView) {
        // Behaves exactly like controlKeyboardLayout, including the 100-pixel threshold and the
        // added listener that is never removed.
        root.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect rect = new Rect();
                        root.getWindowVisibleDisplayFrame(rect);

                        int rootInvisibleHeight = root.getRootView().getHeight() - rect.bottom;

                        if (rootInvisibleHeight > 100) {
                            int[] location = new int[2];
                            scrollToView.getLocationInWindow(location);

                            // The view's bottom in window coordinates minus the visible bottom,
                            // clamped at 0, is the vertical scroll applied to root.
                            int srollHeight = Math.max(0, (location[1] + scrollToView.getHeight()) - rect.bottom);
                            root.scrollTo(0, srollHeight);

                        } else {
                            root.scrollTo(0, 0);
                        }
                    }
                });
    }

}

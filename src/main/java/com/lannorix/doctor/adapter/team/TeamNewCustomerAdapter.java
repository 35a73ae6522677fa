/*
 * Binds Customer records to the circle's customer list in one of two modes chosen at construction:
 * all customers, or new customers only. getView fills in the avatar, name, sex, age and an
 * operator line. In new-customer mode it also shows an assign-template button for customers
 * flagged for assignment. Tapping a row opens the customer detail screen, the assign button opens
 * the template assignment screen, and in all-customers mode a long press lets the circle creator
 * remove a doctor-shared customer. Removal runs canRemove, then a one-button dialog, then a delete
 * request; on success it posts a SimpleEvent asking other circle screens to refresh.
 */
package com.lannorix.doctor.adapter.team;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbenix.toolslib.http.ErrorResponse;
import com.renbenix.toolslib.utils.ImageLoad;
import com.renbenix.toolslib.utils.StringUtil;
import com.renbenix.toolslib.widget.MLImageView;
import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.team.customer.TeamNewCustomerDetailActivity;
import com.lannorix.doctor.activity.team.template.TeamAssignTemplateActivity;
import com.lannorix.doctor.adapter.COBaseAdapter;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.bean.vo.BottomBean;
import com.lannorix.doctor.bean.vo.Customer;
import com.lannorix.doctor.bean.vo.SimpleEvent;
import com.lannorix.doctor.bean.vo.Team;
import com.lannorix.doctor.constants.BundleKey;
import com.lannorix.doctor.http.send.BasicRequestDao;
import com.lannorix.doctor.listener.ButtonClickListener;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.util.IfuUtils;
import com.lannorix.doctor.util.QiNiuUtil;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.util.ViewUtil;
import com.lannorix.doctor.widget.dialog.ButtonActionDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 友医圈 -- 客户列表
 */

public class TeamNewCustomerAdapter extends COBaseAdapter<Customer> {
    /**
     * Used for image loading, starting activities, reading strings and building the removal
     * dialog.
     */
    private Context mContext;
    /**
     * Circle whose customers are listed; its id goes to the assignment screen and its creator id
     * decides who may remove customers.
     */
    private Team mTeam;
    /**
     * Also decides which row actions exist: the assign button and its click only in new-customer
     * mode, and long-press removal only in all-customers mode.
     */
    private boolean isAll; // true 显示全部客户，false 显示新客户

    /**
     * Leaves context and team unset and the mode false (new customers), while getView and its
     * listeners read the context and team.
     */
    public TeamNewCustomerAdapter(List<Customer> list) {
        super(list);
    }

    public TeamNewCustomerAdapter(Context ctx, List<Customer> list, Team team, boolean all) {
        super(list);
        this.mContext = ctx;
        this.mTeam = team;
        this.isAll = all;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Holder holder;
        if (convertView == null) {
            convertView = ViewUtil.buildView(R.layout.item_customer_list);
            holder = new Holder();
            holder.ivTeamCustomerHead = convertView.findViewById(R.id.iv_team_customer_head);
            holder.tvTeamCustomerName = convertView.findViewById(R.id.tv_team_customer_name);
            holder.tvTeamCustomerSex = convertView.findViewById(R.id.tv_team_customer_sex);
            holder.tvTeamCustomerAge = convertView.findViewById(R.id.tv_team_customer_age);
            holder.tvTeamCustomerContent = convertView.findViewById(R.id.tv_team_customer_content);
            holder.tvTeamCustomerAction = convertView.findViewById(R.id.tv_team_customer_tpl);
            holder.llSendTemplate = convertView.findViewById(R.id.ll_send_template);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final Customer customer = getData(position);
        /** 客户头像*/
        final String face = customer.getFace();
        // A non-empty face key is turned into a Qiniu image URL of the img2 type and loaded with
        // the default avatar as placeholder. An empty key sets the default directly, so a recycled
        // row drops the previous customer's picture.
        if (ValueUtil.isStrNotEmpty(face)) {
            String url = QiNiuUtil.getQiniuImg(face, QiNiuUtil.Qiniu.img2.getType());
            ImageLoad.loadImage(mContext, holder.ivTeamCustomerHead, url, R.drawable.icon_health_normal);
        } else {
            holder.ivTeamCustomerHead.setImageResource(R.drawable.icon_health_normal);
        }

        /** 客户姓名*/
        if (ValueUtil.isStrNotEmpty(customer.getCustomerName())) {
            holder.tvTeamCustomerName.setText(customer.getCustomerName());
        } else {
            holder.tvTeamCustomerName.setText("");
        }

        /** 性别*/
        final String sex = ValueUtil.getSex(customer.getSex());
        // ValueUtil.getSex maps the raw sex value to display text; when it yields empty text the
        // label is hidden rather than left blank.
        if (StringUtil.isEmpty(sex)) {
            holder.tvTeamCustomerSex.setVisibility(View.GONE);
        } else {
            holder.tvTeamCustomerSex.setVisibility(View.VISIBLE);
            holder.tvTeamCustomerSex.setText(sex);
        }
        /** 年龄*/
        final String age = customer.getAge();
        if (StringUtil.isEmpty(age)) {
            holder.tvTeamCustomerAge.setVisibility(View.GONE);
        } else {
            holder.tvTeamCustomerAge.setVisibility(View.VISIBLE);
            // Age is shown with the 岁 suffix, e.g. "30" becomes "30岁".
            holder.tvTeamCustomerAge.setText(age + "岁");
        }
        /** 方案按钮*/
        if (isAll) {
            holder.llSendTemplate.setVisibility(View.GONE);
        } else {
            // In new-customer mode the button shows only when isAssign equals 1; any other value
            // hides it.
            int isAssign = customer.getIsAssign();
            holder.llSendTemplate.setVisibility(isAssign == 1 ? View.VISIBLE : View.GONE);
        }

        /** 操作人*/
        if (ValueUtil.isStrNotEmpty(customer.getOpName())) {
            // Combines the operator name with the import-type text from IfuUtils, e.g. operator
            // "X" gives "成员 X " followed by that text; with no operator the line is hidden.
            String content = "成员 " + customer.getOpName() + " " + IfuUtils.getTeamCustomerImportType(customer.getTeamType());
            holder.tvTeamCustomerContent.setText(content);
            holder.tvTeamCustomerContent.setVisibility(View.VISIBLE);
        } else {
            holder.tvTeamCustomerContent.setVisibility(View.GONE);
        }

        /** 客户详情*/
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the detail screen for this row's customer, passing the team and the
                // new-customer-info intent type. The customer is captured on each bind, so the
                // listener matches the row's current data.
                TeamNewCustomerDetailActivity.launchIntent(mContext, mTeam, customer, BundleKey.IntentType.TEAM_NEW_CUSTOMER_INFO);
            }
        });

        /** 分配方案*/
        holder.llSendTemplate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeats the mode check made when the button's visibility was set, so a click
                // never starts assignment in all-customers mode.
                if (isAll) {
                    return;
                }
                Intent intent = new Intent(mContext, TeamAssignTemplateActivity.class);
                // The assignment screen receives the circle id under "modelkey" and the customer
                // itself under "model", so Customer must be storable as an Intent extra.
                intent.putExtra("modelkey", mTeam.getId());
                intent.putExtra("model", customer);
                mContext.startActivity(intent);
            }
        });

        /** 移除客户*/
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returns false in new-customer mode or when removal is not allowed, leaving the
                // long press unhandled; true is returned only after the dialog has been shown.
                if (!isAll) {
                    return false;
                }
                final String teamType = customer.getTeamType();
                if (canRemove(teamType)) {
                    showRemoveTeamCustomerDialog(customer);
                    return true;
                } else {
                    return false;
                }
            }
        });
        return convertView;
    }


    /**
     * 只有友医圈创建人可以删除医生分享的客户
     */
    private boolean canRemove(final String shareType) {
        // Removal needs both conditions: the signed-in doctor is the circle creator, and the
        // customer's team type equals DOCTOR_SHARE. Any other import type or any other doctor gets
        // false.
        final int creatorId = mTeam.getCreatorId(); // 友医圈创建人ID
        final int doctorId = UserData.instance().getDocotrId();
        if (doctorId == creatorId) {
            if (BundleKey.CustomerImportType.DOCTOR_SHARE.getValue().equals(shareType)) {
                return true;
            }
        }
        return false;
    }

    private void showRemoveTeamCustomerDialog(final Customer customer) {
        // Does nothing if the team or customer is missing. Otherwise it offers one button labelled
        // with the remove-customer string; pressing it starts the delete request and cancelling
        // does nothing.
        if (ValueUtil.isEmpty(mTeam) || ValueUtil.isEmpty(customer)) {
            return;
        }
        final BottomBean bottomBean = new BottomBean();
        final List<BottomBean> list = new ArrayList<>();
        bottomBean.setTitle(mContext.getString(R.string.string_remove_team_customer));
        bottomBean.setTextResId(R.string.string_remove_team_customer);
        list.add(bottomBean);
        final ButtonActionDialog dialog = new ButtonActionDialog(mContext,
                list, new ButtonClickListener() {
            @Override
            public void onClickButton(BottomBean bean) {
                removeTeamCustomer(customer);
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show();
    }


    /**
     * 移除客户 - 分享给友医圈
     */
    private void removeTeamCustomer(final Customer customer) {
        // The customer's own id is sent as the id to delete.
        int customerDoctorId = customer.getId();
        BasicRequestDao request = new BasicRequestDao();
        request.deleteShareCustomer(254, customerDoctorId, new ResponseResultListener() {
            @Override
            public void onSuccess() {
                // On success, a single EventBus event carries four refresh flags so that
                // subscribers reload; this adapter does not change its own list here.
                ToastHelper.showFinish("删除成功");
                SimpleEvent e = new SimpleEvent();
                e.setRefreshTeamNewCustomerList(true); // 刷新新客户列表
                e.setRefreshTeamGroupCustomerList(true); // 刷新客户群
                e.setRefreshTeamInfo(true); // 刷新友医圈信息
                e.setRefreshTeamList(true); // 刷新友医圈列表
                EventBus.getDefault().post(e);
            }

            @Override
            public void onFailed(ErrorResponse e) {
                // A failure shows the response's error description; loginAgain is left empty.
                ToastHelper.showError(e.getResDesc());
            }

            @Override
            public void loginAgain() {
            }
        });
    }


    /**
     * Caches the child views of one customer row so they are looked up only when the row is built.
     */
    private class Holder {
        MLImageView ivTeamCustomerHead; // 头像
        TextView tvTeamCustomerName; // 姓名
        TextView tvTeamCustomerSex; // 性别
        TextView tvTeamCustomerAge; // 年龄
        TextView tvTeamCustomerContent; // 内容
        TextView tvTeamCustomerAction; // 操作
        LinearLayout llSendTemplate; //发送方案的按钮
    }
}

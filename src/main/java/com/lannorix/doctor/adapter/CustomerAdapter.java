/*
 * Binds each row of a customer list from a Customer, showing the avatar through a resized image
 * URL, the alias or the name, block and mark icons, sex, age, bed number and a remark area. The
 * remark area is hidden, shown as a condition description, or shown as a doctor remark, depending
 * on the remark text, the remark count and the description. The isGoToChat flag is fixed at
 * construction and decides what a tap does: it opens the chat screen, or it opens the customer
 * detail screen. When the flag is false, a long press shows a one-option delete dialog, and its
 * choice is passed on through CallBackOnfresh. Row views are reused through a Holder kept in the
 * view tag, so anything set for one customer must be reset when the row later shows another.
 */
package com.lannorix.doctor.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbenix.toolslib.utils.ImageLoad;
import com.renbenix.toolslib.widget.MLImageView;
import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.chat.ChatActivity;
import com.lannorix.doctor.activity.home.customer.CustomerInfoActivity;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.bean.vo.BottomBean;
import com.lannorix.doctor.bean.vo.Customer;
import com.lannorix.doctor.constants.BundleKey;
import com.lannorix.doctor.listener.ButtonClickListener;
import com.lannorix.doctor.manager.DataAnalysisManager;
import com.lannorix.doctor.util.IfuUtils;
import com.lannorix.doctor.util.QiNiuUtil;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.util.ViewUtil;
import com.lannorix.doctor.widget.dialog.ButtonActionDialog;

import java.util.ArrayList;
import java.util.List;

/***客户列表adapter*/
public class CustomerAdapter extends COBaseAdapter<Customer> {
    /**
     * Used for image loading, colours and the dialog, and cast to BaseActivity to start screens,
     * so taps only work when it is a BaseActivity.
     */
    private Context ctx;
    /**
     * True makes a tap open chat and turns off the long-press delete; false opens the detail
     * screen and allows deleting.
     */
    private boolean isGoToChat;
    /**
     * The list given to the constructor, read here only to tell whether a position is the last
     * row.
     */
    private List<Customer> dataList;
    /**
     * Stays null when the three-argument constructor is used, and then choosing delete in the
     * dialog does nothing.
     */
    private CallBackOnfresh callBackOnfresh;

    public CustomerAdapter(Context ctx, List<Customer> customerList, boolean isGoToChat) {
        super(customerList);
        this.ctx = ctx;
        this.isGoToChat = isGoToChat;
        this.dataList = customerList;
    }

    public CustomerAdapter(Context ctx, List<Customer> customerList, boolean isGoToChat, CallBackOnfresh callBackOnfresh) {
        super(customerList);
        this.ctx = ctx;
        this.isGoToChat = isGoToChat;
        this.dataList = customerList;
        this.callBackOnfresh = callBackOnfresh;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A new row inflates the layout and looks up its children once; a reused row takes them
        // back from the tag set below.
        if (convertView == null) {
            holder = new Holder();
            convertView = ViewUtil.buildView(R.layout.customer_list_item2);
            holder.ivCustomerHead = (MLImageView) convertView.findViewById(R.id.iv_customer_head);
            holder.tvCustomerName = (TextView) convertView.findViewById(R.id.tv_customer_name);
            holder.tvCustomerSex = (TextView) convertView.findViewById(R.id.tv_customer_sex);
            holder.tvCustomerAge = (TextView) convertView.findViewById(R.id.tv_customer_age);
            holder.llItem = (LinearLayout) convertView.findViewById(R.id.ll_item);
            holder.ivShare = (ImageView) convertView.findViewById(R.id.iv_share);
            // The share icon is hidden when the row is created and is not shown again anywhere
            // here.
            holder.ivShare.setVisibility(View.GONE);
            holder.ivNoChat = (ImageView) convertView.findViewById(R.id.iv_no_chat);
            holder.ivRemarkIcon = (ImageView) convertView.findViewById(R.id.iv_remark_icon);
            holder.ivMark = (ImageView) convertView.findViewById(R.id.iv_mark);
            holder.tvRemark = (TextView) convertView.findViewById(R.id.tv_remark);
            holder.txtDesType = (TextView) convertView.findViewById(R.id.txt_des_type);
            holder.ivHasRemarkImg = (ImageView) convertView.findViewById(R.id.iv_has_remark_img);
            holder.tvCustomerBedNumber = (TextView) convertView.findViewById(R.id.tv_customer_bed_number);
            holder.remarkLayout = (RelativeLayout) convertView.findViewById(R.id.remark_layout);
            holder.vBottom = convertView.findViewById(R.id.v_bottom);
            holder.vXian = convertView.findViewById(R.id.v_xian);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        final Customer customer = getData(position);
        // Only the last row hides its bottom divider; with 5 customers, position 4 hides it and 0
        // to 3 show it. Both branches are needed because rows are reused.
        if (position == (dataList.size() - 1)) {
            holder.vBottom.setVisibility(View.GONE);
        } else {
            holder.vBottom.setVisibility(View.VISIBLE);
        }
        String name = customer.getCustomerName();
        String customerAlias = customer.getCustomerAlias();
        String desc = customer.getCustomerDesc();
        String url = customer.getFace();
        // The face URL goes through QiNiuUtil with the img2 type, and default_head is used as the
        // placeholder.
        String headurl = QiNiuUtil.getQiniuImg(url, QiNiuUtil.Qiniu.img2.getType());
        ImageLoad.loadImage(ctx, holder.ivCustomerHead, headurl, R.drawable.default_head);
        // The alias wins over the name; when both are empty the text is set to empty, so a reused
        // row does not keep the previous customer's name.
        if (ValueUtil.isStrNotEmpty(customerAlias)) {
            holder.tvCustomerName.setText(customerAlias);
        } else if (ValueUtil.isStrNotEmpty(name)) {
            holder.tvCustomerName.setText(name);
        } else {
            holder.tvCustomerName.setText("");
        }
        //是否屏蔽患者
        if (customer.isBlocked()) {
            holder.ivNoChat.setImageResource(R.drawable.icon_block);
            holder.ivNoChat.setVisibility(View.VISIBLE);
        } else {
            holder.ivNoChat.setVisibility(View.GONE);
        }
        //患者已标记
        if (customer.isMark()) {
            holder.ivMark.setBackgroundResource(R.drawable.img_patien_signed);
            holder.ivMark.setVisibility(View.VISIBLE);
        } else {
            holder.ivMark.setVisibility(View.GONE);
        }
        // ValueUtil.getSex turns the raw value into a label, and an empty label hides the sex
        // view.
        String sex = ValueUtil.getSex(customer.getSex());
        if (ValueUtil.isStrEmpty(sex)) {
            holder.tvCustomerSex.setVisibility(View.GONE);
        } else {
            holder.tvCustomerSex.setText(sex);
            holder.tvCustomerSex.setVisibility(View.VISIBLE);
        }
        IfuUtils.getCustomerAge(holder.tvCustomerAge, customer.getAge());
        String remark = customer.getRemark();
        String bedNo = customer.getBedNo();
        // The bed label is shown with a prefix only when a bed number exists, though the no-remark
        // case below can reuse this view for another text.
        if (ValueUtil.isStrEmpty(bedNo)) {
            holder.tvCustomerBedNumber.setVisibility(View.GONE);
        } else {
            holder.tvCustomerBedNumber.setVisibility(View.VISIBLE);
            holder.tvCustomerBedNumber.setText("床位号：" + bedNo);
        }
        //备注信息
        if (ValueUtil.isStrEmpty(remark) && customer.getRemarkNum() < 1 && ValueUtil.isStrEmpty(desc)) {
            holder.remarkLayout.setVisibility(View.GONE);
            holder.vXian.setVisibility(View.GONE);
            if (ValueUtil.isStrEmpty(bedNo)) {
                holder.tvCustomerBedNumber.setVisibility(View.VISIBLE);
                holder.tvCustomerBedNumber.setText("未登记信息");
            }
        } else {
            holder.ivRemarkIcon.setVisibility(View.VISIBLE);
            // With no remark text and no remark count, the description style is used in remark
            // colours, showing "病情描述：" and the description when there is one.
            if (!ValueUtil.isStrNotEmpty(remark) && customer.getRemarkNum() <= 0) {
                holder.tvRemark.setVisibility(View.VISIBLE);
                if (ValueUtil.isStrNotEmpty(desc)) {
                    holder.ivRemarkIcon.setBackgroundResource(R.drawable.tab_customer_off);
                    holder.txtDesType.setText("病情描述：");
                    holder.tvRemark.setText(desc);
                } else {
                    holder.txtDesType.setText("未登记信息");
                }
                holder.ivHasRemarkImg.setVisibility(View.GONE);
                holder.txtDesType.setTextColor(ctx.getResources().getColor(R.color.text_color_remark));
                holder.tvRemark.setTextColor(ctx.getResources().getColor(R.color.text_color_remark));
            } else {
                // Doctor-remark style: the remark text only when present, and the extra icon only
                // when the count is above 0. For example, an empty remark with a count of 2 hides
                // tvRemark but shows ivHasRemarkImg.
                holder.txtDesType.setText("医生备注：");
                if (ValueUtil.isStrNotEmpty(remark)) {
                    holder.tvRemark.setText(remark);
                    holder.tvRemark.setVisibility(View.VISIBLE);
                } else {
                    holder.tvRemark.setVisibility(View.GONE);
                }
                if (customer.getRemarkNum() > 0) {
                    holder.ivHasRemarkImg.setVisibility(View.VISIBLE);
                } else {
                    holder.ivHasRemarkImg.setVisibility(View.GONE);
                }
                holder.txtDesType.setTextColor(ctx.getResources().getColor(R.color.text_color_drk_blue_1));
                holder.tvRemark.setTextColor(ctx.getResources().getColor(R.color.text_color_drk_blue_1));
                holder.ivRemarkIcon.setBackgroundResource(R.drawable.tab_edit_on);

            }
            holder.remarkLayout.setVisibility(View.VISIBLE);
            holder.vXian.setVisibility(View.VISIBLE);
        }
        // Set again on each bind so the handler uses this bind's position, not one from an earlier
        // use of the row.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isGoToChat) {
                    openChatAct(position);
                } else {
                    // The analytics event is recorded only on the detail-screen path.
                    DataAnalysisManager.recordEvent("Doctor_New_Customer_Info");
                    openCustomerInfoAct(position);
                }
            }
        });
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The dialog name prefers the alias, then the name, and stays null if both are
                // empty; the id is passed as a decimal string.
                if (!isGoToChat) {
                    String str = null;
                    if (ValueUtil.isStrNotEmpty(customer.getCustomerAlias())) {
                        str = customer.getCustomerAlias();
                    } else if (ValueUtil.isStrNotEmpty(customer.getCustomerName())) {
                        str = customer.getCustomerName();
                    }
                    showDeleteDialog(str, String.valueOf(customer.getCustomerId()));
                }
                // Returns true only when the long press was handled, so in chat mode it returns
                // false and the press is not consumed.
                return !isGoToChat;
            }
        });
        return convertView;
    }

    /**
     * Shows a dialog with one option whose resource id is both its key and its title; cancelling
     * does nothing.
     */
    protected void showDeleteDialog(String customerName, final String customerId) {
        BottomBean bottomBean = new BottomBean();
        bottomBean.setTextResId(R.string.txt_delete_customer);
        bottomBean.setTitle(ValueUtil.getString(R.string.txt_delete_customer));
        List<BottomBean> bottomBeanList = new ArrayList<BottomBean>();
        bottomBeanList.add(bottomBean);

        ButtonActionDialog dialog = new ButtonActionDialog(ctx, bottomBeanList, new ButtonClickListener() {
            @Override
            public void onClickButton(BottomBean bottomBean) {
                // The option is identified by comparing resource ids, so the id set above must
                // match this one.
                if (R.string.txt_delete_customer == bottomBean.getTextResId()) {// 删除患者
                    if (callBackOnfresh != null) {
                        callBackOnfresh.onDelete(customerId);
                    }
                }
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show();
    }

    /***患者详细资料*/
    private void openCustomerInfoAct(int position) {
        // Passes the customer under "customerInfo" with the NEW_CUSTOER source value; the cast
        // fails if ctx is not a BaseActivity.
        final Customer customer = getData(position);
        Bundle bundle = new Bundle();
        bundle.putSerializable("customerInfo", customer);
        bundle.putInt("from_activity", BundleKey.IntentType.NEW_CUSTOER.getValue());
        ((BaseActivity) ctx).startCOActivity(CustomerInfoActivity.class, bundle);
    }

    /***聊天Activity*/
    private void openChatAct(int position) {
        // The chat screen gets the customer under "modelkey", the key it is sent with here.
        final Customer customer = getData(position);
        Bundle bundle = new Bundle();
        bundle.putSerializable("modelkey", customer);
        ((BaseActivity) ctx).startCOActivity(ChatActivity.class, bundle);
    }

    /**
     * Caches the row's child views so that getView does not search the layout again for reused
     * rows.
     */
    private class Holder {
        ImageView ivRemarkIcon;
        ImageView ivShare;
        ImageView ivNoChat;
        ImageView ivMark;
        LinearLayout llItem;
        MLImageView ivCustomerHead;
        TextView tvCustomerName;
        TextView tvCustomerSex;
        TextView tvCustomerAge;
        TextView tvRemark;
        TextView txtDesType;
        TextView tvCustomerBedNumber;
        ImageView ivHasRemarkImg;
        RelativeLayout remarkLayout;
        View vBottom;//底部横线
        /**
         * Separator that is shown and hidden together with remarkLayout.
         */
        View vXian;
    }

    /**
     * Reports a confirmed delete with the customer id as a decimal string; removing the customer
     * and refreshing are left to the implementer.
     */
    public interface CallBackOnfresh {
        public void onDelete(String id);
    }
}

/*
 * Binds each Customer in the list to a recycled row that shows avatar, name, sex, age, bed number,
 * a remark or condition line, and a selection marker. Child views are looked up once per row and
 * kept in a Holder stored in the view tag. Each bind then rewrites the text and visibility it
 * touches. Taps on the selection area and on the rest of the row go to the UnTeamCustomerListener.
 * The adapter only draws the Customer.isSelected() flag and does not change it.
 */
package com.lannorix.doctor.adapter.team;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbenix.toolslib.utils.StringUtil;
import com.renbenix.toolslib.widget.MLImageView;
import com.lannorix.doctor.R;
import com.lannorix.doctor.adapter.COBaseAdapter;
import com.lannorix.doctor.bean.vo.Customer;
import com.lannorix.doctor.listener.UnTeamCustomerListener;
import com.lannorix.doctor.util.IfuUtils;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.util.ViewUtil;

import java.util.List;

public class TeamUnCustomerAdapter extends COBaseAdapter<Customer> {

    private Context mContext;
    /**
     * Receiver for both row taps; when ValueUtil.isEmpty reports it empty, taps are ignored.
     */
    private UnTeamCustomerListener callback;

    public TeamUnCustomerAdapter(Context context, List<Customer> list, UnTeamCustomerListener teamCustomerListener) {
        super(list);
        mContext = context;
        callback = teamCustomerListener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        // First use of a row: look up every child view once and store them in the tag, so reused
        // rows skip findViewById.
        if (convertView == null) {
            convertView = ViewUtil.buildView(R.layout.adapter_team_uncustomer);
            holder = new Holder();
            holder.ivCustomerHead = (MLImageView) convertView.findViewById(R.id.iv_customer_head);
            holder.ivSelected = (ImageView) convertView.findViewById(R.id.iv_selected);
            holder.tvCustomerName = (TextView) convertView.findViewById(R.id.tv_customer_name);
            holder.tvCustomerSex = (TextView) convertView.findViewById(R.id.tv_customer_sex);
            holder.tvCustomerAge = (TextView) convertView.findViewById(R.id.tv_customer_age);
            holder.tvRemark = (TextView) convertView.findViewById(R.id.tv_remark);
            holder.rlRemark = (RelativeLayout) convertView.findViewById(R.id.rl_remark);
            holder.llSelected = (LinearLayout) convertView.findViewById(R.id.ll_selected);
            holder.ivRemarkIcon = (ImageView) convertView.findViewById(R.id.iv_remark_icon);
            holder.txtDesType = (TextView) convertView.findViewById(R.id.txt_des_type);
            holder.ivHasRemarkImg = (ImageView) convertView.findViewById(R.id.iv_has_remark_img);
            holder.tvCustomerBedNumber = (TextView) convertView.findViewById(R.id.tv_customer_bed_number);
            holder.vXian = convertView.findViewById(R.id.v_xian);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        Customer customer = getData(position);
        IfuUtils.loadImage(mContext, holder.ivCustomerHead, customer.getFace(), R.drawable.def_doctor);

        String customerName = customer.getCustomerName();
        if (StringUtil.isNotEmpty(customerName)) {
            holder.tvCustomerName.setText(customerName);
        } else {
            holder.tvCustomerName.setText("");
        }

        // Sex is converted to display text; when that text is empty the label is hidden rather
        // than left blank.
        String sex = ValueUtil.getSex(customer.getSex());
        if (StringUtil.isNotEmpty(sex)) {
            holder.tvCustomerSex.setText(sex);
            holder.tvCustomerSex.setVisibility(View.VISIBLE);
        } else {
            holder.tvCustomerSex.setVisibility(View.GONE);
        }
        //年龄
        IfuUtils.getCustomerAge(holder.tvCustomerAge, customer.getAge());

        String remark = customer.getRemark();
        String desc = customer.getCustomerDesc();
        //床位
        String bedNo = customer.getBedNo();
        // The bed label is shown only when there is a bed number, but the no-details branch below
        // may show it again as a placeholder.
        if (ValueUtil.isStrEmpty(bedNo)) {
            holder.tvCustomerBedNumber.setVisibility(View.GONE);
        } else {
            holder.tvCustomerBedNumber.setVisibility(View.VISIBLE);
            holder.tvCustomerBedNumber.setText("床位号：" + bedNo);
        }
        // Nothing for the remark pane: no remark text, remarkNum below 1 and no description. Hide
        // the pane and its divider. If the bed number is also empty, the bed label shows the
        // not-registered text, so a customer with all four empty gets only that placeholder.
        if (ValueUtil.isStrEmpty(remark) && customer.getRemarkNum() < 1 && ValueUtil.isStrEmpty(desc)) {
            holder.rlRemark.setVisibility(View.GONE);
            holder.vXian.setVisibility(View.GONE);
            if (ValueUtil.isStrEmpty(bedNo)) {
                holder.tvCustomerBedNumber.setVisibility(View.VISIBLE);
                holder.tvCustomerBedNumber.setText("未登记信息");
            }
        } else {
            holder.ivRemarkIcon.setVisibility(View.VISIBLE);
            // Doctor remarks take priority over the description: remark text or remarkNum > 0
            // selects the blue doctor-remark style even when a description exists.
            if (ValueUtil.isStrNotEmpty(remark) || customer.getRemarkNum() > 0) {
                holder.txtDesType.setText("医生备注：");
                if (ValueUtil.isStrNotEmpty(remark)) {
                    holder.tvRemark.setText(remark);
                    holder.tvRemark.setVisibility(View.VISIBLE);
                } else {
                    holder.tvRemark.setVisibility(View.GONE);
                }
                // This icon depends only on a positive remark count, not on remark text; for
                // example, empty text with remarkNum 2 shows the icon and hides the text line.
                if (customer.getRemarkNum() > 0) {
                    holder.ivHasRemarkImg.setVisibility(View.VISIBLE);
                } else {
                    holder.ivHasRemarkImg.setVisibility(View.GONE);
                }
                holder.txtDesType.setTextColor(mContext.getResources().getColor(R.color.blue));
                holder.tvRemark.setTextColor(mContext.getResources().getColor(R.color.blue));
                holder.ivRemarkIcon.setBackgroundResource(R.drawable.mf_bz_z);
            } else {
                // Reached only with no remark text and remarkNum < 1, so the outer test guarantees
                // desc is non-empty here and the description fills the line in gray.
                holder.tvRemark.setVisibility(View.VISIBLE);
                holder.ivHasRemarkImg.setVisibility(View.GONE);
                if (ValueUtil.isStrNotEmpty(desc)) {
                    holder.ivRemarkIcon.setBackgroundResource(R.drawable.mf_brxx);
                    holder.txtDesType.setText("病情描述：");
                    holder.tvRemark.setText(desc);
                }
                holder.txtDesType.setTextColor(mContext.getResources().getColor(R.color.gray_dark));
                holder.tvRemark.setTextColor(mContext.getResources().getColor(R.color.gray_dark));
            }
            holder.vXian.setVisibility(View.VISIBLE);
            holder.rlRemark.setVisibility(View.VISIBLE);
        }
        // The marker only reflects the model flag at bind time, so a change made through the
        // callback appears once the row is bound again.
        if (customer.isSelected()) {
            holder.ivSelected.setImageResource(R.drawable.iv_sp_team_selected);
        } else {
            holder.ivSelected.setImageResource(R.drawable.iv_sp_dev_id_apply_list_item_unselected);
        }
        // Listeners are reattached on every bind because a reused row may now show another
        // position. getData(position) runs at tap time, so the customer passed on is whatever the
        // list holds at that index then.
        holder.llSelected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ValueUtil.isEmpty(callback)) {
                    return;
                }
                Customer customer = getData(position);
                callback.toggleSelected(customer);
            }
        });
        // A tap elsewhere on the row opens the customer's basic info; the selection area has its
        // own listener above.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ValueUtil.isEmpty(callback)) {
                    return;
                }
                Customer customer = getData(position);
                callback.openCustomerBasicInfo(customer);
            }
        });
        return convertView;
    }

    /**
     * Per-row view cache kept in the row's tag.
     */
    private class Holder {
        MLImageView ivCustomerHead; // 头像
        ImageView ivSelected; // 是否选中
        TextView tvCustomerName; // 客户姓名
        TextView tvCustomerSex; // 客户性别
        TextView tvCustomerAge; // 客户年龄
        TextView tvRemark; // 客户备注
        RelativeLayout rlRemark; //备注栏
        LinearLayout llSelected; //选择栏
        ImageView ivRemarkIcon; //备注图标
        TextView txtDesType;//备注类型
        ImageView ivHasRemarkImg; //是否有备注图片
        /**
         * Shows the bed number, or the not-registered placeholder when the customer has no details
         * at all.
         */
        TextView tvCustomerBedNumber;
        /**
         * Divider that is shown and hidden together with the remark pane.
         */
        View vXian;
    }
}

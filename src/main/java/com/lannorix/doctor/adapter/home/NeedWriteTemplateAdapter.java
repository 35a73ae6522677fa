/*
 * Builds the home-screen list rows for follow-up templates. Each row shows the customer's name
 * (team-aware), avatar, template title and current point name. It then adds one nested row per
 * PointLink, where the needWrite flag decides which links appear, how they are coloured and which
 * screen a tap on a link opens. Tapping the row itself opens the customer's record detail. Every
 * click handler casts ctx to BaseActivity to start screens, so the adapter must be built with a
 * BaseActivity context.
 */
package com.lannorix.doctor.adapter.home;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbenix.toolslib.utils.ImageLoad;
import com.renbenix.toolslib.utils.StringUtil;
import com.renbenix.toolslib.widget.MLImageView;
import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.home.customer.TemplateRecordDetailActivity;
import com.lannorix.doctor.activity.home.template.FormAnswerActivity;
import com.lannorix.doctor.activity.home.template.TemplateFormActivity;
import com.lannorix.doctor.activity.home.template.TemplateMustKnowsActivity;
import com.lannorix.doctor.adapter.COBaseAdapter;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.bean.to.FormNoticeParams;
import com.lannorix.doctor.bean.vo.Customer;
import com.lannorix.doctor.bean.vo.PointLink;
import com.lannorix.doctor.bean.vo.WriteTemplate;
import com.lannorix.doctor.constants.BundleKey;
import com.lannorix.doctor.manager.DataAnalysisManager;
import com.lannorix.doctor.util.IfuUtils;
import com.lannorix.doctor.util.QiNiuUtil;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.util.ViewUtil;

import java.util.List;

public class NeedWriteTemplateAdapter extends COBaseAdapter<WriteTemplate> {
    /**
     * Used for image loading, colours and inflation, and cast to BaseActivity inside click
     * handlers, so a non-BaseActivity context fails with ClassCastException on the first tap.
     */
    private Context ctx;
    /**
     * When true, only unfinished links are listed, scores are hidden, and every link tap goes to
     * the answer screen as doctor-only.
     */
    private boolean needWrite;
    /**
     * Same list reference handed to the superclass; here it is only used to find the last row so
     * its divider can be hidden.
     */
    private List<WriteTemplate> writeTemplates;
    private boolean isFromTeam;
    /**
     * Lets unfinished doctor-only form links open the answer screen directly, and is also passed
     * to the form screen under "from_activity".
     */
    boolean canEditAnswer = true;

    public NeedWriteTemplateAdapter(Context ctx, List<WriteTemplate> datas,boolean needWrite,boolean isFromTeam) {
        super(datas);
        this.ctx = ctx;
        this.needWrite = needWrite;
        this.writeTemplates = datas;
        this.isFromTeam=isFromTeam;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is built on every call, so earlier link rows and styling never carry over
        // between positions.
        final View itemView = ViewUtil.buildView(R.layout.item_template_follow_v3);

        // The holder only groups this call's views and is not stored on the row.
        final Holder holder = new Holder();
        holder.ivCustomerHead = (MLImageView) itemView
                .findViewById(R.id.iv_customer_head);
        holder.tvWriteTemplateTitle = (TextView) itemView
                .findViewById(R.id.tv_template_title);
        holder.tvCustomerName = (TextView) itemView
                .findViewById(R.id.tv_customer_name);
        holder.llTemplateItem = (LinearLayout) itemView
                .findViewById(R.id.ll_template_item);
        holder.tvTemplateCurrentPoint = (TextView) itemView
                .findViewById(R.id.tv_template_current_point);
        holder.vXian = itemView.findViewById(R.id.vXian);
        //数据填充
        final WriteTemplate writeTemplate = getData(position);


        //客户名
        IfuUtils.showCustomerNameForTeam(isFromTeam,holder.tvCustomerName, writeTemplate.getCustomerName(),
                writeTemplate.getCustomerAlias());


        //头像
        String face = writeTemplate.getFace();
        // A non-empty face key is converted to an img2-sized image address before loading, with
        // elder_000 as placeholder; an empty key shows elder_000 directly.
        if (ValueUtil.isStrNotEmpty(face)) {
            face = QiNiuUtil.getQiniuImg(face, QiNiuUtil.Qiniu.img2.getType());
            ImageLoad.loadImage(ctx, holder.ivCustomerHead, face, R.drawable.elder_000);
        } else {
            holder.ivCustomerHead.setImageResource(R.drawable.elder_000);
        }

        //template name
        if (ValueUtil.isStrNotEmpty(writeTemplate.getTemplateName())) {
            // Title and point name are only set when non-empty, otherwise the layout's own text
            // remains.
            holder.tvWriteTemplateTitle.setText(writeTemplate.getTemplateName());
        }

        //current point name
        if (ValueUtil.isStrNotEmpty(writeTemplate.getPointName())) {
            holder.tvTemplateCurrentPoint.setText(writeTemplate.getPointName());
        }


        // Clears the link container before refilling it from the template's follow links.
        holder.llTemplateItem.removeAllViews();


        List<PointLink> pointLinkList = writeTemplate
                .getFollowPointLinkList();

        // one item per link; only unfinished links when the doctor still has to write
        if (ValueUtil.isListNotEmpty(pointLinkList)) {
            int size = pointLinkList.size();
            for (int i = 0; i < size; i++) {
                PointLink pointLink = pointLinkList.get(i);
                // In write mode finished links are skipped, e.g. links [done, open, open] yield
                // two rows; otherwise all three appear.
                if(needWrite){
                    if(!pointLink.isFinished()){
                        // The row position, not the link index, is passed, so the link's click
                        // handler can fetch the parent template again.
                        holder.llTemplateItem.addView(surveryItem(ctx, position, pointLink, writeTemplate.getCustomerExtHospitalId()));
                    }
                }else {
                    holder.llTemplateItem.addView(surveryItem(ctx, position, pointLink, writeTemplate.getCustomerExtHospitalId()));
                }
            }
        }


        // Hides the divider under the last row only, e.g. with 3 templates position 2 gets GONE
        // and positions 0 and 1 get VISIBLE.
        if (writeTemplates.size() > 0) {
            if ((writeTemplates.size() - 1) == position) {
                holder.vXian.setVisibility(View.GONE);
            } else {
                holder.vXian.setVisibility(View.VISIBLE);
            }
        }

        //条目点击
        itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The template is re-read by the captured position at click time, not taken from
                // the value bound when the row was built.
                WriteTemplate writeTemplate = getData(position);
                Customer customer = new Customer();
                customer.setCustomerId(writeTemplate.getCustomerId());


                Bundle bundle = new Bundle();
                bundle.putInt("POINT", writeTemplate.getPointId());
                // "current_index" carries the customer-ext-hospital id here, while the link
                // screens use the same key for a FormNoticeParams object.
                bundle.putInt("current_index", writeTemplate.getCustomerExtHospitalId());
                bundle.putSerializable("customerInfo", customer);
                ((BaseActivity) ctx).startCOActivity(TemplateRecordDetailActivity.class,
                        bundle);

                // Analytics event for a tap on the whole template row.
                DataAnalysisManager.recordEvent("Doctor_Home_Receiver_Survey_Template_Click");


            }
        });


        return itemView;
    }

    /**
     * Builds one link row: write mode gives a red-tinted row without score, read mode shows the
     * score with colours chosen by the customer's read status. The link type and doctor-only flag
     * then decide which screen a tap opens.
     */
    private LinearLayout surveryItem(final Context context, final int position, final PointLink pointLink,final int customerExtHospitalId) {
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.survey_item_temp, null);
        final TextView tvSurveryName = (TextView) linearLayout.findViewById(R.id.tvSurveryName);
        TextView tvSurveryScore = (TextView) linearLayout.findViewById(R.id.tvSurveryScore);
        RelativeLayout llSurvery = (RelativeLayout) linearLayout.findViewById(R.id.llSurvery);

        // Write mode shows the link name only, on the ff5649 background.
        if(needWrite){
            tvSurveryScore.setVisibility(View.GONE);
            tvSurveryName.setTextColor(ctx.getResources().getColor(R.color.color_717798));
            llSurvery.setBackgroundResource(R.drawable.bg_two_corner_ff5649);
        }else{
            tvSurveryScore.setVisibility(View.VISIBLE);
            llSurvery.setBackgroundResource(R.drawable.bg_two_corner_cbe0ff);

            // Score is formatted by ValueUtil.getScore and suffixed with "分".
            float score=pointLink.getScore();
            String val= ValueUtil.getScore(score);
            tvSurveryScore.setText(val+"分");
            String hasRead = pointLink.getCustomerStatus();
            // Read links turn grey and unread links turn red. Any other status keeps the cbe0ff
            // background and default text colours set above.
            if (BundleKey.WriteTemplateReadStatus.read.getValue().equals(hasRead)) {
                llSurvery.setBackgroundResource(R.drawable.bg_two_corner_eaeef2);
                tvSurveryName.setTextColor(ctx.getResources().getColor(R.color.color_909093));
                tvSurveryScore.setTextColor(ctx.getResources().getColor(R.color.color_909093));
            } else if (BundleKey.WriteTemplateReadStatus.unread.getValue().equals(hasRead)) {
                llSurvery.setBackgroundResource(R.drawable.bg_two_corner_ff5649);
                tvSurveryName.setTextColor(ctx.getResources().getColor(R.color.color_717798));
                tvSurveryScore.setTextColor(ctx.getResources().getColor(R.color.color_717798));
            }
        }

        // Link title is only applied when non-empty.
        String name = pointLink.getLinkTitle();
        if (StringUtil.isNotEmpty(name)) {
            tvSurveryName.setText(name);
        }

        //条目点击
        linearLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Recorded for every link tap, including types that open nothing.
                DataAnalysisManager.recordEvent("Doctor_Home_Receiver_Survey_Click");
                WriteTemplate writeTemplate = getData(position);
                String type = pointLink.getLinkType();

                int linkId = pointLink.getLinkId();
                String title = pointLink.getLinkTitle();
                int linkPointId = pointLink.getLinkPointId();



                // Shared parameters for all three target screens, marked as non-template and
                // coming from home.
                FormNoticeParams p = new FormNoticeParams();
                p.setTemplate(false);
                int customerId = writeTemplate.getCustomerId();
                // A customer id of 0 is treated as absent and left unset.
                if (customerId != 0) {
                    p.setCustomerId(customerId);
                }
                p.setLinkId(linkId);
                p.setLinkPointId(linkPointId);
                p.setPointId(writeTemplate.getPointId());
                p.setPointDate(writeTemplate.getFirstPointStartTime());
                p.setRecordId(customerExtHospitalId);
                p.setTitle(title);
                p.setFromHome(true);

                // Write mode always opens the answer screen as doctor-only with the template id,
                // whatever the link type.
                if (needWrite) {
                    Bundle bun = new Bundle();
                    p.setTemplateId(writeTemplate.getTemplateId());
                    p.setDoctorOnly(true);
                    bun.putSerializable("current_index", p);
                    ((BaseActivity) ctx).startCOActivity(FormAnswerActivity.class, bun);
                } else {

                    // Must-know links get no template id and open the notice screen.
                    if (BundleKey.TemplateType.knows.getValue().equals(type)) { //must knows
                        Bundle bun = new Bundle();
                        bun.putSerializable("current_index", p);
                        ((BaseActivity) ctx).startCOActivity(
                                TemplateMustKnowsActivity.class, bun);
                        DataAnalysisManager.recordEvent("Doctor_Group_Customer_Note_Click");
                    } else if (BundleKey.TemplateType.form.getValue().equals(type)) { //form
                        // A finished link counts as already scored.
                        boolean hasScore = pointLink.isFinished();
                        Bundle bun = new Bundle();
                        p.setTemplateId(writeTemplate.getTemplateId());
                        bun.putSerializable("current_index", p);
                        boolean isDoctor;
                        String isDoctorOnly = pointLink.getIsDoctorOnly();
                        // Only the isOnly value makes the form doctor-only; notOnly, null or any
                        // other value all give false.
                        if (BundleKey.DoctorOnly.isOnly.getValue().equals(isDoctorOnly)) {
                            isDoctor = true;
                        } else if (BundleKey.DoctorOnly.notOnly.getValue().equals(isDoctorOnly)) {
                            isDoctor = false;
                        } else {
                            isDoctor = false;
                        }
                        p.setDoctorOnly(isDoctor);
                        // An unscored doctor-only form opens the answer screen and returns before
                        // the form-click event. Scored or non-doctor forms, or any form when
                        // canEditAnswer is false, open the form view screen instead.
                        if (isDoctor && (!hasScore)) {
                            if (canEditAnswer) {
                                ((BaseActivity) ctx).startCOActivity(FormAnswerActivity.class, bun);
                                return;
                            }

                        }
                        // Only this form-view path carries the "from_activity" flag.
                        bun.putBoolean("from_activity", canEditAnswer);
                        ((BaseActivity) ctx).startCOActivity(TemplateFormActivity.class,bun);
                        DataAnalysisManager.recordEvent("Doctor_Group_Customer_Form_Click");
                    }

                }

            }
        });

        return linearLayout;
    }

    /**
     * Groups the row's views for binding within one getView call.
     */
    private class Holder {
        MLImageView ivCustomerHead;
        TextView tvWriteTemplateTitle;
        TextView tvCustomerName;
        TextView tvTemplateCurrentPoint;
        LinearLayout llTemplateItem;
        View vXian;

    }
}

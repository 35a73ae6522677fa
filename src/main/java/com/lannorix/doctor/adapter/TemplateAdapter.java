/*
 * Binds a list of Template records to recycled row views, showing name and type with the search
 * keyword highlighted, a patient count, a tag label styled by its type code, a stopped label or a
 * QR area, and a grey background for pinned enabled templates. Row taps and long presses go to the
 * supplied TemplateClickListener. QR taps open a TemplateQrDialog over the enabled templates once
 * the user is certified. Otherwise the adapter first fetches the certification status from the
 * server, stores it on the user, and then shows either the QR dialog or a hint that leads to the
 * certification screens. mFromAct, set by the four-argument constructor, hides the QR area when it
 * equals the notice-edit intent type and is passed on to the QR dialog.
 */
package com.lannorix.doctor.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbenix.toolslib.callback.DialogCallBack;
import com.renbenix.toolslib.dialog.HintDialog;
import com.renbenix.toolslib.http.ErrorResponse;
import com.renbenix.toolslib.utils.StringUtil;
import com.renbenix.toolslib.utils.TextUtil;
import com.lannorix.doctor.http.OperateCode;
import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.my.cerfity.CertifyCameraActivity;
import com.lannorix.doctor.activity.my.cerfity.CertifyResultActivity;
import com.lannorix.doctor.bean.data.CertifyInfoData;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.bean.vo.CertifyInfo;
import com.lannorix.doctor.bean.vo.Template;
import com.lannorix.doctor.constants.BundleKey.ActiveStatus;
import com.lannorix.doctor.constants.BundleKey.CertifyStatus;
import com.lannorix.doctor.constants.BundleKey.IntentType;
import com.lannorix.doctor.http.send.BasicRequestDao;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.listener.TemplateClickListener;
import com.lannorix.doctor.manager.DataAnalysisManager;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.util.ViewUtil;
import com.lannorix.doctor.widget.dialog.TemplateQrDialog;

import java.util.ArrayList;
import java.util.List;

public class TemplateAdapter extends COBaseAdapter<Template> {
    private TemplateClickListener listener;
    private Context mContext;
    /**
     * While this is non-empty, name and type text are highlighted with it; the empty default
     * renders both plainly.
     */
    private String searchkey = "";
    /**
     * Compared against IntentType.NOTICE_EDIT when binding enabled rows and forwarded to
     * TemplateQrDialog; the three-argument constructor leaves it at 0.
     */
    private int mFromAct;

    public TemplateAdapter(Context mContext, List<Template> dataList, TemplateClickListener actionListener) {
        super(dataList);
        this.listener = actionListener;
        this.mContext = mContext;
    }

    public TemplateAdapter(Context mContext, List<Template> dataList, TemplateClickListener actionListener, int mFromAct) {
        super(dataList);
        this.listener = actionListener;
        this.mContext = mContext;
        this.mFromAct = mFromAct;
    }

    /**
     * Caches a row's child views in the convertView tag so recycled rows skip the findViewById
     * lookups.
     */
    private class Holder {
        TextView tvTemplateName;
        TextView tvTemplateType;
        TextView tvPatientNum;
        TextView tvTemplateTag;
        TextView tvTemplateStatus;
        ImageView ivTemplentQr;
        RelativeLayout rlTemplateQr;
        RelativeLayout rlTemplate;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        // A fresh row is inflated and its views looked up once; a recycled row reuses the Holder
        // stored in its tag, so every field below must be set again on each bind.
        if (convertView == null) {
            convertView = ViewUtil.buildView(R.layout.adapter_template_item);
            holder = new Holder();

            holder.tvTemplateTag = convertView.findViewById(R.id.tv_template_tag);
            holder.tvTemplateType = convertView.findViewById(R.id.tv_template_type);
            holder.tvTemplateName = convertView.findViewById(R.id.tv_template_name);
            holder.tvTemplateStatus = convertView.findViewById(R.id.tv_template_status);
            holder.tvPatientNum = convertView.findViewById(R.id.tv_patient_num);
            holder.ivTemplentQr = convertView.findViewById(R.id.iv_template_qr);
            holder.rlTemplateQr = convertView.findViewById(R.id.rl_tp_qr);
            holder.rlTemplate = convertView.findViewById(R.id.rl_template_background);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // Declared final so the QR click listener can mark this same template before opening the
        // dialog.
        final Template data = getData(position);

        /*模板名称*/
        String name = data.getTemplateName();
        if (StringUtil.isNotEmpty(searchkey)) {
            holder.tvTemplateName.setText(TextUtil.highlightKeyword(name, searchkey, TextUtil.HIGHLIGHT_COLOR));
        } else {
            holder.tvTemplateName.setText(name);
        }

        String type = data.getTemplateType();
        // INVISIBLE rather than GONE keeps the type's space reserved, so rows without a type stay
        // laid out like the others.
        if (ValueUtil.isStrEmpty(type)) {
            holder.tvTemplateType.setVisibility(View.INVISIBLE);
        } else {
            holder.tvTemplateType.setVisibility(View.VISIBLE);
            if (StringUtil.isNotEmpty(searchkey)) {
                holder.tvTemplateType.setText(TextUtil.highlightKeyword(type, searchkey, TextUtil.HIGHLIGHT_COLOR));
            } else {
                holder.tvTemplateType.setText(type);
            }
        }

        /*患者人数*/
        holder.tvPatientNum.setText("患者人数：" + data.getCustomerNum());

        /*模板标签*/
        String tagTypeString = data.getType();
        // The label text and the background style both come from the same raw type code; an empty
        // label text hides the tag with GONE, giving up its space.
        String tagTypeStr = ValueUtil.getTemplateTag(tagTypeString);
        ValueUtil.setTemplateTagBackgroundStyle(tagTypeString, holder.tvTemplateTag);
        if (ValueUtil.isStrNotEmpty(tagTypeStr)) {
            holder.tvTemplateTag.setText(tagTypeStr);
            holder.tvTemplateTag.setVisibility(View.VISIBLE);
        } else {
            holder.tvTemplateTag.setVisibility(View.GONE);
        }
        /*模板启用状态*/
        String tempStatus = data.getStatus();
        // A stopped template hides the QR area and shows the stopped label. An enabled one hides
        // the label and shows the QR area, except under NOTICE_EDIT, where both are hidden.
        if (ActiveStatus.stopUse.getValue().equals(tempStatus)) {//已停用
            holder.rlTemplateQr.setVisibility(View.GONE);
            holder.tvTemplateStatus.setVisibility(View.VISIBLE);
            holder.tvTemplateStatus.setText("已停用");
        }else if(ActiveStatus.canUse.getValue().equals(tempStatus)){//已启用
            if (mFromAct == IntentType.NOTICE_EDIT.getValue()){
                holder.rlTemplateQr.setVisibility(View.GONE);
                holder.tvTemplateStatus.setVisibility(View.GONE);
            }else{
                holder.rlTemplateQr.setVisibility(View.VISIBLE);
                holder.tvTemplateStatus.setVisibility(View.GONE);
            }
        }


        /*单击item*/
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The template is read again at tap time, and any exception from the listener is
                // printed and swallowed rather than propagated.
                try {
                    Template data = getData(position);
                    if (ValueUtil.isNotEmpty(listener)) {
                        listener.onClick(data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        //二维码查看
        final List<Template> hasqrList = new ArrayList<>();
        for (Template bean : getDataList()) {
            if(ActiveStatus.canUse.getValue().equals(bean.getStatus())){
                hasqrList.add(bean);
            }
        }
        holder.rlTemplateQr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataAnalysisManager.recordEvent("Doctor_Template_List_QRCode");
                // With a cached successful certification the dialog opens at once, isSingle being
                // true when the adapter holds exactly one row. Otherwise the server is asked first
                // and isSingle is passed as false.
                if (UserData.instance().isCertifySuccess()) {
                    data.setHasTemplate(true);
                    showDialog(position, hasqrList, getCount() == 1 ? true : false,mFromAct);
                } else {
                    getCertifyStatus(position, hasqrList, false);
                }
            }
        });

        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Without a listener the long press is ignored; with one, the listener is notified
                // but false is still returned, so the framework treats the long press as
                // unconsumed.
                if (ValueUtil.isEmpty(listener)) {
                    return false;
                }
                Template temp = getData(position);
                listener.onLongClick(temp);
                return false;
            }
        });
        //置顶
        Resources res = mContext.getResources();
        // Only pinned and enabled templates get the light grey background; every other row is set
        // back to white so a recycled view never keeps a previous row's colour.
        if (data.isTop() && ActiveStatus.canUse.getValue().equals(tempStatus)) {
            holder.rlTemplate.setBackgroundColor(res.getColor(R.color.lightgrey));
        } else {
            holder.rlTemplate.setBackgroundColor(res.getColor(R.color.white));
        }

        return convertView;
    }

    //获取认证状态后展示的Dialog
    private void getCertifyStatus(final int index, final List<Template> list, final boolean isSingle) {
        BasicRequestDao dao = new BasicRequestDao();
        dao.auditStatus(OperateCode.GET_CERTIFY_INFO, new ResponseResultListener() {
            @Override
            public void onSuccess() {
                CertifyInfo info = CertifyInfoData.getCertifyInfo();
                if (info == null) {
                    return;
                }
                int certifyStatus = info.getStatus();
                // Keeps the cached user's status in step with the server answer.
                UserData.instance().getUser().setStatus(certifyStatus);
                //只有认证通过才展示二维码
                if (certifyStatus != CertifyStatus.CertifySuccess.getValue()) {
                    showCertifyDialog(certifyStatus);
                } else {
                    showDialog(index, list, isSingle,mFromAct);
                }
            }

            @Override
            public void onFailed(ErrorResponse response) {
                DialogUtils.dismissDialog();
                ToastHelper.showToast(response.getResDesc());
            }

            @Override
            public void loginAgain() {

            }
        });
        DialogUtils.waitDialog(mContext);
    }

    private void showDialog(int index, List<Template> list, boolean isSingle,int mFromAct) {

        TemplateQrDialog qrDialog = new TemplateQrDialog(mContext, index, list, isSingle,mFromAct);
        qrDialog.show();
    }


    /**
     * 认证有关对话框
     */
    private void showCertifyDialog(final int certifyStatus) {
        // Confirming opens the camera certification screen when the status equals CertifyNotAudit
        // and the result screen for any other non-success status; cancel and input callbacks do
        // nothing.
        HintDialog view = new HintDialog(mContext, "需认证后才能使用二维码", "立即认证", R.drawable.btn_cerfity_selector, new DialogCallBack() {
            @Override
            public void onSure() {
                if (CertifyStatus.CertifyNotAudit.getValue() == certifyStatus) {
                    mContext.startActivity(new Intent(mContext, CertifyCameraActivity.class));
                } else {
                    mContext.startActivity(new Intent(mContext, CertifyResultActivity.class));
                }
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void getInputContent(String inputResult) {

            }
        });
        view.show();

    }
}

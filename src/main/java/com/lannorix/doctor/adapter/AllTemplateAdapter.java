/*
 * Binds a list of Template items into rows that show the template name, its type, an optional tag,
 * and either an add button or an "added" marker. Tapping the add button sends a request that adds
 * that one template: to a team when a team id was given, otherwise to the user's own templates.
 * Tapping the row passes the template to the TemplateActionListener. On success the item is marked
 * as added and a SimpleEvent is posted on EventBus so other screens refresh. The list then
 * redraws, which swaps the button for the marker.
 */
package com.lannorix.doctor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renbenix.toolslib.http.ErrorResponse;
import com.renbenix.toolslib.utils.StringUtil;
import com.renbenix.toolslib.utils.ifucommond.CommondUtils;
import com.lannorix.doctor.http.OperateCode;
import com.lannorix.doctor.R;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.bean.to.AddTemp;
import com.lannorix.doctor.bean.to.AddTemplateEntity;
import com.lannorix.doctor.bean.vo.SimpleEvent;
import com.lannorix.doctor.bean.vo.Template;
import com.lannorix.doctor.constants.BundleKey;
import com.lannorix.doctor.http.send.BasicRequestDao;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.listener.TemplateActionListener;
import com.lannorix.doctor.manager.DataAnalysisManager;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AllTemplateAdapter extends COBaseAdapter<Template> {

    /**
     * Caches the row's child views in the row's tag, so a recycled convertView skips the
     * findViewById lookups.
     */
    private class Holder {
        TextView tvTemplateName,tvTemplateType;
        TextView tvAddTemplate,tvHasAdd;
        TextView tvTemplateTag;

    }

    private Context mContext;
    private TemplateActionListener callback;

    /**
     * Fixed at construction. When non-empty it changes the button label, is sent with the request,
     * and switches the posted event to the team refresh flags. When null or empty, the template
     * goes to the user's own list.
     */
    private String teamId;

    public AllTemplateAdapter(Context context, List<Template> dataList,String tid) {
        super(dataList);
        mContext = context;
        teamId = tid;
    }

    public void setTemplateActionlistener(TemplateActionListener listener) {
        callback = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        Holder holder;
        // A null convertView means a new row, so it is inflated and its Holder is stored as the
        // tag. Otherwise the tag is read back, so every row passed in must come from this method.
        if (convertView == null) {
            convertView = ViewUtil.buildView(R.layout.item_all_template);
            holder = new Holder();
            holder.tvAddTemplate = (TextView) convertView
                    .findViewById(R.id.tv_AllTemplate_addTemplate);
            holder.tvTemplateType = (TextView) convertView.findViewById(R.id.tv_AllTemplate_type);
            holder.tvTemplateName = (TextView) convertView.findViewById(R.id.tv_AllTemplate_name);
            holder.tvHasAdd = (TextView)convertView.findViewById(R.id.tv_AllTemplate_hasAdd);
            holder.tvTemplateTag = (TextView)convertView.findViewById(R.id.tv_AllTemplate_tag);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        Template data = getData(position);
        String templateName = data.getTemplateName();
        // An empty name is set to "" explicitly, so a recycled row does not keep showing the
        // previous item's name.
        if(ValueUtil.isStrNotEmpty(templateName)){
            holder.tvTemplateName.setText(templateName);
        }else{
            holder.tvTemplateName.setText("");
        }

        String typeName = data.getTemplateType();
        // INVISIBLE rather than GONE, so the row keeps the type label's space and its layout stays
        // aligned.
        if(ValueUtil.isStrEmpty(typeName)){
            holder.tvTemplateType.setVisibility(View.INVISIBLE);
        }else{
            holder.tvTemplateType.setVisibility(View.VISIBLE);
            holder.tvTemplateType.setText(typeName);
        }

        boolean hasAdd = data.isHasTemplate();
        // Exactly one of the add button and the "added" label is visible, chosen by the item's
        // hasTemplate flag.
        if(hasAdd){
            //已添加
            holder.tvAddTemplate.setVisibility(View.GONE);
            holder.tvHasAdd.setVisibility(View.VISIBLE);
        }else{
            holder.tvAddTemplate.setVisibility(View.VISIBLE);
            holder.tvHasAdd.setVisibility(View.GONE);

        }

        if(StringUtil.isNotEmpty(teamId)){
            holder.tvAddTemplate.setText(R.string.btn_add_template_to_team);
        }else{
            holder.tvAddTemplate.setText(R.string.btn_add_template);
        }


        //设置模板标签
        String type = data.getType();
        String templateTag = ValueUtil.getTemplateTag(type);
        ValueUtil.setTemplateTagBackgroundStyle(type,holder.tvTemplateTag);
        // Hidden first, because a recycled row may still show an old tag. It becomes visible again
        // only when getTemplateTag returns text and the type is one of the three listed tag
        // values.
        holder.tvTemplateTag.setVisibility(View.GONE);
        //分享、专科、机构须显示标签
        if(StringUtil.isNotEmpty(templateTag)){
            if(BundleKey.TemplateTag.share.getValue().equals(type) ||//分享
                    BundleKey.TemplateTag.special.getValue().equals(type)||//专科
                    BundleKey.TemplateTag.hospital.getValue().equals(type)){//机构

                holder.tvTemplateTag.setText(templateTag);
                holder.tvTemplateTag.setVisibility(View.VISIBLE);
            }
        }

        // Listeners are replaced on every bind so they capture the current position. The item is
        // read again at click time rather than using the one bound above.
        holder.tvAddTemplate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(CommondUtils.isFastClick()){//防止切换过快
                    return;
                }

                Template data = getData(position);
                doAddTemplate(data);
            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A row tap does nothing until setTemplateActionlistener has been called.
                if(ValueUtil.isEmpty(callback)){
                    return;
                }

                Template data = getData(position);
                callback.openTemplateInfoAct(data);

            }
        });

        return convertView;
    }


    /**
     *
     * 添加方案模板到我的方案中
     *
     * */
    private void doAddTemplate(final Template bean){
        // The single bean is wrapped in a list so the filter loop below can handle it. With one
        // item, ids ends up empty exactly when the bean is already added, which shows the toast
        // instead of sending a request.
        List<Template> tempList = new ArrayList<Template>();
        tempList.add(bean);

        // Without a token the method returns silently: no request and no wait dialog.
        String token = UserData.instance().getToken();
        if(ValueUtil.isStrEmpty(token)){
            //不能为空
            return;
        }

        if(ValueUtil.isListEmpty(tempList)){
            //不能为空
            return;
        }

        List<String> ids = new ArrayList<String>();
        for(Template toTemp : tempList){
            boolean has = toTemp.isHasTemplate();
            if(!has){

                AddTemp temp = new AddTemp();
                // The id is turned into a string, and the list that is sent holds each AddTemp's
                // toString() form, not the raw id.
                temp.setId(toTemp.getId()+"");
                ids.add(temp.toString());
            }
        }

        if(ValueUtil.isListEmpty(ids)){
            //检测是否有未添加数据
            ToastHelper.showToast("该方案组没有更多的方案可以添加");
            return;
        }

        //httprequest
        AddTemplateEntity entity = new AddTemplateEntity();
        entity.setToken(token);
        entity.setTemplateIdList(ids);

        if(StringUtil.isNotEmpty(teamId)){
            entity.setTeamId(teamId);
        }

        BasicRequestDao requestDao = new BasicRequestDao();
        // The request runs through callbacks. On success the bean is marked as added, so the next
        // getView shows the "added" label. On failure the server's description is shown.
        // loginAgain does nothing here.
        requestDao.chooseTemplates(OperateCode.CHOICE_TEMPLATES, entity, new ResponseResultListener() {
            @Override
            public void onSuccess() {
                bean.setHasTemplate(true);
                sendAddTemplateReceiver();
                notifyDataSetChanged();
                DataAnalysisManager.recordEvent("Doctor_NewCustomer_AddTemplate_Success");
            }

            @Override
            public void onFailed(ErrorResponse response) {
                ToastHelper.showError(response.getResDesc());
            }

            @Override
            public void loginAgain() {

            }
        });

        // Reached only when a request was actually issued, because every early return above skips
        // it.
        DialogUtils.waitDialog(mContext);
    }


    /**
     *
     * 发送广播 主要动作有：1.刷新首页 2.刷新我的模板 3.刷新团队数据
     *
     * */
    private void sendAddTemplateReceiver(){
        // A single event carries several flags. With a team id, the team template, team info and
        // team QR flags are set. Otherwise the user's template and main-page flags are set.
        SimpleEvent event = new SimpleEvent();
        if(StringUtil.isNotEmpty(teamId)){
            //简单实现，使用一则消息来携带信息
            event.setRefreshTeamTemplate(true);
            event.setRefreshTeamInfo(true);
            event.setRefreshTeamQr(true);

        }else{
            event.setRefreshMyTemplate(true);
            event.setRefreshMain(true);
        }

        EventBus.getDefault().post(event);
    }
}

/*
 * Shows search results as an expandable list whose group rows are Template headers, matched by
 * name against the my-template and all-template tags, and whose child rows are the templates under
 * each header. Each child row is built anew. Its add, send, status and already-added markers are
 * chosen from the template's hasTemplate flag and status, the header it sits under, and whether
 * actType is "sendtemplate". Taps on a child open either the point-selection screen or the
 * introduction screen, passing the constructor's customer, template and fromType, and then notify
 * the CallBackClick. The add button sends the template id to the server. On success it flags the
 * template as added, redraws the list and posts a refresh event on EventBus.
 */
package com.lannorix.doctor.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbenix.toolslib.http.ErrorResponse;
import com.renbenix.toolslib.utils.StringUtil;
import com.renbenix.toolslib.utils.TextUtil;
import com.renbenix.toolslib.utils.ifucommond.CommondUtils;
import com.lannorix.doctor.http.OperateCode;
import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.home.template.TemplateIntroduceActivity;
import com.lannorix.doctor.activity.home.template.TemplateSelectPointActivity;
import com.lannorix.doctor.activity.home.template.view.AddLoadingView;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.bean.to.AddTemp;
import com.lannorix.doctor.bean.to.AddTemplateEntity;
import com.lannorix.doctor.bean.vo.Customer;
import com.lannorix.doctor.bean.vo.SimpleEvent;
import com.lannorix.doctor.bean.vo.Template;
import com.lannorix.doctor.constants.BundleKey;
import com.lannorix.doctor.constants.BundleKey.SearchTemplateTag;
import com.lannorix.doctor.http.send.BasicRequestDao;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.manager.DataAnalysisManager;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchMyTemplateAdapter extends BaseExpandableListAdapter {

    private LayoutInflater inflater;

    /**
     * Child templates per group, indexed in parallel with mGroupList. A lookup at a groupPosition
     * equal to this list's size falls back to the previous list, as getChildrenCount and getChild
     * both do.
     */
    private List<List<Template>> mChildList;
    private List<Template> mGroupList;
    private Context mContext;

    /**
     * Keyword highlighted in child names and types; when it is empty the text is shown plain.
     */
    private String searchkey = "";
    /**
     * Mode string; the only value checked here is "sendtemplate", which enables sending from child
     * rows.
     */
    private String actType;

    /**
     * Passed unchanged as "intent_type" to both screens this adapter opens.
     */
    private int fromType;
    private Customer customer;
    /**
     * Adapter-wide template passed under "template" to the launched screens; it is separate from
     * the per-row Template shown in each child.
     */
    private Template template;
    /**
     * Called on every add tap, send tap and row tap, so the host can react to any child
     * interaction.
     */
    private CallBackClick mCallBackClick;

    /**
     * The lists are kept by reference, so changes the caller makes to them show after
     * notifyDataSetChanged.
     */
    public SearchMyTemplateAdapter(Context mContext, List<Template> mGroupList, List<List<Template>> mChildList, String searchkey, String actType, Customer customer, Template template, int formType,CallBackClick callBackClick) {
        this.mContext = mContext;
        this.searchkey = searchkey;
        this.actType = actType;
        this.inflater = LayoutInflater.from(mContext);
        this.fromType = formType;
        this.customer = customer;
        this.template = template;
        this.mChildList = mChildList;
        this.mGroupList = mGroupList;
        this.mCallBackClick=callBackClick;
    }

    @Override
    public int getGroupCount() {
        if (ValueUtil.isListEmpty(mGroupList)) {
            return 0;
        }
        return mGroupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if (ValueUtil.isListEmpty(mGroupList) || ValueUtil.isListEmpty(mChildList)) {
            return 0;
        }
        int tempPosition = groupPosition;
        // When groupPosition equals the number of child lists, the last child list is used
        // instead. For example, with two groups and one child list, group 1 reads list 0.
        if (mChildList.size() == groupPosition) {
            tempPosition = tempPosition - 1;
        }
        return mChildList.get(tempPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns a boxed 0 rather than a Template for an empty list or position -1; getGroupView
        // and getChildView cast the result to Template.
        if (ValueUtil.isListEmpty(mGroupList) || groupPosition == -1) {
            return 0;
        }
        return mGroupList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        if (ValueUtil.isListEmpty(mGroupList)) {
            return 0;
        }
        // Uses the same index shift as getChildrenCount, so the counts and the lookups address the
        // same child list.
        return mChildList.get(mChildList.size() == groupPosition ? groupPosition - 1 : groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        if (ValueUtil.isListEmpty(mGroupList)) {
            return 0;
        }
        // Ids are the positions themselves, which is what hasStableIds below reports on.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        if (ValueUtil.isListEmpty(mGroupList)) {
            return 0;
        }
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        MyTemplateGroupHolder groupHolder = null;
        // A new group view is inflated only when none is given; otherwise the holder stored in the
        // recycled view's tag is reused.
        if (convertView == null) {
            groupHolder = new MyTemplateGroupHolder();
            convertView = inflater.inflate(R.layout.activity_search_my_template_item_group1, null);
            groupHolder.ivTemplateType = (ImageView) convertView.findViewById(R.id.ivTemplateType);
            groupHolder.tvTemplateName = (TextView) convertView.findViewById(R.id.tvTemplateName);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (MyTemplateGroupHolder) convertView.getTag();
        }
        final Template template = (Template) this.getGroup(groupPosition);
        // With an empty name, both the text and the icon keep whatever a recycled view last
        // showed.
        if (ValueUtil.isStrNotEmpty(template.getTemplateName())) {
            groupHolder.tvTemplateName.setText(template.getTemplateName());
            // The MY_TEMPLATE header gets the my-template icon; ALL_TEMPLATE and any other name
            // get the all-template icon.
            if (template.getTemplateName().equals(SearchTemplateTag.MY_TEMPLATE.getValue())) {
                groupHolder.ivTemplateType.setImageResource(R.drawable.ic_template_type_my);
            } else if (template.getTemplateName().equals(SearchTemplateTag.ALL_TEMPLATE.getValue())) {
                groupHolder.ivTemplateType.setImageResource(R.drawable.ic_template_type_all);
            } else {
                groupHolder.ivTemplateType.setImageResource(R.drawable.ic_template_type_all);
            }
        }
        return convertView;
    }

    @Override
    public View getChildView( int groupPosition,final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final Template data = (Template) getChild(groupPosition, childPosition);
         // convertView is ignored and a new view and holder are built on every call, so no
         // visibility state carries over from recycled rows.
         View view = ViewUtil.buildView(R.layout.listview_item_addtemplateed);
         final MyTemplateChildHolder childHolder = new MyTemplateChildHolder();
        childHolder.tvAddTemplate = (TextView) view.findViewById(R.id.tvAddTemplate);
        childHolder.tvTemplateType = (TextView) view.findViewById(R.id.tvTemplateType);
        childHolder.tvTemplateName = (TextView) view.findViewById(R.id.tvTemplateName);
        childHolder.tvSendTemplate = (TextView) view.findViewById(R.id.tvSendTemplate);
        childHolder.tvTemplateStatus = (TextView) view.findViewById(R.id.tvTemplateStatus);
        childHolder.viewLoading = (AddLoadingView) view.findViewById(R.id.viewLoading);
        childHolder.tvHasAdd = (TextView) view.findViewById(R.id.tv_has_add);
        childHolder.vBottom = view.findViewById(R.id.v_bottom);
        childHolder.tvTemplateTag = (TextView) view.findViewById(R.id.v_model_tag);

        // 赋值
        String name = data.getTemplateName();
        if (ValueUtil.isStrNotEmpty(name)) {
            childHolder.tvTemplateName.setText(name);
        }
        // 设置底部分割线
        if (isLastChild) {
            childHolder.vBottom.setVisibility(View.VISIBLE);
        } else {
            childHolder.vBottom.setVisibility(View.GONE);
        }
        String type = data.getTemplateType();
        if (ValueUtil.isStrEmpty(type)) {
            childHolder.tvTemplateType.setVisibility(View.INVISIBLE);
        } else {
            childHolder.tvTemplateType.setVisibility(View.VISIBLE);
            childHolder.tvTemplateType.setText(type);
        }
        // groupType and groupTemplate both resolve to the same group entry, read directly and
        // through getGroup respectively.
        final String groupType = mGroupList.get(groupPosition).getTemplateName();
        final Template groupTemplate = (Template) getGroup(groupPosition);
        String tempStatus = data.getStatus();
        boolean hasTemplate = data.isHasTemplate();
        // For a template already added, the add button is hidden. A stopped status shows "已停用" and
        // hides send. In sendtemplate mode, send is hidden under MY_TEMPLATE and shown under
        // ALL_TEMPLATE.
        if (hasTemplate) {
            if (BundleKey.ActiveStatus.stopUse.getValue().equals(tempStatus)) {
                childHolder.tvTemplateStatus.setVisibility(View.VISIBLE);
                childHolder.tvTemplateStatus.setText("已停用");
                childHolder.tvSendTemplate.setVisibility(View.GONE);
            } else if (BundleKey.ActiveStatus.canUse.getValue().equals(tempStatus)) {
                childHolder.tvTemplateStatus.setVisibility(View.GONE);
            }
            childHolder.tvAddTemplate.setVisibility(View.GONE);
            if (ValueUtil.isStrNotEmpty(actType) && actType.equals("sendtemplate")) {
                if (groupType.equals(SearchTemplateTag.MY_TEMPLATE.getValue())) {
                    childHolder.tvSendTemplate.setVisibility(View.GONE);
                } else if (groupType.equals(SearchTemplateTag.ALL_TEMPLATE.getValue())) {
                    childHolder.tvSendTemplate.setVisibility(View.VISIBLE);
                }

            } else {
                childHolder.tvSendTemplate.setVisibility(View.GONE);
            }
            // Under any group other than MY_TEMPLATE, sendtemplate mode shows send again, even for
            // a stopped template, and hides the already-added marker. Other modes show that marker
            // and hide the status.
            if (groupTemplate.getTemplateName().equals(SearchTemplateTag.MY_TEMPLATE.getValue())) {
                childHolder.tvHasAdd.setVisibility(View.GONE);
            } else {
                if (ValueUtil.isStrNotEmpty(actType) && actType.equals("sendtemplate")) {
                    childHolder.tvSendTemplate.setVisibility(View.VISIBLE);
                    childHolder.tvHasAdd.setVisibility(View.GONE);
                } else {
                    childHolder.tvHasAdd.setVisibility(View.VISIBLE);
                    childHolder.tvTemplateStatus.setVisibility(View.GONE);
                }

            }
        } else {
            // A template not yet added shows the add button and hides both the status and send.
            childHolder.tvTemplateStatus.setVisibility(View.GONE);
            childHolder.tvSendTemplate.setVisibility(View.GONE);
            childHolder.tvAddTemplate.setVisibility(View.VISIBLE);
        }
        // Replaces the plain name set earlier, highlighting searchkey in it when a key is given.
        if (StringUtil.isNotEmpty(searchkey)) {
            childHolder.tvTemplateName.setText(TextUtil.highlightKeyword(name, searchkey, TextUtil.HIGHLIGHT_COLOR));
        } else {
            childHolder.tvTemplateName.setText(name);
        }
        // Type visibility is decided again here so the type text can carry the searchkey
        // highlight.
        if (ValueUtil.isStrEmpty(type)) {
            childHolder.tvTemplateType.setVisibility(View.INVISIBLE);
        } else {
            childHolder.tvTemplateType.setVisibility(View.VISIBLE);
            if (StringUtil.isNotEmpty(searchkey)) {
                childHolder.tvTemplateType.setText(TextUtil.highlightKeyword(type, searchkey, TextUtil.HIGHLIGHT_COLOR));
            } else {
                childHolder.tvTemplateType.setText(type);
            }
        }
        String tagType = data.getType();
        String tagMsg = ValueUtil.getTemplateTag(tagType);
        ValueUtil.setTemplateTagBackgroundStyle(tagType,childHolder.tvTemplateTag);
        // The background style is applied for every tag type, but the tag label shows only for the
        // share tag with non-empty text.
        if(ValueUtil.isStrNotEmpty(tagMsg)&& BundleKey.TemplateTag.share.getValue().equals(tagType)){
            childHolder.tvTemplateTag.setText(tagMsg);
            childHolder.tvTemplateTag.setVisibility(View.VISIBLE);
        }else {
            childHolder.tvTemplateTag.setVisibility(View.GONE);
        }

        childHolder.tvAddTemplate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated fast taps are dropped so the add request is not sent twice.
                if (CommondUtils.isFastClick()) {
                    return;
                }
                // Starts the add request, then notifies the host.
                doAddTemplate(data, childHolder.tvAddTemplate, childHolder.viewLoading);
                mCallBackClick.onClickItem();
            }
        });
        childHolder.tvSendTemplate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallBackClick.onClickItem();
                sendTemplate(data);
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In sendtemplate mode, a MY_TEMPLATE child opens point selection directly. Other
                // groups open the introduction with fromSendTemplate equal to hasTemplate and
                // canSend true. Outside that mode both flags are false.
                if (ValueUtil.isStrNotEmpty(actType) && actType.equals("sendtemplate")) {
                    if (groupType.equals(SearchTemplateTag.MY_TEMPLATE.getValue())) {
                        sendTemplate(data);
                    } else {
                        if (data.isHasTemplate()) {
                            startIntroduceAct(data, true, true);
                        } else {
                            startIntroduceAct(data, false, true);
                        }
                    }
                } else {
                    startIntroduceAct(data, false, false);
                }
                mCallBackClick.onClickItem();
            }
        });
        return view;
    }

    /**
     * Puts the row template under "userInfo" and the adapter-wide template under "template", plus
     * the customer and fromType; "from_activity" is always false.
     */
    private void startIntroduceAct(Template data, boolean fromSendTemplate, boolean canSend) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("from_activity", false);
        bundle.putBoolean("sendtemplate", fromSendTemplate);
        bundle.putSerializable("userInfo", data);
        bundle.putBoolean("canSend", canSend);
        bundle.putSerializable("customerInfo", customer);
        bundle.putInt("intent_type", fromType);
        bundle.putSerializable("template", template);
        ((BaseActivity) mContext).startCOActivity(TemplateIntroduceActivity.class, bundle);
    }

    private void sendTemplate(Template data) {
        Bundle bundle = new Bundle();
        // The point-selection screen receives the row template under "modelkey".
        bundle.putSerializable("modelkey", data);
        bundle.putSerializable("template", template);
        bundle.putSerializable("customerInfo", customer);
        bundle.putInt("intent_type", fromType);
        ((BaseActivity) mContext).startCOActivity(TemplateSelectPointActivity.class, bundle);
    }


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // The list itself treats children as not selectable; taps are handled only by the
        // listeners set in getChildView.
        return false;
    }


    /**
     * 添加方案
     *
     * @param bean
     */
    protected void doAddTemplate(final Template bean, final View vAdd, final AddLoadingView loading) {

        List<Template> tempList = new ArrayList<>();
        // A one-element list, so the loop below handles just the tapped template.
        tempList.add(bean);

        String token = UserData.instance().getToken();
        // Without a token the method returns silently and no loading state is shown.
        if (ValueUtil.isStrEmpty(token)) {
            return;
        }
        if (ValueUtil.isListEmpty(tempList)) {
            return;
        }

        // 方案id
        List<String> idList = new ArrayList<String>();
        for (Template i : tempList) {
            boolean hasTemp = i.isHasTemplate();
            // Only templates not yet added contribute. Each id is getId() turned into a string,
            // wrapped in AddTemp, and sent as that AddTemp's toString() form.
            if (!hasTemp) {
                AddTemp temp = new AddTemp();
                String id = i.getId() + "";
                temp.setId(id);
                idList.add(temp.toString());
            }

        }
        // An already-added template shows a toast and sends no request.
        if (ValueUtil.isListEmpty(idList)) {
            ToastHelper.showToast("该方案组没有更多的方案可以添加");
            return;
        }


        // The add button is swapped for the loading view before the request, so it cannot be
        // tapped again while the request is pending.
        vAdd.setVisibility(View.GONE);
        loading.setVisibility(View.VISIBLE);
        loading.showView(AddLoadingView.BtnType.ADD, new AddLoadingView.CallClick() {
            @Override
            public void onClick() {
            }
        });
        // Created on the calling thread, the click handler's thread, so the delayed restore below
        // runs on that thread's Looper.
        final Handler handler = new Handler();

        // 准备请求参数
        AddTemplateEntity entity = new AddTemplateEntity();
        entity.setToken(token);
        entity.setTemplateIdList(idList);

        // 调接口
        BasicRequestDao dao = new BasicRequestDao();
        dao.chooseTemplates(OperateCode.CHOICE_TEMPLATES, entity, new ResponseResultListener() {

            @Override
            public void loginAgain() {
            }

            @Override
            public void onFailed(ErrorResponse respon) {
                // Shows the failed state, then restores the add button after 2000 ms so the user
                // can retry.
                loading.showView(AddLoadingView.BtnType.FAILED, new AddLoadingView.CallClick() {
                    @Override
                    public void onClick() {
                    }
                });
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loading.setVisibility(View.GONE);
                        vAdd.setVisibility(View.VISIBLE);
                    }
                }, 2000);
            }

            @Override
            public void onSuccess() {

                // The flag is set before notifyDataSetChanged, so the rebuilt row shows the added
                // state instead of the add button.
                bean.setHasTemplate(true);
                notifyDataSetChanged();
                loading.setVisibility(View.GONE);
                // Lets other screens refresh the my-template list, then records the success event
                // for analytics.
                sendAddTemplateReceiver();
                DataAnalysisManager.recordEvent("Doctor_NewCustomer_AddTemplate_Success");
            }
        });
    }

    /**
     * 发送刷新我的方案的事件
     */
    private void sendAddTemplateReceiver() {
        // Builds an event flagged to refresh my templates and posts it on the default EventBus.
        SimpleEvent simpleEvent = new SimpleEvent();
        simpleEvent.setRefreshMyTemplate(true);
        EventBus.getDefault().post(simpleEvent);
    }



    /**
     * Implemented by the host to react to any child tap, add tap or send tap.
     */
    public interface CallBackClick{
        void onClickItem();
    }
}

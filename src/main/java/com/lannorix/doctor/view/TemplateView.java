/*
 * Card that shows one TemplatePoint: its name as a title and its point links in a list. bindPoint
 * stores the point and template id, then builds a PointAdapter that draws each PointLink with a
 * type icon and a doctor-only badge. Tapping a row packs the link id, point id and template id
 * into a FormNoticeParams and opens the must-knows screen or the form screen, depending on the
 * link type. The adapter reads the point and the template id back from this view at tap time, so
 * both must stay set while the list is shown.
 */
package com.lannorix.doctor.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.template.TemplateFormActivity;
import com.lannorix.doctor.activity.template.TemplateMustKnowsActivity;
import com.lannorix.doctor.adapter.COBaseAdapter;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.comparam.BundleKey;
import com.lannorix.doctor.domain.PointLink;
import com.lannorix.doctor.domain.TemplatePoint;
import com.lannorix.doctor.entity.FormNoticeParams;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class TemplateView extends LinearLayout{

    Context context;

    private LayoutInflater inflater;

    private TextView titleView;

    private ListView listView;

    private PointAdapter pointAdapter;

    private LinearLayout container;

    /**
     * Last non-null point passed to bindPoint; row taps read its id.
     */
    TemplatePoint templatePoint;

    /**
     * Id from the latest bindPoint call, stored even when that call's point was null.
     */
    int templateId;

    public TemplateView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        inflater.inflate(R.layout.custom_template_view, this);
        titleView = (TextView) findViewById(R.id.title);
        listView = (ListView) findViewById(R.id.point_links);
        container = (LinearLayout) findViewById(R.id.point_links_container);
    }

    /**
     * templateId is stored before the null check, so a null point keeps the previous point but
     * still updates the id. A new adapter is set only when the point has links; with no links the
     * title changes and the ListView keeps whatever adapter it had.
     */
    public void bindPoint(TemplatePoint point,int templateId){
        this.templateId=templateId;
        if(point!=null){
            this.templatePoint=point;
        }
        if(!ValueUtil.isEmpty(templatePoint)){
            titleView.setText(templatePoint.getPointName());
            ArrayList<PointLink> datas=templatePoint.getPointLinkList();
            if(!ValueUtil.isListEmpty(datas)){
                pointAdapter=new PointAdapter(this,datas);
                listView.setAdapter(pointAdapter);
            }
        }
    }


    // 适配器
    class PointAdapter extends COBaseAdapter<PointLink> {

        final TemplateView templateView;


        public PointAdapter(TemplateView v, List<PointLink> datas) {
            super(datas);
            this.templateView=v;
        }

        /**
         * A row is inflated and its child views cached in a Holder tag only when convertView is
         * null; recycled rows get their Holder back from the tag.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Holder holder;
            if(convertView==null){
                convertView = ViewUtil.buildView(R.layout.message_normal_view);
                holder=new Holder(this.templateView);
                holder.icon = (ImageView) convertView.findViewById(R.id.icon);
                holder.title = (TextView) convertView.findViewById(R.id.message_title);
                holder.doctorOnlyIcon = (ImageView) convertView.findViewById(R.id.doctor_only_icon);
                holder.subtitle = (TextView) convertView.findViewById(R.id.descr);
                convertView.setTag(holder);
            }else{
                holder = (Holder) convertView.getTag();
            }
            // This list never shows a subtitle, so it is hidden on every bind, including on
            // recycled rows.
            holder.subtitle.setVisibility(View.GONE);
            final PointLink pointLink = getData(position);
            String type=pointLink.getLinkType();
            String title=pointLink.getLinkTitle();
            // Only the knows and form types set an icon; a link of any other type shows the
            // layout's icon or the one left from the row's earlier use.
            if(BundleKey.TemplateType.knows.getValue().equals(type)){
                holder.icon.setImageResource(R.drawable.notice_icon_aboutuser);
            }
            else if(BundleKey.TemplateType.form.getValue().equals(type)){
                holder.icon.setImageResource(R.drawable.notice_icon_zixun);
            }
            holder.title.setText(title);
            String info=pointLink.getIsDoctorOnly();

            // Both branches set the badge, so a recycled row never keeps the previous link's badge
            // state.
            if(BundleKey.DoctorOnly.isOnly.getValue().equals(info)){
                holder.doctorOnlyIcon.setVisibility(VISIBLE);
                holder.doctorOnlyIcon.setImageResource(R.drawable.icon_doctor_only_available);
            }else{
                holder.doctorOnlyIcon.setVisibility(INVISIBLE);
            }
            // A new listener is attached on every bind and replaces the one from the row's earlier
            // position; it reads the link again by position when tapped.
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    PointLink pointLink = getData(position);
                    String type = pointLink.getLinkType();
                    int id = pointLink.getLinkId();//跳转类型的内容的唯一id
                    String title = pointLink.getLinkTitle();
                    int linkPointId=pointLink.getId();
                    FormNoticeParams p=new FormNoticeParams();
                    p.setLinkId(id);
                    //传递链接了关联表单的模板小提示的id
                    p.setLinkPointId(linkPointId);
                    // Reads templatePoint at click time, so it reflects the latest non-null point
                    // passed to bindPoint rather than the one that built this adapter.
                    p.setPointId(templateView.templatePoint.getId());
                    p.setTemplateId(templateView.templateId);
                    p.setTitle(title);
                    p.setTemplate(true);
                    // Whichever activity starts receives the params under the "current_index" key.
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("current_index", p);
                    // The context must be a BaseActivity for the cast to work; a link that is
                    // neither knows nor form starts nothing.
                    if (BundleKey.TemplateType.knows.getValue().equals(type)) {
                        ((BaseActivity) templateView.context).startCOActivity(TemplateMustKnowsActivity.class, bundle);
                    } else if (BundleKey.TemplateType.form.getValue().equals(type)) {
                        ((BaseActivity) templateView.context).startCOActivity(TemplateFormActivity.class, bundle);
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * Caches a row's child views so that findViewById runs once per inflated row, not on every
     * bind.
     */
    class Holder {

        ImageView icon;

        ImageView doctorOnlyIcon;

        TextView title;

        TextView subtitle;

        final TemplateView view;

        Holder(TemplateView templateView){
            this.view=templateView;
        }
    }
}

/*
 * Shows one QR-code template at a time from either a doctor's or a team's common templates, with a
 * list for switching between them. The team passed to the constructor decides two things: which
 * source loadTemplates reads, and which screen the manage button opens. An empty team means the
 * doctor's own templates. loadTemplates builds the shared templates list and selects its first
 * entry. refreshView then fills the detail views from selectedTemplate and passes the list to the
 * adapter. List clicks change selectedTemplate and call refreshView again, while notify and
 * refresh clicks reach a UIListener only after setUIlistener is called.
 */
package com.lannorix.doctor.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbenix.toolslib.utils.DateUtils;
import com.renbenix.toolslib.widget.PointListView;
import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.home.template.MyTemplateActivity;
import com.lannorix.doctor.activity.team.template.TeamTemplateActivity;
import com.lannorix.doctor.adapter.COBaseAdapter;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.bean.data.CommonTemplateData;
import com.lannorix.doctor.bean.vo.CommonTemplate;
import com.lannorix.doctor.bean.vo.Team;
import com.lannorix.doctor.bean.vo.Template;
import com.lannorix.doctor.listener.UIListener;
import com.lannorix.doctor.util.BitmapUtil;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class CommonTemplateQRCode extends RelativeLayout {
    private Context context;
    private LayoutInflater inflater;

    private TextView nameView, typeView, startPointView, expireView;

    private TextView manageButton, notifyButton;
    private ImageView qrImage, refreshImage;
    private PointListView listView;
    private CommonTemplateAdapter adapter;

    /**
     * Template whose details are shown; it stays null until loadTemplates finds at least one
     * template, and refreshView does nothing while it is empty.
     */
    private Template selectedTemplate;
    /**
     * Common templates come first, then new ones; list positions are used directly as indexes here
     * by the item click handler.
     */
    private List<Template> templates;
    private RelativeLayout contentLayout;
    private LinearLayout emptyLayout;
    /**
     * Empty or null selects the doctor's own templates and screen; otherwise the team variants are
     * used.
     */
    private Team team;

    public CommonTemplateQRCode(Context context, Team team) {
        super(context);
        this.team = team;
        init(context);
    }

    private void init(final Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.common_template_qrcode, this);

        nameView = (TextView) findViewById(R.id.nameView);
        typeView = (TextView) findViewById(R.id.typeView);
        startPointView = (TextView) findViewById(R.id.startPointView);
        expireView = (TextView) findViewById(R.id.expireView);

        manageButton = (TextView) findViewById(R.id.manageButton);
        notifyButton = (TextView) findViewById(R.id.notifyButton);
        qrImage = (ImageView) findViewById(R.id.qrImage);
        refreshImage = (ImageView) findViewById(R.id.refreshImage);

        listView = (PointListView) findViewById(R.id.listView);

        contentLayout = (RelativeLayout) findViewById(R.id.contentLayout);
        emptyLayout = (LinearLayout) findViewById(R.id.emptyLayout);

        manageButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Doctor mode opens the personal template screen with from_activity false; team
                // mode passes the team object itself under modelkey.
                if (ValueUtil.isEmpty(team)) {
                    bundle.putBoolean("from_activity", false);
                    ((BaseActivity) context).startCOActivity(MyTemplateActivity.class, bundle);
                } else {
                    bundle.putSerializable("modelkey", team);
                    ((BaseActivity) context).startCOActivity(TeamTemplateActivity.class, bundle);
                }
            }
        });
        // The adapter starts on this empty list; loadTemplates replaces the list object, which is
        // why refreshView hands the current list to the adapter every time.
        templates = new ArrayList<Template>();
        adapter = new CommonTemplateAdapter(templates);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // An exception, such as a position outside templates, is only printed; because get
                // runs before the assignment, a failed lookup leaves the previous selection shown.
                try {
                    selectedTemplate = templates.get(position);
                    refreshView();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        loadTemplates();
    }

    private void loadTemplates() {
        // The team field only decides which CommonTemplateData getter is called; its contents are
        // not passed to it.
        CommonTemplate c = null;
        if (ValueUtil.isEmpty(team)) {
            c = CommonTemplateData.getDoctorCommonTemplate();
        } else {
            c = CommonTemplateData.getTeamCommonTemplate();
        }

        // With no data at all the empty layout is shown and the content layout stays hidden.
        if (ValueUtil.isEmpty(c)) {
            contentLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            List<Template> common = c.getCommonList();
            List<Template> news = c.getNewList();

            templates = new ArrayList<Template>();
            if (ValueUtil.isListNotEmpty(common)) {
                templates.addAll(common);

            }
            // New templates are flagged so the adapter shows the new tag; with 2 common and 1 new
            // template the list holds 3 entries and only index 2 is flagged.
            if (ValueUtil.isListNotEmpty(news)) {
                for (Template t : news) {
                    t.setNewAdd(true);
                }
                templates.addAll(news);
            }
            if (ValueUtil.isListEmpty(templates)) {
                contentLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            } else {
                // The first entry is selected by default, which is a common template whenever any
                // exist.
                selectedTemplate = templates.get(0);
                refreshView();
            }
        }
    }

    private void refreshView() {
        if (ValueUtil.isEmpty(selectedTemplate)) {
            return;
        }

        contentLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);

        nameView.setText(selectedTemplate.getTemplateName());
        typeView.setText(selectedTemplate.getTemplateType());
        startPointView.setText(selectedTemplate.getStartPoint() + "/今天");
        // The expiry string is parsed to milliseconds and re-formatted before going into the
        // sentence; with no expiry date, expireView keeps whatever text it already had.
        if (ValueUtil.isStrNotEmpty(selectedTemplate.getWxUrlExpireDate())) {
            long timeMillis = DateUtils.stringToMillis(selectedTemplate.getWxUrlExpireDate());
            String timeStr = DateUtils.formatMillis(timeMillis);
            String toExpireStr = "此二维码在" + timeStr + "之前有效";
            if (ValueUtil.isStrNotEmpty(toExpireStr)) {
                expireView.setText(toExpireStr);
            }
        }
        // A non-empty Weixin URL is drawn as a 220 by 220 QR code into qrImage; otherwise an error
        // picture replaces the code.
        if (ValueUtil.isStrNotEmpty(selectedTemplate.getWeixinUrl())) {
            BitmapUtil.createQRCode(selectedTemplate.getWeixinUrl(), qrImage, 220, 220, false);
        } else {
            qrImage.setImageResource(R.drawable.pic_qrcode_error);
        }
        adapter.notifyDataSetChanged(templates);
    }

    /**
     * Both notifyButton and refreshImage forward to the same listener.notifyUI; a null listener is
     * ignored and leaves any listeners set by an earlier call in place.
     */
    public void setUIlistener(final UIListener listener) {
        if (listener == null) {
            return;
        }

        notifyButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.notifyUI();
            }
        });
        refreshImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.notifyUI();
            }
        });
    }

    private class CommonTemplateAdapter extends COBaseAdapter<Template> {
        public CommonTemplateAdapter(List<Template> dataList) {
            super(dataList);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null) {
                convertView = ViewUtil.buildView(R.layout.list_item_common_template);
                holder = new Holder();
                holder.nameView = (TextView) convertView.findViewById(R.id.nameView);
                holder.countView = (TextView) convertView.findViewById(R.id.countView);
                holder.newTagImage = (ImageView) convertView.findViewById(R.id.newTagImage);

                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            Template bean = getData(position);
            holder.nameView.setText(bean.getTemplateName());
            holder.countView.setText(bean.getCustomerNum() + "人");
            // New templates hide the count by clearing its text, so a new item with 8 customers
            // shows the tag and an empty count.
            if (!bean.isNewAdd()) {
                holder.newTagImage.setVisibility(View.INVISIBLE);
            } else {
                holder.newTagImage.setVisibility(View.VISIBLE);
                holder.countView.setText("");
            }
            return convertView;
        }
    }

    /**
     * Caches one row's child views so the lookups by id run only when a row is first built.
     */
    private class Holder {
        TextView nameView;
        TextView countView;
        ImageView newTagImage;
    }
}

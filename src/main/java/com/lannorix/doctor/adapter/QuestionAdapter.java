/*
 * Binds a list of Question items to survey rows and, for each question's type, shows exactly one
 * child view: a star bar, a fill-in template, an option list, or a drawing thumbnail. The
 * hasAnswer flag given at construction decides how options are listed: when true, only the options
 * marked selected are listed, with checked icons; when false, every option is listed with
 * unchecked icons. Rows are recycled through a Holder kept in the view's tag. Drawing rows load
 * the first option's image and open a full-size image pager on tap.
 */
package com.lannorix.doctor.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbenix.toolslib.utils.ImageLoad;
import com.renbenix.toolslib.widget.imageScroll.ImageLoaderUtil;
import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.home.template.view.EditTemplateView;
import com.lannorix.doctor.activity.home.template.view.XSeekBar;
import com.lannorix.doctor.bean.vo.Question;
import com.lannorix.doctor.bean.vo.QuestionOption;
import com.lannorix.doctor.constants.BundleKey;
import com.lannorix.doctor.listener.UIListener;
import com.lannorix.doctor.util.QiNiuUtil;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class QuestionAdapter extends COBaseAdapter<Question> {
    private Context mContext;
    /**
     * Fixed for the adapter's lifetime; it switches the single- and multi-choice branches between
     * showing only selected options and showing every option.
     */
    private boolean hasAnswer = false;

    public QuestionAdapter(Context context, List<Question> list,boolean hasAnswer) {
        super(list);
        this.mContext = context;
        this.hasAnswer = hasAnswer;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;

        // A fresh row inflates the layout and caches its child lookups in a Holder tag; a recycled
        // row reuses that Holder, so each branch below must reset visibility and content left by
        // the row's previous question.
        if (convertView == null) {
            convertView = ViewUtil.buildView(R.layout.item_question);
            holder = new Holder();
            holder.llOption = (LinearLayout) convertView.findViewById(R.id.ll_option);
            holder.tvQuestiontitle = (TextView) convertView.findViewById(R.id.tv_question_title);
            holder.xbStar = (XSeekBar) convertView.findViewById(R.id.xb_star);
            holder.editTemplateView = (EditTemplateView) convertView.findViewById(R.id.ll_none_templat_1);
            holder.ivDrawPic = (ImageView) convertView.findViewById(R.id.iv_draw);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        final Question question = getData(position);
        // Only drawing rows install a click listener, so every bind first clears it; otherwise a
        // recycled row that once showed a drawing would keep opening the image pager. Clickability
        // is turned off after the listener is cleared.
        convertView.setOnClickListener(null);
        convertView.setClickable(false);
        // The title is parsed as HTML after joining code and title, e.g. code "3" and title
        // "<b>Pain</b>" render as "3、Pain" in bold.
        holder.tvQuestiontitle.setText(Html.fromHtml(question.getQuestionCode() + "、" + question.getQuestionTitle()));

        String type = question.getQuestionType();
        final List<QuestionOption> optionList = question.getOptionList();
        int txtColor = mContext.getResources().getColor(R.color.bar_color);

        // Star questions take this branch only with a non-empty option list; the whole list goes
        // to the seek bar.
        if (BundleKey.QuestionType.StarAnswer.getValue().equals(type) && ValueUtil.isListNotEmpty(optionList)) {//问题类型为星级评价问题
            holder.llOption.setVisibility(View.GONE);
            holder.xbStar.setVisibility(View.VISIBLE);
            holder.ivDrawPic.setVisibility(View.GONE);
            holder.editTemplateView.setVisibility(View.GONE);
            if (ValueUtil.isListNotEmpty(optionList)) {
                holder.xbStar.updateUI(optionList, false, null);
            }
        } else if (BundleKey.QuestionType.EditAnswer.getValue().equals(type)) {//问题类型为填空问题
            holder.llOption.setVisibility(View.GONE);
            holder.xbStar.setVisibility(View.GONE);
            holder.ivDrawPic.setVisibility(View.GONE);
            holder.editTemplateView.setVisibility(View.VISIBLE);
            // The template view gets the whole question; the listener passed in ignores every
            // callback.
            holder.editTemplateView.updateUI(question, true, new UIListener() {
                @Override
                public void notifyUI(Object... object) {

                }
            });
        } else if (BundleKey.QuestionType.SingleAnswer.getValue().equals(type) || BundleKey.QuestionType.JudgeAnswer.getValue().equals(type)) {//问题类型为单选或判断问题
            holder.llOption.setVisibility(View.VISIBLE);
            holder.xbStar.setVisibility(View.GONE);
            holder.ivDrawPic.setVisibility(View.GONE);
            holder.editTemplateView.setVisibility(View.GONE);
            // Clearing first matters because a recycled LinearLayout still holds the option views
            // of the previous question.
            holder.llOption.removeAllViews();
            if (ValueUtil.isListNotEmpty(optionList)) {
                for (QuestionOption each : optionList) {
                    TextView extcAnswer = new TextView(mContext);
                    extcAnswer.setTextColor(txtColor);
                    extcAnswer.setPadding(5, 10, 15, 10);
                    extcAnswer.setTextSize(16);
                    extcAnswer.setCompoundDrawablePadding(15);
                    if(ValueUtil.isStrNotEmpty(each.getOptionText())){
                        extcAnswer.setText(each.getOptionText());
                    }
                    // With hasAnswer true and options A (selected) and B (not selected), only A is
                    // added, in orange with the checked icon; with hasAnswer false both are added
                    // in the normal color with the unchecked icon.
                    if (hasAnswer) {
                        if (each.isSelected()) {
                            extcAnswer.setTextColor(mContext.getResources().getColor(R.color.tab_item_orange));
                            extcAnswer.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_option_check_on, 0, 0, 0);
                            holder.llOption.addView(extcAnswer);
                        }
                    } else {
                        extcAnswer.setTextColor(mContext.getResources().getColor(R.color.font_color));
                        extcAnswer.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_option_check_normal, 0, 0, 0);
                        holder.llOption.addView(extcAnswer);
                    }
                }
            }
        } else if (BundleKey.QuestionType.DoubleAnswer.getValue().equals(type) && ValueUtil.isListNotEmpty(optionList)) {//问题类型为多选问题
            holder.llOption.setVisibility(View.VISIBLE);
            holder.xbStar.setVisibility(View.GONE);
            holder.ivDrawPic.setVisibility(View.GONE);
            holder.editTemplateView.setVisibility(View.GONE);
            holder.llOption.removeAllViews();
            for (QuestionOption each : optionList) {
                if (hasAnswer) {
                    if (each.isSelected()) {
                        TextView extcAnswer = new TextView(mContext);
                        extcAnswer.setTextColor(txtColor);
                        extcAnswer.setPadding(5, 10, 15, 10);
                        extcAnswer.setTextSize(16);
                        extcAnswer.setTextColor(mContext.getResources().getColor(R.color.tab_item_orange));
                        extcAnswer.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_option_mulchecked, 0, 0, 0);
                        extcAnswer.setCompoundDrawablePadding(15);
                        if (ValueUtil.isStrNotEmpty(each.getOptionText())) {
                            extcAnswer.setText(Html.fromHtml(each.getOptionText()));
                        }
                        holder.llOption.addView(extcAnswer);
                    }
                } else {
                    TextView extcAnswer = new TextView(mContext);
                    extcAnswer.setTextColor(txtColor);
                    extcAnswer.setPadding(5, 10, 15, 10);
                    extcAnswer.setTextSize(16);
                    extcAnswer.setTextColor(mContext.getResources().getColor(R.color.font_color));
                    extcAnswer.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_option_mulcheck_normal, 0, 0, 0);
                    extcAnswer.setCompoundDrawablePadding(15);
                    if (ValueUtil.isStrNotEmpty(each.getOptionText())) {
                        extcAnswer.setText(Html.fromHtml(each.getOptionText()));
                    }
                    holder.llOption.addView(extcAnswer);
                }
            }
        } else if (BundleKey.QuestionType.DrawPic.getValue().equals(type)) {//绘画类型
            holder.ivDrawPic.setVisibility(View.VISIBLE);
            holder.llOption.setVisibility(View.GONE);
            holder.xbStar.setVisibility(View.GONE);
            holder.editTemplateView.setVisibility(View.GONE);
            // Only the first option is used: its optionText is taken as the image key when
            // non-empty, otherwise its pic, and it is turned into a URL with the img4 type; an
            // empty option list shows the default drawable.
            holder.llOption.removeAllViews();
            if(ValueUtil.isListNotEmpty(optionList)) {
                String url;
                if(ValueUtil.isStrNotEmpty(optionList.get(0).getOptionText())){
                    url = QiNiuUtil.getQiniuImg(optionList.get(0).getOptionText(),
                            QiNiuUtil.Qiniu.img4.getType());
                }else{
                    url = QiNiuUtil.getQiniuImg(optionList.get(0).getPic(),
                            QiNiuUtil.Qiniu.img4.getType());
                }

                ImageLoad.loadImageSimple(mContext,holder.ivDrawPic,
                        url,R.drawable.bg_default_head);
            }else{
                holder.ivDrawPic.setImageResource(R.drawable.bg_default_head);
            }

            // The click re-reads the question for this position when tapped and builds the URL
            // with the img3 type instead of img4. It opens a one-item pager at index 0. mContext
            // is cast to Activity, so this adapter must be built with an Activity context for
            // drawing rows. An empty URL shows a toast instead.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Question ques = getData(position);
                    List<QuestionOption> data = ques.getOptionList();
                    if(ValueUtil.isListNotEmpty(data)){
                        String bigLoadUrl;
                        if(ValueUtil.isStrNotEmpty(data.get(0).getOptionText())){
                            bigLoadUrl = QiNiuUtil.getQiniuImg(data.get(0).getOptionText(),
                                    QiNiuUtil.Qiniu.img3.getType());
                        }else{
                            bigLoadUrl = QiNiuUtil.getQiniuImg(data.get(0).getPic(),
                                    QiNiuUtil.Qiniu.img3.getType());
                        }


                        if(ValueUtil.isStrNotEmpty(bigLoadUrl)) {
                            ArrayList<String> imglist = new ArrayList<>();
                            imglist.clear();
                            imglist.add(bigLoadUrl);
                            ImageLoaderUtil.startImagePager((Activity) mContext, 0, imglist, false);
                        }else{
                            ToastHelper.showFinish("未获取到图片");
                        }
                    }
                }
            });
        }

        return convertView;
    }

    /**
     * Caches the child views of one row so recycled rows skip findViewById.
     */
    private class Holder {
        public XSeekBar xbStar;
        public TextView tvQuestiontitle;
        public LinearLayout llOption;
        public EditTemplateView editTemplateView;
        public ImageView ivDrawPic;
    }
}

/*
 * Renders the header of a survey form: its title, position number and expandable description.
 * Outside edit mode it also shows the answer time, a late marker and the score. updateUI stores
 * the form and the display flags, then setData applies them. The answer time is compared with the
 * end of the patient's follow-up day to decide whether the late marker appears.
 */
package com.lannorix.doctor.activity.home.template.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbenix.toolslib.utils.DateUtils;
import com.renbenix.toolslib.widget.ExpandTextView;
import com.lannorix.doctor.R;
import com.lannorix.doctor.bean.vo.SurveyForm;
import com.lannorix.doctor.util.ValueUtil;

public class FormTitleView extends LinearLayout {
    private Context mContext;
    private LayoutInflater mInflater;
    private TextView tvScore;
    private TextView tvNum;
    private TextView tvFormTitle;
    private ExpandTextView tvDesc;
    private SurveyForm form;
    private boolean hasAnswer;
    private TextView tvAnswerTime;
    private TextView txtSystemScore;
    private TextView txtFen;
    private boolean isEdit;
    /**
     * Position number formatted into the tv_num string.
     */
    private int allIndex;
    private String pointDate;//患者随访时间
    private TextView tvAfterHour;

    public FormTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mInflater = LayoutInflater.from(mContext);
        mInflater.inflate(R.layout.form_title_view_layout, this);
        tvScore = (TextView) findViewById(R.id.tv_score);
        tvNum = (TextView) findViewById(R.id.tv_num);
        tvDesc = (ExpandTextView) findViewById(R.id.tv_desc);
        tvFormTitle = (TextView) findViewById(R.id.tv_title);
        tvAnswerTime = (TextView) findViewById(R.id.tv_answer_time);
        txtFen = (TextView) findViewById(R.id.txt_fen);
        tvAfterHour = (TextView) findViewById(R.id.tv_after_hour);
        txtSystemScore = (TextView) findViewById(R.id.txt_system_score);
        // Hidden from the start and shown by setData only outside edit mode. INVISIBLE keeps its
        // space in the layout so the row does not shift.
        txtSystemScore.setVisibility(INVISIBLE);
    }

    /**
     * @param hasAnswer 是否查看答案信息
     */
    public void updateUI(SurveyForm form, int index, boolean hasAnswer, String pointDate, boolean isEdit) {
        // A null or empty form is ignored, and the previous values stay in place.
        if (ValueUtil.isEmpty(form)) {
            return;
        }
        this.form = form;
        this.allIndex = index;
        this.hasAnswer = hasAnswer;
        this.isEdit = isEdit;
        this.pointDate = pointDate;
        setData();
    }

    public void setData() {
        if (ValueUtil.isStrNotEmpty(form.getTitle())) {
            tvFormTitle.setText(Html.fromHtml(form.getTitle()));
            tvFormTitle.setVisibility(VISIBLE);
        } else {
            tvFormTitle.setVisibility(GONE);
        }
        // The number is shown in every mode, unlike the title and description, which hide when
        // empty.
        tvNum.setVisibility(VISIBLE);
        tvNum.setText(String.format(mContext.getString(R.string.tv_num), allIndex));
        String desc = form.getSurveyDesc();
        if (ValueUtil.isStrEmpty(desc)) {
            tvDesc.setVisibility(GONE);
        } else {
            tvDesc.setVisibility(VISIBLE);
            tvDesc.setText(desc);
        }
        //只有编辑界面才不显示答题标识
        if (isEdit) {
            txtSystemScore.setVisibility(INVISIBLE);
            tvAnswerTime.setVisibility(GONE);
            txtFen.setVisibility(GONE);
            tvScore.setVisibility(GONE);
        } else {
            tvAnswerTime.setVisibility(VISIBLE);
            txtSystemScore.setVisibility(VISIBLE);
            // The score and its unit appear only when an answer is being viewed.
            // ValueUtil.getScore turns the float score into the display text.
            if (hasAnswer) {
                tvScore.setVisibility(VISIBLE);
                txtFen.setVisibility(VISIBLE);
                float f = form.getScore();
                String line = ValueUtil.getScore(f);
                tvScore.setText(line);
            } else {
                tvScore.setVisibility(GONE);
                txtFen.setVisibility(GONE);
            }
            String modifyDate = String.valueOf(form.getModifyDate());
            // A modify date of 0 is taken as no answer yet, so only the bare label is shown and
            // the late marker is hidden.
            if (ValueUtil.isStrNotEmpty(modifyDate) && !modifyDate.equals("0")) {
                String myDate = DateUtils.formatTime(form.getModifyDate(), 2);
                if (ValueUtil.isStrNotEmpty(pointDate)) {
                    long data1 = form.getModifyDate();
                    // The follow-up date is taken at the end of its day, so an answer made at any
                    // time on the follow-up day is not flagged as late.
                    String pointTime = pointDate + " 23:59:59";
                    long data2 = DateUtils.parseTime(pointTime, 3);
                    // A negative difference means the answer came after the follow-up day ended.
                    // For example, an answer on the next morning is later than 23:59:59, so the
                    // marker shows; one at 23:00 on the day itself gives a positive difference and
                    // the marker stays hidden.
                    if ((data2 - data1) < 0) {//超过随访时间
                        // If the formatted date is empty, neither the time text nor the late
                        // marker is updated here.
                        if (ValueUtil.isStrNotEmpty(myDate)) {
                            tvAnswerTime.setText("答题时间：" + myDate);
                            tvAfterHour.setVisibility(VISIBLE);
                        }

                    } else {
                        tvAfterHour.setVisibility(GONE);
                        tvAnswerTime.setText("答题时间：" + myDate);
                    }

                } else {
                    // Without a follow-up date nothing can be late, so only the time is shown.
                    tvAfterHour.setVisibility(GONE);
                    tvAnswerTime.setText("答题时间：" + myDate);
                }

            } else {
                tvAnswerTime.setText("答题时间：");
                tvAfterHour.setVisibility(GONE);
            }
        }

    }

}

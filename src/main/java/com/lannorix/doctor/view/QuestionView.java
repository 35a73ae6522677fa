/*
 * Shows one questionnaire question and collects its answer, picking a seek bar, an editable
 * template view, or a single- or multi-choice list from the question's type string. Each answer is
 * packed into an AnswerContent (question id, option id or comma-joined ids, free-text value) and
 * reported to the OptionListener. The two nested adapters write selection flags into the shared
 * optionList and selectedOption, then call back into this view to rebuild answerContent. The next
 * button is enabled only while something is selected. A tap on a single-choice option also posts
 * message 1, which advances automatically 500 ms later. setQuestion must run before the buttons
 * are used, because onNextClicked switches on the questionType it sets.
 */
package com.lannorix.doctor.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.template.view.EditTemplateView;
import com.lannorix.doctor.adapter.COBaseAdapter;
import com.lannorix.doctor.comparam.BundleKey;
import com.lannorix.doctor.domain.Question;
import com.lannorix.doctor.domain.QuestionOption;
import com.lannorix.doctor.entity.AnswerContent;
import com.lannorix.doctor.listener.OptionListener;
import com.lannorix.doctor.listener.UIListener;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.util.ViewUtil;

import java.util.List;

/**
 * 问卷问题视图
 * <p>
 * 通过 setQuestion(Question question, int index, int total, OptionListener listener) 设置问题
 * <p>
 * 问题的类型有 BundleKey.QuestionType
 */
public class QuestionView extends RelativeLayout implements Handler.Callback {
    private LayoutInflater inflater;
    private TextView questionTitleView;
    private ListView optionListView;
    /**
     * Shown only for star-type questions. Its callback reports the picked option index, or -1 for
     * none.
     */
    private XSeekBar optionSeekBar;
    private TextView previousButton;
    private TextView nextButton;

    //问题相关数据
    private Question question;
    //问题选项列表
    List<QuestionOption> optionList;
    //监听器（监听问题中用户的事件）
    OptionListener listener;
    //选中的问题选项
    QuestionOption selectedOption;
    //编辑给的的值
    String editValue;

    /**
     * Built with this view as its Callback, so delayed messages come back to handleMessage on the
     * thread that ran the constructor.
     */
    private Handler handler;

    //问题索引index从0开始
    int index = 0;
    //问题总量
    private int total = 0;
    //问题的类型有 BundleKey.QuestionType
    private BundleKey.QuestionType questionType;

    //是否已经需要执行自动下一页了
    private boolean autoNextScheduled = false;

    /**
     * Shown only for edit-type questions. It pushes the typed text into editValue through its
     * UIListener.
     */
    private EditTemplateView editView;

    /**
     * The most recently built answer; null until one of the get*Content methods builds it. Both
     * onNextClicked and getAnswerContent read it.
     */
    private AnswerContent answerContent = null;

    public QuestionView(Context context) {
        super(context);
        // Stored before initView, because initView builds its LayoutInflater from this field.
        this.context = context;
        initView();
    }

    private void initView() {
        inflater = LayoutInflater.from(context);
        // Inflating with this as root attaches the layout's children here, so the findViewById
        // calls below can find them.
        inflater.inflate(2130903201, this);
        questionTitleView = (TextView) findViewById(R.id.tv_viewquestionnaire);
        optionListView = (ListView) findViewById(R.id.lv_viewquestionnaire);

        previousButton = (TextView) findViewById(R.id.tv_quetionnaire_previous);
        nextButton = (TextView) findViewById(R.id.tv_quetionnaire_next);
        optionSeekBar = (XSeekBar) findViewById(R.id.xsb_viewquestionnaire);

        editView = (EditTemplateView) findViewById(R.id.etv_editQuestionView);

        previousButton.setOnClickListener(clickListener);
        nextButton.setOnClickListener(clickListener);

        handler = new Handler(this);
    }

    /**
     * Resets navigation and content for a new question. index is zero-based and total is the
     * number of questions, so the last question has index total - 1.
     */
    public void setQuestion(Question question, int index, int total, OptionListener listener) {
        this.question = question;
        this.index = index;
        this.total = total;
        this.listener = listener;
        // For example, code "3" and title "Pain level" display as "3、 Pain level".
        questionTitleView.setText(this.question.getQuestionCode() + "、 " + this.question.getQuestionTitle());

        if (total == 1) {
            nextButton.setVisibility(View.INVISIBLE);//只有一个问题是时，不要选择和下一页按钮。
            previousButton.setVisibility(View.INVISIBLE);
        } else {
            previousButton.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.VISIBLE);
        }
        // These checks run after the block above, so they override it. With index 2 of total 3,
        // previous stays visible and next is hidden. With index 0 of total 3, previous is hidden
        // and next is visible.
        if (index == total - 1) {
            nextButton.setVisibility(View.INVISIBLE); //如果是最后一个，则不显示下一页面。
        }
        if (index == 0) {
            previousButton.setVisibility(View.INVISIBLE);//如果是第一个问题，则不显示上一页。
        } else {
            previousButton.setVisibility(View.VISIBLE);
            previousButton.setBackgroundResource(2130837573);
            previousButton.setClickable(true);
        }
        //问题初始化操作
        initOptionsByType();
    }

    private void initOptionsByType() {
        String questionType = question.getQuestionType();

        //获取选项列表
        optionList = question.getOptionList();
        // An edit question has no options, so a placeholder option carrying the question id makes
        // selectedOption non-empty. That enables the next button below.
        if (BundleKey.QuestionType.EditAnswer.getValue().equals(questionType)) {
            selectedOption = new QuestionOption();
            selectedOption.setQuestionId(question.getId());
        } else if (ValueUtil.isListNotEmpty(optionList)) {
            //取得选中的选项
            for (QuestionOption option : optionList) {
                if (option.isSelected()) {
                    selectedOption = option;
                }
            }
        }

        if (ValueUtil.isNotEmpty(selectedOption)) {
            setNextBackgroundByStatus(true);
        } else {
            setNextBackgroundByStatus(false);
        }

        if (BundleKey.QuestionType.StarAnswer.getValue().equals(questionType)) {
            this.questionType = BundleKey.QuestionType.StarAnswer;
            optionListView.setVisibility(View.GONE);
            optionSeekBar.setVisibility(View.VISIBLE);
            editView.setVisibility(View.GONE);
            // args[0] is a position in optionList or -1. For example, 2 selects optionList.get(2),
            // while -1 clears selectedOption and disables next before the answer is rebuilt.
            optionSeekBar.setOptions(optionList, true, new UIListener() {
                @Override
                public void notifyUI(Object... args) {
                    int op = (Integer) args[0];
                    selectedOption = op != -1 ? optionList.get(op) : null;
                    if (op != -1) {
                        setNextBackgroundByStatus(true);
                    } else {
                        setNextBackgroundByStatus(false);
                    }
                    getStartAnswerContent();
                }
            });
            // Reports any option that was already selected, so a revisited question shows its
            // earlier answer straight away.
            getStartAnswerContent();
        } else if (BundleKey.QuestionType.EditAnswer.getValue().equals(questionType)) {
            this.questionType = BundleKey.QuestionType.EditAnswer;
            optionSeekBar.setVisibility(View.GONE);
            optionListView.setVisibility(View.GONE);
            editView.setVisibility(View.VISIBLE);
            editView.updateUI(question, false, new UIListener() {
                @Override
                public void notifyUI(Object... os) {
                    editValue = (String) os[0];
                }
            });
            // editValue is still null here unless the edit view has already reported text.
            getEditAnswerContent();
        } else if (BundleKey.QuestionType.SingleAnswer.getValue().equals(questionType)
                || BundleKey.QuestionType.JudgeAnswer.getValue().equals(questionType)) {
            // Judge questions are handled as single choice, so onNextClicked treats them the same
            // way.
            this.questionType = BundleKey.QuestionType.SingleAnswer;
            optionListView.setVisibility(View.VISIBLE);
            optionSeekBar.setVisibility(View.GONE);
            editView.setVisibility(View.GONE);
            //提供适配器供listview单选使用
            SingleOptionAdapter optionAdapter = new SingleOptionAdapter(this, optionList);
            optionListView.setAdapter(optionAdapter);//给listview设置适配器
            // Reports a preselected option without scheduling auto-next; only a tap in the adapter
            // schedules it.
            getSingleAnswerContent();//获取单选答案
        } else if (BundleKey.QuestionType.DoubleAnswer.getValue().equals(questionType)) {
            this.questionType = BundleKey.QuestionType.DoubleAnswer;//多选
            optionListView.setVisibility(View.VISIBLE);
            optionSeekBar.setVisibility(View.GONE);
            editView.setVisibility(View.GONE);
            //多选
            OptionDoubleAdapter doubleAdapter = new OptionDoubleAdapter(this, optionList);
            optionListView.setAdapter(doubleAdapter);
            getDoubleOptionSelected();
        }
    }

    /**
     * Builds the answer from the selected option's id and reports it through getProgressAnswer. It
     * does nothing while no option is selected.
     */
    final void getStartAnswerContent() {
        if (!ValueUtil.isEmpty(selectedOption)) {
            answerContent = buildAnswerContent(selectedOption.getId() + "");
            if (listener != null && ValueUtil.isNotEmpty(answerContent)) {
                listener.getProgressAnswer(index, answerContent);
            }
        }
    }

    private void getSingleAnswerContent() {
        if (!ValueUtil.isEmpty(selectedOption)) {
            answerContent = buildAnswerContent(selectedOption.getId() + "");
            if (listener != null && ValueUtil.isNotEmpty(answerContent)) {
                listener.getSingleOptionAnswer(index, answerContent);
            }
        }
    }

    /**
     * Option "-1" marks a free-text answer whose value is editValue. The listener always receives
     * true as the third argument.
     */
    private void getEditAnswerContent() {
        answerContent = new AnswerContent();
        answerContent.setQ(question.getId() + "");
        answerContent.setO("-1");
        answerContent.setV(editValue);
        if (ValueUtil.isNotEmpty(listener)) {
            listener.getEditAnswer(index, answerContent, true);
        }
    }

    public AnswerContent getAnswerContent() {
        return answerContent;
    }

    /**
     * For example, question id 12 and optionId "34" give q "12", o "34" and an empty v. For
     * multi-choice questions optionId is a list such as "5,8".
     */
    private AnswerContent buildAnswerContent(String optionId) {
        AnswerContent content = new AnswerContent();
        content.setQ(question.getId() + "");
        content.setO(optionId);
        content.setV("");
        return content;
    }

    private Context context;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_quetionnaire_previous:
                    if (ValueUtil.isNotEmpty(listener)) {
                        // Going back sends no answer (null), unlike going next.
                        listener.up(index, null);
                    }
                    break;
                case R.id.tv_quetionnaire_next:
                    // The listener is checked here because onNextClicked calls it without
                    // checking.
                    if (!ValueUtil.isEmpty(listener)) {
                        onNextClicked();
                    }
                    break;
            }
        }
    };

    /**
     * Star, multi- and single-choice questions need an answerContent and show a toast instead of
     * advancing when it is missing. Edit questions always rebuild from editValue and advance.
     */
    final void onNextClicked() {
        switch (questionType) {
            case StarAnswer:
                if (ValueUtil.isEmpty(answerContent)) {
                    ToastHelper.showToast("请先选择答案");
                    break;
                }
                listener.next(index ,answerContent);
                break;
            case EditAnswer:
                getEditAnswerContent();
                listener.next(index, answerContent);
                break;
            case DoubleAnswer:
                if (ValueUtil.isEmpty(answerContent)) {
                    ToastHelper.showToast("请先选择答案！");
                    break;
                }
                listener.next(index, answerContent);
                break;
            case SingleAnswer:
                if (ValueUtil.isEmpty(answerContent)) {
                    ToastHelper.showToast("请先选择答案！");
                    break;
                }
                // Cancels a pending auto-next, so a manual tap and the delayed message do not both
                // call next for the same question.
                handler.removeMessages(1);
                autoNextScheduled = false;
                listener.next(index, answerContent);
                break;
        }
    }

    /**
     * 当问题选项为单选，且点击选项时执行。
     */
    final void getAnswerBySingleOption() {
        // Runs after SingleOptionAdapter has set selectedOption. Only the first tap schedules
        // message 1: later taps inside the 500 ms window replace answerContent without
        // rescheduling, so onAutoNext sends the newest answer.
        answerContent = buildAnswerContent(selectedOption.getId() + "");
        if (ValueUtil.isNotEmpty(listener) && ValueUtil.isNotEmpty(answerContent)) {
            listener.getSingleOptionAnswer(index, answerContent);
            if (!autoNextScheduled) {
                autoNextScheduled = true;
                handler.sendEmptyMessageDelayed(1, 500L);
            }
            setNextBackgroundByStatus(true);
        }
    }

    /**
     * Rebuilds the multi-choice answer from every option's selected flag and reports whether any
     * option is chosen. For example, selected ids 5 and 8 give "5,8", and none gives "" with next
     * disabled.
     */
    final void getDoubleOptionSelected() {
        if (!ValueUtil.isListEmpty(optionList)) {
            String optionStringID = "";
            boolean isSelected = false;
            for (QuestionOption questionOption : optionList) {
                if (questionOption.isSelected()) {
                    // The first id is appended without a comma and every later id with one.
                    optionStringID = ValueUtil.isStrEmpty(optionStringID) ? optionStringID + questionOption.getId() : optionStringID + "," + questionOption.getId();
                }
            }
            answerContent = buildAnswerContent(optionStringID);
            if (ValueUtil.isStrEmpty(optionStringID)) {
                isSelected = false;
                setNextBackgroundByStatus(false);
            } else {
                isSelected = true;
                setNextBackgroundByStatus(true);
            }
            if (ValueUtil.isNotEmpty(listener) && ValueUtil.isNotEmpty(answerContent)) {
                listener.getDoubleOptionAnswer(index, answerContent, isSelected);
            }
        }
    }

    //根据是否有选中项设置下一页按钮的背景和可点击状态
    final void setNextBackgroundByStatus(boolean isOptionSelected) {
        if (isOptionSelected) {
            nextButton.setBackgroundResource(2130837562);
            nextButton.setClickable(true);
        } else {
            nextButton.setBackgroundResource(2130837602);
            nextButton.setClickable(false);
        }
    }

    /**
     * Clears the flag first so the next single-choice tap can schedule again. It sends whatever
     * answerContent holds at that moment.
     */
    public void onAutoNext() {
        autoNextScheduled = false;
        if (ValueUtil.isNotEmpty(listener)) {
            listener.next(index, answerContent);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                onAutoNext();
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * 单选选项使用的适配器
     */
    static class SingleOptionAdapter extends COBaseAdapter<QuestionOption> {

        /**
         * These are reassigned on every getView call and only point at the row being bound.
         */
        ImageView iconView;
        TextView textView;
        final QuestionView questionView;

        public SingleOptionAdapter(QuestionView questionView, List list) {
            super(list);
            this.questionView = questionView;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // A new row is built only when there is no recycled view to reuse.
                convertView = ViewUtil.buildView(2130903118);
            }
            iconView = (ImageView) convertView.findViewById(R.id.iv_item_transfer);
            textView = (TextView) convertView.findViewById(R.id.tv_item_transfer);
            final QuestionOption option = getData(position);

            if (ValueUtil.isStrNotEmpty(option.getOptionText())) {
                textView.setText(option.getOptionText());
            }
            if (option.isSelected()) {
                iconView.setImageResource(2130838040);
            } else {
                iconView.setImageResource(2130838041);
            }
            // Marks the tapped option, clears every other flag so exactly one stays selected,
            // redraws, then reports. For example, tapping position 1 of 3 clears positions 0 and
            // 2.
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    questionView.selectedOption = (QuestionOption) SingleOptionAdapter.this.getData(position);
                    questionView.selectedOption.setSelected(true);
                    // Walks questionView.optionList, the same list this adapter was built from in
                    // initOptionsByType.
                    for (int i = 0; i < questionView.optionList.size(); i++) {
                        if (i != position) {
                            questionView.optionList.get(i).setSelected(false);
                        }
                    }
                    notifyDataSetChanged();
                    questionView.getAnswerBySingleOption();
                }
            });
            return convertView;
        }
    }

    static class OptionDoubleAdapter extends COBaseAdapter<QuestionOption> {

        final QuestionView questionView;
        private List<QuestionOption> optionList;


        public OptionDoubleAdapter(QuestionView questionView, List list) {
            super(list);
            this.questionView = questionView;
            this.optionList = list;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = ViewUtil.buildView(2130903116);
            }
            ImageView iconView = (ImageView) convertView.findViewById(R.id.iv_questionview_double_option);
            TextView optionTextView = (TextView) convertView.findViewById(R.id.tv_questionview_double_option);
            final QuestionOption option = getData(position);
            if (ValueUtil.isStrNotEmpty(option.getOptionText())) {
                optionTextView.setText(option.getOptionText());
            }
            if (option.isSelected()) {
                iconView.setImageResource(2130837580);
            } else {
                iconView.setImageResource(2130837579);
            }
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips only the tapped option. The whole answer is then rebuilt from all
                    // flags before the list redraws.
                    final QuestionOption currentOption = getData(position);
                    if (currentOption.isSelected()) {
                        currentOption.setSelected(false);
                    } else {
                        currentOption.setSelected(true);
                    }
                    questionView.getDoubleOptionSelected();
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }
    }
}

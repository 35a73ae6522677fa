/*
 * Turns a list of QuestionOption answers into a slider whose progress is the index of the chosen
 * option. The current option's text is drawn on the MSeekBar, with labels at both ends. updateUI
 * must run with a non-empty list before any progress change or getAnswer, since both index into
 * optionList. An 11-option list running from "无痛" to "剧烈痛" switches to a scale mode that shows six
 * labels and images and displays each option's score instead of its text. The UIListener hears
 * only user-made changes, and only once isDefaultOption has been cleared by touching the bar or by
 * loading a preselected answer past index 0.
 */
package com.lannorix.doctor.activity.home.template.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.renbenix.toolslib.widget.MSeekBar;
import com.lannorix.doctor.R;
import com.lannorix.doctor.bean.vo.QuestionOption;
import com.lannorix.doctor.listener.UIListener;
import com.lannorix.doctor.util.ValueUtil;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * 自定义SeekBar
 */
public class XSeekBar extends LinearLayout{

	private Context mContext;
	
	private LayoutInflater mInflater;
	
	private MSeekBar seekBar;
	
	private TextView tvBegin;
	
	private TextView tvEnd;
	
	private TextView tvPercent;
	
	/**
	 * Highest option index, equal to the option count minus one; it is also the bar's max.
	 */
	private int size;
	
	private List<QuestionOption> optionList;
	
	private LinearLayout llImg;
	private TextView tvPaintOne;
	private TextView tvPaintTwo;
	private TextView tvPaintThree;
	private TextView tvPaintFour;
	private TextView tvPaintFive;
	private TextView tvPaintSix;
	
	private BitmapUtils bitmapUtils = null;
	
	private ImageView ivPaintOne;
	private ImageView ivPaintTwo;
	private ImageView ivPaintThree;
	private ImageView ivPaintFour;
	private ImageView ivPaintFive;
	private ImageView ivPaintSix;
	/**
	 * Set by updateUI when the 11-option scale is detected; switches the end labels and the bar
	 * text to scores.
	 */
	private boolean isPaintQuestion = false;
	/**默认*/
	private boolean isDefaultOption = true;
	/**
	 * Receives progress from user changes; it is kept from the last non-empty updateUI.
	 */
	private UIListener listener;
	
	public XSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		initView();
	}
	
	private void initView() {
		mInflater = LayoutInflater.from(mContext);
		mInflater.inflate(R.layout.view_template_xseekbar, this);
		seekBar = (MSeekBar) findViewById(R.id.seekBar);
		tvBegin = (TextView) findViewById(R.id.tvBegin);
		tvEnd = (TextView) findViewById(R.id.tvEnd);
		tvPercent = (TextView) findViewById(R.id.tvPercent);
		llImg = (LinearLayout) findViewById(R.id.llImg);
		
		tvPaintOne = (TextView) findViewById(R.id.tvPaintOne);
		tvPaintTwo = (TextView) findViewById(R.id.tvPaintTwo);
		tvPaintThree = (TextView) findViewById(R.id.tvPaintThree);
		tvPaintFour = (TextView) findViewById(R.id.tvPaintFour);
		tvPaintFive = (TextView) findViewById(R.id.tvPaintFive);
		tvPaintSix = (TextView) findViewById(R.id.tvPaintSix);
		
		ivPaintOne = (ImageView) findViewById(R.id.ivPaintOne);
		ivPaintTwo = (ImageView) findViewById(R.id.ivPaintTwo);
		ivPaintThree = (ImageView) findViewById(R.id.ivPaintThree);
		ivPaintFour = (ImageView) findViewById(R.id.ivPaintFour);
		ivPaintFive = (ImageView) findViewById(R.id.ivPaintFive);
		ivPaintSix = (ImageView) findViewById(R.id.ivPaintSix);
		
		// Progress changes made by code and by the user both refresh the bar text. Only user
		// changes made after isDefaultOption is cleared reach the listener, and starting or
		// stopping a touch clears it.
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				isDefaultOption = false;
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				isDefaultOption = false;
			}
			
			@SuppressLint("NewApi")
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				setProgressView(progress);
				if(ValueUtil.isNotEmpty(listener) && fromUser && !isDefaultOption){
					listener.notifyUI(progress);
				}
			}
		});
		bitmapUtils = new BitmapUtils(mContext);
	}
	/**
	 * 刷新ui
	 * @param list
	 * @param canChooseAgain
	 * @param uiListener
	 */
	public void updateUI(List<QuestionOption> list,boolean canChooseAgain,UIListener uiListener){
		// An empty list returns early, so the previous options, listener and bar state all stay.
		if(ValueUtil.isListEmpty(list)){
			return;
		}
		// The fields are set before setProgress and setMax, because a progress change calls
		// onProgressChanged, which reads optionList through setProgressView.
		this.optionList = list;
		this.listener = uiListener;
		// Example: 11 options give size 10, a range of 0..10 where each step is one option index;
		// a single option gives size 0.
		size = optionList.size() - 1;
		seekBar.setProgress(0);
		seekBar.setMax(size);
		seekBar.setTextOffset(0, 0);
		String minTxt = optionList.get(0).getOptionText();
		String maxTxt = optionList.get(size).getOptionText();
		tvPercent.setText(optionList.get(0).getOptionText());
		String lastTxt = "剧烈痛";
		// A size of 10 means exactly 11 options. The six labels and pictures then use indices 0,
		// 2, 4, 6, 8 and 10.
		if(10==size && "无痛".equals(minTxt) && lastTxt.equals(maxTxt)){
			this.isPaintQuestion = true;
			llImg.setVisibility(View.VISIBLE);
			tvPaintOne.setText(minTxt);
			tvPaintTwo.setText(optionList.get(2).getOptionText());
			tvPaintThree.setText(optionList.get(4).getOptionText());
			tvPaintFour.setText(optionList.get(6).getOptionText());
			tvPaintFive.setText(optionList.get(8).getOptionText());
			tvPaintSix.setText(optionList.get(10).getOptionText());
			
			bitmapUtils.display(ivPaintOne, optionList.get(0).getPic());
			bitmapUtils.display(ivPaintTwo, optionList.get(2).getPic());
			bitmapUtils.display(ivPaintThree, optionList.get(4).getPic());
			bitmapUtils.display(ivPaintFour, optionList.get(6).getPic());
			bitmapUtils.display(ivPaintFive, optionList.get(8).getPic());
			bitmapUtils.display(ivPaintSix, optionList.get(10).getPic());
		}else{
			this.isPaintQuestion = false;
			llImg.setVisibility(View.GONE);
		}
		// In scale mode the ends show the index bounds, "0" and "10", rather than option text.
		if(isPaintQuestion){
			tvBegin.setText(0+"");
			tvEnd.setText(size+"");
		}else{
			tvBegin.setText(minTxt);
			tvEnd.setText(maxTxt);
		}
		// Starts the bar at the preselected option, or at 0 when none is selected.
		int progress = getSelectStar();
		setProgressView(progress);
		seekBar.setEnabled(canChooseAgain);
	}
	
	/**
	 * 设置伸缩条进度
	 * @param progress
	 */
	private void setProgressView(int progress) {
		String optionText;
		if(isPaintQuestion){
			// Scale mode shows the option's score, formatted by ValueUtil.getScore, instead of its
			// text.
			float optionScore = optionList.get(progress).getOptionScore();
			optionText = "" + ValueUtil.getScore(optionScore);
		}else{
			optionText = optionList.get(progress).getOptionText();
		}
		if(ValueUtil.isStrNotEmpty(optionText)){
			// Spaces are stripped, so "a b" is drawn as "ab". An empty text leaves the previous
			// bar text in place.
			if(optionText.contains(" ")){
				optionText = optionText.replace(" ", "");
			}
			seekBar.setText(optionText);
			seekBar.setTextOffset(0, 0);
		}
		// When this is called from onProgressChanged the value is unchanged, so it does not set
		// off another progress callback.
		seekBar.setProgress(progress);
	}
	
	/**
	 * 获取已选seekBar的值
	 * @return
	 */
	private int getSelectStar(){
		// Scans every option and keeps the last selected index, so when several are selected the
		// highest wins; none selected yields 0.
		int selectId = 0;
		int size = optionList.size();
		for (int i = 0; i < size; i++) {
			QuestionOption option = optionList.get(i);
			if(option.isSelected()){
				selectId = i;
			}
		}
		//用户已选
		if(selectId != 0){
			// An answer at index 0 cannot be told apart from no answer, so that case leaves
			// isDefaultOption as it was.
			isDefaultOption = false;
		}
		return selectId;
	}
	/**
	 * 提交时获取选择的答案
	 * @return
	 */
	public QuestionOption getAnswer(){
		// Reads the answer from the bar's current progress, which is an index into optionList.
		int progress = seekBar.getProgress();
		QuestionOption answerOpt = optionList.get(progress);
		return answerOpt;
	}
}

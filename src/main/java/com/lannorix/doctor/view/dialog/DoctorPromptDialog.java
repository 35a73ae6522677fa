/*
 * Builds a centered, full-width pager dialog whose pages depend on the doctor's certification
 * status and on ValueUtil.isNeedShowScheduleAndAsk. Callers use showDialog, which shows the window
 * and then builds the views. Every page gets the same DoctorPromptListener, whose callbacks start
 * an activity and dismiss this dialog. PromptPageChangeListener calls updateIndicator on each page
 * change so the dot row follows the pager, and PromptCloseListener dismisses the dialog from the
 * close image.
 */
package com.lannorix.doctor.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lannorix.doctor.R;
import com.lannorix.doctor.adapter.ViewPagerAdapter;
import com.lannorix.doctor.constants.BundleKey.CertifyStatus;
import com.lannorix.doctor.listener.PromptListener;
import com.lannorix.doctor.util.SpfUtil;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.view.AskDoctorView;
import com.lannorix.doctor.view.CommitCerfityView;
import com.lannorix.doctor.view.DoctorTreatTimeView;

import java.util.ArrayList;
import java.util.List;

public class DoctorPromptDialog extends AlertDialog {
	/**
	 * Package-private so DoctorPromptListener can cast it to BaseActivity to start activities.
	 */
	Context context;

	private LayoutInflater inflater;
	private View contentView;
	private ViewPager viewPager;
	private LinearLayout indicatorLayout;
	private ImageView closeButton;
	
	private int certifyStatus;
	/**
	 * One shared instance serves every page view; field initializers run during construction, so
	 * it exists before initView hands it out.
	 */
	private PromptListener promptListener = new DoctorPromptListener(DoctorPromptDialog.this);
	private ViewPagerAdapter pagerAdapter;
	private List<View> pages;
	
	public DoctorPromptDialog(Context context, int certifyStatus) {
		super(context, R.style.DoctorPromptDialog);
		this.context = context;
		this.certifyStatus = certifyStatus;
		inflater = LayoutInflater.from(DoctorPromptDialog.this.context);
	}
	
	public void showDialog() {
		// Showing first means the window exists when initView sets its attributes and content;
		// each call rebuilds the pages and sets the listeners again.
		super.show();
		
		initView();
	}

	@SuppressWarnings("deprecation")
	private void initView() {
		// The inflated view is kept across shows; only its child lookups and the pages are redone.
		if (contentView == null) {
			contentView = inflater.inflate(R.layout.dialog_doctor_prompt, null);
		}
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.FILL_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(lp);
		getWindow().setGravity(Gravity.CENTER);
		setContentView(contentView);
		
		this.viewPager = (ViewPager) contentView.findViewById(R.id.doctor_prompt_viewPager);
		this.indicatorLayout = (LinearLayout) contentView.findViewById(R.id.doctor_prompt_indicator);
		this.closeButton = (ImageView) contentView.findViewById(R.id.doctor_prompt_close);
		
		this.closeButton.setOnClickListener(new PromptCloseListener(DoctorPromptDialog.this));
		
		// The page count is 0 to 3: one certify page for a not-audited or failed status, plus two
		// more when schedule and ask should show.
		this.pages = new ArrayList<View>();

		if (certifyStatus == CertifyStatus.CertifyNotAudit.getValue() || certifyStatus == CertifyStatus.CertifyFail.getValue()) {
			//未完善认证信息
			CommitCerfityView commitCerfityView = new CommitCerfityView(context);
			commitCerfityView.setPromptListener(promptListener);
			pages.add(commitCerfityView);
		}
		
		if (ValueUtil.isNeedShowScheduleAndAsk(context)) {
			// 设置排班
			DoctorTreatTimeView doctorTreatTimeView = new DoctorTreatTimeView(context);
			doctorTreatTimeView.setPromptListener(promptListener);
			pages.add(doctorTreatTimeView);

			// 问同事
			AskDoctorView askDoctorView = new AskDoctorView(context);
			askDoctorView.setPromptListener(promptListener);
			pages.add(askDoctorView);
		}
		
		// Both flags are written as "1" on every build, whether or not any page was added.
		SpfUtil.saveSpfValue(context, SpfUtil.SpfEnum.isSecondShowCertify.getType(), SpfUtil.SpfEnum.isSecondShowCertify.getType(), "1");
		SpfUtil.saveSpfValue(context, SpfUtil.SpfEnum.isFirstShowCertify.getType(), SpfUtil.SpfEnum.isFirstShowCertify.getType(), "1");
		
		pagerAdapter = new ViewPagerAdapter(pages);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new PromptPageChangeListener(DoctorPromptDialog.this));
		
		// Draws the dots for the first page to match setCurrentItem(0).
		this.updateIndicator(0);
	}
	
	/**
	 * Rebuilds the dot row from scratch, with one dot per page and the dot at position checked.
	 * Example: 3 pages and position 1 give unchecked, checked, unchecked. With no pages the row is
	 * left as it was.
	 */
	final void updateIndicator(int position) {
		int size = pages.size();
		if (size > 0) {
			//指示器
			int sqrW = DoctorPromptDialog.this.context.getResources().getDimensionPixelSize(R.dimen.general_dot_wh_small);
			
			indicatorLayout.removeAllViews();
			
			for (int i=0; i<size; i++) {
				ImageView imageView = new ImageView(DoctorPromptDialog.this.context);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				// The margins are raw pixels, 10 on each side, while the dot size comes from a
				// dimension resource.
				params.setMargins(10, 0, 10, 0);
				
				if (i == position) {
					imageView.setImageResource(R.drawable.ic_radiobtn_checked);
				}
				else {
					imageView.setImageResource(R.drawable.ic_radiobtn_unchecked);
				}
				
				params.width = sqrW;
				params.height = sqrW;
				
				imageView.setLayoutParams(params);
				
				indicatorLayout.addView(imageView);
			}
		}
	}
}

/*
 * Shows the points of one template in a horizontally paged gallery, with an indicator of which
 * page is selected. initData takes the Template passed in the intent extras, shows its name and
 * starts a request for its points; on success updateUI reads the result from CustomerRecordData.
 * updateUI then fills the gallery through GalleryAdapter. Each gallery selection stores its
 * position in currentIndex and redraws the indicator through IfuUtils.showTemplatePoint, using
 * allSize as the total. The screen width read in registerEvents sets the width of every gallery
 * page.
 */
package com.lannorix.doctor.activity.template;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannorix.doctor.R;
import com.lannorix.doctor.adapter.COBaseAdapter;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.data.CustomerRecordData;
import com.lannorix.doctor.data.UserData;
import com.lannorix.doctor.domain.CustomerRecord;
import com.lannorix.doctor.domain.Template;
import com.lannorix.doctor.domain.TemplatePoint;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.IfuUtils;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.view.Titlebar.TitleSyle;
import com.lannorix.doctor.view.TemplateView;
import com.lannorix.doctor.view.XGallery;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class TemplateInfoActivity extends BaseActivity {
	@ViewInject(R.id.tv_template_title)private TextView tvTemplateTitle;
	@ViewInject(R.id.gallery) private XGallery gallery;
	
	/**
	 * Indicator views that are passed, with the count and the selected index, to
	 * IfuUtils.showTemplatePoint; llStar is made visible once points are loaded.
	 */
	@ViewInject(R.id.ll_star) private LinearLayout llStar;
	@ViewInject(R.id.tv_first_count)private TextView tvFirstCount;
	@ViewInject(R.id.iv_first_dian) private ImageView ivFirstDian;
	@ViewInject(R.id.tv_center_count)private TextView tvCenterCount;
	@ViewInject(R.id.iv_last_dian)private ImageView ivLastDian;
	@ViewInject(R.id.tv_last_count)private TextView tvLastCount;
	
	private GalleryAdapter galleryAdapter;
	/**
	 * Position of the gallery item last selected; it starts at 0, so the first indicator draw
	 * marks the first point.
	 */
	int currentIndex=0;
	/**
	 * Screen width in pixels, read in registerEvents; GalleryAdapter subtracts 80 from it for each
	 * page width.
	 */
	int width=0;
	int templateId;
	/**
	 * Number of loaded template points; stays 0 until updateUI receives a non-empty list.
	 */
	private int allSize = 0;

	@Override
	protected void installViews() {
		setContentView(R.layout.activity_template_info);
		ViewUtils.inject(this);
		initTitleSyle(TitleSyle.LeftBtn,"方案详情");
	}

	@Override
	protected void registerEvents() {
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// getWidth of the default display returns the full display width in pixels.
		width = wm.getDefaultDisplay().getWidth();
	}

	@Override
	protected void initData() {
		Bundle bundle=getIntent().getExtras();
		if(!ValueUtil.isEmpty(bundle)){
			// The Template is read under the key "userInfo"; without a bundle or template nothing
			// is requested and the screen stays empty.
			Template template=(Template) bundle.getSerializable("userInfo");
			if(!ValueUtil.isEmpty(template)){
				tvTemplateTitle.setText(template.getTemplateName());
				this.templateId=template.getId();
				// The id is sent as a string; the title set above is replaced if the loaded record
				// carries a non-empty name.
				getTemplateInfo(templateId+"");
			}
		}
	}
	
	/**
	 * 获取模板点信息
	 */
	private void getTemplateInfo(String templateId) {
		String token = UserData.instance().getToken();
		if (ValueUtil.isStrEmpty(token)) {
			return;
		}
		if(ValueUtil.isStrEmpty(templateId)){
			return;
		}
		// The callback passes no data, so onSuccess relies on updateUI reading the loaded record
		// from CustomerRecordData.
		dao.getById(117, templateId, new ResponseResultListener() {

			@Override
			public void onSuccess() {
				updateUI();
			}
			
			@Override
			public void onFailed(String message) {
				ToastHelper.showToast(message);
			}
			
			@Override
			public void loginAgain() {
				
				openLoginAct();
			}
		});
		DialogUtils.waitDialog(this);
	}

	@Override
	protected void resumeData() {
		
	}

	/**
	 * Builds one page per TemplatePoint, with a reference to the activity for its screen width and
	 * template id.
	 */
	class GalleryAdapter extends   COBaseAdapter<TemplatePoint> {
		final TemplateInfoActivity activity;
		public GalleryAdapter( TemplateInfoActivity activity, List list) {
			 super( list);
			this.activity = activity;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TemplatePoint templatePoint=getData(position);
			// A new TemplateView is built on every call and convertView is not reused, so each
			// page is freshly bound.
			TemplateView templateView=new TemplateView(activity) ;
			// Example: on a 1080-pixel-wide screen each page is 1000 pixels wide, which leaves 80
			// pixels of margin.
			int width = activity.width -80;
			templateView.setLayoutParams(new Gallery.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
			templateView.bindPoint(templatePoint,activity.templateId);
			return templateView;
		}

	}

	protected void updateUI() {
		// A null record or an empty point list leaves the gallery without an adapter and the
		// indicator hidden.
		CustomerRecord customerRecord=CustomerRecordData.getCustomerRecord();
		if(!ValueUtil.isEmpty(customerRecord)){
			String templateName=customerRecord.getTemplateName();
			if(ValueUtil.isStrNotEmpty(templateName)){
				tvTemplateTitle.setText(templateName);
			}
			List<TemplatePoint> templatePointList=customerRecord.getTemplatePointList();
			if(!ValueUtil.isListEmpty(templatePointList)){
				galleryAdapter=new GalleryAdapter(TemplateInfoActivity.this, templatePointList);
				gallery.setAdapter(galleryAdapter);
				// Each selection stores the new position before the indicator is redrawn, because
				// initStarView reads currentIndex.
				gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
						currentIndex=position;
						initStarView();
					}
					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
                });
				
				allSize = templatePointList.size();
				// allSize is always positive here because the list was already checked as
				// non-empty.
				if (allSize > 0) {
					llStar.setVisibility(View.VISIBLE);
				}
				// Draws the indicator once up front so it shows before the gallery reports a
				// selection.
				initStarView();
			}
		}
	}

	final void initStarView() {
		IfuUtils.showTemplatePoint(this, allSize, currentIndex, tvFirstCount, ivFirstDian, tvCenterCount, ivLastDian, tvLastCount);
	}
}

/*
 * Keeps DoctorPromptDialog's dot indicator in step with the pager. Only page selection matters, so
 * the scroll callbacks are empty and onPageSelected redraws the dots.
 */
package com.lannorix.doctor.view.dialog;

import android.support.v4.view.ViewPager;

class PromptPageChangeListener implements ViewPager.OnPageChangeListener {
	final DoctorPromptDialog dialog;
	
	PromptPageChangeListener(DoctorPromptDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {}
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
	
	@Override
	public void onPageSelected(int position) {
		dialog.updateIndicator(position);
	}
}

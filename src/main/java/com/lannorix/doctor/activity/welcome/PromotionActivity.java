/*
 * Shows the first stored promotion image and closes itself after that promotion's duration in
 * seconds, or at once when the skip area is tapped. The countdown runs on handler message 1: each
 * message decrements time and schedules the next one a second later, until time reaches zero and
 * the page finishes.
 */
package com.lannorix.doctor.activity.welcome;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannorix.doctor.R;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.bean.vo.PromotionDomain;
import com.lannorix.doctor.util.DBUtils;
import com.lannorix.doctor.util.ValueUtil;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 推广页面
 * 
 */
public class PromotionActivity extends BaseActivity implements Handler.Callback{

	@ViewInject(R.id.rl_pass)
	private RelativeLayout rlPass;
	@ViewInject(R.id.iv_promotion)
	private ImageView ivPromotion;
	@ViewInject(R.id.tv_time)
	private TextView tvTime;
	
	private Handler handler;
	private int time = 0;
	
	@Override
	protected void installViews() {
		setContentView(R.layout.activity_promotion);
		x.view().inject(this);
	}

	@Override
	protected void registerEvents() {
		rlPass.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void initData() {
		handler = new Handler(this);
		updateUI();
	}
	
	private void updateUI() {
		List<PromotionDomain> list = DBUtils.getInstance().getAllPromotionData();
		// With no stored promotions it returns without finishing or starting a countdown, so only
		// the skip area closes the page.
		if(ValueUtil.isListEmpty(list)) {
			return;
		}
		PromotionDomain domain = list.get(0);
		String picUrl = domain.getPic();
		if(ValueUtil.isStrEmpty(picUrl)) {
			finish();
		}else {
			BitmapUtils bitUtls = new BitmapUtils(this);
			bitUtls.display(ivPromotion, picUrl);
			time = domain.getDuration();
			setShowTime();
		}
	}
	
	// 倒计时，每秒递减一次，为0时关闭页面
	private void setShowTime() {
		// Example: a duration of 3 posts messages at about 1, 2 and 3 seconds, taking time to 2, 1
		// and then 0, which finishes the page; a duration of 0 finishes it immediately.
		if(time == 0) {
			finish();
		}else {
			// Removing any pending message 1 first keeps a single countdown chain, so time drops
			// once per second.
			handler.removeMessages(1);
			handler.sendEmptyMessageDelayed(1, 1000);
		}
	}
	
	@Override
	protected void resumeData() {
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			time--;
			setShowTime();
			break;
		default:
			break;
		}
		return false;
	}
}

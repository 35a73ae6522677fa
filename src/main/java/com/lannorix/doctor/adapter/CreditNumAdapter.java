/*
 * Binds CreditNum records into rows showing a description, the score, a reward amount, and a date
 * and time split from createTime. How the score and reward are displayed depends on the record's
 * reward status. A fresh row is inflated on every call, and the passed-in convertView is not
 * reused.
 */
package com.lannorix.doctor.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannorix.doctor.R;
import com.lannorix.doctor.bean.vo.CreditNum;
import com.lannorix.doctor.constants.BundleKey;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.util.ViewUtil;

import java.util.List;

public class CreditNumAdapter extends COBaseAdapter<CreditNum> {

	private Context mContext;
	private Resources res;
	public CreditNumAdapter(Context ctx,List<CreditNum> list) {
		super(list);
		mContext=ctx;
		res=ctx.getResources();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		// The view is inflated anew on every call and the passed-in convertView is ignored, so no
		// holder is needed.
		convertView= ViewUtil.buildView(R.layout.item_credit_num);
		TextView tvCreditDesc=(TextView)convertView.findViewById(R.id.item_credit_tv_desc);
		TextView tvCreditNum=(TextView)convertView.findViewById(R.id.item_credit_tv_num);
		TextView tvCreditDate=(TextView)convertView.findViewById(R.id.item_credit_tv_date);
		TextView tvCreditTime=(TextView)convertView.findViewById(R.id.item_credit_tv_time);
		TextView tvAddNum=(TextView)convertView.findViewById(R.id.item_credit_tv_addNum);
		View transparentView = convertView.findViewById(R.id.credit_num_lease);

		CreditNum num = getData(position);
		// Clears any paint flags, including strike-through, before the status branch below decides
		// whether to set it again.
		tvAddNum.getPaint().setFlags(0);
		int status = num.getRewardStatus();
		if(status == BundleKey.CreditStatus.NO_CREDIT_NUM.getValue()){
			tvAddNum.setText("");
			showCreditNum(tvCreditNum, num.getCredit());
		}else if(status == BundleKey.CreditStatus.EXAMINE.getValue()){
			if (num.getRewardNum() > 0) {
				tvAddNum.setText(""+num.getRewardNum());
				tvAddNum.setTextColor(res.getColor(R.color.main_head));
			}
			showCreditNum(tvCreditNum, num.getCredit());
		}else if(status == BundleKey.CreditStatus.PASS.getValue()){
			if (num.getRewardNum() > 0 ) {
				//奖励分不为0
				tvAddNum.setText("");
				tvAddNum.setTextColor(res.getColor(R.color.main_head));
				//总分=奖励分+基础分
				int addNum = num.getCredit()+num.getRewardNum();
				// The total is shown without a sign, unlike showCreditNum. For example, credit 5
				// and reward 3 display "8", and the reward text stays empty.
				tvCreditNum.setText(String.valueOf(addNum));
			}else {
				//奖励分为0
				showCreditNum(tvCreditNum, num.getCredit());
			}
		}else if(status == BundleKey.CreditStatus.NO_PASS.getValue()){
			//未通过，只显示基础分
			if (num.getRewardNum() > 0 ) {
				tvAddNum.setText(""+num.getRewardNum());
				//加分删除线
				tvAddNum.setTextColor(res.getColor(R.color.mainc_hint));
				// A rejected reward is shown in the hint color with a strike-through, and the
				// score shows only the base credit.
				tvAddNum.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			}
			showCreditNum(tvCreditNum, num.getCredit());
		}
		tvCreditDesc.setText(num.getDesc());
		String dateTime = num.getCreateTime();
		if(ValueUtil.isStrNotEmpty(dateTime)){
			//去除多余空格
			String[] dates = dateTime.split("\\s+");
			String date = dates[0];
			tvCreditDate.setText(date);

			String time = "";
			if(dates.length == 2){
				time = dates[1];
			}
			tvCreditTime.setText(time);
		}


		// Only the last row hides the spacer view.
		if(position == getCount()-1){
			transparentView.setVisibility(View.GONE);
		}else {
			transparentView.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	/**
	 * 显示基础分数
	 */
	private void showCreditNum(TextView tvCreditNum , int credit){
		String num = "";
		// Positive credit gets a leading "+". Zero and negative values are shown as they are, for
		// example 5 gives "+5", 0 gives "0" and -2 gives "-2".
		if(credit > 0){
			num = "+"+credit;
		}else {
			num = ""+credit;
		}

		tvCreditNum.setText(num);
	}
}

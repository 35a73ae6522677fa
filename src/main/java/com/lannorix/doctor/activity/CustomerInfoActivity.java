/*
 * Shows one customer's details passed in through the intent, refreshes them from the server, and
 * lets the user assign the customer to a template. initData reads the Customer and an optional
 * group title, renders them at once with updateUI, and asks dao for fresh data. On success, the
 * fresh data replaces customer and is rendered again. Grouping runs from the template dialog to a
 * confirmation dialog to a server request. On success, the customer is stored in AppManager, a
 * RESULT_OK result is set, and the customer-and-record screen opens with the same customer.
 */
package com.lannorix.doctor.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannorix.doctor.R;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.comparam.AppManager;
import com.lannorix.doctor.comparam.BundleKey;
import com.lannorix.doctor.comparam.rongyun.ChatHandle;
import com.lannorix.doctor.data.CustomerData;
import com.lannorix.doctor.data.TemplateData;
import com.lannorix.doctor.data.UserData;
import com.lannorix.doctor.domain.Customer;
import com.lannorix.doctor.domain.Template;
import com.lannorix.doctor.domain.entity.CustomerGroupEntity;
import com.lannorix.doctor.domain.entity.CustomerInfoEntity;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.listener.UIListener;
import com.lannorix.doctor.util.COLog;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.ImageUtil;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.view.CustomerGroupDialog;
import com.lannorix.doctor.view.Titlebar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

/**
 * 病人信息
 * 
 */
public class CustomerInfoActivity extends BaseActivity {

	@ViewInject(R.id.ivHead)
	private ImageView ivHead;

	@ViewInject(R.id.tvName)
	private TextView tvName;
	@ViewInject(R.id.tvSex)
	private TextView tvSex;
	@ViewInject(R.id.tvAd)
	private TextView tvAd;
	@ViewInject(R.id.tvAge)
	private TextView tvAge;
	@ViewInject(R.id.tvNo)
	private TextView tvNo;
	@ViewInject(R.id.tvDesc)
	private TextView tvDesc;
	@ViewInject(R.id.tvGroup)
	private TextView tvGroup;

	/**
	 * Set from the "customerInfo" extra and replaced by CustomerData.getCustomerInfo() after a
	 * successful refresh. The chat, confirm and grouping code all read it.
	 */
	private Customer customer;
	/**
	 * Created on the first showGroupDialog call and reused after that.
	 */
	private CustomerGroupDialog dialog = null;
	private List<Template> tempList;
	private String customerId;
	private String groupTitle;
	/**
	 * Sent as the request type; overwritten with the customer's status whenever a customer was
	 * passed in.
	 */
	private String type = "0";

	@Override
	protected void installViews() {
		setContentView(R.layout.activity_customer_info);
		ViewUtils.inject(this);
		initTitleSyle(Titlebar.TitleSyle.LeftBtn, R.string.txt_customer_title);

		activityList.add(this);
	}

	/**
	 * Passes whatever customer is held at that moment, including the refreshed one once
	 * getCustomerInfo has succeeded.
	 */
	@OnClick(R.id.chatBtn)
	public void onClickChatBtn(View view) {
		COLog.d("onClickChatBtn");
		ChatHandle.goToPrivateConvercationAC(customer);
	}
	
	@Override
	protected void registerEvents() {
		tvGroup.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showGroupDialog();
			}
		});
	}

	@Override
	protected void initData() {
		final Bundle bundle = getIntent().getExtras();
		if (ValueUtil.isNotEmpty(bundle)) {// 接收参数
			customer = (Customer) bundle.getSerializable("customerInfo");
			groupTitle = bundle.getString("customerGroup");
		}
		if (ValueUtil.isNotEmpty(customer)) {
			// Turned into text for the request, so ID 42 becomes "42". Without a customer it stays
			// null, and no refresh is requested.
			customerId = customer.getCustomerId() + "";
			type = customer.getStatus();
		}
		if (ValueUtil.isStrNotEmpty(customerId)) {// 获取最新病人信息
			getCustomerInfo();
		}
		tempList = TemplateData.getMyTemplateList();
		// Renders the passed-in data right away; the refresh callback renders again later.
		updateUI();
	}

	/**
	 * 获取病人最新信息
	 */
	private void getCustomerInfo() {
		String token = UserData.instance().getToken();
		if (!ValueUtil.isStrEmpty(token)) {
			CustomerInfoEntity entity = new CustomerInfoEntity();
			entity.setToken(token);
			entity.setCustomerId(customerId);
			entity.setType(type);
			dao.getCustomerInfo(105, entity, new ResponseResultListener() {

				@Override
				public void onSuccess() {
					customer = CustomerData.getCustomerInfo();
					updateUI();
				}

				// A failed refresh is ignored, and the screen keeps the data that came from the
				// intent.
				@Override
				public void onFailed(String error) {

				}

				@Override
				public void loginAgain() {
					
					openLoginAct();
				}
			});
		}
	}

	/**
	 * 刷新病人信息
	 */
	private void updateUI() {
		// Code, age, bed number and description are written only when present; otherwise each view
		// keeps its previous text, even after a refresh.
		if (!ValueUtil.isEmpty(customer)) {
			String name = customer.getCustomerName();
			tvName.setText(name);
			String face = customer.getFace();
			if (ValueUtil.isStrNotEmpty(face)) {
				ImageUtil.loadImageByPath(ivHead, face, R.drawable.customer_head);
			}
			String sex = customer.getSex();
			// Any value other than the WOMAN type string, including null, is shown as male.
			if (BundleKey.SexType.WOMAN.getType().equals(sex)) {
				sex = "女";
			} else {
				sex = "男";
			}
			tvSex.setText(this.getString(R.string.txt_customer_sex) + "  " + sex);
			String code = customer.getCustomerCode();
			if (ValueUtil.isStrNotEmpty(code)) {
				tvAd.setText(this.getString(R.string.txt_customer_ad) + "  " + code);
			}
			int age = customer.getAge();
			// An age of zero is treated as unknown and is not shown.
			if (ValueUtil.isNotEmpty(age) && age != 0) {
				tvAge.setText(this.getString(R.string.txt_customer_age) + "  " + age);
			}

			String bedNo = customer.getBedNo();
			if (ValueUtil.isStrNotEmpty(bedNo)) {
				tvNo.setText(this.getString(R.string.txt_customer_bed_no) + "  " + bedNo);
			}
			String desc = customer.getCustomerDesc();
			if (ValueUtil.isStrNotEmpty(desc)) {
				tvDesc.setText(desc);
			}
			// A passed-in group title is shown on the group row, and that row's clicks are turned
			// off.
			if (ValueUtil.isStrNotEmpty(groupTitle)) {
				tvGroup.setText(groupTitle);
				tvGroup.setClickable(false);
			}
		}
	}

	/**
	 * 显示分组弹框
	 */
	protected void showGroupDialog() {
		if (ValueUtil.isListEmpty(tempList)) {
			ToastHelper.showToast("您的常用方案为空，请先到我的方案中进行添加");
		} else {
			if (dialog == null) {
				dialog = new CustomerGroupDialog(this);
			}
			// The listener is set again on every call, replacing the previous one on the reused
			// dialog.
			dialog.setUIlistener(new UIListener() {

				@Override
				public void notifyUI(Object... object) {
					try {
						int position = (Integer) object[0];
						doCustomerGroup(position);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			dialog.show(tempList);
		}
	}

	/**
	 * 分类病人
	 * 
	 * @param position
	 *            选中的方案位置
	 */
	private void doCustomerGroup(int position) {
		// position comes from the dialog and must index tempList; a bad index throws, and the
		// catch in showGroupDialog's listener handles it.
		Template temp = tempList.get(position);
		if (!ValueUtil.isEmpty(temp)) {
			showConfirmDialog(temp);
		}
	}

	/**
	 * 弹出确认分组对话框
	 * 
	 * @param temp
	 */
	private void showConfirmDialog(final Template temp) {
		// Needs customer to be non-null, because its name goes into the confirmation message along
		// with the template name.
		String name = customer.getCustomerName();
		String title = temp.getTemplateName();
		String msg = "确定要把病人" + name + "分配到" + title + "方案下吗？";
		DialogUtils.showDialog(this, msg, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				startGroupCustomer(temp);
			}
		}, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * 开始分组
	 * 
	 * @param temp
	 *            方案模板
	 */
	protected void startGroupCustomer(final Template temp) {
		// Nothing happens without a token. The wait dialog shown below is dismissed in each of the
		// three callbacks.
		String token = UserData.instance().getToken();
		if (!ValueUtil.isStrEmpty(token)) {
			String templateId = temp.getId() + "";
			String name = temp.getTemplateName();
			CustomerGroupEntity entity = new CustomerGroupEntity();
			entity.setToken(token);
			entity.setCustomerId(customer.getCustomerId() + "");
			entity.setCustomerName(customer.getCustomerName());
			entity.setTemplateId(templateId);
			entity.setTemplateName(name);
			DialogUtils.waitDialog(this);
			dao.customerGroup(109, entity, new ResponseResultListener() {

				@Override
				public void onSuccess() {
					DialogUtils.dismissDialog();
					ToastHelper.showToast("分组成功!");
					AppManager.setGroupCustomer(customer);//设置当前分组病人
					// finish() only schedules the close, so the start call that follows still
					// opens CustomerAndRecordActivity.
					finished();
					//进入病人与方案界面
					Bundle bundle = new Bundle();
					bundle.putSerializable("customerInfo",customer);
					startCOActivity(CustomerAndRecordActivity.class,bundle);
				}

				@Override
				public void onFailed(String error) {
					DialogUtils.dismissDialog();
					ToastHelper.showToast(error);
				}

				@Override
				public void loginAgain() {
					DialogUtils.dismissDialog();
					openLoginAct();
				}
			});
		}
	}

	/**
	 * Sets RESULT_OK with an empty intent, then closes the screen.
	 */
	protected void finished() {
		final Intent resultIntent = new Intent();
		this.setResult(RESULT_OK, resultIntent);
		finish();
	}

	@Override
	protected void resumeData() {

	}

}

/*
 * Turns incoming message payloads into screen launches. Template and system-news objects open
 * their detail screens directly. A finished-survey record opens the customer-and-record screen,
 * and a customer message first fetches the customer's details from the server. Every launch uses
 * BaseApp.AppContext with FLAG_ACTIVITY_NEW_TASK, which Android needs when an activity is started
 * from a non-Activity context. The shared instance keeps the last msgType between calls.
 */
package com.lannorix.doctor.comparam;

import com.renbenix.toolslib.http.ErrorResponse;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lannorix.doctor.http.OperateCode;
import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.customer.CustomerAndRecordActivity;
import com.lannorix.doctor.activity.home.customer.CustomerInfoActivity;
import com.lannorix.doctor.activity.login.LoginActivity;
import com.lannorix.doctor.activity.systemspace.SystemNewsInfoActivity;
import com.lannorix.doctor.activity.home.template.TemplateInfoActivity;
import com.lannorix.doctor.base.BaseApp;
import com.lannorix.doctor.bean.data.CustomerData;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.bean.vo.Customer;
import com.lannorix.doctor.bean.vo.MsgCustomer;
import com.lannorix.doctor.bean.vo.MsgRecord;
import com.lannorix.doctor.bean.vo.SystemNews;
import com.lannorix.doctor.bean.vo.Template;
import com.lannorix.doctor.bean.to.CustomerInfoEntity;
import com.lannorix.doctor.http.receiver.JsonParseData;
import com.lannorix.doctor.http.send.BasicRequestDao;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.constants.BundleKey;

/**
 * 管理新消息处理逻辑
 */
public class MsgNewsManager {

	private static MsgNewsManager instence = null;

	/**
	 * Creates the instance on first use; synchronized so that threads calling at the same time
	 * cannot build two instances.
	 */
	public static synchronized MsgNewsManager getInstance() {
		if (instence == null) {
			instence = new MsgNewsManager();
		}
		return instence;
	}

	/**
	 * Set by getNewsCustomer; only decides whether the wait dialog appears.
	 */
	private BundleKey.MsgType msgType;

	public void openTemplateInfoAct(Template temp) {
		if (!ValueUtil.isEmpty(temp)) {
			Bundle bundle = new Bundle();
			// Both detail screens receive their object under the key "userInfo", not a key named
			// for the type.
			bundle.putSerializable("userInfo", temp);
			Intent it = new Intent(BaseApp.AppContext, TemplateInfoActivity.class);
			it.putExtras(bundle);
			it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			BaseApp.AppContext.startActivity(it);
		}
	}

	public void openSystemNewsAct(SystemNews msgNews) {
		if (!ValueUtil.isEmpty(msgNews)) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("userInfo", msgNews);
			Intent it = new Intent(BaseApp.AppContext, SystemNewsInfoActivity.class);
			it.putExtras(bundle);
			it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			BaseApp.AppContext.startActivity(it);
		}
	}

	public void promptDoctorSurvyFinishByCustomer(String content) {
		MsgRecord record = JsonParseData.instance().parseMsgRecord(content);
		// Nothing opens when there is no token or the content parses to an empty record.
		getCustomerRecordData(record);
	}

	private void getCustomerRecordData(MsgRecord record) {
		String token = UserData.instance().getToken();
		if (!ValueUtil.isStrEmpty(token) && !ValueUtil.isEmpty(record)) {
			int customerId = record.getCustomer();
			// Only the id is set on a new Customer; the survey and link point ids travel as
			// separate extras.
			Customer customer = new Customer();
			customer.setCustomerId(customerId);
			Bundle bundle = new Bundle();
			bundle.putSerializable("customerInfo", customer);
			bundle.putInt("pointId", record.getSurvey());
			bundle.putInt("linkPointId", record.getLinkPoint());
			Intent it = new Intent(BaseApp.AppContext,
					CustomerAndRecordActivity.class);
			it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			it.putExtras(bundle);
			BaseApp.AppContext.startActivity(it);
		}
	}

	public void getNewsCustomer(String content, BundleKey.MsgType msgType, Context ctx) {
		this.msgType = msgType;
		MsgCustomer newCust = JsonParseData.instance().parseMsgCustomer(content);
		// Lookup always begins with type "0"; for MsgNews the wait dialog is shown after the
		// request is sent, and the callbacks dismiss it.
		getGroupCustomerInfo(newCust, "0");
		if (BundleKey.MsgType.MsgNews == this.msgType)
			DialogUtils.waitDialog(ctx);
	}

	protected void getGroupCustomerInfo(final MsgCustomer msgCust,
			final String type) {
		// Type "0" opens CustomerInfoActivity on success and type "1" opens
		// CustomerAndRecordActivity; other types only close the dialog.
		String token = UserData.instance().getToken();
		if (!ValueUtil.isStrEmpty(token) && !ValueUtil.isEmpty(msgCust)) {
			String customerId = msgCust.getCustomer() + "";
			CustomerInfoEntity entity = new CustomerInfoEntity();
			entity.setToken(token);
			entity.setCustomerId(customerId);
			entity.setType(type);
			BasicRequestDao dao = new BasicRequestDao();
			dao.customerDetail(OperateCode.CUSTOMER_INFO, entity,
					new ResponseResultListener() {

						@Override
						public void onSuccess() {
							DialogUtils.dismissDialog();
							// If CustomerData holds no customer, the dialog closes and no screen
							// opens.
							Customer customer = CustomerData.getInstance().getCustomerInfo();
							if (!ValueUtil.isEmpty(customer)) {
								Bundle bundle = new Bundle();
								bundle.putSerializable("customerInfo", customer);
								if ("0".equals(type)) {
									Intent it = new Intent(BaseApp.AppContext,
											CustomerInfoActivity.class);
									it.putExtras(bundle);
									it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									BaseApp.AppContext.startActivity(it);
								} else if ("1".equals(type)) {
									Intent it = new Intent(BaseApp.AppContext,
											CustomerAndRecordActivity.class);
									it.putExtras(bundle);
									it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									BaseApp.AppContext.startActivity(it);
								}
							}
						}

						@Override
						public void onFailed(ErrorResponse msg) {
							String str = ValueUtil.getString(R.string.txt_error_msg);
							// When the server text equals txt_error_msg, it is shown as a toast
							// and lookup stops. Any other failure on "0" retries once with "1" and
							// leaves the dialog up, for example "0" fails and then "1" succeeds,
							// opening CustomerAndRecordActivity. A failure on "1" just closes the
							// dialog.
							if (str.equals(msg.getResDesc())) {
								DialogUtils.dismissDialog();
								ToastHelper.showToast(msg.getResDesc());
							} else {
								if ("0".equals(type)) {
									getGroupCustomerInfo(msgCust, "1");
								} else {
									DialogUtils.dismissDialog();
								}
							}

						}

						@Override
						public void loginAgain() {
							// Opens login in a new task after closing the dialog.
							DialogUtils.dismissDialog();
							Intent it = new Intent(BaseApp.AppContext,
									LoginActivity.class);
							it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							BaseApp.AppContext.startActivity(it);
						}
					});
		}
	}

}

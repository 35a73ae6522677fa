/*
 * Handles Baidu push SDK callbacks for the doctor app. A successful bind sends the new channel id
 * to the backend, but only when a login token is stored. A clicked notification has its
 * custom-content JSON routed by msgType to an activity, sometimes after a customer-detail request.
 * The other callbacks only print a log line and call updateContent. Every callback first stores
 * its context in the ctx field, and chooseAction and the network listeners read ctx later to start
 * activities.
 */
package com.lannorix.doctor.pushservice;

import com.renbenix.toolslib.http.ErrorResponse;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.lannorix.doctor.http.OperateCode;
import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.customer.CustomerAndRecordActivity;
import com.lannorix.doctor.activity.home.customer.CustomerInfoActivity;
import com.lannorix.doctor.activity.login.LoginActivity;
import com.lannorix.doctor.activity.systemspace.SystemNewsInfoActivity;
import com.lannorix.doctor.constants.BundleKey;
import com.lannorix.doctor.bean.data.CustomerData;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.bean.vo.Customer;
import com.lannorix.doctor.bean.vo.MsgCustomer;
import com.lannorix.doctor.bean.vo.MsgRecord;
import com.lannorix.doctor.bean.vo.SystemNews;
import com.lannorix.doctor.bean.to.CustomerInfoEntity;
import com.lannorix.doctor.bean.to.PushChannelIdEntity;
import com.lannorix.doctor.http.receiver.JsonParseData;
import com.lannorix.doctor.http.send.BasicRequestDao;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息推送接收类
 */
public class IFUPushReceiver extends PushMessageReceiver {
	/**
	 * Context used by chooseAction, getCustomerRecordData and the async listeners. Each callback
	 * overwrites it, so a listener reads whatever the latest callback stored, not the context of
	 * the call that started its request. If chooseAction runs before any callback, ctx is still
	 * null.
	 */
	private Context ctx;
	
	@Override
	public void onBind(Context context, int errorCode, String appid,
			String userId, String channelId, String requestId) {
		String responseString = "onBind errorCode=" + errorCode + " appid="
				+ appid + " userId=" + userId + " channelId=" + channelId
				+ " requestId=" + requestId;
		System.out.println("onBind="+responseString);
		// The application context is kept because the listener in pushChannelId uses ctx after
		// onBind has returned.
		ctx = context.getApplicationContext();
		// Only errorCode 0 registers the channel id; any other code is just logged.
		if (errorCode == 0) {
			// 绑定成功
			pushChannelId(channelId);
		}
	}

	@Override
	public void onDelTags(Context context, int errorCode,
			List<String> sucessTags, List<String> failTags, String requestId) {
		String responseString = "onDelTags errorCode=" + errorCode
				+ " sucessTags=" + sucessTags + " failTags=" + failTags
				+ " requestId=" + requestId;
		System.out.println("onDelTags="+responseString);
		ctx = context.getApplicationContext();
		
		// updateContent has an empty body, so these callbacks have no effect beyond logging and
		// storing ctx.
		updateContent(context, responseString);
	}

	@Override
	public void onListTags(Context context, int errorCode, List<String> tags,
			String requestId) {
		String responseString = "onListTags errorCode=" + errorCode + " tags="
				+ tags;
		System.out.println("onListTags="+responseString);
		ctx = context.getApplicationContext();
		
		updateContent(context, responseString);
	}

	@Override
	public void onMessage(Context context, String message,
			String customContentString) {
		String messageString = "透传消息 message=\"" + message
				+ "\" customContentString=" + customContentString;
		System.out.println("onMessage="+messageString);
		ctx = context.getApplicationContext();
		
		updateContent(context, messageString);
	}

	@Override
	public void onNotificationArrived(Context context, String title,
			String description, String customContentString) {
		
		String notifyString = "onNotificationArrived  title=\"" + title
				+ "\" description=\"" + description + "\" customContent="
				+ customContentString;
		System.out.println("onNotificationArrived="+notifyString);
		
    	ctx = context.getApplicationContext();
		
		updateContent(context, notifyString);
	}

	@Override
	public void onNotificationClicked(Context context, String title,
			String description, String customContentString) {
		String notifyString = "通知点击 title=\"" + title + "\" description=\""
				+ description + "\" customContent=" + customContentString;
				System.out.println("onNotificationClicked="+notifyString);
		
		ctx = context.getApplicationContext();
		// Routing happens only when custom content is present; updateContent is called either way.
		if (ValueUtil.isStrNotEmpty(customContentString)) {
			chooseAction(customContentString);
		}
		updateContent(context, notifyString);
	}

	@Override
	public void onSetTags(Context context, int errorCode,
			List<String> sucessTags, List<String> failTags, String requestId) {
		String responseString = "onSetTags errorCode=" + errorCode
				+ " sucessTags=" + sucessTags + " failTags=" + failTags
				+ " requestId=" + requestId;
		System.out.println("onSetTags="+responseString);
		// Unlike the callbacks above, this one stores the context as passed rather than its
		// application context.
		ctx = context;
		updateContent(context, responseString);
	}

	@Override
	public void onUnbind(Context context, int errorCode, String requestId) {
		String responseString = "onUnbind errorCode=" + errorCode
				+ " requestId = " + requestId;
		System.out.println("onUnbind="+responseString);
		
		// The context is stored as passed here too.
		ctx = context;
		updateContent(context, responseString);
	}

	/**
	 * Empty body; every callback passes its log string here and nothing is done with it.
	 */
	private void updateContent(Context context, String content) {
	}
	
	/**
	 * Parses the JSON and compares msgType with the BundleKey.MsgNewsType values. If the key is
	 * missing, getString throws JSONException, the exception is printed, and no activity opens. An
	 * msgType that matches no branch, or ReDoPubTemp, also opens nothing.
	 */
	protected void chooseAction(String customContentString) {
		if (ValueUtil.isStrEmpty(customContentString)) {
			return;
		}
		try {
			JSONObject json = new JSONObject(customContentString);
			Bundle bundle = new Bundle();
			// 根据消息类型处理
			String msgType = json.getString("msgType");
			// SysMsg and SysDoMsg are handled the same way: both are parsed as SystemNews and
			// shown in SystemNewsInfoActivity under the "userInfo" key. An empty parse result
			// opens nothing.
			if (BundleKey.MsgNewsType.SysMsg.getValue().equals(msgType)) {
				SystemNews msg = JsonParseData.instance().parseSystemNews(customContentString);
         		if (!ValueUtil.isEmpty(msg)) {
         			bundle.putSerializable("userInfo", msg);
        			Intent it = new Intent(ctx, SystemNewsInfoActivity.class);
    				// ctx is not an Activity, so Android needs FLAG_ACTIVITY_NEW_TASK to start an
    				// activity from it.
    				it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    				it.putExtras(bundle);
    				ctx.startActivity(it);
     			}
			} else if (BundleKey.MsgNewsType.SysDoMsg.getValue().equals(msgType)){
				SystemNews  doMsg = JsonParseData.instance().parseSystemNews(customContentString);
				if (!ValueUtil.isEmpty(doMsg)) {
					bundle.putSerializable("userInfo", doMsg);
					Intent it = new Intent(ctx, SystemNewsInfoActivity.class);
					it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					it.putExtras(bundle);
					ctx.startActivity(it);
				}
			}else if (BundleKey.MsgNewsType.ReDoNewCu.getValue().equals(msgType)){
    			// A new-customer message first requests the customer detail with type "0"; if that
    			// fails, the failure handler can retry with type "1".
    			getGroupCustomerInfo(JsonParseData.instance().parseMsgCustomer(customContentString),"0");
			}else if (BundleKey.MsgNewsType.ReDoPubTemp.getValue().equals(msgType)){
				
			}else if (BundleKey.MsgNewsType.ReDoSurvyOk.getValue().equals(msgType)){
				//跳转获取病人信息及档案信息
    			getCustomerRecordData(JsonParseData.instance().parseMsgRecord(customContentString));
			}
		} catch (JSONException e) {
			// Malformed JSON ends here, and the click does nothing further.
			e.printStackTrace();
		}
	}
	/**获取用户档案信息
	 * @param record
	 */
	private void getCustomerRecordData(MsgRecord record) {
		// 取出存储的token
		String token = UserData.instance().getToken();
		// Without a stored token or a parsed record, the click opens nothing.
		if (ValueUtil.isStrEmpty(token)
				|| ValueUtil.isEmpty(record)) {
			return;
		}
		// 获取用户ID
		int customerId = record.getCustomer();
		// Only the id is set on a fresh Customer, and no request is made.
		// CustomerAndRecordActivity receives this minimal object, unlike the fully loaded customer
		// passed by getGroupCustomerInfo.
		Customer customer = new Customer();
		customer.setCustomerId(customerId);
		Bundle bundle = new Bundle();
		bundle.putSerializable("customerInfo", customer);
		
		Intent it = new Intent(ctx, CustomerAndRecordActivity.class);
		it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		it.putExtras(bundle);
		ctx.startActivity(it);
	}
	/**获取组中病人信息
	 * @param msgCust 
	 * @param type 0->病人信息 1->档案信息
	 */
	protected void getGroupCustomerInfo(final MsgCustomer msgCust,final String type) {
			String token = UserData.instance().getToken();
			// Same guard as getCustomerRecordData: no token or no message means no request.
			if (ValueUtil.isStrEmpty(token) || ValueUtil.isEmpty(msgCust)) {
					return;
			}
			// The int id becomes a string by concatenation, so 42 is sent as "42".
			String customerId = msgCust.getCustomer()+"";
			CustomerInfoEntity entity = new CustomerInfoEntity();
			entity.setToken(token);
			entity.setCustomerId(customerId);
			entity.setType(type);
			BasicRequestDao dao = new BasicRequestDao();
	        // The request is asynchronous; the listener below runs later and uses ctx as it stands
	        // at that moment.
	        dao.customerDetail(OperateCode.CUSTOMER_INFO, entity, new ResponseResultListener() {
					@Override
					public void onSuccess() {
						DialogUtils.dismissDialog();
						// The result is read from CustomerData, not from the callback.
						Customer customer = CustomerData.getInstance().getCustomerInfo();
						// If CustomerData holds no customer, the success path opens nothing.
						if (!ValueUtil.isEmpty(customer)) {
							Bundle bundle = new Bundle();
							bundle.putSerializable("customerInfo", customer);
							// Type "0" opens the customer info page and "1" opens the record page;
							// any other type opens nothing.
							if ("0".equals(type)) {//获取病人信息页
								Intent it = new Intent(ctx, CustomerInfoActivity.class);
								it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								it.putExtras(bundle);
								ctx.startActivity(it);
							}else if ("1".equals(type)) {//获取病人档案页
								Intent it = new Intent(ctx, CustomerAndRecordActivity.class);
								it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								it.putExtras(bundle);
								ctx.startActivity(it);
							}
						}
					}
					@Override
					public void onFailed(ErrorResponse errorMessage) {
						// A failure whose description equals the txt_error_msg string is only
						// shown as a toast. Any other failure of a type "0" request retries once
						// as type "1". A failed "1" request stops there, so one click makes at
						// most two requests.
						String error_msg = ValueUtil.getString(R.string.txt_error_msg);
						if (error_msg.equals(errorMessage.getResDesc())) {
							ToastHelper.showToast(errorMessage.getResDesc());
						}else {
							if ("0".equals(type)) {//获取病人信息
								getGroupCustomerInfo(msgCust,"1");
							}
						}
					}
					@Override
					public void loginAgain() {
						// A session timeout sends the user to LoginActivity, with no extras.
						Intent it = new Intent(ctx, LoginActivity.class);
						it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						ctx.startActivity(it);
					}
	        });
	}
	
	   /**
	    * 推送ChannelId
	    * @param channelId
	    */
		private void pushChannelId(String channelId) {
			// 取出存储的token
			String token = UserData.instance().getToken();
			// Without a token the channel id is not sent, and nothing in this class retries it
			// after a later login.
			if (ValueUtil.isStrEmpty(token)) {
				return;
			}
			
			PushChannelIdEntity entity = new PushChannelIdEntity();
			entity.setToken(token);
			entity.setChannelId(channelId);
			// The fixed OS type value "200" is sent with every registration.
			entity.setOsType("200");//	系统类型
			BasicRequestDao dao = new BasicRequestDao();
			dao.pushChannelRegister(OperateCode.PUSH_CHANNEL, entity , new ResponseResultListener() {
				// 成功
				@Override
				public void onSuccess() {
					// Success and failure are only printed; a failed registration is not retried.
					System.out.println("Push ChannelId"+"成功...");
				}
				// 失败
				@Override
				public void onFailed(ErrorResponse errorMessage) {
					System.out.println("Push ChannelId"+"失败..."+errorMessage.getResDesc());
				}
				// 登录超时
				@Override
				public void loginAgain() {
					// Same timeout handling as in getGroupCustomerInfo: a new-task LoginActivity
					// is opened from ctx.
					Intent it = new Intent(ctx, LoginActivity.class);
					it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					ctx.startActivity(it);
				}
			});
		}
}

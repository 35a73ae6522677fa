/*
 * Receives callbacks from the WeChat SDK: onCreate and onNewIntent hand the launching intent to
 * IWXAPI.handleIntent, which calls back onReq or onResp. The app id comes from the "apkType"
 * default-preference value, and api is created only when that value is non-null. In onResp,
 * sign-in responses (SendAuth.Resp) build a ThirdLoginEntity and call getThirdLogin on success, or
 * finish otherwise. All other responses map the error code to a string resource, toast it and
 * finish.
 */
package com.lannorix.doctor.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.bean.to.ThirdLoginEntity;
import com.lannorix.doctor.constants.BundleKey;
import com.renbenix.sharelib.R;
import com.renbenix.sharelib.shareutil.ShareConfig;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 处理微信回调的界面：分享结果和微信登录的授权结果（微信只调用本应用包下的 wxapi.WXEntryActivity）
 */
public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler
{


	private IWXAPI api;
	/**
	 * Stays null when apkType matches neither known value; createWXAPI is then called with a null
	 * id.
	 */
	private String appId;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);


        // The WeChat app id depends on the "apkType" preference (set by the share dialog); in this
        // doctor app it defaults to the doctor apk, so a WeChat sign-in before any share is handled.
        String apkType = PreferenceManager.getDefaultSharedPreferences(this).getString("apkType",ShareConfig.ApkType.isDocotorApk.getValue());
        if(apkType!=null){
            if(apkType.equals(ShareConfig.ApkType.isDocotorApk.getValue())){
                appId ="YOUR_DOCTOR_WX_APP_ID";
            }else if(apkType.equals(ShareConfig.ApkType.isCustomerApk.getValue())){
                appId ="YOUR_CUSTOMER_WX_APP_ID";
            }
            api = WXAPIFactory.createWXAPI(this, appId, false);
            // The intent that launched this activity carries WeChat's result; handling it here
            // triggers onReq or onResp.
            api.handleIntent(getIntent(), this);
        }

	}

	@Override
	protected void installViews() {
	}

	@Override
	protected void registerEvents() {
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void resumeData() {
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// Replaces the stored intent, so a later getIntent sees the newest callback and not the
		// first one.
		setIntent(intent);
		// api is null when the preference value was null in onCreate, and then the intent is
		// dropped.
		if (api != null)
		{
			api.handleIntent(intent, this);
		}
	}

	@Override
	public void onReq(BaseReq req)
	{
		switch (req.getType())
		{
		case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX: // 从微信获取消息
			handleGetMessage();
			break;
		case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX: // 微信展示消息
			showMessage((ShowMessageFromWX.Req) req);
			break;
		}
	}

	/**
	 * 处理从微信获取消息的请求，空实现
	 */
	private void handleGetMessage()
	{

	}

	/**
	 * 组织分享内容
	 * 
	 * @param showReq
	 */
	private void showMessage(ShowMessageFromWX.Req showReq)
	{
		WXMediaMessage wxMsg = showReq.message;

		// The cast assumes an app-extend message; any other media object type throws
		// ClassCastException.
		WXAppExtendObject obj = (WXAppExtendObject) wxMsg.mediaObject;

		StringBuffer msg = new StringBuffer(); // 组织消息内容
		msg.append("description: "); 
		msg.append(wxMsg.description);
		msg.append("\n"); 
		msg.append("extInfo: ");
		msg.append(obj.extInfo);
		msg.append("\n");
		msg.append("filePath: "); 
		msg.append(obj.filePath); 
	}

	@Override
	public void onResp(BaseResp resp)
	{
		// 微信登录：用户同意授权后以微信身份登录，没有手机号的账号先去绑定手机
		if (resp instanceof SendAuth.Resp)
		{
			if (resp.errCode == BaseResp.ErrCode.ERR_OK)
			{
				ThirdLoginEntity entity = new ThirdLoginEntity();
				entity.setType(BundleKey.LoginType.WEIXIN.getType());
				entity.setOpenId(resp.openId);
				entity.setUserType(2);
				// The activity is not finished on this path; getThirdLogin receives this activity
				// as its context.
				getThirdLogin(this, BundleKey.LoginType.WEIXIN.getType(), entity);
			}
			else
			{
				// A cancelled or denied sign-in closes silently, unlike the share path below,
				// which toasts the outcome.
				finish();
			}
			return;
		}
		int result = 0;

		// For example, ERR_USER_CANCEL selects errcode_cancel, and any code not listed falls to
		// errcode_unknown.
		switch (resp.errCode)
		{
		case BaseResp.ErrCode.ERR_OK: // 成功
			result = R.string.errcode_success;
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL: // 用户取消
			result = R.string.errcode_cancel;
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED: // 授权被拒绝
			result = R.string.errcode_deny;
			break;
		default:
			result = R.string.errcode_unknown;
			break;
		}

		Toast.makeText(this, result, Toast.LENGTH_LONG).show();
		// 回到分享前的页面
		finish();
	}
}

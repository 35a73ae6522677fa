package com.renbenix.sharelib.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.renbenix.sharelib.R;
import com.renbenix.sharelib.shareutil.ShareConfig;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.ShowMessageFromWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXAppExtendObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;

/**
 * 处理微信回调的界面
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler
{


	private IWXAPI api;
	private String appId;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);


        // The WeChat app id depends on the "apkType" preference. When that preference is missing,
        // api stays null, so neither this intent nor later ones are handled.
        String apkType = PreferenceManager.getDefaultSharedPreferences(this).getString("apkType",null);
        if(apkType!=null){
            if(apkType.equals(ShareConfig.ApkType.isDocotorApk.getValue())){
                appId ="YOUR_DOCTOR_WX_APP_ID";
            }else if(apkType.equals(ShareConfig.ApkType.isCustomerApk.getValue())){
                appId ="YOUR_CUSTOMER_WX_APP_ID";
            }
            api = WXAPIFactory.createWXAPI(this, appId, false);
            api.handleIntent(getIntent(), this);
        }

	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// Replaces the stored intent so that later getIntent() calls return this one, not the
		// launch intent.
		setIntent(intent);
		if (api != null)
		{
			api.handleIntent(intent, this);
		}
	}

	@Override
	public void onReq(BaseReq req)
	{
		// Only request types 3 and 4 are handled; any other type is ignored.
		switch (req.getType())
		{
		case 3: // 从微信获取消息
			handleGetMessage();
			break;
		case 4: // 微信展示消息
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

		// Assumes the media object is a WXAppExtendObject; any other type makes this cast throw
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
		int result = 0;

		// Codes 0, -2 and -4 get their own message; every other code, including positive ones,
		// shows the unknown-error text.
		switch (resp.errCode)
		{
		case 0: // 成功
			result = R.string.errcode_success;
			break;
		case -2: // 用户取消
			result = R.string.errcode_cancel;
			break;
		case -4: // 授权被拒绝
			result = R.string.errcode_deny;
			break;
		default:
			result = R.string.errcode_unknown;
			break;
		}

		// result is a string resource id, so this makeText overload looks the text up.
		Toast.makeText(this, result, Toast.LENGTH_LONG).show();
	}
}

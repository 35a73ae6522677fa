/*
 * Builds a grid of share channels and sends the content of a ShareBean to WeChat friends or
 * Moments, QQ friends, Qzone or Weibo, depending on the tapped grid position. The constructor
 * fills the grid from ShareConfig. It also picks the app key, app IDs and isDoctorApp from the
 * bean's apk type, and every share method reads these fields. The share methods cast context to
 * Activity, so the view must be created with an Activity. The same object also receives Weibo
 * responses (onResponse) and WeChat events (onResp), and shows their results as toasts. QQ shares
 * go through a static Tencent instance that all instances share.
 */
package com.renbenix.sharelib.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.renbenix.sharelib.R;
import com.renbenix.sharelib.bean.DisplayBean;
import com.renbenix.sharelib.bean.ShareBean;
import com.renbenix.sharelib.dialog.ShareAdapter;
import com.renbenix.sharelib.shareutil.AccessTokenKeeper;
import com.renbenix.sharelib.shareutil.ShareConfig;
import com.renbenix.sharelib.shareutil.ShareUtil;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.constant.WBConstants;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.open.utils.ThreadManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.List;

public class ShareView extends LinearLayout implements IWeiboHandler.Response,
		IWXAPIEventHandler {

	Context context;
	private GridView gridView;
	private List<DisplayBean> displayBeans = new ArrayList<DisplayBean>();
	private ShareAdapter shareAdapter;
	private IWeiboShareAPI weiboShareApi;
	private IWXAPI wxApi;
	private String weiboAppKey;
	private String wxAppId;
	private String qqAppId;
	/**
	 * Chooses the icon drawable, the QQ fallback title and the fallback image URL; it stays false
	 * when the apk type matches neither known value.
	 */
	private boolean isDoctorApp = false;
	private ShareBean shareBean;
	/**
	 * Static, and created only on the first QQ share, so later ShareView instances reuse it with
	 * the first instance's qqAppId even if their own differs.
	 */
	public static Tencent tencentApi;

	public ShareView(Context context, final ShareBean shareBean) {
		super(context);
		this.context = context;
		this.shareBean = shareBean;
		// Passing this as root attaches the layout to this LinearLayout, so the grid is found
		// inside this view.
		View shareView = inflate(context, R.layout.doctor_share_view, this);
		gridView = (GridView) shareView.findViewById(R.id.gvDoctorShare);
		// shareIcons is indexed with the same i, so it must be at least as long as shareChannelNames.
		for (int i = 0; i < ShareConfig.shareChannelNames.length; i++) {
			DisplayBean displayBean = new DisplayBean();
			displayBean.setShareName(ShareConfig.shareChannelNames[i]);
			displayBean.setShareIcon(ShareConfig.shareIcons[i]);
			// Inserting at index i into a list that holds exactly i items appends, so the grid
			// order matches shareChannelNames and the switch below.
			displayBeans.add(i, displayBean);
		}
		shareAdapter = new ShareAdapter(context, displayBeans);
		gridView.setAdapter(shareAdapter);

		gridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions follow the order of ShareConfig.shareChannelNames; any position past 4 does
				// nothing.
				switch (position) {
				case 0:
					//微信好友
					shareToWeChat(false);
					break;
				case 1:
					//微信朋友圈
					shareToWeChat(true);
					break;
				case 2:
					//QQ好友
					shareToQQ(true);
					break;
				case 3:
					//QQ空间
					shareToQQ(false);
					break;
				case 4:
					//微博
					shareToWeibo();
					break;
				}
			}
		});
		// With a null bean, or an apk type matching neither value, the three keys stay null and
		// isDoctorApp stays false.
		if(shareBean != null){
		if (shareBean.getApkType().equals(
				ShareConfig.ApkType.isDocotorApk.getValue())) {
			weiboAppKey = "WEIBO_APP_KEY_DOCTOR";
			wxAppId = "WECHAT_APP_ID_DOCTOR";
			qqAppId = "QQ_APP_ID_DOCTOR";
			isDoctorApp = true;
		} else if (shareBean.getApkType().equals(
				ShareConfig.ApkType.isCustomerApk.getValue())) {
			weiboAppKey = "WEIBO_APP_KEY_CUSTOMER";
			wxAppId = "WECHAT_APP_ID_CUSTOMER";
			qqAppId = "QQ_APP_ID_CUSTOMER";
			isDoctorApp = false;
		}
		}

	}

	final void shareToWeibo() {
		// The Weibo API is created and registered on every share; passing the activity's current
		// intent lets a Weibo result carried in that intent reach onResponse.
		weiboShareApi = WeiboShareSDK.createWeiboAPI(context, weiboAppKey);
		Intent intent = ((Activity) context).getIntent();
		weiboShareApi.handleWeiboResponse(intent, this);
		weiboShareApi.registerApp();
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		// Text is attached only when both title and desc are non-null. With title "A", URL "u" and
		// desc "<b>x</b>", it becomes "《A》ux", then is cut by truncateText to 200.
		if (shareBean.getTitle() != null && shareBean.getDesc() != null) {
			Spanned desc = Html.fromHtml(shareBean.getDesc());
			String description = "";
			if (desc.toString().length() > 0) {
				description += "《";
				description += shareBean.getTitle();
				description += "》".concat(shareBean.getUrl() != null ? shareBean.getUrl() : "");
				description += desc.toString();
				description = ShareUtil.truncateText(description, 200);
			} else {
				// If the description renders to empty text, no composed string is built and the
				// text object carries null text.
				description = null;
			}
			weiboMessage.textObject = createTextObject(description);
		}

		// The icon depends on isDoctorApp, so the doctor build shares the doctor icon and any
		// other build the customer icon.
		Bitmap bmp = BitmapFactory.decodeResource(context.getResources(),
				isDoctorApp ? R.drawable.ic_doctor_icon
						: R.drawable.ic_custumer_icon);
		weiboMessage.imageObject = createImageObject(bmp);
		bmp.recycle();
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		// The transaction id is the current time in milliseconds, for example "123" at 123 ms.
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;
		// A Weibo client that supports the API gets the request directly; otherwise the request
		// goes with auth info and the stored token, or an empty string when none is stored, so the
		// SDK can authorize first.
		if (weiboShareApi.isWeiboAppSupportAPI()) {
			weiboShareApi.sendRequest((Activity) context, request);
		} else {
			AuthInfo authInfo = new AuthInfo(
					context,
					weiboAppKey,
					"http://www.app.example/",
					"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
			Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(context);
			String token = accessToken != null ? accessToken.getToken() : "";
			weiboShareApi.sendRequest((Activity) context, request, authInfo,
					token, new WeiboAuthListener() {

						@Override
						public void onWeiboException(WeiboException arg0) {
						}

						@Override
						public void onComplete(Bundle bundle) {
							Oauth2AccessToken newToken = Oauth2AccessToken
									.parseAccessToken(bundle);
							// Storing the parsed token means the next readAccessToken in a later
							// share can return it instead of an empty token.
							AccessTokenKeeper.writeAccessToken(context, newToken);
						}

						@Override
						public void onCancel() {
						}
					});
		}
	}

	private ImageObject createImageObject(Bitmap bmp) {
		ImageObject imageObject = new ImageObject();
		imageObject.setImageObject(bmp);
		return imageObject;
	}

	private TextObject createTextObject(String message) {
		TextObject textObject = new TextObject();
		textObject.text = message;
		return textObject;
	}

	@Override
	public void onResponse(BaseResponse baseResp) {
		// Reached through handleWeiboResponse in shareToWeibo; the toast text depends only on
		// errCode, and failures append the SDK's errMsg.
		switch (baseResp.errCode) {
		// Any other code shows no toast.
		case WBConstants.ErrorCode.ERR_OK:
			Toast.makeText(context, R.string.weibosdk_demo_toast_share_success,
					Toast.LENGTH_LONG).show();
			break;
		case WBConstants.ErrorCode.ERR_CANCEL:
			Toast.makeText(context, R.string.weibosdk_demo_toast_share_canceled,
					Toast.LENGTH_LONG).show();
			break;
		case WBConstants.ErrorCode.ERR_FAIL:
			Toast.makeText(context,
					context.getString(R.string.weibosdk_demo_toast_share_failed)
							+ "Error Message: " + baseResp.errMsg,
					Toast.LENGTH_LONG).show();
			break;
		}
	}

	private void shareToWeChat(boolean isWechatCircles) {
		// The page URL is always set, but a request is sent only when the title is non-null and
		// the apk type is non-null; otherwise nothing is sent and no feedback is shown.
		wxApi = WXAPIFactory.createWXAPI(context, wxAppId, false);
		wxApi.registerApp(wxAppId);
		WXWebpageObject webPage = new WXWebpageObject();
		webPage.webpageUrl = shareBean.getUrl();
		WXMediaMessage msg = new WXMediaMessage(webPage);
		if (shareBean.getTitle() != null) {
			// Moments get only the title, while friends also get the description with its HTML
			// tags rendered away.
			if (isWechatCircles) {
				msg.title = shareBean.getTitle();
			} else {
				msg.title = shareBean.getTitle();
				if (shareBean.getDesc() != null) {
					msg.description = Html.fromHtml(shareBean.getDesc())
							.toString();
				}
			}
			if (shareBean.getApkType() != null) {

				Bitmap bmp = BitmapFactory.decodeResource(
						context.getResources(),
						isDoctorApp ? R.drawable.ic_doctor_icon
								: R.drawable.ic_custumer_icon);
				// The thumbnail is the app icon as bytes, decoded again on each share.
				msg.thumbData = ShareUtil.bitmapToBytes(bmp, true);
				bmp.recycle();

				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = buildTransaction("webpage");
				req.message = msg;
				// default: session ，timeline: moments
				req.scene = isWechatCircles ? SendMessageToWX.Req.WXSceneTimeline
						: SendMessageToWX.Req.WXSceneSession;
				wxApi.sendReq(req);
			}
		}
	}

	/**
	 * For example, at 123 ms "webpage" gives "webpage123", and a null type gives just "123".
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	@Override
	public void onResp(BaseResp arg0) {
		// Unlike the Weibo handler, every code maps to a string: codes other than success, cancel
		// and denial show errcode_unknown, so each response shows a toast.
		int result = 0;
		switch (arg0.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			result = R.string.errcode_success;
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = R.string.errcode_cancel;
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = R.string.errcode_deny;
			break;
		default:
			result = R.string.errcode_unknown;
			break;
		}
		Toast.makeText(context, result, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onReq(BaseReq req) {
		// Every request type falls through to default, so incoming WeChat requests are ignored.
		switch (req.getType()) {
		default:
			break;
		}
	}

	private void shareToQQ(boolean isQQFriends) {

		// Created lazily with this instance's qqAppId only when no shared instance exists yet.
		if (tencentApi == null)
			tencentApi = Tencent.createInstance(qqAppId, context);
		Bundle params = new Bundle();
		// Friends sharing fills in defaults: the title falls back to a fixed label chosen by
		// isDoctorApp, and the image falls back to a per-app icon URL; targetUrl is added only
		// when the URL is non-null.
		if (isQQFriends) {
			if (shareBean.getUrl() != null) {
				params.putString("targetUrl",
						shareBean.getUrl());
			}
			if (shareBean.getTitle() != null) {
				params.putString("title", shareBean.getTitle());
			} else {
				params.putString("title", isDoctorApp ? "示例医生端"
						: "示例患者端");
			}
			if (shareBean.getPicUrl() != null) {
				params.putString("imageUrl",
						shareBean.getPicUrl());
			} else {
				if (isDoctorApp) {
					params.putString(
							"imageUrl",
							"http://img.app.example/icon/doctor_72.png");
				} else {
					params.putString(
							"imageUrl",
							"http://img.app.example/icon/customer_72.png");
				}

			}
			if (shareBean.getDesc() != null) {
				Spanned description = Html.fromHtml(shareBean.getDesc());
				String desc = "";
				// The emptiness check uses the rendered text, but the summary keeps the raw HTML
				// cut to 200; for example, desc "<b></b>" renders empty, so the summary is put as
				// null.
				if (description.toString().length() > 0) {
					desc = shareBean.getDesc();
					desc = ShareUtil.truncateText(desc, 200);
				} else {
					desc = null;
				}
				params.putString("summary", desc);
			}
			params.putInt("req_type", 1);
			params.putInt("cflag", 0);
			postQQShare(params);

		} else {
			// The Qzone path copies title, summary and URL without null checks or truncation, and
			// passes the image as a one-entry list, falling back to the per-app icon URL.
			params.putInt("req_type", 1);
			params.putString("title", shareBean.getTitle());
			params.putString("summary",
					shareBean.getDesc());
			params.putString("targetUrl",
					shareBean.getUrl());
			ArrayList<String> urlArray = new ArrayList<String>();
			if (shareBean.getPicUrl() != null) {
				urlArray.add(shareBean.getPicUrl());
			} else {
				if (isDoctorApp) {
					urlArray.add("http://img.app.example/icon/doctor_72.png");
				} else {
					urlArray.add("http://img.app.example/icon/customer_72.png");
				}
			}
			params.putStringArrayList("imageUrl",
					urlArray);
			postQzoneShare(params);

		}
	}

	private void postQzoneShare(final Bundle params) {
		// The share call is posted to the Tencent SDK's main-thread handler; the null check runs
		// when the post executes, not when it is queued.
		ThreadManager.getMainHandler().post(new Runnable() {
			@Override
			public void run() {
				if (tencentApi != null)
					tencentApi.shareToQzone((Activity) context, params, qzoneListener);
			}
		});
	}

	private void postQQShare(final Bundle params) {
		// Posted to the main handler in the same way as the Qzone share, with qqListener receiving
		// the outcome.
		ThreadManager.getMainHandler().post(new Runnable() {
			@Override
			public void run() {
				if (tencentApi != null)
					tencentApi.shareToQQ((Activity) context, params, qqListener);
			}
		});
	}

	
	/**
	 * All three callbacks are empty, so a Qzone outcome gives the user no feedback.
	 */
	IUiListener qzoneListener = new IUiListener() {

			@Override
			public void onComplete(Object arg0) {
				
			}

			@Override
			public void onError(UiError arg0) {
				
			}

			@Override
			public void onCancel() {
				
			}
	};

	/**
	 * Also empty, so QQ friend shares show no toast, unlike the WeChat and Weibo paths.
	 */
	IUiListener qqListener = new IUiListener() {
		@Override
		public void onError(UiError e) {
		
		}

		@Override
		public void onComplete(Object response) {
		}

		@Override
		public void onCancel() {
		}
	};
}

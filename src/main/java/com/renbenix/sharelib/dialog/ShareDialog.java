/*
 * Shows a share sheet. Its first grid lists the channels from ShareConfig, and its second grid,
 * for the doctor apk type, offers patient-side targets chosen by the share bean's model type.
 * onCreate must run before any share, because it picks the WeChat, QQ and Weibo app keys from the
 * apk type and starts a background thumbnail download into thumbBitmap. A tap on the first grid
 * maps its position to WeChat chat, WeChat timeline, QQ, Qzone or Weibo, builds that SDK's message
 * from the share bean, reports the channel through callback.back and dismisses. SDK results come
 * back through onResp, onResponse and the two QQ listeners, which turn them into
 * callback.onSuccess or onCancel.
 */
package com.renbenix.sharelib.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.renbenix.sharelib.R;
import com.renbenix.sharelib.bean.DisplayBean;
import com.renbenix.sharelib.bean.ShareBean;
import com.renbenix.sharelib.shareutil.AccessTokenKeeper;
import com.renbenix.sharelib.shareutil.ShareConfig;
import com.renbenix.sharelib.shareutil.ShareConfig.ApkType;
import com.renbenix.sharelib.shareutil.ShareConfig.ShareMarketType;
import com.renbenix.sharelib.shareutil.ShareConfig.ShareModelType;
import com.renbenix.sharelib.shareutil.ShareUtil;
import com.renbenix.sharelib.shareutil.StringUtil;
import com.renbenix.sharelib.shareutil.ThreadManager;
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
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 分享弹窗，支持微信、朋友圈、QQ、QQ空间、新浪微博以及分享给患者
 */
public class ShareDialog extends Dialog implements IWXAPIEventHandler, IWeiboHandler.Response{
    /**
     * Cast to Activity by the Weibo and QQ paths, so those shares need the dialog to be built with
     * an Activity context.
     */
    private Context context;
    /**
     * shareGrid holds the channel items. customerGrid is made visible whenever the share bean has
     * an apk type, then hidden again for the customer apk and for several doctor model types.
     */
    private GridView shareGrid,customerGrid;
    private TextView tipText;
    private ShareAdapter shareAdapter;
    private ShareAdapter customerAdapter;
    /**
     * Static and created lazily by the first QQ or Qzone share, using the app id current at that
     * moment. Later shares reuse it while it is non-null.
     */
    public static Tencent tencentInstance;
    private IWXAPI wxApi;
    private IWeiboShareAPI weiboApi;
    /**
     * All three app keys stay null until onCreate matches the apk type. They remain null when the
     * apk type is missing or matches neither the doctor nor the customer value.
     */
    private String weiboAppKey;
    // APP_ID 替换为你的应用从官方网站申请到的合法appId
    private  String wxAppId;
    private String qqAppId;

    private List<DisplayBean> shareItems=new ArrayList<DisplayBean>();
    private List<DisplayBean> customerItems=new ArrayList<DisplayBean>();
    private ShareBean shareBean;
    /**
     * Picks the bundled fallback icon in the Weibo and WeChat paths, and the fallback title and
     * image URL in the QQ paths.
     */
    private  boolean isDoctorApk=false;
    /**
     * Filled by ThumbDownloadTask once the picture download finishes; until then it is null and the bundled
     * icon is used.
     */
    private Bitmap thumbBitmap=null;
    /**
     * Receives the channel identifier through back() on a grid tap, and onSuccess or onCancel from
     * the share methods and SDK responses.
     */
    private ShareCallBack.ReturnCallback<String> callback;
    /**
     * Together with hasCustomItems, this picks what customer grid position 0 reports. Without
     * custom items it reports shareToCustomer; with them it reports shareToCustomer when this is
     * true and shareSerivceCustomer when it is false.
     */
    private boolean isCustomerShare=false;
    private boolean hasCustomItems=false;
    
    public ShareDialog(Context context, ShareBean shareBean, ShareCallBack.ReturnCallback<String> returnCallback) {
        super(context, R.style.ShareDialogStyle);
        this.context = context;
        this.shareBean=shareBean;
        this.callback=returnCallback;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share);
        shareGrid = (GridView) findViewById(R.id.grid_share);
        tipText= (TextView) findViewById(R.id.tv_share_tip);
        customerGrid = (GridView) findViewById(R.id.grid_customer);
        // With no channel names configured, the method returns before any adapter or click
        // listener is set, so the cancel button gets no listener either.
        if(ShareConfig.shareChannelNames.length<1)
            return;

        // shareIcons is read at the same index as shareChannelNames, so it must be at least as
        // long. The order must also match the click handler, which treats positions 0 to 4 as
        // WeChat chat, timeline, QQ, Qzone and Weibo.
        for(int i=0;i<ShareConfig.shareChannelNames.length;i++){
            DisplayBean dBean=new DisplayBean();
            dBean.setShareName(ShareConfig.shareChannelNames[i]);
            dBean.setShareIcon(ShareConfig.shareIcons[i]);
            shareItems.add(i,dBean);
        }

        shareAdapter=new ShareAdapter(context,shareItems);

        // Without an apk type, the app keys stay null and customerGrid keeps the visibility set in
        // the layout.
        if(shareBean!=null&&shareBean.getApkType()!=null) {
            customerGrid.setVisibility(View.VISIBLE);
            if(shareBean.getApkType().equals(ApkType.isDocotorApk.getValue())){
                weiboAppKey="YOUR_WEIBO_APP_KEY_DOCTOR";
                wxAppId = "YOUR_WX_APP_ID_DOCTOR";
                qqAppId="YOUR_QQ_APP_ID_DOCTOR";
                isDoctorApk=true;

                // For doctorKnows, a non-single share lists every patient status tip with its
                // selected icon. hasCustomItems stays false, so position 0 reports shareToCustomer
                // and position 1 reports shareSerivceCustomer.
                if(shareBean.getType()==ShareModelType.doctorKnows.getType()){
                    customerItems.clear();
                    if(!shareBean.isSigle()){

                        for(int i=0;i<ShareConfig.patientStatusTips.length;i++){
                            DisplayBean dBean1=new DisplayBean();
                            dBean1.setShareName(ShareConfig.patientStatusTips[i]);
                            dBean1.setShareIcon(ShareConfig.shareIconsSelected[i]);
                            customerItems.add(i,dBean1);
                        }
                        hasCustomItems=false;
                    }else{
                        // A single share gets only the first tip, and only when the customer
                        // target is gone but the group target is not. Otherwise the list stays
                        // empty and no adapter is set below.
                        if(shareBean.isGoneShareCustomer()&&!shareBean.isGoneShareGroupCustomer()){

                            DisplayBean dBean1=new DisplayBean();
                            dBean1.setShareName(ShareConfig.patientStatusTips[0]);
                            dBean1.setShareIcon(ShareConfig.shareIconsSelected[0]);
                            customerItems.add(dBean1);
                            hasCustomItems=true;
                            isCustomerShare=true;
                        }
                    }

                }
                // doctorIfuPublish offers just the first tip, and a tap on it reports
                // shareToCustomer.
                if(shareBean.getType()==ShareModelType.doctorIfuPublish.getType()){
                    customerItems.clear();
                    DisplayBean dBean1=new DisplayBean();
                    dBean1.setShareName(ShareConfig.patientStatusTips[0]);
                    dBean1.setShareIcon(ShareConfig.shareIconsSelected[0]);
                    customerItems.add(dBean1);
                    hasCustomItems=true;
                    isCustomerShare=true;
                }


                // doctorTemplate either hides the grid or offers only the second tip. In the
                // second case isCustomerShare is false, so its position 0 reports
                // shareSerivceCustomer, the same value that tip has at position 1 in the full
                // list.
                if(shareBean.getType()==ShareModelType.doctorTemplate.getType()){

                    if(shareBean.getType()==ShareModelType.doctorTemplate.getType()&&shareBean.isGoneBottom()){
                        customerItems.clear();
                        customerGrid.setVisibility(View.GONE);
                    }
                  if(shareBean.getType()==ShareModelType.doctorTemplate.getType()&& !shareBean.isGoneBottom()){
                      customerItems.clear();
                        DisplayBean dBean1=new DisplayBean();
                        dBean1.setShareName(ShareConfig.patientStatusTips[1]);
                        dBean1.setShareIcon(ShareConfig.shareIconsSelected[1]);
                        customerItems.add(dBean1);
                      hasCustomItems=true;
                      isCustomerShare=false;
                    }
                }
                // These model types hide the patient grid. The tip text is shown only for the two
                // project types.
                if(shareBean.getType()==ShareModelType.doctorAddFriends.getType()
                        ||shareBean.getType()==ShareModelType.doctorMyqr.getType()
                        ||shareBean.getType()==ShareModelType.doctorProjectCommon.getType()
                        ||shareBean.getType()==ShareModelType.doctorProjectSponsor.getType()){

                    customerItems.clear();
                    customerGrid.setVisibility(View.GONE);

                    if(shareBean.getType()==ShareModelType.doctorProjectSponsor.getType()
                            ||shareBean.getType()==ShareModelType.doctorProjectCommon.getType()){
                        tipText.setVisibility(View.VISIBLE);
                    }else{
                        tipText.setVisibility(View.GONE);
                    }
                }

                // The adapter is set only when items exist, so an emptied list leaves the grid
                // with no adapter.
                if(customerItems.size()>0) {
                    customerAdapter = new ShareAdapter(context, customerItems);
                    customerGrid.setAdapter(customerAdapter);
                }

            }else if(shareBean.getApkType().equals(ApkType.isCustomerApk.getValue())){

                customerGrid.setVisibility(View.GONE);
                weiboAppKey="YOUR_WEIBO_APP_KEY_PATIENT";
                wxAppId = "YOUR_WX_APP_ID_PATIENT";
                qqAppId="YOUR_QQ_APP_ID_PATIENT";
                isDoctorApk=false;
            }
            // Stores the apk type under the key apkType in the default shared preferences; commit
            // writes synchronously on this thread.
            SharedPreferences sp= PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor edit=sp.edit();
            edit.putString("apkType",shareBean.getApkType());
            edit.commit();
        }
        // Starts the thumbnail download. A share tapped before it completes sees thumbBitmap still
        // null.
        if(shareBean.getPicUrl()!=null){
            new ThumbDownloadTask().execute(shareBean.getPicUrl());
        }
        shareGrid.setAdapter(shareAdapter);
        shareGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position,long id) {
                switch (position) {
                    case 0:
                        shareToWeChat(false);
                        // back() runs right after the share method, even when that method returned
                        // early, for example when WeChat is not installed.
                        callback.back(ShareMarketType.shareToWX.getValue());
                        break;
                    case 1:
                        shareToWeChat(true);
                        callback.back(ShareMarketType.shareToWxFriends.getValue());
                        break;
                    case 2:
                        shareToTencent(true);
                        callback.back(ShareMarketType.shareToQQ.getValue());
                        break;
                    case 3:
                        shareToTencent(false);
                        callback.back(ShareMarketType.shareToQQzone.getValue());
                        break;
                    case 4:
                        shareToWeibo();
                        callback.back(ShareMarketType.shareToSina.getValue());
                        break;
                }
                // Runs for every position, including ones that have no case and send nothing.
                dismiss();
            }
        });
        customerGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position,long id) {
                switch (position){
                    case 0:
                        // Position 0 reports by the flags set in onCreate. For example,
                        // doctorTemplate sets hasCustomItems true and isCustomerShare false, so
                        // only the third check fires and shareSerivceCustomer is sent.
                        if(!hasCustomItems){
                            callback.back(ShareMarketType.shareToCustomer.getValue());
                        }
                           if(hasCustomItems&&isCustomerShare)
                                callback.back(ShareMarketType.shareToCustomer.getValue());

                            if(hasCustomItems&&!isCustomerShare)
                                callback.back(ShareMarketType.shareSerivceCustomer.getValue());
                        break;
                    case 1:
                        callback.back(ShareMarketType.shareSerivceCustomer.getValue());
                        break;

                }
                dismiss();
            }
        });
        findViewById(R.id.btn_share_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Any touch that reaches the dialog itself rather than a child view dismisses it before the
     * default handling runs.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dismiss();
        return super.onTouchEvent(event);
    }


    public   static String replaceHttps(String url){
        if(url!=null&&url.contains("https"))
            return url.replace("https","http");
        return url;
    }
    /**
     * Creates the Weibo API with the key chosen in onCreate and registers this dialog for the
     * response carried by the Activity's intent. It then builds a text and optional image message
     * and sends it through the Weibo client or, when the client does not support the API, through
     * an authenticated request.
     */
    private void shareToWeibo() {
        weiboApi = WeiboShareSDK.createWeiboAPI(context, weiboAppKey);
        weiboApi.handleWeiboResponse(((Activity)context).getIntent(), this);
        weiboApi.registerApp();
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();//初始化微博的分享消息
        String msg=null;
        // Text is set only when both the title and the URL are non-blank.
        if(StringUtil.isNotBlank(shareBean.getTitle())&&StringUtil.isNotBlank(shareBean.getUrl())){
            // With a description, the text is the bracketed title, then the URL, then the
            // HTML-stripped description, passed to ShareUtil.truncateText with a limit of 200. A
            // description that strips to empty leaves msg null.
            if(StringUtil.isNotBlank(shareBean.getDesc())){
                CharSequence des= Html.fromHtml(shareBean.getDesc());
                if(des.toString().length()>0){
                    String shareContent="《"+shareBean.getTitle()+"》";
                    msg= ShareUtil.truncateText(shareContent.concat(shareBean.getUrl()).concat(des.toString()),200);
                }

            }else{
                // The concat binds to the closing bracket first, but the result is the same
                // "《title》url" string.
                msg= "《"+shareBean.getTitle()+"》".concat(shareBean.getUrl());
            }
            weiboMessage.textObject = createTextObject(msg);
        }
        // The image object is attached only when the download has finished, and that bitmap is
        // recycled right after. The else branch only loads the bundled icon into thumbBitmap, and
        // the message carries no image in that case.
        if(thumbBitmap!=null){
            weiboMessage.imageObject = createImageObject(thumbBitmap);
            thumbBitmap.recycle();
        }else{
            thumbBitmap = BitmapFactory.decodeResource(context.getResources(), isDoctorApk?R.drawable.ic_share_doctor:R.drawable.ic_share_customer);
        }


        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // The transaction id is the current time in milliseconds.
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;
        if (weiboApi.isWeiboAppSupportAPI()) {
            weiboApi.sendRequest((Activity)context, request);
        }else{
            // When no Weibo client supports the API, the request goes through OAuth with these
            // scopes and the token saved by AccessTokenKeeper, or an empty string when none is
            // saved.
            AuthInfo authInfo = new AuthInfo(context, weiboAppKey, "http://www.share-app.example/", "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
            Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(context);
            String token = "";
            if (accessToken != null) {
                token = accessToken.getToken();
            }
           // onSuccess is reported here before the request is sent, and again from onComplete once
           // authorization returns a token.
           callback.onSuccess();

        weiboApi.sendRequest((Activity)context, request, authInfo, token, new WeiboAuthListener() {
            @Override
            public void onComplete(Bundle bundle) {
                // The new token is stored so the next share through this branch can read it.
                Oauth2AccessToken newToken = Oauth2AccessToken.parseAccessToken(bundle);
                AccessTokenKeeper.writeAccessToken(context, newToken);
                callback.onSuccess();

            }   @Override
            public void onWeiboException(WeiboException e) {

            }    @Override
            public void onCancel() {
                callback.onCancel();
            }
        }); 
        }
    }

    private TextObject createTextObject(String msg) {
        TextObject textObject = new TextObject();
        textObject.text = msg;
        return textObject;
    }

    private ImageObject createImageObject(Bitmap bitmap) {
        ImageObject imageObject = new ImageObject();
        imageObject.setImageObject(bitmap);
        return imageObject;
    }
    /**
     * Reached through handleWeiboResponse in shareToWeibo. Success and cancel show a toast and
     * notify the callback, failure only shows the error message, and other codes do nothing.
     */
    @Override  
    public void onResponse(BaseResponse baseResp) {  
        switch (baseResp.errCode) {  
        case WBConstants.ErrorCode.ERR_OK:  
            Toast.makeText(context, R.string.weibo_share_success, Toast.LENGTH_LONG).show();
            callback.onSuccess();
            break;
        case WBConstants.ErrorCode.ERR_CANCEL: 
        	Toast.makeText(context, R.string.weibo_share_canceled, Toast.LENGTH_LONG).show();
        	callback.onCancel();
            break;
        case WBConstants.ErrorCode.ERR_FAIL: 
        	Toast.makeText(context, 
                    context.getString(R.string.weibo_share_failed) + "Error Message: " + baseResp.errMsg, 
                    Toast.LENGTH_LONG).show();
            break;
        }
    }
    
    /**
     * isFriend true targets the WeChat timeline with the title only; false targets a one-to-one
     * chat with the title and the HTML-stripped description. The method returns without sending or
     * calling back when WeChat is missing, the title is null or the apk type is null.
     */
    private void shareToWeChat(boolean isFriend) {
        int THUMB_SIZE=80;
        wxApi = WXAPIFactory.createWXAPI(context, wxAppId, false);
        wxApi.registerApp(wxAppId);
        // 检查是否安装了微信
        if(!wxApi.isWXAppInstalled()){
            Toast.makeText(context, "请先安装微信后再分享", Toast.LENGTH_SHORT).show();
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareBean.getUrl();
        WXMediaMessage msg = new WXMediaMessage(webpage);

        if(shareBean.getTitle()==null)
            return;
        if(isFriend){
            msg.title = shareBean.getTitle();

        }else {
            msg.title =shareBean.getTitle();
            if(shareBean.getDesc()!=null){
                CharSequence des= Html.fromHtml(shareBean.getDesc());
                msg.description=des.toString();
            }
        }

        if(shareBean.getApkType()==null)
            return;

        // A downloaded thumbnail is scaled to 80 by 80; otherwise the bundled icon is used
        // unscaled. The bitmap is recycled once its bytes are taken, so thumbBitmap cannot be
        // drawn afterwards.
        if(thumbBitmap!=null)
            thumbBitmap = Bitmap.createScaledBitmap(thumbBitmap, THUMB_SIZE, THUMB_SIZE, true);
        if(thumbBitmap==null)
            thumbBitmap = BitmapFactory.decodeResource(context.getResources(), isDoctorApk?R.drawable.ic_share_doctor:R.drawable.ic_share_customer);
        msg.thumbData = ShareUtil.bitmapToBytes(thumbBitmap, true);
        thumbBitmap.recycle();

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = isFriend ? SendMessageToWX.Req.WXSceneTimeline
                : SendMessageToWX.Req.WXSceneSession;
        wxApi.sendReq(req);
        // onSuccess fires as soon as the request is handed to WeChat, not when WeChat reports the
        // outcome; onResp handles that separately.
        callback.onSuccess();
    }
    /**
     * Appends the millisecond clock to the type, so "webpage" becomes "webpage" followed by the
     * current count. A null type gives the bare number.
     */
    private String buildTransaction(final String type) {  
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();  
    }

    /**
     * Maps WeChat's result code to a toast. Only success and user cancel reach the callback; auth
     * denial and other codes just show text.
     */
    @Override
    public void onResp(BaseResp resp) {
    	String result;
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			result = context.getString(R.string.wx_share_success);
			callback.onSuccess();
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = context.getString(R.string.wx_share_canceled);
			callback.onCancel();
			break;
        case BaseResp.ErrCode.ERR_AUTH_DENIED:
            result = context.getString(R.string.wx_share_denied);
            break;
		default:
			result = context.getString(R.string.wx_share_unknown);
			break;
		}

        Toast.makeText(context, result, Toast.LENGTH_LONG).show();
       	
    }

	/**
	 * No request type is handled; every request falls through to the empty default.
	 */
	@Override
	public void onReq(BaseReq req) {
		switch (req.getType()) {
		default:
			break;
		}
	}

    /**
     * isQQ true shares a page to a QQ chat, with fallbacks for a missing title and picture. false
     * shares to Qzone, with the image URL wrapped in a list.
     */
    private void shareToTencent(boolean isQQ) {
        if(null==tencentInstance)
        tencentInstance = Tencent.createInstance(qqAppId, context);
        final Bundle params= new Bundle();
        if(isQQ) {
            int mExtarFlag=0x00;
            if(shareBean.getUrl()!=null)
                params.putString("targetUrl", shareBean.getUrl());
            if(shareBean.getTitle()!=null)
                params.putString("title", shareBean.getTitle());
            else
                params.putString("title",isDoctorApk?"示例医生端":"示例患者端");

            if(shareBean.getPicUrl()!=null)
                params.putString("imageUrl", shareBean.getPicUrl());
            else
                params.putString("imageUrl",isDoctorApk?"http://img.share-app.example/icon/doctor_72.png":"http://img.share-app.example/icon/customer_72.png");

            // The emptiness test uses the HTML-stripped text, but the raw description is what gets
            // truncated. A description that strips to empty puts a null summary.
            if(shareBean.getDesc()!=null){
                String msg = null;
                CharSequence des= Html.fromHtml(shareBean.getDesc());
                if(des.toString().length()>0)
                    msg =ShareUtil.truncateText(shareBean.getDesc(),200);
                params.putString("summary", msg);
            }

            params.putInt("req_type", 1);
            params.putInt("cflag", mExtarFlag);
            postShareToQQ(params);
            // onSuccess is reported once the share is posted, and qqListener may report it again
            // when QQ finishes.
            callback.onSuccess();
        }else{
            params.putInt("req_type", 1);
            // In the Qzone branch, title, summary and target URL go in as they are, null values
            // included.
            params.putString("title", shareBean.getTitle());
            params.putString("summary", shareBean.getDesc());
            params.putString("targetUrl", shareBean.getUrl());
            ArrayList<String> images = new ArrayList<String>();
            if(shareBean.getPicUrl()!=null)
                images.add(shareBean.getPicUrl());
            else
                images.add(isDoctorApk?"http://img.share-app.example/icon/doctor_72.png":"http://img.share-app.example/icon/customer_72.png");

            params.putStringArrayList("imageUrl", images);
            postShareToQzone(params);
            callback.onSuccess();
        }
    }
    
    /**
     * Qzone outcomes: cancel and completion go to the callback, and errors are not passed on.
     */
    IUiListener qzoneListener= new IUiListener() {
		@Override
		public void onCancel() {
			callback.onCancel();
			
		}
		@Override
		public void onComplete(Object arg0) {
			callback.onSuccess();
			
		}
		@Override
		public void onError(UiError arg0) {
			
		}
	} ;
	
	/**
	 * Same mapping for QQ chat shares: cancel and completion reach the callback, and errors do
	 * not.
	 */
	IUiListener qqListener= new IUiListener() {

        @Override
        public void onCancel() {
            callback.onCancel();
        }
        @Override
        public void onComplete(Object o) {
            callback.onSuccess();
        }

        @Override
        public void onError(UiError e) {

        }
    };
		/**
		 * Posts to ThreadManager's handler and checks tencentInstance only when the runnable
		 * actually runs.
		 */
		private void postShareToQzone(final Bundle params) {
			ThreadManager.getHandler().post(new Runnable() {

				@Override
				public void run() {
			        if(null != tencentInstance){
			        	tencentInstance.shareToQzone((Activity) context, params,qzoneListener);
			        }
				}
			});
		}

	private void postShareToQQ(final Bundle params) {
		ThreadManager.getHandler().post(new Runnable() {

			@Override
			public void run() {
		        if(null != tencentInstance){
		        	tencentInstance.shareToQQ((Activity)context, params, qqListener);
		        }
			}
		});
	}
	 /**
	  * Copies the stream in 1024-byte chunks until read returns -1, then closes it. Any read error
	  * propagates to the caller.
	  */
	 public static byte[] readStream(InputStream inStream) throws Exception {  
	        ByteArrayOutputStream outStream = new ByteArrayOutputStream();  
	        byte[] buffer = new byte[1024];  
	        int len = -1;  
	        while( (len = inStream.read(buffer)) != -1 ){  
	            outStream.write(buffer, 0, len);  
	        }  
	        inStream.close();  
	        return outStream.toByteArray();  
	    }
	/**
	 * Fetches the picture URL in the background and hands the decoded bitmap to the dialog on the
	 * UI thread.
	 */
	public class ThumbDownloadTask extends AsyncTask<String,Void, Bitmap>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			Bitmap bitmap = null;
			HttpURLConnection  connection = null;
			
			// Any exception, including a malformed URL, is caught and leaves the result null, and
			// the connection is disconnected in every case.
			try {
				URL url = new URL(params[0]);
				connection = (HttpURLConnection) url.openConnection();  
		        connection.setRequestMethod("GET");  
		        connection.connect();
		        // Only an HTTP 200 body is decoded; decodeByteArray yields null for bytes that are
		        // not an image.
		        if(connection.getResponseCode()==HttpURLConnection.HTTP_OK){
		        	InputStream  inputStream=connection.getInputStream();
		        	try {
		    	    byte[] byteArray=readStream(inputStream);
				     bitmap = BitmapFactory.decodeByteArray(byteArray,0,byteArray.length);
		        	} finally {
		        		inputStream.close();
		        	}
		        }
			} catch (Exception  e) {
			} finally {
				if(connection!=null)
					connection.disconnect();
				
			}
			
			return bitmap;
		}
 
		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			 // Overwrites thumbBitmap even with null, which sends the share methods back to the
			 // bundled icon.
			 thumbBitmap=result;
		}
	}
	
}

/*
 * Content view for DoctorQRcodeDialog shown when certification failed. It fills the head image,
 * name and hospital from the cached UserData user, then asks the server for the audit status and
 * shows the reason returned. The re-certify button closes the dialog and opens
 * CertifyCameraActivity, which needs the Context to be a BaseActivity for the cast. The dialog may
 * be null, and then only the activity is started.
 */
package com.lannorix.doctor.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbenix.toolslib.http.ErrorResponse;
import com.renbenix.toolslib.utils.StringUtil;
import com.renbenix.toolslib.widget.MLImageView;
import com.lannorix.doctor.http.OperateCode;
import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.my.cerfity.CertifyCameraActivity;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.bean.data.CertifyInfoData;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.bean.vo.CertifyInfo;
import com.lannorix.doctor.bean.vo.UserInfo;
import com.lannorix.doctor.http.send.BasicRequestDao;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.util.IfuUtils;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.widget.dialog.DoctorQRcodeDialog;

public class CertifyFialedView extends RelativeLayout{

	private Context context;
	private LayoutInflater inflater;
	private  DoctorQRcodeDialog dialog;
	
	private MLImageView headImage;
	private TextView nameText;
	private TextView hospitalText;
	private TextView reCertifyButton;
	private TextView failMessageText;
	
	/**
	 * The dialog is stored before initView so that the click listener can dismiss it.
	 */
	public CertifyFialedView(Context context,DoctorQRcodeDialog dialog){
		super(context);
		this.dialog = dialog;
		initView(context);
	}

	private void initView(Context context){
		this.context = context;
		inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.view_certify_fail, this);
		
		headImage = (MLImageView) findViewById(R.id.headImage);
		ImageView qrImage = (ImageView) findViewById(R.id.qrImage);
		nameText = (TextView) findViewById(R.id.name);
		hospitalText = (TextView) findViewById(R.id.hospital);
		reCertifyButton = (TextView) findViewById(R.id.reCertify);
		failMessageText = (TextView) findViewById(R.id.failMessage);
		
		//加载数据
		UserInfo userinfo = UserData.instance().getUser();
		// With no cached user, the method returns before the click listener is attached and before
		// the status request, so the button does nothing and the fail message keeps its layout
		// text.
		if(ValueUtil.isEmpty(userinfo)) return;
		IfuUtils.showHead(this.context, headImage, userinfo.getPositionType(), userinfo.getSex(), userinfo.getFace());
		String name = userinfo.getDoctorName();
		// An empty name or hospital leaves the layout's default text in place.
		if(StringUtil.isNotEmpty(name)){
			nameText.setText(name);
		}
		String hospital = userinfo.getHospital();
		if(StringUtil.isNotEmpty(hospital)){
			hospitalText.setText(hospital);
		}
		//重新认证
		reCertifyButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(dialog!=null){
					dialog.dismiss();
				}
				((BaseActivity)context).startCOActivity(CertifyCameraActivity.class);
			}
		});
		//请求认证信息的原因
		getCertifyStatus();
	}
	
	private void getCertifyStatus(){
			BasicRequestDao dao=new BasicRequestDao();
			// onSuccess gets no result parameter; it reads the parsed status from CertifyInfoData.
			dao.auditStatus(OperateCode.GET_CERTIFY_INFO, new ResponseResultListener() {
				
				@Override
				public void onSuccess() {
					CertifyInfo certifyInfo = CertifyInfoData.getCertifyInfo();
					// Missing certify info leaves the fail message unchanged.
					if (ValueUtil.isEmpty(certifyInfo)) return;
					String failMsg = certifyInfo.getMessage();
					// A blank server message falls back to the certify_fail_no_message string, so
					// some reason is shown once info arrives.
					if(ValueUtil.isStrNotEmpty(failMsg)){
						failMessageText.setText(failMsg);
					}else{
						failMessageText.setText(ValueUtil.getString(R.string.certify_fail_no_message));
					}
					
				}
				
				@Override
				public void onFailed(ErrorResponse error) {
				}
				
				@Override
				public void loginAgain() {
				}
			});
		
		
	}
}

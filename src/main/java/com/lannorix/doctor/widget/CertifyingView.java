/*
 * Content view for DoctorQRcodeDialog while certification is pending. It shows the cached user's
 * head image, name and hospital, and renders the user's Weixin URL as a QR code. Its call button
 * closes the dialog and dials the number held in a string resource.
 */
package com.lannorix.doctor.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbenix.toolslib.utils.PhoneUtils;
import com.renbenix.toolslib.utils.StringUtil;
import com.renbenix.toolslib.widget.MLImageView;
import com.lannorix.doctor.R;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.bean.vo.UserInfo;
import com.lannorix.doctor.util.BitmapUtil;
import com.lannorix.doctor.util.IfuUtils;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.widget.dialog.DoctorQRcodeDialog;

public class CertifyingView extends RelativeLayout{

	private Context context;
	private LayoutInflater inflater;
	
	private DoctorQRcodeDialog dialog;
	
	private MLImageView headImage;
	private ImageView qrImage;
	private TextView nameText;
	private TextView hospitalText;
	private TextView callButton;
	
	public CertifyingView(Context context,DoctorQRcodeDialog dialog){
		super(context);
		this.dialog = dialog;
		initView(context);
	}

	private void initView(Context context){
		this.context = context;
		inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.view_certifying, this);
			
		headImage = (MLImageView) findViewById(R.id.headImage);
		qrImage = (ImageView) findViewById(R.id.qrImage);
		nameText = (TextView) findViewById(R.id.name);
		hospitalText = (TextView) findViewById(R.id.hospital);
		callButton = (TextView) findViewById(R.id.call);
		
		//加载数据
		UserInfo userinfo = UserData.instance().getUser();
		// With no cached user, the view shows no profile, no QR code and no call listener, only
		// its layout.
		if(ValueUtil.isEmpty(userinfo)) return;
		IfuUtils.showHead(this.context, headImage, userinfo.getPositionType(), userinfo.getSex(), userinfo.getFace());
		String name = userinfo.getDoctorName();
		if(StringUtil.isNotEmpty(name)){
			nameText.setText(name);
		}
		String hospital = userinfo.getHospital();
		if(StringUtil.isNotEmpty(hospital)){
			hospitalText.setText(hospital);
		}
		//加载二维码
		String url = userinfo.getWeixinUrl();
		// The QR code is drawn only when a URL exists; 220 by 220 is passed to
		// BitmapUtil.createQRCode as its size.
		if(ValueUtil.isStrNotEmpty(url)){
			BitmapUtil.createQRCode(url,qrImage,220,220,false);
		}  
		callButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(dialog!=null){
					dialog.dismiss();
				}
				// Uses the context stored in initView and reads the number from the call_customer
				// string resource, so changing the number needs no code change.
				PhoneUtils.callPhone(CertifyingView.this.context, CertifyingView.this.context.getString(R.string.call_customer));
			}
		});
	}
}

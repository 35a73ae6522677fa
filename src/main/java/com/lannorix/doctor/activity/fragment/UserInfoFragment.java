/*
 * Displays the signed-in doctor's profile from the cached UserData: name, sex, hospital,
 * department, introduction and avatar. The data is reread on every onResume, so changes made in
 * EditUserInfoActivity appear on return. The title bar's left button opens the host's menu, and
 * the right button starts the edit screen for a result. The host activity must be a MainActivity,
 * since it is cast to one.
 */
package com.lannorix.doctor.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.my.userinfo.EditUserInfoActivity;
import com.lannorix.doctor.activity.main.MainActivity;
import com.lannorix.doctor.constants.BundleKey;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.bean.vo.UserInfo;
import com.renbenix.toolslib.utils.ImageUtil;
import com.lannorix.doctor.util.ValueUtil;
import com.renbenix.toolslib.widget.MLImageView;
import com.lannorix.doctor.widget.Titlebar;
import com.lannorix.doctor.base.BaseFragment;
import com.renbenix.toolslib.utils.ImageLoad;

public class UserInfoFragment extends BaseFragment {
	private View parentView;
	private MLImageView ivInfoIcon;
	private ImageView ivInfoSex;
	private TextView tvName,tvSex,tvHospital,tvDepartment,tvIntroduce;
	private Titlebar title;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		parentView = inflater.inflate(R.layout.activity_user_info, container, false);
		// The cast throws ClassCastException if the fragment is attached to any other activity.
		parentAct = (MainActivity) getActivity();
		ivInfoIcon = (MLImageView)parentView.findViewById(R.id.ivInfoIcon);
		ivInfoSex = (ImageView) parentView.findViewById(R.id.ivInfoSex);
		tvName = (TextView)parentView.findViewById(R.id.tvName);
		tvSex = (TextView)parentView.findViewById(R.id.tvSex);
		tvHospital = (TextView)parentView.findViewById(R.id.tvHospital);
		tvDepartment = (TextView)parentView.findViewById(R.id.tvDepartment);
		tvIntroduce = (TextView)parentView.findViewById(R.id.tvIntroduce);
		
		title = (Titlebar)parentView.findViewById(R.id.title);
		title.setTitleByResId(Titlebar.TitleSyle.TwoBtn, R.string.txt_user_info);
		// Must run after title is looked up, since both listeners are set on it.
		registerEvents();
		return parentView;
	}
	
	private void registerEvents(){
		title.setLeftBtnOnclick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((MainActivity) parentAct).openMenu();
			}
		});
		title.setRightBtnOnClick(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Request code 4 lets the host tell this screen's result apart in its
				// onActivityResult.
				parentAct.startCOActivityForResult(EditUserInfoActivity.class, null, 4);
			}
		});
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		// Reloading here picks up profile edits made while this fragment was hidden.
		initData();
	}
	
	/**
	 * Empty text fields are skipped, not cleared, so such a view keeps its previous or layout
	 * text; a missing user leaves every view unchanged.
	 */
	public void initData(){
		UserInfo user = UserData.instance().getUser();
		
		if(!ValueUtil.isEmpty(user)){
			String str = user.getDoctorName();
			if(ValueUtil.isStrNotEmpty(str))
				tvName.setText(str);
			str = user.getSex();
			int id;
			// Only an exact match with the WOMAN value gives the female label and drawable; any
			// other value, null included, shows the male ones.
			if(BundleKey.SexType.WOMAN.getValue().equals(str)){//女
				str = "女";
				id = R.drawable.ic_woman_doctor;
			}else{
				str = "男";
				id = R.drawable.ic_man_doctor;
			}
			tvSex.setText(str);
			ivInfoSex.setImageResource(id);
			str = user.getHospital();
			if(ValueUtil.isStrNotEmpty(str))
				tvHospital.setText(str);
			str = user.getDepartment();
			if(ValueUtil.isStrNotEmpty(str))
				tvDepartment.setText(str);
			str = user.getDoctorDesc();
			if(ValueUtil.isStrNotEmpty(str))
				tvIntroduce.setText(str);
			String faceUrl = user.getFace();
			// With no face URL the avatar keeps its current image; otherwise the default head icon
			// is passed to ImageLoad along with the URL.
			if(!ValueUtil.isStrEmpty(faceUrl)){
				ImageLoad.loadImage(parentAct, ivInfoIcon, faceUrl, R.drawable.ic_default_head_icon);
			}
		}
	}

	
}

/*
 * Shows the signed-in doctor's profile from UserData and lets it be edited and saved with
 * dao.editDoctorInfo. registerEvents wires every field click to onClick and registers a
 * UserInfoChangeListener with AppManager, so the city, hospital and department pickers write back
 * into cityId, hospitalId, departId and their TextViews. initData fills the form, applies the
 * stored certification status and then asks the server for the current one. That status, kept in
 * cStatus, decides whether clicking a field opens an editor or CerfityResultActivity. Saving goes
 * through checkAction: a newly picked head picture is uploaded first and its returned path is sent
 * with the rest, otherwise saveEditUserInfo runs at once.
 */
package com.lannorix.doctor.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannorix.doctor.R;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.comparam.AppManager;
import com.lannorix.doctor.comparam.BundleKey.CertifyStatus;
import com.lannorix.doctor.comparam.BundleKey.SexType;
import com.lannorix.doctor.data.CertifyInfoData;
import com.lannorix.doctor.data.FilesData;
import com.lannorix.doctor.data.UserData;
import com.lannorix.doctor.domain.CertifyInfo;
import com.lannorix.doctor.domain.City;
import com.lannorix.doctor.domain.Department;
import com.lannorix.doctor.domain.Hospital;
import com.lannorix.doctor.domain.UserInfo;
import com.lannorix.doctor.domain.entity.FilesEntity;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.listener.SelectFileListener;
import com.lannorix.doctor.listener.UIListener;
import com.lannorix.doctor.listener.UserInfoChangeListener;
import com.lannorix.doctor.photo.util.ImageItem;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.FileUtils;
import com.lannorix.doctor.util.ImageUtil;
import com.lannorix.doctor.util.PhoneUtils;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.view.CircleImageView;
import com.lannorix.doctor.view.PictureDialog;
import com.lannorix.doctor.view.SelectSexDialog;
import com.lannorix.doctor.view.Titlebar.TitleSyle;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;

/**
 * Implements OnClickListener itself, so one onClick switch on the view id serves all nine views
 * registered in registerEvents.
 */
public class EditUserInfoActivity extends BaseActivity implements OnClickListener{
	@ViewInject(R.id.ivHeadIcon)
	private CircleImageView ivHeadIcon;
	@ViewInject(R.id.ivStatus)
	private ImageView ivStatus;
	@ViewInject(R.id.tvName)
	private TextView tvName;
	@ViewInject(R.id.tvSex)
	private TextView tvSex;
	@ViewInject(R.id.tvHospital)
	private TextView tvHospital;
	@ViewInject(R.id.tvDepartment)
	private TextView tvDepartment;
	@ViewInject(R.id.tvPosition)
	private TextView tvPosition;
	@ViewInject(R.id.tvDesc)
	private TextView tvDesc;
	@ViewInject(R.id.tvCity)
	private TextView tvCity;
	
	/**
	 * Doctor name as loaded in initData. An empty value hides ivStatus and makes onKeyDown block
	 * the back key. It is not updated when tvName is edited, so only a reload through initData
	 * changes it.
	 */
	private String name;
	/**
	 * Server path of an uploaded head picture, set in the upload success callback.
	 * saveEditUserInfo puts it on newUser only when it is non-empty, so when the upload fails or
	 * is skipped no face is sent.
	 */
	private String newHeadFace = "";
	private UserInfo user;
	private Bitmap headIcon;
	/**
	 * Set true only in onActivityResult once a bitmap was actually obtained. It routes checkAction
	 * through uploadHeadIcon.
	 */
	private boolean headChange = false;
	/**
	 * Set only by checkCertifyStatus and stays null if initData finds no user. onClick allows
	 * editing only for CertifyNotAudit and CertifyFail, so with null every field click takes the
	 * else branch.
	 */
	private CertifyStatus cStatus;
	
	/**
	 * The ids are kept next to the displayed texts because saveEditUserInfo sends both. 0 means
	 * nothing is chosen, and onClick checks for it before opening the hospital or department
	 * picker.
	 */
	private int cityId;
	private int hospitalId;
	private int departId;

	@Override
	protected void installViews() {
		setContentView(R.layout.activity_edit_user_info);
		// The @ViewInject fields are filled only here, and this needs the layout set on the line
		// before.
		ViewUtils.inject(this);
		// Editor-style title to start with; checkCertifyStatus may replace it once a status is
		// known.
		initTitleSyle(TitleSyle.EditorBtn,R.string.txt_user_info);
		activityList.add(this);
	}

	@Override
	protected void registerEvents() {
		ivHeadIcon.setOnClickListener(this);
		ivStatus.setOnClickListener(this);
		
		tvSex.setOnClickListener(this);
		tvHospital.setOnClickListener(this);
		tvDepartment.setOnClickListener(this);
		tvDesc.setOnClickListener(this);
		tvName.setOnClickListener(this);
		tvPosition.setOnClickListener(this);
		tvCity.setOnClickListener(this);
		
		mTitleBar.setRightBtnOnClick(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				checkAction();
			}
		});
		
		// Pickers report choices through this listener rather than through onActivityResult. Each
		// callback clears the fields that depend on the value it changed.
		UserInfoChangeListener changeListener = new UserInfoChangeListener() {
			
			@Override
			public void hospitalChange(Hospital hp) {
				// This compares against the last picked hospital. Re-picking the same hospital
				// keeps the department text; the hospital text and id are updated either way.
				int hosId = hospitalId;
				hospitalId = hp.getId();
				tvHospital.setText(hp.getHospitalName());
				if(hospitalId != hosId){
					
					tvDepartment.setText("");//医院更改，科室相应更改
				}
			}
			
			@Override
			public void departmentChange(Department depart) {
				// Only the department changes here; hospital and city are left as they are.
				departId = depart.getDepartmentId();
				tvDepartment.setText(depart.getDepartmentName());
			}

			@Override
			public void cityChange(City city) {
				// A new city always clears the department id and text. For cityId 999 the hospital
				// text is set to a fixed label and hospitalId is kept. Any other city resets the
				// hospital. Example: moving from city 12 with hospital 40 to city 15 leaves
				// hospitalId 0 and departId 0 with both texts empty, so tvDepartment asks for a
				// hospital and saving stops at the hospital check.
				tvCity.setText(city.getCityName());
				cityId = city.getId();
				departId = 0;
				if(999 == cityId){
					tvHospital.setText("其他");
				}else{
					hospitalId = 0;
					tvHospital.setText("");//城市更改，医院相应更改
				}
				tvDepartment.setText("");//城市更改，科室相应更改
			}
		};
		AppManager.setChangeListener(changeListener);
	}

	/**
	 * Each validation failure in saveEditUserInfo dismisses the wait dialog, so the dialog must
	 * already be open on both paths. The upload path opens it inside uploadHeadIcon, the direct
	 * path here.
	 */
	protected void checkAction() {
		if(headChange){
			uploadHeadIcon();
		}else{
			DialogUtils.waitDialog(EditUserInfoActivity.this, "正在修改个人信息,请稍后...");
			saveEditUserInfo();
		}
	}
	
	protected void finished(){
		// The returned Intent is empty; the caller learns of success only from RESULT_OK.
		final Intent resultIntent = new Intent();
		setResult(RESULT_OK,resultIntent);
		finish();
	}

	@Override
	protected void initData() {
		user = UserData.instance().getUser();
		// With no stored user nothing is filled, cStatus stays null and getCertifyInfo is not
		// called.
		if(ValueUtil.isEmpty(user)) return;
		name = user.getDoctorName();

		// An empty name counts as a profile not yet filled in, so the status icon is hidden.
		if(ValueUtil.isStrEmpty(name)){
			ivStatus.setVisibility(View.INVISIBLE);
		}
		tvName.setText(name);
		String sex = user.getSex();
		// Any sex value other than the WOMAN type, null included, is shown as man.
		if(SexType.WOMAN.getType().equals(sex)){
			tvSex.setText(R.string.txt_woman);
		}else{
			tvSex.setText(R.string.txt_man);
		}
		cityId = user.getCityId();
		String cityName = user.getCityName();
		// These setters write only non-empty values, so missing data leaves the layout's default
		// text.
		setCityName(cityName);
		
		hospitalId = user.getHospitalId();
		String hospital = user.getHospital();
		setHospitalName(hospital);
		
		departId = user.getDepartmentId();
		String department = user.getDepartment();
		setDepartmentName(department);
		
		String desc = user.getDoctorDesc();
		setDescContent(desc);
		
		String facePath = user.getFace();
		if(ValueUtil.isStrNotEmpty(facePath)){
			ImageUtil.loadImageByPath(ivHeadIcon, facePath, R.drawable.ic_default_head_icon);
		}

		String position = user.getPosition();
		if(ValueUtil.isStrNotEmpty(position)){
			tvPosition.setText(position);
		}

		int status = user.getStatus();
		// The stored status is applied first so the icon and title are set at once. getCertifyInfo
		// may replace them when the server answers.
		checkCertifyStatus(status);
		getCertifyInfo();
	}

	/**
	 * Maps the status number to cStatus, the status icon and the title style. Success and any
	 * unmatched value give LeftBtn. Fail gives FileBtn, and not-audited gives EditorBtn only while
	 * the name is empty, otherwise FileBtn. Every value that matches none of the three types
	 * becomes Certifying.
	 */
	private void checkCertifyStatus(int status) {
		if(status == CertifyStatus.CertifySuccess.getType()){
			cStatus = CertifyStatus.CertifySuccess;
			ivStatus.setImageResource(R.drawable.ic_info_status_success);
			initTitleSyle(TitleSyle.LeftBtn,R.string.txt_user_info);
		}else if(status == CertifyStatus.CertifyFail.getType()){
			cStatus = CertifyStatus.CertifyFail;
			ivStatus.setImageResource(R.drawable.ic_info_status_fail);
			initTitleSyle(TitleSyle.FileBtn,R.string.txt_user_info);
		}else if(status == CertifyStatus.CertifyNotAudit.getType()){
			cStatus = CertifyStatus.CertifyNotAudit;
			ivStatus.setImageResource(R.drawable.ic_info_status_un);
			if(ValueUtil.isStrEmpty(name)){
				initTitleSyle(TitleSyle.EditorBtn,R.string.txt_user_info);
			}else{
				initTitleSyle(TitleSyle.FileBtn,R.string.txt_user_info);
			}
		}else{
			cStatus = CertifyStatus.Certifying;
			ivStatus.setImageResource(R.drawable.ic_info_statusing);
			initTitleSyle(TitleSyle.LeftBtn,R.string.txt_user_info);
		}
	}

	@Override
	protected void resumeData() {
		
	}
	
	/**
	 * Builds a new UserInfo from the displayed texts and ids. It checks name, city, hospital,
	 * department and position in that order; the first empty or rejected one dismisses the wait
	 * dialog, shows a toast and returns without a request. Sex and description are optional. Sex
	 * is set only when the text matches one of the two string resources.
	 */
	protected void saveEditUserInfo() {
		if(ValueUtil.isEmpty(user)) return;
		UserInfo newUser = new UserInfo();
		String sex = tvSex.getText().toString();
		if(getString(R.string.txt_woman).equals(sex)){
			newUser.setSex(SexType.WOMAN.getType());
		}else if(getString(R.string.txt_man).equals(sex)){
			newUser.setSex(SexType.MAN.getType());
		}
		
		String name = tvName.getText().toString();
		if(ValueUtil.isStrEmpty(name)){
			DialogUtils.dismissDialog();
			ToastHelper.showToast("请填写您的姓名");
			return;
		}
		// Names accepted by PhoneUtils.isNumeric are rejected before any request.
		if(PhoneUtils.isNumeric(name)){
			DialogUtils.dismissDialog();
			ToastHelper.showToast("请填写正确姓名");
			return;
		}
		newUser.setDoctorName(name);
		
		String city = tvCity.getText().toString();
		if(ValueUtil.isStrEmpty(city)){
			DialogUtils.dismissDialog();
			ToastHelper.showToast("请选择省市");
			return;
		}
		newUser.setCity(city);
		newUser.setCityId(cityId);

		// For cityId 999 cityChange put a fixed label here, so this check passes with whatever
		// hospitalId was kept.
		String hospital = tvHospital.getText().toString();
		if(ValueUtil.isStrEmpty(hospital)){
			DialogUtils.dismissDialog();
			ToastHelper.showToast("请选择医院");
			return;
		}
		newUser.setHospital(hospital);
		newUser.setHospitalId(hospitalId);
		
		String depart = tvDepartment.getText().toString();
		if(ValueUtil.isStrEmpty(depart)){
			DialogUtils.dismissDialog();
			ToastHelper.showToast("请选择科室");
			return;
		}
		newUser.setDepartment(depart);
		newUser.setDepartmentId(departId);
		
		String position = tvPosition.getText().toString();
		if(ValueUtil.isStrEmpty(position)){
			DialogUtils.dismissDialog();
			ToastHelper.showToast("请输入职称");
			return;
		}
		newUser.setPosition(position);

		String desc = tvDesc.getText().toString();
		if(ValueUtil.isStrNotEmpty(desc)){
			newUser.setDoctorDesc(desc);
		}
		
		if(ValueUtil.isStrNotEmpty(newHeadFace)){
			newUser.setFace(newHeadFace);
		}
		
		// On success UserData is marked as changed and the activity closes with RESULT_OK.
		// loginAgain sends the user to the login screen.
		dao.editDoctorInfo(124, newUser, new ResponseResultListener() {
			@Override
			public void onSuccess() {
				DialogUtils.dismissDialog();
				ToastHelper.showToast("信息修改成功！");
				UserData.instance().setHasChange(true);
				finished();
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
	
	/**
	 * Returns without opening a dialog or saving when there is no token or no file at
	 * FileUtils.getHeadIconPath, which onActivityResult writes with saveBitmap.
	 */
	protected void uploadHeadIcon() {
		String token = UserData.instance().getToken();
		if(ValueUtil.isStrEmpty(token)) return ;
		String path = FileUtils.getHeadIconPath();
		File files = new File(path);
		if(!files.exists()) return;
		FilesEntity entity = new FilesEntity();
		entity.setToken(token);
		entity.setType("1");
		entity.setUserType("0");
		entity.setFiles(files);
		dao.uploadFiles(129, entity, new ResponseResultListener() {
			@Override
			public void onSuccess() {
				// The path is stored before saveEditUserInfo runs so the new face goes into the
				// same request. The bitmap is then saved again under the file name taken from that
				// path.
				newHeadFace = FilesData.getFilePath();
				saveEditUserInfo();
				FileUtils.saveBitmap(headIcon,FileUtils.getFileName(newHeadFace));
			}
			@Override
			public void onFailed(String error) {
				ToastHelper.showToast("图片上传失败！");
				// A failed upload still saves the other fields, without a face.
				saveEditUserInfo();
			}

			@Override
			public void loginAgain() {
				openLoginAct();
			}
		});
		// The dialog opens after the request is issued and is dismissed by saveEditUserInfo's
		// callbacks or validation.
		DialogUtils.waitDialog(EditUserInfoActivity.this, "正在修改个人信息,请稍后...");
	}
	
	/**
	 * Failure and re-login are ignored, so the status from initData stays in effect.
	 */
	private void getCertifyInfo(){
		dao.getCertifyInfo(139, new ResponseResultListener() {
			
			@Override
			public void onSuccess() {
				CertifyInfo info = CertifyInfoData.getCertifyInfo();
				if(info != null){
					int status = info.getStatus();
					checkCertifyStatus(status);
				}
			}
			
			@Override
			public void onFailed(String error) {
				
			}

			@Override
			public void loginAgain() {
				
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes: 7 comes from openPhoto, 6 from openCamera and 1 from the tvDesc editor.
		// Department picks arrive through departmentChange, not here.
		switch (requestCode) {
		case 7:
			if(RESULT_OK == resultCode){
				try {
					// The gallery choice is read from AppManager, not from the Intent. Exceptions
					// are only printed.
					ImageItem item = AppManager.getSelectHeadIcon();
					if(!ValueUtil.isEmpty(item)){
						headChange = true;
						headIcon = item.getBitmap();
						ivHeadIcon.setImageBitmap(headIcon);
						FileUtils.saveBitmap(headIcon,"");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case 6:
			if(RESULT_OK == resultCode){
				Bundle extras = data.getExtras();
				// ACTION_IMAGE_CAPTURE without an output Uri returns a small bitmap in the "data"
				// extra. headChange is set only when it is present.
				headIcon = (Bitmap) extras.get("data");
				if(!ValueUtil.isEmpty(headIcon)){
					headChange = true;
					ivHeadIcon.setImageBitmap(headIcon);
					FileUtils.saveBitmap(headIcon,"");
				}
			}
			break;
		case 1:
			if(RESULT_OK == resultCode){
				final Bundle bundle = data.getExtras();
				if(ValueUtil.isNotEmpty(bundle)){
					// DescActivity returns the text under "userInfo". An empty result keeps the
					// old text and colour.
					String desc = bundle.getString("userInfo");
					if(ValueUtil.isStrNotEmpty(desc)){
						tvDesc.setText(desc);
						tvDesc.setTextColor(getResources().getColor(R.color.c3));
					}
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// When the activity is reopened with a new Intent, the user is fetched again and initData
		// refills the whole form, including the certification status.
		String token = UserData.instance().getToken();
		dao.getUserInfo(130, token, new ResponseResultListener() {
			@Override
			public void onSuccess() {
				DialogUtils.dismissDialog();
				initData();
			}
			@Override
			public void onFailed(String error) {
				DialogUtils.dismissDialog();
				ToastHelper.showToast(error);
			}
			@Override
			public void loginAgain() {
				DialogUtils.dismissDialog();
			}
		});
		DialogUtils.waitDialog(this);
	}

	private void setCityName(String cityName) {
		if(ValueUtil.isStrNotEmpty(cityName)){
			tvCity.setText(cityName);
		}
	}

	private void setHospitalName(String hospital) {
		if(ValueUtil.isStrNotEmpty(hospital)){
			tvHospital.setText(hospital);
		}
	}
	
	private void setDepartmentName(String department) {
		if(ValueUtil.isStrNotEmpty(department)){
			tvDepartment.setText(department);
		}
	}

	private void setDescContent(String desc) {
		if(ValueUtil.isStrNotEmpty(desc)){
			tvDesc.setText(desc);
		}
	}

	private void showPicDialog() {
		// Only gallery and camera are handled; the other choices do nothing.
		final PictureDialog dialog = new PictureDialog(this);
		dialog.setSelectFileAction(new SelectFileListener() {
			@Override
			public void fromText() {
			}
			@Override
			public void fromTempFile() {
			}
			@Override
			public void fromPhotos() {
				openPhoto();
			}
			@Override
			public void fromMedia() {
			}
			@Override
			public void fromCamera() {
				openCamera();
			}
		});
		dialog.show(null);
	}
	
	private void openPhoto() {
		final Bundle bundle = new Bundle();
		// PhotosActivity gets "userInfo" = 1, and its result comes back under request code 7.
		bundle.putInt("userInfo", 1);
		startCOActivityForResult(PhotosActivity.class, bundle, 7);
	}

	protected void openCamera() {
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(openCameraIntent, 6); 
	}

	protected void showSexDialog() {
		// The dialog returns the display string. saveEditUserInfo turns it back into a sex type by
		// comparing it with the string resources.
		final SelectSexDialog sexDialog = new SelectSexDialog(this);
		sexDialog.show();
		sexDialog.setUIListener(new UIListener() {
			@Override
			public void notifyUI(Object... object) {
				String sex = (String) object[0];
				if(ValueUtil.isStrNotEmpty(sex)){
					tvSex.setText(sex);
				}
			}
		});
	}
	
	private void showInputNameDialog() {
		String name = tvName.getText().toString();
		DialogUtils.showAddTitleDialog(this, "修改名称", name, new UIListener() {
			@Override
			public void notifyUI(Object... objects) {
				// Whatever the dialog returns is written, even an empty name; saveEditUserInfo
				// rejects that later.
				String name = (String) objects[0];
				tvName.setText(name);
			}
		});
	}
	
	private void showInputPositionDialog() {
		String position = tvPosition.getText().toString();
		DialogUtils.showAddTitleDialog(this, "修改职称", position, new UIListener() {
			@Override
			public void notifyUI(Object... objects) {
				String position = (String) objects[0];
				tvPosition.setText(position);
			}
		});
	}
	
	private void showMsgDialog(){
		DialogUtils.showDialog(this, "认证后由客服为您修改省市及以医院信息", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		},null);
	}
	
	private void showSelectCityDialog(){
		DialogUtils.showDialog(this, "请先选择省市", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		},null);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.ivHeadIcon:
			if(CertifyStatus.CertifyNotAudit == cStatus || CertifyStatus.CertifyFail == cStatus){
				showPicDialog();
			}else{
				Bundle bundle =  new Bundle();
				bundle.putString("userInfo", "from_activity");
				startCOActivity(CerfityResultActivity.class,bundle);
			}
			break;
		case R.id.ivStatus:
			// Every non-null status except not-audited opens the result screen, which is started
			// without extras here. Not-audited opens CerfityInfoActivity, and a null status does
			// nothing.
			if(CertifyStatus.CertifySuccess == cStatus){
				startCOActivity(CerfityResultActivity.class);
			}else if(CertifyStatus.CertifyFail == cStatus){
				startCOActivity(CerfityResultActivity.class);
			}else if(CertifyStatus.Certifying == cStatus){
				startCOActivity(CerfityResultActivity.class);
			}else if(CertifyStatus.CertifyWait == cStatus){
				startCOActivity(CerfityResultActivity.class);
			}else if(CertifyStatus.CertifyNotAudit == cStatus){
				startCOActivity(CerfityInfoActivity.class);
			}
			break;
		case R.id.tvCity:
			if(CertifyStatus.CertifyNotAudit == cStatus || CertifyStatus.CertifyFail == cStatus){
				final String city = tvCity.getText().toString().trim();
				final Bundle bundle = new Bundle();
				bundle.putString("userInfo", city);
				startCOActivity(CityActivity.class, bundle);
			}else{
				Bundle bundle =  new Bundle();
				bundle.putString("userInfo", "from_activity");
				startCOActivity(CerfityResultActivity.class,bundle);
			}
			break;
		case R.id.tvHospital:
			if(CertifyStatus.CertifyNotAudit == cStatus || CertifyStatus.CertifyFail == cStatus){
				// With city 999 a message is shown instead of the picker. With no city the user is
				// asked to pick one first. Otherwise HospitalActivity receives the city id.
				if(999 == cityId){
					showMsgDialog();
				}else{
					if(ValueUtil.isEmpty(cityId) || cityId == 0){
						showSelectCityDialog();
					}else{
						Bundle bundles = new Bundle();
						bundles.putInt("userInfo", cityId);
						startCOActivity(HospitalActivity.class,bundles);
					}
				}
			}else{
				Bundle bundle =  new Bundle();
				bundle.putString("userInfo", "from_activity");
				startCOActivity(CerfityResultActivity.class,bundle);
			}
			break;
		case R.id.tvDepartment:
			// hospitalId is checked before the status, so the "pick first" prompt appears even
			// when editing is not allowed.
			if(hospitalId == 0 || ValueUtil.isEmpty(hospitalId)){
				showSelectHospitalDialog();
			}else{
				if(CertifyStatus.CertifyNotAudit == cStatus || CertifyStatus.CertifyFail == cStatus){
					final Bundle bundles = new Bundle();
					bundles.putInt("userInfo", hospitalId);
					startCOActivityForResult(DepartmentActivity.class,bundles,3);
				}else{
					Bundle bundle =  new Bundle();
					bundle.putString("userInfo", "from_activity");
					startCOActivity(CerfityResultActivity.class,bundle);
				}
			}
			break;
		case R.id.tvPosition:
			if(CertifyStatus.CertifyNotAudit == cStatus || CertifyStatus.CertifyFail == cStatus){
				showInputPositionDialog();
			}else{
				Bundle bundle =  new Bundle();
				bundle.putString("userInfo", "from_activity");
				startCOActivity(CerfityResultActivity.class,bundle);
			}
			break;
		case R.id.tvSex:
			if(CertifyStatus.CertifyNotAudit == cStatus || CertifyStatus.CertifyFail == cStatus){
				showSexDialog();
			}else{
				Bundle bundle =  new Bundle();
				bundle.putString("userInfo", "from_activity");
				startCOActivity(CerfityResultActivity.class,bundle);
			}
			break;
		case R.id.tvDesc:
			if(CertifyStatus.CertifyNotAudit == cStatus || CertifyStatus.CertifyFail == cStatus){
				// The current description goes under "FileType", and the edited text comes back
				// through request code 1.
				final String content = tvDesc.getText().toString();
				final Bundle bundle = new Bundle();
				bundle.putString("FileType",content);
				startCOActivityForResult(DescActivity.class,bundle,1);
			}else{
				Bundle bundle =  new Bundle();
				bundle.putString("userInfo", "from_activity");
				startCOActivity(CerfityResultActivity.class,bundle);
			}
			break;
		case R.id.tvName:
			if(CertifyStatus.CertifyNotAudit == cStatus || CertifyStatus.CertifyFail == cStatus){
				showInputNameDialog();
			}else{
				Bundle bundle =  new Bundle();
				bundle.putString("userInfo", "from_activity");
				startCOActivity(CerfityResultActivity.class,bundle);
			}
			break;
		default:
			break;
		}
	}
	
	private void showSelectHospitalDialog(){
		DialogUtils.showDialog(this, "请先选择城市", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		},null);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is blocked while the loaded name is empty. Typing a name without saving does not
		// unblock it, because name is only set in initData.
		if (keyCode == KeyEvent.KEYCODE_BACK && ValueUtil.isStrEmpty(name)){
			ToastHelper.showToast("请填写个人信息");
			 return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}

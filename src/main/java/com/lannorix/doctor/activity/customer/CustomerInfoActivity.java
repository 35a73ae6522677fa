/*
 * Shows one patient's detail screen and lets the doctor change the patient's mark, message
 * blocking, remark and record group. initData reads the launching extras, shows a wait dialog and
 * requests the patient detail. On success, fillCustomerBaseInfo redraws every view from the
 * freshest Customer and rebuilds the title-bar menu, whose items depend on the isMark and isBloack
 * flags. Menu actions and returns from the remark screen send a request and then redraw or fetch
 * the detail again, so the customer field always holds what was last loaded or locally updated.
 */
package com.lannorix.doctor.activity.customer;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbenix.toolslib.widget.MLImageView;
import com.renbenix.toolslib.widget.PointGridView;
import com.renbenix.toolslib.widget.imageScroll.ImageLoaderUtil;
import com.renbenix.toolslib.widget.pop.ActionItem;
import com.renbenix.toolslib.widget.pop.TitlePopup;
import com.renbenix.toolslib.widget.pop.TitlePopup.OnItemOnClickListener;
import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.chat.ChatActivity;
import com.lannorix.doctor.adapter.CustomerInfoTemplateAdapter;
import com.lannorix.doctor.adapter.GridViewAdapter;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.comparam.BundleKey;
import com.lannorix.doctor.data.CustomerData;
import com.lannorix.doctor.data.TemplateData;
import com.lannorix.doctor.data.UserData;
import com.lannorix.doctor.domain.Customer;
import com.lannorix.doctor.domain.CustomerRecord;
import com.lannorix.doctor.domain.GridImage;
import com.lannorix.doctor.domain.MarkMediaDomain;
import com.lannorix.doctor.domain.Template;
import com.lannorix.doctor.entity.AddMark;
import com.lannorix.doctor.entity.BlockEntity;
import com.lannorix.doctor.entity.CustomerInfoEntity;
import com.lannorix.doctor.entity.TemplateEntity;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.manager.AppManager;
import com.lannorix.doctor.manager.DataAnalysisManager;
import com.lannorix.doctor.service.TemplatePromptService;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.ImageUtil;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.view.PointListView;
import com.lannorix.doctor.view.Titlebar.TitleSyle;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 病人基本信息界面
 * 
 */
public class CustomerInfoActivity extends BaseActivity {
	
	@ViewInject(a = R.id.customerinfo_head_img)
	private MLImageView ivHead;
	@ViewInject(a = R.id.customerinfo_name)
	private TextView tvName;
	@ViewInject(a = R.id.customerinfo_sex)
	private TextView tvSex;

	@ViewInject(a = R.id.layout)
	private LinearLayout layout;
	
	@ViewInject(a = R.id.customerinfo_age)
	private TextView tvAge;
	@ViewInject(a = R.id.customerinfo_ad)
	private TextView tvAd;
	@ViewInject(a = R.id.customerinfo_no)
	private TextView tvNo;

	@ViewInject(a = R.id.customerinfo_desc)
	private TextView tvDesc;

	@ViewInject(a = R.id.customerinfo_gv_desc)
	private PointGridView gvIllness;
	
	
	@ViewInject(a = R.id.customerinfo_gv_remark)
	private PointGridView gvRemark;

	@ViewInject(a = R.id.customerinfo_rl_group)
	private RelativeLayout rlGroup;
	@ViewInject(a = R.id.customerinfo_group)
	private TextView tvGroup;
	
	@ViewInject(a = R.id.customerinfo_ll_record)
	private LinearLayout llRecord;//病人档案线性布局

	@ViewInject(a = R.id.customerinfo_tv_record)
	private TextView tvNoTemplate;//无档案信息时，档案文字提示

	@ViewInject(a = R.id.customerinfo_gv_tv_record)
	private PointListView lvRecord;//病人档案信息数据
	/**
	 * Rebuilt on each redraw from the customer's template records, so it never holds stale rows.
	 */
	private CustomerInfoTemplateAdapter adapter;

    @ViewInject(a = R.id.ciecue_v_record)
    private View vRecord;//病人档案外阴影层

	@ViewInject(a = R.id.customerinfo_tv_mark_desc)
	private TextView tvMobilePhone;//手机号码

	@ViewInject(a = R.id.tvAddRemark)
	private TextView tvAddRemark;//备注内容
	
	
	@ViewInject(a = R.id.ivshowRemark)
	private ImageView ivshowRemark;//提示红点

	/**
	 * Null until the first successful detail load, so the title-bar button does nothing before
	 * that.
	 */
	TitlePopup pop;
	Customer customer;

	/**
	 * Sent as the type of the detail request; stays "0" when no Customer came in the extras.
	 */
	private String type = "0";
	boolean isBloack = false;//是否屏蔽云信
	/**
	 * Zero means no group is known, and the group screen is then opened without a templateId
	 * extra.
	 */
	int templateId = 0;
	List<Template> myTemplateList = null;//档案组集合
	private List<GridImage> imgRemarklist;//备注图片集合

	List<GridImage> imgDesclist;//病人的病情描述图片集合
	private GridViewAdapter descGridAdapter;
	private GridViewAdapter remarkGridAdapter;

	/**
	 * Runs parallel to the actions added to pop: the menu position reported on click is used
	 * directly as an index into this list.
	 */
	private List<Integer> popList;

	private String customerId;//病人ID
	private boolean isMark = false;//是否已标记病人

	private String groupTitle;//病人组名字
	/**
	 * Taken from the "current_index" extra and sent as the customerExtHosp value of the detail
	 * request.
	 */
	private int recordId = 0;//病人档案信息

	
	/**
	 * 初始化控件
	 */
	@Override
	protected void installViews() {
		setContentView(R.layout.activity_customer_info);
		// Injection must run after setContentView so the annotated ids resolve inside the inflated
		// layout.
		ViewUtils.inject(this);
		
		initTitleSyle(TitleSyle.More, R.string.customer_details);
		// The content stays hidden until fillCustomerBaseInfo has data to show, so empty fields
		// never appear.
		layout.setVisibility(View.GONE);
	}
	
	/**
	 * 注册事件
	 */
	@Override
	protected void registerEvents() {
		rlGroup.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The group list is read when clicked, not at start-up, so it reflects whatever
				// TemplateData holds at that moment.
				myTemplateList = TemplateData.getMyTemplateList();//获取档案组列表
				DataAnalysisManager.recordEvent("Doctor_New_Customer_Set_Template");
				if(ValueUtil.isListEmpty(myTemplateList)){//空
					showAddTemplateDialog();
				}else{
					Bundle bundle = new Bundle();
					// A templateId of 0 means the patient has no group yet; the key is then left
					// out entirely.
					if(templateId != 0 ){
						bundle.putInt("templateId", templateId);
					}
					bundle.putSerializable("customerInfo",customer);
					startCOActivity(CustomerTemplateActivity.class,bundle);
				}
			}
		});
		
		tvAddRemark.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				starActivity();
			}
		});
		
		mTitleBar.setRightBtnOnClick(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// pop is only built by initPopWindow, so the menu cannot open until patient data
				// has loaded.
				if(pop != null){
					pop.show(mTitleBar.getRightView());
					DataAnalysisManager.recordEvent("Doctor_CustomerDetail_More");
				}
			}
		});
	}

	/**
	 * 初始化数据
	 */
	@Override
	protected void initData() {
		Bundle bundle = getIntent().getExtras();
		if(ValueUtil.isNotEmpty(bundle)){
			customer = (Customer) bundle.getSerializable("customerInfo");
			groupTitle = bundle.getString("customerGroup");
			// getInt returns 0 when the key is absent, which the rest of the class treats as "no
			// group".
			templateId = bundle.getInt("templateId");
			recordId = bundle.getInt("current_index");
		}
		if(ValueUtil.isNotEmpty(customer)){
			// Concatenating with an empty string turns the id into the String form the request
			// entities expect.
			customerId = customer.getCustomerId()+"";
			type = customer.getStatus();
		}

		DialogUtils.waitDialog(this);
		// Without a patient id no detail request is made, and the screen keeps its layout hidden.
		if(ValueUtil.isStrNotEmpty(customerId)){
			getCustomerInfo();//获取用户信息
		}
		getMyAllTemplateList();//获取档案组
		//配置界面提示功能
        TemplatePromptService.getInstance().checkShowPromptDialog(this, BundleKey.PromptDialogType.TemplateSet);
	}
	
	/**
	 * 
	 * 显示备注图片
	 */
	private void showRemarkImage(){
		// When customer is null the visibility logic is skipped and the adapter is built from the
		// previous list.
		if(ValueUtil.isNotEmpty(customer)){
			List<MarkMediaDomain> markMediaDomains = customer.getMarkMedias();
			// An empty media list hides the grid and returns before any adapter is set.
			if(ValueUtil.isListEmpty(markMediaDomains)){
				gvRemark.setVisibility(View.GONE);
				return;
			}else{
				gvRemark.setVisibility(View.VISIBLE);
			}
			imgRemarklist = new ArrayList<GridImage>();
			for(MarkMediaDomain domain : markMediaDomains){
				GridImage gridImage = new GridImage();
				// Media without a URL still get a GridImage, so grid positions keep matching the
				// media list.
				if(ValueUtil.isNotEmpty(domain.getUrl())){
					gridImage.setPath(domain.getUrl());
				}
				imgRemarklist.add(gridImage);
			}
		}
		remarkGridAdapter = new GridViewAdapter(this,imgRemarklist,true,3);
		gvRemark.setAdapter(remarkGridAdapter);//填充适配器
		remarkGridAdapter.notifyDataSetChanged();
		gvRemark.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only ACTION_DOWN opens the remark screen; returning false lets the grid keep
				// handling the rest of the gesture.
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					starActivity();
				}
				return false;
			}
		});
	}
	
	/**
	 * 
	 * 显示病情描述图片
	 */
	private void showDescImage(){
		if(ValueUtil.isNotEmpty(customer)){
			List<MarkMediaDomain> markMediaDomains = customer.getDescMedias();
			// Same empty-list rule as the remark grid: hide and stop.
			if(ValueUtil.isListEmpty(markMediaDomains)){
				gvIllness.setVisibility(View.GONE);
				return;
			}else{
				gvIllness.setVisibility(View.VISIBLE);
			}
			imgDesclist = new ArrayList<GridImage>();
			for(MarkMediaDomain domain : markMediaDomains){
				GridImage gridImage = new GridImage();
				if(ValueUtil.isNotEmpty(domain.getUrl())){
					gridImage.setPath(domain.getUrl());
				}
				imgDesclist.add(gridImage);
			}
		}
		descGridAdapter = new GridViewAdapter(this,imgDesclist,true,6);
		gvIllness.setAdapter(descGridAdapter);//填充适配器
		descGridAdapter.notifyDataSetChanged();
		gvIllness.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// The pager receives every description image path, and the tapped position i as
				// its start index. For example, tapping the second of three images opens the pager
				// on index 1 of a three-path list.
				ArrayList<String> platformImageDomains = new ArrayList<String>();
				platformImageDomains.clear();
				for(GridImage gridImage : imgDesclist){
					platformImageDomains.add(gridImage.getPath());
				}
				ImageLoaderUtil.startImagePager(CustomerInfoActivity.this, i, platformImageDomains, false);
			}
		});
	}
	
	/**
	 * 进入备注
	 */
	final void starActivity(){
		DataAnalysisManager.recordEvent("Doctor_CustomerDetail_Remark");
		Bundle bundle = new Bundle();
		bundle.putSerializable("customerInfo",customer);
		bundle.putBoolean("intent_type",true);
		// Request code 11 is matched in onActivityResult so the detail is fetched again when the
		// remark screen returns RESULT_OK.
		startCOActivityForResult(CustomerRemarkActivity.class,bundle, 11);//进入病人备注界面
	}

	/**
	 * 获取病人信息
	 */
	final void getCustomerInfo() {
		final String token = UserData.instance().getToken();
		// With no token nothing is sent and no callback runs.
		if (!ValueUtil.isStrEmpty(token)) {
			CustomerInfoEntity customerInfoEntity = new CustomerInfoEntity();
			customerInfoEntity.setToken(token);
			customerInfoEntity.setCustomerId(customerId);
			customerInfoEntity.setType(type);
			customerInfoEntity.setCustomerExtHosp(recordId+"");
			dao.customerDetail(105,customerInfoEntity, new ResponseResultListener() {
				@Override
				public void onSuccess() {
					// The result is read from CustomerData rather than from the callback, then
					// drawn by fillCustomerBaseInfo.
					customer = CustomerData.getCustomerInfo();
					fillCustomerBaseInfo();
				}
				@Override
				public void onFailed(String msg) {
					ToastHelper.showToast(msg);
					// On failure or re-login the wait dialog opened in initData is closed here.
					DialogUtils.dismissDialog();
				}
				@Override
				public void loginAgain() {//登录
					openLoginAct();
					DialogUtils.dismissDialog();
				}
			});
		}
	}

	/**
	 * 
	 * 填充病人基本信息
	 */
	final void fillCustomerBaseInfo(){
		// Guards both callers: a failed or empty load leaves the screen as it was.
		if(ValueUtil.isEmpty(customer)){
			return;
		}
		layout.setVisibility(View.VISIBLE);
		
		String contentName = customer.getCustomerName();
		tvName.setText(contentName);
		
		String image = customer.getFace();//头像
		if(ValueUtil.isStrNotEmpty(image)){
			ImageUtil.loadImageByPath(ivHead, image,R.drawable.doctor_default_head);
		}
		
		String sexDesc = ValueUtil.getSex(customer.getSex());//性别
		// Each value is prefixed with two spaces to separate it from its label.
		tvSex.setText("  "+sexDesc);
		
		String advisory = customer.getCustomerCode();//编号
		if(ValueUtil.isStrNotEmpty(advisory)){
			tvAd.setText("  "+advisory);
		}
		
		int age = customer.getAge();//年龄
		// An age of 0 is treated as unknown, so the age view keeps its existing text.
		if(ValueUtil.isNotEmpty(age) && age != 0){
			   tvAge.setText("  "+age);
		}
		String bedNo = customer.getBedNo();//床号
		if(ValueUtil.isStrNotEmpty(bedNo)){
			tvNo.setText("  "+bedNo);
		}
		
		
		String desc = customer.getCustomerDesc();//主诉描述
		if(ValueUtil.isStrNotEmpty(desc)){
			tvDesc.setText(desc);
			tvDesc.setVisibility(View.VISIBLE);
		}else{
			tvDesc.setVisibility(View.GONE);
		}
		
		/* 档案-start */
		if(ValueUtil.isStrNotEmpty(groupTitle)){
			tvGroup.setText(groupTitle);//加入的档案组名字
		}
		// Both flags are refreshed from the server copy before initPopWindow below builds the menu
		// from them.
		isBloack = customer.isBlocked();//是否屏蔽云消息
		
		showDescImage();//显示病情描述的图片
    	showRemarkImage();//显示备注的图片

		
		/*档案信息数据*/
		ArrayList<CustomerRecord> list = customer.getTemplateList();
		adapter = new CustomerInfoTemplateAdapter(list);
		lvRecord.setAdapter(adapter);
		// The record list is display-only; disabling it stops item clicks.
		lvRecord.setEnabled(false);
		// An empty record list shows the "no record" hint and the overlay view vRecord, and hides
		// the list; a non-empty list does the reverse.
		if(ValueUtil.isListEmpty(list)){
			tvNoTemplate.setVisibility(View.VISIBLE);
			lvRecord.setVisibility(View.GONE);
            vRecord.setVisibility(View.VISIBLE);
		}else{
			tvNoTemplate.setVisibility(View.GONE);
			lvRecord.setVisibility(View.VISIBLE);
            vRecord.setVisibility(View.GONE);
		}
        isMark = customer.isMark();
        if(isMark){
        	ivshowRemark.setVisibility(View.VISIBLE);//显示备注图标的红点
        }else{
        	ivshowRemark.setVisibility(View.GONE);//不显示备注图标的红点
        }
        String mobile = customer.getMobile();//电话
        if(ValueUtil.isStrNotEmpty(mobile)){
     	   tvMobilePhone.setText(mobile);
        }
		String cusRemark = customer.getRemark();
		if(ValueUtil.isStrNotEmpty(cusRemark)){
			tvAddRemark.setText(cusRemark);//备注
		}else{
			// With no remark the view shows a prompt to add one, so it always has text to tap.
			tvAddRemark.setText("添加备注");//备注
		}
		
		// Called last so the menu reflects the isMark and isBloack values set above.
		initPopWindow();
	}
	
	/**
	 * 
	 * 获取我的档案组全部档案
	 */
	private void getMyAllTemplateList(){
		final String token = UserData.instance().getToken();
		if (!ValueUtil.isStrEmpty(token)) {
			TemplateEntity entity = new TemplateEntity();
			entity.setToken(token);
			// Always asks for page 1 with an empty name filter, and passes no listener, so no
			// result is handled in this class.
			entity.setPage(1);
			entity.setTempName("");
			entity.setType("0");
			dao.templateList(146, entity, null);
		}
	}
	
	
	/**
	 * 问诊人屏蔽云消息
	 */
	protected void doBloackCustomerMsg(final boolean isBloack) {
		String token = UserData.instance().getToken();
		if (!ValueUtil.isStrEmpty(token)) {
			final BlockEntity customerBlockMsgEntity = new BlockEntity();
			customerBlockMsgEntity.setToken(token);
			customerBlockMsgEntity.setCustomerId(customerId);
			// The boolean parameter, not the field, picks the request type "block" or "unblock".
			if (isBloack) {
				customerBlockMsgEntity.setType("block");
			} else {
				customerBlockMsgEntity.setType("unblock");
			}
			dao.updateImStatus(145, customerBlockMsgEntity, new ResponseResultListener() {
				@Override
				public void onSuccess() {
					// The field is updated only after the server accepts the change, and then the
					// menu is rebuilt so the block item flips to its opposite.
					CustomerInfoActivity.this.isBloack = isBloack;
					if (isBloack){
						ToastHelper.showToast("屏蔽成功！");
					}else{
						ToastHelper.showToast("取消屏蔽成功！");
					}
					initPopWindow();
				}
				@Override
				public void onFailed(String msg) {
					ToastHelper.showToast(msg);
				}
				@Override
				public void loginAgain() {//登录
					openLoginAct();
				}
			});
            DialogUtils.waitDialog(this);
		}
	}

	/**
	 * 处理弹出菜单的选择
	 * 
	 * @param i 菜单项位置
	 */
	final void chooseAction(int i) {
		// The position reported by the popup is mapped to a string id through popList, so this
		// switch works only while popList and the popup's actions are added in the same order.
		switch (popList.get(i)) {
		case R.string.medical_record:
			Bundle bundle = new Bundle();
			bundle.putSerializable("modelkey", customer);
			startCOActivity(ChatActivity.class, bundle);
			break;
		case R.string.block:
			// Both block entries ask for the opposite of the current state, so one request toggles
			// blocking either way.
			doBloackCustomerMsg(!isBloack);
			break;
		case R.string.cancel_block:
			doBloackCustomerMsg(!isBloack);
			break;
		case R.string.cancel_mark:
			addOrDeleteMark(false);
			break;
		case R.string.mark:
			addOrDeleteMark(true);
			DataAnalysisManager.recordEvent("Doctor_CustomerDetail_Mark");
			break;
		default:
			break;
		}
	}

	/*标记*/
	private void addOrDeleteMark(final boolean isMark) {
		String token = UserData.instance().getToken();
		// Needs both a token and a loaded customer; otherwise no request is sent.
		if (!ValueUtil.isStrEmpty(token) && !ValueUtil.isEmpty(customer)) {
			AddMark addMark = new AddMark();
			addMark.setToken(token);
			if(isMark){
				addMark.setMark("true");//标记
			}else{
				addMark.setMark("false");//不标记
			}
			// Uses the customer's getId value, not the customerId field used by the other
			// requests.
			addMark.setCustomerExtHosp(customer.getId() + "");
			dao.saveCustomerRemark(186, addMark, new ResponseResultListener() {
				@Override
				public void onSuccess() {
					if(isMark){
						ToastHelper.showToast("标记成功");
					}else{
						ToastHelper.showToast("取消标记成功");
					}
					// The local copy is updated and redrawn at once, and then the detail is
					// fetched again from the server.
					customer.setMark(isMark);
					fillCustomerBaseInfo();
					getCustomerInfo();
					AppManager.f();
				}
				@Override
				public void onFailed(String msg) {
					ToastHelper.showToast(msg);
				}
				@Override
				public void loginAgain() {
					openLoginAct();
				}
			});
            DialogUtils.waitDialog(this);
		}
	}

	/*初始化弹出菜单*/
	final void initPopWindow() {
		// Both the list and the popup are recreated on every call, so earlier items never pile up.
		popList = new ArrayList<Integer>();
		pop = new TitlePopup(this, LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		// The first item flips between cancel mark and mark, and the last item between block and
		// cancel block. The order is mark item, record item, block item, so positions 0, 1 and 2
		// map to those three entries.
		if (isMark) {
			popList.add(R.string.cancel_mark);
			pop.addAction(new ActionItem(this, R.string.cancel_mark,R.drawable.customer_menu_medical));
		} else {
			popList.add(R.string.mark);
			pop.addAction(new ActionItem(this, R.string.mark,R.drawable.customer_menu_medical));
		}
		popList.add(R.string.medical_record);
		pop.addAction(new ActionItem(this, R.string.medical_record,R.drawable.customer_menu_icon));
		if (!isBloack) {
			popList.add(R.string.block);
			pop.addAction(new ActionItem(this, R.string.block,R.drawable.customer_menu_block_icon));
		} else {
			popList.add(R.string.cancel_block);
			pop.addAction(new ActionItem(this, R.string.cancel_block,R.drawable.customer_menu_cancel_block_icon));
		}
		pop.setItemOnClickListener(new OnItemOnClickListener() {
			@Override
			public void onItemClick(ActionItem item, int position) {
				chooseAction(position);
			}
		});
	}

	/**
	 * 结束
	 */
	protected void finished() {
		// Returns RESULT_OK with an empty Intent to whichever screen started this one.
		this.setResult(RESULT_OK, new Intent());
		this.finish();
	}

	/* 声明周期 启动 */
	@Override
	protected void resumeData() {
	}

	/**
	 * 声明周期 数据回传
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only successful returns trigger a reload; a cancelled remark screen leaves the data as
		// it is.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 11://添加备注
				getCustomerInfo();
				break;
			default:
				break;
			}
		}
	}
}

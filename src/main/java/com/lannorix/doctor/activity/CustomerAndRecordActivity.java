package com.lannorix.doctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannorix.doctor.R;
import com.lannorix.doctor.adapter.ViewPagerAdapter;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.comparam.AppManager;
import com.lannorix.doctor.comparam.rongyun.ChatHandle;
import com.lannorix.doctor.data.CustomerData;
import com.lannorix.doctor.data.CustomerRecordData;
import com.lannorix.doctor.data.EventBusData;
import com.lannorix.doctor.data.UserData;
import com.lannorix.doctor.domain.Customer;
import com.lannorix.doctor.domain.CustomerRecord;
import com.lannorix.doctor.domain.PointLink;
import com.lannorix.doctor.domain.TemplatePoint;
import com.lannorix.doctor.domain.entity.CustomerInfoEntity;
import com.lannorix.doctor.listener.ChangePointDateListener;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.util.COLog;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.ImageUtil;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.view.CustomerRecordView;
import com.lannorix.doctor.view.Titlebar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class CustomerAndRecordActivity extends BaseActivity {

	@ViewInject(R.id.ivHead)
	private ImageView ivHead;
	@ViewInject(R.id.tvName)
	private TextView tvName;
	@ViewInject(R.id.tvActionInfo)
	private TextView tvActionInfo;
	
	@ViewInject(R.id.tvActionGroup)
	private TextView tvActionGroup;
	@ViewInject(R.id.viewpager)
	private ViewPager viewpager;
	private List<View> viewList;
	private ViewPagerAdapter adapter;
	private int currentIndex  = 0;
	@ViewInject(R.id.llStar)
	private LinearLayout llStar;
	@ViewInject(R.id.ivChat)
	private ImageView ivChat;
	private int linkPointId = 0; //患者下一步随访计划ID
	private int linkId=0;//款项ID
	private int pointId=0;	//计划ID
	private Customer customer;
	private String token;
	
	private String groupName;//模板名称
	@Override
	protected void installViews() {
		setContentView(R.layout.activity_customer_and_record_info);
		ViewUtils.inject(this);
		initTitleSyle(Titlebar.TitleSyle.LeftBtn, R.string.txt_customer_title);
		// Registered here and unregistered in onDestroy. Keep the two paired so the bus does not
		// keep delivering to a destroyed activity.
		activityList.add(this);
		EventBusData.getChateventbus().register(this);
		refushChatImage();
	}
	/**
	 * 点击聊天
	 */
	@OnClick(R.id.ivChat)
	public void onClickChat(View view){
	    COLog.d("onClickChat");
	    ChatHandle.goToPrivateConvercationAC(customer);
	} 

	@Override
	public void onDestroy() {
	   // 解除注册EventBus事件
	    super.onDestroy();
	    EventBusData.getChateventbus().unregister(this);
	}

	// 交互界面订阅
	public void onEventMainThread(ChatHandle.ChatStatus status) {
	    if (status == ChatHandle.ChatStatus.MessageIncreased) {
	        refushChatImage();
	    }
	}


	/**
	 * With no customer the plain icon is used. An unread count above 0 switches to the "has" icon.
	 * installViews runs this before initData, so the icon starts plain.
	 */
	private void refushChatImage(){
        int imageRes = R.drawable.ic_customer_detail_chat;
	    if(customer==null){
	        ivChat.setBackgroundResource(imageRes);

        }else{
            int number = ChatHandle.getUnReadNum(customer.getCustomerId());
            COLog.d("refushChatImage,number="+number);
            if (number > 0) imageRes = R.drawable.ic_customer_detail_chat_has;
            ivChat.setBackgroundResource(imageRes);
        }
	}

	@Override
	protected void registerEvents() {
		tvActionInfo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!ValueUtil.isEmpty(customer)){
					Bundle bundle = new Bundle();
					bundle.putSerializable("customerInfo", customer);
					bundle.putString("customerGroup", groupName);
					startCOActivity(CustomerInfoActivity.class,bundle);
				}
			}
		});
	}

	@Override
	protected void initData() {
		Bundle bundle = getIntent().getExtras();
		if(ValueUtil.isNotEmpty(bundle)){
			customer = (Customer) bundle.getSerializable("customerInfo");
			// The extra keys do not match the fields: "pointId" fills linkId and "POINT" fills
			// pointId.
			linkPointId = bundle.getInt("linkPointId");
			linkId = bundle.getInt("pointId");
			pointId = bundle.getInt("POINT");
		}
		token = UserData.instance().getToken();
		if(ValueUtil.isNotEmpty(customer)){
			updateUI();
		}
	}

	private void updateUI() {
		String name = customer.getCustomerName();
		String pace = customer.getFace();
		int customerId = customer.getCustomerId();
		// An empty name triggers a server fetch, and updateCustomerInfo sets the selected customer
		// once it returns. Otherwise it is set here.
		if(ValueUtil.isStrEmpty(name)){
			doGetCustomerInfo(customerId);
		}else{
			tvName.setText(name);
			AppManager.setSelectCustomer(customer);
		}
		if(ValueUtil.isStrNotEmpty(pace)){
			ImageUtil.loadImageByPath(ivHead, pace, R.drawable.customer_head);
		}
		// Runs whether or not the name fetch was started, so both requests can be in flight
		// together.
		doGetCustomerRecordData();
	}
	
	/**
     * 获取客户数据信息
     */
    private void doGetCustomerInfo(int customerId){
        if(ValueUtil.isStrEmpty(token)){
            return;
        }
        CustomerInfoEntity customerInfo = new CustomerInfoEntity();
        customerInfo.setToken(token);
        customerInfo.setCustomerId(customerId+"");
        customerInfo.setType("1");
        dao.getCustomerInfo(105,customerInfo, new ResponseResultListener() {
            @Override
            public void onSuccess() {
                updateCustomerInfo();
            }

            // A failed fetch shows nothing, and the name stays blank.
            @Override
            public void onFailed(String error) {

            }

            @Override
            public void loginAgain() {
                openLoginAct();
            }
        });
    }
    
    protected void updateCustomerInfo(){
        customer = CustomerData.getCustomerInfo();
        if(ValueUtil.isEmpty(customer)){
            return;
        }
		refushChatImage();
        String name = customer.getCustomerName();
        String pace = customer.getFace();
        tvName.setText(name);
        if(ValueUtil.isStrNotEmpty(pace)){
            ImageUtil.loadImageByPath(ivHead, pace, R.drawable.customer_head);
        }
        AppManager.setSelectCustomer(customer);
    }

	protected void updateUIByCustomerRecordData() {
		CustomerRecord customerRecord = CustomerRecordData.getCustomerRecords();//获取客户上传服务项目数据
		if(ValueUtil.isEmpty(customerRecord)){
			return;
		}
		refushChatImage();
		groupName = customerRecord.getTemplateName();
		if(ValueUtil.isStrNotEmpty(groupName)){
			tvActionGroup.setText(groupName);
		}
		List<TemplatePoint> llactionTemplatePont = customerRecord.getTemplatePointList();
		if(ValueUtil.isListEmpty(llactionTemplatePont)){
			return;
		}
		
		viewList = new ArrayList<View>();
		// currentIndex moves only while it is still 0. For example, with matches on pages 2 and 4
		// it ends at 2. A match on page 0 leaves it at 0, so a later match can still replace it. A
		// nonzero value set by a date change survives reloads.
		for(int i = 0 ; i < llactionTemplatePont.size(); i++){
			TemplatePoint templatePoint = llactionTemplatePont.get(i);
			int pid = templatePoint.getId();
			if (pointId != 0 && pid ==pointId) {//计划跳转过来的参数
				if(currentIndex == 0){
					currentIndex = i;
				}
			}else if(linkId != 0 && linkPointId != 0){//下一步计划跳转过来的参数
				List<PointLink> llPointLink = templatePoint.getPointLinkList();
				for(PointLink templatePointLink : llPointLink){
					int lPid = templatePointLink.getId();
					int lid = templatePointLink.getLinkId();
					if(linkId == lid && linkPointId == lPid){
						if(currentIndex == 0){
							currentIndex = i;
						}
					}
				}
			}
			
			CustomerRecordView recordView = new CustomerRecordView(CustomerAndRecordActivity.this);
			recordView.updateUI(templatePoint,customer,i);
			recordView.setChangeDateListener(new ChangePointDateListener() {
                
                @Override
                public void changeDate(int page) {
                    // Keeping the page index makes the reloaded pager reopen on the page whose
                    // date changed.
                    currentIndex = page;
                    doGetCustomerRecordData();
                }
            });
			viewList.add(recordView);
		}
		// Every load rebuilds all page views and a new adapter.
		adapter = new ViewPagerAdapter(viewList);
		viewpager.setAdapter(adapter);
		viewpager.setCurrentItem(currentIndex);
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				currentIndex = position;
				initIndicator();
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		initIndicator();
	}

	/**
	 * 初始化指示器
	 */
	private void initIndicator(){
		// Skips the indicator when there are no pages. The existing stars are cleared first so
		// that pages are not drawn twice.
		if (viewList.size() > 0) {
			llStar.removeAllViews();
			for (int i = 0; i < viewList.size(); i++) {
				ImageView img = new ImageView(this);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				// The margins are plain pixel values, not dp.
				lp.setMargins(5, 0, 5, 0);
				if (i == currentIndex) {
					img.setImageResource(R.drawable.ic_star_select);
				} else {
					img.setImageResource(R.drawable.ic_star_normal);
				}
				img.setLayoutParams(lp);
				llStar.addView(img);
			}
		} else {
			return;
		}
	}
	
	/**
	 * 通过网络获取跟进项目
	 */
	private void doGetCustomerRecordData() {
		if (ValueUtil.isStrEmpty(token)) {
			return;
		}
		// The wait dialog is dismissed in all three callbacks. Any new callback path must also
		// dismiss it.
		DialogUtils.waitDialog(this);
		// customer must be non-null here.
		String customerId = customer.getCustomerId() + "";
		dao.getCustomerRecord(117,
				token, customerId, new ResponseResultListener() {

					@Override
					public void onSuccess() {
						DialogUtils.dismissDialog();
						updateUIByCustomerRecordData();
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
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The records reload, but the new intent's extras are not read, so the customer and target
		// ids stay as they were.
		doGetCustomerRecordData();
	}


	@Override
	protected void resumeData() {
		
	}

}

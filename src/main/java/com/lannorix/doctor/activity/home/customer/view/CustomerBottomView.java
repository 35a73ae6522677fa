/*
 * A bottom action bar for a customer detail screen: it inflates a layout with chat, distribution,
 * block and mark controls and draws the block and mark state from a Customer. setData must run
 * before any click, because it supplies the customer, request dao and callback that onClick and
 * the request methods read. Block and mark clicks send a request asking for the opposite of the
 * current state; on success they flip the Customer flag, tell the CallBackStatus, post a
 * SimpleEvent refresh and redraw. The distribution button goes through the Handler to a template
 * list load, which then opens the send screen or a dialog pointing to the template list.
 */
package com.lannorix.doctor.activity.home.customer.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbenix.toolslib.callback.DialogCallBack;
import com.renbenix.toolslib.http.ErrorResponse;
import com.renbenix.toolslib.utils.LruCacheUtil;
import com.renbenix.toolslib.utils.NetUtil;
import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.home.customer.SendTemplateActivity;
import com.lannorix.doctor.activity.home.template.AllTemplateActivity;
import com.lannorix.doctor.bean.data.TemplateData;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.bean.to.AddMark;
import com.lannorix.doctor.bean.to.BlockEntity;
import com.lannorix.doctor.bean.to.TemplateEntity;
import com.lannorix.doctor.bean.vo.Customer;
import com.lannorix.doctor.bean.vo.SimpleEvent;
import com.lannorix.doctor.constants.BundleKey;
import com.lannorix.doctor.http.receiver.JsonParseData;
import com.lannorix.doctor.http.send.BasicRequestDao;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.IfuUtils;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;

import org.greenrobot.eventbus.EventBus;
import org.xutils.x;

public class CustomerBottomView extends LinearLayout implements
		View.OnClickListener {

	private Context mContext;
	private LayoutInflater mInflater;
	private Customer customer;
	private BasicRequestDao dao;
	private int actType;
	private Button mBtnGoChat;
	private Button mBtnDistribution;
	private ImageView mIvCustomerShield;
	private ImageView mIvCustomerRemark;
	private TextView mTvCustomerShield;
	private TextView mTvCustomerRemark;
	private LinearLayout mLlShield;
	private LinearLayout mLlRemark;
	/**
	 * Message code handled by mHandler; the distribution click posts it.
	 */
	private static final int SEND_TEMPLATE = 11;

	private CallBackStatus mCallBackStatus;


	/**
	 * new Handler() binds to the looper of the thread that builds the view, so the template load
	 * runs on a later pass of that loop rather than inside the click.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
				case SEND_TEMPLATE:
					getMyAllTemplateList();
					break;
				default:
					break;
			}
		};
	};

	/**
	 * Called when the view is inflated from XML; initView runs here, but customer, dao and the
	 * callback stay null until setData.
	 */
	public CustomerBottomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		initView();
	}

	/**
	 * Host hooks: onShield and onMark get the new state after a successful request, and onChat is
	 * forwarded straight from the chat button.
	 */
	public interface CallBackStatus {
		void onShield(boolean shield);

		void onMark(boolean mark);

		void onChat();
	}

	/**
	 * updateUI reads customer right away, so customer must be non-null here; the given context
	 * replaces the constructor's one for later dialogs and activity starts.
	 */
	public void setData(Context context, int actType, BasicRequestDao dao,
			Customer customer, CallBackStatus callBackStatus) {
		this.mContext = context;
		this.customer = customer;
		this.dao = dao;
		this.actType = actType;
		this.mCallBackStatus = callBackStatus;
		updateUI();
	}

	private void initView() {
		x.view().inject(this);
		mInflater = LayoutInflater.from(mContext);
		// Passing this as the root attaches the layout's views as children of this LinearLayout,
		// so the findViewById calls below search them.
		mInflater.inflate(R.layout.customer_detail_bottom_layout, this);
		mBtnGoChat = (Button) findViewById(R.id.btn_go_chat);
		mBtnDistribution = (Button) findViewById(R.id.btn_customer_distribution);
		mIvCustomerShield = (ImageView) findViewById(R.id.iv_customer_shield);
		mTvCustomerShield = (TextView) findViewById(R.id.tv_customer_shield);
		mLlShield = (LinearLayout) findViewById(R.id.ll_shield);
		mIvCustomerRemark = (ImageView) findViewById(R.id.iv_customer_remark);
		mTvCustomerRemark = (TextView) findViewById(R.id.tv_customer_remark);
		mLlRemark = (LinearLayout) findViewById(R.id.ll_remark);
		mBtnGoChat.setOnClickListener(this);
		mBtnDistribution.setOnClickListener(this);
		mLlShield.setOnClickListener(this);
		mLlRemark.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_go_chat:
			mCallBackStatus.onChat();
			break;
		case R.id.btn_customer_distribution:
			mHandler.sendEmptyMessage(SEND_TEMPLATE);
			break;
		case R.id.ll_shield:
			// The current state is passed in; the request method asks the server for the reverse.
			doBloackCustomerMsg(customer.isBlocked());
			break;
		case R.id.ll_remark:
			addOrDeleteMark(customer.isMark());
			break;
		}
	}

	/**
	 * Example: isBlocked() true gives the selected shield icon and the blocked label; false gives
	 * the normal icon and label. Mark works the same way.
	 */
	private void updateUI() {
		if (customer.isBlocked()) {
			mIvCustomerShield
					.setBackgroundResource(R.mipmap.icon_customer_shield_select);
			mTvCustomerShield.setText("已屏蔽");
		} else {
			mIvCustomerShield
					.setBackgroundResource(R.mipmap.icon_customer_shield_normal);
			mTvCustomerShield.setText("屏蔽");
		}

		if (customer.isMark()) {
			mIvCustomerRemark
					.setBackgroundResource(R.mipmap.icon_customer_remark_select);
			mTvCustomerRemark.setText("已加标");
		} else {
			mIvCustomerRemark
					.setBackgroundResource(R.mipmap.icon_customer_remark_normal);
			mTvCustomerRemark.setText("加标");
		}
	}

	/**
	 * 发送订阅者时间的事件 更新我的客户
	 */
	private void sendEventForRefresh() {
		SimpleEvent se = new SimpleEvent();
		// Both flags are set so subscribers reload both customer lists.
		se.setRefreshMyCustomerList(true);
		se.setRefreshNewCustomerList(true);
		EventBus.getDefault().post(se);
	}

	/**
	 * Parses any cached template list first, then sends a fresh request; an empty token stops
	 * everything, and offline it opens from whatever list is already loaded.
	 */
	private void getMyAllTemplateList() {
		String token = UserData.instance().getToken();
		if (ValueUtil.isStrEmpty(token)) {
			return;
		}
		try {
			// The cache key is the template cache type offset by the doctor id.
			int key = LruCacheUtil.DoctorCacheType.MY_ALL_TEMPLATE.addOffset(
					UserData.instance().getDocotrId());
			String cacheValue = LruCacheUtil.get(key);
			if (ValueUtil.isStrNotEmpty(cacheValue)) {
				JsonParseData.instance().parseTemplateList(
						146, cacheValue);
				updateUI();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (!NetUtil.isNetworkAvailable(mContext)) { // 网络检测
			// Offline, startAct still runs against the cached or previously loaded templates
			// before the error toast.
			startAct();
			ToastHelper.showError(ValueUtil.getString(R.string.net_disabled));
			return;
		}
		TemplateEntity entity = new TemplateEntity();
		entity.setToken(token);
		// Request the first page with an empty name filter and type "0".
		entity.setPage(1);
		entity.setTempName("");
		entity.setType("0");
		dao.templateList(146, entity,
				new ResponseResultListener() {

					@Override
					public void onSuccess() {
						startAct();
					}

					// On failure nothing opens; the server's message is shown.
					@Override
					public void onFailed(ErrorResponse e) {
						ToastHelper.showToast(e.getResDesc());
					}

					@Override
					public void loginAgain() {
					}

				});
		// The wait dialog is shown after the request has been sent.
		DialogUtils.waitDialog(mContext);
	}

	private void startAct() {
		try {
			// With no active template in TemplateData's list, the user gets the add-template
			// dialog instead of the send screen.
			if (!IfuUtils.checkDoctorHasTemplateActive(TemplateData.getMyTemplateList())) {
				showAddTemplateDialog();
				return;
			}
			Intent intentTemplate = new Intent(mContext,
					SendTemplateActivity.class);
			// templateId -1 together with the SEND_TEMPLATE intent type is what the send screen
			// receives for a send with no template chosen.
			intentTemplate.putExtra("templateId", -1);
			intentTemplate.putExtra("customerInfo", customer);
			intentTemplate.putExtra("intent_type",
					BundleKey.IntentType.SEND_TEMPLATE.getValue());
			// FLAG_ACTIVITY_NEW_TASK lets startActivity work when mContext is not an Activity
			// context.
			intentTemplate.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intentTemplate);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void showAddTemplateDialog() {
		String msg = mContext.getString(R.string.no_active_templet_msg);
		// Confirming opens the full template list; cancel and input callbacks do nothing.
		DialogUtils.showDialog(mContext, msg, false, new DialogCallBack() {

			@Override
			public void onSure() {
				Intent intent = new Intent(mContext,
						AllTemplateActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			}

			@Override
			public void onCancel() {
			}

			@Override
			public void getInputContent(String content) {
			}

		});
	}

	/**
	 * 黑名单
	 */
	protected void doBloackCustomerMsg(final boolean bloack) {
		// bloack is the current state: true sends type "unblock", false sends "block". Nothing
		// changes locally unless the request succeeds.
		String token = UserData.instance().getToken();
		if (ValueUtil.isStrEmpty(token)) {
			return;
		}
		BlockEntity entity = new BlockEntity();
		entity.setToken(token);
		entity.setCustomerId(String.valueOf(customer.getCustomerId()));
		if (bloack) {
			entity.setType("unblock");
		} else {
			entity.setType("block");
		}
		dao.updateImStatus(145, entity,
				new ResponseResultListener() {

					@Override
					public void onSuccess() {
						if (!bloack) {
							ToastHelper.showFinish("屏蔽成功");
						} else {
							ToastHelper.showFinish("取消屏蔽成功");
						}
						// The callback receives the new state before customer is updated.
						mCallBackStatus.onShield(!bloack);
						customer.setBlocked(!bloack);
						sendEventForRefresh();
						updateUI();
					}

					@Override
					public void onFailed(ErrorResponse e) {
						// On failure the server's message is shown and the block state is left as
						// it was.
						ToastHelper.showToast(e.getResDesc());
					}

					@Override
					public void loginAgain() {
					}

				});
	}

	/**
	 * isMark is the current state; the request asks for the reverse, sent as the string "false" or
	 * "true". A missing token or empty customer stops before any request.
	 */
	private void addOrDeleteMark(final boolean isMark) {
		String token = UserData.instance().getToken();
		if (ValueUtil.isStrEmpty(token) || ValueUtil.isEmpty(customer)) {
			return;
		}
		AddMark addMark = new AddMark();
		addMark.setToken(token);
		if (isMark) {
			addMark.setMark("false");
		} else {
			addMark.setMark("true");
		}
		// The mark request identifies the customer by getId(), unlike the block request, which
		// uses getCustomerId().
		addMark.setCustomerExtHosp("" + customer.getId());
		dao.saveCustomerRemark(186, addMark,
				new ResponseResultListener() {

					@Override
					public void onSuccess() {
						if (!isMark) {
							ToastHelper.showFinish("标记成功");
						} else {
							ToastHelper.showFinish("取消标记成功");
						}
						// Here the customer flag is flipped before the callback, and the view
						// redraws before the refresh event.
						customer.setMark(!isMark);
						mCallBackStatus.onMark(!isMark);
						updateUI();
						sendEventForRefresh();
					}

					@Override
					public void onFailed(ErrorResponse e) {
						ToastHelper.showToast(e.getResDesc());
					}

					@Override
					public void loginAgain() {
					}

				});
	}
}

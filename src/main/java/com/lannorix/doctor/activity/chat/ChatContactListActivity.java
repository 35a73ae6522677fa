package com.lannorix.doctor.activity.chat;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.renbenix.toolslib.http.ErrorResponse;
import com.renbenix.toolslib.utils.LruCacheUtil;
import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.home.customer.CustomerGroupListActivity;
import com.lannorix.doctor.adapter.chat.ContactAdapter;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.bean.data.ContactData;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.bean.to.GetContactListEntity;
import com.lannorix.doctor.bean.vo.Customer;
import com.lannorix.doctor.http.receiver.JsonParseData;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.manager.CacheDataManager;
import com.lannorix.doctor.manager.DataAnalysisManager;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.widget.Titlebar;
import com.lannorix.doctor.widget.XListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Chat contact list. It shows cached contacts first, then refreshes from the network. On leaving,
 * it broadcasts whether any contact has unread messages.
 */
public class ChatContactListActivity extends BaseActivity {

	/**
	 * Sent from setChatMsg with a boolean "hasNewMsg" extra.
	 */
	public static final String BROADCAST_ACTION="chatMsgAction";
	@ViewInject(R.id.lv_chat_list)
	XListView lvChatList;
	@ViewInject(R.id.ll_contact)
	LinearLayout llContact;
	private int page = 1;
	private ContactAdapter adapter;
	private List<Customer> customerList;
	private Context mContext;

	protected void installViews() {
		setContentView(R.layout.act_chat_contact_list);
		x.view().inject(this);
		mContext = this;
		initTitleSyle(Titlebar.TitleSyle.GroupCustomer,
				R.string.title_contact);
	}

	protected void registerEvents() {
		mTitleBar.updateNetStatus(true);
		lvChatList.updateLoadEnableByPage(page, 1);
		lvChatList.setNoMoreDataContent(R.string.is_last_data);
		lvChatList.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				getContactList();
			}

			@Override
			public void onLoadMore() {

			}
		});
		findViewById(R.id.tv_add).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, CustomerGroupListActivity.class);
				intent.putExtra("from_chat", true);
				startActivity(intent);
				DataAnalysisManager.recordEvent("Doctor_Home_Add_Customer_Chat");
			}
		});
		mTitleBar.setLeftBtnOnclick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setChatMsg();
			}
		});
	}

	@Override
	protected void initData() {
		// ContactData is cleared here and in onDestroy, so the shown list comes only from this
		// screen's cache read and request.
		ContactData.clearData();
		customerList = new ArrayList<>();
		adapter = new ContactAdapter(this, customerList);
		lvChatList.setAdapter(adapter);
		getContactList();
		String systemUpdateTime = System.currentTimeMillis() + "";
		CacheDataManager.getInstance().setLastSystemUpdateDate(systemUpdateTime);
	}

	@Override
	protected void resumeData() {
		getContactList();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ContactData.clearData();
	}

	private void getContactList() {
		// 先用缓存数据刷新界面，再请求网络
		try {
			// The cache is keyed by doctor id. Parse errors are caught so the network request
			// below still goes out.
			String cache = LruCacheUtil.get(LruCacheUtil.DoctorCacheType.CHAT_CUSTOMER_LIST.addOffset(UserData.instance()
					.getDocotrId()));
			if (ValueUtil.isStrNotEmpty(cache)) {
				JsonParseData.instance().parseChatContactList(cache);
				// updateUI reads the list from ContactData, not from the parse result.
				updateUI();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		GetContactListEntity entity = new GetContactListEntity();
		entity.setToken(UserData.instance().getToken());
		entity.setPage(page);
		dao.friendList(183, entity, new ResponseResultListener() {
			@Override
			public void onSuccess() {
				// Success and failure both stop the refresh and redraw, so the pull header always
				// collapses.
				lvChatList.stopRefresh();
				updateUI();
			}

			@Override
			public void onFailed(ErrorResponse failedRespose) {
				lvChatList.stopRefresh();
				updateUI();
			}

			@Override
			public void loginAgain() {
				openLoginAct();
			}
		});
		DialogUtils.waitDialog(this);
	}

	private void updateUI() {
		mTitleBar.updateNetStatus(false);
		// customerList is replaced by the ContactData list; setChatMsg reads this field.
		customerList = ContactData.getMyCustomersList();
		if (ValueUtil.isListEmpty(customerList)) {
			llContact.setVisibility(View.VISIBLE);
			lvChatList.setVisibility(View.GONE);
		} else {
			llContact.setVisibility(View.GONE);
			lvChatList.setVisibility(View.VISIBLE);
			adapter.notifyDataSetChanged(customerList);
			lvChatList.updateLoadEnableByPage(page, 1);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The back key goes through setChatMsg so the unread flag is broadcast before the screen
		// closes.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			setChatMsg();
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	private void setChatMsg(){
		boolean hasNewMsg =false;
		// With an empty list no broadcast is sent and the screen just finishes. Otherwise
		// hasNewMsg is true if any contact has an unread count above 0.
		if (ValueUtil.isListNotEmpty(customerList)){
			for (Customer bean :customerList) {
				if (bean.getUnReadChatNums()>0){
					hasNewMsg =true;
					break;
				}
			}
			Intent intent = new Intent();
			intent.setAction(BROADCAST_ACTION);
			intent.putExtra("hasNewMsg",hasNewMsg);
			sendBroadcast(intent);
		}
		finish();
	}
}

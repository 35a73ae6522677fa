/*
 * Lists group items, and each item builds its own row through GroupItem.getView. A click always
 * records an analytics event. For a clickable item with a customer, the click then opens the chat
 * screen or the customer group detail screen, depending on isGoToChat. The context is cast to
 * BaseActivity to start those screens, so it must be one.
 */
package com.lannorix.doctor.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lannorix.doctor.activity.chat.ChatActivity;
import com.lannorix.doctor.activity.home.customer.CustomerGroupDetailActivity;
import com.lannorix.doctor.adapter.groupcustomer.GroupCustomer;
import com.lannorix.doctor.adapter.groupcustomer.GroupItem;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.bean.vo.Customer;
import com.lannorix.doctor.manager.DataAnalysisManager;
import com.lannorix.doctor.util.ValueUtil;

import java.util.List;

/**
 * 分组适配器
 *
 */
public class GroupAdapter extends COBaseAdapter<GroupItem> {
	private LayoutInflater inflater;
	private Context ctx;
	private boolean isGoToChat;// true:从会话跳转；false：客户组管理跳转

	/**
	 * 构造方法
	 *
	 * @param dataList
	 *            数据列表
	 */
	public GroupAdapter(Context context, List<GroupItem> dataList,
			boolean isGoToChat) {
		super(dataList);
		ctx = context;
		inflater = LayoutInflater.from(context);
		this.isGoToChat = isGoToChat;
	}

	@Override
	public View getView(int p, View v, ViewGroup parent) {
		final int position = p;
		GroupItem item = getData(position);

		// The recycled view v is not used; the item supplies the row view.
		View currentView = item.getView(ctx, parent, inflater);
		currentView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The item is fetched again at click time by the captured position.
				GroupItem item = getData(position);
				DataAnalysisManager
						.recordEvent("Doctor_CustomerList_GroupCustomerCellIcon");
				// Clickable items are cast to GroupCustomer, so only GroupCustomer entries may
				// report isClickable true.
				if (item.isClickable()) {
					GroupCustomer group = (GroupCustomer) item;
					Customer customer = group.getCustomer();
					// A click on an item with no customer does nothing beyond the recorded event.
					if (ValueUtil.isEmpty(customer)) {
						return;
					}
					Bundle bundle = new Bundle();
					// Chat receives the customer under "modelkey". The detail screen receives it
					// under "customerInfo", along with from_activity set to true.
					if (isGoToChat) {
						bundle.putSerializable("modelkey", customer);
						((BaseActivity) ctx).startCOActivity(
								ChatActivity.class, bundle);
					} else {
						bundle.putSerializable("customerInfo", customer);
						bundle.putBoolean("from_activity", true);
						((BaseActivity) ctx).startCOActivity(
								CustomerGroupDetailActivity.class, bundle);
					}

				}

			}
		});
		return currentView;
	}
}

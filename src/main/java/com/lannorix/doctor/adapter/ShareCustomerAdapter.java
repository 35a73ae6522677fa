/*
 * Lists share targets, each ShareItem supplying its own row view, and turns a tap into a selected
 * customer or a selected template on the ShareCustomerListener.
 */
package com.lannorix.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lannorix.doctor.adapter.sharecustomer.ShareCustomer;
import com.lannorix.doctor.adapter.sharecustomer.ShareItem;
import com.lannorix.doctor.adapter.sharecustomer.ShareTemplate;
import com.lannorix.doctor.listener.ShareCustomerListener;

import java.util.List;

public class ShareCustomerAdapter extends COBaseAdapter<ShareItem> {
	private ShareCustomerListener listener;
	private LayoutInflater inflater;
	private Context ctx;
	public ShareCustomerAdapter(Context context,List<ShareItem> list,ShareCustomerListener l) {
		super(list);
		this.ctx = context;
		inflater = LayoutInflater.from(context);
		this.listener = l;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ShareItem item = getData(position);
		// convertView is not used; the item returns the row view from its own getView.
		View v = item.getView(ctx, parent, inflater);
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no listener, taps do nothing.
				if(listener == null){
					return;
				}
				ShareItem item = getData(position);
				// Any item that is not a customer is cast to ShareTemplate, so every item must be
				// one of those two kinds.
				if(item.isCustomer()){
					ShareCustomer cust = (ShareCustomer)item;
					listener.selectCustomer(cust.getCustomer());
				}else {
					ShareTemplate info = (ShareTemplate)item;
					listener.selectTemplate(info.getTemplate());
				}
			}
		});
		return v;
	}

}

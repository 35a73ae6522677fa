/*
 * Full-width dialog at the bottom of the screen with two actions, delete customers and group
 * customers. A tap on either passes the tapped view's id, not a position, to the UIListener, so
 * the receiver compares it against R.id.tvDeleteCustomer and R.id.tvGroupCustomer. The dialog then
 * closes.
 */
package com.lannorix.doctor.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lannorix.doctor.R;
import com.lannorix.doctor.listener.UIListener;
import com.lannorix.doctor.util.ValueUtil;

/**
 * 客户管理弹出框（在客户管理中）
 * 
 */
public class CustomerManagerDialog extends AlertDialog {
	private Context mContext;
	private LayoutInflater mInflater;
	private View view;
	private TextView tvDeleteCustomer;
	private TextView tvGroupCustomer;

	private UIListener uiListener;

	public CustomerManagerDialog(Context context) {
		super(context);
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	/** 展示 */
	@Override
	public void show() {
		super.show();
		initView();
	}

	/** 初始化数据 */
	private void initView() {
		// The layout is inflated on the first show only; later shows reuse the same view and
		// attach the same listener again.
		if (view == null) {
			view = mInflater.inflate(R.layout.dialog_customer_manager, null);
		}
		WindowManager.LayoutParams p = getWindow().getAttributes();
		p.width = WindowManager.LayoutParams.FILL_PARENT;
		p.height = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(p);
		getWindow().setGravity(Gravity.BOTTOM);
		setContentView(view);
		tvDeleteCustomer = (TextView) view.findViewById(R.id.tvDeleteCustomer);
		tvGroupCustomer = (TextView) view.findViewById(R.id.tvGroupCustomer);
		tvDeleteCustomer.setOnClickListener(listener);
		tvGroupCustomer.setOnClickListener(listener);
	}

	public void setUIlistener(UIListener l) {
		uiListener = l;
	}

	/** 将被点击的控件id回传给界面 */
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (ValueUtil.isNotEmpty(uiListener)) {
				uiListener.notifyUI(id);
			}
			dismiss();
		}
	};
}

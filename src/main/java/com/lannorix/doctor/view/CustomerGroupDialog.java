/*
 * Centered dialog that lists Template names and reports which row was tapped. show(list) opens the
 * window first and then builds the content, so the list passed to each show replaces the previous
 * adapter. A tap hands the row position to the UIListener set through setUIlistener and then
 * closes the dialog.
 */
package com.lannorix.doctor.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lannorix.doctor.R;
import com.lannorix.doctor.adapter.COBaseAdapter;
import com.lannorix.doctor.bean.vo.Template;
import com.lannorix.doctor.listener.UIListener;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.util.ViewUtil;

import java.util.List;

/**
 * 客户分组弹出框
 * 
 */
public class CustomerGroupDialog extends AlertDialog {
	private Context mContext;
	private LayoutInflater mInflater;
	private View view;
	private ListView lvGroup;
	private GroupAdapter adapter;
	private List<Template> tempList;

	private UIListener uiListener;

	public CustomerGroupDialog(Context context) {
		super(context);
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	/**
	 * 显示时候
	 * 
	 * @param list
	 */
	public void show(List<Template> list) {
		// initView runs after super.show, so the window already exists when its attributes are
		// changed and its content is set.
		super.show();
		this.tempList = list;
		initView();
	}

	/** 初始化数据 */
	private void initView() {
		// The layout is inflated on the first show only and reused later; the adapter is rebuilt
		// each time.
		if (view == null) {
			view = mInflater.inflate(R.layout.dialog_customer_group, null);
		}
		WindowManager.LayoutParams p = getWindow().getAttributes();
		p.width = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(p);
		getWindow().setGravity(Gravity.CENTER);
		setContentView(view);
		lvGroup = (ListView) view.findViewById(R.id.lvGroup);
		adapter = new GroupAdapter(tempList);
		lvGroup.setAdapter(adapter);
	}

	public void setUIlistener(UIListener l) {
		uiListener = l;
	}

	private class GroupAdapter extends COBaseAdapter<Template> {
		public GroupAdapter(List<Template> dataList) {
			super(dataList);
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			if (convertView == null) {
				convertView = ViewUtil.buildView(R.layout.item_record_text);
			}
			// The shared row layout carries delete and arrow icons, and this list hides both.
			ImageView ivDelete = (ImageView) convertView
					.findViewById(R.id.ivDelete);
			ivDelete.setVisibility(View.GONE);
			ImageView imgGo = (ImageView) convertView.findViewById(R.id.imgGo);
			imgGo.setVisibility(View.GONE);
			TextView tvBody = (TextView) convertView.findViewById(R.id.tvBody);
			tvBody.setGravity(Gravity.CENTER);
			Template temp = getData(position);
			tvBody.setText(temp.getTemplateName());
			// A new click listener is attached on every bind, so a recycled row reports its
			// current position, for example 2 when it is bound to row 2 after first being built
			// for row 0.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (ValueUtil.isNotEmpty(uiListener)) {
						uiListener.notifyUI(position);
					}
					hideDialog();
				}
			});
			return convertView;
		}
	}

	/** 弹出框消失 */
	public void hideDialog() {
		dismiss();
	}
}

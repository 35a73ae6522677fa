/*
 * Shows a bottom-anchored list of a template's points for the user to pick one.
 * PointItemClickListener passes the choice to the TemplateChangePointListener given to show, and
 * the cancel text simply closes the dialog. The template and listener are stored before the views
 * are built, because initView reads the point list from the template.
 */
package com.lannorix.doctor.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lannorix.doctor.R;
import com.lannorix.doctor.adapter.TemplateSelectPointAdapter;
import com.lannorix.doctor.bean.vo.Template;
import com.lannorix.doctor.bean.vo.TemplatePoint;
import com.lannorix.doctor.listener.TemplateChangePointListener;
import com.lannorix.doctor.view.XListView;

import java.util.List;

public class SelectPointDialog extends AlertDialog {
	private Context context;
	private LayoutInflater inflater;
	private View contentView;
	private XListView listView;
	private TextView cancelButton;
	
	/**
	 * Package-private so PointItemClickListener can read the template id, the points and the
	 * listener.
	 */
	Template template;
	List<TemplatePoint> points;
	private TemplateSelectPointAdapter adapter;
	TemplateChangePointListener changeListener;
	
	public SelectPointDialog(Context context) {
		super(context, R.style.PictureDialog);
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}
	
	public void show(Template template, TemplateChangePointListener changeListener) {
		super.show();
		
		// template must be non-null, since initView calls getTemplatePointList on it.
		this.template = template;
		this.changeListener = changeListener;
		initView();
	}

	@SuppressWarnings("deprecation")
	private void initView() {
		if (contentView == null) {
			contentView = inflater.inflate(R.layout.dialog_template_select_point_layout, null);
		}
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.FILL_PARENT;
		lp.height = context.getResources().getDimensionPixelOffset(R.dimen.h_dialog_schedule);
		getWindow().setAttributes(lp);
		getWindow().setGravity(Gravity.BOTTOM);
		setContentView(contentView);
		cancelButton = (TextView) contentView.findViewById(R.id.base_dialog_cancel);
		listView = (XListView) contentView.findViewById(R.id.dialog_template_select_point_listview);
		
		cancelButton.setOnClickListener(new PointCloseListener(SelectPointDialog.this));
		
		listView.setOnItemClickListener(new PointItemClickListener(SelectPointDialog.this));
		// 不开启集成的下拉刷新和上拉加载
		listView.setPullRefreshEnable(false);
		// Refresh and load-more are both off, since all points come from the template at once.
		listView.setPullLoadEnable(false);
		listView.setFooterMode(1, 1);
		listView.setNoMoreDataContent("暂无更多节点");
		
		points = template.getTemplatePointList();
		
		// The adapter gets the template's own list; taps arrive one position higher because of the
		// list's header row, which PointItemClickListener subtracts.
		adapter = new TemplateSelectPointAdapter(points);
		listView.setAdapter(adapter);
	}
}

/*
 * Shows a list of templates in a centred, content-width dialog and tells the caller which row was
 * tapped. showTemplates shows the window, then inflates the layout once and binds a fresh
 * GroupAdapter to the given list. The adapter reads the listener field directly and calls close
 * after a tap.
 */
package com.lannorix.doctor.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import com.lannorix.doctor.R;
import com.lannorix.doctor.domain.Template;
import com.lannorix.doctor.listener.UIListener;

import java.util.List;

public class CustomerGroupDialog extends AlertDialog {
	private Context context;
	private LayoutInflater inflater;
	private View contentView;
	private ListView listView;
	private GroupAdapter adapter;
	/**
	 * Package-private so GroupAdapter can call it. It stays null until setListener is called, and
	 * then a tap only closes the dialog.
	 */
	UIListener listener;
	private List<Template> templates;
	
	public CustomerGroupDialog(Context context) {
		super(context);
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}

	/**
	 * The list is stored before initView, because the adapter there is built from it.
	 */
	public void showTemplates(List<Template> templates) {
		super.show();
		this.templates = templates;
		initView();
	}
	/**
	 * 初始化view
	 */
	private void initView() {
		// Inflated only once; later calls reuse the view but give it a new adapter.
		if (contentView == null) {
			contentView = inflater.inflate(R.layout.category_dialog, null);
		}
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(lp);
		getWindow().setGravity(Gravity.CENTER);
		setContentView(contentView);
		listView = (ListView)contentView.findViewById(R.id.category_list);
		adapter = new GroupAdapter(this,templates);
		listView.setAdapter(adapter);
	}
	
	public void setListener(UIListener lis){
		listener = lis;
	}
	
	/**
	 * Called by GroupAdapter after a row tap.
	 */
	public void close() {
		this.dismiss();
	}
	
	
}

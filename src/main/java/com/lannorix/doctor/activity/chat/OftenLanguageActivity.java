/*
 * Lists the signed-in user's saved chat phrases from a local database, in reverse of the order the
 * database returns them, and lets the user pick or delete one. Tapping a phrase posts a
 * SimpleEvent with the send flag and the phrase's content on the default EventBus, then closes the
 * screen. Long-pressing opens a one-button delete dialog. getLocalData filters by the uid captured
 * in installViews, so installViews must run before initData. Every refresh re-queries the database
 * rather than editing the adapter's list.
 */
package com.lannorix.doctor.activity.chat;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.lannorix.doctor.R;
import com.lannorix.doctor.adapter.chat.OftenAdapter;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.bean.vo.BottomBean;
import com.lannorix.doctor.bean.vo.OftenLanguage;
import com.lannorix.doctor.bean.vo.SimpleEvent;
import com.lannorix.doctor.db.ChatOftenLanguageDB;
import com.lannorix.doctor.listener.ButtonClickListener;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.widget.NoDataView;
import com.lannorix.doctor.widget.Titlebar;
import com.lannorix.doctor.widget.dialog.ButtonActionDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class OftenLanguageActivity extends BaseActivity {

	@ViewInject(R.id.lv_quick)
	ListView lvQuick;
	@ViewInject(R.id.noDataView)
	NoDataView noDataView;
	private OftenAdapter adapter;

	private ChatOftenLanguageDB chatOftenLanguageDB;
	private Context mContext;
	/**
	 * Kept as a string so it can be bound directly as the query argument in findAll and delete.
	 */
	private String uid;

	@Override
	protected void installViews() {
		setContentView(R.layout.act_language);
		x.view().inject(this);
		initTitleSyle(Titlebar.TitleSyle.LeftBtn,"常用语");
		uid = UserData.instance().getUser().getId() + "";
		mContext = this;
	}

	@Override
	protected void registerEvents() {
		noDataView.setHint(R.drawable.ic_no_language, "没有常用语");
	}

	@Override
	protected void initData() {
		chatOftenLanguageDB = new ChatOftenLanguageDB(mContext);
		// Only the empty case changes visibility here; otherwise the list and placeholder keep
		// their layout defaults.
		if (ValueUtil.isListEmpty(getLocalData())) {
			lvQuick.setVisibility(View.GONE);
			noDataView.setVisibility(View.VISIBLE);
		}
		// The adapter gets its own fresh query result, separate from the one checked above.
		adapter = new OftenAdapter(mContext, getLocalData(), new OftenAdapter.OftenCallBack() {
			@Override
			public void onLongClickItem(OftenLanguage bean) {
				// Deletion matches rows by content, so a phrase with empty content is never
				// offered for deletion.
				if (ValueUtil.isStrNotEmpty(bean.getContent())) {
					showDeleteDialog(bean.getContent());
				}
			}

			@Override
			public void onClickItem(OftenLanguage bean) {
                SimpleEvent simpleEvent = new SimpleEvent();
                simpleEvent.setSendConent(true);
				simpleEvent.setContent(bean.getContent());
				EventBus.getDefault().post(simpleEvent);
				// finish() runs right after posting, so choosing a phrase both hands it off and
				// leaves the screen.
				finish();
			}
		});
		lvQuick.setAdapter(adapter);
	}

	@Override
	protected void resumeData() {
	}


	/**
	 * The dialog has a single entry titled with the delete string, so any button callback is
	 * treated as a delete.
	 */
	protected void showDeleteDialog(final String content) {
		BottomBean bean = new BottomBean();
		bean.setTitle(getString(R.string.title_delete));
		List<BottomBean> list = new ArrayList<>();
		list.add(bean);
		ButtonActionDialog dialog = new ButtonActionDialog(this, list, new ButtonClickListener() {

			@Override
			public void onClickButton(BottomBean bean) {
				// Rows are matched by content and uid, so the current user's duplicate phrases are deleted together.
				chatOftenLanguageDB.delete(OftenLanguage.class, "content=? and uid=?", content, uid);
				// Both branches set visibility, because deleting the last phrase must switch from
				// the list to the placeholder.
				if (ValueUtil.isListEmpty(getLocalData())) {
					lvQuick.setVisibility(View.GONE);
					noDataView.setVisibility(View.VISIBLE);
				} else {
					lvQuick.setVisibility(View.VISIBLE);
					noDataView.setVisibility(View.GONE);
				}
				adapter.notifyDataSetChanged(getLocalData());
			}

			@Override
			public void onCancel() {
			}
		});
		dialog.show();
	}

	// 按倒序返回当前用户的本地常用语
	private List<OftenLanguage> getLocalData() {
		// Collections.reverse works in place on the returned list, and the guard skips it for an
		// empty result.
		List<OftenLanguage> dataList = chatOftenLanguageDB.findAll(OftenLanguage.class, "uid=?", uid);
		if (ValueUtil.isListNotEmpty(dataList)) {
			Collections.reverse(dataList);
		}
		return dataList;
	}

}

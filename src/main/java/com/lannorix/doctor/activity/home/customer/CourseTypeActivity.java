/*
 * Lets the user pick one course type from a server-loaded list and hands the choice back by
 * broadcast. initData reads any earlier choice from the "modelkey" extra, then getCourseTypeList
 * requests the list. On success, updateUI reads it from CourseTypeData, marks the selected entry
 * and refreshes the adapter. Pull-to-refresh repeats the request, and tapping a row stores that
 * entry, broadcasts it and closes the screen.
 */
package com.lannorix.doctor.activity.home.customer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.renbenix.toolslib.http.ErrorResponse;
import com.lannorix.doctor.R;
import com.lannorix.doctor.adapter.CourseTypeAdapter;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.bean.data.CourseTypeData;
import com.lannorix.doctor.bean.vo.CourseType;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.widget.Titlebar;
import com.lannorix.doctor.widget.XListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 选择病程类别
 */
public class CourseTypeActivity extends BaseActivity {

    @ViewInject(R.id.lvCourseType)
    private XListView lvCourseType;
    // 病程类别数据
    private List<CourseType> courseTypeList = null;
    private CourseTypeAdapter adapter;
    /**
     * Current choice: it starts as the entry passed in by the caller and is replaced on a row tap;
     * null means there was no earlier choice.
     */
    private CourseType selectedType = null;

    @Override
    protected void installViews() {
        setContentView(R.layout.activity_course_type);
        x.view().inject(this);
        super.initTitleSyle(Titlebar.TitleSyle.LeftBtn, "选择类别");
    }

    @Override
    protected void registerEvents() {
        // Only pull-to-refresh is enabled, and load-more stays off to match the empty onLoadMore
        // below.
        lvCourseType.setPullLoadEnable(false);
        lvCourseType.setPullRefreshEnable(true);
        lvCourseType.updateLoadEnableByPage(1, 1);
        lvCourseType.setNoMoreDataContentWithColor(
                "暂无更多病程类别", getResources().getColor(R.color.default_text_hint));

        lvCourseType.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                getCourseTypeList();
            }

            @Override
            public void onLoadMore() {

            }
        });

        lvCourseType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The tapped position is shifted down by one before indexing courseTypeList.
                    // If that throws, for example on an out-of-range index, the exception is only
                    // printed and the screen stays open without broadcasting.
                    selectedType = courseTypeList.get(position - 1);
                    sendBroadcast();
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void initData() {

        Bundle bundle = getIntent().getExtras();
        if (ValueUtil.isNotEmpty(bundle)) {
            selectedType = (CourseType) bundle.getSerializable("modelkey");
        }

        courseTypeList = new ArrayList<>();
        adapter = new CourseTypeAdapter(courseTypeList);
        lvCourseType.setAdapter(adapter);
        getCourseTypeList();
        DialogUtils.waitDialog(this);
    }

    private void updateUI() {
        // courseTypeList is replaced by the shared list rather than filled, so row taps index into
        // this new list, which the adapter receives through notifyDataSetChanged.
        courseTypeList = CourseTypeData.getCourseTypeList();
        changeCourseTypeSelectedStatus();
        if (ValueUtil.isEmpty(adapter)) {
            adapter = new CourseTypeAdapter(courseTypeList);
            lvCourseType.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged(courseTypeList);
        }
    }

    // 修改病程类别被选择的状态
    private void changeCourseTypeSelectedStatus() {
        // With no earlier choice, every entry of type 1 is marked: types 1, 2, 1 mark the first
        // and third. Otherwise only the matching id is marked: chosen id 5 over ids 3, 5, 7 marks
        // just the middle one.
        if (ValueUtil.isListEmpty(courseTypeList)) return;
        for (CourseType each : courseTypeList) {
            long type = each.getType();
            if (ValueUtil.isEmpty(selectedType)) {
                if (1 == type) {
                    each.setSelected(true);
                } else {
                    each.setSelected(false);
                }
            } else {
                long id = each.getId();
                long selectedId = selectedType.getId();
                if (selectedId == id) {
                    each.setSelected(true);
                } else {
                    each.setSelected(false);
                }
            }
        }
    }

    private void getCourseTypeList() {
        // Request code 211. The callbacks carry no data, so onSuccess relies on updateUI reading
        // CourseTypeData, and both success and failure stop the refresh spinner.
        dao.recordTypeList(211, new ResponseResultListener() {
            @Override
            public void onSuccess() {
                lvCourseType.stopRefresh();
                updateUI();
            }

            @Override
            public void onFailed(ErrorResponse error) {
                lvCourseType.stopRefresh();
                ToastHelper.showError(error.getResDesc());
            }

            @Override
            public void loginAgain() {
                openLoginAct();
            }
        });
    }

    private void sendBroadcast() {
        // Without a choice nothing is sent; otherwise the entry goes out under the same "modelkey"
        // key the screen reads its input from.
        if (ValueUtil.isEmpty(selectedType)) return;
        Intent intent = new Intent("selected_course_type");
        intent.putExtra("modelkey", selectedType);
        sendBroadcast(intent);
    }

    @Override
    protected void resumeData() {

    }
}

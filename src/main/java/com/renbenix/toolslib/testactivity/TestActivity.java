/*
 * Screen that inflates activity_test and fills its list_view with the fixed titles array, one
 * simple_list_item_1 row per string.
 */
package com.renbenix.toolslib.testactivity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.renbenix.toolslib.R;

public class TestActivity extends Activity {
    private ListView listView;
    /**
     * Row labels in display order; the adapter reads this array, so a row's position equals its
     * index here.
     */
    private String[] titles = new String[]{"申请项目界面", "申请项目成功界面", "添加参与者界面", "项目设置界面", "涉及医院界面", "参与医生界面",
                    "项目界详情面","项目简介界面", "用户注册基本信息"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

        // setContentView must run first, or findViewById finds no list_view and setAdapter fails
        // on null.
        listView = (ListView) findViewById(R.id.list_view);
        listView.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1, titles));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }
}

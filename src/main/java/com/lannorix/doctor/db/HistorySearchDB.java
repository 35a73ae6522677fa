/*
 * Opens the local database historySearch.db at version 1 to keep search history, creating one
 * table mapped from HistorySearch on first build; onUpgrade changes nothing.
 */
package com.lannorix.doctor.db;

import android.content.Context;

import com.renbenix.sharelib.db.Database;
import com.lannorix.doctor.bean.vo.HistorySearch;

/**
 * Description: 搜索的历史记录
 */
public class HistorySearchDB extends Database {

    public HistorySearchDB(Context context) {
        super(context, "historySearch.db", 1);
    }

    @Override
    public void onCreate(Database database) {
        database.createTable(HistorySearch.class);
    }

    @Override
    public void onUpgrade(Database database, int oldVersion, int newVersion) {

    }
}

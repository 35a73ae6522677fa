/*
 * Opens the local database file oftenLanguage.db at version 2 and creates one table mapped from
 * OftenLanguage when the database is first built; onUpgrade leaves existing tables unchanged.
 */
package com.lannorix.doctor.db;

import android.content.Context;

import com.renbenix.sharelib.db.Database;
import com.lannorix.doctor.bean.vo.OftenLanguage;

public class ChatOftenLanguageDB extends Database {

    public ChatOftenLanguageDB(Context context) {
        super(context, "oftenLanguage.db", 2);
    }

    @Override
    public void onCreate(Database database) {
        database.createTable(OftenLanguage.class);
    }

    @Override
    public void onUpgrade(Database database, int oldVersion, int newVersion) {

    }
}

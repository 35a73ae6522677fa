/*
 * Fixes the share message database name and sets it to version 2. Creating the database builds the
 * ShareBean table, and onUpgrade is empty, so raising the version changes no schema here.
 */
package com.renbenix.sharelib.db;

import android.content.Context;

import com.renbenix.sharelib.bean.ShareBean;

public class ShareMessageDB extends Database{
    private static final String DATABASE_NAME = "newsharemesage.db";
    private static final int DATABASE_VERSION = 2;

    public ShareMessageDB(Context context) {
        super(context, DATABASE_NAME, DATABASE_VERSION);
    }

    @Override
    public void onCreate(Database db) {
        db.createTable(ShareBean.class);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {

    }
}

/*
 * Declares the storage operations a database helper offers: saving one object or a list, dropping
 * a table by class name, running batched SQL in a transaction, and querying lists, counts or
 * cursors.
 */
package com.renbenix.sharelib.db;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public interface Dao {
        public void save(Object object);
        public void save(List<?> list);

        public void dropTable(String className);

        public void execTransaction(ArrayList<HashMap<String, String[]>> sqlList);

        public List<?> findAll(String sql, String[] param, Class<?> classObject);

        public long getCount(String sql, String[] param);

        public Cursor queryObject(String sql, String[] param);
}

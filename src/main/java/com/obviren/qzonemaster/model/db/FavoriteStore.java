/*
 * SQLite-backed favorites in which each row is keyed by user id, item id and type and stores the
 * bean's class name beside its Gson JSON, so a page can rebuild the exact subclass. One lazily
 * created, process-wide instance on the application context serves every caller. add inserts or
 * overwrites the row for a key, remove deletes it, exists checks it, and listFavorites reads pages
 * newest first.
 */
package com.obviren.qzonemaster.model.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;

import java.util.ArrayList;

import smo.edian.libs.base.bean.common.BaseBean;

/**
 * 本地收藏：按用户、条目id和收藏类型保存条目(json)
 */
public class FavoriteStore extends SQLiteOpenHelper {
    private static final String DB_NAME = "favorite.db";
    private static final int DB_VERSION = 1;

    /**
     * Single shared helper, created only inside the synchronized getInstance.
     */
    private static FavoriteStore instance = null;

    private final Gson gson = new Gson();

    public static synchronized FavoriteStore getInstance(Context context) {
        if (instance == null)
            instance = new FavoriteStore(context.getApplicationContext());
        return instance;
    }

    private FavoriteStore(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The unique (uid, item_id, type) constraint is what lets add overwrite an existing
        // favorite instead of duplicating it; time holds milliseconds written by add.
        db.execSQL("create table if not exists favorite(_id integer primary key autoincrement,"
                + " uid integer, item_id integer, type integer, cls text, data text, time integer,"
                + " unique(uid, item_id, type))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public boolean exists(long uid, long id, int type) {
        Cursor cursor = getReadableDatabase().rawQuery(
                "select 1 from favorite where uid = ? and item_id = ? and type = ?",
                new String[]{String.valueOf(uid), String.valueOf(id), String.valueOf(type)});
        try {
            // True when any row matched; the cursor is closed on every path.
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    public boolean add(long uid, long id, int type, BaseBean bean) {
        ContentValues values = new ContentValues();
        values.put("uid", uid);
        values.put("item_id", id);
        values.put("type", type);
        // The class name is kept so listFavorites can load the same class by name; rows whose
        // class can no longer be found are skipped there.
        values.put("cls", bean.getClass().getName());
        values.put("data", gson.toJson(bean));
        values.put("time", System.currentTimeMillis());
        // REPLACE removes the conflicting row and inserts a new one, so re-adding refreshes data
        // and time and moves the item to the front of the list; -1 signals a failed insert.
        return getWritableDatabase().insertWithOnConflict("favorite", null, values,
                SQLiteDatabase.CONFLICT_REPLACE) != -1;
    }

    public boolean remove(long uid, long id, int type) {
        // True only if at least one row was deleted, so removing an absent favorite returns false.
        return getWritableDatabase().delete("favorite", "uid = ? and item_id = ? and type = ?",
                new String[]{String.valueOf(uid), String.valueOf(id), String.valueOf(type)}) > 0;
    }

    /**
     * 分页读取收藏，最新的在前；page 从0开始
     */
    public ArrayList<BaseBean> listFavorites(long uid, int pageSize, int page) {
        ArrayList<BaseBean> list = new ArrayList<>();
        Cursor cursor = getReadableDatabase().rawQuery(
                "select cls, data from favorite where uid = ? order by time desc, _id desc limit ? offset ?",
                new String[]{String.valueOf(uid), String.valueOf(pageSize), String.valueOf(page * pageSize)});
        try {
            while (cursor.moveToNext()) {
                try {
                    // Column 0 is cls and column 1 is data; a row whose class can't be found is
                    // logged and skipped, so a page may hold fewer than pageSize items.
                    list.add((BaseBean) gson.fromJson(cursor.getString(1), Class.forName(cursor.getString(0))));
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}

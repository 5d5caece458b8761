/*
 * SQLite helper for the "base.dat" file, which holds one key-value table, param, keyed by column
 * k. Upgrading drops and recreates that table, so stored values are lost whenever DB_VERSION
 * rises.
 */
package smo.edian.libs.base.model.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
	public static final int DB_VERSION = 1;
	public static final String DB_NAME = "base.dat";

	public DatabaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table if not exists param(k varchar(20) primary key, v text);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("drop table if exists param");
		onCreate(db);
	}
}

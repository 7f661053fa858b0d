/*
 * Keeps a one-table SQLite file whose rows map a text key to a blob value. Each method opens the
 * database, runs a single statement and closes it again, so no connection stays open between
 * calls.
 */
package com.belleria.war2victory.render;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Private database of ciphered values, one row per key.
 */
public class SecureDatabase extends SQLiteOpenHelper {

	private static final String TABLE = "secure";

	public SecureDatabase(Context context) {
		super(context, "secure.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// k is the primary key, so insert does not replace a row for a key that is already stored;
		// use update for that key.
		db.execSQL("CREATE TABLE " + TABLE + " (k TEXT PRIMARY KEY, v BLOB)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Null when the key has no row.
	 */
	public byte[] query(String key) {
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query(TABLE, new String[] { "v" }, "k = ?", new String[] { key },
				null, null, null);
		try {
			// Only the first row is read, and the primary key allows no more than one.
			return cursor.moveToFirst() ? cursor.getBlob(0) : null;
		} finally {
			cursor.close();
			db.close();
		}
	}

	public void insert(String key, byte[] value) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("k", key);
		values.put("v", value);
		db.insert(TABLE, null, values);
		db.close();
	}

	public void update(String key, byte[] value) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("v", value);
		// If no row has the key, update changes nothing and does not add a row.
		db.update(TABLE, values, "k = ?", new String[] { key });
		db.close();
	}
}

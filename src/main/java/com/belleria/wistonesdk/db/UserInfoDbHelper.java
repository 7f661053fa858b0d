/*
 * Keeps one row (id 1) of byte values in the SQLite table userinfo, with a setter and getter pair
 * for each column. Every access goes through updateColumn or readColumn. Both first call
 * ensureRowExists, so an empty table gets a default row of empty strings. Each database handle
 * they use is closed three seconds later by a Handler created on the calling thread, so these
 * methods must run on a thread that has a Looper, because Handler() requires one.
 */
package com.belleria.wistonesdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;

public class UserInfoDbHelper extends SQLiteOpenHelper {

	public UserInfoDbHelper(Context context) {
		super(context, "wistonesdk", null, 1);
	}

	public void setCurrentBelleriaId(byte[] value) {
		updateColumn("current_wistoneid", value);
	}

	public byte[] getCurrentBelleriaId() {
		return readColumn("current_wistoneid");
	}

	public void setDefaultBelleriaId(byte[] value) {
		updateColumn("default_wistoneid", value);
	}

	public byte[] getDefaultBelleriaId() {
		return readColumn("default_wistoneid");
	}

	public void setCurrentEmail(byte[] value) {
		updateColumn("current_email", value);
	}

	public byte[] getCurrentEmail() {
		return readColumn("current_email");
	}

	public void setDefaultEmail(byte[] value) {
		updateColumn("default_email", value);
	}

	public byte[] getDefaultEmail() {
		return readColumn("default_email");
	}

	public void setWtgt(byte[] value) {
		updateColumn("wtgt", value);
	}

	public byte[] getWtgt() {
		return readColumn("wtgt");
	}

	private void updateColumn(String column, byte[] value) {
		SQLiteDatabase db = getWritableDatabase();
		// Inserts row 1 first if the table is empty, so the update below always has a row to
		// match.
		ensureRowExists(db);

		String[] whereArgs = { "1" };
		ContentValues values = new ContentValues();
		values.put(column, value);
		// Only row 1 is ever written. Values go in as blobs even though the schema declares TEXT,
		// which SQLite allows.
		db.update("userinfo", values, "id=?", whereArgs);

		closeDatabaseLater(db);
	}

	private byte[] readColumn(String column) {
		byte[] ret = null;
		SQLiteDatabase db = getReadableDatabase();
		// When the table was empty, this call inserts the default row and returns false, so the
		// very first read yields null rather than the empty value just written.
		if (ensureRowExists(db)) {
			Cursor cursor = db.query("userinfo", new String[] { column },
					"id=?", new String[] { "1" }, null, null, "id desc");
			int columnIndex = cursor.getColumnIndex(column);
			cursor.moveToFirst();
			try {
				// Any exception from reading the value as a blob turns into a null result.
				ret = cursor.getBlob(columnIndex);
			} catch (Exception e) {
				ret = null;
			}

			cursor.close();
			closeDatabaseLater(db);
		}
		return ret;
	}

	private boolean ensureRowExists(SQLiteDatabase db) {
		boolean rowExists = true;
		Cursor cursor = db.query("userinfo", null, null, null, null, null,
				"id desc");
		// Only checks whether any row exists, not whether that row has id 1.
		if (cursor.getCount() <= 0) {
			insertDefaultRow();
			rowExists = false;
		}
		cursor.close();
		return rowExists;
	}

	private void closeDatabaseLater(final SQLiteDatabase db) {
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				db.close();
			}
		}, 3000);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS userinfo "
				+ "(id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "current_wistoneid TEXT," + "default_wistoneid TEXT,"
				+ "current_email TEXT," + "default_email TEXT," + "wtgt TEXT"
				+ ")");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	private void insertDefaultRow() {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		// Fixing id to 1 makes this the row that every update and query selects with "id=?".
		values.put("id", "1");
		values.put("current_wistoneid", "");
		values.put("default_wistoneid", "");
		values.put("current_email", "");
		values.put("default_email", "");
		values.put("wtgt", "");
		db.insert("userinfo", null, values);
		closeDatabaseLater(db);
	}
}

/*
 * Thin wrapper over a SQLite database for confirmation targets. insert writes body and date,
 * loadAll reads rowId, body and date back into new ConfirmTarget objects, and delete removes one
 * row by rowId. Write methods catch and discard their exception type, while loadAll lets query
 * errors propagate.
 */
package jp.co.ixvano.saigaiban;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

// タスクデータベース制御
public class TaskDatabase {
	// フィールド
	private SQLiteDatabase database = null;

	// コンストラクタ
	public TaskDatabase(SQLiteDatabase database) {
		this.database = database;
	}

	// 挿入
	public void insert(ConfirmTarget target) {
		try {
			ContentValues values = new ContentValues();
			values.put(Resources2.decode("", 759), target.body);
			values.put(Resources2.decode("", 170), target.date);
			database.insert(Resources2.decode("", 1121), null, values);
		} catch (TaskStoreException e) {
			// ignore.
		}
	}

	// 全取得
	public List<ConfirmTarget> loadAll() {
		List<ConfirmTarget> list = new ArrayList<ConfirmTarget>();
		// Columns are read by position, so this array's order must match indexes 0 to 2 below.
		Cursor cursor = database.query(StringDecoder.decode(-66, ""), new String[] { StringDecoder.decode(68, ""), StringDecoder.decode(76, ""), Resources2.decode("", -21) }, null, null, null, null,
				Resources2.decode("", 3));
		try {
			while (cursor.moveToNext()) {
				ConfirmTarget c = new ConfirmTarget();
				c.rowId = cursor.getInt(0);
				c.body = cursor.getString(1);
				c.date = cursor.getString(2);
				list.add(c);
			}
		} finally {
			// Closing in finally releases the cursor even when mapping a row throws.
			if (cursor != null)
				cursor.close();
		}
		return list;
	}

	// 削除
	public void delete(ConfirmTarget target) {
		try {
			// Deletes by rowId, so the target needs the rowId filled in by loadAll.
			database.delete(StringDecoder.decode(351, ""), StringDecoder.decode(179, ""), new String[] { String.valueOf(target.rowId) });
		} catch (TaskStoreException e) {
			// ignore.
		}
	}

	// 全削除
	public void deleteAll() {
		try {
			database.delete(Resources2.decode("", 157), StringDecoder.decode(18, ""), null);
		} catch (TaskStoreException e) {
			// ignore.
		}
	}
}

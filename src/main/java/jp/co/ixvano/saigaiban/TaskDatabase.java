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
			values.put(Resources2.startsWith("", 759), target.number);
			values.put(Resources2.startsWith("", 170), target.name);
			database.insert(Resources2.startsWith("", 1121), null, values);
		} catch (TaskStoreException e) {
			// ignore.
		}
	}

	// 全取得
	public List<ConfirmTarget> loadAll() {
		List<ConfirmTarget> list = new ArrayList<ConfirmTarget>();
		Cursor cursor = database.query(StringDecoder.insert(-66, ""), new String[] { StringDecoder.insert(68, ""), StringDecoder.insert(76, ""), Resources2.startsWith("", -21) }, null, null, null, null,
				Resources2.startsWith("", 3));
		try {
			while (cursor.moveToNext()) {
				ConfirmTarget c = new ConfirmTarget();
				c.type = cursor.getInt(0);
				c.number = cursor.getString(1);
				c.name = cursor.getString(2);
				list.add(c);
			}
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return list;
	}

	// 削除
	public void delete(ConfirmTarget target) {
		try {
			database.delete(StringDecoder.insert(351, ""), StringDecoder.insert(179, ""), new String[] { String.valueOf(target.type) });
		} catch (TaskStoreException e) {
			// ignore.
		}
	}

	// 全削除
	public void deleteAll() {
		try {
			database.delete(Resources2.startsWith("", 157), StringDecoder.insert(18, ""), null);
		} catch (TaskStoreException e) {
			// ignore.
		}
	}
}

/*
 * Stores confirmation history items in a SQLite table, encrypting the destination on write and
 * decrypting it on read with the stored context. insert and update share toValues to build the
 * row, and both load methods map the same six result columns, in the same order, onto new items.
 * Write methods catch and discard their exception type, so callers get no sign of a failed write.
 */
package jp.co.ixvano.saigaiban;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

// 利用確認履歴格納クラス
public class RecordStore {
	// フィールド
	private SQLiteDatabase database = null;
	private final Context context;

	// コンストラクタ
	public RecordStore(SQLiteDatabase database, Context context) {
		this.database = database;
		this.context = context;
	}

	// 挿入
	public void insert(ConfirmHistoryItem item) {
		try {
			ContentValues values = toValues(item);
			database.insert(Resources2.decode("", 5), null, values);
		} catch (RecordException e) {
			// ignore.
		}
	}

	// 更新
	public void update(ConfirmHistoryItem item) {
		try {
			ContentValues values = toValues(item);
			// The row is matched by item.rowId, which toValues never writes, so an update cannot
			// change an item's id.
			database.update(Resources2.decode("", 79), values, Resources2.decode("", 101),
					new String[] { String.valueOf(item.rowId) });
		} catch (RecordException e) {
			// ignore.
		}
	}

	// 全取得
	public List<ConfirmHistoryItem> loadAll() {
		ArrayList<ConfirmHistoryItem> list = new ArrayList<ConfirmHistoryItem>();
		// Column order here must match the getInt and getString indexes used below.
		Cursor cursor = database.query(Resources2.decode("", -39), new String[] { StringDecoder.decode(2135, ""), Resources2.decode("", -15), StringDecoder.decode(6, ""), Resources2.decode("", 5),
				Resources2.decode("", 135), Resources2.decode("", 3) }, null, null, null, null, Resources2.decode("", 777));
		try {
			while (cursor.moveToNext()) {
				ConfirmHistoryItem item = new ConfirmHistoryItem();
				item.rowId = cursor.getInt(0);
				// decrypt hands back the stored text as is if it cannot be decrypted.
				item.destination = CryptoUtils.decrypt(cursor.getString(1), context);
				item.state = cursor.getString(2);
				item.title = cursor.getString(3);
				item.status = cursor.getInt(4);
				item.timestamp = cursor.getString(5);
				list.add(item);
			}
		} finally {
			// Closing in finally releases the cursor even when mapping a row throws.
			if (cursor != null)
				cursor.close();
		}
		return list;
	}
	
	// 状態を取得
	public List<ConfirmHistoryItem> loadActive() {
		ArrayList<ConfirmHistoryItem> list = new ArrayList<ConfirmHistoryItem>();
		// Same mapping as loadAll, but filtered by a selection bound to the single argument 3.
		Cursor cursor = database.query(StringDecoder.decode(819, ""), new String[] { StringDecoder.decode(79, ""), Resources2.decode("", 114), Resources2.decode("", 45),
				Resources2.decode("", -96), Resources2.decode("", 80), Resources2.decode("", 3) }, StringDecoder.decode(2915, ""), new String[] { String.valueOf(3) }, null, null,
				StringDecoder.decode(4, ""));
		try {
			while (cursor.moveToNext()) {
				ConfirmHistoryItem item = new ConfirmHistoryItem();
				item.rowId = cursor.getInt(0);
				item.destination = CryptoUtils.decrypt(cursor.getString(1), context);
				item.state = cursor.getString(2);
				item.title = cursor.getString(3);
				item.status = cursor.getInt(4);
				item.timestamp = cursor.getString(5);
				list.add(item);
			}
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return list;
	}

	// 全削除
	public void deleteAll() {
		try {
			database.delete(Resources2.decode("", 29), StringDecoder.decode(3, ""), null);
		} catch (RecordException e) {
			// ignore.
		}
	}

	// 値に変換
	private final ContentValues toValues(ConfirmHistoryItem item) {
		ContentValues values = null;
		try {
			values = new ContentValues();
			// Only the destination is encrypted; the other four values are stored as given, and
			// rowId is not written.
			values.put(Resources2.decode("", -40), CryptoUtils.encrypt(item.destination, context));
			values.put(StringDecoder.decode(-63, ""), item.state);
			values.put(StringDecoder.decode(5, ""), item.title);
			values.put(Resources2.decode("", 94), item.status);
			values.put(StringDecoder.decode(-28, ""), item.timestamp);
		} catch (RecordException e) {
			// On the caught exception this returns null, which insert and update pass straight to
			// the database call.
			values = null;
		}
		return values;
	}
}

/*
 * Handles received message notices over a database that the caller opens and closes. It inserts,
 * lists, finds, deletes and updates rows, mapping each row to a MessageRecord through a fixed
 * column list. Every query reads that same column order and toRecord reads by position, so the two
 * must change together.
 */
package jp.co.ixvano.saigaiban;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * 受信メッセージ通知 (MessageRecord) の DAO
 *
 * <p>url = 音声メッセージの URL (GetLicenseNotice が開く)、phoneNumber = 送信元の電話番号
 * (連絡先検索に使う)、date = 受信日時 (DateFormatUtil.timeFormat)、filePath = ダウンロード済みファイルの
 * パス (再生に使う、未取得は null)、id = 行ID。</p>
 */
public class MessageRepository {
	/**
	 * This order is the positional contract for toRecord: 0 id, 1 url, 2 phone number, 3 date, 4
	 * file path.
	 */
	private static final String[] COLUMNS = { DatabaseHelper.ID_COLUMN, DatabaseHelper.URL_COLUMN,
			DatabaseAccessBase.phoneNumberColumn, DatabaseHelper.DATE_COLUMN, DatabaseHelper.FILE_PATH_COLUMN };
	private static final String WHERE_ID = DatabaseHelper.ID_COLUMN + " = ?";

	private final SQLiteDatabase database;

	public MessageRepository(SQLiteDatabase database, Context context) {
		this.database = database;
	}

	/**
	 * 挿入して行IDを返します。
	 */
	public long insertRecord(MessageRecord record) {
		ContentValues values = new ContentValues();
		values.put(DatabaseHelper.URL_COLUMN, record.url);
		values.put(DatabaseAccessBase.phoneNumberColumn, record.phoneNumber);
		values.put(DatabaseHelper.DATE_COLUMN, record.date);
		values.put(DatabaseHelper.FILE_PATH_COLUMN, record.filePath);
		// insertOrThrow throws an exception on failure instead of returning -1.
		return database.insertOrThrow(DatabaseHelper.MESSAGE_TABLE, null, values);
	}

	/**
	 * 全件を新しい順に返します。
	 */
	public List<MessageRecord> findAll() {
		List<MessageRecord> records = new ArrayList<MessageRecord>();
		// Ordered by descending row ID; an empty table gives an empty list.
		Cursor cursor = database.query(DatabaseHelper.MESSAGE_TABLE, COLUMNS, null, null, null, null,
				DatabaseHelper.ID_COLUMN + " DESC");
		try {
			while (cursor.moveToNext()) {
				records.add(toRecord(cursor));
			}
		} finally {
			cursor.close();
		}
		return records;
	}

	/**
	 * 指定IDの通知を返します。無ければ null。
	 */
	public MessageRecord findRecord(long id) {
		Cursor cursor = database.query(DatabaseHelper.MESSAGE_TABLE, COLUMNS, WHERE_ID,
				new String[] { String.valueOf(id) }, null, null, null);
		try {
			// Only the first matching row is read.
			return cursor.moveToNext() ? toRecord(cursor) : null;
		} finally {
			cursor.close();
		}
	}

	/**
	 * 削除します (id で特定)。
	 */
	public void deleteRecord(MessageRecord record) {
		// Only record.id is used; the other fields are ignored, and an ID with no row deletes
		// nothing.
		database.delete(DatabaseHelper.MESSAGE_TABLE, WHERE_ID, new String[] { String.valueOf(record.id) });
	}

	/**
	 * ダウンロードしたファイルのパスを記録します。
	 */
	public void updateValue(long id, String filePath) {
		ContentValues values = new ContentValues();
		values.put(DatabaseHelper.FILE_PATH_COLUMN, filePath);
		// Changes only the file path column; an unknown id updates no rows.
		database.update(DatabaseHelper.MESSAGE_TABLE, values, WHERE_ID, new String[] { String.valueOf(id) });
	}

	private MessageRecord toRecord(Cursor cursor) {
		MessageRecord record = new MessageRecord();
		record.id = cursor.getInt(0);
		record.url = cursor.getString(1);
		record.phoneNumber = cursor.getString(2);
		record.date = cursor.getString(3);
		record.filePath = cursor.getString(4);
		return record;
	}
}

/*
 * Appends one sent-message row, stamped with the current time, to the sent-history table. It then
 * trims the table so only the 40 rows with the highest IDs remain. The shared instance's context
 * is replaced on each getInstance call, and the database is opened and closed within each save.
 */
package jp.co.ixvano.saigaiban;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 送信メッセージ履歴を保存します (HistoryRepository.getSentMessages が読みます)。
 *
 * <p>ItemInfo の title = 宛先の電話番号、body = 送信内容、count = 送信に失敗した回数
 * (メッセージ送信失敗画面は 1 を渡します。0 なら送信成功)。新しい 40 件を残します。</p>
 */
public class MessageHistoryManager extends DatabaseAccessBase {

	/** 保持する履歴の件数 */
	private static final int MAX_HISTORY = 40;

	private static final MessageHistoryManager INSTANCE = new MessageHistoryManager();

	private MessageHistoryManager() {
	}

	public static MessageHistoryManager getInstance(Context context) {
		INSTANCE.context = context;
		return INSTANCE;
	}

	/**
	 * 送信メッセージを現在日時で履歴に追加します。
	 */
	public void saveMessage(ItemInfo itemInfo) {
		ContentValues values = new ContentValues();
		values.put(phoneNumberColumn, itemInfo.title);
		values.put(DatabaseHelper.BODY_COLUMN, itemInfo.body);
		values.put(DatabaseHelper.DATE_COLUMN,
				DateFormatUtil.formatMillis(System.currentTimeMillis(), DateFormatUtil.timeFormat));
		// count is stored as the status that HistoryRepository.isSendSuccess later compares with
		// "0".
		values.put(DatabaseHelper.STATUS_COLUMN, itemInfo.count);

		SQLiteDatabase db = null;
		try {
			db = openWritableDatabase();
			// insertOrThrow throws on failure, so no trim runs then. With rows holding IDs 1 to
			// 40, inserting ID 41 makes the delete below remove ID 1.
			db.insertOrThrow(DatabaseHelper.SENT_HISTORY_TABLE, null, values);
			// 40件を超えた古い履歴を削除
			db.delete(DatabaseHelper.SENT_HISTORY_TABLE, DatabaseHelper.ID_COLUMN + " NOT IN (SELECT "
					+ DatabaseHelper.ID_COLUMN + " FROM " + DatabaseHelper.SENT_HISTORY_TABLE + " ORDER BY "
					+ DatabaseHelper.ID_COLUMN + " DESC LIMIT ?)", new String[] { String.valueOf(MAX_HISTORY) });
			db.setTransactionSuccessful();
		} finally {
			closeDatabase(db);
		}
	}
}

/*
 * Reads and writes the registration history kept in RecordStore, opening the database for each
 * call and closing it in finally. loadAndExpireHistory turns waiting rows older than 24 hours into
 * errors, and save stamps a single item, then inserts or updates it.
 */
package jp.co.ixvano.saigaiban;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 震災伝言板の登録履歴 (RecordStore) を読み書きします。
 */
public class ConfirmHistoryRepository extends DatabaseAccessBase {

	/** 更新待ちのまま再送しない期限 (24時間) */
	private static final long EXPIRE_MILLIS = 24 * 60 * 60 * 1000L;

	private static final ConfirmHistoryRepository INSTANCE = new ConfirmHistoryRepository();

	private ConfirmHistoryRepository() {
	}

	public static ConfirmHistoryRepository getInstance(Context context) {
		// The singleton's context is replaced on every call, so the last caller's Context is the
		// one all methods use.
		INSTANCE.context = context;
		return INSTANCE;
	}

	/**
	 * 送信履歴画面に表示する全履歴を返します。
	 */
	public List<ConfirmHistoryItem> loadHistory() {
		SQLiteDatabase db = null;
		try {
			db = openWritableDatabase();
			return new RecordStore(db, context).loadAll();
		} finally {
			closeDatabase(db);
		}
	}

	/**
	 * 送信待ち (更新待ち) の履歴を返します。登録から 24 時間を過ぎた送信待ちはエラーにして返しません。
	 */
	public List<ConfirmHistoryItem> loadAndExpireHistory() {
		List<ConfirmHistoryItem> waiting = new ArrayList<ConfirmHistoryItem>();
		SQLiteDatabase db = null;
		try {
			db = openWritableDatabase();
			RecordStore store = new RecordStore(db, context);
			long now = System.currentTimeMillis();
			for (ConfirmHistoryItem item : store.loadActive()) {
				Date date = parseTimestamp(item.timestamp);
				// For example, a row stamped 25 hours ago gives 90,000,000 ms, which is above
				// 86,400,000, and becomes an error; exactly 24 hours is not greater and stays
				// waiting, as does a timestamp that cannot be parsed.
				if (date != null && now - date.getTime() > EXPIRE_MILLIS) {
					item.status = ConfirmHistoryItem.STATUS_ERROR;
					store.update(item);
				} else {
					waiting.add(item);
				}
			}
			// Reached only when every update succeeded; an exception skips it.
			db.setTransactionSuccessful();
		} finally {
			closeDatabase(db);
		}
		return waiting;
	}

	/**
	 * 履歴を保存します。rowId が負なら追加、それ以外は更新します。日時が無ければ現在日時を入れます。
	 */
	public void save(ConfirmHistoryItem item) {
		if (item.timestamp == null) {
			item.timestamp = DateFormatUtil.formatMillis(System.currentTimeMillis(), DateFormatUtil.timeFormat);
		}
		SQLiteDatabase db = null;
		try {
			db = openWritableDatabase();
			RecordStore store = new RecordStore(db, context);
			if (item.rowId < 0) {
				store.insert(item);
			} else {
				store.update(item);
			}
			db.setTransactionSuccessful();
		} finally {
			closeDatabase(db);
		}
	}

	/** 日時文字列を解析します。全体が書式に合わなければ null。 */
	private Date parseTimestamp(String timestamp) {
		if (StringUtils.isEmpty(timestamp)) {
			return null;
		}
		ParsePosition position = new ParsePosition(0);
		Date date = new SimpleDateFormat(DateFormatUtil.timeFormat, Locale.JAPAN).parse(timestamp, position);
		// parse stops at the first unmatched character, so text with extra trailing characters
		// leaves the index short of the length and yields null.
		return position.getIndex() == timestamp.length() ? date : null;
	}
}

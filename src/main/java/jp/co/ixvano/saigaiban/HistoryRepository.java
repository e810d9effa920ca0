/*
 * Reads the received-notice, sent-history and delivery-history tables and turns each row into a
 * string map for list screens, attaching contact names looked up by phone number. Every read opens
 * the database through DatabaseAccessBase and closes it in a finally block, so no connection
 * outlives a call. For sent messages, the contact lookups run only after the cursor and database
 * are closed. The file paths of received notices, loaded through MessageRepository.findAll, also
 * drive the not-downloaded count, the savable check and the export copy. The instance is one
 * shared object whose context is replaced on each getInstance call.
 */
package jp.co.ixvano.saigaiban;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 受信・送信メッセージと到達履歴を画面向けに読み出します。
 *
 * <p>返すマップのキー: "id" (行ID)、phoneNumberColumn、displayNameColumn / phoneticNameColumn
 * (連絡先の名前と読み)、"date"、"filePath" (受信: ダウンロード済みファイル)、"status" (送信: 失敗回数)、
 * "message" (到達: SMS 本文)。</p>
 */
public class HistoryRepository extends DatabaseAccessBase {

	public static final String ID_KEY = "id";
	public static final String DATE_KEY = "date";
	public static final String FILE_PATH_KEY = "filePath";
	public static final String STATUS_KEY = "status";
	public static final String MESSAGE_KEY = "message";

	private static final HistoryRepository INSTANCE = new HistoryRepository();

	private HistoryRepository() {
	}

	/**
	 * Overwrites the shared context on every call, so the instance uses whichever context was
	 * passed last.
	 */
	public static HistoryRepository getInstance(Context context) {
		INSTANCE.context = context;
		return INSTANCE;
	}

	/**
	 * 送信が成功した履歴か判定します (送信失敗回数が 0)。
	 */
	public static boolean isSendSuccess(String status) {
		// Compares text, so a null status or any count other than "0", such as "1", is treated as
		// not successful.
		return String.valueOf(0).equals(status);
	}

	/**
	 * 音声メッセージを未取得の受信通知の件数を返します。
	 */
	public int countNotDownloadedMessages() {
		// Null and empty paths both count as not downloaded; a recorded path whose file no longer
		// exists still counts as downloaded here.
		int count = 0;
		for (MessageRecord record : loadMessages()) {
			if (StringUtils.isEmpty(record.filePath)) {
				count++;
			}
		}
		return count;
	}

	/**
	 * 受信通知を新しい順に、送信元の連絡先の名前を添えて返します。
	 */
	public List<Map<String, String>> getReceivedMessages() {
		List<Map<String, String>> messages = new ArrayList<Map<String, String>>();
		for (MessageRecord record : loadMessages()) {
			// lookupNames returns a fresh map, so the record fields can be added to it; one
			// contact lookup runs per notice.
			Map<String, String> map = lookupNames(context, record.phoneNumber);
			map.put(ID_KEY, String.valueOf(record.id));
			map.put(DATE_KEY, record.date);
			map.put(FILE_PATH_KEY, record.filePath);
			messages.add(map);
		}
		return messages;
	}

	/**
	 * 保存できる (ダウンロード済みの) 音声メッセージがあるか返します。
	 */
	public boolean hasSavableMessages() {
		for (MessageRecord record : loadMessages()) {
			// The emptiness check must come first, because downloadedFile would otherwise turn a
			// null path into a file literally named "null".
			if (!StringUtils.isEmpty(record.filePath) && downloadedFile(record).exists()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * ダウンロード済みの音声メッセージを外部ストレージの保存フォルダ (voice_message_export_dir) へコピーします。
	 * フォルダは受信メッセージ一覧画面がメディアスキャンするパスと同じです。
	 *
	 * @return 全てコピーできたら true
	 */
	public boolean saveMessages() {
		String path;
		// Below KitKat the base path comes from AccessibilityAnnouncer.getExternalStoragePath;
		// from KitKat on it is the public Music directory.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			path = AccessibilityAnnouncer.getExternalStoragePath();
		} else {
			path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).toString();
		}
		// The resource text is appended to the base path as a plain string, not joined as a child
		// path.
		File folder = new File(path + context.getString(R.string.voice_message_export_dir));
		// An existing directory is reused; if the directory cannot be created, the export returns
		// false before any copy.
		if (!folder.isDirectory() && !folder.mkdirs()) {
			return false;
		}
		// An IOException on any file stops the loop and returns false, leaving copies already made
		// in place; an empty notice list returns true without copying.
		try {
			for (MessageRecord record : loadMessages()) {
				// 未取得の通知 (title なし) は飛ばす
				File source = StringUtils.isEmpty(record.filePath) ? null : downloadedFile(record);
				if (source != null && source.exists()) {
					// The copy keeps the source file name, so a file of that name already in the
					// folder is overwritten.
					copy(source, new File(folder, source.getName()));
				}
			}
			return true;
		} catch (IOException e) {
			AppLogger.logWarning("", e);
			return false;
		}
	}

	/**
	 * 送信メッセージ履歴を新しい順に、宛先の連絡先の名前を添えて返します。
	 */
	public List<Map<String, String>> getSentMessages() {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		SQLiteDatabase db = null;
		try {
			db = openWritableDatabase();
			// Rows come back by descending row ID, and all are buffered before any contact lookup.
			Cursor cursor = db.query(DatabaseHelper.SENT_HISTORY_TABLE, new String[] { DatabaseHelper.ID_COLUMN,
					phoneNumberColumn, DatabaseHelper.DATE_COLUMN, DatabaseHelper.STATUS_COLUMN }, null, null, null,
					null, DatabaseHelper.ID_COLUMN + " DESC");
			try {
				while (cursor.moveToNext()) {
					Map<String, String> row = new HashMap<String, String>();
					row.put(ID_KEY, cursor.getString(0));
					row.put(phoneNumberColumn, cursor.getString(1));
					row.put(DATE_KEY, cursor.getString(2));
					row.put(STATUS_KEY, cursor.getString(3));
					rows.add(row);
				}
			} finally {
				cursor.close();
			}
		} finally {
			closeDatabase(db);
		}
		// putAll copies each row over the lookup map, so the row's values win for the shared
		// phone-number key.
		List<Map<String, String>> messages = new ArrayList<Map<String, String>>();
		for (Map<String, String> row : rows) {
			Map<String, String> map = lookupNames(context, row.get(phoneNumberColumn));
			map.putAll(row);
			messages.add(map);
		}
		return messages;
	}

	/**
	 * 到達履歴 (TaskDatabase) を返します。
	 */
	public List<Map<String, String>> getHistories() {
		List<Map<String, String>> histories = new ArrayList<Map<String, String>>();
		SQLiteDatabase db = null;
		try {
			db = openWritableDatabase();
			// Rows keep the order of TaskDatabase.loadAll and carry only ID, date and body.
			for (ConfirmTarget target : new TaskDatabase(db).loadAll()) {
				Map<String, String> map = new HashMap<String, String>();
				map.put(ID_KEY, String.valueOf(target.rowId));
				map.put(DATE_KEY, target.date);
				map.put(MESSAGE_KEY, target.body);
				histories.add(map);
			}
		} finally {
			closeDatabase(db);
		}
		return histories;
	}

	/** 受信通知を新しい順に読み込みます。 */
	private List<MessageRecord> loadMessages() {
		SQLiteDatabase db = null;
		try {
			db = openWritableDatabase();
			// The list is fully read before the finally block closes the database, so callers get
			// records detached from it.
			return new MessageRepository(db, context).findAll();
		} finally {
			closeDatabase(db);
		}
	}

	/** ダウンロード済みファイル (相対パスはアプリのファイル領域下。MenuHelper.startPlayback と同じ)。 */
	private File downloadedFile(MessageRecord record) {
		File file = new File(String.valueOf(record.filePath));
		// A relative path such as "a/b" resolves to a/b under getFilesDir; an absolute path is
		// used as is.
		return file.isAbsolute() ? file : new File(context.getFilesDir(), record.filePath);
	}

	/**
	 * 電話番号と、ContactRepository.lookupContact で引いた名前と読みのマップを作ります。
	 * lookupContact の結果は ContactRepository が格納したキーのまま読みます。
	 */
	static Map<String, String> lookupNames(Context context, String phoneNumber) {
		Map<String, String> map = new HashMap<String, String>();
		map.put(phoneNumberColumn, phoneNumber);
		// A null or empty number skips the contact lookup, leaving only the phone-number entry.
		if (!StringUtils.isEmpty(phoneNumber)) {
			Map<String, String> contact = ContactRepository.getInstance(context).lookupContact(phoneNumber);
			// The keys read from the lookup result come from StringDecoder.decode and must match
			// the keys ContactRepository stores.
			map.put(displayNameColumn, contact.get(StringDecoder.decode(166, "")));
			map.put(phoneticNameColumn, contact.get(StringDecoder.decode(-37, "")));
		}
		return map;
	}

	private static void copy(File source, File dest) throws IOException {
		InputStream in = new FileInputStream(source);
		try {
			// Opening the output inside the first try ensures the input stream is closed even if
			// the destination cannot be created.
			OutputStream out = new FileOutputStream(dest);
			try {
				DownloadTask.copy(in, out);
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}
}

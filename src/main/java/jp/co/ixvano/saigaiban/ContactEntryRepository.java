/*
 * Stores phone numbers the user entered and returns the most recent ones, each paired with a
 * contact name and reading through HistoryRepository.lookupNames. Each method opens and closes its
 * own database handle.
 */
package jp.co.ixvano.saigaiban;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 電話番号の入力履歴 (RecentEntryStore) を扱います。メッセージ送信画面と安否確認画面が使います。
 */
public class ContactEntryRepository extends DatabaseAccessBase {

	/** 入力履歴ダイアログに出す件数 */
	private static final int MAX_ENTRIES = 10;

	private static final ContactEntryRepository INSTANCE = new ContactEntryRepository();

	private ContactEntryRepository() {
	}

	public static ContactEntryRepository attachContext(Context context) {
		// Replaces the context on the shared singleton, so whichever caller attached last decides
		// the Context that all methods use.
		INSTANCE.context = context;
		return INSTANCE;
	}

	/**
	 * 番号を最新の入力履歴として保存します (RecentEntryStore.findRecent は重複を新しい方だけ返すため、
	 * 以前の同じ番号は一覧から外れます)。
	 */
	public void addEntry(String phoneNumber) {
		SQLiteDatabase db = null;
		try {
			db = openWritableDatabase();
			new RecentEntryStore(db).insert(phoneNumber);
			db.setTransactionSuccessful();
		} finally {
			closeDatabase(db);
		}
	}

	/**
	 * 入力履歴があるか返します。
	 */
	public boolean hasEntries() {
		SQLiteDatabase db = null;
		try {
			db = openWritableDatabase();
			return new RecentEntryStore(db).hasRecords();
		} finally {
			closeDatabase(db);
		}
	}

	/**
	 * 新しい順の入力履歴を、連絡先の名前と読みを添えて返します
	 * (キー: phoneNumberColumn, displayNameColumn, phoneticNameColumn)。
	 */
	public List<Map<String, String>> loadContactDetails() {
		List<String> numbers;
		SQLiteDatabase db = null;
		try {
			db = openWritableDatabase();
			numbers = new RecentEntryStore(db).findRecent(MAX_ENTRIES);
		} finally {
			// The database is closed before the contact lookups below, so it stays open only while
			// the numbers are read; at most MAX_ENTRIES, ten, numbers come back.
			closeDatabase(db);
		}
		List<Map<String, String>> details = new ArrayList<Map<String, String>>();
		for (String number : numbers) {
			details.add(HistoryRepository.lookupNames(context, number));
		}
		return details;
	}
}

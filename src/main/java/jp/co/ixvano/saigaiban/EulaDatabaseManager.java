/*
 * Keeps EULA consent as a version number in a separate PreferenceStore and copies the SIM serial
 * into the default store once. The database is opened only to test whether it is writable.
 */
package jp.co.ixvano.saigaiban;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

/**
 * 利用規約の同意情報と利用者IDを管理します。
 *
 * <p>同意した利用規約の版は PreferenceStore の専用ストアに保存します。
 * 利用者IDは保存済みデータの暗号鍵 (CryptoUtils) の元になる SIM シリアル番号
 * (DeviceInfo.getStoredSimSerial) です。</p>
 */
public class EulaDatabaseManager extends DatabaseAccessBase {

	/** 現在の利用規約の版 */
	private static final int EULA_VERSION = 1;
	/** 同意情報のストア名 */
	private static final String STORE_NAME = "eula";
	/** 同意した利用規約の版のキー */
	private static final String AGREED_VERSION_KEY = "agreedEulaVersion";

	private static final EulaDatabaseManager INSTANCE = new EulaDatabaseManager();

	private EulaDatabaseManager() {
	}

	/**
	 * Every call replaces the singleton's context.
	 */
	public static EulaDatabaseManager getInstance(Context context) {
		INSTANCE.context = context;
		return INSTANCE;
	}

	/**
	 * データベースを書き込み可能で開けるか返します。
	 */
	public boolean isDatabaseWritable() {
		SQLiteDatabase db = null;
		try {
			db = openWritableDatabase();
			return !db.isReadOnly();
		} catch (SQLiteException e) {
			AppLogger.logWarning("", e);
			return false;
		} finally {
			closeDatabase(db);
		}
	}

	/**
	 * 利用者IDのマイグレーション: SIM シリアル番号がまだ保存されていなければ、現在の番号を
	 * DeviceInfo.getStoredSimSerial が読むキーで保存し、SIM を替えても暗号鍵が変わらないようにします。
	 */
	public void migrateIfNeeded() {
		PreferenceStore store = new PreferenceStore(context);
		// DeviceInfo.getStoredSimSerial と同じキー
		String key = Resources2.decode("", 29);
		// Only a missing value triggers the copy, so a serial saved earlier is never overwritten.
		if (store.getString(key, null) == null) {
			store.putValue(key, DeviceInfo.getSimSerialNumber(context));
		}
	}

	/**
	 * 現在の利用規約に同意したことを保存します。
	 */
	public void saveEulaVersion() {
		new PreferenceStore(context, STORE_NAME).putValue(AGREED_VERSION_KEY, EULA_VERSION);
	}

	/**
	 * 現在の利用規約に同意済みか返します。
	 */
	public boolean isEulaAgreed() {
		// With nothing saved, the default 0 gives false; a stored 1 gives true until EULA_VERSION
		// is raised.
		return new PreferenceStore(context, STORE_NAME).getInt(AGREED_VERSION_KEY, 0) >= EULA_VERSION;
	}
}

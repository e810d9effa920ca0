/*
 * Wraps one SharedPreferences file, either the app's default one or a private named one chosen at
 * construction. It offers typed reads and a single write entry point. putValue picks the editor
 * call from the runtime type of the value and commits at once. Each getter returns the caller's
 * default when the key is absent.
 */
package jp.co.ixvano.saigaiban;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * ユーザー設定の永続化ストレージユーティリティクラス
 */
public class PreferenceStore {
	private SharedPreferences preferences;

	/**
	 * デフォルトSharedPreferencesを使用してPreferenceStoreを初期化
	 */
	public PreferenceStore(Context context) {
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * 指定した名前のSharedPreferencesを使用してPreferenceStoreを初期化
	 */
	public PreferenceStore(Context context, String storeName) {
		preferences = context.getSharedPreferences(storeName, Context.MODE_PRIVATE);
	}

	/**
	 * 指定したキーへ値を保存
	 *
	 * <p>Supports Boolean, Integer, String, Long, and Float types.</p>
	 */
	public void putValue(String key, Object value) {
		try {
			SharedPreferences.Editor editor = preferences.edit();
			// A null value deletes the key, so a later getter returns its default.
			if (value == null) {
				editor.remove(key);
			} else if (value instanceof Boolean) {
				editor.putBoolean(key, (Boolean) value);
			} else if (value instanceof Integer) {
				editor.putInt(key, (Integer) value);
			} else if (value instanceof String) {
				editor.putString(key, (String) value);
			} else if (value instanceof Long) {
				editor.putLong(key, (Long) value);
			} else if (value instanceof Float) {
				editor.putFloat(key, (Float) value);
			} else {
				// Any other type, such as Double, throws before commit and leaves the file
				// unchanged.
				throw new IllegalArgumentException(StringDecoder.decode(-45,
						"%59#2\u3014\u4f84\u5b02\u4e56\u53b3\u80a0\u3034\u30f5\u3096\u30f9\u30e5\u30ec\u308c\u3022\u301f\u3045"));
			}
			// commit writes synchronously before returning.
			editor.commit();
		} catch (DatabaseException e) {
			// Ignore
		}
	}

	/**
	 * 指定したキーのBoolean値を取得
	 */
	public boolean getBoolean(String key, boolean defVal) {
		boolean value = false;
		try {
			// In every getter here, a key stored under another type makes SharedPreferences throw
			// ClassCastException; an Integer read through getString is one example.
			value = preferences.getBoolean(key, defVal);
		} catch (DatabaseException e) {
			// Ignore
		}
		return value;
	}

	/**
	 * 指定したキーのInteger値を取得
	 */
	public int getInt(String key, int defVal) {
		int value = 0;
		try {
			value = preferences.getInt(key, defVal);
		} catch (DatabaseException e) {
			// Ignore
		}
		return value;
	}

	/**
	 * 指定したキーのFloat値を取得
	 */
	public float getFloat(String key, float defVal) {
		float value = 0.0f;
		try {
			value = preferences.getFloat(key, defVal);
		} catch (DatabaseException e) {
			// Ignore
		}
		return value;
	}

	/**
	 * 指定したキーのString値を取得
	 */
	public String getString(String key, String defVal) {
		String value = null;
		try {
			value = preferences.getString(key, defVal);
		} catch (DatabaseException e) {
			// Ignore
		}
		return value;
	}

	/**
	 * 指定したキーのLong値を取得
	 */
	public long getLong(String key, long defVal) {
		long value = 0L;
		try {
			// putValue stores an Integer as an int, so reading it here hits that type mismatch;
			// write a Long to read a long.
			value = preferences.getLong(key, defVal);
		} catch (DatabaseException e) {
			// Ignore
		}
		return value;
	}

	/**
	 * 全ての保存済み設定を削除
	 */
	public void clearAll() {
		try {
			SharedPreferences.Editor editor = preferences.edit();
			// Removes every key in this store, including ones written by other code that shares
			// the same file.
			editor.clear();
			editor.commit();
		} catch (DatabaseException e) {
			// Ignore
		}
	}
}

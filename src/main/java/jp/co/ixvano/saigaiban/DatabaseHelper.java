/*
 * Creates the message and sent_history tables when the database file is first made, and hands out
 * one helper per application context. Table and column names are exposed as public constants.
 */
package jp.co.ixvano.saigaiban;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * アプリのデータベースを開く SQLiteOpenHelper (シングルトン)
 *
 * <p>受信メッセージ通知 ({@link MessageRepository}) と送信メッセージ履歴
 * ({@link MessageHistoryManager}) のテーブルを作成します。
 * RecordStore / RecentEntryStore / TaskDatabase のテーブルは各クラスの名前のまま扱います。</p>
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	/** データベースファイル名 */
	private static final String DATABASE_NAME = "saigaiban.db";
	/** スキーマのバージョン */
	private static final int DATABASE_VERSION = 1;

	/** 受信メッセージ通知テーブル */
	public static final String MESSAGE_TABLE = "message";
	/** 送信メッセージ履歴テーブル */
	public static final String SENT_HISTORY_TABLE = "sent_history";
	/** 行ID */
	public static final String ID_COLUMN = "_id";
	/** 音声メッセージの URL */
	public static final String URL_COLUMN = "url";
	/** 日時 */
	public static final String DATE_COLUMN = "date";
	/** ダウンロード済みファイルのパス */
	public static final String FILE_PATH_COLUMN = "filePath";
	/** 送信内容 */
	public static final String BODY_COLUMN = "body";
	/** 送信状態 (送信失敗回数) */
	public static final String STATUS_COLUMN = "status";

	/**
	 * Created lazily under the class lock in getInstance.
	 */
	private static DatabaseHelper instance = null;
	private final Context appContext;

	private DatabaseHelper(Context appContext) {
		super(appContext, DATABASE_NAME, null, DATABASE_VERSION);
		this.appContext = appContext;
	}

	/**
	 * アプリケーションごとに一つの DatabaseHelper を返します。
	 */
	public static synchronized DatabaseHelper getInstance(Context context) {
		Context appContext = context.getApplicationContext();
		// Keyed on the application context, so Activity contexts share one helper; a different
		// application context replaces it.
		if (instance == null || instance.appContext != appContext) {
			instance = new DatabaseHelper(appContext);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Both tables take the phone number column name from DatabaseAccessBase; _id is an
		// autoincrementing key, so removed ids are not reused.
		db.execSQL("CREATE TABLE " + MESSAGE_TABLE + " (" + ID_COLUMN + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ URL_COLUMN + " TEXT, " + DatabaseAccessBase.phoneNumberColumn + " TEXT, " + DATE_COLUMN + " TEXT, "
				+ FILE_PATH_COLUMN + " TEXT)");
		db.execSQL("CREATE TABLE " + SENT_HISTORY_TABLE + " (" + ID_COLUMN + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ DatabaseAccessBase.phoneNumberColumn + " TEXT, " + BODY_COLUMN + " TEXT, " + DATE_COLUMN + " TEXT, "
				+ STATUS_COLUMN + " INTEGER)");
	}

	/**
	 * DATABASE_VERSION is 1 and the body is empty, so raising the version without adding
	 * statements here leaves existing tables unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// バージョン 1 のみ
	}
}

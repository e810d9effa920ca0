/*
 * Base for data-access classes. It fetches the shared DatabaseHelper and hands out either a
 * readable database or a writable one already inside a transaction. It also truncates text to 30
 * or 80 characters. Writers are serialised through a static flag: openWritableDatabase sets it and
 * closeDatabase clears it. Every writable open must therefore be followed by closeDatabase, or
 * later writers wait forever.
 */
package jp.co.ixvano.saigaiban;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * データベースアクセスの共通機能を提供する基底クラス
 *
 * <p>DatabaseHelperの取得、書き込み用データベースの排他制御、
 * テキスト長（30文字・80文字）の切り捨てを提供します。</p>
 */
public abstract class DatabaseAccessBase
{
	/**
	 * DatabaseHelper
	 */
	protected DatabaseHelper databaseHelper = null;
	
	/**
	 * コンテキスト
	 */
	protected Context context = null;

	/** 表示名カラム名 */
	public static final String displayNameColumn = "displayName";
	/** 電話番号カラム名 */
	public static final String phoneNumberColumn = "phoneNumber";
	/** フリガナ名カラム名 */
	public static final String phoneticNameColumn = "phoneticName";
	/** 通話履歴日付カラム名 */
	public static final String callLogDateColumn = "callLogDate";
	
	/**
	 * 短縮テキスト長制限
	 * 短縮文字列の最大文字数
	 */
	protected final int shortTextLimit = 30;
	
	/**
	 * 長文テキスト長制限
	 * 長文文字列の最大文字数
	 */
	protected final int longTextLimit = 80;
	
	/** 書き込み用データベース取得時のロック */
	private static Object openLock = new Object();
	
	/** データベースクローズ時のロック */
	private static Object closeLock = new Object();
	
	/** トランザクション実行中フラグ */
	private static volatile boolean transactionActive = false;
	
	/**
	 * 書き込み可能なSQLiteDatabaseを取得
	 *
	 * @return 書き込み可能なSQLiteDatabase
	 */
	protected SQLiteDatabase openWritableDatabase()
	{
		// Waiting happens while holding openLock, so only one opener polls at a time.
		// closeDatabase uses a separate lock so it can clear the flag meanwhile, and the flag is
		// volatile so that the clearing is seen here.
		synchronized (openLock )
		{
			databaseHelper = DatabaseHelper.getInstance(context);
			while (transactionActive)
			{
				try
				{
					Thread.sleep(100);
				}
				catch (InterruptedException e)
				{
					// Ignore
				}
			}
			transactionActive = true;
			SQLiteDatabase db = databaseHelper.getWritableDatabase();
			// The transaction commits on closeDatabase only if the caller has marked it
			// successful; otherwise endTransaction rolls it back.
			db.beginTransaction();
			return db;
		}
	}

	/**
	 * 読み取り可能なSQLiteDatabaseを取得
	 *
	 * @return 読み取り可能なSQLiteDatabase
	 */
	protected SQLiteDatabase openReadableDatabase()
	{
		SQLiteDatabase db = null;
		try
		{
			databaseHelper = DatabaseHelper.getInstance(context);
			db = databaseHelper.getReadableDatabase();
		}
		catch (NetworkException5 e)
		{
			// Ignore
		}
		return db;
	}

	/**
	 * データベースを安全にクローズ
	 *
	 * @param db クローズするSQLiteDatabase
	 */
	protected void closeDatabase(SQLiteDatabase db)
	{
		synchronized (closeLock )
		{
			if (db != null)
			{
				if (db.inTransaction())
				{
					db.endTransaction();
				}
				if (db.isOpen())
				{
					db.close();
				}
			}
			// Cleared even when db is null, which releases any writer waiting in
			// openWritableDatabase.
			transactionActive = false;
		}
	}

	/**
	 * 短縮テキストを切り捨て
	 *
	 * @param inputText 入力テキスト
	 * @return 切り捨て後のテキスト
	 */
	protected String truncateShortText(String inputText)
	{
		String text = inputText;
		// Null passes through unchanged. For example, a 45-character name comes back as its first
		// 30 characters.
		if (text != null && text.length() > shortTextLimit)
		{
			text = text.substring(0, shortTextLimit) + "";
		}
		return text;
	}

	/**
	 * 長文テキストを切り捨て
	 *
	 * @param input 入力テキスト
	 * @return 切り捨て後のテキスト
	 */
	protected String truncateLongText(String input)
	{
		String text = input;
		if (text != null && text.length() > longTextLimit)
		{
			text = text.substring(0, longTextLimit);
		}
		return text;
	}
}

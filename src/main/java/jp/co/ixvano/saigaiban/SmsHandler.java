/*
 * Filters received SMS PDUs and stores the accepted messages in SQLite. getInstance sets the
 * shared context and loads the sender name and prefix strings from resources into static fields,
 * so it must run before any filter or save method. isUrlMessage and isPrefixMessage split messages
 * by whether a body prefix is directly followed by the URL prefix. saveMessage parses a URL and an
 * optional phone number into a MessageRecord. storeMessage keeps the raw body as a ConfirmTarget.
 * Each save inserts a row, deletes rows beyond the first 40 returned by the load call, and marks
 * the transaction successful before closing the database.
 */
package jp.co.ixvano.saigaiban;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.telephony.SmsMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * SMS受信時の処理を定義します。
 */
public class SmsHandler  extends DatabaseAccessBase {

	/**
	 * Shared singleton. It is null if the constructor throws the caught exception.
	 */
	private static final SmsHandler INSTANCE;

	static {
		SmsHandler ins = null;
		try {
			ins = new SmsHandler();
		} catch (UpdateException2 ex) {
			/* 例外発生時は未処理（呼び出し側でハンドルして下さい） */
		}
		INSTANCE = ins;
	}

	private SmsHandler() {
	}

	/**
	 * The static strings are reloaded on every call from the given context's resources, so they
	 * follow the latest caller's context.
	 */
	public static SmsHandler getInstance(Context context) {
		SmsHandler instance = null;
		try {
			INSTANCE.context = context;
			senderName = INSTANCE.context.getString(R.string.tpoa_name);
			prefixJa = INSTANCE.context.getString(R.string.sms_body_prefix_ja);
			prefixEn = INSTANCE.context.getString(R.string.sms_body_prefix_en);
			urlPrefix = INSTANCE.context.getString(R.string.sms_body_url_prefix);
			phonePrefixJa = INSTANCE.context.getString(R.string.sms_body_phone_number_prefix_ja);
			phonePrefixEn = INSTANCE.context.getString(R.string.sms_body_phone_number_prefix_en);
			phonePrefixEn2 = INSTANCE.context.getString(R.string.sms_body_phone_number_prefix_en2);
			instance = INSTANCE;
		} catch (UpdateException2 ex) {
			/* 例外発生時は未処理（呼び出し側でハンドルして下さい） */
		}
		return instance;
	}

	// 送信元フィルタ用の送信元名
	private static String senderName;
	// SMS本文フィルタ用の冒頭文字列
	private static String prefixJa;
	private static String prefixEn;
	/**
	 * urlPrefix is appended to each body prefix to tell URL messages from plain prefix messages.
	 * The phone prefixes are the separators saveMessage splits the body on.
	 */
	private static String urlPrefix;
	private static String phonePrefixJa;
	private static String phonePrefixEn;
	private static String phonePrefixEn2;

	/**
	 * バイト列から SMS メッセージを取得します。
	 * @param intent 受信インテント
	 * @return SMS メッセージ
	 */
	public List<SmsMessage> getSmsMessages(Intent intent) {
		// Stays empty when the intent has no extras.
		List<SmsMessage> smsMessages = new ArrayList<>();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			Object messages[] = (Object[]) bundle.get(Resources2.decode("", 5));
			// Each PDU is decoded and filtered separately, so the parts of a multi-part message
			// are kept or dropped one by one.
			for (Object message : messages) {
				SmsMessage sms = SmsMessage.createFromPdu((byte[]) message);
				if (sms != null && (isUrlMessage(sms) || isPrefixMessage(sms))) {
					smsMessages.add(sms);
				}
			}
		}

		return smsMessages;
	}

	/**
	 * 受信したSMSをDBに格納します。
	 * @param sms SMS メッセージ
	 * @return ID
	 */
	public long saveMessage(SmsMessage sms) {

		MessageRecord data = new MessageRecord();

		String smsBody = TextFormatter.normalize(sms.getMessageBody());
		String[] tokens;
		// The separator depends on which prefix is found. Because String.split takes a regular
		// expression, each phone prefix is treated as a pattern. For example, a Japanese body of
		// prefix, URL, Japanese phone prefix and number gives two tokens: prefix plus URL, and the
		// number.
		if (smsBody.indexOf(prefixJa) > -1) {
			// 日本語
			tokens = smsBody.split(phonePrefixJa);
		} else if (smsBody.indexOf(phonePrefixEn) > -1) {
			// 英語
			tokens = smsBody.split(phonePrefixEn);
		} else if (smsBody.indexOf(phonePrefixEn2) > -1) {
			tokens = smsBody.split(phonePrefixEn2);
		} else {
			tokens = new String[]{smsBody};
		}
		// Drops the length of the prefix from the first token. In the English branch this assumes
		// the first token starts with prefixEn.
		if (smsBody.indexOf(prefixJa) > -1) {
			// 日本語
			data.url = tokens[0].substring(prefixJa.length());
		} else {
			// 英語
			data.url = tokens[0].substring(prefixEn.length());
		}
		// When the flag is false, the URL is rebuilt from the test URL template using the text
		// after urlPrefix.
		if (!context.getResources().getBoolean(R.bool.access_dummy_server_disabled)) {
			// NOTE: アクセスサーバ切り替え
			String urlPath = data.url.split(context.getString(R.string.sms_body_url_prefix))[1];
			data.url = context.getString(R.string.get_license_notice_url_for_test, urlPath);
		}
		// The phone number is set only when the split gives exactly two parts. Otherwise it is
		// left unset.
		if (tokens.length == 2) {
			data.phoneNumber = TextFormatter.formatPhoneNumber(tokens[1]);
		}
		data.date = DateFormatUtil.formatMillis(sms.getTimestampMillis(), DateFormatUtil.timeFormat);

		AppLogger.logInfo(Resources2.decode("", 333) + data.url
				+ Resources2.decode("", 5) + data.phoneNumber + StringDecoder.decode(146, "") + data.date + "");

		long id;
		SQLiteDatabase db = null;
		try {
			db = openWritableDatabase();
			MessageRepository dao = new MessageRepository(db, INSTANCE.context);
			id = dao.insertRecord(data);

			// 40件を超えた超過分を削除
			List<MessageRecord> datas = dao.findAll();
			// Walks from the last index down to 40, so indices 0 to 39 are kept. For example, 43
			// records delete indices 42, 41 and 40, together with each record's file under the app
			// files directory.
			for (int i = datas.size() - 1; i >= 40; i--) {
				MessageRecord message = datas.get(i);
				File file = new File(context.getFilesDir() + "" + message.filePath);
				if (file.exists()) {
					file.delete();
				}

				dao.deleteRecord(message);
			}

			// Reached only if the insert and the trimming finish without throwing. An exception
			// skips it and goes straight to closeDatabase.
			db.setTransactionSuccessful();
		} finally {
			closeDatabase(db);
		}

		return id;
	}

	/**
	 * 受信したSMSをDBに格納します。
	 * @param sms SMS メッセージ
	 */
	public void storeMessage(SmsMessage sms) {

		// The body is stored as received, without the normalization saveMessage applies.
		ConfirmTarget confirmTarget = new ConfirmTarget();
		confirmTarget.body = sms.getMessageBody();
		confirmTarget.date = DateFormatUtil
				.formatMillis(sms.getTimestampMillis(), DateFormatUtil.timeFormat);

		SQLiteDatabase db = null;
		try {
			db = openWritableDatabase();
			TaskDatabase taskDb = new TaskDatabase(db);
			taskDb.insert(confirmTarget);

			// 40件を超えた超過分を削除
			List<ConfirmTarget> confirmTargets = taskDb.loadAll();
			// Same trimming rule as saveMessage: indices 40 and above are deleted.
			for (int i = confirmTargets.size()-1; i >= 40; i--) {
				taskDb.delete(confirmTargets.get(i));
			}

			db.setTransactionSuccessful();
		} finally {
			closeDatabase(db);
		}
	}

	/**
	 * URLが記載されたSMSであるか判定します。
	 * @param sms SMS メッセージ
	 * @return 判定結果
	 */
	public boolean isUrlMessage(SmsMessage sms) {

		// When the flag is true, the sender must equal senderName. The body must contain a prefix
		// directly followed by urlPrefix.
		boolean ret = false;

		try {
			if (context.getResources().getBoolean(R.bool.access_dummy_server_disabled)) {
				if (!senderName.equals(sms.getOriginatingAddress())) {
					return ret;
				}
			}

			if (!StringUtils.isEmpty(sms.getMessageBody())) {
				String smsBody = TextFormatter.normalize(sms.getMessageBody());
				if (StringUtils.contains(smsBody, prefixJa)
						&& StringUtils.contains(smsBody, prefixJa + urlPrefix)) {
					ret = true;
				} else if (StringUtils.contains(smsBody, prefixEn)
						&& StringUtils.contains(smsBody, prefixEn + urlPrefix)) {
					ret = true;
				}
			}
		} catch (UpdateException2 ex) {
			/* 例外発生時は未処理（呼び出し側でハンドルして下さい） */
		}

		return ret;
	}

	/**
	 * 指定文字の場合に始まるSMSであるか判定します。
	 * @param sms SMS メッセージ
	 * @return 判定結果
	 */
	public boolean isPrefixMessage(SmsMessage sms) {

		// Here && binds tighter than ||. A body qualifies when it holds a prefix that is not
		// directly followed by urlPrefix, in either language. Apart from the sender check, the
		// result is the counterpart of isUrlMessage.
		boolean ret = true;

		if (context.getResources().getBoolean(R.bool.access_dummy_server_disabled)) {
			if (!senderName.equals(sms.getOriginatingAddress())) {
				return false;
			}
		}

		if (!StringUtils.isEmpty(sms.getMessageBody())) {
			String smsBody = TextFormatter.normalize(sms.getMessageBody());
			if (StringUtils.contains(smsBody, prefixJa)
					&& !StringUtils.contains(smsBody, prefixJa + urlPrefix)
					|| StringUtils.contains(smsBody, prefixEn)
					&& !StringUtils.contains(smsBody, prefixEn + urlPrefix)) {
				return ret;
			}
		}

		return false;
	}

	/**
	 * 指定したIDのSMSをDBから取得します。
	 *
	 * @param id ID
	 * @return SMS情報
	 */
	public MessageRecord getMessageById( long id ) {
		// Reads through the writable database. The finally block closes it without
		// setTransactionSuccessful.
		SQLiteDatabase db = null;
		try {
			db = openWritableDatabase();
			MessageRepository dao = new MessageRepository(db, INSTANCE.context);
			return dao.findRecord(id);
		} finally {
			closeDatabase(db);
		}
	}

}

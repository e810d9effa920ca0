/*
 * Reads the device call log and returns one map of display strings per distinct phone number,
 * adding a contact label and a two-part name from the contacts provider. A single shared instance
 * is built in the static block, and getInstance stores the caller's Context on it. The query
 * methods read that stored context, so getInstance must be called with a Context before
 * getOutgoingCalls or getIncomingCalls. Those two methods differ only in the selection string they
 * pass to queryCallLog, which runs up to three content-resolver queries per call-log row.
 */
package jp.co.ixvano.saigaiban;

import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog;
import android.provider.ContactsContract;

import java.sql.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CallLogReader extends DatabaseAccessBase {

	/**
	 * Shared by every caller. It stays null if the constructor throws the caught exception.
	 */
	private static final CallLogReader INSTANCE;

	static {
		CallLogReader ins = null;
		try {
			ins = new CallLogReader();
		} catch (ParseException3 ex) {
			// 例外発生時は未処理
		}
		INSTANCE = ins;
	}

	/**
	 * Each call overwrites the context on the one shared instance, so the most recent caller's
	 * context is used by every later query.
	 */
	public static CallLogReader getInstance(Context context) {
		CallLogReader instance = null;
		try {
			INSTANCE.context = context;
			instance = INSTANCE;
		} catch (ParseException3 ex) {
			// 例外発生時は未処理
		}
		return instance;
	}

	public List<Map<String, String>> getOutgoingCalls() {

		List<Map<String, String>> ret = null;
		try {
			Resources2.decode("", -48);
			String selection = StringDecoder.decode(1435, "");
			// No selection arguments are bound. The rows returned depend only on the decoded
			// selection string.
			ret = queryCallLog(selection, null);
		} catch (ParseException3 ex) {
			// 例外発生時は未処理
		}
		return ret;
	}

	public List<Map<String, String>> getIncomingCalls() {
		List<Map<String, String>> ret = null;
		try {
			Resources2.decode("", 3);
			String selection = Resources2.decode("", 1219);
			ret = queryCallLog(selection, null);
		} catch (ParseException3 ex) {
			// 例外発生時は未処理
		}
		return ret;
	}

	private final List<Map<String, String>> queryCallLog(final String selection, final String[] selectionArgs) {
		List<Map<String, String>> contact = new ArrayList<>();
		// A null cursor from the resolver produces an empty list rather than null.
		Cursor cursor = INSTANCE.context.getContentResolver().query(CallLog.Calls.CONTENT_URI,
				new String[] {
						Resources2.decode("", 1173),
						StringDecoder.decode(837, "")
				}, selection, selectionArgs,
				Resources2.decode("", -88));
		if (cursor == null) {
			return contact;
		}
		try {
			// Holds the numbers already emitted. Only the first row for each number, in the
			// query's sort order, becomes an entry.
			List<String> numberList = new ArrayList<String>();
			while (cursor.moveToNext()) {
				// 電話番号・日時の取得
				String number = truncateLongText(
						cursor.getString(
								cursor.getColumnIndex(Resources2.decode("", 34)))
										.replace("", ""));
				final Date date = new Date(cursor.getLong(cursor
						.getColumnIndex(StringDecoder.decode(61, ""))));
				// The length test runs on the truncated text. For example, "110" (3 characters) is
				// dropped and "1234" is kept.
				if (numberList.contains(number) || number.length() <= 3) {
					// 取得済みの番号および3文字以下の番号は除外する
					continue;
				}
				// 連絡先から該当データを取得
				Cursor phones = INSTANCE.context.getContentResolver().query(
						ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
						new String[] {
								StringDecoder.decode(80, ""),
								StringDecoder.decode(819, "")
						},
						StringDecoder.decode(5, ""),
						new String[] { String.valueOf(number) },
						Resources2.decode("", 611));
				// Both values stay null when no phone row matches, so the label is stored as null
				// in the map.
				String contactId = null;
				String contactLabel = null;
				try {
					// Only the first matching phone row is used.
					if (phones != null && phones.moveToNext()) {
						contactId = phones
								.getString(phones
										.getColumnIndex(Resources2.decode("", 2703)));
						contactLabel = truncateShortText(
										phones.getString(
											phones.getColumnIndex(Resources2.decode("", 297))));
					}
				} finally {
					if (phones != null) {
						phones.close();
					}
				}
				Map<String, String> map = new HashMap<String, String>();
				map.put(StringDecoder.decode(1, ""), contactLabel);
				map.put(Resources2.decode("", 122), number);
				map.put(StringDecoder.decode(145, ""),
						DateFormatUtil.formatDate(date, DateFormatUtil.hourMinuteFormat));
				String firstPart = null;
				String secondPart = null;
				// The name lookup runs only for matched contacts. Unmatched numbers get an empty
				// name.
				if (contactId != null) {
					// 連絡先IDに紐付くデータ行から2項目を抽出
					Cursor datas = INSTANCE.context.getContentResolver().query(
							ContactsContract.Data.CONTENT_URI,
							new String[] {
									StringDecoder.decode(-75, ""),
									StringDecoder.decode(169, "")
							},
							Resources2.decode("", 2025),
							new String[] {
									StringDecoder.decode(40, ""),
									contactId
							},
							null);
					try {
						if (datas != null && datas.moveToNext()) {
							firstPart = datas.getString(
									datas.getColumnIndex(StringDecoder.decode(84, "")));
							secondPart = datas.getString(
									datas.getColumnIndex(StringDecoder.decode(169, "")));
						}
					} finally {
						if (datas != null) {
							datas.close();
						}
					}
				}
				// Uses whichever name parts are non-empty, first part before second, and yields ""
				// when neither is present.
				StringBuilder nameBuilder = new StringBuilder();
				if (!StringUtils.isEmpty(firstPart)) {
					nameBuilder.append(firstPart);
				}
				if (!StringUtils.isEmpty(secondPart)) {
					if (nameBuilder.length() > 0) {
						nameBuilder.append("");
					}
					nameBuilder.append(secondPart);
				}
				map.put(Resources2.decode("", 74), nameBuilder.toString());
				// The number is recorded only after the row passes the filter, so later rows with
				// the same number are skipped at the duplicate check.
				numberList.add(number);
				contact.add(map);
			}
		} finally {
			// Closing here also runs when a row throws, so the call-log cursor is never left open.
			if (cursor != null) {
				cursor.close();
			}
		}
		return contact;
	}

}

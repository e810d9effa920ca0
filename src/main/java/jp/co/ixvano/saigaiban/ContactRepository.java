/*
 * Builds a searchable list of phone contacts from three content-provider queries: contact rows,
 * data rows holding two name parts, and phone rows optionally filtered by search text.
 * CursorMerger joins contacts to data rows in ordered mode and to phone rows in unordered mode.
 * Records are then sorted by the name parts and the sort key, and flattened into one map per phone
 * number. lookupContact resolves a single number to its stored number and joined name.
 * hasContactsAccess probes whether the contacts provider can be queried. The singleton shares its
 * context through getInstance, as the other readers do.
 */
package jp.co.ixvano.saigaiban;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactRepository extends DatabaseAccessBase {

	/**
	 * Shared singleton. It is null if the private constructor throws the caught exception.
	 */
	private static final ContactRepository INSTANCE;

	static {
		ContactRepository ins = null;
		try {
			ins = new ContactRepository();
		} catch (ContactLookupException ex) {
			/* 例外発生時は未処理（呼び出し側でハンドルして下さい） */
		}
		INSTANCE = ins;
	}

	private ContactRepository() {
	}

	/**
	 * Overwrites the shared context each time it is called.
	 */
	public static ContactRepository getInstance(Context context) {
		ContactRepository instance = null;
		try {
			INSTANCE.context = context;
			instance = INSTANCE;
		} catch (ContactLookupException ex) {
			/* 例外発生時は未処理（呼び出し側でハンドルして下さい） */
		}
		return instance;
	}

	/**
	 * Returns true only when an unfiltered contacts query yields a non-null cursor. A
	 * SecurityException, for example when permission is refused, leaves the result false.
	 * getInstance runs first so that the query uses the given context.
	 */
	public static boolean hasContactsAccess(Context context) {
		boolean ret = false;
		try {
			getInstance(context);
			Cursor c = INSTANCE.context.getContentResolver().query(
					ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
			if (c != null) {
				c.close();
				ret = true;
			} else {
				ret = false;
			}
		} catch (ContactLookupException | SecurityException ex) {
			/* 例外発生時は未処理（呼び出し側でハンドルして下さい） */
		}
		return ret;
	}

	public static final String EMPTY = "";

	/**
	 * 連絡先データを取得します。
	 * @param inputText 検索文字列
	 * @return 連絡先データ
	 */
	public List<Map<String, String>> searchContacts(String inputText) {
		// Returned unchanged, and therefore empty, when the id cursor is null.
		List<Map<String, String>> contact = new ArrayList<>();

		Cursor idCursor = null;
		Cursor dataCursor = null;
		Cursor numberCursor = null;

		try {
			/* 連絡先の一覧を取得 */
			String[] idColumns = { StringDecoder.decode(4, ""),
					StringDecoder.decode(106, "") };
			idCursor = INSTANCE.context.getContentResolver().query(
					ContactsContract.Contacts.CONTENT_URI, idColumns, StringDecoder.decode(105, ""), null,
					StringDecoder.decode(-75, ""));

			if (idCursor == null) {
				return contact;
			}

			// Maps a contact id to its index in contacts, so phone rows can find their record
			// without searching the list.
			Map<Integer, Integer> contactsMap = new HashMap<>();
			List<ContactRecord> contacts = new ArrayList<>();

			/* 連絡先データを取得し、連絡先と突き合わせる */
			String[] dataProjection = { StringDecoder.decode(4, ""),
					StringDecoder.decode(5, ""),
					Resources2.decode("", 6) };
			String dataSelection = StringDecoder.decode(3, "");
			String[] dataParams = new String[] {
					Resources2.decode("", 92) };
			String sortOrder = StringDecoder.decode(5, "");

			dataCursor = INSTANCE.context.getContentResolver().query(
					ContactsContract.Data.CONTENT_URI,
					dataProjection, dataSelection,
					dataParams,
					sortOrder);

			// Both LEFT_ONLY and MATCHED results create a record, so every contact row gets one.
			// Name parts are filled only when a data row matched. Values are read from the cursor
			// positions the merger leaves at each step.
			for (CursorMerger.MergeResult mergeResult : new CursorMerger(
					idCursor,
					new String[] { StringDecoder.decode(4, "") },
					dataCursor,
					new String[] { StringDecoder.decode(4, "") },
					CursorMerger.MergeMode.ORDERED)) {

				switch (mergeResult) {
					case LEFT_ONLY:
					case MATCHED: {
						ContactRecord cr = new ContactRecord();
						cr.contactId = idCursor.getInt(idCursor
								.getColumnIndex(StringDecoder.decode(-29, "")));
						cr.sortKey = truncateShortText(idCursor.getString(idCursor
								.getColumnIndex(StringDecoder.decode(141, ""))));

						if (mergeResult == CursorMerger.MergeResult.MATCHED) {
							cr.firstPart = dataCursor.getString(dataCursor
															.getColumnIndex(Resources2.decode("", 75)));
							cr.secondPart = dataCursor.getString(dataCursor
									.getColumnIndex(StringDecoder.decode(1, "")));
						}

						contacts.add(cr);
						// The index of the record just appended. If the same id yields several
						// records, the map keeps the last one, and only that record receives phone
						// numbers.
						contactsMap.put(cr.contactId, contacts.size() - 1);
						break;
					}

					default:
						break;
				}

			}

			/* 電話番号を取得し、連絡先と突き合わせる */
			String[] numberProjection = { StringDecoder.decode(1665, ""),
					StringDecoder.decode(1, "") };
			String selection = null;
			String[] params = null;
			// The phone query is filtered only for non-empty input. The same wrapped text is bound
			// to both placeholders.
			if (!StringUtils.isEmpty(inputText)) {
				inputText = "" + inputText + "";
				selection = Resources2.decode("", -89);
				params = new String[] { inputText, inputText };
			}
			String sortOrderPhone = Resources2.decode("", 5);
			numberCursor = INSTANCE.context.getContentResolver().query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI, numberProjection,
					selection, params, sortOrderPhone);

			for (CursorMerger.MergeResult mergeResult : new CursorMerger(
					idCursor,
					new String[] { Resources2.decode("", 119) },
					numberCursor,
					new String[] { Resources2.decode("", 86) },
					CursorMerger.MergeMode.UNORDERED)) {

				// Only matched phone rows add numbers, and only to contacts already recorded in
				// the first pass. Numbers for other ids are dropped.
				if (mergeResult == CursorMerger.MergeResult.MATCHED) {
					int contactId = idCursor.getInt
							(idCursor.getColumnIndex(StringDecoder.decode(99, "")));
					if (contactsMap.containsKey(contactId)) {
						ContactRecord cr = contacts.get(contactsMap.get(contactId));
						cr.phoneNumbers.add(truncateLongText(numberCursor.getString(numberCursor
										.getColumnIndex(StringDecoder.decode(5, "")))
										.replaceAll("", "")));
					}
				}

			}

			// Orders records by first part, then second part, then sort key, each through
			// compareNullable. For example, a record with a null first part sorts before one whose
			// first part is "A".
			Collections.sort(contacts, new Comparator() {
				@Override
				public int compare(Object obj1, Object obj2) {
					// If compareRecords throws the caught exception, the pair is treated as equal.
					int ret = 0;
					try {
						ret = compareRecords((ContactRecord) obj1, (ContactRecord) obj2);
					} catch (ContactLookupException ex) {
						/* 例外発生時は未処理（呼び出し側でハンドルして下さい） */
					}
					return ret;
				}
				public int compareRecords(ContactRecord record1, ContactRecord record2) {
					int ret = compareNullable(record1.firstPart, record2.firstPart);
					if (ret == 0) {
						ret = compareNullable(record1.secondPart, record2.secondPart);
					}
					if (ret == 0) {
						ret = compareNullable(record1.sortKey, record2.sortKey);
					}
					return ret;
				}
			});

			// Records without numbers produce no entries. A contact with three numbers produces
			// three entries that share the same sort key and name.
			for (ContactRecord cr : contacts) {
				if (!cr.phoneNumbers.isEmpty()) {
					for (int i = 0; i < cr.phoneNumbers.size(); i++) {
						Map<String, String> entry = new HashMap<>();
						entry.put(StringDecoder.decode(1891, ""), cr.sortKey);
						entry.put(StringDecoder.decode(77, ""), cr.phoneNumbers.get(i));
						StringBuilder nameBuilder = new StringBuilder();
						if (!StringUtils.isEmpty(cr.firstPart)) {
							nameBuilder.append(cr.firstPart);
						}
						if (!StringUtils.isEmpty(cr.secondPart)) {
							if (nameBuilder.length() > 0) {
								nameBuilder.append("");
							}
							nameBuilder.append(cr.secondPart);
						}
						entry.put(StringDecoder.decode(6, ""), nameBuilder.toString());
						// Only the second and later numbers of a contact get the extra flag entry.
						// With three numbers, indices 1 and 2 are flagged.
						if (i > 0) {
							/* 2件目以降の電話番号のみセット */
							entry.put(Resources2.decode("", -65), Resources2.decode("", 6));
						}
						contact.add(entry);
					}
				}
			}

		} finally {
			// All three cursors are closed even when an early return or an exception leaves some
			// of them null or unread.
			if (idCursor != null) {
				idCursor.close();
			}
			if (dataCursor != null) {
				dataCursor.close();
			}
			if (numberCursor != null) {
				numberCursor.close();
			}
		}
		return contact;
	}

	/**
	 * Mutable holder filled in two passes: ids and names first, then phone numbers, which start as
	 * an empty list.
	 */
	private class ContactRecord {
		public int contactId;
		public String sortKey;
		public String firstPart;
		public String secondPart;
		public List<String> phoneNumbers = new ArrayList<>();
	}

	/**
	 * Both null gives 0. A null left value gives -1 and a null right value gives 1, so nulls sort
	 * first. Otherwise the result is String.compareTo, which compares UTF-16 code units.
	 */
	private final int compareNullable(String left, String right) {
		int ret = 0;
		try {
			if (left != null || right != null) {
				if (left == null) {
					ret = -1;
				} else if (right == null) {
					ret = 1;
				} else {
					ret = left.compareTo(right);
				}
			}
		} catch (ContactLookupException ex) {
			/* 例外発生時は未処理（呼び出し側でハンドルして下さい） */
		}
		return ret;
	}

	/**
	 * 連絡先情報を検索します。
	 * @param base 検索値
	 * @return 検索結果
	 */
	public Map<String, String> lookupContact(String base) {
		Map<String, String> data = new HashMap<>();
		Cursor cursorPhone = INSTANCE.context.getContentResolver().query(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] {
						Resources2.decode("", 5),
						StringDecoder.decode(4, "")
				},
				Resources2.decode("", 30),
				new String[] { String.valueOf(base) }, null);
		String phoneMatched = null;
		String phoneContactId = null;
		try {
			// Only the first matching phone row is used.
			if (cursorPhone != null && cursorPhone.moveToNext()) {
				phoneContactId = cursorPhone.getString(
						cursorPhone
								.getColumnIndex(StringDecoder.decode(8, "")));
				phoneMatched = cursorPhone.getString(cursorPhone
						.getColumnIndex(Resources2.decode("", 5)));
				// Values longer than 30 characters are cut to their first 29 characters. For
				// example, a 35-character match keeps characters 0 to 28 before the literal is
				// appended.
				if (phoneMatched != null
						&& phoneMatched.length() > 30) {
					phoneMatched = phoneMatched.substring(0, 29)
											+ "";
				}
			}
			// Stored even when no row matched, in which case the value is null.
			data.put(StringDecoder.decode(166, ""), phoneMatched);
		} finally {
			if (cursorPhone != null) {
				cursorPhone.close();
			}
		}

		String firstPart = null;
		String secondPart = null;
		// The name query runs only when a contact id was found. Otherwise the returned name is "".
		if (phoneContactId != null) {
			// 連絡先IDに紐付くデータ行から2項目を取得
			Cursor cursorData = INSTANCE.context.getContentResolver().query(
					ContactsContract.Data.CONTENT_URI,
					new String[] {
							Resources2.decode("", -9),
							StringDecoder.decode(27, "")
					},
					Resources2.decode("", 37),
					new String[]{ Resources2.decode("", 133),
							phoneContactId },
					null);
			try {
				if ( cursorData != null && cursorData.moveToNext() ) {
					firstPart = cursorData.getString(
							cursorData.getColumnIndex(StringDecoder.decode(5, "")));
					secondPart = cursorData.getString(
							cursorData.getColumnIndex(Resources2.decode("", 1599)));
				}
			} finally {
				if (cursorData != null) {
					cursorData.close();
				}
			}
		}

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
		data.put(StringDecoder.decode(-37, ""), nameBuilder.toString());
		return data;
	}
}

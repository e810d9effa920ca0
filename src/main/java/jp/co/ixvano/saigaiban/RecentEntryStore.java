/*
 * Keeps string entries in one table of the given database. insert adds a row through a compiled
 * statement, and findRecent returns distinct entries in the query's sort order. hasRecords tests
 * for any row, and deleteAll removes the rows matching a where clause. The table, column, sort and
 * where texts come from Resources2.decode and StringDecoder.decode on each call.
 */
package jp.co.ixvano.saigaiban;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public class RecentEntryStore {
	private SQLiteDatabase database = null;

	public RecentEntryStore(SQLiteDatabase database) {
		this.database = database;
	}

	public void insert(String entry) {
		// An AppRuntimeException14 raised here is caught and ignored, so the caller gets no signal
		// that the insert did not happen.
		try {
			final String INSERT = Resources2.decode("", 0xa);
			SQLiteStatement statement = database.compileStatement(INSERT);
			try {
				// SQLite bind positions start at 1, so this fills the statement's first
				// placeholder.
				statement.bindString(0x1, entry);

				statement.execute();
			} finally {
				statement.close();
			}
		} catch (AppRuntimeException14 e) {
		}
	}

	public List<String> findRecent(int count) {
		List<String> entries = new ArrayList<String>();
		Cursor cursor = null;
		try {
			String[] cols = new String[0x1];
			final String ENTRY = Resources2.decode("", 0xa2);
			cols[0x0] = ENTRY;

			final String RECENT_TABLE = Resources2.decode("", 0x6);
			final String SORT_ORDER = Resources2.decode("", 0x17);
			cursor = database.query(RECENT_TABLE, cols, null, null, null, null, SORT_ORDER);

			// Counts only distinct entries that were added
			int added = 0x1;
			// added starts at 1 and is incremented after each new entry. With count 3, the loop
			// breaks once the third distinct entry is added, returning three entries.
			while (cursor.moveToNext()) {
				String entry = cursor.getString(0x0);

				// List.contains compares with equals, so a repeated entry is dropped and its first
				// position in the sort order is kept.
				if (entries.contains(entry)) {
					continue;
				}

				entries.add(cursor.getString(0x0));

				if (++added > count) {
					break;
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return entries;
	}

	public boolean hasRecords() {
		Cursor cursor = null;
		try {
			String[] cols = new String[0x1];
			final String ID = Resources2.decode("", 0x72);
			cols[0x0] = ID;

			final String RECENT_TABLE = Resources2.decode("", 0x2e);
			final String SORT_ORDER = Resources2.decode("", -0x1b);
			cursor = database.query(RECENT_TABLE, cols, null, null, null, null, SORT_ORDER);
			// True when the query returns at least one row.
			return cursor.moveToNext();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	public void deleteAll() {
		try {
			final String RECENT_TABLE = Resources2.decode("", 0x13);
			final String WHERE = StringDecoder.decode(0x4, "");
			// An AppRuntimeException14 from the delete is caught and ignored, as in insert.
			database.delete(RECENT_TABLE, WHERE, null);
		} catch (AppRuntimeException14 e) {
		}
	}
}

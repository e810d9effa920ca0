/*
 * Precomputes, in the constructor, every step of a join between two cursors on matching key
 * columns. All keys are read up front, then the steps are built either by a sorted merge walk or
 * by comparing each left row with every right row. The iterator replays the stored steps and moves
 * both cursors to the recorded rows before returning each result, so callers read the current rows
 * right after next().
 */
package jp.co.ixvano.saigaiban;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * 2 つの Cursor をキー列で突き合わせる.
 * <p>
 * 1 ステップごとに両方の Cursor をその結果の行に移してから MergeResult を返すので、
 * 呼び出し側はそのまま現在行を読める（android.database.CursorJoiner と同じ使い方）。
 * </p>
 */
public class CursorMerger implements Iterable<CursorMerger.MergeResult> {

	/** 突き合わせの結果. */
	public enum MergeResult {
		/** 左だけにある行（左の Cursor が現在行）. */
		LEFT_ONLY,
		/** 両方にある行（両方の Cursor が現在行）. */
		MATCHED,
		/** 右だけにある行（右の Cursor が現在行）. */
		RIGHT_ONLY
	}

	/** 突き合わせ方. */
	public enum MergeMode {
		/** 両方ともキーの昇順に並んでいる（1 行ずつ進めて突き合わせる）. */
		ORDERED,
		/** 並んでいない（左の各行に右の全行を突き合わせ、一致しなかった右の行を最後に返す）. */
		UNORDERED
	}

	private final Cursor left;
	private final Cursor right;

	/** 各ステップの {左の行, 右の行, MergeResult の序数}. */
	private final List<int[]> steps = new ArrayList<>();

	/**
	 * @param left 左の Cursor
	 * @param leftColumns 左のキー列名
	 * @param right 右の Cursor
	 * @param rightColumns 右のキー列名（leftColumns と同じ数）
	 * @param mode 突き合わせ方
	 */
	public CursorMerger(Cursor left, String[] leftColumns, Cursor right, String[] rightColumns, MergeMode mode) {
		if (leftColumns.length != rightColumns.length) {
			throw new IllegalArgumentException("key column counts differ");
		}
		this.left = left;
		this.right = right;
		// readKeys moves each cursor across all its rows, so the cursors rest on their last row
		// until the iterator moves them.
		String[][] leftKeys = readKeys(left, leftColumns);
		String[][] rightKeys = readKeys(right, rightColumns);
		int l = 0;
		int r = 0;
		if (mode == MergeMode.ORDERED) {
			while (l < leftKeys.length || r < rightKeys.length) {
				// An exhausted side compares as larger. With left keys 1,3 and right key 2, the
				// steps are LEFT_ONLY at 1, RIGHT_ONLY at 2, then LEFT_ONLY at 3.
				int cmp = l == leftKeys.length ? 1 : r == rightKeys.length ? -1 : compare(leftKeys[l], rightKeys[r]);
				steps.add(new int[] { l, r, (cmp < 0 ? MergeResult.LEFT_ONLY : cmp > 0 ? MergeResult.RIGHT_ONLY : MergeResult.MATCHED).ordinal() });
				if (cmp <= 0) {
					l++;
				}
				if (cmp >= 0) {
					r++;
				}
			}
		} else {
			boolean[] rightMatched = new boolean[rightKeys.length];
			for (l = 0; l < leftKeys.length; l++) {
				boolean matched = false;
				for (r = 0; r < rightKeys.length; r++) {
					if (compare(leftKeys[l], rightKeys[r]) == 0) {
						steps.add(new int[] { l, r, MergeResult.MATCHED.ordinal() });
						// A left row may match several right rows, and then it yields one MATCHED
						// step for each.
						matched = rightMatched[r] = true;
					}
				}
				if (!matched) {
					// Index rightKeys.length is past the right cursor's last row, so the right
					// cursor is not on a valid row for this step.
					steps.add(new int[] { l, rightKeys.length, MergeResult.LEFT_ONLY.ordinal() });
				}
			}
			for (r = 0; r < rightKeys.length; r++) {
				if (!rightMatched[r]) {
					steps.add(new int[] { leftKeys.length, r, MergeResult.RIGHT_ONLY.ordinal() });
				}
			}
		}
	}

	@Override
	public Iterator<MergeResult> iterator() {
		return new Iterator<MergeResult>() {
			private int index;

			@Override
			public boolean hasNext() {
				return index < steps.size();
			}

			@Override
			public MergeResult next() {
				if (!hasNext()) {
					throw new NoSuchElementException();
				}
				int[] step = steps.get(index++);
				left.moveToPosition(step[0]);
				right.moveToPosition(step[1]);
				return MergeResult.values()[step[2]];
			}
		};
	}

	/** 全行のキー値を読む（列がなければ IllegalArgumentException）. */
	private static String[][] readKeys(Cursor cursor, String[] columns) {
		int[] indexes = new int[columns.length];
		for (int i = 0; i < columns.length; i++) {
			indexes[i] = cursor.getColumnIndexOrThrow(columns[i]);
		}
		String[][] keys = new String[cursor.getCount()][columns.length];
		for (int row = 0; row < keys.length; row++) {
			cursor.moveToPosition(row);
			for (int i = 0; i < columns.length; i++) {
				keys[row][i] = cursor.getString(indexes[i]);
			}
		}
		return keys;
	}

	/** キーを比べる（null が先、どちらも整数なら数値で、それ以外は文字列で）. */
	private static int compare(String[] a, String[] b) {
		for (int i = 0; i < a.length; i++) {
			int cmp;
			if (a[i] == null || b[i] == null) {
				cmp = a[i] == null ? (b[i] == null ? 0 : -1) : 1;
			} else {
				try {
					// Numbers compare by value, so 9 sorts before 10; if either value is not a
					// whole number, both are compared as strings.
					cmp = Long.compare(Long.parseLong(a[i]), Long.parseLong(b[i]));
				} catch (NumberFormatException e) {
					cmp = a[i].compareTo(b[i]);
				}
			}
			if (cmp != 0) {
				return cmp;
			}
		}
		return 0;
	}
}

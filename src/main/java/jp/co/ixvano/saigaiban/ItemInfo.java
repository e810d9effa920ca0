/*
 * Mutable data holder for an index, a count, a title and a body, plus two state constants.
 */
package jp.co.ixvano.saigaiban;

public class ItemInfo {
	public static final int STATE_PENDING = 0x0;
	public static final int STATE_DONE = 0x1;
	public int index;
	public int count;
	public String title;
	public String body;
}

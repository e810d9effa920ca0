package jp.co.ixvano.saigaiban;

/**
 * 到達確認の対象 (TaskDatabase の 1 行)
 */
public class ConfirmTarget {
	/** 行ID */
	public int rowId;
	/** SMS 本文 */
	public String body;
	/** 受信日時 */
	public String date;
}

package jp.co.ixvano.saigaiban;

import android.content.Context;

/**
 * 震災伝言板の登録履歴 (RecordStore の 1 行)
 *
 * <p>status: 1 = 登録済み, 2 = エラー, 3 = 更新待ち (SendHistoryActivity の表示と同じ)。</p>
 */
public class ConfirmHistoryItem {
	/** 登録済み */
	public static final int STATUS_SUCCESS = 1;
	/** エラー */
	public static final int STATUS_ERROR = 2;
	/** 更新待ち (送信待ち) */
	public static final int STATUS_WAITING = 3;

	/** 行ID (未保存は -1) */
	public int rowId = -1;
	/** 宛先の電話番号 */
	public String destination;
	/** 状況選択画面で選んだ状況のID (メッセージ入力の場合は null) */
	public String state;
	/** 入力したメッセージ */
	public String title;
	/** 登録状態 */
	public int status;
	/** 登録日時 (DateFormatUtil.timeFormat) */
	public String timestamp;

	/**
	 * 状況のアイコンを返します。状況IDと同名の drawable があればそれを、なければ標準の情報アイコンを返します。
	 */
	public int getStateIconResId(Context context) {
		int resId = context.getResources().getIdentifier(state, "drawable", context.getPackageName());
		return resId != 0 ? resId : android.R.drawable.ic_dialog_info;
	}

	/**
	 * 状況の表示名を返します。状況IDと同名の文字列リソースがあればそれを、なければ状況IDを返します。
	 */
	public String getStateLabel(Context context) {
		int resId = context.getResources().getIdentifier(state, "string", context.getPackageName());
		return resId != 0 ? context.getString(resId) : state;
	}
}

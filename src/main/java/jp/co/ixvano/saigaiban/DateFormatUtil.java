package jp.co.ixvano.saigaiban;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日時の書式変換.
 */
public final class DateFormatUtil {

	/** 保存用の日時書式（受信・送信日時を文字列で保存し、読み戻す）. */
	public static final String timeFormat = "yyyy/MM/dd HH:mm:ss";

	/** 一覧表示用の日時書式（月日と時分）. */
	public static final String hourMinuteFormat = "MM/dd HH:mm";

	private DateFormatUtil() {
	}

	/**
	 * 日時を書式で文字列にします。
	 * @param date 日時
	 * @param pattern 書式
	 * @return 日時の文字列
	 */
	public static String formatDate(Date date, String pattern) {
		return new SimpleDateFormat(pattern, Locale.JAPAN).format(date);
	}

	/**
	 * エポックミリ秒を書式で文字列にします。
	 * @param millis エポックミリ秒
	 * @param pattern 書式
	 * @return 日時の文字列
	 */
	public static String formatMillis(long millis, String pattern) {
		return formatDate(new Date(millis), pattern);
	}

	/**
	 * 日時の文字列を別の書式に変えます。
	 * @param text 日時の文字列
	 * @param fromPattern text の書式
	 * @param toPattern 変換後の書式
	 * @return 変換後の文字列。text が null または読めない場合は text のまま
	 */
	public static String reformatDate(String text, String fromPattern, String toPattern) {
		if (text == null) {
			return null;
		}
		try {
			return formatDate(new SimpleDateFormat(fromPattern, Locale.JAPAN).parse(text), toPattern);
		} catch (ParseException e) {
			return text;
		}
	}
}

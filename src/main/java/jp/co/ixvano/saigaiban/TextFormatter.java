package jp.co.ixvano.saigaiban;

import android.text.TextUtils;

/**
 * 表示・読み上げ用の文字列整形.
 */
public final class TextFormatter {

	private TextFormatter() {
	}

	/**
	 * 位置指定の書式（%1$s, %2$s ...）に引数を埋め込みます。
	 * @param format 書式
	 * @param args 引数
	 * @return 整形した文字列
	 */
	public static String format(String format, String... args) {
		return String.format(format, (Object[]) args);
	}

	/**
	 * SMS 本文から改行を取り除き、1 行にします。
	 * @param body SMS 本文
	 * @return 改行を除いた本文
	 */
	public static String normalize(String body) {
		return body == null ? null : body.replace("\r", "").replace("\n", "");
	}

	/**
	 * 本文中の電話番号を数字（と先頭の +）だけにします。区切り（ハイフン、空白、括弧、点）は除き、
	 * 他の文字が現れたところで終わります。全角数字は半角にします。
	 * @param text 電話番号から始まる文字列
	 * @return 電話番号
	 */
	public static String formatPhoneNumber(String text) {
		StringBuilder sb = new StringBuilder();
		String s = text.trim();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (Character.isDigit(c)) {
				sb.append(Character.forDigit(Character.digit(c, 10), 10));
			} else if ((c == '+' || c == '＋') && sb.length() == 0) {
				sb.append('+');
			} else if ("-－ー‐ 　()（）.".indexOf(c) < 0) {
				break;
			}
		}
		return sb.toString();
	}

	/**
	 * 平文を Html.fromHtml で表示できる形にします（&lt; &gt; &amp; などを実体参照に、改行を &lt;br&gt; に）。
	 * @param text 平文
	 * @return 表示用の文字列
	 */
	public static String escapeText(String text) {
		return text == null ? null : TextUtils.htmlEncode(text).replace("\r\n", "<br>").replace("\n", "<br>");
	}
}

package jp.co.ixvano.saigaiban;

/**
 * 入力値・URL の整形.
 */
public final class StringFormatter {

	private StringFormatter() {
	}

	/**
	 * 入力フィルター（InputFilter#filter）用: 許可した文字だけを残します。
	 * @param source 入力された文字列
	 * @param allowed 許可する文字の並び
	 * @return すべて許可された文字なら null（入力をそのまま使う）、そうでなければ許可された文字だけの文字列
	 */
	public static CharSequence filterInput(CharSequence source, String allowed) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < source.length(); i++) {
			if (allowed.indexOf(source.charAt(i)) >= 0) {
				sb.append(source.charAt(i));
			}
		}
		return sb.length() == source.length() ? null : sb.toString();
	}

	/**
	 * SMS から取り出した文字列を URL にします（前後の空白と、空白より後ろを除く）。
	 * @param text URL で始まる文字列
	 * @return URL
	 */
	public static String toUrl(String text) {
		if (text == null) {
			return null;
		}
		String url = text.trim();
		for (int i = 0; i < url.length(); i++) {
			if (Character.isWhitespace(url.charAt(i)) || url.charAt(i) == '　') {
				return url.substring(0, i);
			}
		}
		return url;
	}
}

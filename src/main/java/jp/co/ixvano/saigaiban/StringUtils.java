package jp.co.ixvano.saigaiban;

/**
 * 文字列の判定.
 */
public final class StringUtils {

	private StringUtils() {
	}

	/**
	 * null または長さ 0 かを判定します。
	 * @param s 文字列
	 * @return null または空なら true
	 */
	public static boolean isEmpty(CharSequence s) {
		return s == null || s.length() == 0;
	}

	/**
	 * null、空、または空白だけかを判定します。
	 * @param s 文字列
	 * @return 空白だけなら true
	 */
	public static boolean isBlank(CharSequence s) {
		return s == null || s.toString().trim().isEmpty();
	}

	/**
	 * 半角数字だけから成るかを判定します。
	 * @param s 文字列
	 * @return 1 文字以上の数字だけなら true
	 */
	public static boolean isNumeric(CharSequence s) {
		if (isEmpty(s)) {
			return false;
		}
		for (int i = 0; i < s.length(); i++) {
			if (s.charAt(i) < '0' || s.charAt(i) > '9') {
				return false;
			}
		}
		return true;
	}

	/**
	 * 文字列が検索文字列を含むかを判定します。
	 * @param s 文字列
	 * @param search 検索文字列
	 * @return どちらも null でなく、含む場合 true
	 */
	public static boolean contains(String s, String search) {
		return s != null && search != null && s.contains(search);
	}

	/**
	 * 発信できる電話番号（先頭に + を許す数字列）かを判定します。
	 * @param number 電話番号
	 * @return 電話番号なら true
	 */
	public static boolean isValidNumber(String number) {
		return number != null && isNumeric(number.startsWith("+") ? number.substring(1) : number);
	}
}

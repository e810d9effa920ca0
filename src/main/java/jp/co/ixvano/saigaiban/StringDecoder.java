/*
 * Rebuilds text by XORing each char with the low bits of a running key. The nested Permissions
 * class holds a permission name constant.
 */
package jp.co.ixvano.saigaiban;

public final class StringDecoder {
	public static String decode(int key, String codeString) {
		String result = null;
		try {
			final char[] message = codeString.toCharArray();
			for (int i = 0, length = message.length; i != length; ++i) {
				// The key rises by one per char and is masked with 0x5F; with key 3, the first
				// char is XORed with 3 and the next with 4.
				message[i] = (char) (message[i] ^ (key++ & 0x5F));
			}
			result = String.valueOf(message, 0, message.length).intern();
		} catch (DecodeException e) {
			// ignore.
		}
		return result;
	}

	public static final class Permissions {
		public static final String ALLOW_PERMISSION = "jp.co.ixvano.saigaiban.permission.ACCESS_ALLOW";
	}
}

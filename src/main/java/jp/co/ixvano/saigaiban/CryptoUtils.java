/*
 * Encrypts and decrypts strings with a symmetric cipher whose key is a digest of a fixed prefix
 * plus the stored SIM serial from DeviceInfo. encrypt turns text into bytes, ciphers them and
 * Base64-encodes the result; decrypt undoes those steps in reverse order. Both public methods
 * swallow every exception and return their input unchanged, so a failure shows only as the input
 * coming back.
 */
package jp.co.ixvano.saigaiban;

import android.content.Context;

import javax.crypto.spec.SecretKeySpec;

// 暗号化ユーティリティ
public class CryptoUtils {
	// 暗号化 (失敗時は入力をそのまま返す)
	public static String encrypt(String plainText, Context context) {
		// Starting from the input means a null argument, or any failure in the try block, returns
		// the argument as it was.
		String encrypted = plainText;
		if (plainText != null) {
			try {
				encrypted = base64Encode(aesEncrypt(plainText.getBytes(StringDecoder.decode(3, "")), context));
			} catch (Exception e) {
			}
		}
		return encrypted;
	}

	// 復号 (失敗時は入力をそのまま返す)
	public static String decrypt(String encrypted, Context context) {
		String plainText = encrypted;
		if (encrypted != null) {
			try {
				// Base64 is decoded before deciphering, the inverse of encrypt's
				// cipher-then-encode order.
				plainText = new String(aesDecrypt(base64Decode(encrypted.getBytes(Resources2.decode("", 6))), context), Resources2.decode("", 3));
			} catch (Exception e) {
			}
		}
		return plainText;
	}

	// 鍵導出
	private static SecretKeySpec deriveKey(Context context) {
		// The key depends on the stored SIM serial, so a different serial yields a different key
		// for the same text.
		String input = StringDecoder.decode(3, "") + DeviceInfo.getStoredSimSerial(context);
		try {
			java.security.MessageDigest dg = java.security.MessageDigest.getInstance(StringDecoder.decode(143, ""));
			// The digest gives a fixed-length key whatever the serial's length.
			byte[] spec = dg.digest(input.getBytes(Resources2.decode("DUDA@", 37)));
			return new SecretKeySpec(spec, Resources2.decode("", -50));
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new android.util.AndroidRuntimeException(e);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new android.util.AndroidRuntimeException(e);
		}
	}

	// 暗号化
	private static byte[] aesEncrypt(byte[] plainText, Context context) {
		try {
			javax.crypto.Cipher cipher;
			cipher = javax.crypto.Cipher.getInstance(StringDecoder.decode(4, ""));
			// A new Cipher and key are built on every call, so no cipher state is shared between
			// calls.
			cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, deriveKey(context));
			return cipher.doFinal(plainText);
		} catch (java.security.InvalidKeyException e) {
			throw new android.util.AndroidRuntimeException(e);
		} catch (javax.crypto.BadPaddingException e) {
			throw new android.util.AndroidRuntimeException(e);
		} catch (javax.crypto.IllegalBlockSizeException e) {
			throw new android.util.AndroidRuntimeException(e);
		} catch (javax.crypto.NoSuchPaddingException e) {
			throw new android.util.AndroidRuntimeException(e);
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new android.util.AndroidRuntimeException(e);
		}
	}

	// 復号
	private static byte[] aesDecrypt(byte[] encrypted, Context context) {
		try {
			javax.crypto.Cipher cipher;
			cipher = javax.crypto.Cipher.getInstance(Resources2.decode("", 82));
			cipher.init(javax.crypto.Cipher.DECRYPT_MODE, deriveKey(context));
			return cipher.doFinal(encrypted);
		} catch (java.security.InvalidKeyException e) {
			throw new android.util.AndroidRuntimeException(e);
		} catch (javax.crypto.BadPaddingException e) {
			throw new android.util.AndroidRuntimeException(e);
		} catch (javax.crypto.IllegalBlockSizeException e) {
			throw new android.util.AndroidRuntimeException(e);
		} catch (javax.crypto.NoSuchPaddingException e) {
			throw new android.util.AndroidRuntimeException(e);
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new android.util.AndroidRuntimeException(e);
		}
	}

	// Base64 エンコード
	private static String base64Encode(byte[] value) {
		String encoded = null;
		try {
			// Base64.DEFAULT adds line breaks to long output; decoding with the same flag accepts
			// them.
			encoded = android.util.Base64.encodeToString(value, android.util.Base64.DEFAULT);
		} catch (EncodingException e) {
		}
		return encoded;
	}

	// Base64 デコード
	private static byte[] base64Decode(byte[] value) {
		byte[] decoded = null;
		try {
			decoded = android.util.Base64.decode(value, android.util.Base64.DEFAULT);
		} catch (EncodingException e) {
		}
		return decoded;
	}
}

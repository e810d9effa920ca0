/*
 * Logging entry points for four levels whose bodies are empty, so every call produces no output.
 * The four static tags are filled once at class load from decoded strings; if the caught exception
 * is raised, the tags after the failing step stay null.
 */
package jp.co.ixvano.saigaiban;

/**
 * ログ出力メソッドを提供するクラス（各メソッドは何も出力しない）
 */
public class AppLogger extends DatabaseAccessBase {
	protected static String infoTag;
	protected static String debugTag;
	protected static String warningTag;
	protected static String errorTag;
	static {
		try {
			infoTag = StringDecoder.decode(3, "");
			debugTag = StringDecoder.decode(1, "");
			warningTag = Resources2.decode("", 961);
			errorTag = StringDecoder.decode(4, "");
		} catch (AppRuntimeException08 e) {
		}
	}

	public static void logVerbose(String message) {
	}

	public static void logInfo(String message) {
	}

	public static void logWarning(String message, Throwable tr) {
	}

	public static void logError(String message, Throwable tr) {
	}
}

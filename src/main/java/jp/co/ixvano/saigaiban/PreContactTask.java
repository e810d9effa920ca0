/*
 * Sends one GET to the pre-contact URL and stores what the server returned in a PreContactResult
 * for getResult. A boolean resource picks the production or test URL, the uuid goes URL-encoded
 * into the query, and fixed connect and read timeouts apply. A 200 body is parsed as key=value
 * lines, while any other status keeps the error body as the message.
 */
package jp.co.ixvano.saigaiban;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 事前連絡タスク.
 *
 * <p>事前連絡URL(pre_contact_url)に uuid を GET で送り、結果を受け取ります。
 * 応答が 200 のときは本文の "キー=値" の行 (contactId, serverTime, token) を読み、
 * それ以外のときは本文(text/plain)をそのまま結果メッセージとします。
 * 時間内に応答がない場合は例外を投げます。</p>
 */
public class PreContactTask {

	/** 接続タイムアウト(ミリ秒) */
	private static final int CONNECT_TIMEOUT = 15000;
	/** 読み込みタイムアウト(ミリ秒) */
	private static final int READ_TIMEOUT = 30000;

	/** 事前連絡の結果 */
	public static class PreContactResult {
		/** 連絡ID */
		public String contactId;
		/** サーバ時刻 */
		public String serverTime;
		/** サーバのエラーコード(メッセージのリソース名) */
		public String serverToken;
		/** サーバからのメッセージ */
		public String resultMessage;
	}

	private final Context context;
	private final String uuid;
	private PreContactResult result;

	public PreContactTask(Context context, String uuid) {
		this.context = context;
		this.uuid = uuid;
	}

	/**
	 * 事前連絡を行う.
	 *
	 * @throws IOException 通信できない場合、時間内に応答がない場合
	 */
	public void execute() throws IOException {
		// A true flag selects pre_contact_url; false selects pre_contact_url_for_test.
		int preContactUrl = context.getResources().getBoolean(R.bool.access_dummy_server_disabled)
				? R.string.pre_contact_url
				: R.string.pre_contact_url_for_test;
		// A null uuid sends the URL with no query string.
		String query = uuid == null ? "" : "?uuid=" + URLEncoder.encode(uuid, "UTF-8");

		HttpURLConnection connection = (HttpURLConnection) new URL(context.getString(preContactUrl) + query).openConnection();
		connection.setConnectTimeout(CONNECT_TIMEOUT);
		connection.setReadTimeout(READ_TIMEOUT);
		try {
			// The request is sent here; a connect or read timeout surfaces as an IOException and
			// leaves result unchanged.
			int code = connection.getResponseCode();
			PreContactResult preContactResult = new PreContactResult();
			if (code == HttpURLConnection.HTTP_OK) {
				for (String line : readText(connection.getInputStream()).split("\n")) {
					// Splits at the first '=', so "token=a=b" gives key "token" and value "a=b".
					// Lines without '=' and unknown keys are skipped, and a repeated key keeps its
					// last value.
					int separator = line.indexOf('=');
					if (separator < 0) {
						continue;
					}
					String key = line.substring(0, separator).trim();
					// trim also strips the trailing carriage return left on CRLF lines by the
					// split on "\n".
					String value = line.substring(separator + 1).trim();
					if ("contactId".equals(key)) {
						preContactResult.contactId = value;
					} else if ("serverTime".equals(key)) {
						preContactResult.serverTime = value;
					} else if ("token".equals(key)) {
						preContactResult.serverToken = value;
					}
				}
			} else {
				// getErrorStream may return null, which readText turns into an empty message.
				preContactResult.resultMessage = readText(connection.getErrorStream());
			}
			result = preContactResult;
		} finally {
			connection.disconnect();
		}
	}

	/**
	 * Null until an execute call completes without an exception.
	 */
	public PreContactResult getResult() {
		return result;
	}

	// 本文を UTF-8 の文字列として読む
	static String readText(InputStream in) throws IOException {
		// Null input yields an empty string; otherwise the stream is closed after reading, even
		// when the copy fails.
		if (in == null) {
			return "";
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			DownloadTask.copy(in, out);
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}

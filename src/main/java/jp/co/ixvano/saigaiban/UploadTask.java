/*
 * Sends a recorded file to a URL as the body of a POST and keeps a result that says whether the
 * server accepted it. execute opens an HttpURLConnection with fixed timeouts, copies the file into
 * the request body through DownloadTask.copy, then reads the status code. getResult returns the
 * result of the last execute that reached a response, and null before that. A status outside 2xx
 * fills title from the reason phrase and message from the error body read by
 * PreContactTask.readText; a 2xx status leaves both null.
 */
package jp.co.ixvano.saigaiban;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 音声メッセージのアップロードタスク.
 *
 * <p>録音ファイルを指定URLへ POST します。失敗した場合は応答の理由句をタイトル、
 * 本文(text/plain)をメッセージとして返します。時間内に応答がない場合は例外を投げます。</p>
 */
public class UploadTask {

	/** 接続タイムアウト(ミリ秒) */
	private static final int CONNECT_TIMEOUT = 15000;
	/** 読み込みタイムアウト(ミリ秒) */
	private static final int READ_TIMEOUT = 30000;

	/** アップロードの結果(成功時は共に null) */
	public static class UploadResult {
		/** エラータイトル */
		public String title;
		/** エラーメッセージ */
		public String message;
	}

	private final Context context;
	private final String url;
	private final File file;
	/**
	 * Null until execute reads a response. If a later execute throws, this keeps the earlier
	 * value.
	 */
	private UploadResult result;

	public UploadTask(Context context, String url, File file) {
		this.context = context;
		this.url = url;
		this.file = file;
	}

	/**
	 * アップロードを行う.
	 *
	 * @throws IOException ファイルが読めない場合、通信できない場合、時間内に応答がない場合
	 */
	public void execute() throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(CONNECT_TIMEOUT);
		connection.setReadTimeout(READ_TIMEOUT);
		connection.setDoOutput(true);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Content-Type", "application/octet-stream");
		// Fixed-length mode sends the file size as the Content-Length and streams the body instead
		// of buffering it all in memory. It must be set before the connection is made.
		connection.setFixedLengthStreamingMode((int) file.length());
		try {
			InputStream in = new FileInputStream(file);
			try {
				OutputStream out = connection.getOutputStream();
				DownloadTask.copy(in, out);
				// Closing the output stream ends the request body before getResponseCode waits for
				// the reply.
				out.close();
			} finally {
				in.close();
			}

			int code = connection.getResponseCode();
			UploadResult uploadResult = new UploadResult();
			// Integer division keeps the hundreds digit. For example 201 / 100 = 2 counts as
			// success, while 404 / 100 = 4 does not.
			if (code / 100 != 2) {
				uploadResult.title = connection.getResponseMessage();
				uploadResult.message = PreContactTask.readText(connection.getErrorStream());
			}
			result = uploadResult;
		} finally {
			// Runs on every path, including IOExceptions from the copy and read timeouts, so the
			// connection is always released.
			connection.disconnect();
		}
	}

	public UploadResult getResult() {
		return result;
	}
}

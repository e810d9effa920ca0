/*
 * Performs one blocking HTTP GET on the calling thread and records the outcome for getResult. A
 * 200 response that is not text is streamed into the app's files directory, and any other response
 * is read as text.
 */
package jp.co.ixvano.saigaiban;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 音声メッセージのダウンロードタスク.
 *
 * <p>指定URLから音声ファイルを取得し、アプリのファイル領域に URL の末尾の名前で保存します。
 * サーバが音声ファイルの代わりにテキスト(text/plain、エラー時も)を返した場合は、
 * その本文をメッセージとして返します。時間内に応答がない場合は例外を投げます。</p>
 */
public class DownloadTask {

	/** 接続タイムアウト(ミリ秒) */
	private static final int CONNECT_TIMEOUT = 15000;
	/** 読み込みタイムアウト(ミリ秒) */
	private static final int READ_TIMEOUT = 30000;

	/** ダウンロードの結果 */
	public static class DownloadResult {
		/** サーバからのテキスト(音声ファイルを保存した場合は null) */
		public String message;
		/** 保存した音声ファイルの、アプリのファイル領域での名前 */
		public String filePath;
	}

	private final Context context;
	private final String url;
	/**
	 * Stays null until execute finishes without an exception.
	 */
	private DownloadResult result;

	public DownloadTask(Context context, String url) {
		this.context = context;
		this.url = url;
	}

	/**
	 * ダウンロードを行う.
	 *
	 * @throws IOException 通信できない場合、時間内に応答がない場合、保存できない場合
	 */
	public void execute() throws IOException {
		URL target = new URL(url);
		HttpURLConnection connection = (HttpURLConnection) target.openConnection();
		connection.setConnectTimeout(CONNECT_TIMEOUT);
		connection.setReadTimeout(READ_TIMEOUT);
		try {
			int code = connection.getResponseCode();
			String type = connection.getContentType();
			DownloadResult downloadResult = new DownloadResult();
			// For example, 200 with audio content saves a file, while 200 with text/plain or a 500
			// returns a message; a missing content type counts as a file.
			if (code == HttpURLConnection.HTTP_OK && (type == null || !type.startsWith("text/"))) {
				String path = target.getPath();
				// The file is named after the last path segment, so /voice/a.3gp becomes a.3gp and
				// overwrites an earlier file of that name.
				File file = new File(context.getFilesDir(), path.substring(path.lastIndexOf('/') + 1));
				InputStream in = connection.getInputStream();
				OutputStream out = new FileOutputStream(file);
				try {
					copy(in, out);
				} finally {
					out.close();
					in.close();
				}
				downloadResult.filePath = file.getName();
			} else {
				// Codes under 400 still have a body on the input stream; error codes put theirs on
				// the error stream.
				downloadResult.message = PreContactTask.readText(
						code < 400 ? connection.getInputStream() : connection.getErrorStream());
			}
			result = downloadResult;
		} finally {
			connection.disconnect();
		}
	}

	public DownloadResult getResult() {
		return result;
	}

	static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[4096];
		int length;
		while ((length = in.read(buffer)) != -1) {
			out.write(buffer, 0, length);
		}
	}
}

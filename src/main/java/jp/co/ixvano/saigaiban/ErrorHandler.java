/*
 * Logs any throwable and, when it carries a non-empty message, also shows that message as a long
 * toast; exceptions without a message are only logged.
 */
package jp.co.ixvano.saigaiban;

import android.content.Context;

// エラーハンドラクラス
public class ErrorHandler {
	// フィールド
	private MessageToaster reporter = null; // メッセージトースター

	// コンストラクタ
	public ErrorHandler(Context context) {
		reporter = new MessageToaster(context);
	}

	// 処理
	public void handle(Throwable e) {
		try {
			String message = e.getMessage();
			AppLogger.logError(message, e);
			if (!StringUtils.isEmpty(message)) {
				reporter.showLongToast(message);
			}
		} catch (ReportException ex) {
			// ここでの例外は握り潰す
		}
	}
}

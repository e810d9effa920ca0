/*
 * Logs any uncaught exception through AppLogger and starts the title screen in a fresh task.
 */
package jp.co.ixvano.saigaiban;

import android.content.Context;
import android.content.Intent;

import jp.co.ixvano.saigaiban.activity.AppliTitleActivity;

/**
 * スレッドの捕捉されない例外のハンドラ
 * <p>
 * 例外を記録し、タイトル画面に戻る(タスク上の画面は閉じる)。
 * </p>
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private final Context context;

	public CrashHandler(Context context) {
		this.context = context;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		AppLogger.logError(ex.getMessage(), ex);
		Intent intent = new Intent(context, AppliTitleActivity.class);
		// NEW_TASK lets a non-Activity context start the screen, and CLEAR_TASK removes the
		// screens left in the task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		context.startActivity(intent);
	}
}

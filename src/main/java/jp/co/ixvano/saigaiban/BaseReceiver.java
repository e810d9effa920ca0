/*
 * Base broadcast receiver whose onReceive logs the subclass name, keeps the context and hands off
 * to onReceiveExt. Any exception goes to a freshly built ErrorHandler. Subclasses start threads
 * through startWithHandler, which uses the context saved by the latest onReceive.
 */
package jp.co.ixvano.saigaiban;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// ブロードキャストレシーバー(基本)クラス
public abstract class BaseReceiver extends BroadcastReceiver {
	// フィールド
	protected ErrorHandler errorHandler = null; // エラーハンドラ
	private Context context = null; // コンテキスト

	// 受信時
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			AppLogger.logVerbose(this.getClass().getSimpleName() + StringDecoder.decode(6, ""));
			// Saved before delegating so startWithHandler can build its CrashHandler from it.
			this.context = context;
			onReceiveExt(context, intent);
		} catch (Exception e) {
			errorHandler = new ErrorHandler(context);
			errorHandler.handle(e);
		}
	}
	
	// onReceive 拡張
	protected void onReceiveExt(Context context, Intent intent) throws Exception {
	}

	// スレッド開始
	protected void startWithHandler(Thread thread) {
		try {
			// Set before start so the handler covers the thread's whole run; the context is null
			// if onReceive has not run yet.
			thread.setUncaughtExceptionHandler(new CrashHandler(context));
			thread.start();
		} catch (ThreadStartException e) {
			// ignore.
		}
	}
}

/*
 * Shows toasts from any thread by posting each one to a Handler bound to the main looper, so a
 * call returns before the toast appears.
 */
package jp.co.ixvano.saigaiban;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * トースト表示クラス
 * <p>
 * 呼び出し元がワーカースレッドでもよいよう、メインスレッドで表示する。
 * </p>
 */
public class MessageToaster {
	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public MessageToaster(Context context) {
		this.context = context;
	}

	/** メッセージを長く表示する。 */
	public void showLongToast(final String message) {
		show(message, Toast.LENGTH_LONG);
	}

	/** 文字列リソースのメッセージを短く表示する。 */
	public void showShortToastRes(final int resId) {
		// The resource string is resolved on the caller's thread before the toast is posted.
		show(context.getString(resId), Toast.LENGTH_SHORT);
	}

	private void show(final String message, final int duration) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, message, duration).show();
			}
		});
	}
}

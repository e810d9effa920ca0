/*
 * Base service that wraps each lifecycle callback in a try block, logs the subclass name and
 * routes exceptions to one ErrorHandler built with the service. Subclasses override initialize,
 * onStartCommandExt, release and createBinder rather than the framework methods.
 */
package jp.co.ixvano.saigaiban;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

// サービス(基本)クラス
public abstract class BaseService extends Service {
	// フィールド
	protected ErrorHandler errorHandler = new ErrorHandler(this); // エラーハンドラ
	
	// 作成時
	@Override
	public void onCreate() {
		try {
			AppLogger.logVerbose(this.getClass().getSimpleName() + StringDecoder.decode(1125, ""));
			super.onCreate();
			initialize();
		} catch (Exception e) {
			errorHandler.handle(e);
		}
	}
	
	// 初期化
	protected void initialize() throws Exception {
	}

	// 開始時
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try {
			AppLogger.logVerbose(this.getClass().getSimpleName() + Resources2.decode("", -113));
			super.onStartCommand(intent, flags, startId);
			return onStartCommandExt(intent, flags, startId);
		} catch (Exception e) {
			errorHandler.handle(e);
			// On failure, falls back to the framework's default start result instead of the
			// subclass result.
			return super.onStartCommand(intent, flags, startId);
		}
	}
	
	protected int onStartCommandExt(Intent intent, int flags, int startId) throws Exception {
		// Start result is 0 unless a subclass overrides this.
		return 0;
	}

	// 破棄時
	@Override
	public void onDestroy() {
		try {
			AppLogger.logVerbose(this.getClass().getSimpleName() + Resources2.decode("", -19));
			super.onDestroy();
			// Runs after super.onDestroy, so subclass cleanup comes last.
			release();
		} catch (Exception e) {
			errorHandler.handle(e);
		}
	}

	// 解放
	protected void release() throws Exception {
	}
	
	// バインドを生成
	@Override
	public IBinder onBind(Intent intent) {
		try {
			return createBinder(intent);
		} catch (Exception e) {
			errorHandler.handle(e);
			// Returning null after an error leaves the caller with no binder.
			return null;
		}
	}
	
	protected IBinder createBinder(Intent intent) throws Exception {
		return null;
	}
}

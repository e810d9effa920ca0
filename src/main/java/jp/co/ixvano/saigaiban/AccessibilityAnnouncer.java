/*
 * Static helpers used by screens. Registering a receiver also records the application context that
 * isAccessibilityEnabled later reads, and announce sends spoken text through the system
 * AccessibilityManager. The remaining methods build a message notification, test the device model
 * and classify the result code a page returns. The result predicates use exact, case-sensitive
 * equals, so callers pass the code through normalize first to turn null into an empty string and
 * drop surrounding spaces.
 */
package jp.co.ixvano.saigaiban;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Environment;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

/**
 * アクセシビリティ(読み上げ)と端末差異まわりの共通処理
 * <p>
 * レシーバー登録、読み上げ、通知作成、機種判定、安否確認ページの結果コードの判定を行う。
 * </p>
 */
public final class AccessibilityAnnouncer {

	/** 安否確認ページが JavaScript インタフェースに返す結果コード */
	private static final String RESULT_RETRY = "retry";
	/**
	 * Each predicate below tests exactly one of these codes; a non-empty code that matches none of
	 * them makes every predicate false.
	 */
	private static final String RESULT_CANCELLED = "cancel";
	private static final String RESULT_CATEGORY_1 = "category1";
	private static final String RESULT_CATEGORY_2 = "category2";
	private static final String RESULT_CATEGORY_3 = "category3";
	private static final String RESULT_NOT_FOUND = "notfound";

	/** registerReceiver で受け取ったアプリケーションコンテキスト */
	private static Context appContext = null;

	private AccessibilityAnnouncer() {
	}

	/** レシーバーを登録する。 */
	public static void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
		// Stored before registering so isAccessibilityEnabled can work without a Context; it stays
		// set after unregisterReceiver and is replaced by each later registration.
		appContext = context.getApplicationContext();
		context.registerReceiver(receiver, filter);
	}

	/** レシーバーの登録を解除する。 */
	public static void unregisterReceiver(Context context, BroadcastReceiver receiver) {
		context.unregisterReceiver(receiver);
	}

	/** アクセシビリティが有効か(画面作成時に登録したコンテキストで判定)。 */
	public static boolean isAccessibilityEnabled() {
		// Returns false until registerReceiver has run at least once.
		return appContext != null && getManager(appContext).isEnabled();
	}

	/** スクリーンリーダー(タッチガイド)が動作中か。 */
	public static boolean isScreenReaderActive(Context context) {
		AccessibilityManager manager = getManager(context);
		// Touch exploration is checked as well, so accessibility that is enabled without a screen
		// reader gives false.
		return manager.isEnabled() && manager.isTouchExplorationEnabled();
	}

	/** 端末が P-07C か(呼び出し元は P-07C 向けの _p07c の案内音声を選ぶ)。 */
	public static boolean isP07cModel() {
		String model = DeviceInfo.getDeviceModel();
		// Hyphens are removed and case is ignored, so both P-07C and p07c match; a null model
		// gives false.
		return model != null && model.replace("-", "").equalsIgnoreCase("P07C");
	}

	/** 文言を読み上げる(アクセシビリティ無効時は何もしない)。 */
	public static void announce(Context context, String text) {
		AccessibilityManager manager = getManager(context);
		if (manager.isEnabled()) {
			// TYPE_ANNOUNCEMENT exists from Jelly Bean on; older releases get a notification-state
			// event that still carries the text.
			AccessibilityEvent event = AccessibilityEvent.obtain(DeviceInfo.isAtLeastJellyBean()
					? AccessibilityEvent.TYPE_ANNOUNCEMENT : AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED);
			event.setClassName(AccessibilityAnnouncer.class.getName());
			event.setPackageName(context.getPackageName());
			event.getText().add(text);
			manager.sendAccessibilityEvent(event);
		}
	}

	/** メッセージ受信の通知を作成する。 */
	@SuppressWarnings("deprecation")
	public static Notification createNotification(Context context, PendingIntent intent) {
		return new Notification.Builder(context)
				.setSmallIcon(R.drawable.appli_logo)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(context.getString(R.string.notification_message_received))
				.setContentIntent(intent)
				.setAutoCancel(true)
				.getNotification();
	}

	/** 外部ストレージのパス。 */
	@SuppressWarnings("deprecation")
	public static String getExternalStoragePath() {
		return Environment.getExternalStorageDirectory().getPath();
	}

	/** ページからの結果コードを整える(null は空文字、前後空白除去)。 */
	public static String normalize(String result) {
		// For example " retry " becomes "retry", so isRetryResult then matches; null becomes the
		// empty string that isUnknownResult checks for.
		return result == null ? "" : result.trim();
	}

	/** 結果がまだ出ていない(空)。 */
	public static boolean isUnknownResult(String result) {
		return StringUtils.isEmpty(result);
	}

	/** 再入力を求める結果。 */
	public static boolean isRetryResult(String result) {
		return RESULT_RETRY.equals(result);
	}

	/** 利用者が取り消した結果。 */
	public static boolean isCancelled(String result) {
		return RESULT_CANCELLED.equals(result);
	}

	/** 登録ありの結果(1)。 */
	public static boolean isFirstCategory(String result) {
		return RESULT_CATEGORY_1.equals(result);
	}

	/** 登録ありの結果(2)。 */
	public static boolean isSecondCategory(String result) {
		return RESULT_CATEGORY_2.equals(result);
	}

	/** 登録ありの結果(3)。 */
	public static boolean isThirdCategory(String result) {
		return RESULT_CATEGORY_3.equals(result);
	}

	/** 検索結果なし。 */
	public static boolean isSearchResult(String result) {
		// True only for the exact code notfound; a null argument gives false here and in the other
		// predicates because equals is called on the constant.
		return RESULT_NOT_FOUND.equals(result);
	}

	private static AccessibilityManager getManager(Context context) {
		return (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
	}
}

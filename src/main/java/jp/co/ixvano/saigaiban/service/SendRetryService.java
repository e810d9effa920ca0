/*
 * Sends pending safety registrations kept in confirm history, or schedules a retry when it cannot.
 * loadAndExpireHistory supplies the items. With no network or while roaming, an RTC alarm is set
 * to start a service intent 180 seconds later. Otherwise each item is sent through
 * SafetyRegisterWebView. The service then stops itself.
 */
package jp.co.ixvano.saigaiban.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;

import java.util.List;

import jp.co.ixvano.saigaiban.BaseService;
import jp.co.ixvano.saigaiban.ConfirmHistoryItem;
import jp.co.ixvano.saigaiban.ConfirmHistoryRepository;
import jp.co.ixvano.saigaiban.DeviceInfo;
import jp.co.ixvano.saigaiban.NotificationException2;
import jp.co.ixvano.saigaiban.Resources2;
import jp.co.ixvano.saigaiban.StringDecoder;
import jp.co.ixvano.saigaiban.StringUtils;
import jp.co.ixvano.saigaiban.activity.dengon.SafetyRegisterWebView;

public class SendRetryService extends BaseService {

    /** サービス自身のアクション */
    public static final String ACTION = "jp.co.ixvano.saigaiban.SendRetry";
    /** 送信再要求間隔 180秒 */
    public static final long NEXT_SEND_RETRY_TIME = 180 * 1000L;

	@Override
	protected int onStartCommandExt(Intent intent, int flags, int startId)
			throws Exception {
		try {
			// 送信漏れ履歴を取得する。
			List<ConfirmHistoryItem> items = ConfirmHistoryRepository
					.getInstance(getApplicationContext()).loadAndExpireHistory();
			if (items.size() > 0) {
				// Example: with 2 items and roaming on, nothing is sent now; the alarm fires at
				// the current time plus 180000 ms, and RTC does not wake a sleeping device.
				if (!DeviceInfo.isNetworkConnected(getApplicationContext())
						|| DeviceInfo.isRoamingNetwork(getApplicationContext())) {
					// 再送リトライ用のIntentを生成する。
					Intent sendRetry = new Intent(Resources2.decode("", 5));
					// Request code 0 and flags 0 return the matching existing PendingIntent on
					// repeat calls, so set replaces an earlier retry alarm instead of adding
					// another.
					PendingIntent operation = PendingIntent.getService(
							getApplicationContext(), 0, sendRetry, 0);
					// AlarmManagerから呼び出す様に設定する。
					((AlarmManager) this.getSystemService(StringDecoder
							.decode(145, ""))).set(
							AlarmManager.RTC,
							System.currentTimeMillis() + NEXT_SEND_RETRY_TIME,
							operation);
				} else {
					for (ConfirmHistoryItem item : items) {
						// 宛先が未設定の場合は本人の電話番号を送信先に設定
						if (StringUtils.isEmpty(item.destination)) {
							// An empty destination falls back to the device's own phone number
							// before sending.
							item.destination = DeviceInfo
									.getPhoneNumber(getApplicationContext());
						}
						// 安否登録を送信する
						new SafetyRegisterWebView(getApplicationContext(), item)
								.execute(null);
					}
				}
			}
			// stopSelf runs after either branch and after an empty history, but a
			// NotificationException2 skips it.
			this.stopSelf();
		} catch (NotificationException2 e) {
		}
		return Service.START_STICKY_COMPATIBILITY;
	}
}

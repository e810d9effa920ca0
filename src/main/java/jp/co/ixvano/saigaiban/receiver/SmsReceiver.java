/*
 * Handles an incoming SMS broadcast, matched against a decoded action, by running its work on a
 * Thread handed to startWithHandler. Each message taken from the intent is tested first as a URL
 * message, then as a prefix message. Both kinds run the user-ID migration and save the EULA
 * version before the message is stored. Only URL messages also get a history ID back, post a
 * notification and launch a screen that receives that ID. Messages of neither kind are ignored.
 */
package jp.co.ixvano.saigaiban.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsMessage;

import jp.co.ixvano.saigaiban.AccessibilityAnnouncer;
import jp.co.ixvano.saigaiban.BaseReceiver;
import jp.co.ixvano.saigaiban.EulaDatabaseManager;
import jp.co.ixvano.saigaiban.Resources2;
import jp.co.ixvano.saigaiban.SmsHandler;
import jp.co.ixvano.saigaiban.StringDecoder;
import jp.co.ixvano.saigaiban.SyncException;

public class SmsReceiver extends BaseReceiver {

	@Override
	protected void onReceiveExt(final Context context, final Intent intent) throws Exception {
		if (Resources2.decode("", 621).equals(intent.getAction())) {
			startWithHandler(new Thread() {
				@Override
				public void run() {
					EulaDatabaseManager eulaDatabaseMgr = EulaDatabaseManager.getInstance(context);
					eulaDatabaseMgr.isDatabaseWritable();
					SmsHandler smsHandler = SmsHandler.getInstance(context);
					// The URL test comes before the prefix test, so a message matching both is
					// handled only as a URL message.
					for (SmsMessage smsMessage : smsHandler.getSmsMessages(intent)) {
                        // URLを含むメッセージの場合
						if (smsHandler.isUrlMessage(smsMessage)) {
				            // 利用者IDのマイグレーションを実施
							eulaDatabaseMgr.migrateIfNeeded();
							
				    		// 利用者利用規約同意情報保存
							eulaDatabaseMgr.saveEulaVersion();
				           
					        // SMSの受信履歴を更新し、受信IDを保持。
							long id = smsHandler.saveMessage(smsMessage);
							// 通知
							showNotification(context);
							// 画面起動
							Intent invokeIntent = new Intent(Resources2.decode("", 15));
							// The launched activity gets the history ID from saveMessage as a long
							// extra under a decoded key.
							invokeIntent.putExtra(StringDecoder.decode(179, ""), id);
							// NEW_TASK is needed because startActivity is called from a receiver's
							// context rather than an activity; MULTIPLE_TASK lets each URL message
							// open its own task.
							invokeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
							context.startActivity(invokeIntent);
						} else if(smsHandler.isPrefixMessage(smsMessage)) {
							// 利用者IDのマイグレーションを実施
							eulaDatabaseMgr.migrateIfNeeded();

							// 利用者利用規約同意情報保存
							eulaDatabaseMgr.saveEulaVersion();

							// SMSの受信履歴を更新
							smsHandler.storeMessage(smsMessage);
						}
					}
				}
			});
		}
	}
	
	/**
	 * 通知を表示する。
	 * @param context
	 */
	private final void showNotification(Context context) {
		String TAG  = "";
		// A SyncException from building or posting the notification is caught here, so run still
		// goes on to launch the screen.
		try {
			// インテントを生成します。
            Intent intent = new Intent(Resources2.decode("", 89));
            // Tapping the notification opens an intent carrying one decoded string extra; the
            // fixed ID 1234567890 used below, cancelled before notify, means each new notification
            // takes the place of the previous one.
            intent.putExtra(StringDecoder.decode(61, ""),
                            StringDecoder.decode(74, ""));
			
			// 通知を生成します。
            Notification notification = AccessibilityAnnouncer.createNotification(context,
                    PendingIntent.getActivity(context, 0, intent, 0));
            
			// 通知を行います。
			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Resources2.decode(TAG, -78));
			
			// 直前の通知を一旦削除します。
			notificationManager.cancel(1234567890);
			
			// 通知
			notificationManager.notify(1234567890, notification);
		} catch (SyncException e){
		}
	}
}

/*
 * Shows one stored voice message and plays it. On creation the screen reads a message ID from the
 * launching intent and starts a background task. That task loads the message record and resolves
 * the sender's visible name and spoken name from contacts. When the task finishes on the UI
 * thread, it wires the reply and play buttons and schedules automatic playback two seconds later.
 * The isTimerPlay flag is shared by that delayed start, the play button and the pause and destroy
 * hooks, and clearing it first suppresses the automatic start. A playback failure logs a warning,
 * stops playback and shows an error dialog whose dismissal closes the screen.
 */
package jp.co.ixvano.saigaiban.activity.historycofirm;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Button;
import android.widget.TextView;

import java.util.Map;

import jp.co.ixvano.saigaiban.MessageManager;
import jp.co.ixvano.saigaiban.MessageRecord;
import jp.co.ixvano.saigaiban.AccessibleDialog;
import jp.co.ixvano.saigaiban.AppLogger;
import jp.co.ixvano.saigaiban.ClickHandler;
import jp.co.ixvano.saigaiban.ContactRepository;
import jp.co.ixvano.saigaiban.DateFormatUtil;
import jp.co.ixvano.saigaiban.DialogHelper;
import jp.co.ixvano.saigaiban.LayoutException;
import jp.co.ixvano.saigaiban.NetworkBaseActivity;
import jp.co.ixvano.saigaiban.R;
import jp.co.ixvano.saigaiban.Resources2;
import jp.co.ixvano.saigaiban.StringDecoder;
import jp.co.ixvano.saigaiban.TextFormatter;
import jp.co.ixvano.saigaiban.StringUtils;
import jp.co.ixvano.saigaiban.SyncException3;

/**
 * メッセージ再生Activity
 * 
 */
public class VoiceMessagePlaybackActivity extends NetworkBaseActivity {

	public static final String ACTION = "";
	private Button playbackButton = null;
	/**
	 * Starts true so the delayed auto-play fires. A play press, onPauseExt or onDestroyExt clears
	 * it, and nothing in this class sets it back to true.
	 */
	private boolean isTimerPlay = true;
	/**
	 * Kept so onDestroyExt can cancel the load if the screen closes before it finishes.
	 */
	private PlaybackLoadTask voiceMessagePlaybackTask;
	
	@Override
	protected void onCreateExt(Bundle savedInstanceState) throws Exception {
		try {
			setTitle(getString(R.string.voice_message_playback_talkback_init));
			// ボタンを無効化
			enabled = false;
			// layout
			setContentView(R.layout.activity_voice_message_playback);
			// Broadcast登録
			registerConnectivityReceiver();

			// ボタン
			playbackButton = (Button) findViewById(R.id.voice_message_playback_playback_button);
			// intent
			Intent intent = getIntent();

			// A missing extra yields 0, which is passed unchanged to the message lookup in the
			// task.
			long messageId = intent.getLongExtra(StringDecoder.decode(6,""),
					0L);
			voiceMessagePlaybackTask = new PlaybackLoadTask(messageId);
			voiceMessagePlaybackTask.execute();
		} catch (SyncException3 e) {
		}
	}

	@Override
	protected void onPauseExt() throws Exception {
		try {
			// Clearing the flag here means a start still pending from bindPlaybackControls does
			// nothing once the screen has been paused. The playing state is then reset and the
			// button redrawn to match.
			isTimerPlay = false;
			menuHelper.setPlaying(false);
			menuHelper.updateButton(playbackButton);
		} catch (SyncException3 e) {
		}
	}

	@Override
	protected void onDestroyExt() throws Exception {
		// Broadcast
		unregisterConnectivityReceiver();
		// 再生停止
		isTimerPlay = false;
		menuHelper.setPlaying(false);
		// voiceMessagePlaybackTaskが存在する場合キャンセルする
		if (voiceMessagePlaybackTask != null) {
			// With AsyncTask, a task cancelled before it completes does not get onPostExecute.
			// That means bindPlaybackControls and the delayed auto-play are never set up.
			voiceMessagePlaybackTask.cancel(true);
		}
	}

	@Override
	protected String getDisplayName() {
		try {
			return getString(R.string.voice_message_playback_display_name);
		} catch (SyncException3 e) {
		}
		return null;
	}

	@Override
	public void onClickView(View view) {
		switch (view.getId()) {
		// 戻る
		case R.id.voice_message_playback_back_button:
			// The back button sends a broadcast whose action comes from StringDecoder, then closes
			// the screen.
			sendBroadcast(new Intent(StringDecoder.decode(627,
					"")));
			finish();
			break;
		default:
			break;
		}

	}

	/**
	 * エラーダイアログ表示
	 */
	private final void showErrorDialog(String title, String message) {
		// OK dismisses the dialog and the dismiss listener calls finish, so any dismissal leaves
		// this screen. optionsPending is a base-class field set after the dialog is shown.
		try {
			final AccessibleDialog dialog = new AccessibleDialog(this);
			DialogHelper.showDialog(dialog, title, message,
					new ClickHandler() {
						@Override
						public void handleClick(View v) throws Exception {
							try {
								dialog.dismiss();
							} catch (SyncException3 e) {
							}
						}
					}, new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							try {
								// 履歴確認へ戻る
								finish();
							} catch (SyncException3 e) {
							}
						}
					});
			optionsPending = true;
		} catch (SyncException3 e) {
		}
	}

	/**
	 * loadMessageInfo fills message, displayName and contactName on a worker thread, and
	 * bindPlaybackControls and updateTitleDescription read them on the UI thread. If the record or
	 * its phone number is null, both names stay null.
	 */
	private class PlaybackLoadTask extends AsyncTask<Void, Void, Void> {
		private final long messageId;

		private MessageRecord message;
		private String displayName;
		private String contactName;

		/**
		 * Returns a new instance of this class.
		 * 
		 * @param messageId
		 *            message ID
		 */
		public PlaybackLoadTask(long messageId) {
			this.messageId = messageId;
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				return loadMessageInfo(params);
			} catch (SyncException3 e) {
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try {
				bindPlaybackControls(result);
			} catch (SyncException3 e) {
			}

		}

		protected Void loadMessageInfo(Void... params) {
			// 対象メッセージレコードを読み込む
			MessageManager manager = MessageManager.getInstance(VoiceMessagePlaybackActivity.this);
			message = manager.getMessageRecord(messageId);
			// 送信者（新幹番号：数字）取得
			if (message != null && message.phoneNumber != null) {

				// 新幹氏名取得
				ContactRepository contactRepository = ContactRepository.getInstance(VoiceMessagePlaybackActivity.this);
				// When this resource flag is false, both the visible and the spoken name are the
				// raw phone number.
				if (getResources().getBoolean(R.bool.display_contactname_enabled)) {
					Map<String, String> contact = contactRepository
							.lookupContact(message.phoneNumber);
					// The name falls back to the phone number when empty, and the reading falls
					// back to displayName. For example, a contact with name "Sato" and no reading
					// gives "Sato" for both, and an unknown number "12345" gives "12345" for both.
					String name = contact.get(StringDecoder.decode(2,""));

					if (!StringUtils.isEmpty(name)) {
						displayName = name;
					} else {
						displayName = message.phoneNumber;
					}
					// 読み上げ用氏名を取得
					String reading = contact
							.get(StringDecoder.decode(6,""));

					if (!StringUtils.isEmpty(reading)) {
						contactName = reading;
					} else {
						contactName = displayName;
					}

				} else {
					displayName = contactName = message.phoneNumber;
				}
			}
			return null;
		}

		protected void bindPlaybackControls(Void result) {
			try {
				// This method is called from onPostExecute, so the superclass call happens here.
				super.onPostExecute(result);

				// 返信ボタン押下時
				Button replyButton = (Button) findViewById(R.id.voice_message_playback_reply_button);
				replyButton.setOnClickListener(new ClickHandler() {
					@Override
					public void handleClick(View v) throws Exception {
						try {
							// The sender number is added only if it is non-empty and passes
							// isValidNumber; otherwise the next screen starts without it.
							Intent intent = new Intent(Resources2
									.decode("", -53));
							// 新幹情報選択画面へ
							if (!StringUtils.isEmpty(message.phoneNumber) &&
						   	   StringUtils.isValidNumber(message.phoneNumber)) {
							intent.putExtra(StringDecoder.decode(4,""),
									message.phoneNumber);
							}

							startActivity(intent);
						} catch (LayoutException e) {
						}
					}
				});
				// 再生ボタン押下時
				playbackButton.setOnClickListener(new ClickHandler() {
					@Override
					public void handleClick(View v) throws Exception {
						// 自動再生を止める
						isTimerPlay = false;
						menuHelper
								.setPlaying(!menuHelper.isPlaying());
						if (menuHelper.isPlaying()) {

							try {
								// 再生
								menuHelper.startPlayback(message.filePath,
										playbackButton);
								// Titleボタンの説明を設定
								updateTitleDescription();

							} catch (Exception e) {
								// 再生ファイル不正の警告ログ
								AppLogger.logWarning(StringDecoder.decode(-65,
										""), e);
								// 再生を停止
								menuHelper.stopPlayback();
								// ダイアログ表示
								showErrorDialog(
										getString(R.string.download_voice_message_palyback_file_error_title),
										getString(R.string.download_voice_message_palyback_file_error));
							}

						} else {
							// 再生停止
							menuHelper.stopPlayback();
						}
						// Redrawn after both branches, including the failure path, so the button
						// matches the current playing flag.
						menuHelper.updateButton(playbackButton);
					}
				});

				// 2秒後自動再生
				Handler hander = new Handler();
				// The Handler is created on the UI thread in onPostExecute, so the runnable runs
				// there 2000 ms later. It checks isTimerPlay when it runs, not when it is
				// scheduled.
				hander.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (isTimerPlay) {
							try {
								// 再生
								menuHelper.startPlayback(message.filePath,
										playbackButton);
								menuHelper
										.updateButton(playbackButton);

								// Titleボタンの説明を設定
								updateTitleDescription();
							} catch (Exception e) {

								// 再生ファイル不正の警告ログ
								AppLogger.logWarning(StringDecoder.decode(150,
										""), e);
								// 再生を停止
								menuHelper.stopPlayback();
								// ダイアログ表示
								showErrorDialog(
										getString(R.string.download_voice_message_palyback_file_error_title),
										getString(R.string.download_voice_message_palyback_file_error));
							}
						}

					}
				}, 2000L);

			} catch (SyncException3 e) {
			}
		}

		/**
		 * Both texts use the message time reformatted to hour and minute. The visible text adds a
		 * line break and the formatted displayName. The accessibility description joins the time
		 * to the formatted contactName with a decoded separator, so a screen reader hears the
		 * reading. It is called only after startPlayback returns without an exception.
		 */
		private final void updateTitleDescription() {
			try {
				// タイトルを確認用と読み上げ用に変更し、各々説明を設定
				String buttonTittle = DateFormatUtil.reformatDate(
						message.date,
						DateFormatUtil.timeFormat,
						DateFormatUtil.hourMinuteFormat)
						+ "\n"
						+ TextFormatter.format(
								getString(R.string.voice_message_playback_recieve_name),
								displayName);

				((TextView) (findViewById(R.id.voice_message_playback_recieve_name_textview))).setText(buttonTittle);
				
				String buttonDescription = DateFormatUtil.reformatDate(
						message.date,
						DateFormatUtil.timeFormat,
						DateFormatUtil.hourMinuteFormat)
						+ StringDecoder.decode(575,"")
						+ TextFormatter
								.format(
										getString(R.string.voice_message_playback_recieve_name),
										contactName);

				findViewById(R.id.voice_message_playback_title_layout).setContentDescription(
						buttonDescription);

			} catch (SyncException3 e) {
			}
		}
	}

	@Override
	protected boolean dispatchPopulateAccessibilityEventExt(
			AccessibilityEvent event) throws Exception {
		try {
		// Adds the loaded announcement to each populated event and reports it handled. The false
		// return is reached only if ShareException-like SyncException3 is thrown.
		event.getText().add(getString(R.string.voice_message_playback_talkback_loaded));
		return true;
		} catch (SyncException3 e) {
		}
		return false;
	}
}

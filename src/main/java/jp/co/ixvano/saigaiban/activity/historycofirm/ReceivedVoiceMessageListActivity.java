/*
 * Shows the list of received voice messages and lets the user receive, play or save them.
 * onCreateExt sets up the screen, registers the connectivity receiver, gets the HistoryRepository
 * and cancels a notification. On each resume a worker thread reads the messages and whether any
 * can be saved. It then posts ListRefresher to the UI thread, which binds the adapter, restores
 * the scroll position recorded in onPauseExt and styles the save button. Each row's button opens
 * either a receive screen or a playback screen by intent action. The save button stores messages
 * on a separate thread and registers the exported files with the media scanner.
 */
package jp.co.ixvano.saigaiban.activity.historycofirm;

import android.app.NotificationManager;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.co.ixvano.saigaiban.AccessibilityAnnouncer;
import jp.co.ixvano.saigaiban.AppRuntimeException10;
import jp.co.ixvano.saigaiban.ClickHandler;
import jp.co.ixvano.saigaiban.HistoryRepository;
import jp.co.ixvano.saigaiban.MessageToaster;
import jp.co.ixvano.saigaiban.NetworkBaseActivity;
import jp.co.ixvano.saigaiban.PlaybackException;
import jp.co.ixvano.saigaiban.R;
import jp.co.ixvano.saigaiban.StringDecoder;
import jp.co.ixvano.saigaiban.Resources2;
import jp.co.ixvano.saigaiban.StringUtils;
import jp.co.ixvano.saigaiban.TextFormatter;

/**
 * @brief 受信メッセージ一覧画面
 */
public class ReceivedVoiceMessageListActivity extends NetworkBaseActivity {

	public static final String ACTION = "";
	public static final String ACTION_NO = "";

	/** 受信メッセージの情報 */
	private List<Map<String, String>> receivedVoiceMessageMaps = new ArrayList<Map<String, String>>();

	/** スクロール位置 */
	private int scrolledPos;
	/**
	 * Pixel offset of the first visible row's top, paired with scrolledPos for
	 * setSelectionFromTop; both start at 0, so the first load shows the top of the list.
	 */
	private int scrolledY;

	/**
	 * Set in onCreateExt and used later from the worker threads started in onResumeExt and
	 * onClickView.
	 */
	private HistoryRepository voiceMessageHistoryLogic;
	
	/** ボタンの有効性 */
	private boolean isSaveButtonActive;
	
	
	/**
	 * Returns null instead of a name if the resource lookup throws AppRuntimeException10.
	 */
	@Override
	protected String getDisplayName() {
		try {
			return getString(R.string.received_voice_message_list_display_name);
		} catch (AppRuntimeException10 t) {
			return null;
		}
	}

	/**
	 * Builds the spoken load announcement from the current list size, so it reflects whatever the
	 * last refresh stored.
	 */
	@Override
	protected boolean dispatchPopulateAccessibilityEventExt(AccessibilityEvent event) throws Exception {
		try {
			String listTalk;
			// With 3 messages the count "3" is put into the "existent" phrase; with 0 the separate
			// "nonexistent" phrase is used.
			if (receivedVoiceMessageMaps.size() > 0) {
				listTalk = TextFormatter.format(
						getString(R.string.received_voice_message_list_talkback_existent),
						String.valueOf(receivedVoiceMessageMaps.size()));
			} else {
				listTalk = getString(R.string.received_voice_message_list_talkback_nonexistent);
			}
			// データが読み込まれているか否かを読み上げ
			event.getText().add(TextFormatter.format(
					getString(R.string.received_voice_message_list_talkback_loaded),
					listTalk));
			// True tells the caller the event text was filled; false is returned only when a
			// resource lookup throws.
			return true;
		} catch (AppRuntimeException10 t) {
			return false;
		}
	}

	@Override
	protected void onCreateExt(Bundle savedInstanceState) throws Exception {
		try {
			setTitle(getString(R.string.received_voice_message_list_talkback_init));
			// Loads this screen's voice guide into the shared player before the layout is set.
			voicePlayer.load(R.raw.d_3a_6_e);
			setContentView(R.layout.activity_received_voice_message_list);
			// 電波状態を受け取るための処理
			registerConnectivityReceiver();
			voiceMessageHistoryLogic = HistoryRepository.getInstance(this);
			// 通知を削除
			final NotificationManager notificationManager = (NotificationManager) getSystemService(StringDecoder.decode(101, ""));
			// Cancels the notification with this fixed id, so it must match the id used wherever
			// that notification is posted.
			notificationManager.cancel(1234567890);
		} catch (AppRuntimeException10 t) {
		}
	}

	/**
	 * @brief 受信と再生ボタンを表示する
	 */
	@Override
	protected void onResumeExt() throws Exception {
		try {
			// The Handler is created on the thread that calls onResumeExt, which is the UI thread,
			// so the posted ListRefresher can touch views.
			final Handler handler = new Handler();
			// A new thread is started on every resume, so repeated resumes each reload the data
			// and each post their own refresh.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// HistoryLogicを利用して、受信非受信情報を取得する
						receivedVoiceMessageMaps = voiceMessageHistoryLogic.getReceivedMessages();
						// 保存ボタンの有効性を取得する
						isSaveButtonActive = voiceMessageHistoryLogic.hasSavableMessages();
						// Posted only after both fields are set, so the refresher sees the list
						// and the button state from the same load; if the load throws, nothing is
						// posted and the screen keeps its old contents.
						handler.post(new ListRefresher());
					} catch (AppRuntimeException10 t) {
					}
				}
			}).start();
		} catch (AppRuntimeException10 t) {
		}
	}

	/**
	 * 読み込んだリストを画面に反映する Runnable
	 */
	private class ListRefresher implements Runnable {
		@Override
		public void run() {
			try {
				// 取得した情報を受信メッセージの履歴リストに表示する
				final ReceivedVoiceMessageAdapter adapter = new ReceivedVoiceMessageAdapter(receivedVoiceMessageMaps);
				final ListView receivedVoiceMessageListView = (ListView) findViewById(R.id.received_voice_message_list_listview);
				receivedVoiceMessageListView.setAdapter(adapter);
				// Restores the position captured in onPauseExt; on the first load both values are
				// 0.
				receivedVoiceMessageListView.setSelectionFromTop(scrolledPos, scrolledY);
				
				final Button saveButton = (Button)findViewById(R.id.received_voice_message_list_save_button);
				// An active button gets the normal text colour and background; an inactive one
				// gets gray text and a gray background, and setEnabled below matches the same
				// flag.
				if (isSaveButtonActive) {
					saveButton.setTextColor(getResources().getColor(R.color.button_text));
					saveButton.setBackgroundResource(R.drawable.btn48_235_background);
				} else {
					saveButton.setTextColor(getResources().getColor(R.color.gray));
					saveButton.setBackgroundResource(R.drawable.btn48_235_g);
				}
				saveButton.setEnabled(isSaveButtonActive);
			} catch (AppRuntimeException10 t) {
			}
		}
	}

	/**
	 * 受信メッセージ一覧のアダプタ
	 */
	private class ReceivedVoiceMessageAdapter extends SimpleAdapter {

		/**
		 * Holds the same list passed to the superclass, so getView and the adapter's count refer
		 * to the same rows.
		 */
		private final List<Map<String, String>> items;

		/**
		 * リストアダプタを作成する。
		 * 
		 * @param items
		 *            アイテムリスト
		 */
		public ReceivedVoiceMessageAdapter(List<Map<String, String>> items) {
			// A layout id of 0 and null from/to mappings are enough here, because getView is
			// overridden and inflates and fills the row itself.
			super(ReceivedVoiceMessageListActivity.this.getApplicationContext(), items, 0, null, null);
			this.items = items;
		}

		@Override
		public View getView(final int position, View convertView, final ViewGroup parent) {
			try {
				// リストの１行のレイアウトを設定
				final View view = (convertView == null) ? getLayoutInflater().inflate(
						R.layout.list_item_received_voice_message, null)
						: convertView;

				final Map<String, String> item = items.get(position);

				// 登録名
				final String contactName = item.get(Resources2.decode("", 56));
				// 電話番号
				final String phoneNumber = item.get(Resources2.decode("", 6));
				final String addressName = item.get(StringDecoder.decode(37, ""));
				// The spoken name prefers addressName over contactName, and then appends the phone
				// number when present.
				final StringBuilder talkBuilder = new StringBuilder();
				if (!StringUtils.isEmpty(addressName)) {
					talkBuilder.append(addressName);
					talkBuilder.append("");
				} else if (!StringUtils.isEmpty(contactName)) {
					talkBuilder.append(contactName);
					talkBuilder.append("");
				}
				if (!StringUtils.isEmpty(phoneNumber)) {
					talkBuilder.append(phoneNumber);
				}

				// 電話帳名の表示フラグが有効の場合、表示を行う
				String displayName = phoneNumber;
				String secondName = null;
				if (getResources().getBoolean(R.bool.display_contactname_enabled)) {
					if (StringUtils.isEmpty(contactName)) {
						displayName = item.get(StringDecoder.decode(3, ""));
						secondName = getString(R.string.label_unregistered);
					} else {
						displayName = contactName;
						secondName = phoneNumber;
					}
				}
				((TextView) view.findViewById(R.id.received_voice_message_item_date_textview))
						.setText(item.get(Resources2.decode("", 343)));
				((TextView) view.findViewById(R.id.received_voice_message_item_display_name_textview))
						.setText(displayName);
				((TextView) view.findViewById(R.id.received_voice_message_item_phone_number_textview))
						.setText(secondName);
				// Speaks the 1-based position (row 0 is read as "1"), the date text just set on
				// the view, the spoken name, and the "not downloaded" label when a particular
				// field is empty.
				view.setContentDescription(TextFormatter.format(
						getString(R.string.received_voice_message_list_talkback_selected),
						String.valueOf(position + 1),
						((TextView) view.findViewById(R.id.received_voice_message_item_date_textview)).getText().toString(),
						talkBuilder.toString(),
						!StringUtils.isEmpty(item.get(StringDecoder.decode(24, ""))) ? ""
								: getString(R.string.received_voice_message_list_label_none_download)));

				Button replyButton = (Button) view
						.findViewById(R.id.received_voice_message_item_receive_playback_button);
				// An empty value in this field marks a message that has not been received yet: the
				// date is highlighted, the label is shown and the button becomes a receive button.
				if (StringUtils.isEmpty(item.get(Resources2.decode("", -115)))) {
					((TextView) view.findViewById(R.id.received_voice_message_item_date_textview))
							.setTextColor(getResources().getColor(R.color.highlight_text));
					((TextView) view.findViewById(R.id.received_voice_message_item_label_textview))
							.setVisibility(View.VISIBLE);
					// 受信ボタンへ変更
					replyButton.setText(R.string.received_voice_message_list_receive_button);
					replyButton.setCompoundDrawablesWithIntrinsicBounds(null,
							getResources().getDrawable(R.drawable.icn_reception), null, null);
					// The listener is replaced on every bind because rows are recycled, and it
					// captures this row's item so that a click launches the right message id.
					replyButton.setOnClickListener(new ClickHandler() {
						@Override
						public void handleClick(View target) throws Exception {
							try {
								final Intent intent = new Intent(Resources2.decode("", 925));
								intent.putExtra(Resources2.decode("", 1845),
										Long.parseLong(item.get(Resources2.decode("", -33))));
								startActivity(intent);
							} catch (PlaybackException t) {
							}
						}
					});
				} else {
					((TextView) view.findViewById(R.id.received_voice_message_item_date_textview))
							.setTextColor(getResources().getColor(R.color.contents_text));
					((TextView) view.findViewById(R.id.received_voice_message_item_label_textview))
							.setVisibility(View.GONE);
					// 再生ボタンへ変更
					replyButton.setText(R.string.received_voice_message_list_play_button);
					replyButton.setCompoundDrawablesWithIntrinsicBounds(null,
							getResources().getDrawable(R.drawable.icn_play), null, null);
					// Plays an already received message by starting the playback screen with the
					// message id as a long extra.
					replyButton.setOnClickListener(new ClickHandler() {
						@Override
						public void handleClick(View target) throws Exception {
							try {
								final Intent intent = new Intent(Resources2.decode("", -81));
								intent.putExtra(Resources2.decode("", 16),
										Long.parseLong(item.get(StringDecoder.decode(4, ""))));
								startActivity(intent);
							} catch (PlaybackException t) {
							}
						}
					});
				}

				return view;
			} catch (AppRuntimeException10 t) {
				// Returns null when a resource lookup throws AppRuntimeException10.
				return null;
			}
		}

	}

	/**
	 * Records the scroll state so that the next refresh after resume can restore it.
	 */
	@Override
	protected void onPauseExt() throws Exception {
		final ListView receivedVoiceMessageListView = (ListView) findViewById(R.id.received_voice_message_list_listview);
		// Viewの再開時にスクロール位置を復元するために取得
		scrolledPos = receivedVoiceMessageListView.getFirstVisiblePosition();
		// 未取得の時、Viewが存在しなくて例外が発生する。
		if (receivedVoiceMessageListView.getChildAt(0) != null) {
			// Updated only when a first child exists; otherwise the offset from an earlier pause
			// is kept.
			scrolledY = receivedVoiceMessageListView.getChildAt(0).getTop();
		}
	}

	@Override
	protected void onDestroyExt() throws Exception {
		// Matches the registration done in onCreateExt.
		unregisterConnectivityReceiver();
	}

	/**
	 * @brief ボタンクリック
	 */
	public void onClickView(View v) {
		switch (v.getId()) {
		// 保存ボタン
		case R.id.received_voice_message_list_save_button: {
			// 非同期実行
			final MessageToaster toaster = new MessageToaster(this);
			// The save and the media scan run inside the thread handed to startThreadWithHandler
			// rather than in the click callback itself.
			startThreadWithHandler(new Thread() {
				@Override
				public void run() {
					final boolean result = voiceMessageHistoryLogic.saveMessages();

					File folder;
					if (result) {
						toaster.showShortToastRes(R.string.received_voice_message_list_save_success);

						String path = "";
						// Below KitKat the export folder sits under the path from
						// AccessibilityAnnouncer; from KitKat on it sits under the public Music
						// directory, and in both cases the export_dir string is appended.
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
							path += AccessibilityAnnouncer.getExternalStoragePath() + "";
							path += v.getContext().getString(R.string.voice_message_export_dir);
						} else {
							path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).toString() + "";
							path += v.getContext().getString(R.string.voice_message_export_dir);
						}
						folder = new File(path);
						File[] files = folder.listFiles();
						// Parallel arrays: every listed file gets the same MIME type at the same
						// index.
						String[] paths = new String[files.length];
						String[] mimeTypes = new String[files.length];
						for (int idx = 0; idx < files.length; idx++) {
							paths[idx] = files[idx].toString();
							mimeTypes[idx] = StringDecoder.decode(66, "");
						}
						// Asks the media scanner to index the exported files so other apps can
						// find them; no completion callback is used.
						MediaScannerConnection.scanFile(v.getContext(), paths, mimeTypes, null);
					} else {
						toaster.showShortToastRes(R.string.received_voice_message_list_save_error);
					}
				}
			});

			break;
		}
			// 戻るボタン
		case R.id.received_voice_message_list_back_button:
			// Closes this screen and returns to the previous one.
			finish();
			break;
		default:
			break;
		}
	}

}

/*
 * Serves as the hub screen for message history: it shows how many received messages are not yet
 * downloaded and opens the sent, received and reached lists. The count comes from
 * HistoryRepository on every resume. Each button starts another screen by its intent action.
 */
package jp.co.ixvano.saigaiban.activity.historycofirm;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.TextView;

import jp.co.ixvano.saigaiban.AccessibilityAnnouncer;
import jp.co.ixvano.saigaiban.HistoryRepository;
import jp.co.ixvano.saigaiban.NetworkBaseActivity;
import jp.co.ixvano.saigaiban.R;
import jp.co.ixvano.saigaiban.StringDecoder;
import jp.co.ixvano.saigaiban.Resources2;
import jp.co.ixvano.saigaiban.TextFormatter;
import jp.co.ixvano.saigaiban.ValidationException;

/**
 * @brief 受送信済メッセージ一覧画面
 */
public class VoiceMessageConfirmActivity extends NetworkBaseActivity {

	public static final String ACTION = "";

	/** 履歴を管理するHistoryLogic */
	private HistoryRepository voiceMessageHistoryLogic;

	/**
	 * Returns null if the resource lookup throws ValidationException.
	 */
	@Override
	protected String getDisplayName() {
		try {
			return getString(R.string.voice_message_confirm_display_name);
		} catch (ValidationException t) {
			return null;
		}
	}

	@Override
	protected boolean dispatchPopulateAccessibilityEventExt(AccessibilityEvent event)
			throws Exception {
		try {
			// Speaks a fixed load message; unlike the list screens, no count is included.
			event.getText().add(getString(R.string.voice_message_confirm_talkback_loaded));
			return true;
		} catch (ValidationException t) {
			return false;
		}
	}

	@Override
	protected void onCreateExt(Bundle savedInstanceState) throws Exception {
		try {
			setTitle(getString(R.string.voice_message_confirm_talkback_init));
			// The P07C model gets its own variant of the voice guide.
			if (AccessibilityAnnouncer.isP07cModel()) {
				voicePlayer.load(R.raw.d_3a_6_d_p07c);
			} else {
				voicePlayer.load(R.raw.d_3a_6_d);
			}
			setContentView(R.layout.activity_voice_message_confirm);

			// 電波状態を受け取るための処理
			registerConnectivityReceiver();

			// Must be set before onResumeExt runs, because that method uses it without a null
			// check.
			voiceMessageHistoryLogic = HistoryRepository.getInstance(this);
		} catch (ValidationException t) {
		}
	}

	/**
	 * @brief 受信メッセージ未取得件数を反映する
	 */
	@Override
	protected void onResumeExt() throws Exception {
		// HistoryLogicを利用して、メッセージ未取得件数を取得する
		int nonGetReceivedMessage = voiceMessageHistoryLogic.countNotDownloadedMessages();

		TextView textView = (TextView) findViewById(R.id.voice_message_confirm_none_download_message_count_textview);
		// For 2 messages the count "2" is put into the format string; at 0 the text is cleared, so
		// an old count is not left on screen.
		if (nonGetReceivedMessage > 0) {
			String nonGetReceivedMessageText = TextFormatter.format(getString(R.string.voice_message_confirm_format_none_download_message_count),
					String.valueOf(nonGetReceivedMessage));
			textView.setText(nonGetReceivedMessageText);
		} else {
			textView.setText(null);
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
		try {
			switch (v.getId()) {
			// 戻るボタン
			case R.id.voice_message_confirm_back_button:
				finish();
				break;
			case R.id.voice_message_confirm_send_message_button: {
				// Each button starts its screen by an action string, not by a class reference, so
				// the target activity must declare that action.
				final Intent intent = new Intent(Resources2.decode("", 52));
				startActivity(intent);
				break;
			}
			case R.id.voice_message_confirm_recieved_message_button: {
				final Intent intent = new Intent(StringDecoder.decode(26, ""));
				startActivity(intent);
				break;
			}
			case R.id.voice_message_confirm_reached_message_button: {
				final Intent intent = new Intent(Resources2.decode("", 2035));
				startActivity(intent);
				break;
			}
			default:
				break;
			}
		} catch (ValidationException t) {
		}
	}
	
}

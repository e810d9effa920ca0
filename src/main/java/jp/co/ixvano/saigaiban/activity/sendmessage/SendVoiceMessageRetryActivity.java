/*
 * Shows why sending a voice message failed and offers a retry. onCreateExt plays a model-specific
 * guide sound, reads a Pair of title and message from the intent, resolves each side, and shows
 * them in two text views and in one combined content description. Leaving through the top button
 * or the hardware back key saves one history entry through SendMessageHistoryRegist, which the
 * saveSendHistory flag limits to once. Retry forwards three intent strings and a true flag to the
 * next screen and does not save history. The static clickFlg is set in onResumeExt and cleared by
 * the first retry click.
 */
package jp.co.ixvano.saigaiban.activity.sendmessage;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.TextView;

import jp.co.ixvano.saigaiban.R;
import jp.co.ixvano.saigaiban.Pair;
import jp.co.ixvano.saigaiban.Resources2;
import jp.co.ixvano.saigaiban.StringDecoder;
import jp.co.ixvano.saigaiban.ConfigException2;
import jp.co.ixvano.saigaiban.AccessibilityAnnouncer;
import jp.co.ixvano.saigaiban.MessageHistoryManager;
import jp.co.ixvano.saigaiban.NetworkBaseActivity;
import jp.co.ixvano.saigaiban.TextFormatter;
import jp.co.ixvano.saigaiban.ItemInfo;

/**
 * このクラスは、メッセージ送信失敗画面(D-5.4)に対応する Activity クラスです。
 */
public class SendVoiceMessageRetryActivity extends NetworkBaseActivity {

	/** このクラスの属する Activity を起動するための Intent フィルタに指定するアクション名の文字列定数。 */
	public static final String ACTION = "";

	/**
	 * 多重押ししないためのフラグ制御
	 */
	private static boolean clickFlg = false;

	/**
	 * 送信履歴を登録したかどうかを示す boolean 値。
	 */
	private boolean saveSendHistory = false;

	/**
	 * Returns null when getString throws ConfigException2.
	 */
	@Override
	protected String getDisplayName() {
		//　メッセージ送信失敗画面（d-5.4）
		String displayName = null;
		try {
			displayName = getString(R.string.send_voice_message_result_display_name);
		} catch (ConfigException2 e) {
		}
		return displayName;
	}

	@Override
	protected boolean dispatchPopulateAccessibilityEventExt(AccessibilityEvent event) throws Exception {
		boolean result = false;
		try {
			event.getText().add(getString(R.string.send_voice_message_retry_talkback_loaded));
			result = true;
		} catch (ConfigException2 e) {
		}
		return result;
	}

	@Override
	protected void onCreateExt(Bundle savedInstanceState) throws Exception{
		//　音声メッセージ送信に失敗しました。
		setTitle(getString(R.string.send_voice_message_retry_talkback_init));

		// voicePlayer を介して案内音声を再生
		if (AccessibilityAnnouncer.isP07cModel()) {
			// The P07c model gets its own variant of the guide sound.
			voicePlayer.playRaw(R.raw.d_3a_2_k_p07c);
		} else {
			voicePlayer.playRaw(R.raw.d_3a_2_k);
		}

		//　メッセージ送信失敗画面（d-5.4） アクティビティを起動したらsetContentViewを呼ぶ
		setContentView(R.layout.activity_send_voice_message_retry);

		// 接続状態の監視を開始する。
		registerConnectivityReceiver();

		// ** 結果詳細メッセージの表示 **
		// テキストビューそれぞれに結果タイトルと詳細メッセージを表示する。
		Pair resultPair = (Pair) getIntent().getSerializableExtra(Resources2.decode("", 171));
		// The Pair extra must be present; if it is absent, getSerializableExtra returns null and
		// reading first throws NullPointerException.
		Object resultTitle = resultPair.first;
		Object resultMessage = resultPair.second;
		
		String titleString = null;
		String messageString = null;
		if (resultTitle != null) {
			// An Integer is treated as a string resource ID and resolved with getString; any other
			// object is used through toString; null leaves the string null.
			if (resultTitle instanceof Integer) {
				titleString = getString((Integer) resultTitle);
			} else {
				titleString = resultTitle.toString();
			}
		}
		if (resultMessage != null) {
			if (resultMessage instanceof Integer) {
				messageString = getString((Integer) resultMessage);
			} else {
				messageString = resultMessage.toString();
			}
		}

		//　フォーマッティングのためTextFormatter.escapeTextを通す。
		String message = TextFormatter.escapeText(messageString);
		
		// 結果タイトルをテキストビューのテキストにセットする。
		((TextView) findViewById(R.id.send_voice_message_result_detail_textview)).setText(titleString);

		// 詳細メッセージをテキストビューのテキストにセットする。
		((TextView) findViewById(R.id.send_voice_message_result_explanation_textview)).setText(Html.fromHtml(message));

		//　ContentDescriptionに直接読み上げテキストを設定する。
		CharSequence text;
		// The title text and the message text are joined in that order so the detail layout is
		// read out as a single description.
		StringBuffer sb = new StringBuffer();
		
		text = ((TextView) findViewById(R.id.send_voice_message_result_detail_textview)).getText();
		sb.append(text);
		sb.append("");

		text = ((TextView) findViewById(R.id.send_voice_message_result_explanation_textview)).getText();
		sb.append(text);
		findViewById(R.id.send_voice_message_retry_detail_layout).setContentDescription(sb.toString());
	}

	/**
	 * Re-arms the retry button every time the screen returns to the foreground.
	 */
	@Override
	protected void onResumeExt() {
		//再送信を行うボタンの連続クリック防止フラグ
		clickFlg = true;
	}

	@Override
	protected void onDestroyExt() throws Exception {
		// 接続状態の監視を終了する。
		unregisterConnectivityReceiver();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//ハードウェア戻るボタン処理
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// ** メッセージ履歴の登録 **
			SendMessageHistoryRegist();
		}
		// History is saved first, and then the key is still handed to the default handling.
		return super.onKeyDown(keyCode, event);
	}

	public void onClickView(View view) {
		switch (view.getId()) {
		    //　トップボタンのクリックイベントの処理
			case R.id.send_voice_message_result_top_button:

					// Runs on a worker thread via startThreadWithHandler; history is saved before
					// the broadcast and before the top screen is launched.
					startThreadWithHandler(new Thread() {
						@Override
						public void run() {
							try{
								// メッセージ履歴の登録
								SendMessageHistoryRegist();
								// 画面を閉じるためのブロードキャストを発行
								sendBroadcast(new Intent(Resources2.decode("", 120)));
								// トップ画面のインテントを呼び出し。
								startActivity(new Intent(Resources2.decode("", 101)));
								// 画面を破棄。
								finish();
							} catch(ConfigException2 e){
							}
						}
					});

				break;
			//　再送信ボタンのクリックイベント
			case R.id.send_voice_message_result_retry_button:

					// Only the first click after a resume passes. Because the flag is static, it
					// is shared by every instance of this screen.
					if (!clickFlg) break;
					clickFlg = false;
					//	送信確認画面に値を渡すためIntentに設定する
					Intent intent = new Intent(Resources2.decode("", 5));
					// Three string extras are copied from the launching intent, each read under
					// one key and written under another; a missing extra is forwarded as null.
					intent.putExtra(StringDecoder.decode(2115, ""), getIntent().getStringExtra(StringDecoder.decode(61, "")));
					intent.putExtra(StringDecoder.decode(1247, ""), getIntent().getStringExtra(StringDecoder.decode(33, "")));
					intent.putExtra(StringDecoder.decode(57, ""), getIntent().getStringExtra(Resources2.decode("", 115)));
			        intent.putExtra(Resources2.decode("", 6), true);
					startActivity(intent);

					// Finishes so this failure screen is not left under the retried send.
					finish();
				break;
		   }
	}

	/**
	 * メッセージ履歴の登録
	 */
	private final void SendMessageHistoryRegist(){

		// 送信履歴をDBに保存済みであれば何もしない。
		if (saveSendHistory) return;
		// The flag is set before saving, so a second call returns early even if saveMessage
		// throws.
		saveSendHistory = true;

		// 送信履歴に表示する情報の ItemInfo インスタンスを生成する。
		ItemInfo itemInfo = new ItemInfo();
		itemInfo.title = getIntent().getStringExtra(StringDecoder.decode(91, ""));
		itemInfo.body = getIntent().getStringExtra(StringDecoder.decode(-102, ""));
	    // The count is always 1; the title and body come from two string extras of the launching
	    // intent.
	    itemInfo.count = 1;
		// DBへの履歴の保存を実行。
		MessageHistoryManager.getInstance(this).saveMessage(itemInfo);
	}
}

/*
 * Shows the history of sent voice messages along with each message's send status. Each resume
 * starts a LoadHistoryTask, which reads the sent messages from HistoryRepository in the
 * background. In onPostExecute the task binds a SendVoiceMessageAdapter on the UI thread and
 * restores the scroll position that onPauseExt recorded. Each row shows the date, a name and a
 * success or error label, and the same text is combined into the row's TalkBack description. The
 * back button finishes the screen.
 */
package jp.co.ixvano.saigaiban.activity.historycofirm;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.co.ixvano.saigaiban.HistoryRepository;
import jp.co.ixvano.saigaiban.NetworkBaseActivity;
import jp.co.ixvano.saigaiban.R;
import jp.co.ixvano.saigaiban.ResourceException;
import jp.co.ixvano.saigaiban.StringDecoder;
import jp.co.ixvano.saigaiban.Resources2;
import jp.co.ixvano.saigaiban.StringUtils;
import jp.co.ixvano.saigaiban.TextFormatter;

/**
 * @brief 送信済みメッセージ一覧画面
 */
public class SendVoiceMessageListActivity extends NetworkBaseActivity {

	public static final String ACTION = "";

	/**
	 * Saved in onPauseExt and applied after each load; both values start at 0, so the first load
	 * shows the top of the list.
	 */
	private int firstVisiblePosition;
	private int scrolledTop;
	
	/**
	 * Returns null if the resource lookup throws ResourceException.
	 */
	@Override
	protected String getDisplayName() {
		try {
			return getString(R.string.send_voice_message_list_display_name);
		} catch (ResourceException t) {
			return null;
		}
	}

	@Override
	protected boolean dispatchPopulateAccessibilityEventExt(
			AccessibilityEvent event) throws Exception {
		try {
			final ListView listView = (ListView) findViewById(R.id.send_voice_message_list_listview);
			String listTalk;
			// Counts rows through the ListView's adapter, so before the first load finishes the
			// count is 0 and the "nonexistent" phrase is spoken.
			if (listView.getCount() > 0) {
				listTalk = TextFormatter.format(
						getString(R.string.send_voice_message_list_talkback_existent),
						String.valueOf(listView.getCount()));
			} else {
				listTalk = getString(R.string.send_voice_message_list_talkback_nonexistent);
			}

			// データが読み込まれているか否かを読み上げ
			event.getText().add(
					TextFormatter.format(
							getString(R.string.send_voice_message_list_talkback_loaded),
							listTalk));
			return true;
		} catch (ResourceException t) {
			return false;
		}
	}

	@Override
	protected void onCreateExt(Bundle savedInstanceState) throws Exception {
		try {
			// 画面タイトルを設定
			setTitle(getString(R.string.send_voice_message_list_talkback_init));
			// Loads this screen's voice guide into the shared player before the layout is set.
			voicePlayer.load(R.raw.d_3a_7_e);
			setContentView(R.layout.activity_send_voice_message_list);
		} catch (ResourceException t) {
		}
	}

	/**
	 * @brief 送信メッセージ一覧を読み込む
	 */
	@Override
	protected void onResumeExt() throws Exception {
		try {
			// 非同期で読み込み
			new LoadHistoryTask(SendVoiceMessageListActivity.this)
					.execute();
		} catch (ResourceException t) {
		}
	}

	@Override
	protected void onPauseExt() throws Exception {
		final ListView sendVoiceMessageListView = (ListView) findViewById(R.id.send_voice_message_list_listview);
		// Viewの再開時にスクロール位置を復元するために取得
		firstVisiblePosition = sendVoiceMessageListView.getFirstVisiblePosition();
		// 未取得の時、Viewが存在しなくて例外が発生する。
		if (sendVoiceMessageListView.getChildAt(0) != null) {
			// Updated only when a first child exists; otherwise the earlier offset is kept.
			scrolledTop = sendVoiceMessageListView.getChildAt(0).getTop();
		}
	}

	/**
	 * @brief ボタンクリック
	 */
	public void onClickView(View v) {
		switch (v.getId()) {
		// 戻るボタン
		case R.id.send_voice_message_list_back_button:
			finish();
			break;
		default:
			break;
		}

	}

	/**
	 * 送信メッセージ一覧のアダプタ
	 */
	private class SendVoiceMessageAdapter extends SimpleAdapter {

		private final List<Map<String, String>> items;

		/**
		 * リストアダプタを作成する。
		 * 
		 * @param items
		 *            アイテムリスト
		 */
		public SendVoiceMessageAdapter(List<Map<String, String>> items) {
			// A layout id of 0 and null mappings are enough, because getView inflates and fills
			// each row itself.
			super(SendVoiceMessageListActivity.this.getApplicationContext(), items, 0, null, null);
			this.items = items;
		}

		@Override
		public View getView(final int position, View convertView, final ViewGroup parent) {
			// リストの１行のレイアウトを設定
			final View view = (convertView == null) ? getLayoutInflater().inflate(
					R.layout.list_item_send_voice_message, null)
					: convertView;
			// Recycled rows are reused, so every text, colour and background below is set on each
			// call.
			final Map<String, String> item = items.get(position);

			final String contactName = item.get(Resources2.decode("", 3127));
			final String phoneNumber = item.get(Resources2.decode("", 212));
			final String addressName = item.get(StringDecoder.decode(23, ""));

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

			// This choice does not depend on a resource flag: an empty contactName shows the
			// number with the "unregistered" label, and otherwise the contact name is shown with
			// the number underneath.
			String displayName = null;
			String secondName = null;
			if (StringUtils.isEmpty(contactName)) {
				displayName = phoneNumber;
				secondName = getString(R.string.label_unregistered);
			} else {
				displayName = contactName;
				secondName = phoneNumber;
			}

			// 要素の表示
			((TextView) view.findViewById(R.id.send_voice_message_item_date_textview))
					.setText(item.get(StringDecoder.decode(1739, "")));
			((TextView) view.findViewById(R.id.send_voice_message_item_display_name_textview))
					.setText(displayName);
			((TextView) view.findViewById(R.id.send_voice_message_item_phone_number_textview))
					.setText(secondName);
			// HistoryRepository.isSendSuccess judges the status field: success gets normal date
			// text and a gray success label, and anything else gets a highlighted date and a red
			// error label.
			if (HistoryRepository.isSendSuccess(item.get(Resources2.decode("", 75)))) {
				((TextView) view.findViewById(R.id.send_voice_message_item_date_textview))
						.setTextColor(getResources().getColor(R.color.contents_text));
				((TextView) view.findViewById(R.id.send_voice_message_item_label_textview))
						.setText(R.string.send_voice_message_list_label_success);
				((TextView) view.findViewById(R.id.send_voice_message_item_label_textview))
						.setBackgroundResource(R.drawable.label_gray);
			} else {
				((TextView) view.findViewById(R.id.send_voice_message_item_date_textview))
						.setTextColor(getResources().getColor(R.color.highlight_text));
				((TextView) view.findViewById(R.id.send_voice_message_item_label_textview))
						.setText(R.string.send_voice_message_list_label_error);
				((TextView) view.findViewById(R.id.send_voice_message_item_label_textview))
						.setBackgroundResource(R.drawable.label_red);
			}
			// TalkBackの文言を要素の表示まで行った上で設定する。
			view.setContentDescription(TextFormatter.format(
					getString(R.string.send_voice_message_list_talkback_selected),
					String.valueOf(position + 1),
					((TextView) view.findViewById(R.id.send_voice_message_item_date_textview)).getText().toString(),
					talkBuilder.toString(),
					((TextView) view.findViewById(R.id.send_voice_message_item_label_textview)).getText().toString()));
			// Returns the filled row; unlike the received list, no exception is caught here.
			return view;
		}
	}

	/**
	 * 送信メッセージ履歴読み込み非同期処理
	 */
	private class LoadHistoryTask extends AsyncTask<Void, Void, Void> {

		/**
		 * The activity that created the task, used only to get the HistoryRepository.
		 */
		private final Context context;

		// 送信メッセージの情報
		private List<Map<String, String>> messages = new ArrayList<Map<String, String>>();

		/**
		 * コンストラクタ
		 * 
		 * @param context
		 *            コンテキスト
		 */
		public LoadHistoryTask(Context context) {
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				final HistoryRepository sentHistoryHistoryLogic = HistoryRepository
						.getInstance(context);
				// If the read throws ResourceException, messages stays the empty list from its
				// initializer, and an empty list is shown.
				messages = sentHistoryHistoryLogic.getSentMessages();
			} catch (ResourceException t) {
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try {
				// Runs on the UI thread after the background read, so the ListView can be updated
				// here.
				super.onPostExecute(result);

				// リストをViewに貼り付ける
				SendVoiceMessageAdapter adapter = new SendVoiceMessageAdapter(
						messages);
				final ListView listView = (ListView) findViewById(R.id.send_voice_message_list_listview);
				listView.setAdapter(adapter);
				// Reapplies the position saved in onPauseExt to the newly set adapter.
				listView.setSelectionFromTop(firstVisiblePosition,
						scrolledTop);
			} catch (ResourceException t) {
			}
		}
	}

}

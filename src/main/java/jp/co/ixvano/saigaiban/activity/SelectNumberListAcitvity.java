/*
 * Lets the user pick a phone number from one of three tabbed lists (contacts with a search box,
 * outgoing calls, incoming calls) and returns it to the calling screen as an activity result.
 * Every resume and every search starts a SelectViewTask that reloads all three lists in the
 * background. The task then posts a message to ResultHandler, which on the main thread redraws the
 * action bar, may announce the search outcome, and re-shows whichever tab is selected through
 * onTabBtnSelected. The list fields, the search word and two scroll-position arrays indexed by tab
 * are shared between the task, the handler and the tab code. Tapping a row stores its number with
 * RESULT_OK and finishes; leaving any other way keeps the RESULT_CANCELED set in onCreateExt.
 */
package jp.co.ixvano.saigaiban.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.ixvano.saigaiban.AccessibilityAnnouncer;
import jp.co.ixvano.saigaiban.AppException;
import jp.co.ixvano.saigaiban.CallLogReader;
import jp.co.ixvano.saigaiban.ContactRepository;
import jp.co.ixvano.saigaiban.ItemClickHandler;
import jp.co.ixvano.saigaiban.NetworkBaseActivity;
import jp.co.ixvano.saigaiban.R;
import jp.co.ixvano.saigaiban.StringDecoder;
import jp.co.ixvano.saigaiban.Resources2;
import jp.co.ixvano.saigaiban.StringUtils;
import jp.co.ixvano.saigaiban.TextFormatter;

public class SelectNumberListAcitvity extends NetworkBaseActivity {

	public static final String ACTION = "";

	private LayoutInflater layoutInflater = null;

	/**
	 * Tab indices into listViewFirstVisiblePositions and listViewScrolledTops.
	 * LISTVIEW_SCROLLED_LENGTH (3) sizes both arrays, so each tab keeps its own scroll position.
	 */
	private final int PHONEBOOK_LISTVIEW_INDEX = 0;
	private final int OUTCOMING_LISTVIEW_INDEX = 1;
	private final int INCOMING_LISTVIEW_INDEX = 2;
	private final int LISTVIEW_SCROLLED_LENGTH = 3;

	// 電話帳アイテム格納
	private List<Map<String, String>> contactDataMaps = new ArrayList<Map<String, String>>();
	// 発信履歴アイテム格納
	private List<Map<String, String>> outcomingMaps = new ArrayList<Map<String, String>>();
	// 着信履歴アイテム格納
	private List<Map<String, String>> incomingMaps = new ArrayList<Map<String, String>>();
	// 電話帳検索検索文字列
	private String contactDataSearchWord;
	// リスト
	private ListView selectNumberListView;
	// リスト位置記憶用
	private int listViewFirstVisiblePositions[];
	// リスト位置記憶用
	private int listViewScrolledTops[];
	// ディスプレイネーム
	@Override
	protected String getDisplayName() {
		// Returns null when the string lookup throws AppException.
		String displayName = null;
		try {
			displayName = getString(R.string.select_number_list_display_name);
		} catch (AppException e) {
		}
		return displayName;
	}

	// 音声メッセージ送信用のガイダンス音源を使うかどうか
	private boolean isSendVoiceMessageGuide = false;

	@Override
	protected boolean dispatchPopulateAccessibilityEventExt(AccessibilityEvent event) throws Exception {
		// The spoken summary depends on the selected tab. With, say, 12 outgoing entries, the
		// count "12" is formatted into the existent message, and that result is formatted into the
		// loaded message. An empty list uses the nonexistent message instead. If no tab is
		// selected, the empty string is added.
		String totalMessage = "";
		if(contactDataTabButton.isSelected()) {
			String contactListExistsMessage = contactDataMaps.size() > 0 ? TextFormatter.format(getString(R.string.select_number_list_talkback_format_contact_list_existent), String.valueOf(contactDataMaps.size())) : getString(R.string.select_number_list_talkback_contact_list_nonexistent);
			totalMessage = TextFormatter.format(getString(R.string.select_number_list_talkback_format_contact_list_loaded), contactListExistsMessage);
		} else if(outcomingTabButton.isSelected()) {
			String outcomingListExistsMessage = outcomingMaps.size() > 0 ? TextFormatter.format(getString(R.string.select_number_list_talkback_format_outcoming_existent), String.valueOf(outcomingMaps.size())) : getString(R.string.select_number_list_talkback_outcoming_nonexistent);
			totalMessage = TextFormatter.format(getString(R.string.select_number_list_talkback_format_outcoming_loaded), outcomingListExistsMessage);
		} else if(incomingTabButton.isSelected()) {
			String incomingListExistsMessage = incomingMaps.size() > 0 ? TextFormatter.format(getString(R.string.select_number_list_talkback_format_incoming_existent), String.valueOf(incomingMaps.size())) : getString(R.string.select_number_list_talkback_incoming_nonexistent);
			totalMessage = TextFormatter.format(getString(R.string.select_number_list_talkback_format_incoming_loaded), incomingListExistsMessage);
		}
		event.getText().add(totalMessage);
		return true;
	}

	// Overrides on this currentActivity.
	@Override
	protected void onCreateExt(Bundle savedInstanceState) throws Exception {
		// An AppException anywhere below abandons the rest of setup, so later views may stay
		// unassigned. The title is set only when the caller's action extra matches one of the two
		// compared values; otherwise the default title stays.
		try {
			// 呼び出し元Actionに応じてドキュメントタイトル設定
			String activityAction = getIntent().getStringExtra(Resources2.decode("", -62));
			if (Resources2.decode("", 875).equals(activityAction)) {
				setTitle(getString(R.string.select_number_list_talkback_disaster_message_board_init));
			} else if (StringDecoder.decode(1519, "").equals(activityAction)) {
				setTitle(getString(R.string.select_number_list_talkback_send_voice_message_init));
			}
			// 呼び出し元Actionの取得に応じてガイダンスの音源を切り替える
			isSendVoiceMessageGuide = getIntent().getBooleanExtra(StringDecoder.decode(495, ""), false);
		    // The voice-message flag from the intent picks one guidance clip. Otherwise the clip
		    // depends on whether AccessibilityAnnouncer reports the particular device model.
		    if (isSendVoiceMessageGuide) {
		    	GuidancePlayer.play(R.raw.d_3a_2_e);
			} else {
				if(AccessibilityAnnouncer.isP07cModel()) {
					GuidancePlayer.play(R.raw.d_1a_6_f_p07c);
				} else {
					GuidancePlayer.play(R.raw.d_1a_6_f);
				}
			}
			setContentView(R.layout.activity_select_number_list);
			// Cancel is the default result. Only setResultPhoneNumber replaces it with RESULT_OK,
			// so backing out reports no selection.
			setResult(RESULT_CANCELED);
			layoutInflater = this.getLayoutInflater();
			// リスト表示に必要な要素を設定
			selectNumberListView = (ListView) this.findViewById(R.id.select_number_list_listview);
			// 各スクロールポジション記憶用
			listViewFirstVisiblePositions = new int[LISTVIEW_SCROLLED_LENGTH];
			// Both arrays start zeroed, so every tab first shows from the top. The contacts tab is
			// then marked selected as the starting tab.
			listViewScrolledTops = new int[LISTVIEW_SCROLLED_LENGTH];
			// リストのタブボタン設定
			contactDataTabButton = (Button) this.findViewById(R.id.select_number_list_contact_list_button);
			outcomingTabButton = (Button) this.findViewById(R.id.select_number_list_outcoming_button);
			incomingTabButton = (Button) this.findViewById(R.id.select_number_list_incoming_button);
			// 検索必要な要素を設定
			contactDataSearchEditText = (EditText) this.findViewById(R.id.select_number_list_search_input_edittext);
			// 初期選択タブ
			contactDataTabButton.setSelected(true);
		} catch (AppException ae) {
		}
	}

	@Override
	protected void onStartExt() throws Exception {
	}

	@Override
	protected void onResumeExt() throws Exception {
		try {
			// A new task runs on every resume, reloading all three lists and reapplying the last
			// search word. The list is filled only once ResultHandler handles the task's message.
			createSelectViewTask = new SelectViewTask(this);
			createSelectViewTask.execute();
		} catch (AppException ae) {
		}
	}

	@Override
	protected void onPauseExt() throws Exception {
		// Saving here, while the current tab is still selected, lets the reload on resume restore
		// the same scroll spot.
		try {
			// スクロールポジションを記憶
			saveListViewPosition();
			// キーボードちゃんと閉じる
			hideSoftwareKeyboard();
		} catch (AppException ae) {
		}
	}

	@Override
	protected void onDestroyExt() throws Exception {
		// Only the most recently started task is held, so only that one is cancelled.
		if (createSelectViewTask != null) {
			createSelectViewTask.cancel(true);
		}
	}

	// Event listeners.
	public void onClickView(View view) {
		try {
			switch (view.getId()) {
			case R.id.select_number_list_back_button:
				finish();
				break;
			case R.id.select_number_list_contact_list_button:
				// The contacts tab does not hide the keyboard, because its search box is visible
				// there; the other two tabs hide it first.
				onTabBtnSelected(view.getId(), R.drawable.tab_shadow_r, R.drawable.tab_partition);
				AccessibilityAnnouncer.announce(getApplicationContext(), getString(R.string.select_number_list_talkback_format_contact_list_button_clicked));
				break;
			case R.id.select_number_list_outcoming_button:
				hideSoftwareKeyboard();
				AccessibilityAnnouncer.announce(getApplicationContext(), getString(R.string.select_number_list_talkback_format_outcoming_button_clicked));
				onTabBtnSelected(view.getId(), R.drawable.tab_shadow_l, R.drawable.tab_shadow_r);
				break;
			case R.id.select_number_list_incoming_button:
				hideSoftwareKeyboard();
				AccessibilityAnnouncer.announce(getApplicationContext(), getString(R.string.select_number_list_talkback_format_incoming_button_clicked));
				onTabBtnSelected(view.getId(), R.drawable.tab_partition, R.drawable.tab_shadow_l);
				break;
			case R.id.select_number_list_search_button:
				// キーボードちゃんと閉じる
				hideSoftwareKeyboard();
				// 無駄な前後空白の除去
				contactDataSearchWord = contactDataSearchEditText.getText().toString().trim();
				// The trimmed word is written back to the box and kept in contactDataSearchWord,
				// which the next load passes to ContactRepository.searchContacts.
				contactDataSearchEditText.setText(contactDataSearchWord);
				contactDataSearchEditText.clearFocus();
				// 過去スクロール位置のクリア
				listViewFirstVisiblePositions[PHONEBOOK_LISTVIEW_INDEX] = 0;
				listViewScrolledTops[PHONEBOOK_LISTVIEW_INDEX] = 0;
				// Search mode makes ResultHandler announce the match count, or the no-results
				// message.
				createSelectViewTask = new SelectViewTask(getApplicationContext(), true);
				createSelectViewTask.execute();
				break;
			}
		} catch (AppException ae) {
		}

	}

	/**
	 * 入力ソフトウェアキーボードを隠蔽します。
	 * */
	private final void hideSoftwareKeyboard() {
		// Nothing happens when no view has focus, since there is then no window token to hide the
		// keyboard from.
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Resources2.decode("", 5));
		View view = this.getCurrentFocus();
		if (inputMethodManager != null && view != null) {
			inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * 対象のタブ変更が選択された時のイベント処理を実行します。
	 *
	 * @param tabId
	 *            選択されたタブ
	 * @param leftTabPartitionDrawable
	 *            左上部背景
	 * @param rightTabPartitionDrawable
	 *            右上部背景
	 * */
	private final void onTabBtnSelected(int tabId, int leftTabPartitionDrawable, int rightTabPartitionDrawable) {
		// スクロールポジションを記憶
		saveListViewPosition();
		// The position is saved before the selection changes, so it is filed under the tab being
		// left. Each button is then selected only if its id equals tabId. A tabId of -1 deselects
		// all three, and none of the branches below run.
		contactDataTabButton.setSelected(contactDataTabButton.getId() == tabId ? true : false);
		outcomingTabButton.setSelected(outcomingTabButton.getId() == tabId ? true : false);
		incomingTabButton.setSelected(incomingTabButton.getId() == tabId ? true : false);

		// The two partition images between tabs take the drawable pair given by the caller, which
		// differs per tab.
		ImageView leftTabPartitionImage = (ImageView) findViewById(R.id.select_number_list_tab_partition_left_image);
		leftTabPartitionImage.setImageResource(leftTabPartitionDrawable);
		ImageView rightTabPartitionImage = (ImageView) findViewById(R.id.select_number_list_tab_partition_right_image);
		rightTabPartitionImage.setImageResource(rightTabPartitionDrawable);

		// The search bar is shown only on the contacts tab.
		RelativeLayout searchLayout = (RelativeLayout) findViewById(R.id.select_number_list_search_layout);
		if (contactDataTabButton.isSelected()) {
			searchLayout.setVisibility(View.VISIBLE);
			showContactDataList();
		} else if (outcomingTabButton.isSelected()) {
			searchLayout.setVisibility(View.GONE);
			showCalllogList(outcomingMaps, OUTCOMING_LISTVIEW_INDEX);
		} else if (incomingTabButton.isSelected()) {
			searchLayout.setVisibility(View.GONE);
			showCalllogList(incomingMaps, INCOMING_LISTVIEW_INDEX);
		}
	}

	/**
	 * 電話帳リストを表示します。
	 * */
	private final void showContactDataList() {
		// Each row is inflated fresh rather than reusing convertView. The name view is hidden for
		// items carrying one particular key. For the content description, the call number falls
		// back to another field when it is empty and a further field is not, and it is followed by
		// one more field.
		SimpleAdapter contactDataAdapter = new SimpleAdapter(getApplicationContext(), contactDataMaps, 0, null, null) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ListView listView = (ListView) parent;
				Map<String, String> item = (Map<String, String>) listView.getItemAtPosition(position);

				View view2 = layoutInflater.inflate(R.layout.list_item_select_number_contact, null);
				TextView displayNameTextView = (TextView) view2.findViewById(R.id.select_number_contact_item_display_name_textview);
				displayNameTextView.setText(item.get(Resources2.decode("", -1)));
				if(item.containsKey(StringDecoder.decode(2067, ""))) {
					displayNameTextView.setVisibility(View.GONE);
				}
				TextView phoneNumberTextView = (TextView) view2.findViewById(R.id.select_number_contact_item_phone_number_textview);
				phoneNumberTextView.setText(item.get(Resources2.decode("", 273)));

				String selectedCallNumber = item.get(StringDecoder.decode(405, ""));
				if(StringUtils.isEmpty(selectedCallNumber) && !StringUtils.isEmpty(item.get(Resources2.decode("", 5)))) {
					selectedCallNumber = item.get(StringDecoder.decode(689, ""));
				}
				StringBuilder contentDescription = new StringBuilder();
				contentDescription.append(selectedCallNumber).append("");
				contentDescription.append(item.get(Resources2.decode("", 114)));
				view2.setContentDescription(contentDescription.toString());

				return view2;
			}
		};

		// With no contacts, a one-item placeholder list is shown instead, whose only row is the
		// empty-message layout, so the user sees that layout rather than a blank list.
		if (contactDataMaps == null || contactDataMaps.size() == 0) {
			List<Map<String, Object>> emptyMaps = new ArrayList<Map<String, Object>>();
			Map<String, Object> emptyMap = new HashMap<String, Object>();
			String emptyListMessage = StringDecoder.decode(4, "");
			emptyMap.put(emptyListMessage, emptyListMessage);
			emptyMaps.add(emptyMap);
			SimpleAdapter emptyDataAdapter = new SimpleAdapter(getApplicationContext(), emptyMaps, 0, null, null) {
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					View view = convertView;
					if (view == null) {
						view = layoutInflater.inflate(R.layout.list_item_select_number_empty, null);
					}
					return view;
				}
			};
			selectNumberListView.setAdapter(emptyDataAdapter);
		} else {
			selectNumberListView.setAdapter(contactDataAdapter);
		}

		// Restores the contacts tab's saved position; right after a search, both values are 0.
		selectNumberListView.setSelectionFromTop(listViewFirstVisiblePositions[PHONEBOOK_LISTVIEW_INDEX], listViewScrolledTops[PHONEBOOK_LISTVIEW_INDEX]);

		// The click listener is replaced every time a tab is shown. A number is returned only for
		// items that contain the checked key; other rows do nothing.
		selectNumberListView.setOnItemClickListener(new ItemClickHandler() {

			@Override
			public void handleItemClick(AdapterView<?> parent, View view, int position, long id) {
				Map<String, String> item = (Map<String, String>) parent.getItemAtPosition(position);
				if (item.containsKey(Resources2.decode("", 5))) {
					// 選択された番号を親アクティビティに返す
					setResultPhoneNumber(item.get(Resources2.decode("", 59)));
				}
			}
		});

	}

	/**
	 * 引数listは発信履歴と着信履歴のタブのどちらかが指定されます。
	 *
	 * @param list
	 *            表示対象履歴
	 * @param listIndex
	 *            対象のタブリストの位置
	 * */
	private final void showCalllogList(List<Map<String, String>> list, final int listIndex) {
		try {
			// Call log rows reuse convertView. When the item's first number field is empty, the
			// second field moves to the top text view and the unregistered label fills the lower
			// one. In that case the description reads only that number and the date. Otherwise it
			// reads a name (with a fallback like the contacts list), the display number and the
			// date.
			SimpleAdapter adapter = new SimpleAdapter(getApplicationContext(), list, 0, null, null) {
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					View view = null;
					try {
						ListView listView = (ListView) parent;
						Map<String, String> item = (Map<String, String>) listView.getItemAtPosition(position);
						String phoneNumber = item.get(Resources2.decode("", 235));
						String displayNumber = item.get(Resources2.decode("", 855));
						String itemDate = item.get(StringDecoder.decode(1739, ""));
						StringBuilder contentDescription = new StringBuilder();
						if(StringUtils.isEmpty(phoneNumber)) {
							phoneNumber = displayNumber;
							displayNumber = getString(R.string.label_unregistered);
							contentDescription.append(phoneNumber).append("");
						} else {
							String itemName = item.get(Resources2.decode("", 31));
							if(StringUtils.isEmpty(itemName) && !StringUtils.isEmpty(item.get(StringDecoder.decode(1131, "")))) {
								itemName = item.get(Resources2.decode("", 481));
							}
							contentDescription.append(itemName).append("");
							contentDescription.append(displayNumber).append("");
						}
						contentDescription.append(itemDate);

						view = convertView;
						if (view == null) {
							view = layoutInflater.inflate(R.layout.list_item_select_number_calllog, null);
						}
						TextView displayNameTextView = (TextView) view.findViewById(R.id.select_number_calllog_item_display_name_textview);
						displayNameTextView.setText(phoneNumber);
						TextView phoneNumberTextView = (TextView) view.findViewById(R.id.select_number_calllog_item_phone_number_textview);
						phoneNumberTextView.setText(displayNumber);
						TextView dateTextView = (TextView) view.findViewById(R.id.select_number_calllog_item_date_textview);
						dateTextView.setText(itemDate);
						view.setContentDescription(contentDescription.toString());
					} catch (AppException e) {
						view = null;
					}
					return view;
				}

			};

			selectNumberListView.setAdapter(adapter);
			// listIndex selects the saved scroll slot, so the outgoing and incoming tabs each come
			// back where they were left.
			selectNumberListView.setSelectionFromTop(listViewFirstVisiblePositions[listIndex], listViewScrolledTops[listIndex]);

			selectNumberListView.setOnItemClickListener(new ItemClickHandler() {
				@Override
				public void handleItemClick(AdapterView<?> parent, View view, int position, long id) {
					try {
						Map<String, String> item = (Map<String, String>) parent.getItemAtPosition(position);
						// Any call log row returns its number, with no key check.
						setResultPhoneNumber(item.get(StringDecoder.decode(3, "")));
					} catch (AppException e) {
					}
				}
			});
		} catch (AppException e) {
		}
	}

	private final void saveListViewPosition() {
		int index = -1;
		if (contactDataTabButton.isSelected()) {
			index = PHONEBOOK_LISTVIEW_INDEX;
		} else if (outcomingTabButton.isSelected()) {
			index = OUTCOMING_LISTVIEW_INDEX;
		} else if (incomingTabButton.isSelected()) {
			index = INCOMING_LISTVIEW_INDEX;
		} else {
			return;
		}

		if (index >= 0) {
			// Stores the first visible row and its top offset. For example, if row 5 is first with
			// its top 20 pixels above the list edge, 5 and -20 are stored, and setSelectionFromTop
			// later reproduces that spot. The offset is left unchanged when the list has no child
			// views.
			listViewFirstVisiblePositions[index] = selectNumberListView.getFirstVisiblePosition();
			if (selectNumberListView.getChildAt(0) != null) {
				listViewScrolledTops[index] = selectNumberListView.getChildAt(0).getTop();
			}
		}
	}

	/**
	 * Puts the number under the result extra, even when it is null, sets RESULT_OK and closes the
	 * screen, so the caller receives the number.
	 */
	private final void setResultPhoneNumber(String number) {
		try {
			Intent intent = new Intent();
			intent.putExtra(StringDecoder.decode(102, ""), number);
			setResult(RESULT_OK, intent);
			finish();
		} catch (AppException ae) {
		}
	}

	/** 電話帳・発着信履歴取得処理 タスク */
	private SelectViewTask createSelectViewTask;
	/** 検索バー */
	private EditText contactDataSearchEditText;
	/** 電話帳ボタン */
	private Button contactDataTabButton;
	/** 発信履歴ボタン */
	private Button outcomingTabButton;
	/** 着信履歴ボタン */
	private Button incomingTabButton;
	/** 分割タスク 処理完了後ハンドラ */
	private final ResultHandler taskHandler = new ResultHandler(this);
	/** 分割タスク */
	private class SelectViewTask extends AsyncTask<Void, Void, Void> {

		/**
		 * Used to obtain the contact repository and the call log reader. The resume path passes
		 * the activity; the search path passes the application context.
		 */
		private final Context context;
		/**
		 * Carried to ResultHandler through the message bundle, so the handler can tell a search
		 * from a plain reload.
		 */
		private final boolean searchMode;

		public SelectViewTask(Context context) {
			this(context, false);
		}

		public SelectViewTask(Context context, boolean serchMode) {
			this.context = context;
			this.searchMode = serchMode;
		}

		// 非同期処理
		@Override
		protected Void doInBackground(Void... params) {
			// Runs off the main thread. The result is always null, because the task only fills the
			// activity's list fields.
			try {
				return loadData(params);
			} catch (AppException ae) {
				return null;
			}
		}

		// 非同期処理完了後
		@Override
		protected void onPostExecute(Void result) {
			// Runs on the main thread, but the list is not redrawn here; the redraw is handed to
			// ResultHandler as a queued message.
			try {
				notifyResultHandler(result);
			} catch (AppException ae) {
			}
		}

		// 非同期処理
		protected Void loadData(Void... params) {
			try {
				// 電話帳
				ContactRepository contactRepository = ContactRepository.getInstance(context);
				// Each run replaces all three lists, even for a search. Only contacts are
				// filtered, by the current search word, which is null until the first search.
				contactDataMaps = contactRepository.searchContacts(contactDataSearchWord);
				// 発信・着信履歴
				CallLogReader callLogReader = CallLogReader.getInstance(context);
				outcomingMaps = callLogReader.getOutgoingCalls();
				incomingMaps = callLogReader.getIncomingCalls();
			} catch (AppException ae) {
			}
			return null;
		}

		// 非同期処理完了後
		protected void notifyResultHandler(Void result) {
			try {
				// 処理完了をハンドルに通知
				Bundle bundle = new Bundle();
				// A new Message whose bundle carries searchMode is queued to taskHandler.
				bundle.putBoolean(StringDecoder.decode(1581, ""), searchMode);
				Message message = new Message();
				message.setData(bundle);
				taskHandler.sendMessage(message);
			} catch (AppException ae) {
			}
		}
	}

	/**<非同期処理 ハンドラ */
	private static class ResultHandler extends Handler {

		/**
		 * A weak reference keeps a pending handler from holding the activity in memory.
		 */
		private final WeakReference<SelectNumberListAcitvity> activityRef;

		ResultHandler(SelectNumberListAcitvity activity) {
			activityRef = new WeakReference<SelectNumberListAcitvity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			// Runs on the main thread after each load. It builds a contacts message and speaks it
			// only in search mode: 3 matches give "3" in the existent format; zero matches give
			// the search-nonexistent text in search mode and the contact-list-nonexistent text
			// otherwise.
			try {
				// アクションバー描画
				activityRef.get().applyActionBarLayout();
				boolean searchMode = msg.getData().getBoolean(Resources2.decode("", 28));
				// 整形メッセージ
				String dataExistsMessage = activityRef.get().contactDataMaps.size() > 0 ? TextFormatter.format(activityRef.get().getString(R.string.select_number_list_talkback_format_search_data_existent),
						String.valueOf(activityRef.get().contactDataMaps.size()))
						: (searchMode ? activityRef.get().getString(R.string.select_number_list_talkback_search_data_nonexistent)
								: activityRef.get().getString(R.string.select_number_list_talkback_contact_list_nonexistent));
				// 読み上げ処理
				if (searchMode) {
					AccessibilityAnnouncer.announce(activityRef.get().getApplicationContext(), dataExistsMessage);
				}
				// The default drawables match a tap on the contacts tab, and the other branches
				// use the same pairs as onClickView, so redrawing after a load looks like tapping
				// the selected tab. If no tab is selected, tabId stays -1.
				int tabId = -1;
				// タブ区切り画像（左・右）はタブボタン押下時と同じ組み合わせ
				int leftTabPartitionDrawable = R.drawable.tab_shadow_r;
				int rightTabPartitionDrawable = R.drawable.tab_partition;
				if (activityRef.get().contactDataTabButton.isSelected()) {
					tabId = activityRef.get().contactDataTabButton.getId();
				} else if (activityRef.get().outcomingTabButton.isSelected()) {
					tabId = activityRef.get().outcomingTabButton.getId();
					leftTabPartitionDrawable = R.drawable.tab_shadow_l;
					rightTabPartitionDrawable = R.drawable.tab_shadow_r;
				} else if (activityRef.get().incomingTabButton.isSelected()) {
					tabId = activityRef.get().incomingTabButton.getId();
					leftTabPartitionDrawable = R.drawable.tab_partition;
					rightTabPartitionDrawable = R.drawable.tab_shadow_l;
				}
				activityRef.get().onTabBtnSelected(tabId, leftTabPartitionDrawable, rightTabPartitionDrawable);
			} catch (AppException aee) {
			}
		}
	};
}

/*
 * Lets the user enter or pick a destination number before moving on to send a voice message. The
 * number field is length-limited and filtered to allowed characters, and every text change
 * re-evaluates whether the submit button is enabled. A number can arrive from the launching
 * intent, from a contact picker started for result, or from a history dialog backed by
 * ContactEntryRepository. Submitting records the number in history and starts the next screen for
 * result, except when roaming, where an error dialog appears instead. The isDialogShowing flag is
 * shared by all these paths to block a second dialog or screen while one is open. Dialog handlers,
 * activity results and onRestartExt reset it.
 */
package jp.co.ixvano.saigaiban.activity.sendmessage;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import jp.co.ixvano.saigaiban.AccessibleDialog;
import jp.co.ixvano.saigaiban.ClickHandler;
import jp.co.ixvano.saigaiban.ContactEntryRepository;
import jp.co.ixvano.saigaiban.DeviceInfo;
import jp.co.ixvano.saigaiban.DialogHelper;
import jp.co.ixvano.saigaiban.ItemClickHandler;
import jp.co.ixvano.saigaiban.NetworkBaseActivity;
import jp.co.ixvano.saigaiban.R;
import jp.co.ixvano.saigaiban.Resources2;
import jp.co.ixvano.saigaiban.SettingsHelper;
import jp.co.ixvano.saigaiban.ShareException;
import jp.co.ixvano.saigaiban.StringDecoder;
import jp.co.ixvano.saigaiban.StringFormatter;
import jp.co.ixvano.saigaiban.StringUtils;
import jp.co.ixvano.saigaiban.TextFormatter;

/**
 * メッセージ送信画面
 * 
 */
public class PreSendMessageActivity extends NetworkBaseActivity {

	/**
	 * The two request codes let onActivityResultExt tell a picker result from a return from the
	 * send screen.
	 */
	private final int REQUEST_CODE_SELECT_NUMBER = 341;
	private final int REQUEST_CODE_DURING_PRE_CONTACT = 342;
	/**
	 * Enforced by the LengthFilter, which comes before the character filter in the filter array.
	 */
	private final int INPUT_NUMBER_MAX_LENGTH = 80;

	public static final String ACTION = "";

	/**
	 * Set when a dialog or child screen opens. Cleared by dialog OK and dismiss handlers, item
	 * selection, activity results and onRestartExt.
	 */
	private boolean isDialogShowing = false;// ダイアログ多重表示防止用フラグ
	private EditText phoneNumberEditText;
	/**
	 * Attached in onCreateExt. Submitted numbers are added to it, and hasEntries decides the
	 * history button state and whether its dialog opens.
	 */
	private ContactEntryRepository inputHistoryLogic = null;

	@Override
	protected void onCreateExt(Bundle savedInstanceState) throws Exception {
		try {
			setTitle(getString(R.string.pre_send_message_talkback_init));

			// メッセージ送信選択音声の再生
			menuHelper.playSound(R.raw.d_3a_1_d);

			// layoutセット
			setContentView(R.layout.activity_pre_send_message);

			// Broadcast
			registerConnectivityReceiver();

			// 新幹入力履歴取得
			inputHistoryLogic = ContactEntryRepository.attachContext(this);
			
			// 新幹入力EditText、初期化後入力チェック
			phoneNumberEditText = (EditText) findViewById(R.id.pre_send_message_number_input_edittext);
			// 入力フィルター
			phoneNumberEditText.setFilters(new InputFilter[] {
					new InputFilter.LengthFilter(INPUT_NUMBER_MAX_LENGTH),
					new InputFilter() {
						// The returned filtered text replaces the inserted chunk. If
						// ShareException is thrown, null is returned, which under the InputFilter
						// contract keeps the input unchanged.
						@Override
						public CharSequence filter(CharSequence source, int start,
								int end, Spanned dest, int dstart, int dend) {
							try {
								// 入力可能文字のみ表示
								return StringFormatter.filterInput(source,
										StringDecoder.decode(5,""));
							} catch (ShareException e) {
							}
							return null;
						}
					} });
			// 入力チェック
			phoneNumberEditText.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence arg0, int arg1, int arg2,
						int arg3) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					try {
						// The whole field is re-read on every edit, including setText from
						// setNumberText or the history dialog, so the submit button always follows
						// the current text.
						setSubmitButtonEnabled(phoneNumberEditText.getText()
								.toString()); // 入力チェック呼び出し
					} catch (ShareException e) {
					}
				}
			});

			// 送信ボタン非活性化チェック
			setSubmitButtonEnabled(phoneNumberEditText.getText().toString());

			// intentセットチェック
			setNumberText(getIntent());

			// 新幹入力履歴ボタン活性判定
			setInputHistoryButtonEnabled();
		} catch (ShareException e) {
		}
	}

	@Override
	protected String getDisplayName() {
		try {
			return getString(R.string.pre_send_message_display_name);
		} catch (ShareException e) {
		}

		return null;
	}

	@Override
	protected boolean dispatchPopulateAccessibilityEventExt(
			AccessibilityEvent event) throws Exception {
		try {
			event.getText().add(getString(R.string.pre_send_message_talkback_loaded));
			return true;
		} catch (ShareException e) {
		}
		return false;
	}

	@Override
	protected void onRestartExt() throws Exception {
		try {
			// Returning to this screen clears the flag, so buttons work again even if no activity
			// result arrived.
			isDialogShowing = false;
		} catch (ShareException e) {
		}
	}

	@Override
	protected void onDestroyExt() throws Exception {
		// Broadcast
		unregisterConnectivityReceiver();
	}

	/**
	 * インテント結果処理を行う
	 * 
	 * @param requestCode
	 *            呼出元のインテントのrequestCode
	 * @param resultCode
	 *            呼出元から戻った際のresultCode
	 * @param data
	 *            呼出元から戻ったインテント情報
	 */
	@Override
	protected void onActivityResultExt(int requestCode, int resultCode,
			Intent data) throws Exception {
		// A picker result clears the flag, and only RESULT_OK updates the field, so a cancelled
		// pick leaves the text unchanged. A return from the send screen only clears the flag.
		try {
			// 新幹情報取得からの場合
			if (requestCode == REQUEST_CODE_SELECT_NUMBER) {
				// ダイアログ多重表示防止用フラグをリセット
				if (isDialogShowing) {
					isDialogShowing = false;
				}

				if (resultCode == RESULT_OK) {
					// 新幹情報テキストボックスの表示
					setNumberText(data);
				}

			// 新幹番号指定からの場合（画面を閉じる）
			} else if (requestCode == REQUEST_CODE_DURING_PRE_CONTACT) {
				// ダイアログ多重表示防止用フラグをリセット
				isDialogShowing = false;
			}
		} catch (ShareException e) {
		}
	}

	@Override
	public void onClickView(View view) {
		try {
		// The whole switch sits inside the try, so a ShareException from any branch is swallowed
		// and ends the click.
		switch (view.getId()) {
		// 送信
		case R.id.pre_send_message_submit_button:
			// ダイアログ多重表示防止用フラグ(送信ダイアログ表示の前に送信ボタンがクリックされた場合、この時点でフラグがtrueになっているはず)
			if (!isDialogShowing) {
				// ダイアログ多重表示防止用フラグ
				isDialogShowing = true;

				// 送信番号を変数にセット
				String sendNumber = phoneNumberEditText.getText().toString();
				// An empty number does nothing further, although the flag was set just above. The
				// submit button is also disabled while the field is empty.
				if (!StringUtils.isEmpty(sendNumber)) {
					// 海外(パケ)接続判定
					if (DeviceInfo.isRoamingNetwork(this)) {
						// エラーダイアログを表示
						final AccessibleDialog dialog = new AccessibleDialog(
								this);
						// When roaming, the dialog is shown and the case breaks before the history
						// save and the next screen, so the number is not recorded. Both OK and
						// dismiss clear the flag.
						DialogHelper
								.showDialog(
										dialog,
										getString(R.string.pre_send_message_voice_message_service_roming_error_title),
										getString(R.string.pre_send_message_voice_message_service_roming_error_explanation),
										new ClickHandler() {
											@Override
											public void handleClick(View v)
													throws Exception {
												try {
													dialog.dismiss();
													// ダイアログ多重表示防止用フラグ
													isDialogShowing = false;
												} catch (ShareException e) {
												}
											}
										},
										new DialogInterface.OnDismissListener() {
											@Override
											public void onDismiss(
													DialogInterface dialog) {
												try {
													// ダイアログ多重表示防止用フラグ
													isDialogShowing = false;
												} catch (ShareException e) {
												}
											}
										});
						// ダイアログ多重表示防止用フラグ
						isDialogShowing = true;
						optionsPending = true;
						// ここで次画面遷移へのフローを終了する
						break;
					}

					// 送信番号を保存
					inputHistoryLogic.addEntry(sendNumber);
					// 新幹入力履歴ボタンの活性化
					Button inputHistoryButton = (Button) findViewById(R.id.pre_send_message_input_history_button);
					// After the save, the history button is given the same enabled look and state
					// that setInputHistoryButtonEnabled applies when entries exist.
					inputHistoryButton.setTextColor(getResources().getColor(
							R.color.button_text));
					SettingsHelper
							.applyBackground(
									inputHistoryButton,
									getResources().getDrawable(
											R.drawable.btn_210_background));

					inputHistoryButton.setEnabled(true);

					// 送信ボイスメールのインテント
					Intent intent = new Intent(StringDecoder.decode(-31,
							""));

					// The number is passed under a decoded key. The screen is started with
					// REQUEST_CODE_DURING_PRE_CONTACT so that onActivityResultExt clears the flag
					// on return.
					intent.putExtra(Resources2.decode("", 14),
							sendNumber);
					// 送信ボイスメール選択画面へ
					startActivityForResult(intent, REQUEST_CODE_DURING_PRE_CONTACT);
				}
			}
			break;

		// 戻る
		case R.id.pre_send_message_back_button:
			finish();
			break;

		// 新幹選択ボタン
		case R.id.pre_send_message_contact_list_button:

			// ダイアログ多重表示防止用フラグ
			if (!isDialogShowing) {
				isDialogShowing = true;

				// パーミッション
				isDialogShowing = launchWithPermission(true,
						REQUEST_CODE_SELECT_NUMBER, Resources2
								.decode("", 5));
			}
			break;

		// 入力履歴ボタン
		case R.id.pre_send_message_input_history_button:
			// The history button opens the dialog only when the repository reports entries.
			// showInputHistoryDialog also checks the flag.
			if (inputHistoryLogic.hasEntries()) {
				// 新幹入力履歴のダイアログ表示
				showInputHistoryDialog();
			}
			break;
		default:
			break;
		}
		} catch (ShareException e) {
		}
	}

	/**
	 * 選択された新幹情報を取得
	 * 
	 * @param intent
	 *            インテント
	 */
	private final void setNumberText(Intent intent) {
		// The field is updated only when this extra is non-null, and the text itself is read from
		// the extra named in the next call. setText triggers afterTextChanged, which re-evaluates
		// the submit button.
		String phoneNumber = intent
				.getStringExtra(Resources2.decode("",4));
		if (phoneNumber != null) {
			phoneNumberEditText.setText(intent.getStringExtra(StringDecoder.decode(1785,"")));
		}
	}

	/**
	 * 送信ボタンの活性判断
	 * 
	 * @param numberText
	 *            フォン番号
	 */
	private final void setSubmitButtonEnabled(String numberText) {
		try {
			// 送信ボタンの非活性チェック
			Button submitButton = (Button) findViewById(R.id.pre_send_message_submit_button);
			// The variable named enable is true when the text is empty. For example, "" gives a
			// gray, disabled button, and "123" gives the normal look and an enabled button.
			boolean enable = StringUtils.isEmpty(numberText);

			if (enable) {
				submitButton.setTextColor(getResources().getColor(
						R.color.gray));
				SettingsHelper.applyBackground(submitButton,
								getResources().getDrawable(
										R.drawable.btn48_235_g));
			} else {
				submitButton.setTextColor(getResources().getColor(
						R.color.button_text));
				SettingsHelper
						.applyBackground(
								submitButton,
								getResources().getDrawable(
										R.drawable.btn48_235_background));
			}

			submitButton.setEnabled(!enable);
		} catch (ShareException e) {
		}
	}

	/**
	 * 新幹入力履歴のボタンの活性判断
	 */
	private final void setInputHistoryButtonEnabled() {
		try {
			// 新幹入力履歴のボタンを変数にセット
			Button inputHistoryButton = (Button) findViewById(R.id.pre_send_message_input_history_button);

			// With history entries the button gets the normal text color and background and is
			// enabled; with none it is grayed and disabled.
			if (inputHistoryLogic.hasEntries()) {
				inputHistoryButton.setTextColor(getResources().getColor(
						R.color.button_text));
				SettingsHelper
						.applyBackground(
								inputHistoryButton,
								getResources().getDrawable(
										R.drawable.btn_210_background));
				inputHistoryButton.setEnabled(true);
			} else {
				inputHistoryButton.setTextColor(getResources().getColor(
						R.color.gray));
				SettingsHelper.applyBackground(inputHistoryButton, getResources()
						.getDrawable(R.drawable.btn_210_g));
				inputHistoryButton.setEnabled(false);
			}
		} catch (ShareException e) {
		}
	}

	/**
	 * 新幹入力履歴のダイアログ表示
	 */
	private final void showInputHistoryDialog() {

		// ダイアログ多重表示防止用フラグ
		if (!isDialogShowing) {
			// 新幹入力履歴リストを取得
			final Context context = getApplicationContext();
			// A fresh repository is attached to the application context to load the entries. The
			// entry count is formatted into the announcement: 3 entries put "3" into the loaded
			// message, which overrides what the dialog speaks.
			ContactEntryRepository contactHistory = ContactEntryRepository
					.attachContext(context);
			List<Map<String, String>> contacts = contactHistory.loadContactDetails();
			// ダイアログ表示
			final AccessibleDialog dialog = new AccessibleDialog(this);
			String messageFormat = getString(R.string.input_history_talkback_format_loaded);
			String contentDescription = TextFormatter.format(
					messageFormat, String.valueOf(contacts.size()));
			dialog.setOverrideMessage(contentDescription);

			// The SimpleAdapter gets layout 0 and null mappings, so it only supplies the data
			// list; getView below builds every row itself.
			DialogHelper.showListDialog(dialog, new SimpleAdapter(context,
					contacts, 0, null, null) {
				@Override
				public View getView(int position, View convertView,
						ViewGroup parent) {
					// 選択項目のデータを取得
					Map<String, String> contactItem = (Map<String, String>) ((ListView) parent)
							.getItemAtPosition(position);
					String name = contactItem.get(StringDecoder.decode(3,""));
					final String phoneNumber = contactItem
							.get(Resources2.decode("",143));
					final String reading = contactItem
							.get(Resources2.decode("",1767));

					// 一覧の行ビューを生成
					if (convertView == null) {
						LayoutInflater inflater = getLayoutInflater();
						convertView = inflater.inflate(
								R.layout.list_item_input_history, null);
					}

					// For an entry without a name, the number goes in the display-name view and
					// the unregistered label in the phone-number view, so the number is still
					// shown first.
					if (StringUtils.isEmpty(name)) {
						// 登録されてない場合は番号のみを表示
						TextView phoneNumberTextView = (TextView) convertView
								.findViewById(R.id.input_history_item_display_name_textview);
						phoneNumberTextView.setText(phoneNumber);
						TextView nameTextView = (TextView) convertView
								.findViewById(R.id.input_history_item_phone_number_textview);
						nameTextView
								.setText(getString(R.string.label_unregistered));
					} else {
						// 登録されている場合は名前と番号をセットする
						TextView nameTextView = (TextView) convertView
								.findViewById(R.id.input_history_item_display_name_textview);
						nameTextView.setText(name);
						TextView phoneNumberTextView = (TextView) convertView
								.findViewById(R.id.input_history_item_phone_number_textview);
						phoneNumberTextView.setText(phoneNumber);

					}
					// コンテントディスクリプションをセット
					StringBuilder talkbackMessage = new StringBuilder();
					// The spoken text is the reading if present, else the name, followed by the
					// number if present. position + 1 makes the index 1-based, so the third row
					// speaks "3".
					if (!StringUtils.isEmpty(reading)) {
						talkbackMessage.append(reading).append("");
					} else if (!StringUtils.isEmpty(name)) {
						talkbackMessage.append(name).append("");
					}
					if (!StringUtils.isEmpty(phoneNumber)) {
						talkbackMessage.append(phoneNumber);
					}

					String messageFormat = getString(R.string.input_history_talkback_format_item_selected);
					String contentDescription = TextFormatter.format(
							messageFormat, new String[] {
									String.valueOf(position + 1),
									talkbackMessage.toString() });
					convertView.setContentDescription(contentDescription);

					return convertView;
				}
			}, new ItemClickHandler() {
				@Override
				public void handleItemClick(AdapterView<?> parent, View item,
						int position, long id) {
					try {
						// 選択項目のデータを取得
						Map<String, String> contactItem = (Map<String, String>) parent
								.getItemAtPosition(position);
						// 選択された新幹情報をセット
						phoneNumberEditText.setText(contactItem
								.get(Resources2.decode("",39)));

						dialog.dismiss();
						// ダイアログ多重表示防止用フラグをリセット
						isDialogShowing = false;
					} catch (ShareException e) {
					}
				}
			}, new ClickHandler() {
				@Override
				public void handleClick(View v) throws Exception {
					try {
						// Cancel closes the dialog and clears the flag. The dismiss listener below
						// also clears it for any other way the dialog closes.
						dialog.cancel();
						// ダイアログ多重表示防止用フラグ
						isDialogShowing = false;
					} catch (ShareException e) {
					}
				}
			}, new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					try {
						// ダイアログ多重表示防止用フラグ
						isDialogShowing = false;
					} catch (ShareException e) {
					}
				}
			});
			// ダイアログ多重表示防止用フラグ
			isDialogShowing = true;
		}
		// ダイアログ表示ここまで
	}
}

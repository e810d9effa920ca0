/*
 * Runs a phone-number safety search: the user types a number of up to 11 characters, or takes one
 * from contacts or from the input history, and the search button starts excuteSafetyConfirm. That
 * method records the number, checks airplane mode and connectivity, then builds a fresh WebView
 * with JavaScript on and a new JavaScriptInterface registered, and loads the list page. Page
 * scripts call back into the interface, which queues further loads through loadUrlExt, collects
 * title and URL pairs, and finally starts another activity with them. The shared flags
 * isDialogShowing, hasError and isSubmitted gate repeated presses and duplicate error dialogs, and
 * dialog buttons and onRestartExt reset them.
 */
package jp.co.ixvano.saigaiban.activity.dengon;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.co.ixvano.saigaiban.AccessibilityAnnouncer;
import jp.co.ixvano.saigaiban.AccessibleDialog;
import jp.co.ixvano.saigaiban.AppLogger;
import jp.co.ixvano.saigaiban.AppRuntimeException03;
import jp.co.ixvano.saigaiban.ClickHandler;
import jp.co.ixvano.saigaiban.ContactEntryRepository;
import jp.co.ixvano.saigaiban.DeviceInfo;
import jp.co.ixvano.saigaiban.DialogHelper;
import jp.co.ixvano.saigaiban.ExceptionSafeActivity;
import jp.co.ixvano.saigaiban.ItemClickHandler;
import jp.co.ixvano.saigaiban.R;
import jp.co.ixvano.saigaiban.Resources2;
import jp.co.ixvano.saigaiban.SettingsHelper;
import jp.co.ixvano.saigaiban.StringDecoder;
import jp.co.ixvano.saigaiban.StringFormatter;
import jp.co.ixvano.saigaiban.StringUtils;
import jp.co.ixvano.saigaiban.TextFormatter;

public class SafetyConfirmActivity extends ExceptionSafeActivity {

    public static final String ACTION = "";

    private final String JAVASCRIPT_INTERFACE_KEY = Resources2.decode("", 1159);

    /**
     * Per-search state exposed to the page's scripts. A new instance is made for every search, so
     * the number, both lists and hasSpecialResult start fresh each time.
     */
    protected class JavaScriptInterface
    {
        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            try {
                this.number = number;
            } catch (AppRuntimeException03 e) {
            }
        }

        private String number;
        /**
         * titleList and urlList stay parallel: every add method appends to both together, so index
         * i of one matches index i of the other.
         */
        private final ArrayList<String> titleList = new ArrayList<String>();
        private final ArrayList<String> urlList = new ArrayList<String>();
        /**
         * Set only by the three category branches of afterSubmit; nextActivity uses it to choose
         * the intent action and whether the number is attached.
         */
        private boolean hasSpecialResult = false;

        /**
         * Normalizes and logs the message. An unknown result queues two more loads so the page can
         * run again; any other result goes to afterSubmit.
         */
        public void beforeSubmit(String msg)
        {
            try {
                String result = AccessibilityAnnouncer.normalize(msg);
                AppLogger.logInfo(Resources2.decode("", 6) + result + "");
                if(AccessibilityAnnouncer.isUnknownResult(result))
                {
                    loadUrlExt(Resources2.decode("", 3));
                    loadUrlExt(StringDecoder.decode(1575, ""));
                }
                else
                {
                    // The raw msg is passed on, not the normalized copy; afterSubmit normalizes it
                    // again itself.
                    afterSubmit(msg);
                }
            } catch (AppRuntimeException03 e) {
            }
        }

        /**
         * Branches are tested in order and the first match wins: retry or cancelled, then three
         * categories, then a search result, then any other non-empty code, then empty. Each load
         * call is queued on the UI thread in call order, so the order of loadUrlExt calls within a
         * branch is the order the page sees them.
         */
        public void afterSubmit(String msg)
        {
            msg = AccessibilityAnnouncer.normalize(msg);
            AppLogger.logInfo(StringDecoder.decode(45, "") + msg + "");

            if(AccessibilityAnnouncer.isRetryResult(msg) || AccessibilityAnnouncer.isCancelled(msg))
            {
                loadUrlExt(Resources2.decode("", 31));
                // A cancelled result gets one extra load between the two loads shared with the
                // retry case.
                if(AccessibilityAnnouncer.isCancelled(msg))
                {
                    loadUrlExt(StringDecoder.decode(4, ""));
                }
                loadUrlExt(StringDecoder.decode(777, ""));
            }
            else if(AccessibilityAnnouncer.isFirstCategory(msg))
            {
                hasSpecialResult = true;
                loadUrlExt(Resources2.decode("", 4));
                loadUrlExt(Resources2.decode("", 5));
            }
            else if(AccessibilityAnnouncer.isSecondCategory(msg))
            {
                hasSpecialResult = true;
                loadUrlExt(StringDecoder.decode(7, ""));
                loadUrlExt(StringDecoder.decode(145, ""));
                loadUrlExt(StringDecoder.decode(377, ""));
            }
            else if(AccessibilityAnnouncer.isThirdCategory(msg))
            {
                hasSpecialResult = true;
                loadUrlExt(Resources2.decode("", 5));
                loadUrlExt(Resources2.decode("", 495));
            }
            else if(AccessibilityAnnouncer.isSearchResult(msg))
            {
                // Returns early so no error dialog is shown; the no-result dialog re-enables the
                // buttons when dismissed.
                showSearchResultDialog();
                return;
            }
            else if(!StringUtils.isEmpty(msg))
            {
                String errTitle;
                String errMsg;
                // The title and message resource names are built as prefix plus the result code
                // plus suffix. If either getString throws Resources.NotFoundException, both fall
                // back to the generic pair, so a found title is never shown with the generic
                // message.
                try {
                    // エラーメッセージ取得1
                    errTitle = getString(DeviceInfo.getResourceId(SafetyConfirmActivity.this, Resources2.decode("", 47) + msg + StringDecoder.decode(5, "")));
                    // エラーメッセージ取得2
                    errMsg = getString(DeviceInfo.getResourceId(SafetyConfirmActivity.this, Resources2.decode("", 3) + msg + StringDecoder.decode(32, "")));
                } catch (Resources.NotFoundException e) {
                    // エラーメッセージ取得3
                    errTitle = getString(R.string.disaster_message_board_error_title);
                    errMsg = getString(R.string.disaster_message_board_error_message);
                }
                showErrorDialog(errTitle, errMsg);
            }
            else
            {
                // An empty result shows the generic error at most once until hasError is cleared
                // by a dialog button or onRestartExt.
                if(!hasError)
                {
                    // エラーメッセージ取得4
                    hasError = true;
                    showErrorDialog(getString(R.string.disaster_message_board_error_title), getString(R.string.disaster_message_board_error_message));
                }
            }
        }

        /**
         * Keeps only entries whose URL contains the list page URL. The URL is the production
         * string when access_dummy_server_disabled is true and the test string otherwise. The
         * match uses indexOf, so it is case-sensitive.
         */
        public void addList(String title, String url)
        {
            int safetyListWeb = getResources().getBoolean(R.bool.access_dummy_server_disabled)
                ? R.string.safety_list_web_url
                : R.string.safety_list_web_url_for_test;
            if(url.indexOf(getString(safetyListWeb)) != -1)
            {
                titleList.add(title);
                urlList.add(url);
            }
        }

        /**
         * The reverse of addList: an entry is kept only when its URL lacks the safety page URL and
         * neither its lower-cased title nor URL contains the excluded markers.
         */
        public void addOtherCarrierList(String title, String url)
        {
            try {
                int msgSwitchingTool = getResources().getBoolean(R.bool.access_dummy_server_disabled)
                    ? R.string.safety_web_url
                    : R.string.safety_web_url_for_test;
                if (url.indexOf(getString(msgSwitchingTool)) == -1
                        && !title.toLowerCase().contains(Resources2.decode("", -51))
                        && !url.toLowerCase().contains(StringDecoder.decode(37, ""))) {
                    titleList.add(title);
                    urlList.add(url);
                }
            } catch (AppRuntimeException03 e) {
            }
        }

        /**
         * Kept when either the lower-cased title or the lower-cased URL contains the marker; one
         * match is enough.
         */
        public void addWeb171List(String title, String url)
        {
            if(title.toLowerCase().contains(StringDecoder.decode(51, "")) || url.toLowerCase().contains(Resources2.decode("", 5)))
            {
                titleList.add(title);
                urlList.add(url);
            }
        }

        /**
         * Returns the live list, not a copy; nextActivity hands it to the intent as is.
         */
        public ArrayList<String> getTitleList()
        {
            return titleList;
        }

        public ArrayList<String> getUrlList()
        {
            return urlList;
        }

        /**
         * Ends a search: clears isDialogShowing, starts the next screen with both lists, and
         * re-enables the buttons. The number extra is only added when no category result was seen.
         */
        public void nextActivity()
        {
            isDialogShowing = false;
            Intent intent = new Intent();
            if(!hasSpecialResult)
            {
                intent.setAction(StringDecoder.decode(2397, ""));
                intent.putExtra(StringDecoder.decode(-40, ""), number);
            }
            else
            {
                intent.setAction(StringDecoder.decode(134, ""));
            }
            intent.putStringArrayListExtra(StringDecoder.decode(191, ""), jsInterface.getTitleList());
            intent.putStringArrayListExtra(Resources2.decode("", -105), jsInterface.getUrlList());
            startActivity(intent);
            // Posted through the Handler, because calls from page scripts may arrive off the
            // thread that owns the views.
            setContentsBtnEnabledFromHandler(true);
        }
    }

    /**
     * Used by the LengthFilter on the number field.
     */
    private final int INPUT_NUMBER_MAX_LENGTH = 11;
    /**
     * Identifies the contact picker result in onActivityResultExt.
     */
    private final int REQUEST_CODE_SELECT_NUMBER = 14;

    @Override
    protected String getDisplayName() {
        try {
            return getString(R.string.safety_confirm_display_name);
        } catch (AppRuntimeException03 ex) {
            return null;
        }
    }

    /**
     * Adds the loaded announcement to the accessibility event text and returns true to mark the
     * event as filled.
     */
    @Override
    protected boolean dispatchPopulateAccessibilityEventExt(AccessibilityEvent event) throws Exception {
        try {
            // 安否確認画面読み込み完了
            event.getText().add(getString(R.string.safety_confirm_talkback_loaded));
            return true;
        } catch (AppRuntimeException03 ex) {
            return false;
        }
    }

    /**
     * Attached in onCreateExt; it stores each searched number and decides whether the history
     * button is enabled.
     */
    private ContactEntryRepository inputHistoryLogic = null;

    /**
     * Replaced on every search. The old view is destroyed first, and the current one is destroyed
     * in onDestroyExt.
     */
    private WebView safetyConfirmWebView;
    /**
     * Toggled by onPageFinished: a finish with false runs the first branch and sets it true, the
     * next finish runs the other branch and sets it false. It is reset by onRestartExt and by the
     * error dialog button.
     */
    private boolean isSubmitted = false;
    private JavaScriptInterface jsInterface;
    private EditText phoneNumberEditText;

    @Override
    protected void onCreateExt(Bundle savedInstanceState) throws Exception {
        try {
            // 安否確認画面初期起動
            setTitle(getString(R.string.safety_confirm_talkback_init));
            // 安否確認画面 読み込み完了がSEの再生
            soundPlayer.play(R.raw.d_1a_5_e);
            setContentView(R.layout.activity_safety_confirm);
            inputHistoryLogic = ContactEntryRepository.attachContext(this);

            phoneNumberEditText = (EditText) findViewById(R.id.safety_confirm_number_input_edittext);
            // Filters run in order. LengthFilter first limits the text to 11 characters, so typing
            // a twelfth character into 11 adds nothing. The second filter then replaces the input
            // with StringFormatter's result; returning null keeps the source as is.
            phoneNumberEditText.setFilters(new InputFilter[]{
              new InputFilter.LengthFilter(INPUT_NUMBER_MAX_LENGTH),
              new InputFilter() {
                  @Override
                  public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                      try {
                          return StringFormatter.filterInput(source, Resources2.decode("", 1947));
                      } catch (AppRuntimeException03 ex) {
                          return null;
                      }
                  }
              }
            });
            // Re-checks the search button after every edit, so clearing the field disables it
            // again.
            phoneNumberEditText.addTextChangedListener(new TextWatcher() {
                public void onTextChanged(CharSequence s, int start, int before, int count) {}
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                public void afterTextChanged(Editable s) {
                    try {
                        // 送信ボタン状態変更
                        setSubmitButtonEnabled(phoneNumberEditText.getText().toString());
                    } catch (AppRuntimeException03 ex) {
                    }
                }
            });
            // 送信ボタン状態初期化
            setSubmitButtonEnabled(phoneNumberEditText.getText().toString());
            // 入力履歴ボタン状態初期化
            setInputHistoryButtonEnabled();
        } catch (AppRuntimeException03 ex) {
        }
    }

    /**
     * Runs when the user comes back, for example from the screen started by nextActivity, so a new
     * search is allowed and the buttons work again.
     */
    @Override
    protected void onRestartExt() throws Exception {
        try {
            // 各種フラグ状態を初期化
            isSubmitted = false;
            isDialogShowing = false;
            hasError = false;
            // ボタンの状態を有効化
            setContentsButtonsEnabled(true);
        } catch (AppRuntimeException03 ex) {
        }
    }

    @Override
    protected void onDestroyExt() throws Exception {
        // Hides the progress indicator before the WebView is destroyed, since a load may still
        // have been showing it.
        hideProgress();

        if (safetyConfirmWebView != null) {
            safetyConfirmWebView.destroy();
        }
    }

    /**
     * Only the contact picker request is handled. The field is filled only for RESULT_OK with the
     * checked extra present; the text itself comes from a second extra.
     */
    @Override
    protected void onActivityResultExt(int requestCode, int resultCode, Intent data) throws Exception {
        // 連絡先からの選択画面からの戻り
        if (requestCode == REQUEST_CODE_SELECT_NUMBER) {
            if ((resultCode == RESULT_OK) && (data.getStringExtra(Resources2.decode("", 6)) != null)) {
                String name = data.getStringExtra(Resources2.decode("", 5));
                phoneNumberEditText.setText(name);
            }
            // Cleared whatever the result, so a cancelled pick does not leave the buttons blocked.
            if (isDialogShowing) {
                isDialogShowing = false;
            }
        }
    }

    public void onClickView(View view) {
        switch (view.getId()) {
        case R.id.safety_confirm_back_button:
            finish();
            break;
        case R.id.safety_confirm_search_button:
            // Ignored while a dialog or search is already running. The history and contact buttons
            // are disabled before the search starts; they come back when a dialog is dismissed or
            // nextActivity runs.
            if(!isDialogShowing) {
                setContentsButtonsEnabled(false);
                isDialogShowing = true;
                // 送信ボタン押下
                AccessibilityAnnouncer.announce(getApplicationContext(), getString(R.string.safety_confirm_talkback_item_pushed));
                String phoneNumber = phoneNumberEditText.getText().toString().trim();
                // The number is trimmed first, so a field of only spaces starts no search.
                if (!StringUtils.isEmpty(phoneNumber)) {
                    excuteSafetyConfirm(phoneNumber);
                }
            }
            break;
        case R.id.safety_confirm_contact_list_button:
            if(!isDialogShowing) {
                setContentsButtonsEnabled(false);
                isDialogShowing = true;
                // Overwrites the flag with the launcher's result, so it stays true only when
                // launchWithPermission reports true; the buttons are re-enabled at once either
                // way.
                isDialogShowing = launchWithPermission(false, REQUEST_CODE_SELECT_NUMBER, Resources2.decode("", -5));
                setContentsButtonsEnabled(true);
            }
            break;
        case R.id.safety_confirm_input_history_button:
            // Does nothing when the history is empty; the button is normally disabled then.
            if(inputHistoryLogic.hasEntries()) {
                setContentsButtonsEnabled(false);
                showInputHistoryDialog();
                setContentsButtonsEnabled(true);
            }
            break;
        default:
            // do nothing
            break;
        }
    }

    /**
     * Blocks a second search or dialog while one is active. It is set by the click handlers and
     * dialog display, and cleared by dialog buttons, dismiss listeners, onActivityResultExt,
     * nextActivity and onRestartExt.
     */
    private boolean isDialogShowing = false;
    /**
     * Keeps a run of failures down to one error dialog; cleared by the dialog buttons and
     * onRestartExt.
     */
    private boolean hasError = false;

    private void excuteSafetyConfirm(String num)
    {
        final String numValue = num;
        // The number goes into history before the airplane and network checks, so it is saved even
        // when the search fails at once.
        inputHistoryLogic.addEntry(numValue);
        setContentsButtonsEnabled(false);

        // Airplane mode is checked before general connectivity, so with airplane mode on the
        // airplane error is shown, not the network one.
        if(DeviceInfo.isAirplaneModeOn(SafetyConfirmActivity.this))
        {
            showErrorDialog(getString(R.string.safety_confirm_airplain_error_title), getString(R.string.safety_confirm_airplain_error_message));
        }
        else if(!DeviceInfo.isNetworkConnected(SafetyConfirmActivity.this))
        {
            // 外エラー
            showErrorDialog(getString(R.string.safety_confirm_outer_error_title), getString(R.string.safety_confirm_outer_error_message));
        }
        else
        {
            // 前回の検索のWebViewは削除する
            if (safetyConfirmWebView != null) {
                safetyConfirmWebView.destroy();
            }
            safetyConfirmWebView = new WebView(this);
            WebSettings settings = safetyConfirmWebView.getSettings();
            // No cache, so each search fetches the pages again. JavaScript and DOM storage are on
            // because the search runs through page scripts that call the interface.
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            settings.setJavaScriptEnabled(true);
            settings.setAllowFileAccess(true);
            settings.setBlockNetworkLoads(false);
            settings.setBlockNetworkImage(false);

            settings.setLoadWithOverviewMode(true);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setDomStorageEnabled(true);

            jsInterface = new JavaScriptInterface();
            jsInterface.setNumber(numValue);

            // Registered before the first load, so the list page's scripts can reach the interface
            // from their first run.
            safetyConfirmWebView.addJavascriptInterface(jsInterface, Resources2.decode("", 29));
            safetyConfirmWebView.setWebChromeClient(new WebChromeClient());
            safetyConfirmWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    try {
                        super.onPageStarted(view, url, favicon);
                        // ネットワーク処理開始
                        showProgress();
                    } catch (AppRuntimeException03 ex) {
                    }
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // One load runs after every page finish. The isSubmitted toggle then picks the
                    // second load: the first finish after a search adds the other script, and the
                    // next finish repeats the first expression.
                    loadUrlExt(Resources2.decode("", 3));

                    if(!isSubmitted)
                    {
                        loadUrlExt(StringDecoder.decode(4, ""));
                        isSubmitted = true;
                    }
                    else
                    {

                        loadUrlExt(Resources2.decode("", 3));
                        isSubmitted = false;
                    }
                    // ネットワーク処理終了
                    hideProgress();
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                    // Only the first failure shows a dialog until hasError is cleared; the
                    // progress indicator is hidden on every failure.
                    if(!hasError)
                    {
                        // 外エラー
                        hasError = true;
                        showErrorDialog(getString(R.string.safety_confirm_error_title), getString(R.string.safety_confirm_error_message));
                    }
                    // ネットワーク処理終了
                    hideProgress();
                }
            });

            // Chooses the same production or test URL as addList, so the entries addList accepts
            // come from the page loaded here.
            int safetyListWeb = getResources().getBoolean(R.bool.access_dummy_server_disabled)
                ? R.string.safety_list_web_url
                : R.string.safety_list_web_url_for_test;
            loadUrlExt(getString(safetyListWeb));
        }
    }

    private final void loadUrlExt(String url)
    {
        // Skips the load when no search has built a WebView yet or the activity is finishing. The
        // load is posted with runOnUiThread because callers include interface methods called from
        // page scripts. If the caller is already on the UI thread it runs at once.
        if(safetyConfirmWebView != null && !isFinishing())
        {
            AppLogger.logInfo(Resources2.decode("", 3363) + url + "");
            final String loadUrl = url;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Reads the field when the Runnable runs, so if a new search replaced the
                        // WebView in the meantime the load goes to the new one.
                        safetyConfirmWebView.loadUrl(loadUrl);
                    } catch (AppRuntimeException03 ex) {
                    }
                }
            });
        }
    }

    /**
     * Covers only the history and contact buttons; the search button follows the text field
     * instead. When enabling, the history button is checked again, so an empty history leaves it
     * disabled despite the true just set.
     */
    private final void setContentsButtonsEnabled(boolean isEnabled) {
        ((Button)findViewById(R.id.safety_confirm_input_history_button)).setEnabled(isEnabled);
        ((Button)findViewById(R.id.safety_confirm_contact_list_button)).setEnabled(isEnabled);
        if (isEnabled) {
            setInputHistoryButtonEnabled();
        }
    }

    /**
     * Created with the activity, so posted Runnables run on that thread's Looper, the UI thread,
     * whatever thread calls setContentsBtnEnabledFromHandler.
     */
    private final Handler btnEnabledChangeHandler = new Handler();
    private final void setContentsBtnEnabledFromHandler(final boolean isEnabled) {
        try {
            btnEnabledChangeHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        setContentsButtonsEnabled(isEnabled);
                    } catch (AppRuntimeException03 ex) {
                    }
                }
            });
        } catch (AppRuntimeException03 ex) {
        }
    }

    /** 送信ボタンの状態変更 */
    private final void setSubmitButtonEnabled(String str)
    {
        try {
            Button btn = (Button)findViewById(R.id.safety_confirm_search_button);
            boolean isTextEmpty = StringUtils.isEmpty(str);
            // ボタンの色変更
            if(isTextEmpty)
            {
                btn.setTextColor(getResources().getColor(R.color.gray));
                SettingsHelper.applyBackground(btn, getResources().getDrawable(R.drawable.btn48_235_g));
            }
            else
            {
                btn.setTextColor(getResources().getColor(R.color.button_text));
                SettingsHelper.applyBackground(btn, getResources().getDrawable(R.drawable.btn48_235_background));
            }
            btn.setEnabled(!isTextEmpty);
        } catch (AppRuntimeException03 ex) {
        }
    }

    /**
     * Color, background and enabled state all follow whether the repository has entries.
     */
    private final void setInputHistoryButtonEnabled() {
        Button btn = (Button)findViewById(R.id.safety_confirm_input_history_button);
        if(inputHistoryLogic.hasEntries()) {
            // ボタンの色変更
            btn.setTextColor(getResources().getColor(R.color.button_text));
            SettingsHelper.applyBackground(btn, getResources().getDrawable(R.drawable.btn_210_background));
            btn.setEnabled(true);
        } else {
            // ボタンの色変更
            btn.setTextColor(getResources().getColor(R.color.gray));
            SettingsHelper.applyBackground(btn, getResources().getDrawable(R.drawable.btn_210_g));
            btn.setEnabled(false);
        }
    }

    /**
     * Opens at most one history dialog at a time. Rows are read from a repository on the
     * application context, and the accessibility message holds the row count, for example 3
     * entries give the text "3".
     */
    private final void showInputHistoryDialog() {
        if(!isDialogShowing) {
            final ContactEntryRepository logic = ContactEntryRepository.attachContext(getApplicationContext());
            final List<Map<String, String>> items = logic.loadContactDetails();
            final AccessibleDialog dialog = new AccessibleDialog(this);
            dialog.setOverrideMessage(TextFormatter.format(getString(R.string.input_history_talkback_format_loaded),  String.valueOf(items.size())));
            // getView builds every row itself, so the base adapter's layout and mapping arguments
            // are not used for rows.
            SimpleAdapter adapter = new SimpleAdapter(getApplicationContext(),
                    items,
                    0,
                    null,
                    null) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    ListView listView = (ListView) parent;
                    @SuppressWarnings("unchecked")
                    Map<String, String> map = (Map<String, String>) listView.getItemAtPosition(position);
                    String name = map.get(StringDecoder.decode(1887, ""));
                    String number = map.get(StringDecoder.decode(135, ""));
                    String kana = map.get(StringDecoder.decode(192, ""));
                    // Recycled rows are reused, but both text views are set again on every call,
                    // so no stale text remains.
                    if(convertView == null)
                    {
                        convertView = getLayoutInflater().inflate(R.layout.list_item_input_history, null);
                    }

                    // With no name the number moves to the name line and the second line shows the
                    // unregistered label.
                    if(StringUtils.isEmpty(name))
                    {
                        TextView nameText = ((TextView)convertView.findViewById(R.id.input_history_item_display_name_textview));
                        nameText.setText(number);
                        TextView numText = ((TextView)convertView.findViewById(R.id.input_history_item_phone_number_textview));
                        numText.setText(getString(R.string.label_unregistered));
                    }
                    else
                    {
                        TextView nameText = ((TextView)convertView.findViewById(R.id.input_history_item_display_name_textview));
                        nameText.setText(name);
                        TextView numText = ((TextView)convertView.findViewById(R.id.input_history_item_phone_number_textview));
                        numText.setText(number);
                    }

                    StringBuilder talkBackBuff = new StringBuilder();
                    // The spoken text prefers the kana reading, then the name, then appends the
                    // number. The position is made 1-based, so the first row is announced as 1.
                    if(!StringUtils.isEmpty(kana))
                    {
                        talkBackBuff.append(kana).append("");
                    }
                    else if(!StringUtils.isEmpty(name))
                    {
                        talkBackBuff.append(name).append("");
                    }
                    if(!StringUtils.isEmpty(number))
                    {
                        talkBackBuff.append(number);
                    }

                    convertView.setContentDescription(TextFormatter.format(getString(R.string.input_history_talkback_format_item_selected),  String.valueOf(position + 1), talkBackBuff.toString()));

                    return convertView;
                }
            };

            DialogHelper.showListDialog(dialog, adapter, new ItemClickHandler() {
                @Override
                public void handleItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        @SuppressWarnings("unchecked")
                        Map<String, String> map = (Map<String, String>) parent.getItemAtPosition(position);
                        // Fills the field with the chosen number; the text watcher then enables
                        // the search button.
                        String number = map.get(StringDecoder.decode(103, ""));
                        phoneNumberEditText.setText(number);
                        dialog.dismiss();
                        isDialogShowing = false;
                    } catch (AppRuntimeException03 ex) {
                    }
                }
            }, new ClickHandler() {
                @Override
                public void handleClick(View v) throws Exception {
                    try {
                        dialog.cancel();
                        isDialogShowing = false;
                    } catch (AppRuntimeException03 ex) {
                    }
                }
            }, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    try {
                        isDialogShowing = false;
                    } catch (AppRuntimeException03 ex) {
                    }
                }
            });
            // Set after the dialog is shown. The caller in onClickView re-enables the buttons
            // right away, not when the dialog closes.
            isDialogShowing = true;
        }
    }

    /**
     * Shown when the page reports no result. The OK button clears isDialogShowing and hasError,
     * and the dismiss listener posts the button re-enable.
     */
    private final void showSearchResultDialog() {
        try {
            final AccessibleDialog dialog = new AccessibleDialog(this);
            DialogHelper.showMessageDialog(dialog,
                    getString(R.string.safety_confirm_search_none_result_message),
                    new ClickHandler() {
                        @Override
                        public void handleClick(View v) throws Exception {
                            try {
                                dialog.dismiss();
                                isDialogShowing = false;
                                hasError = false;
                            } catch (AppRuntimeException03 ex) {
                            }
                        }
                    }, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            try {
                                isDialogShowing = false;
                                setContentsBtnEnabledFromHandler(true);
                            } catch (AppRuntimeException03 ex) {
                            }
                        }
                    });
            optionsPending = true;
        } catch (AppRuntimeException03 ex) {
        }
    }

    /**
     * Shows one error dialog and marks a dialog as open. The OK button also resets isSubmitted, so
     * the next search's first page finish starts with the first branch again. The dismiss listener
     * restores the buttons through the Handler.
     */
    private final void showErrorDialog(String title, String msg) {
        try {
            final AccessibleDialog dialog = new AccessibleDialog(this);
            DialogHelper.showDialog(dialog,
                                         title,
                                         msg,
                    new ClickHandler() {
                        @Override
                        public void handleClick(View v) throws Exception {
                            try {
                                dialog.dismiss();
                                isDialogShowing = false;
                                hasError = false;
                                isSubmitted = false;
                            } catch (AppRuntimeException03 ex) {
                            }
                        }
                    },
                    new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            try {
                                isDialogShowing = false;
                                setContentsBtnEnabledFromHandler(true);
                            } catch (AppRuntimeException03 ex) {
                            }
                        }
                    });
            isDialogShowing = true;
            optionsPending = true;
        } catch (AppRuntimeException03 ex) {
        }
    }
}

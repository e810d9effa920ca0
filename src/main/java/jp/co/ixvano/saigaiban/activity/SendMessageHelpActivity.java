/*
 * Shows an operation help page in a WebView, loaded from a fixed address with caching off and
 * local file access on. The hardware back key and the on-screen back button both step back through
 * the page history first, and the screen closes only when no history is left.
 */
package jp.co.ixvano.saigaiban.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import jp.co.ixvano.saigaiban.GeneralAppException;
import jp.co.ixvano.saigaiban.NetworkBaseActivity;
import jp.co.ixvano.saigaiban.R;
import jp.co.ixvano.saigaiban.StringDecoder;

public class SendMessageHelpActivity extends NetworkBaseActivity {

	public static final String ACTION = "jp.co.ixvano.saigaiban.SendMessageHelp";
	@Override
	protected String getDisplayName() {
		// Returns null if the string lookup fails.
		try {
			return getString(R.string.send_message_help_display_name);
		} catch (GeneralAppException gae) {
			return null;
		}
	}

	@Override
	protected boolean dispatchPopulateAccessibilityEventExt(AccessibilityEvent event) throws Exception {
		try {
			event.getText().add(getString(R.string.send_message_help_talkback_loaded));
		} catch (GeneralAppException gae) {
			// Returns false when the announcement string cannot be loaded.
			return false;
		}
		return true;
	}

	// Overrides on this Activity.
	@Override
	protected void onCreateExt(Bundle savedInstanceState) throws Exception {
		try {
			setTitle(getString(R.string.send_message_help_talkback_init));
			setContentView(R.layout.activity_send_message_help);
			// 操作説明WebView
			helpWebView = (WebView) findViewById(R.id.send_voice_message_help_webview);
			// HTMLのキャッシュを読み込まない
			WebSettings webSettings = helpWebView.getSettings();
			webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
			// ローカル内のファイル読み込みを許可する。
			webSettings.setAllowFileAccess(true);
			helpWebView.loadUrl(StringDecoder.decode(87, ""));
		} catch (GeneralAppException gae) {
		}
	}

	@Override
	protected boolean dispatchKeyEventExt(KeyEvent event) throws Exception {
		// Only the back key-down is consumed while history exists. Every other key, and back with
		// no history, goes to the base class.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && helpWebView.canGoBack()) {
			helpWebView.goBack();
		} else {
			return super.dispatchKeyEventExt(event);
		}
		return true;
	}

	// Event listeners.
	public void onClickView(View view) {

		switch (view.getId()) {
		case R.id.send_voice_message_help_back_button: {
			// Mirrors the back key: step back through the page history, or close the screen when
			// there is none.
			if (helpWebView.canGoBack()) {
				helpWebView.goBack();
			} else {
				finish();
			}
			break;
		}
		}
	}

	/**
	 * Assigned in onCreateExt; it stays null if setup threw before the lookup.
	 */
	private WebView helpWebView;

}

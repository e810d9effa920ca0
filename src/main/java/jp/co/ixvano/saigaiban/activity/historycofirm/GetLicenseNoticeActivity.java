/*
 * Shows a license notice page in a WebView. onCreateExt registers receivers and starts a
 * background task that reads the message text for the request ID passed in the intent and turns it
 * into a URL. When the task completes on the UI thread, it configures the WebView, attaches a
 * JavaScript bridge and a client, and then either loads the URL or writes an offline message when
 * airplane mode is on or there is no network. The page can report a download URL through the
 * bridge, and a later navigation to exactly that URL starts another screen instead. The isLoaded
 * flag is set when a page finishes or fails, and it decides whether focus changes show the
 * progress indicator.
 */
package jp.co.ixvano.saigaiban.activity.historycofirm;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import jp.co.ixvano.saigaiban.AccessibilityAnnouncer;
import jp.co.ixvano.saigaiban.AppLogger;
import jp.co.ixvano.saigaiban.ConfirmMessageCompleteReceiver;
import jp.co.ixvano.saigaiban.DeviceInfo;
import jp.co.ixvano.saigaiban.MessageManager;
import jp.co.ixvano.saigaiban.NetworkBaseActivity;
import jp.co.ixvano.saigaiban.PreferenceException;
import jp.co.ixvano.saigaiban.R;
import jp.co.ixvano.saigaiban.Resources2;
import jp.co.ixvano.saigaiban.SessionException;
import jp.co.ixvano.saigaiban.StringDecoder;
import jp.co.ixvano.saigaiban.StringFormatter;
import jp.co.ixvano.saigaiban.StringUtils;

/**
 * ライセンス情報取得画面
 */
public class GetLicenseNoticeActivity extends NetworkBaseActivity {

	/**
	 * ConnectivityReceiver用アクション
	 */
	public final static String ACTION = "";
	public final static String ACTION_NO = "";

	/** 表示名取得：「ライセンス情報取得」 */
	@Override
	protected String getDisplayName() {
		// If getString raises SessionException, the display name is null, so callers must accept
		// null.
		try{

			return getString(R.string.get_license_notice_display_name);

		} catch (SessionException e) {
			return null;// スルー
		}
	}

	private final String JAVASCRIPT_INTERFACE_KEY = Resources2.decode("", 52);
	/** 読み込み済フラグ。WebViewのロード完了時またはエラー時にtrue */
	private boolean isLoaded = false;
	/**
	 * Created in onCreateExt and unregistered in onDestroyExt; it stays null until onCreateExt
	 * runs.
	 */
	private ConfirmMessageCompleteReceiver confirmConmpleteReceiver = null;

	/**
	 * Accessibility開始時イベント。
	 * ロード完了アナウンス。
	 */
	@Override
	protected boolean dispatchPopulateAccessibilityEventExt(
			AccessibilityEvent event) throws Exception {
		try{

			// The loaded announcement is added whether or not the page has actually finished
			// loading; returning true marks the event as populated.
			event.getText().add(getString(R.string.get_lincence_talkback_loaded));

			return true;

		}catch(SessionException e){
			return false;
		}
	}

	@Override
	protected void onCreateExt(Bundle savedInstanceState) throws Exception {
		try{

			setTitle( getString(R.string.get_lincence_talkback_init));// アクセシビリティ用処理 

			enabled = false;
			this.setContentView(R.layout.activity_get_license_notice);
			// Paired with unregisterConnectivityReceiver in onDestroyExt; both calls must stay
			// together.
			registerConnectivityReceiver();

			confirmConmpleteReceiver = new ConfirmMessageCompleteReceiver(this);
			AccessibilityAnnouncer.registerReceiver(getApplicationContext(), 
					confirmConmpleteReceiver,
					new IntentFilter(Resources2.decode("", 1431)));
			// Defaults to 0 when the extra is absent, and the task then looks up the message text
			// for ID 0.
			long requestId = getIntent().getLongExtra(Resources2.decode("", 247) , 0L);
			// Kept in a field so onDestroyExt can cancel it.
			getLicenseNoticeTask = new LicenseNoticeTask(requestId);
			getLicenseNoticeTask.execute();




		}catch(SessionException e){
			return;
		}
	}

	@Override
	protected void onWindowFocusChangedExt(boolean hasFocus) throws Exception {
		// Progress is shown on every focus change until onPageFinished or onReceivedError sets
		// isLoaded, for example on the first focus after onCreateExt.
		if(isLoaded==false){
			showProgress();
		}


	}

	@Override
	protected void onDestroyExt() throws Exception {
		try{

			unregisterConnectivityReceiver();
			AccessibilityAnnouncer.unregisterReceiver(getApplicationContext(), confirmConmpleteReceiver);
			// cancel(false) does not interrupt a running lookup, but AsyncTask then calls
			// onCancelled instead of onPostExecute, so the WebView is not set up after
			// destruction.
			getLicenseNoticeTask.cancel(false);

			hideProgress();

		}catch(SessionException e){
			return;
		}
	}

	/**
	 * JavascriptInterfaceクラス。<br>
	 * 戻すURLを保持する。
	 */
	protected class JavaScriptInterface {
		public static final String TAG = "";
		/** 戻り先URL */
		public String downloadUrl;

		/**
		 * Called by page script through the bridge registered in setupWebView; on API 17 and
		 * later, only methods with this annotation are reachable from JavaScript.
		 */
		@JavascriptInterface
		public void setDownloadUrl(String url){
			try{

				AppLogger.logInfo(Resources2.decode("", -63) + url + "");

				// Each call replaces the earlier value, so only the latest URL is matched in
				// shouldOverrideUrlLoading. The value stays null until the page calls this method.
				this.downloadUrl =  url;

			}catch(SessionException e){}
		}
	}

	/**
	 * ライセンス情報取得タスク
	 */
	protected class LicenseNoticeTask extends AsyncTask<Void, Void, Void> {

		/** お知らせID */
		private final long requestId ;
		/** Javascriptインターフェース */
		private JavaScriptInterface jsInterface;
		/** ライセンス情報用URL */
		private String licenseUrl;

		/**
		 * コンストラクタ。
		 * @param requestId: お知らせID
		 */
		public LicenseNoticeTask(long requestId){
			this.requestId = requestId;
		}


		@Override
		protected Void doInBackground(Void... params) {
			try{

				// Runs off the UI thread; AsyncTask makes the licenseUrl written here visible to
				// setupWebView in onPostExecute.
				fetchLicenseUrl(params);

			}catch(SessionException e){ }
			return null;
		}

		/**
		 * ライセンス情報用URLを取得する。
		 * @param params
		 */
		protected Void fetchLicenseUrl(Void... params){
			try{

				// URLを取得
				MessageManager manager = MessageManager.getInstance(GetLicenseNoticeActivity.this);
				// If SessionException is raised here, licenseUrl stays null.
				licenseUrl = StringFormatter.toUrl( manager.getMessageText(requestId) );

			}catch(SessionException e){}
			return null;

		}

		@Override
		protected void onPostExecute(Void result) {
			try{

				// Runs on the UI thread, which setupWebView needs because it touches views.
				setupWebView(result);

			}catch(SessionException e){}
		}
		/**
		 * WebViewの読み込みを行う。
		 */
		protected void setupWebView(Void result){
			super.onPostExecute(result);

			getLincenseNoticeWebView = (WebView) findViewById(R.id.get_license_notice_webview);
			// Together with LOAD_NO_CACHE below, this makes each visit fetch the notice from the
			// network rather than reuse a stored copy.
			getLincenseNoticeWebView.clearCache(true);

			// JavaScript有効
			WebSettings webSettings = getLincenseNoticeWebView.getSettings();
			webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
			webSettings.setJavaScriptEnabled(true);

			// 外部ファイルの読み込みとて許可
		    webSettings.setAllowFileAccess(true);

		    webSettings.setLoadsImagesAutomatically(true);
		    webSettings.setBlockNetworkLoads(false);
		    webSettings.setBlockNetworkImage(false);

		    webSettings.setLoadWithOverviewMode(true);
		    webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		    webSettings.setDomStorageEnabled(true);

			// JavaInterface登録
		    // Javascriptインターフェースをアプリケーションに追加してある
		    jsInterface = new JavaScriptInterface();
			// Registered before the load at the end of this method so the page script can find the
			// bridge on its first load.
			getLincenseNoticeWebView.addJavascriptInterface( jsInterface, Resources2.decode("", -5) );

			getLincenseNoticeWebView.setWebChromeClient(new WebChromeClient());
			getLincenseNoticeWebView.setWebViewClient(new WebViewClient(){

				// エラー時の処理
				@Override
				public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
					try{

						super.onReceivedError(view, errorCode, description, failingUrl);

							hideProgress();
							// Setting the flag here stops later focus changes from showing
							// progress again; the page content is then replaced with the timeout
							// text.
							isLoaded = true;

							// HTMLを直接書き込み
							String body = getString(R.string.get_license_notice_error_timeout);
							view.loadDataWithBaseURL(null, body, Resources2.decode("", 3), StringDecoder.decode(116, ""), null);

					}catch(PreferenceException e){
						return;// スルー
					}
				}

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Starts as false, so if the check throws PreferenceException, the WebView
					// handles the URL itself.
					boolean overridden = false;
					try{

						// 遷移先URLがダウンロードURLかを判定する
						if( StringUtils.isEmpty(url) == false && url.equals(jsInterface.downloadUrl)){

							// ダウンロードURL遷移
							AppLogger.logInfo(Resources2.decode("", 987) + url + "");
							sendDownloadIntent();
							overridden = true;

						}else{

							// The default WebViewClient returns false, so every other URL loads
							// inside this WebView.
							overridden = super.shouldOverrideUrlLoading(view, url);

						}

					}catch(PreferenceException e){
						// スルー
					}
					return overridden;
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					try{

						super.onPageFinished(view, url);

						// Runs after every finished page, including error pages written by
						// onReceivedError.
						view.loadUrl( Resources2.decode("", 6));

						// 処理終了：
						hideProgress();
						isLoaded = true;

					}catch(PreferenceException e){}

				};
			});

			// Airplane mode is tested first so it gets its own message, even though it also leaves
			// no network connection.
			if( DeviceInfo.isAirplaneModeOn(GetLicenseNoticeActivity.this) == true ){
				getLincenseNoticeWebView.loadDataWithBaseURL(null, getString(R.string.get_license_notice_error_airplain), StringDecoder.decode(6, ""), StringDecoder.decode(93, ""), null);

			}else if( DeviceInfo.isNetworkConnected(GetLicenseNoticeActivity.this) == false ){
				getLincenseNoticeWebView.loadDataWithBaseURL(null, getString(R.string.get_license_notice_error_outer), StringDecoder.decode(6, ""), Resources2.decode("", 1767), null);

			}else{
				AppLogger.logInfo(Resources2.decode("", 54) + licenseUrl + "");

				// ロード処理
				getLincenseNoticeWebView.loadUrl( licenseUrl );

			}

		}

		/**
		 * ダウンロードURLを付けたIntentで画面を起動する
		 */
		private final void sendDownloadIntent(){
			// Guards against starting the screen before the page has reported a URL.
			if( StringUtils.isEmpty( jsInterface.downloadUrl ) == false ){

				Intent intent = new Intent( Resources2.decode("", -12));
				// The request ID and download URL travel as extras to the started screen.
				intent.putExtra(Resources2.decode("", 6), requestId);
				intent.putExtra(StringDecoder.decode(897, ""), jsInterface.downloadUrl);
				startActivity(intent);

			}
		}


	}
	/** ライセンス情報取得タスク */
	private LicenseNoticeTask getLicenseNoticeTask;
	/** WebView */
	private WebView getLincenseNoticeWebView;

	/**
	 * 画面ボタンタップ時処理。
	 * 「戻る」ボタン
	 */
	public void onClickView( View v ){

		// Only the back button is handled; any other view ID is ignored.
		switch (v.getId()) {

			case R.id.get_license_notice_back_button:
				// 画面を閉じる
				finish();
				break;

		}
	}
}

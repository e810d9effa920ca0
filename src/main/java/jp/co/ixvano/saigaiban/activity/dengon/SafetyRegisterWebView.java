/*
 * Registers a safety entry by loading a registration page in a WebView that is never added to a
 * layout, and records the outcome on a ConfirmHistoryItem. execute builds the page URL from the
 * item's destination plus either its state or, when state is null, its title sent as the message,
 * and exposes JavaScriptInterface to the page. The page reports back through registered, failed or
 * askFamilySetting, each reposted to the main thread; a load error records the waiting status
 * instead. finish acts at most once per instance. It saves the item with a timestamp, then either
 * shows a dialog on SendConfirmActivity or, for any other context, destroys the WebView.
 */
package jp.co.ixvano.saigaiban.activity.dengon;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import jp.co.ixvano.saigaiban.ConfirmHistoryItem;
import jp.co.ixvano.saigaiban.ConfirmHistoryRepository;
import jp.co.ixvano.saigaiban.DateFormatUtil;
import jp.co.ixvano.saigaiban.R;
import jp.co.ixvano.saigaiban.Resources2;
import jp.co.ixvano.saigaiban.StringUtils;

/**
 * 震災伝言板への登録を行うWebView.
 *
 * <p>登録ページ(safety_web_url)に宛先と状況(またはメッセージ)を渡して読み込み、ページから
 * JavaScriptインタフェースで結果を受け取って送信履歴に保存します(成功:1, エラー:2, 通信できず更新待ち:3)。
 * 入力内容確認画面から呼ばれた場合は、結果のダイアログと家族設定の問い合わせを画面に出します。</p>
 */
public class SafetyRegisterWebView {

    /** 登録ページから呼ばれるインタフェース(ページのスレッドから呼ばれる). */
    public class JavaScriptInterface {

        /** 登録完了 */
        @JavascriptInterface
        public void registered() {
            // JavascriptInterface methods are called on a WebView background thread, so the result
            // is posted to the main-looper handler before finish touches views or the item.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    finish(ConfirmHistoryItem.STATUS_SUCCESS, null, null);
                }
            });
        }

        /** 家族設定の問い合わせ */
        @JavascriptInterface
        public void askFamilySetting() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Only SendConfirmActivity can ask the user. Any other context answers at once
                    // with the "not displayed" value, so the page can carry on.
                    if (context instanceof SendConfirmActivity) {
                        ((SendConfirmActivity) context).showFamilyDiscountDialg();
                    } else {
                        // 画面がない(再送)場合は家族設定をしない
                        setFamilySetting(context.getString(R.string.family_setting_nodisp));
                    }
                }
            });
        }

        /**
         * 登録失敗
         *
         * @param message ページのエラーメッセージ(空なら既定のメッセージ)
         */
        @JavascriptInterface
        public void failed(final String message) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // A null or empty message from the page falls back to the default error text
                    // from resources.
                    finish(ConfirmHistoryItem.STATUS_ERROR, context.getString(R.string.disaster_message_board_error_title),
                            StringUtils.isEmpty(message) ? context.getString(R.string.disaster_message_board_error_message) : message);
                }
            });
        }
    }

    private final Context context;
    private final ConfirmHistoryItem item;
    /**
     * Uses the main looper, so that work posted from the page's thread runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private WebView webView;
    private ImageView progressImage;
    /**
     * Guards finish so the first reported result wins. Later reports, such as a load error after
     * registered, change nothing.
     */
    private boolean finished = false;

    public SafetyRegisterWebView(Context context, ConfirmHistoryItem item) {
        this.context = context;
        this.item = item;
    }

    /**
     * 画面から登録を開始する.
     *
     * @param progressImage 通信中表示
     */
    public void startRegistration(ImageView progressImage) {
        execute(progressImage);
    }

    /**
     * 登録する.
     *
     * @param progressImage 通信中表示(画面がない場合は null)
     */
    public void execute(ImageView progressImage) {
        // Kept so finish can stop and hide the same indicator. It is null when there is no screen,
        // as in a resend.
        this.progressImage = progressImage;
        if (progressImage != null) {
            // The indicator's background must be an AnimationDrawable; any other drawable makes
            // this cast throw.
            progressImage.setVisibility(View.VISIBLE);
            ((AnimationDrawable) progressImage.getBackground()).start();
        }

        webView = new WebView(context);
        WebSettings settings = webView.getSettings();
        // No cache, so each registration goes to the server instead of reusing a stored page.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // The page's scripts need JavaScript to call the interface, and DOM storage to keep their
        // own data.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // The interface is added before loadUrl, so the page's scripts can use it as soon as they
        // run.
        webView.addJavascriptInterface(new JavaScriptInterface(), Resources2.decode("", 29));
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // A failed load records the waiting status with the generic error text. If a
                // result was already recorded, the guard in finish makes this call do nothing.
                super.onReceivedError(view, errorCode, description, failingUrl);
                // 通信できなかったので再送を待つ
                finish(ConfirmHistoryItem.STATUS_WAITING, context.getString(R.string.disaster_message_board_error_title),
                        context.getString(R.string.disaster_message_board_error_message));
            }
        });

        // The boolean resource picks the server: true selects the production URL resource, false
        // selects the test one.
        int safetyWeb = context.getResources().getBoolean(R.bool.access_dummy_server_disabled)
            ? R.string.safety_web_url
            : R.string.safety_web_url_for_test;
        // Values are form-encoded, so a destination of "03 1234" is sent as destination=03+1234.
        // With a null state the title goes out as message, and encode turns a null value into an
        // empty string.
        String url = context.getString(safetyWeb) + "?destination=" + encode(item.destination)
                + (item.state != null ? "&state=" + encode(item.state) : "&message=" + encode(item.title));
        webView.loadUrl(url);
    }

    /**
     * 家族設定の回答をページに渡す.
     *
     * @param familySetting 回答
     */
    public void setFamilySetting(String familySetting) {
        if (webView != null) {
            // JSONObject.quote wraps the answer in quotes and escapes it, so quotes or backslashes
            // in it stay inside the string argument. The call does nothing once destroy has
            // cleared webView.
            webView.loadUrl("javascript:setFamilySetting(" + JSONObject.quote(familySetting) + ")");
        }
    }

    /** WebViewを解放する. */
    public void destroy() {
        if (webView != null) {
            webView.destroy();
            // Clearing the field makes repeated destroy calls harmless and turns later
            // setFamilySetting calls into no-ops.
            webView = null;
        }
    }

    // 結果を送信履歴に保存し、画面があれば結果を表示する
    private void finish(int status, String title, String message) {
        if (finished) {
            return;
        }
        finished = true;

        item.status = status;
        // The timestamp is stored as text in DateFormatUtil.timeFormat, not as milliseconds.
        item.timestamp = DateFormatUtil.formatMillis(System.currentTimeMillis(), DateFormatUtil.timeFormat);
        // The item is saved before any dialog is shown, so the history holds the result even if
        // the screen goes away.
        ConfirmHistoryRepository.getInstance(context).save(item);

        if (progressImage != null) {
            ((AnimationDrawable) progressImage.getBackground()).stop();
            progressImage.setVisibility(View.GONE);
        }
        // With a SendConfirmActivity the WebView is left alive, so a later family-setting answer
        // can still reach the page. For any other context, such as a resend, it is released here.
        if (context instanceof SendConfirmActivity) {
            if (status == ConfirmHistoryItem.STATUS_SUCCESS) {
                ((SendConfirmActivity) context).showSuccessDialog();
            } else {
                ((SendConfirmActivity) context).showErrorDialog(title, message);
            }
        } else {
            destroy();
        }
    }

    /**
     * Encodes as UTF-8 and turns null into an empty string. Every Java platform supports UTF-8, so
     * UnsupportedEncodingException cannot occur here and is rethrown unchecked.
     */
    private static String encode(String value) {
        try {
            return value == null ? "" : URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}

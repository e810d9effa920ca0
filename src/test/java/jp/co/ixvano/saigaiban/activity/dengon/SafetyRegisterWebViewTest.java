/*
 * Tests registration on the disaster message board without loading the board's page: the test
 * reaches the WebView's JavaScript interface by reflection and calls its callbacks as the page
 * would. It then checks the status set on the history item (1 registered, 2 page error, 3 kept for
 * retry) and the dialog that is showing. Two tests go through the confirm screen's send button,
 * and one drives the registrar directly with no screen, as a retry would.
 */
package jp.co.ixvano.saigaiban.activity.dengon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;

import jp.co.ixvano.saigaiban.ConfirmHistoryItem;
import jp.co.ixvano.saigaiban.R;
import jp.co.ixvano.saigaiban.Resources2;
import jp.co.ixvano.saigaiban.StringDecoder;

/** 震災伝言板への登録: ページが結果を知らせると履歴のステータスが決まり、画面にダイアログが出る */
@RunWith(RobolectricTestRunner.class)
public class SafetyRegisterWebViewTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // DeviceInfo.isRoamingNetwork asks for the service named by its hidden string (""):
        // on this device that name gives the telephony service (no network operator: not roaming).
        shadowOf(app).setSystemService(StringDecoder.decode(117, ""), app.getSystemService(TelephonyManager.class));
    }

    /**
     * getDeclaredField looks only at the owner's own class, so a field declared in a superclass
     * cannot be read this way and throws NoSuchFieldException.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** The WebView's JavaScript interface, which the board's page calls. */
    private static SafetyRegisterWebView.JavaScriptInterface page(SafetyRegisterWebView register) throws Exception {
        WebView webView = (WebView) field(register, "webView");
        // The interface is looked up by the name that Resources2.decode gives, so it must be the
        // same name under which SafetyRegisterWebView registered it.
        return (SafetyRegisterWebView.JavaScriptInterface) shadowOf(webView).getJavascriptInterface(Resources2.decode("", 29));
    }

    /** Opens the confirm screen for a message and taps send. */
    private SendConfirmActivity submit(String message) {
        // The screen's extras share the hidden key "": the text is read as both state and title.
        Intent intent = new Intent().putExtra(StringDecoder.decode(775, ""), message);
        SendConfirmActivity screen = Robolectric.buildActivity(SendConfirmActivity.class, intent).setup().get();
        // The send click starts the registration whose JavaScript interface the tests then call.
        screen.findViewById(R.id.send_confirm_submit_button).performClick();
        return screen;
    }

    private static SafetyRegisterWebView.JavaScriptInterface page(SendConfirmActivity screen) throws Exception {
        // The confirm screen keeps its registrar in the private field safetyRegisterWebView, so
        // this reaches the interface in two reflective steps.
        return page((SafetyRegisterWebView) field(screen, "safetyRegisterWebView"));
    }

    /**
     * The registered item as saved. RecordStore's table and column names are hidden strings (""), so
     * SQLite cannot keep or read the row (insert is refused and logged, loadHistory throws): what
     * save receives is the item itself, which is checked here.
     */
    private static ConfirmHistoryItem saved(SendConfirmActivity screen) throws Exception {
        return (ConfirmHistoryItem) field(screen, "sendHistory");
    }

    /**
     * Every test idles after each page callback, so the work it queued on the main looper,
     * including status changes and dialogs, has run before the asserts.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Walks the view tree depth first and returns true at the first TextView whose whole text
     * equals the given text.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void assertDialogShows(String text) {
        // Only the most recent dialog is checked, so an earlier dialog that a newer one replaced
        // is not seen.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text));
    }

    /** 登録完了: 履歴は成功(1)、送信完了のダイアログ */
    @Test
    public void registeredIsSavedAsSuccess() throws Exception {
        SendConfirmActivity screen = submit("Safe at the school");
        // Calls the page's success callback, as the board's page would after a registration.
        page(screen).registered();
        idle();
        // Status and timestamp are read from the screen's own item, because the stored row cannot
        // be read back.
        assertEquals(1, saved(screen).status);
        assertNotNull(saved(screen).timestamp);
        assertDialogShows(app.getString(R.string.send_confirm_submit_complete_message));
    }

    /** ページのエラー: 履歴はエラー(2)、ページの文言のダイアログ。家族設定の問い合わせはダイアログで */
    @Test
    public void pageErrorIsSavedAsErrorAndFamilyQuestionAsked() throws Exception {
        SendConfirmActivity screen = submit("Safe at home");
        SafetyRegisterWebView.JavaScriptInterface page = page(screen);
        // The family question is asked first, while the screen exists, so it is answered with a
        // dialog.
        page.askFamilySetting();
        idle();
        assertDialogShows(app.getString(R.string.disaster_message_board_family_setting_message));

        // The failure opens a newer dialog, so assertDialogShows now checks the page's own text
        // instead of the family question.
        page.failed("The board is closed");
        idle();
        assertEquals(2, saved(screen).status);
        assertDialogShows("The board is closed");
    }

    /** 再送(画面なし): 家族設定は「しない」をページへ、通信エラーは更新待ち(3)で残し WebView を解放 */
    @Test
    public void retryWithoutScreenAnswersFamilyAndKeepsUnsentForRetry() throws Exception {
        ConfirmHistoryItem item = new ConfirmHistoryItem();
        // The item is built by hand with rowId -1 and only a title, and the registrar gets the
        // application rather than an activity, as for a retry with no screen.
        item.rowId = -1;
        item.title = "Safe";
        SafetyRegisterWebView register = new SafetyRegisterWebView(app, item);
        // The webView field is read only after execute has run.
        register.execute(null);
        WebView webView = (WebView) field(register, "webView");

        page(register).askFamilySetting();
        idle();
        // With no screen to ask, the answer goes back into the page as a javascript: URL that
        // calls setFamilySetting with the family_setting_nodisp text.
        assertEquals("javascript:setFamilySetting(\"" + app.getString(R.string.family_setting_nodisp) + "\")",
                shadowOf(webView).getLastLoadedUrl());

        // Error code -2 with the description "offline" stands for a network failure; status 3
        // keeps the item for a later retry, and the WebView is then destroyed.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "offline", "");
        idle();
        assertEquals(3, item.status);
        assertTrue(shadowOf(webView).wasDestroyCalled());
    }
}

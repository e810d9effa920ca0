/*
 * Robolectric tests for the app's own dialogs: the success, error and three-choice dialogs on
 * SendConfirmActivity, the contacts notice on PreSendMessageActivity, and
 * DialogHelper.showListDialog with an AccessibleDialog. Each test takes the shown dialog from
 * ShadowDialog, reads texts by view id and clicks buttons. It then idles the main looper so posted
 * dismiss work runs, and checks whether the dialog is still showing and whether the screen is
 * finishing. A ContentProvider whose query always throws SecurityException acts as a contacts
 * provider without read permission.
 */
package jp.co.ixvano.saigaiban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import jp.co.ixvano.saigaiban.activity.dengon.SendConfirmActivity;
import jp.co.ixvano.saigaiban.activity.sendmessage.PreSendMessageActivity;

/** 画面のダイアログ: 表示、ボタンの処理、閉じた時の処理、読み上げ文言 */
@RunWith(RobolectricTestRunner.class)
public class DialogHelperTest {

    @Before
    public void sounds() {
        // Each data source reports a 1000 ms duration, so screens that play a sound when they open
        // can be built.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        // Idling the main looper runs anything the click posted, such as dismiss listeners, before
        // the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 送信完了: [OK]で閉じ、閉じた時の処理が画面を RESULT_OK で終える */
    @Test
    public void messageDialogButtonAndDismissListenerRun() {
        SendConfirmActivity screen = Robolectric.buildActivity(SendConfirmActivity.class).setup().get();
        screen.showSuccessDialog();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String message = screen.getString(R.string.send_confirm_submit_complete_message);
        assertEquals(message, text(dialog, R.id.dialog_message_textview));
        AccessibilityEvent event = AccessibilityEvent.obtain();
        // The dialog's accessibility event must carry the message as its first text, which is what
        // a screen reader announces.
        dialog.dispatchPopulateAccessibilityEvent(event);
        assertEquals(message, event.getText().get(0).toString());

        // OK must close the dialog, and then, through the dismiss listener, finish the screen with
        // RESULT_OK.
        click(dialog, R.id.dialog_button1);
        assertFalse(dialog.isShowing());
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    /** 家族設定のお知らせ: 3つの選択肢、3つ目は閉じるだけ */
    @Test
    public void threeChoiceDialogShowsChoicesAndClosesOnThird() {
        SendConfirmActivity screen = Robolectric.buildActivity(SendConfirmActivity.class).setup().get();
        screen.showFamilyDiscountDialg();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.disaster_message_board_family_setting_title),
                text(dialog, R.id.dialog_title_textview));
        assertEquals(screen.getString(R.string.dialog_family_setting_button), text(dialog, R.id.dialog_button1));
        assertEquals(screen.getString(R.string.dialog_family_no_setting_button), text(dialog, R.id.dialog_button2));
        // The third button is visible only in the three-choice form of the dialog.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.dialog_button3).getVisibility());

        click(dialog, R.id.dialog_button3);
        assertFalse(dialog.isShowing());
        // The third choice only closes the dialog; the screen stays open.
        assertFalse(screen.isFinishing());
    }

    /** 送信失敗: タイトルとメッセージ、[OK]で閉じて画面を終える */
    @Test
    public void titledDialogShowsTitleAndMessage() {
        SendConfirmActivity screen = Robolectric.buildActivity(SendConfirmActivity.class).setup().get();
        screen.showErrorDialog("failure", "not registered");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("failure", text(dialog, R.id.dialog_title_textview));
        assertEquals("not registered", text(dialog, R.id.dialog_message_textview));
        // OK on the error dialog also finishes the screen, like the success dialog, but no result
        // code is checked here.
        click(dialog, R.id.dialog_button1);
        assertFalse(dialog.isShowing());
        assertTrue(screen.isFinishing());
    }

    /** 連絡先が読めない時の[連絡先]ボタン: そのことを知らせ、[OK]で閉じる */
    @Test
    public void contactsNotAccessibleIsTold() {
        PreSendMessageActivity screen = Robolectric.buildActivity(PreSendMessageActivity.class).setup().get();
        // No contacts provider is registered at this point, and the test expects the
        // not-accessible notice.
        screen.findViewById(R.id.pre_send_message_contact_list_button).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.dialog_contacts_not_accessible),
                text(dialog, R.id.dialog_message_textview));
        click(dialog, R.id.dialog_button1);
        assertFalse(dialog.isShowing());

        // 読み取り権限がなく連絡先が SecurityException を投げる時も、落ちずに同じことを知らせる
        Robolectric.setupContentProvider(DeniedContactsProvider.class, ContactsContract.AUTHORITY);
        screen.findViewById(R.id.pre_send_message_contact_list_button).performClick();
        Dialog denied = ShadowDialog.getLatestDialog();
        // A new dialog must be showing; the dismissed one must not be reused.
        assertTrue(denied != dialog && denied.isShowing());
        assertEquals(screen.getString(R.string.dialog_contacts_not_accessible),
                text(denied, R.id.dialog_message_textview));
    }

    /** 読み取り権限のない連絡先 */
    public static class DeniedContactsProvider extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Every query fails in the way a provider does when READ_CONTACTS has not been
            // granted.
            throw new SecurityException("Permission Denial: READ_CONTACTS");
        }

        @Override
        public boolean onCreate() {
            // Returning true reports that the provider started. The remaining methods only return
            // neutral values.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** リスト: 項目と[キャンセル]がそれぞれの処理を呼び、閉じた時の処理も呼ばれる */
    @Test
    public void listDialogWiresItemCancelAndDismiss() {
        Activity screen = Robolectric.buildActivity(SendConfirmActivity.class).setup().get();
        // An AccessibleDialog on any activity is enough; showListDialog fills it in and shows it.
        final AccessibleDialog dialog = new AccessibleDialog(screen);
        final List<String> calls = new ArrayList<String>();
        DialogHelper.showListDialog(dialog,
                new ArrayAdapter<String>(screen, android.R.layout.simple_list_item_1, new String[] {"a", "b"}),
                new ItemClickHandler() {
                    @Override
                    public void handleItemClick(AdapterView<?> parent, View v, int position, long id) {
                        calls.add("item " + parent.getItemAtPosition(position));
                    }
                }, new ClickHandler() {
                    @Override
                    public void handleClick(View v) {
                        calls.add("cancel");
                        // The cancel handler must close the dialog itself; the dismiss listener
                        // then records "dismissed".
                        dialog.cancel();
                    }
                }, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface d) {
                        calls.add("dismissed");
                    }
                });
        ListView list = (ListView) dialog.findViewById(R.id.dialog_listview);
        // Position 1 selects "b". The view argument can be null because the handler reads only the
        // adapter.
        list.performItemClick(null, 1, 1);
        click(dialog, R.id.dialog_cancel_button);
        // The order is item click, then cancel, then dismiss, so the dismiss listener fires after
        // the cancel handler.
        assertEquals(Arrays.asList("item b", "cancel", "dismissed"), calls);
    }
}

/*
 * Drives the message-input screen and the two number-entry screens through Robolectric, typing
 * text at the cursor and then reading back the remaining-count label and the field contents. The
 * message test builds each expected label from the screen's own format string, so the label is
 * compared exactly rather than parsed. The number test builds each screen, sets mixed digits,
 * punctuation and letters, and expects the field to end up empty.
 */
package jp.co.ixvano.saigaiban;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import jp.co.ixvano.saigaiban.activity.dengon.MessageInputActivity;
import jp.co.ixvano.saigaiban.activity.dengon.SafetyConfirmActivity;
import jp.co.ixvano.saigaiban.activity.sendmessage.PreSendMessageActivity;

/** 入力欄: 伝言の残り文字数と、電話番号欄の入力フィルター */
@RunWith(RobolectricTestRunner.class)
public class InputFieldsTest {

    /**
     * A surrogate pair, so one emoji is two UTF-16 chars, yet the test expects it to lower the
     * counter by exactly one.
     */
    private static final String EMOJI = "\uD83D\uDE01"; // U+1F601
    /**
     * Built from a code point because 0xFE000 lies outside the BMP and has no single-char literal;
     * it also ends up as a surrogate pair.
     */
    private static final String PRIVATE_USE_EMOJI = new String(new int[] {0xFE000}, 0, 1);

    @Before
    public void setUp() {
        // Every data source is reported as 1000 ms long with no preparation delay, so any player a
        // screen prepares while being created gets known media info.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    private static void type(EditText edit, String s) {
        // Inserts at the selection start, the way a keyboard enters text, so the field's input
        // filters and change listeners see each piece separately.
        edit.getText().insert(edit.getSelectionStart(), s);
    }

    /**
     * 伝言入力: 絵文字（Unicode・私用領域）1 つで残りが 1 減り、上限（200 バイト）を超える入力は受け付けない。
     * Shift_JIS の文字コード名は隠し文字列（空）で getBytes が失敗するため、普通の文字は 0 バイトと数えられる。
     */
    @Test
    public void messageCountFallsPerEmojiAndInputStopsAtLimit() {
        MessageInputActivity activity = Robolectric.buildActivity(MessageInputActivity.class).setup().get();
        EditText edit = activity.findViewById(R.id.message_input_message_edittext);
        TextView count = activity.findViewById(R.id.message_input_character_count_textview);
        String format = activity.getString(R.string.message_input_format_character_count);
        assertEquals(String.format(format, "100"), count.getText().toString());

        type(edit, EMOJI);
        assertEquals(String.format(format, "99"), count.getText().toString());
        type(edit, PRIVATE_USE_EMOJI);
        assertEquals(String.format(format, "98"), count.getText().toString());
        // Two ASCII letters leave the count at 98, so only the emoji above move it.
        type(edit, "ab");
        assertEquals(String.format(format, "98"), count.getText().toString());

        // 98 more emoji bring the count down to zero: 100 - 2 - 98 = 0.
        for (int i = 0; i < 98; i++) {
            type(edit, EMOJI);
        }
        assertEquals(String.format(format, "0"), count.getText().toString());
        String full = edit.getText().toString();
        // At zero the extra emoji must be rejected, so the text still equals the snapshot taken
        // just before.
        type(edit, EMOJI);
        assertEquals(full, edit.getText().toString());
        assertEquals(String.format(format, "0"), count.getText().toString());
    }

    /**
     * 安否確認・音声メッセージ宛先の番号欄は、画面が渡す許可文字だけを通す。
     * 許可文字は隠し文字列（空）なので、どの文字も入らない。
     */
    @Test
    public void numberFieldsTakeOnlyAllowedCharacters() {
        assertNumberFieldTakesNothing(Robolectric.buildActivity(SafetyConfirmActivity.class).setup().get(),
                R.id.safety_confirm_number_input_edittext);
        assertNumberFieldTakesNothing(Robolectric.buildActivity(PreSendMessageActivity.class).setup().get(),
                R.id.pre_send_message_number_input_edittext);
    }

    /**
     * setText also passes through the field's input filters, so an empty result means every
     * character, digits included, was dropped.
     */
    private static void assertNumberFieldTakesNothing(Activity activity, int id) {
        EditText edit = activity.findViewById(id);
        edit.setText("090-1234 abc");
        assertEquals("", edit.getText().toString());
    }
}

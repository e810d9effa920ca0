/*
 * Checks the app's text and data helpers under Robolectric: emoji conversion between Unicode
 * sequences and private-use code points, input filtering, SMS body parsing, cutting phone numbers
 * and URLs, string predicates, formatting and escaping, date reformatting, and CursorMerger.
 * Helpers build strings from code points, SMS messages from a raw PDU, and one-column
 * MatrixCursors from key lists. merge records, for each step CursorMerger yields, the result kind
 * with the keys of the rows the cursors are on, so each expected list reads as a trace of the
 * walk.
 */
package jp.co.ixvano.saigaiban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.telephony.SmsMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** 文字列・日時の整形、Cursor の突き合わせ、絵文字変換 */
@RunWith(RobolectricTestRunner.class)
public class TextDataUtilitiesTest {

    /**
     * Built from code points so supplementary characters such as 0x1F1EF need no surrogate
     * literals.
     */
    private static String str(int... codePoints) {
        return new String(codePoints, 0, codePoints.length);
    }

    /** 絵文字変換: Unicode の絵文字（フラグ、非修飾形）は私用領域へ、私用領域は Unicode へ、対応のないものは代替文字へ */
    @Test
    public void emojiConverterConvertsBothWays() {
        EmojiConverter converter = EmojiConverter.getInstance();
        String flag = str(0x1F1EF, 0x1F1F5);
        // The flag pair becomes one private-use code point, the 0x2600 with 0xFE0F and the bare
        // 0x2600 both become 0xFE000, and 0x1F97A stays as it is because the replacement is null.
        assertEquals("a" + str(0xFE4E5) + str(0xFE000) + str(0xFE000) + str(0x1F97A),
                converter.replaceEmojiSequences("a" + flag + str(0x2600, 0xFE0F) + str(0x2600) + str(0x1F97A), null));
        // 対にならない地域指示子だけが代替文字になる
        assertEquals("〓x", converter.replaceEmojiSequences(str(0x1F1E6) + "x", "〓"));
        // With a null replacement, an unpaired regional indicator is kept.
        assertEquals(str(0x1F1E6) + "x", converter.replaceEmojiSequences(str(0x1F1E6) + "x", null));

        // In reverse, 0xFE000 becomes 0x2600 with 0xFE0F, 0xFE4E5 becomes the flag pair, and
        // 0xFE05C, which has no Unicode counterpart here, becomes the replacement.
        assertEquals("a" + str(0x2600, 0xFE0F) + "b〓" + str(0x1F1EF, 0x1F1F5),
                converter.replaceAllEmojis("a" + str(0xFE000) + "b" + str(0xFE05C) + str(0xFE4E5), "〓"));
        // A null replacement leaves unmapped private-use code points unchanged.
        assertEquals(str(0xFE05C), converter.replaceAllEmojis(str(0xFE05C), null));
        // String 以外の CharSequence（入力中の Editable など）も同じに変換する
        assertEquals("a" + str(0xFE4E5) + "〓x",
                converter.replaceEmojiSequences(new StringBuilder("a" + flag + str(0x1F1E6) + "x"), new StringBuilder("〓")));
        assertEquals("b〓", converter.replaceAllEmojis(new StringBuilder("b" + str(0xFE05C)), new StringBuilder("〓")));

        // Membership is per code point: 0xFE000 counts, 0xFE05C, left unconverted above, does not,
        // and '#' alone is not an emoji.
        assertTrue(converter.isEmojiCodePoint(0x1F97A));
        assertTrue(converter.isEmojiCodePoint(0xFE000));
        assertFalse(converter.isEmojiCodePoint(0xFE05C));
        assertFalse(converter.isEmojiCodePoint('#'));
    }

    /** 入力フィルター: 許可文字だけを順に残し、全部許可なら null（入力をそのまま使う） */
    @Test
    public void filterInputKeepsOnlyAllowedCharacters() {
        // Order is kept and the disallowed '-', ' ' and 'a' are dropped, so 090-12 34a gives
        // 0901234.
        assertEquals("0901234", StringFormatter.filterInput("090-12 34a", "0123456789").toString());
        // Returns null when nothing is removed, matching the InputFilter convention that null
        // means accept the input as is.
        assertNull(StringFormatter.filterInput("0901", "0123456789"));
    }

    private static SmsMessage sms(String body) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        // The UTF-16BE bytes form the UCS2 user data, and their count fills the last header byte.
        byte[] ud = body.getBytes(StandardCharsets.UTF_16BE);
        // SMS-DELIVER, 送信元 0123, UCS2, 2024-01-01 12:34:56
        pdu.writeBytes(new byte[] {0, 4, 4, (byte) 0x81, 0x10, 0x32, 0, 8, 0x42, 0x10, 0x10, 0x21, 0x43, 0x65, 0, (byte) ud.length});
        pdu.writeBytes(ud);
        // "3gpp" is the same value as SmsMessage.FORMAT_3GPP.
        return SmsMessage.createFromPdu(pdu.toByteArray(), "3gpp");
    }

    /** 受信 SMS: 改行をまたぐ本文も URL 付きと判定され、保存時に電話番号は数字だけ、受信日時は保存形式になる */
    @Test
    public void smsBodyIsNormalizedWhenParsed() {
        Context context = RuntimeEnvironment.getApplication();
        SmsHandler handler = SmsHandler.getInstance(context);
        String prefix = context.getString(R.string.sms_body_prefix_ja);
        String url = context.getString(R.string.sms_body_url_prefix);
        // The body mixes \n and \r\n line breaks with a dashed number, so parsing must cross lines
        // and strip the separators.
        SmsMessage message = sms(prefix + "\n" + url + "v1\r\n" + context.getString(R.string.sms_body_phone_number_prefix_ja)
                + "090-1234-5678\n");
        assertTrue(handler.isUrlMessage(message));
        // A body carrying the URL is not prefix-only, while the prefix followed by plain text is.
        assertFalse(handler.isPrefixMessage(message));
        assertTrue(handler.isPrefixMessage(sms(prefix + "\nhello")));

        MessageRecord record = handler.getMessageById(handler.saveMessage(message));
        // The stored URL is the test license URL format filled with v1, the part after the URL
        // prefix.
        assertEquals(context.getString(R.string.get_license_notice_url_for_test, "v1"), record.url);
        assertEquals("09012345678", record.phoneNumber);
        assertEquals(DateFormatUtil.formatMillis(message.getTimestampMillis(), DateFormatUtil.timeFormat), record.date);
    }

    /** 電話番号は区切りを除き全角数字を半角にして本文の続きで止める、URL は空白の前まで */
    @Test
    public void phoneNumberAndUrlAreCut() {
        // The full-width plus and digits become ASCII, the spaces and parentheses go, and the
        // number ends at the first other character, so the trailing 99 is lost: +81901234.
        assertEquals("+81901234", TextFormatter.formatPhoneNumber("＋８１ (90) 1234です 99"));
        // Leading spaces are skipped, and the URL ends at the first space after it.
        assertEquals("http://x/y", StringFormatter.toUrl("  http://x/y 以下本文"));
    }

    /** 電話番号・数字・空白の判定 */
    @Test
    public void stringChecks() {
        assertTrue(StringUtils.isValidNumber("+819012345678"));
        // Dashes reject a number, and so does a lone + or an empty string.
        assertFalse(StringUtils.isValidNumber("090-1234"));
        assertFalse(StringUtils.isValidNumber("+"));
        assertFalse(StringUtils.isValidNumber(""));
        assertTrue(StringUtils.isNumeric("44010"));
        assertFalse(StringUtils.isNumeric("4401a"));
        assertFalse(StringUtils.isNumeric(""));
        assertTrue(StringUtils.isBlank(" \t"));
        assertFalse(StringUtils.isBlank(" a "));
        // A null source gives false rather than an exception.
        assertFalse(StringUtils.contains(null, "a"));
    }

    /** 位置指定の書式、表示用のエスケープ（Html.fromHtml で平文どおりに出る形） */
    @Test
    public void formatAndEscape() {
        // Positional specifiers: %2$s takes b and %1$s takes a.
        assertEquals("b-a", TextFormatter.format("%2$s-%1$s", "a", "b"));
        // < and & are escaped and the newline becomes <br>, so Html.fromHtml shows the original
        // text.
        assertEquals("1 &lt; 2 &amp;<br>ok", TextFormatter.escapeText("1 < 2 &\nok"));
    }

    /** 日時: 保存形式から一覧表示形式へ、読めない文字列はそのまま */
    @Test
    public void dateReformat() {
        // Epoch 0 is formatted through the same helper, so the expectation does not depend on the
        // time zone.
        String stored = DateFormatUtil.formatMillis(0L, DateFormatUtil.timeFormat);
        assertEquals(DateFormatUtil.formatMillis(0L, DateFormatUtil.hourMinuteFormat),
                DateFormatUtil.reformatDate(stored, DateFormatUtil.timeFormat, DateFormatUtil.hourMinuteFormat));
        // Unparsable input comes back unchanged.
        assertEquals("?", DateFormatUtil.reformatDate("?", DateFormatUtil.timeFormat, DateFormatUtil.hourMinuteFormat));
    }

    /**
     * One column with the given name and one row per key; keys may be Integer or String.
     */
    private static MatrixCursor cursor(String column, Object... keys) {
        MatrixCursor c = new MatrixCursor(new String[] {column});
        for (Object key : keys) {
            c.addRow(new Object[] {key});
        }
        return c;
    }

    /** 各ステップの結果と、その時の両 Cursor の現在行のキー */
    private static List<String> merge(Cursor left, Cursor right, CursorMerger.MergeMode mode) {
        List<String> steps = new ArrayList<>();
        // CursorMerger is iterated directly, and after each step the cursors sit on the rows the
        // result refers to, which is why getString(0) is read here.
        for (CursorMerger.MergeResult r : new CursorMerger(left, new String[] {"l"}, right, new String[] {"r"}, mode)) {
            switch (r) {
                case LEFT_ONLY: steps.add("L" + left.getString(0)); break;
                case MATCHED: steps.add("M" + left.getString(0) + "=" + right.getString(0)); break;
                // default covers the right-only case.
                default: steps.add("R" + right.getString(0)); break;
            }
        }
        return steps;
    }

    /** ORDERED: キー順（整数は数値順）に 1 行ずつ突き合わせる。同じ Cursor を続けて使える */
    @Test
    public void orderedMergeWalksSortedCursors() {
        MatrixCursor left = cursor("l", 1, 9, 10);
        // Integer keys compare numerically, so 9 sorts before 10: 1 matches 1, 9 < 10 is
        // left-only, 10 matches 10, and 11 is left over on the right.
        assertEquals(List.of("M1=1", "L9", "M10=10", "R11"),
                merge(left, cursor("r", 1, 10, 11), CursorMerger.MergeMode.ORDERED));
        // The same left cursor is walked again from its first row, and an empty right makes every
        // left row left-only.
        assertEquals(List.of("L1", "L9", "L10"), merge(left, cursor("r"), CursorMerger.MergeMode.ORDERED));
    }

    /** UNORDERED: 並びに関係なく、左の行ごとに一致する右の行をすべて返し、残った右の行は最後に返す */
    @Test
    public void unorderedMergeMatchesAnyOrder() {
        // Left 5 matches both right 5s, 3 has no match, 1 matches 1, and the unmatched right 7
        // comes last.
        assertEquals(List.of("M5=5", "M5=5", "L3", "M1=1", "R7"),
                merge(cursor("l", 5, 3, 1), cursor("r", 5, 1, 7, 5), CursorMerger.MergeMode.UNORDERED));
    }

    /** キー列がない Cursor は IllegalArgumentException */
    @Test(expected = IllegalArgumentException.class)
    public void missingKeyColumnIsRejected() {
        // The left key column name does not exist in that cursor, whose only column is l.
        new CursorMerger(cursor("l", 1), new String[] {""}, cursor("r", 1), new String[] {"r"},
                CursorMerger.MergeMode.ORDERED);
    }
}

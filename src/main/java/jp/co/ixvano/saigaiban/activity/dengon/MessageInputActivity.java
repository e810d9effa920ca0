/*
 * Lets the user type a free-text message, keeps it within a weighted budget of 200, and passes it
 * on to the next screen. onCreateExt inflates the layout and attaches a TextWatcher that snapshots
 * the text and cursor before each edit and calls validateMessageInput after it.
 * validateMessageInput sums a per-code-point weight from getSjisByte and updates the
 * remaining-count label. It also rolls back or truncates any edit that goes over the limit.
 * onClickView rejects a message that is blank after trimming with a dialog, and otherwise starts
 * the next activity with the trimmed text as an extra.
 */
package jp.co.ixvano.saigaiban.activity.dengon;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.EditText;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;

import jp.co.ixvano.saigaiban.R;
import jp.co.ixvano.saigaiban.Resources2;
import jp.co.ixvano.saigaiban.StringDecoder;
import jp.co.ixvano.saigaiban.ClickHandler;
import jp.co.ixvano.saigaiban.EmojiConverter;
import jp.co.ixvano.saigaiban.ConversionException;
import jp.co.ixvano.saigaiban.AppLogger;
import jp.co.ixvano.saigaiban.AccessibleDialog;
import jp.co.ixvano.saigaiban.ExceptionSafeActivity;
import jp.co.ixvano.saigaiban.StringUtils;
import jp.co.ixvano.saigaiban.DialogHelper;
import jp.co.ixvano.saigaiban.TextFormatter;

/**
 * デンゴンメッセージ入力画面.
 *
 */
public class MessageInputActivity extends ExceptionSafeActivity {

    /** 文字入力上限値. */
    private final int TEXT_INPUT_MAX_LENGTH = 200;

    /** メッセージ入力. */
    private EditText messageEditText;

    /** アクション. */
    public static final String ACTION = "";

    /**
     * Returns null instead of propagating ConversionException when the display name cannot be
     * looked up.
     */
    @Override
    protected String getDisplayName() {
        try {
            return getString(R.string.message_input_display_name);
        } catch (ConversionException e) {
            return null;
        }
    }

    /**
     * Appends the loaded announcement to the accessibility event, and reports false rather than
     * throwing if the string lookup fails.
     */
    @Override
    protected boolean dispatchPopulateAccessibilityEventExt(final AccessibilityEvent event) throws Exception {
        try {
            event.getText().add(getString(R.string.message_input_talkback_loaded));
            return true;
        } catch (ConversionException e) {
            return false;
        }
    }

    @Override
    protected void onCreateExt(final Bundle savedInstanceState) throws Exception {
        // 画面タイトルを設定
        setTitle(getString(R.string.message_input_talkback_init));
        // 【起動】サウンド
        soundPlayer.play(R.raw.d_1a_2_f);
        // 画面を表示
        setContentView(R.layout.activity_message_input);
        messageEditText = (EditText) findViewById(R.id.message_input_message_edittext);
        // The watcher's two fields carry state from beforeTextChanged to afterTextChanged of the
        // same edit. This lets validateMessageInput restore the exact text and cursor that existed
        // before an edit that pushed past the limit.
        messageEditText.addTextChangedListener(new TextWatcher() {
            private int previousSelection;
            private String previousText;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // nop
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                try {
                    previousSelection = messageEditText.getSelectionStart();
                    previousText = messageEditText.getText().toString();
                } catch (ConversionException e) {
                    // nop
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Runs after every change, including the setText that validateMessageInput
                    // itself performs, so a rollback is checked once more against the limit.
                    validateMessageInput(previousSelection, previousText);
                } catch (ConversionException e) {
                    // nop
                }
            }
        });
        // 入力チェック
        validateMessageInput(messageEditText.getSelectionStart(), messageEditText.getText().toString());

        // IMEへの指示
        Bundle ime = messageEditText.getInputExtras(true);
        // getInputExtras(true) asks the view to create its extras bundle if it has none; the
        // boolean flag is stored there for the input method to read.
        if (ime != null) {
            ime.putBoolean(StringDecoder.decode(3, ""), true);
        }
    }

    /**
     * タッチ時の処理.
     *
     * @param v 対象Viewオブジェクト
     */
    public void onClickView(final View v) {
        try {
            switch (v.getId()) {
            case R.id.message_input_submit_button:
                // The trimmed text is both what is checked for emptiness and what is sent, so
                // leading and trailing whitespace never reaches the next screen.
                final String inputMessage = messageEditText.getText().toString().trim();
                if (StringUtils.isEmpty(inputMessage)) {
                    final AccessibleDialog dialog = new AccessibleDialog(this);
                    DialogHelper.showMessageDialog(dialog,
                                  getString(R.string.message_input_error_null),
                                  new ClickHandler() {
                                      @Override
                                      public void handleClick(final View v) throws Exception {
                                          try {
                                              dialog.dismiss();
                                          } catch (ConversionException e) {
                                              // nop
                                          }
                                      }
                                  },
                                  null);
                    optionsPending = true;
                    break;
                }
                // Only a non-blank message gets here; the next screen is started for a result with
                // the message under a decoded extra key.
                Intent intent = new Intent(Resources2.decode("", 113));
                intent.putExtra(StringDecoder.decode(5, ""), inputMessage);
                startActivityForResult(intent, requestCode);
                break;
            case R.id.message_input_back_button:
                finish();
                break;
            }
        } catch (ConversionException e) {
            // nop
        }
    }

    /**
     * メッセージの入力値チェック
     * <ul>
     * <li>初期表示時</li>
     * <li>一文字入力時</li>
     * </ul>
     * @param previousSelection 前の入力位置
     * @param previousTextString 前のテキスト
     */
    private final void validateMessageInput(final int previousSelection, final String previousTextString) {

        // 現在のテキスト
        final String currentTextString = messageEditText.getText().toString();

        // 現在のテキストのサイズ
        final int currentTextLength = currentTextString.length();

        // カウントの合計値
        int total = 0;

        // 現在の入力位置
        int currentSelection = currentTextLength;

        // カウント数分だけtotalを足し合わせていく
        for (int i = 0; i < currentTextString.length(); i++) {
            // 絵文字コードポイントを取得
            int codePoint = currentTextString.codePointAt(i);
            // 絵文字
            boolean isEmoji = false;

            // Each code point is weighed on its own, so total is a running weight. For example,
            // 100 characters that weigh 2 each give a total of 200, which equals the limit and is
            // still accepted.
            int byteCnt = getSjisByte(new String(new int[] { codePoint }, 0, 1));
            total =  total + byteCnt;

            // UTF-16LEのサロゲートペアの領域はコードサイズが4byte
            if (codePoint > 0xFFFF) {
                // For a code point above U+FFFF, i is moved past the low surrogate, so from here
                // on i indexes the second char of the pair.
                isEmoji = true;
                // 次のループでサロゲートペアの2byte目が入らないようにする
                i++;
            }

            // 上限文字数を超えた場合
            if (total > TEXT_INPUT_MAX_LENGTH) {
                // currentSelection becomes the cut point, the index of the char that crossed the
                // limit, so substring(0, currentSelection) keeps only what fit. For a
                // supplementary character, i points at its low surrogate, hence the step back to
                // the high surrogate.
                currentSelection = i;
                if (isEmoji) {
                    // 絵文字を途中で分断しないように補正
                    currentSelection--;
                }
                // After the break, total still includes the overflowing character, so the label's
                // (200 - total) / 2 can reach 0 or below; for example, a total of 203 gives -1.
                break;
            }

        }
        // 残りの入力数の表示
        int characterCountLeft = (TEXT_INPUT_MAX_LENGTH - total) / 2;
        ((TextView) findViewById(R.id.message_input_character_count_textview))
                    .setText(TextFormatter.format(getString(R.string.message_input_format_character_count), String.valueOf(characterCountLeft)));

        // 現在の文字列の文字数と一致しない場合
        if (currentTextString.length() != currentSelection) {
            // currentSelection differs from the length only when the loop broke early, that is,
            // when the text is over the limit.
            int viewSelectionStart = messageEditText.getSelectionStart();
            AppLogger.logInfo(Resources2.decode("", 53) + currentSelection + StringDecoder.decode(38, "") + viewSelectionStart + "");

            // カーソルが上限位置以内なら前の入力状態に戻す
            String updateText = previousTextString;
            int updateStart = previousSelection;
            // If the cursor lies past the cut point, the text is cut there and the cursor is
            // placed at the cut. Otherwise the watcher's pre-edit text and cursor are restored
            // unchanged.
            if (viewSelectionStart > currentSelection) {
                updateText = currentTextString.substring(0, currentSelection);
                updateStart = currentSelection;
            }

            AppLogger.logInfo(Resources2.decode("", 4) + updateText + Resources2.decode("", 178) + updateStart + "");
            // setText fires the watcher synchronously, so the replacement text passes through this
            // method again before setSelection runs.
            messageEditText.setText(updateText);
            // カーソルの位置を移動
            messageEditText.setSelection(updateStart);
        }
    }

    /**
     * String の文字列から、累積のSJISバイト数を算出する。
     * @param s 文字列
     * @return 累積のSJISバイト数
     */
    private static int getSjisByte(final String s) {
        // Weighs each code point: 2 for an emoji as reported by EmojiConverter and 2 for a line
        // feed (10). Otherwise the weight is the byte length after encoding with the first decoded
        // charset. If decoding those bytes with the second charset starts with '?' or U+FFFD, the
        // weight is instead the decimal digit count of the code point plus 3, so a code point with
        // five digits weighs 8.
        int result = 0;

        // A null string weighs 0.
        if(null != s){
            final int length = s.length();
            for (int i = 0; i < length; i++) {
                int codePoint = s.codePointAt(i);
                try {
                    if(EmojiConverter.getInstance().isEmojiCodePoint(codePoint)) {
                        result += 2;
                    }else if(codePoint == 10){
                        result += 2;
                    }else{
                        try {
                            byte[] b = new String(new int[] { codePoint }, 0, 1).getBytes(StringDecoder.decode(-97, ""));
                            if(new String(b, StringDecoder.decode(43, "")).charAt(0)=='?' || new String(b, StringDecoder.decode(43, "")).charAt(0)==0xFFFD){
                                result += String.valueOf(codePoint).length() + 3;
                            }else{
                                result += b.length;
                            }

                        } catch (UnsupportedEncodingException e) {
                            // nop
                        }
                    }
                } catch (Exception e) {
                    // Any other exception while weighing falls back to the same digits-plus-3
                    // weight. An UnsupportedEncodingException is caught in the inner block and
                    // adds nothing.
                    result += String.valueOf(codePoint).length() + 3;
                }

                // UTF-16LEのサロゲートペアの領域はコードサイズが4byte
                if(codePoint > 0xFFFF){
                    // Skips the low surrogate so a supplementary character is weighed once.
                    // validateMessageInput passes a single code point, so the loop body runs once
                    // per call.
                    i += 1;
                }
            }
        }

        return result;
    }
}

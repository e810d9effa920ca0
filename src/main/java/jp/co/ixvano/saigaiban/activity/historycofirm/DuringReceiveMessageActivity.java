/*
 * Incoming-broadcast screen that rings, shows the caller and offers receive or cancel. onCreateExt
 * starts the ringtone, disables the back tap and sets the layout. It also schedules a finish after
 * UNTIL_FINISH_TIME. When a message id extra is present, it fills in the caller header from the
 * SMS record and, if the boolean resource enables it, from the contacts lookup. The receive button
 * cancels the status-bar notification with a fixed id, forwards every incoming extra plus one more
 * to the next screen, and closes this one. The ringtone player is stopped in onPauseExt and
 * released in onDestroyExt.
 */
package jp.co.ixvano.saigaiban.activity.historycofirm;

import android.app.NotificationManager;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.TextView;

import java.util.Map;

import jp.co.ixvano.saigaiban.ContactRepository;
import jp.co.ixvano.saigaiban.NetworkBaseActivity;
import jp.co.ixvano.saigaiban.NetworkException4;
import jp.co.ixvano.saigaiban.R;
import jp.co.ixvano.saigaiban.Resources2;
import jp.co.ixvano.saigaiban.MessageRecord;
import jp.co.ixvano.saigaiban.SmsHandler;
import jp.co.ixvano.saigaiban.StringDecoder;
import jp.co.ixvano.saigaiban.StringUtils;

/**
 * 啓発放送受信中画面
 */
public class DuringReceiveMessageActivity extends NetworkBaseActivity {

    public static final String ACTION = "";

    /**
     * 啓発放送受信中画面は15秒経過で終了する。そのための経過時間
     */
    public static final long UNTIL_FINISH_TIME = 15 * 1000; // 15 sec.

    /**
     * 着信音メディアプレイヤ
     */
    private MediaPlayer callMediaPlayer;

    /** {@inheritDoc} */
    @Override
    protected String getDisplayName() {
        // Stays null if getString throws NetworkException4.
        String displayName = null;
        try {
            displayName = getString(R.string.during_receive_message_display_name);
        } catch (final NetworkException4 e) {
        }
        return displayName;
    }

    /** {@inheritDoc} */
    @Override
    protected boolean dispatchPopulateAccessibilityEventExt(final AccessibilityEvent event) throws Exception {
        // Stays false if getString throws NetworkException4.
        boolean handled = false;
        try {
            event.getText().add(getString(R.string.during_receive_talkback_loaded));
            handled = true;
        } catch (final NetworkException4 e) {
        }
        return handled;
    }

    /** {@inheritDoc} */
    @Override
    protected void onCreateExt(final Bundle savedInstanceState) throws Exception {
        // タイトルを設定
        setTitle(getString(R.string.during_receive_talkback_init));

        // 着信音を鳴らす
        callMediaPlayer = MediaPlayer.create(this, R.raw.docomo_app_new1_2);
        // The player is kept in a field so that onPauseExt can stop it and onDestroyExt can
        // release it.
        callMediaPlayer.start();

        // 「戻る」ボタンのタップは無効にする
        enabled = false;

        // ViewとしてActivity画面レイアウトをセット
        setContentView(R.layout.activity_during_receive_message);

        // 15秒したら勝手に終了するようにタイマーセット
        setViewFinishTimer();

        // 伝言IDが渡っているなら、対象の伝言を取得して表示する
        final long messageId = getIntent().getLongExtra(StringDecoder.decode(215, ""), 0L);

        // A missing or zero message id skips the caller lookup entirely, and the header text views
        // keep their layout content.
        if (messageId != 0L) {
            // 対象の伝言を取得
            final MessageRecord message = SmsHandler.getInstance(this).getMessageById(
                    getIntent().getLongExtra(Resources2.decode("", 243), 0L));

            String displayedPhoneNumber = null;
            String displayedDisplayName = null;

            // A null record or a null phone number leaves both display values null, so both header
            // text views are set to show nothing.
            if (message != null && message.phoneNumber != null) {
                // This boolean resource chooses between contact-name display and number-only
                // display.
                if (getResources().getBoolean(R.bool.display_contactname_enabled)) {
                    // 発信者に紐付く連絡先を検索
                    final Map<String, String> contactInfoMap =
                            ContactRepository.getInstance(this).lookupContact(message.phoneNumber);
                    // The lookup result is read directly, so it must be non-null in this branch.
                    displayedDisplayName = contactInfoMap.get(Resources2.decode("", 48));

                    displayedPhoneNumber = message.phoneNumber;

                    // 読み上げ文字列定義
                    final StringBuilder sb = new StringBuilder();
                    // The spoken header puts the first non-empty value of the looked-up name or
                    // the display name first, followed by the number. For example, with an empty
                    // name, a display name "A" and a number "123", the text is "A", then the
                    // empty-string separator, then "123".
                    String name = contactInfoMap.get(Resources2.decode("", -16));
                    if (!StringUtils.isEmpty(name)) {
                        sb.append(name).append("");
                    } else if (!StringUtils.isEmpty(displayedDisplayName)) {
                        sb.append(displayedDisplayName).append("");
                    }

                    if (!StringUtils.isEmpty(displayedPhoneNumber)) {
                        sb.append(displayedPhoneNumber);
                    }

                    final View receiverView = findViewById(R.id.during_receive_message_header_layout);

                    receiverView.setContentDescription(sb.toString());

                    // Without a display name, the name field shows the number and the number field
                    // shows the unregistered label. For example, for "123" the name view shows
                    // "123" and the number view shows that label.
                    if (StringUtils.isEmpty(displayedDisplayName)) {
                        // 名前未登録の場合、「未登録」を表示
                        displayedDisplayName = displayedPhoneNumber;
                        displayedPhoneNumber = getString(R.string.label_unregistered);
                    }

                } else {
                    // 発信者名に発信電話番号をセットする
                    displayedPhoneNumber = null;
                    // In number-only mode, the number is shown in the name view and the number
                    // view is left empty.
                    displayedDisplayName = message.phoneNumber;
                }
            }

            // 発信電話番号を表示
            ((TextView) findViewById(R.id.during_receive_message_phone_number_textview)).setText(displayedPhoneNumber);

            // 発信者名を表示
            ((TextView) findViewById(R.id.during_receive_message_display_name_textview)).setText(displayedDisplayName);
        }
    }

    /** {@inheritDoc} */
    @Override
    protected void onPauseExt() throws Exception {
        // A NetworkException4 thrown while stopping the player is ignored, so the pause continues.
        try {
            // 着信音ストップ
            callMediaPlayer.stop();
        } catch (final NetworkException4 e) {
            // ignore
        }
    }

    /** {@inheritDoc} */
    @Override
    protected void onDestroyExt() throws Exception {
        // 着信音メディアプレイヤを解放
        callMediaPlayer.release();
    }

    /**
     * Only the receive and cancel buttons are handled. The receive button opens the next screen
     * with all the incoming extras; both buttons close this screen.
     */
    public void onClickView(final View view) {
        switch (view.getId()) {
            case R.id.during_receive_message_receive_button:
                // 啓発放送受信ステータスバー通知を消す
                ((NotificationManager) getSystemService(Resources2.decode("", 25))).
                                cancel(1234567890);

                // ユーザが「受け取る」ボタンを押下したら次の画面へ遷移する
                final Intent intent = new Intent(Resources2.decode("", 3));
                // 受け取った情報をそのまま渡す
                intent.putExtras(getIntent().getExtras());
                // One extra is added on top of the copied extras; both its key and its value come
                // from the same decode call.
                intent.putExtra(Resources2.decode("", 6), Resources2.decode("", 6));

                startActivity(intent);
                // 啓発放送受信中画面は終了する
                finish();
                break;
            case R.id.during_receive_message_cancel_button:
                // 啓発放送受信中画面を終了する
                finish();
                break;
            default:
                break;
        }
    }

    /* ------------------------------------------------------
     * プライベートメソッド
     * ------------------------------------------------------ */

    /**
     * 自動で終了するまでの経過時間後に終了する。
     */
    private final void setViewFinishTimer() {
        // The Handler is created on the thread running onCreateExt. finish is posted for 15000 ms
        // later and is never removed, so it fires whether or not a button was pressed first.
        try {
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        finish();
                    } catch (final NetworkException4 e) {
                    }
                }
            }, UNTIL_FINISH_TIME);
        } catch (final NetworkException4 e) {
        }
    }
}

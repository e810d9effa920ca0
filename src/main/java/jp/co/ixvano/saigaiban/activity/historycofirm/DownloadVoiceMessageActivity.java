/*
 * Shows an animated waiting screen while a voice message is downloaded in the background, then
 * either moves on to the message screen or displays what came back. onCreateExt disables the back
 * tap and reads the message id and sender number from the intent. It then starts
 * DownloadVoiceMessageTask, which calls MessageManager.downloadMessage on a worker thread and
 * stores any returned text in its message field. On the main thread, showLoadedMessage opens the
 * message text screen and closes this one when no text was set. Otherwise it stops the animation,
 * shows the text and announces it after a one-second delay. onDestroyExt cancels the task.
 */
package jp.co.ixvano.saigaiban.activity.historycofirm;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.TextView;

import jp.co.ixvano.saigaiban.AccessibilityAnnouncer;
import jp.co.ixvano.saigaiban.ConfigException4;
import jp.co.ixvano.saigaiban.MessageManager;
import jp.co.ixvano.saigaiban.NetworkBaseActivity;
import jp.co.ixvano.saigaiban.R;
import jp.co.ixvano.saigaiban.Resources2;
import jp.co.ixvano.saigaiban.StringDecoder;
import jp.co.ixvano.saigaiban.StringUtils;
import jp.co.ixvano.saigaiban.TextFormatter;

/**
 * 音声メッセージダウンロード中画面
 */
public class DownloadVoiceMessageActivity extends NetworkBaseActivity {

    public static final String ACTION = "";

    /**
     * 伝言ダウンロードタスク
     */
    private DownloadVoiceMessageTask downloadVoiceMessageTask;

    /** {@inheritDoc} */
    @Override
    protected String getDisplayName() {
        // Stays null if getString throws ConfigException4.
        String displayName = null;
        try {
            displayName = getString(R.string.download_voice_message_display_name);
        } catch (final ConfigException4 e) {
        }
        return displayName;
    }

    /** {@inheritDoc} */
    @Override
    protected void onCreateExt(final Bundle savedInstanceState) throws Exception {
        // If the extras are missing, the message id defaults to 0L and the sender number to null,
        // and both are passed to the task unchanged.
        try {
            // タイトルを設定
            setTitle(getString(R.string.download_voice_message_talkback_init));

            // 「戻る」ボタンのタップは無効にする
            enabled = false;

            // ViewとしてActivity画面レイアウトをセット
            setContentView(R.layout.activity_download_voice_message);

            // 伝言IDを取得
            final long messageId = getIntent().getLongExtra(
                    Resources2.decode("", 125), 0L);
            // 発信電話番号を取得
            final String senderNumber = getIntent().getStringExtra(
                    StringDecoder.decode(92, ""));

            // 音声メッセージをダウンロード
            downloadVoiceMessageTask = new DownloadVoiceMessageTask(messageId, senderNumber);
            // The task reference is kept so that onDestroyExt can cancel it.
            downloadVoiceMessageTask.execute();
        } catch (final ConfigException4 e) {
        }
    }

    /** {@inheritDoc} */
    @Override
    protected boolean dispatchPopulateAccessibilityEventExt(final AccessibilityEvent event) throws Exception {
        // Stays false if getString throws ConfigException4.
        boolean handled = false;
        try {
            event.getText().add(getString(R.string.download_voice_message_talkback_loaded));
            handled = true;
        } catch (final ConfigException4 e) {
        }
        return handled;
    }

    /** {@inheritDoc} */
    @Override
    protected void onWindowFocusChangedExt(final boolean hasFocus) throws Exception {
        // アニメーション開始
        final Drawable drawable = ((TextView) findViewById(R.id.download_voice_message_explanation_textview)).getCompoundDrawables()[3];
        // Index 3 of getCompoundDrawables is the bottom drawable. The animation is started on
        // window focus changes because an AnimationDrawable needs to be attached to the window
        // before it will run.
        if (drawable != null) {
            ((AnimationDrawable) drawable).start();
        }
    }

    /** {@inheritDoc} */
    @Override
    protected void onDestroyExt() throws Exception {
        // cancel(false) lets a running download finish, but it stops AsyncTask from calling
        // onPostExecute. As a result, no screen change or error display happens after this screen
        // is destroyed.
        if (downloadVoiceMessageTask != null) {
            downloadVoiceMessageTask.cancel(false);
        }
    }

    /**
     * Only the on-screen back button is handled, and it closes this screen.
     */
    public void onClickView(final View view) {
        switch (view.getId()) {
            case R.id.download_voice_message_back_button:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 音声メッセージダウンロードタスク
     */
    private class DownloadVoiceMessageTask extends AsyncTask<Void, Void, Void> {

        /**
         * 伝言ID
         */
        private final long messageId;

        /**
         * 発信電話番号
         */
        private final String phoneNumber;

        /**
         * エラーメッセージ(またはテキストベタのメッセージ本文)
         */
        private String message;


        /**
         * コンストラクタ
         *
         * @param messageId メッセージID
         * @param phoneNumber 発信電話番号
         */
        public DownloadVoiceMessageTask(final long messageId, final String phoneNumber) {
            this.messageId = messageId;
            this.phoneNumber = phoneNumber;
        }

        @Override
        protected Void doInBackground(final Void... params) {
            Void result = null;
            try {
                result = loadMessageText(params);
            } catch (final ConfigException4 e) {
            }
            return result;
        }

        @Override
        protected void onPostExecute(final Void result) {
            try {
                showLoadedMessage(result);
            } catch (final ConfigException4 e) {
            }
        }

        /**
         * 音声メッセージをダウンロードする
         *
         * @param params
         * @return
         */
        protected Void loadMessageText(final Void... params) {
            // The download result is interpreted as follows: null leaves message unset; an Integer
            // is treated as a string resource id for an error text; anything else is used through
            // toString. Whichever text is chosen is escaped before display.
            final Object result = MessageManager.getInstance(DownloadVoiceMessageActivity.this).downloadMessage(messageId, phoneNumber);
            if (result != null) {
                if (result instanceof Integer) {
                    // エラーメッセージ
                    message = getString(((Integer) result).intValue());
                } else {
                    // メッセージ本文（テキストベタ）
                    message = result.toString();
                }
                // 表示用に整形する
                message = TextFormatter.escapeText(message);
            }
            // Always null; the outcome is passed to onPostExecute through the message field.
            return null;
        }

        /**
         * メッセージ画面を表示する
         *
         * @param result
         */
        protected void showLoadedMessage(final Void result) {
            // Success is judged by the absence of text. Both an error string and a returned text
            // body take the else branch and are shown on this screen.
            if (StringUtils.isEmpty(message)) {
                // エラーが発生しなかった場合は、メッセージテキスト画面へ遷移する。
                final Intent intent = new Intent(StringDecoder.decode(35, ""));
                // Only the message id is forwarded. Calling finish afterwards removes this waiting
                // screen from the back stack.
                intent.putExtra(Resources2.decode("", 82),
                        messageId);
                startActivity(intent);
                // この画面は終了する
                finish();
            } else {
                // エラーメッセージを表示する。
                final TextView textView = (TextView) findViewById(R.id.download_voice_message_explanation_textview);
                // The bottom animation is stopped and all compound drawables are cleared, so that
                // only the text remains.
                final Drawable drawable = textView.getCompoundDrawables()[3];
                if (drawable != null) {
                    ((AnimationDrawable) drawable).stop();
                    textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }

                ((TextView) findViewById(R.id.download_voice_message_explanation_textview)).setText(Html.fromHtml(message));

                // 1000ミリ秒待って表示内容を読み上げる
                sendAccessibilityEventAfterSleep(Html.fromHtml(message).toString(), 1000L);
            }
        }
    }

    /**
     * 指定時間待ってから読み上げ用のAccessibilityEventを送る。
     */
    private final void sendAccessibilityEventAfterSleep(final String message, final long sleepMillis) {
        // The delay runs on a separate thread so that the main thread is never blocked. An
        // interrupt only shortens the wait, and the announcement is still made, even if the screen
        // has closed in the meantime.
        try {
            final Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(sleepMillis);
                    } catch (final InterruptedException e) {
                        // ignore
                    }
                    // AccessibilityEvent発火
                    AccessibilityAnnouncer.announce(getApplicationContext(), message);
                }
            });
            thread.start();
        } catch (final ConfigException4 e) {
        }
    }
}

/*
 * Records a voice message for as long as this screen is shown. onCreateExt builds the layout and,
 * on Ice Cream Sandwich or later, makes accessibility events from five views report as hover-exit.
 * It then binds a VoiceRecorderManager to the progress bar and time text view and starts recording
 * at once. Recording ends in one of three ways: the done button or a duration/file-size limit
 * event stops it and opens the completion screen; the back button stops it and closes; pausing or
 * stopping the screen also stops it and closes. Every path calls stop on the same
 * voiceRecoderManager field, so stop can be reached more than once for one recording, for example
 * the done button followed by onPauseExt.
 */
package jp.co.ixvano.saigaiban.activity.sendmessage;

import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ProgressBar;
import android.widget.TextView;

import jp.co.ixvano.saigaiban.R;
import jp.co.ixvano.saigaiban.StringDecoder;
import jp.co.ixvano.saigaiban.ParseException2;
import jp.co.ixvano.saigaiban.VoiceRecorderManager;
import jp.co.ixvano.saigaiban.AppLogger;
import jp.co.ixvano.saigaiban.DeviceInfo;
import jp.co.ixvano.saigaiban.NetworkBaseActivity;

/**
 * このクラスは、録音中画面(D-3.b)に対応する Activity クラスです。
 */
public class RecordingActivity extends NetworkBaseActivity {

    /** このクラスの属する Activity を起動するための Intent フィルタに指定するアクション名の文字列定数。 */
    public static final String ACTION = "";

    /**
     * 録音機器マネージャ.
     */
    private VoiceRecorderManager voiceRecoderManager = null;

    /**
     * {@inheritDoc}
     */
    @Override
    protected String getDisplayName() {
        //　録音中画面（d-3.b）
        String displayName = null;
        // If getString throws ParseException2, displayName stays null and null is returned.
        try {
            displayName = getString(R.string.recording_display_name);
        } catch (ParseException2 e) {
        }
        return displayName;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean dispatchPopulateAccessibilityEventExt(AccessibilityEvent event) throws Exception {
        // Returns true only when the loaded announcement text was actually added to the event.
        boolean result = false;
        try {
            event.getText().add(getString(R.string.recording_talkback_loaded));
            result = true;
        } catch (ParseException2 e) {
        }
        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreateExt(Bundle savedInstanceState) throws Exception  {
        // 録音開始します。
        setTitle(getString(R.string.recording_talkback_init));

        enabled = false;

        //　録音中画面（d-3.b） アクティビティを起動したらsetContentViewを呼ぶ
        setContentView(R.layout.activity_recording);

        // The delegates below are installed only when DeviceInfo reports Ice Cream Sandwich or
        // later; on older devices the views keep their default accessibility behaviour.
        if (DeviceInfo.isAtLeastIceCreamSandwich()) {

            // ** TalkBack のフォーカス取得 **
            // ジェスチャ操作でViewがフォーカスを獲得する際に発生するイベントのハンドリングを行
            // う。
            final int[] viewsID = { R.id.recording_done_button, // 完了ボタン
                    R.id.recording_back_button, // 戻るボタン
                    R.id.recording_explanation_textview, // 説明テキスト
                    R.id.recording_recording_button, // 録音ボタン（録音中）
                    R.id.recording_time_textview, // 音声データの時間と録音上限時間
            };

            // Each of these five IDs must exist in activity_recording, because the result of
            // findViewById is used without a null check.
            for (int viewID : viewsID) {
                findViewById(viewID).setAccessibilityDelegate(new View.AccessibilityDelegate() {
                    @Override
                    public boolean dispatchPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
                        // Rewrites the event type to TYPE_VIEW_HOVER_EXIT before the default
                        // delegate fills in the text; returns false if ParseException2 is thrown.
                        try {
                            ((AccessibilityEvent) event).setEventType(AccessibilityEvent.TYPE_VIEW_HOVER_EXIT);
                            return super.dispatchPopulateAccessibilityEvent(host, event);
                        } catch(ParseException2 e){
                        }
                        return false;
                    }
                });
            }

        }

        // 録音を準備します。
        voiceRecoderManager = new VoiceRecorderManager(getApplicationContext(),
                (ProgressBar) findViewById(R.id.recording_record_progressbar),
                (TextView) findViewById(R.id.recording_time_textview));
        // 録音の上限時間に達した場合の処理
        voiceRecoderManager.setOnInfoListener(new MediaRecorder.OnInfoListener() {
            @Override
            public void onInfo(MediaRecorder recorder, int what, int extra) {
                // Acts only while recording, so a limit event that arrives after the done button
                // has already stopped the recorder does not open the completion screen a second
                // time.
                if ((what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED ||
                        what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED)
                        && voiceRecoderManager.isRecording()) {
                    voiceRecoderManager.stop();
                    startRecordingCompleteActivity();
                }
            }
        });

        //　録音を開始します。
        try {
            // If start throws, the warning is logged, the recorder is stopped and the screen
            // closes instead of staying open with no recording.
            voiceRecoderManager.start();
        } catch (Exception e) {
            // 録音を終了し、画面から離れる。
            AppLogger.logWarning(StringDecoder.decode(72, ""), e);
            voiceRecoderManager.stop();
            finish();
        }

    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onPauseExt() throws Exception {
        // 録音中画面が一時停止される場合(Homeボタンを押下、別画面遷移するなど)
        // 録音を終了し、画面を閉じる
        try {
            // Leaving the foreground, for example with the Home button, ends the recording and
            // closes the screen, so recording never continues in the background.
            voiceRecoderManager.stop();
        	finish();
        } catch (ParseException2 e) {
        }
    }
    /**
     * {@inheritDoc}
     */
    @Override
    protected void onStopExt() throws Exception {
        // 録音を終了し、画面を閉じる
        try {
            // Repeats the onPauseExt steps for the stop callback, so recording also ends on this
            // path.
            voiceRecoderManager.stop();
        	finish();
        } catch (ParseException2 e) {
        }
    }

    /**
     * 対象の　{@link View}　がクリックされた際に発行されるイベントを処理するリスナメソッド。
     *
     * @param view イベントを受け取った　{@link View}　
     */
    public void onClickView(View view) {
        // The done button is disabled before anything else so that a second tap cannot start a
        // second transition; the back button stops recording and closes without opening the
        // completion screen.
        switch (view.getId()) {
            // 完了ボタンのクリックイベントの処理
    	case R.id.recording_done_button:
            // 連続クリック防止
            view.setEnabled(false);
            // 録音を終了します。
            voiceRecoderManager.stop();
        	startRecordingCompleteActivity();
            break;
            // ** 戻るボタンのクリックイベントの処理 **
        case R.id.recording_back_button:
            //　録音を終了します。
            voiceRecoderManager.stop();
            finish();
            break;
        }
    }

    /**
     * 録音終了処理用Activityに遷移させる。
     */
    private final void startRecordingCompleteActivity() {
        // With no extras on the launching intent nothing happens here, and this activity stays
        // open even though recording has stopped.
        if (getIntent().getExtras() != null) {
            // All extras from the launching intent are passed on unchanged, then this screen
            // finishes so it is not left in the back stack.
            startActivity(new Intent(StringDecoder.decode(-20, ""))
                    .putExtras(getIntent().getExtras()));
    
            finish();
        }
    }
}

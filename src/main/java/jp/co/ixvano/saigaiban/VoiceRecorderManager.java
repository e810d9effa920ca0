/*
 * Records microphone audio as AMR-NB into a 3GP file in the app's files directory, capped at 30
 * seconds, and keeps a progress bar and an "elapsed / limit" label up to date while recording.
 * start opens the file stream and a MediaRecorder, then posts a Runnable that reposts itself every
 * 200 ms on a main-looper Handler and redraws from a start stamp. stop removes that Runnable and
 * releases the recorder and the stream. The recorder field also serves as the recording flag. Call
 * setOnInfoListener before start, because start hands the listener to each new recorder only once.
 */
package jp.co.ixvano.saigaiban;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.format.DateUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 音声メッセージの録音を扱う。<br>
 * アプリのファイル領域に録音し、録音中は進捗バーと経過時間／上限時間を更新する。
 */
public class VoiceRecorderManager {

    /** 録音ファイル名 */
    private static final String FILE_NAME = "voice_message.3gp";
    /** 録音の上限時間（ミリ秒） */
    private static final int MAX_DURATION = 30 * 1000;
    /** 表示の更新間隔（ミリ秒） */
    private static final long UPDATE_INTERVAL = 200L;

    private final Context context;
    private final ProgressBar progressBar;
    private final TextView timeText;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Passed to each new recorder in start. Null means no listener.
     */
    private MediaRecorder.OnInfoListener infoListener = null;
    private MediaRecorder recorder = null;
    /**
     * Stays open while recording, because the recorder writes through its file descriptor. It is
     * closed in stop.
     */
    private FileOutputStream output = null;
    private long startTime = 0L;

    /** 録音中の表示更新 */
    private final Runnable updater = new Runnable() {
        @Override
        public void run() {
            // Elapsed time is measured on the monotonic elapsedRealtime clock, so changes to the
            // wall clock do not move the display.
            showTime(SystemClock.elapsedRealtime() - startTime);
            // The Runnable reposts itself, so the loop ends only when stop removes the callbacks.
            handler.postDelayed(this, UPDATE_INTERVAL);
        }
    };

    public VoiceRecorderManager(Context context, ProgressBar progressBar, TextView timeText) {
        this.context = context;
        this.progressBar = progressBar;
        this.timeText = timeText;
        // Progress is counted in milliseconds, so the bar's maximum is the 30000 ms limit.
        progressBar.setMax(MAX_DURATION);
        showTime(0L);
    }

    /**
     * 上限時間に達した等の通知を受けるリスナを設定する。
     */
    public void setOnInfoListener(MediaRecorder.OnInfoListener listener) {
        infoListener = listener;
    }

    public boolean isRecording() {
        return null != recorder;
    }

    /**
     * 録音を開始する。
     *
     * @throws IOException 録音ファイルを用意できない時
     */
    public void start() throws IOException {
        // FileOutputStream truncates an existing file of the same name, so each start overwrites
        // the previous message.
        output = new FileOutputStream(new File(context.getFilesDir(), FILE_NAME));
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        // The calls follow MediaRecorder's required order: source, format, encoder, output and
        // limits first, then prepare, then start.
        recorder.setOutputFile(output.getFD());
        recorder.setMaxDuration(MAX_DURATION);
        recorder.setOnInfoListener(infoListener);
        recorder.prepare();
        recorder.start();
        // The stamp is taken after recorder.start, so the timer counts from when recording
        // actually began.
        startTime = SystemClock.elapsedRealtime();
        handler.post(updater);
    }

    /**
     * 録音を終了する。録音していなければ何もしない。
     */
    public void stop() {
        // The updater is removed first so the display stops advancing; the label keeps its last
        // value.
        handler.removeCallbacks(updater);
        if (null != recorder) {
            try {
                // MediaRecorder.stop throws a RuntimeException when no valid data was recorded,
                // for example right after start. The exception is swallowed so that release still
                // runs.
                recorder.stop();
            } catch (RuntimeException e) {
                // 開始直後で何も録音されていない
            }
            recorder.release();
            // Clearing the field makes isRecording return false and turns a second stop into a
            // no-op.
            recorder = null;
        }
        if (null != output) {
            try {
                output.close();
            } catch (IOException e) {
                // nop
            }
            output = null;
        }
    }

    private void showTime(long elapsed) {
        // Both values are clamped to the limit, because the updater keeps running until stop even
        // after the recorder hits its max duration. For example 31500 ms elapsed shows a full bar
        // and 00:30 / 00:30.
        progressBar.setProgress((int) Math.min(elapsed, MAX_DURATION));
        timeText.setText(DateUtils.formatElapsedTime(Math.min(elapsed, MAX_DURATION) / 1000)
                + " / " + DateUtils.formatElapsedTime(MAX_DURATION / 1000));
    }
}

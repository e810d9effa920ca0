/*
 * Writes a dummy 16-byte audio file and a MessageRecord pointing at it, opens the playback screen
 * on that record's id, and lets the main looper run past the screen's delayed start. MediaPlayer
 * is Robolectric's shadow, set up so each source is 1000 ms long, and AsyncTask work runs inline
 * on the calling thread. The button label can therefore be checked right after each click or
 * looper advance. The error test registers an IOException for one path before opening, so setting
 * that data source fails.
 */
package jp.co.ixvano.saigaiban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import jp.co.ixvano.saigaiban.activity.historycofirm.VoiceMessagePlaybackActivity;

/** メッセージ再生画面：録音メッセージの自動再生、再生ボタン、再生できないファイル */
@RunWith(RobolectricTestRunner.class)
public class MessagePlaybackTest {

    /**
     * The Robolectric application, used both for the files directory and for the database.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // AsyncTask bodies run synchronously so their results are visible without waiting;
        // tearDown resets this so the inline executor does not carry over to other tests.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        ShadowPausedAsyncTask.reset();
    }

    /**
     * The file content does not matter because the shadow player never decodes it. The record's
     * date uses the stored time format, and the id returned by the insert is passed under the
     * extra key the screen reads.
     */
    private VoiceMessagePlaybackActivity open(String fileName) throws IOException {
        File file = new File(app.getFilesDir(), fileName);
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[16]);
        out.close();
        MessageRecord record = new MessageRecord();
        record.filePath = file.getAbsolutePath();
        record.date = DateFormatUtil.formatMillis(System.currentTimeMillis(), DateFormatUtil.timeFormat);
        long id = new MessageRepository(DatabaseHelper.getInstance(app).getWritableDatabase(), app).insertRecord(record);
        Intent intent = new Intent(app, VoiceMessagePlaybackActivity.class).putExtra(StringDecoder.decode(6, ""), id);
        VoiceMessagePlaybackActivity activity =
                Robolectric.buildActivity(VoiceMessagePlaybackActivity.class, intent).setup().get();
        // 2 秒後の自動再生
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        return activity;
    }

    /** 開いて 2 秒で再生が始まり、ボタンで停止・再生でき、鳴り終わるとボタンが戻る */
    @Test
    public void playbackButtonFollowsPlayback() throws IOException {
        VoiceMessagePlaybackActivity activity = open("received.3gp");
        Button button = activity.findViewById(R.id.voice_message_playback_playback_button);
        String play = activity.getString(R.string.guide_play);
        String stop = activity.getString(R.string.guide_stop);
        // The label already shows stop because playback started automatically during the 2100 ms
        // idle in open.
        assertEquals(stop, button.getText().toString());

        button.performClick();
        assertEquals(play, button.getText().toString());

        button.performClick();
        assertEquals(stop, button.getText().toString());
        // Two seconds exceed the 1000 ms media length, so playback completes and the label must
        // return to play.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(play, button.getText().toString());
    }

    /** 再生できないファイルではエラーダイアログを出す */
    @Test
    public void unplayableFileShowsErrorDialog() throws IOException {
        File file = new File(app.getFilesDir(), "broken.3gp");
        // Registers the failure for the same absolute path that open writes, before the screen
        // sets it as a data source.
        ShadowMediaPlayer.addException(DataSource.toDataSource(file.getAbsolutePath()), new IOException());
        open("broken.3gp");
        // The playback failure must surface as a dialog that is still showing once the looper has
        // idled.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}

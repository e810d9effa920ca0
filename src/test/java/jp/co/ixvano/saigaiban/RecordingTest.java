/*
 * Opens the recording screen, advances the main looper's clock, and checks the progress bar and
 * elapsed-time label; it then presses done and expects exactly one file in the app's files
 * directory, with no further progress after that.
 */
package jp.co.ixvano.saigaiban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jp.co.ixvano.saigaiban.activity.sendmessage.RecordingActivity;

/** 録音中画面：録音の経過表示と録音ファイル */
@RunWith(RobolectricTestRunner.class)
public class RecordingTest {

    /** 録音中は進捗と時間が進み、完了ボタンで録音を終えるとファイルが残る */
    @Test
    public void recordingShowsProgressAndLeavesFile() {
        RecordingActivity activity = Robolectric.buildActivity(RecordingActivity.class).setup().get();
        assertFalse(activity.isFinishing());

        // After 2100 ms of simulated time the bar must read at least 2000 and the label 00:02 of
        // 00:30.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        ProgressBar bar = activity.findViewById(R.id.recording_record_progressbar);
        assertTrue(bar.getProgress() >= 2000);
        assertEquals("00:02 / 00:30",
                ((TextView) activity.findViewById(R.id.recording_time_textview)).getText().toString());

        activity.findViewById(R.id.recording_done_button).performClick();
        File[] files = activity.getFilesDir().listFiles();
        // Exactly one file, which relies on the files directory starting empty in each Robolectric
        // test.
        assertEquals(1, files.length);
        assertTrue(files[0].isFile());

        // 録音を終えた後は進まない
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Another 2 s would take a bar that was still running past 3000, so staying below shows
        // that updates stopped at done.
        assertTrue(bar.getProgress() < 3000);
    }
}

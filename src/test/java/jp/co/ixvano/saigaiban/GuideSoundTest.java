/*
 * Robolectric tests for the guidance audio, whose state lives in the static GuidancePlayer. They
 * cover the play/stop button on the service menu and the guide item in the option menu of screens
 * that load guidance. Each test stops the player before and after it runs, because static state
 * would otherwise carry over into the next test. Every MediaPlayer source reports 1000 ms, so
 * idling the main looper for two seconds lets playback complete and the controls return to their
 * play label.
 */
package jp.co.ixvano.saigaiban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.Button;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowMediaPlayer;

import jp.co.ixvano.saigaiban.NetworkBaseActivity.GuidancePlayer;
import jp.co.ixvano.saigaiban.activity.dengon.SelectStateActivity;
import jp.co.ixvano.saigaiban.activity.historycofirm.VoiceMessageConfirmActivity;
import jp.co.ixvano.saigaiban.activity.sendmessage.PreSendMessageActivity;
import jp.co.ixvano.saigaiban.activity.sendmessage.RecordingActivity;
import jp.co.ixvano.saigaiban.activity.sendmessage.ServiceMenuActivity;

/** 案内音声：再生／停止ボタンとオプションメニューの案内音声項目 */
@RunWith(RobolectricTestRunner.class)
public class GuideSoundTest {

    @Before
    public void setUp() {
        GuidancePlayer.stop();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @After
    public void tearDown() {
        GuidancePlayer.stop();
    }

    /**
     * Expected label for a state: while playing, the control offers stop; otherwise it offers
     * play.
     */
    private static String text(Activity activity, boolean playing) {
        return activity.getString(playing ? R.string.guide_stop : R.string.guide_play);
    }

    /** メインメニューの案内音声は開くと鳴り、ボタンで止め・再生でき、鳴り終わるとボタンが戻る */
    @Test
    public void serviceMenuPlayButtonToggles() {
        ServiceMenuActivity activity = Robolectric.buildActivity(ServiceMenuActivity.class).setup().get();
        Button button = activity.findViewById(R.id.service_menu_guide_play_button);
        // The service menu starts its guidance on opening, with no click.
        assertTrue(GuidancePlayer.isPlaying());
        assertEquals(text(activity, true), button.getText().toString());

        button.performClick();
        assertFalse(GuidancePlayer.isPlaying());
        assertEquals(text(activity, false), button.getText().toString());

        button.performClick();
        assertTrue(GuidancePlayer.isPlaying());
        // Two seconds is longer than the 1000 ms duration, so completion fires and the button
        // returns to play.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(GuidancePlayer.isPlaying());
        assertEquals(text(activity, false), button.getText().toString());
    }

    /** 案内音声を読み込んだ画面では項目が見え、選ぶたびに再生・停止する。読み込まない画面では見えない */
    @Test
    public void optionMenuGuideItemPlaysLoadedGuide() {
        VoiceMessageConfirmActivity activity =
                Robolectric.buildActivity(VoiceMessageConfirmActivity.class).setup().get();
        RoboMenu menu = new RoboMenu(activity);
        // RoboMenu is filled by calling onCreateOptionsMenu directly, which is where the guide
        // item's visibility is set.
        activity.onCreateOptionsMenu(menu);
        MenuItem item = menu.findItem(R.id.menu_item_guide_play);
        assertTrue(item.isVisible());
        // This screen loads guidance but does not start it, so the item begins in the play state.
        assertFalse(GuidancePlayer.isPlaying());
        assertEquals(text(activity, false), item.getTitle().toString());

        shadowOf(activity).clickMenuItem(R.id.menu_item_guide_play);
        assertTrue(GuidancePlayer.isPlaying());
        assertEquals(text(activity, true), item.getTitle().toString());

        shadowOf(activity).clickMenuItem(R.id.menu_item_guide_play);
        assertFalse(GuidancePlayer.isPlaying());
        assertEquals(text(activity, false), item.getTitle().toString());

        RecordingActivity noGuide = Robolectric.buildActivity(RecordingActivity.class).setup().get();
        RoboMenu noGuideMenu = new RoboMenu(noGuide);
        noGuide.onCreateOptionsMenu(noGuideMenu);
        // The recording screen loads no guidance, so its guide item is hidden.
        assertFalse(noGuideMenu.findItem(R.id.menu_item_guide_play).isVisible());
    }

    /** 開始時に鳴らした音声がその画面の案内音声になり、項目で止めた後もう一度選ぶと再生し直す */
    @Test
    public void startVoiceIsReplayedByOptionMenuGuideItem() {
        // Both screens play a sound when they open, and that sound becomes the guidance that the
        // menu item controls.
        for (Class<? extends Activity> screen : List.of(SelectStateActivity.class, PreSendMessageActivity.class)) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            RoboMenu menu = new RoboMenu(activity);
            activity.onCreateOptionsMenu(menu);
            MenuItem item = menu.findItem(R.id.menu_item_guide_play);
            assertTrue(item.isVisible());
            assertTrue(GuidancePlayer.isPlaying());

            shadowOf(activity).clickMenuItem(R.id.menu_item_guide_play);
            assertFalse(GuidancePlayer.isPlaying());
            // Choosing the item after a stop starts the screen's guidance again.
            shadowOf(activity).clickMenuItem(R.id.menu_item_guide_play);
            assertTrue(GuidancePlayer.isPlaying());
            assertEquals(text(activity, true), item.getTitle().toString());
            // When playback completes, the menu item's title also returns to play.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertFalse(GuidancePlayer.isPlaying());
            assertEquals(text(activity, false), item.getTitle().toString());
        }
    }
}

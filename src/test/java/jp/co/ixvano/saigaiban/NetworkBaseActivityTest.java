/*
 * Checks behaviour shared by the voice-message screens: how the back key is handled and how
 * connectivity broadcasts are reported while a screen is alive. Back is sent as a down/up key pair
 * through dispatchKeyEvent, and isFinishing shows whether the screen closed. For connectivity,
 * broadcasts go through the application context and the main looper is idled so registered
 * receivers run; the latest toast then shows what was reported.
 */
package jp.co.ixvano.saigaiban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import jp.co.ixvano.saigaiban.activity.sendmessage.RecordingStartActivity;
import jp.co.ixvano.saigaiban.activity.sendmessage.ServiceMenuActivity;

/** 音声メッセージ画面の基底（戻るキー、接続状態の監視） */
@RunWith(RobolectricTestRunner.class)
public class NetworkBaseActivityTest {

    /**
     * Both halves are sent because Activity's default back handling tracks the key on down and
     * acts on up.
     */
    private static void pressBack(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** enabled = false の画面は戻るキーで閉じず、そうでない画面は閉じる */
    @Test
    public void backKeyDoesNothingOnlyWhenDisabled() {
        // Screens may prepare media while being created, so the shadow needs media info first.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ServiceMenuActivity menu = Robolectric.buildActivity(ServiceMenuActivity.class).setup().get();
        pressBack(menu);
        // The menu screen must stay open after back.
        assertFalse(menu.isFinishing());

        RecordingStartActivity start = Robolectric.buildActivity(RecordingStartActivity.class).setup().get();
        pressBack(start);
        // The recording start screen, by contrast, must be finishing after back.
        assertTrue(start.isFinishing());
    }

    /** 接続が切れたら知らせ、つながった時と監視の終了後は知らせない */
    @Test
    public void connectionLossIsToldWhileRegistered() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ActivityController<RecordingStartActivity> controller =
                Robolectric.buildActivity(RecordingStartActivity.class).setup();
        Context app = RuntimeEnvironment.getApplication();
        // EXTRA_NO_CONNECTIVITY set to true marks this broadcast as a loss; the same intent is
        // reused for the check after destroy.
        Intent lost = new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true);

        app.sendBroadcast(lost);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.network_disconnected), ShadowToast.getTextOfLatestToast());

        // Cleared so that a missing toast below cannot be confused with the earlier one.
        ShadowToast.reset();
        // A connectivity broadcast without the extra counts as connected and must not produce a
        // toast.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast());

        // After the screen is driven through pause, stop and destroy, a loss broadcast must no
        // longer produce a toast.
        controller.pause().stop().destroy();
        app.sendBroadcast(lost);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast());
    }
}

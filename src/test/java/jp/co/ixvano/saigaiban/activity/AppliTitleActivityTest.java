/*
 * Checks the start flow through Robolectric: a new title screen hands off to the terms viewer and
 * finishes until the terms are agreed, and afterwards it stays open and opens the main menu only
 * from its start button. One terms intent is reused for a refusing viewer and then an agreeing
 * one. The refusal must be checked first, because agreeing changes what every later title screen
 * does.
 */
package jp.co.ixvano.saigaiban.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jp.co.ixvano.saigaiban.R;
import jp.co.ixvano.saigaiban.activity.dengon.MainMenuActivity;

/** 起動: 利用規約に同意するまで規約画面、同意後はタイトルからメインメニュー */
@RunWith(RobolectricTestRunner.class)
public class AppliTitleActivityTest {

    /**
     * Returns the activity's next started intent and consumes it, or null when the activity
     * started nothing since the last call.
     */
    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void termsComeFirstUntilAgreedThenStartOpensMainMenu() {
        AppliTitleActivity title = Robolectric.buildActivity(AppliTitleActivity.class).setup().get();
        Intent eula = next(title);
        assertEquals(InitEulaViewerActivity.class.getName(), eula.getComponent().getClassName());
        assertTrue(title.isFinishing());

        // 同意しない: アプリを閉じ、次の起動でも規約画面
        InitEulaViewerActivity refused = Robolectric.buildActivity(InitEulaViewerActivity.class, eula).setup().get();
        refused.findViewById(R.id.eula_viewer_disagree_button).performClick();
        assertTrue(refused.isFinishing());
        // Refusing starts no screen, so the app closes instead of reaching the menu.
        assertNull(next(refused));
        // A new title screen still goes to the terms, so a refusal is not remembered across
        // launches.
        title = Robolectric.buildActivity(AppliTitleActivity.class).setup().get();
        assertEquals(InitEulaViewerActivity.class.getName(), next(title).getComponent().getClassName());

        // 同意する: メインメニューへ進み、以後タイトルは規約を出さない
        InitEulaViewerActivity agreed = Robolectric.buildActivity(InitEulaViewerActivity.class, eula).setup().get();
        agreed.findViewById(R.id.eula_viewer_agree_button).performClick();
        assertEquals(MainMenuActivity.class.getName(), next(agreed).getComponent().getClassName());
        assertTrue(agreed.isFinishing());

        // Once the terms are agreed, setup starts nothing and the title screen stays open until
        // its start button is pressed.
        title = Robolectric.buildActivity(AppliTitleActivity.class).setup().get();
        assertNull(next(title));
        assertFalse(title.isFinishing());
        title.findViewById(R.id.appli_title_start_button).performClick();
        assertEquals(MainMenuActivity.class.getName(), next(title).getComponent().getClassName());
    }
}

/*
 * Checks the main menu: each of five buttons starts its own screen, and the quit item of the
 * option menu finishes the menu together with another open screen.
 */
package jp.co.ixvano.saigaiban.activity.dengon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jp.co.ixvano.saigaiban.AreaMailInformationActivity;
import jp.co.ixvano.saigaiban.R;
import jp.co.ixvano.saigaiban.activity.sendmessage.ServiceMenuActivity;

/** メインメニューのボタンと、メニューの[終了]で開いている画面が閉じること */
@RunWith(RobolectricTestRunner.class)
public class MainMenuActivityTest {

    @Test
    public void eachButtonOpensItsScreen() {
        MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        int[] buttons = {R.id.main_menu_select_state_button, R.id.main_menu_safety_confirm_button,
                R.id.main_menu_send_history_button, R.id.main_menu_service_menu_button,
                R.id.main_menu_area_mail_button};
        Class<?>[] screens = {SelectStateActivity.class, SafetyConfirmActivity.class,
                SendHistoryActivity.class, ServiceMenuActivity.class, AreaMailInformationActivity.class};
        // The buttons and screens arrays are paired by index, and getNextStartedActivity consumes
        // each intent, so every pass reads only the intent its own click started.
        for (int i = 0; i < buttons.length; i++) {
            menu.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(),
                    shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void quitItemClosesEveryOpenScreen() {
        MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        // The terms screen is built on its own rather than started from the menu, so its finishing
        // shows that quit reaches screens other than the menu.
        EulaViewerActivity terms = Robolectric.buildActivity(EulaViewerActivity.class).setup().get();
        assertFalse(terms.isFinishing());

        shadowOf(menu).clickMenuItem(R.id.menu_item_quit);
        // Idling runs the main-looper work queued by the quit item before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(menu.isFinishing());
        assertTrue(terms.isFinishing());
    }
}

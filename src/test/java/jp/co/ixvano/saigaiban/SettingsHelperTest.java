/*
 * Sets the global airplane-mode flag to 1 in Robolectric's settings store and expects the
 * pre-contact check, run with an arbitrary id, to include the airplane-mode error string among its
 * result values.
 */
package jp.co.ixvano.saigaiban;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 機内モードの設定値を読み、事前連絡をエラーにする */
@RunWith(RobolectricTestRunner.class)
public class SettingsHelperTest {

    @Test
    public void airplaneModeStopsPreContact() {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
        assertTrue(MessageManager.getInstance(app).getPreContactErrors("uuid")
                .containsValue(R.string.during_pre_contact_error_airplain));
    }
}

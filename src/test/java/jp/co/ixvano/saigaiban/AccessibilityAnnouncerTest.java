/*
 * Robolectric tests for two behaviours. The first checks how the JavaScript interface of
 * SafetyConfirmActivity reacts to each afterSubmit result code; the second checks how
 * AccessibilityAnnouncer.isP07cModel judges the device model. The first test reaches the inner
 * JavaScriptInterface class by reflection, because its constructor is not public, and judges each
 * branch by the latest dialog that ShadowDialog reports.
 */
package jp.co.ixvano.saigaiban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import jp.co.ixvano.saigaiban.activity.dengon.SafetyConfirmActivity;

/** 安否確認ページの結果コードの振り分けと、機種判定 */
@RunWith(RobolectricTestRunner.class)
public class AccessibilityAnnouncerTest {

    @Test
    public void safetyResultCodesChooseTheBranch() throws Exception {
        // Gives every MediaPlayer source a 1000 ms duration, so the screen's sound playback can be
        // set up under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        SafetyConfirmActivity screen = Robolectric.buildActivity(SafetyConfirmActivity.class).setup().get();
        Class<?> js = Class.forName(SafetyConfirmActivity.class.getName() + "$JavaScriptInterface");
        // An inner class's constructor takes the enclosing instance as its parameter, so the
        // activity is passed to newInstance.
        Constructor<?> constructor = js.getDeclaredConstructor(SafetyConfirmActivity.class);
        constructor.setAccessible(true);
        Object page = constructor.newInstance(screen);
        Method afterSubmit = js.getMethod("afterSubmit", String.class);

        // 取り消し・登録あり: ダイアログなし
        afterSubmit.invoke(page, "cancel");
        afterSubmit.invoke(page, "category2");
        // Neither code opens a dialog, so the latest dialog is still null after both calls.
        assertNull(ShadowDialog.getLatestDialog());

        // 検索結果なし(前後の空白は除く)
        afterSubmit.invoke(page, " notfound \n");
        // The padded " notfound \n" still selects the not-found branch, so the code must be
        // trimmed before it is compared.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.safety_confirm_search_none_result_message),
                ((TextView) dialog.findViewById(R.id.dialog_message_textview)).getText().toString());

        // 結果なし(null): 共通のエラー
        afterSubmit.invoke(page, (Object) null);
        // A null result falls to the shared error dialog, which is identified by its title.
        dialog = ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.disaster_message_board_error_title),
                ((TextView) dialog.findViewById(R.id.dialog_title_textview)).getText().toString());
    }

    @Test
    public void p07cModelIsRecognised() {
        // Only the exact model P-07C must match; a similar name such as SH-07C must not.
        ShadowBuild.setModel("P-07C");
        assertTrue(AccessibilityAnnouncer.isP07cModel());
        ShadowBuild.setModel("SH-07C");
        assertFalse(AccessibilityAnnouncer.isP07cModel());
    }
}

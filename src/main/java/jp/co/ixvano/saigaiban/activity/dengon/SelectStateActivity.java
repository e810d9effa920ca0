/*
 * Offers preset status choices and a free-message option, and each choice opens a follow-up screen
 * for a result. The four status buttons all go through startSendConfirmActivity, which puts its
 * argument in an extra on an intent built from a decoded action. The message button starts another
 * decoded action directly, and the back button closes the screen.
 */
package jp.co.ixvano.saigaiban.activity.dengon;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import jp.co.ixvano.saigaiban.R;
import jp.co.ixvano.saigaiban.Resources2;
import jp.co.ixvano.saigaiban.StringDecoder;
import jp.co.ixvano.saigaiban.ExceptionSafeActivity;
import jp.co.ixvano.saigaiban.AppRuntimeException09;

/**
 * デンゴン状況選択画面.
 *
 */
public class SelectStateActivity extends ExceptionSafeActivity {

    /** アクション. */
    public static final String ACTION = "";

    /**
     * Returns null instead of propagating AppRuntimeException09 when the display name lookup
     * fails.
     */
    @Override
    protected String getDisplayName() {
        try {
            return getString(R.string.select_state_display_name);
        } catch (AppRuntimeException09 e) {
            return null;
        }
    }

    /**
     * Adds the loaded announcement to the event, and reports false instead of throwing when the
     * lookup fails.
     */
    @Override
    protected boolean dispatchPopulateAccessibilityEventExt(final AccessibilityEvent event) throws Exception {
        try {
            event.getText().add(getString(R.string.select_state_talkback_loaded));
            return true;
        } catch (AppRuntimeException09 e) {
            return false;
        }
    }

    @Override
    protected void onCreateExt(final Bundle savedInstanceState) throws Exception {
        // Title, launch sound and layout are set in that order inside one try, so a failing title
        // lookup also skips the sound and the layout, without the exception leaving this method.
        try {
        // 画面タイトルを設定
        setTitle(getString(R.string.select_state_talkback_init));

        // 【起動】サウンド
        soundPlayer.play(R.raw.d_1a_1_e);

        // 画面を表示
        setContentView(R.layout.activity_select_state);
        } catch (AppRuntimeException09 be) {
            // nop
        }
    }

    /**
     * タッチ時の処理.
     *
     * @param v 対象Viewオブジェクト
     */
    public void onClickView(final View v) {
        try {
            switch (v.getId()) {
            case R.id.select_state_send_safe_button:
                startSendConfirmActivity("");
                break;

            case R.id.select_state_send_emergency_button:
                startSendConfirmActivity("");
                break;

            case R.id.select_state_send_house_button:
                startSendConfirmActivity("");
                break;

            case R.id.select_state_send_shelter_button:
                startSendConfirmActivity("");
                break;

            case R.id.select_state_message_input_button:
                // Starts the activity named by a decoded action for a result, with no extras
                // attached.
                startActivityForResult(new Intent(Resources2.decode("", 407)), requestCode);
                break;
            case R.id.select_state_back_button:
                // 【戻る】サウンドなし
                finish();
                break;
            }
        } catch (AppRuntimeException09 e) {
            // nop
        }

    }

    /**
     * 送信処理
     * @param stateId stateId
     */
    private final void startSendConfirmActivity(final String stateId) {
        // The stateId is placed under a decoded key. A failure while building or launching the
        // intent is swallowed, so the click then has no effect.
        try {
            Intent intent = new Intent(StringDecoder.decode(97, ""));
            intent.putExtra(StringDecoder.decode(-77, ""), stateId);
            startActivityForResult(intent, requestCode);
        } catch (AppRuntimeException09 e) {
            // nop
        }
    }
}

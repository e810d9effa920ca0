/*
 * Main menu screen. onCreateExt plays a guide sound, builds the layout, starts connectivity
 * monitoring and links the play/stop button to voicePlayer; onRestartExt links that button again
 * when the screen comes back. On each resume the layout changes with screen reader state: when a
 * reader is active the guide button is hidden and the back button switches background drawable,
 * and otherwise the change is reversed. The send and check buttons launch activities named by
 * Resources2-decoded actions, with no extras. The back button closes the menu.
 */
package jp.co.ixvano.saigaiban.activity.sendmessage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Button;

import jp.co.ixvano.saigaiban.R;
import jp.co.ixvano.saigaiban.Resources2;
import jp.co.ixvano.saigaiban.AccessibilityAnnouncer;
import jp.co.ixvano.saigaiban.AppRuntimeException13;
import jp.co.ixvano.saigaiban.NetworkBaseActivity;

/**
 * このクラスは、メインメニュー(D-0.b)に対応する Activity クラスです。
 */
public class ServiceMenuActivity extends NetworkBaseActivity {

    /** このクラスの属する Activity を起動するための Intent フィルタに指定するアクション名の文字列定数。 */
    public static final String ACTION = "";

    @Override
    protected String getDisplayName() {
        //　メインメニュー画面（d-0.b）
        String displayName = null;
        try {
            displayName = getString(R.string.service_menu_display_name);
        } catch (AppRuntimeException13 e) {
        }
        return displayName;
    }

    @Override
    protected boolean dispatchPopulateAccessibilityEventExt(AccessibilityEvent event) throws Exception {
        boolean result = false;
        try {
            event.getText().add(getString(R.string.service_menu_talkback_loaded));
            result = true;
        } catch (AppRuntimeException13 e) {
        }
        return result;
    }

    @Override
    protected void onCreateExt(Bundle savedInstanceState) throws Exception  {
        // An AppRuntimeException13 at any step ends setup quietly and skips the steps after it.
        try {
            setTitle(getString(R.string.service_menu_talkback_init));

            // voicePlayer を介して案内音声を再生する
            voicePlayer.playRaw(R.raw.d_3a_1_c);

            enabled = false;

            //　メインメニュー画面（d-0.b） アクティビティを起動したらsetContentViewを呼ぶ
            setContentView(R.layout.activity_service_menu);

            // 接続状態の監視を開始する。
            registerConnectivityReceiver();

            // ** 音声再生／停止ボタンの状態設定 **
            voicePlayer.setupPlayButton((Button) findViewById(R.id.service_menu_guide_play_button));
        } catch (AppRuntimeException13 e) {
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onRestartExt() throws Exception {
        //表示のみのボタンの状態を再度更新する
        try {
            // Brings the play button back in line with voicePlayer's state after the screen
            // returns from another activity.
            voicePlayer.setupPlayButton((Button) findViewById(R.id.service_menu_guide_play_button));
        } catch (AppRuntimeException13 e) {
        }
    }

    /**
     * Runs on every resume, so turning a screen reader on or off while away takes effect on
     * return.
     */
    @Override
    protected void onResumeExt() throws Exception {
        //　メインメニュー画面（d-0.b）
        // TALK BACKアプリ起動の場合のレイアウト変化処理
        setTalkBackLayout();
    }

    @Override
    protected void onDestroyExt() throws Exception {
        // 接続状態の監視を終了する。
        unregisterConnectivityReceiver();
    }

    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.service_menu_guide_play_button:
                //　音声ガイドを再生します。
                try {
                    // Exceptions from playGuide go to the inherited errorHandler instead of
                    // propagating out of the click.
                    voicePlayer.playGuide((Button) view);
                } catch (Exception e) {
                    errorHandler.handle(e);
                }
                break;
            case R.id.service_menu_back_button:
                //　画面を閉じる
                finish();
                break;
                //　送信ボタンのクリックイベント
            case R.id.service_menu_send_button:
                // The menu is not finished here, so backing out of the launched screen returns to
                // it.
                startActivity(new Intent(Resources2.decode("", -20)));
                break;
            //　確認ボタンのクリックイベント
            case R.id.service_menu_check_button:
                startActivity(new Intent(Resources2.decode("", -54)));
                break;
        }
    }

    /**
     * TalkBackアプリ起動可否の判定とそれに伴うレイアウトの変更.
     */
    private final void setTalkBackLayout() {
        // TALK BACKアプリ起動の場合
        try {
            // When a screen reader is active, the guide button is GONE and the back button uses
            // btn48_335_background; otherwise the guide button is VISIBLE again and the back
            // button uses btn48_235_background.
            if (AccessibilityAnnouncer.isScreenReaderActive(this)) {
                //　音声ガイドボタン非表示
                findViewById(R.id.service_menu_guide_play_button).setVisibility(View.GONE);
                //　戻るボタンの幅を広げる
                Button backBtn = (Button) findViewById(R.id.service_menu_back_button);
                backBtn.setBackgroundResource(R.drawable.btn48_335_background);
            // TALK BACKアプリ未起動の場合
            } else {
                //　音声ガイドボタン表示
                findViewById(R.id.service_menu_guide_play_button).setVisibility(View.VISIBLE);
                //　戻るボタンの幅を戻す
                Button backBtn = (Button) findViewById(R.id.service_menu_back_button);
                backBtn.setBackgroundResource(R.drawable.btn48_235_background);
            }
        } catch (AppRuntimeException13 e) {
        }
    }
}

/*
 * Start screen shown before recording begins. onCreateExt sets the title, plays an explanation
 * sound, builds the layout and starts connectivity monitoring, and onDestroyExt stops that
 * monitoring. The record button launches the activity named by a Resources2-decoded action and
 * forwards the launching intent's extras to it. The back button simply closes the screen.
 */
package jp.co.ixvano.saigaiban.activity.sendmessage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import jp.co.ixvano.saigaiban.R;
import jp.co.ixvano.saigaiban.Resources2;
import jp.co.ixvano.saigaiban.NetworkBaseActivity;
import jp.co.ixvano.saigaiban.LocationException2;

/**
 * このクラスは、録音開始画面(D-3.a)に対応する Activity クラスです。
 */
public class RecordingStartActivity extends NetworkBaseActivity {

    /** このクラスの属する Activity を起動するための Intent フィルタに指定するアクション名の文字列定数。 */
    public static final String ACTION = "jp.co.ixvano.saigaiban" + ".RecordingStart";

    /**
     * Returns null when getString throws LocationException2.
     */
    @Override
    protected String getDisplayName() {
        //　録音開始画面（d-3.a）
        String displayName = null;
        try {
            displayName = getString(R.string.recording_start_display_name);
        } catch (LocationException2 e) {
        }
        return displayName;
    }

    /**
     * The result is true only if the loaded announcement was added to the event.
     */
    @Override
    protected boolean dispatchPopulateAccessibilityEventExt(AccessibilityEvent event) throws Exception {
        boolean result = false;
        try {
            event.getText().add(getString(R.string.recording_start_talkback_loaded));
            result = true;
        } catch (LocationException2 e) {
        }
        return result;
    }

    /*
     * NetworkBaseActivity クラスからのオーバーライド
     */
    @Override
    protected void onCreateExt(Bundle savedInstanceState) throws Exception  {
        // A LocationException2 from any step ends setup quietly, and the steps after it, such as
        // registerConnectivityReceiver, are not run.
        try {
            //　録音開始画面（d-3.a）
            setTitle(getString(R.string.recording_start_talkback_init));

            // voicePlayer を介して説明音声を再生する
            voicePlayer.playRaw(R.raw.d_3a_1_g);

            // レイアウトリソースを指定して画面を構築する。
            setContentView(R.layout.activity_recording_start);

            // 接続状態の監視を開始する。
            registerConnectivityReceiver();
        } catch (LocationException2 e) {
        }

    }

    /**
     * Pairs with registerConnectivityReceiver in onCreateExt.
     */
    @Override
    protected void onDestroyExt() throws Exception {

        // 接続状態の監視を終了する。
        unregisterConnectivityReceiver();

    }

    public void onClickView(View view) {
        try {
            switch (view.getId()) {
                case R.id.recording_start_back_button:
                    finish();
                    break;
                case R.id.recording_start_record_button:
                    // Without extras the record button does nothing. This screen is not finished
                    // after the launch, so going back from recording returns here.
                    if (getIntent().getExtras() != null) {
                        Intent i = new Intent(Resources2.decode("", 83));
                        i.putExtras(getIntent().getExtras());
                        startActivity(i);
                    }
                    break;
            }
        } catch (LocationException2 e) {
        }
    }
}

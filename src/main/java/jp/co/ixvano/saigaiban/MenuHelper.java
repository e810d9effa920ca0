/*
 * Coordinates an activity's sounds: the options-menu guide item, start-up sounds and playback of a
 * recorded message file. Guide sounds go through the static, app-wide state of
 * NetworkBaseActivity.GuidancePlayer, while recordings use this helper's own MediaPlayer. Starting
 * a recording stops any guide sound first, and pause stops both. The playing flag tracks only the
 * recording and feeds updateButton.
 */
package jp.co.ixvano.saigaiban;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.MenuItem;
import android.widget.Button;

import java.io.File;
import java.io.IOException;

/**
 * オプションメニューの案内音声項目、効果音、録音メッセージの再生を扱う。
 */
public class MenuHelper {

    private final Activity activity;
    /** 画面の案内音声 */
    private final NetworkBaseActivity.GuidancePlayer guide;
    /** 録音メッセージの MediaPlayer */
    private MediaPlayer playbackPlayer = null;
    /** 録音メッセージの再生中フラグ */
    private boolean playing = false;

    public MenuHelper(Activity activity) {
        this.activity = activity;
        // Reusing the activity's voicePlayer keeps the menu title and the screen button on one
        // player. Otherwise a new player is made, which also becomes the last-created player that
        // static play targets.
        if (activity instanceof NetworkBaseActivity) {
            guide = ((NetworkBaseActivity) activity).voicePlayer;
        } else {
            guide = new NetworkBaseActivity.GuidancePlayer(activity);
        }
    }

    /**
     * 画面の一時停止：鳴っている音と録音メッセージの再生を止める。
     */
    public void pause() {
        // The static stop silences whatever guide or effect sound is playing anywhere in the app,
        // not just on this screen.
        NetworkBaseActivity.GuidancePlayer.stop();
        stopPlayback();
    }

    /**
     * 案内音声項目のタイトルを再生／停止に合わせる。
     *
     * @param item 案内音声項目（無ければ null）
     */
    public void setupGuideItem(MenuItem item) {
        if (null != item) {
            guide.setupMenuItem(item);
        }
    }

    /**
     * 案内音声項目の選択：鳴っていれば止め、止まっていれば画面の案内音声を再生する。
     */
    public void playGuide() {
        guide.toggle();
    }

    /**
     * 画面の開始時の音声を、画面の案内音声として鳴らす。
     *
     * @param resId R.raw の ID
     */
    public void playSound(int resId) {
        NetworkBaseActivity.GuidancePlayer.play(resId);
    }

    /**
     * 再生中フラグを設定する。false なら再生を止める。
     */
    public void setPlaying(boolean playing) {
        this.playing = playing;
        // Setting true only changes the flag and starts nothing.
        if (!playing) {
            stopPlayback();
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * 再生ボタンに再生／停止を表示する。
     *
     * @param button 再生ボタン
     */
    public void updateButton(Button button) {
        button.setText(playing ? R.string.guide_stop : R.string.guide_play);
    }

    /**
     * 録音メッセージを再生する。終われば再生ボタンを戻す。
     *
     * @param filePath ファイルのパス（相対ならアプリのファイル領域から）
     * @param button 再生ボタン
     * @throws IOException ファイルを再生できない時
     */
    public void startPlayback(String filePath, final Button button) throws IOException {
        // Both stops run first so that only one sound plays and the previous player is released
        // before it is replaced.
        stopPlayback();
        NetworkBaseActivity.GuidancePlayer.stop();
        File file = new File(filePath);
        if (!file.isAbsolute()) {
            file = new File(activity.getFilesDir(), filePath);
        }
        playbackPlayer = new MediaPlayer();
        playbackPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // When playback ends on its own, the player is released and the button returns to
                // the play label.
                stopPlayback();
                updateButton(button);
            }
        });
        playbackPlayer.setDataSource(file.getAbsolutePath());
        playbackPlayer.prepare();
        playbackPlayer.start();
        // The flag is set only after start returns, so a throw from setDataSource or prepare
        // leaves it false.
        playing = true;
    }

    /**
     * 録音メッセージの再生を止める。
     */
    public void stopPlayback() {
        if (null != playbackPlayer) {
            // With nothing playing, this call only clears the flag.
            playbackPlayer.release();
            playbackPlayer = null;
        }
        playing = false;
    }
}

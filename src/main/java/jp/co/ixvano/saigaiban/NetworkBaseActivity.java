/*
 * Base for network screens that adds a connectivity watcher, a flag that swallows the back key,
 * and GuidancePlayer for raw-resource guide sounds. GuidancePlayer keeps its MediaPlayer and that
 * player's owner in static fields, so one sound plays at a time across the app, and any instance's
 * button or menu title shows that shared state. Each new GuidancePlayer becomes the target of
 * static play through a weak reference, so construction order decides which screen owns a start-up
 * sound. Loading a guide marks a GuidePlayableActivity context as guide-playable for the options
 * menu.
 */
package jp.co.ixvano.saigaiban;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import java.lang.ref.WeakReference;

/**
 * 音声メッセージ（ネットワーク利用）画面の基底クラス。<br>
 * 接続状態の監視、戻るキーの無効化、案内音声の再生を提供する。
 */
public abstract class NetworkBaseActivity extends GuidePlayableActivity {

    /** false の時、戻るキーを無効にする */
    protected boolean enabled = true;
    /** 案内音声プレイヤ */
    protected final GuidancePlayer voicePlayer = new GuidancePlayer(this);
    /** 接続状態の監視用レシーバ */
    private BroadcastReceiver connectivityReceiver = null;

    /**
     * レイアウトの android:onClick から呼ばれるクリック処理。
     *
     * @param view クリックされた View
     */
    public abstract void onClickView(View view);

    /**
     * 接続状態の監視を開始する。接続が切れたらトーストで知らせる。
     */
    protected final void registerConnectivityReceiver() {
        // Registration and unregistration are paired through this field;
        // unregisterConnectivityReceiver releases only the receiver stored here last.
        connectivityReceiver = new BaseReceiver() {
            @Override
            protected void onReceiveExt(Context context, Intent intent) throws Exception {
                // 登録時に届く現在の状態は知らせない
                if (!isInitialStickyBroadcast()
                        && intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) {
                    // The toast uses this activity as its context.
                    new MessageToaster(NetworkBaseActivity.this).showShortToastRes(R.string.network_disconnected);
                }
            }
        };
        // The receiver is registered on the application context, so it stays registered until
        // unregisterConnectivityReceiver runs.
        AccessibilityAnnouncer.registerReceiver(getApplicationContext(), connectivityReceiver,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * 接続状態の監視を終了する。
     */
    protected final void unregisterConnectivityReceiver() {
        // A second call, or a call without a prior registration, does nothing.
        if (null != connectivityReceiver) {
            AccessibilityAnnouncer.unregisterReceiver(getApplicationContext(), connectivityReceiver);
            connectivityReceiver = null;
        }
    }

    /**
     * enabled が false の時、戻るキーを消費して何もしない。
     */
    @Override
    protected boolean dispatchKeyEventExt(KeyEvent keyEvent) throws Exception {
        // Returns true only for the back key while enabled is false; other keys, and any key while
        // enabled is true, return false.
        return !enabled && KeyEvent.KEYCODE_BACK == keyEvent.getKeyCode();
    }

    /**
     * R.raw の案内音声・効果音を MediaPlayer で再生する。<br>
     * 同時に鳴る音はアプリ全体で一つ。static な play は最後に作られたプレイヤの案内音声として鳴らす。
     */
    public static class GuidancePlayer {

        /** 再生中の MediaPlayer */
        private static MediaPlayer player = null;
        /** 再生中の案内音声を鳴らしたプレイヤ */
        private static GuidancePlayer playingGuide = null;
        /** 最後に作られたプレイヤ（画面の開始時に static な play が鳴らす案内音声の持ち主） */
        private static WeakReference<GuidancePlayer> lastPlayer = null;

        /** 画面 */
        private final Context context;
        /** 画面の案内音声（0 は未読み込み） */
        private int guideResId = 0;
        /** 再生／停止ボタン */
        private Button button = null;
        /** オプションメニューの案内音声項目 */
        private MenuItem menuItem = null;

        /**
         * This instance replaces lastPlayer, so the newest player receives static play calls.
         */
        public GuidancePlayer(Context context) {
            this.context = context;
            lastPlayer = new WeakReference<GuidancePlayer>(this);
        }

        /**
         * 画面の開始時の音声を、最後に作られたプレイヤの案内音声として鳴らす
         * （オプションメニューの案内音声項目で再生し直せる）。
         *
         * @param resId R.raw の ID
         */
        public static void play(int resId) {
            // If no player was ever made or the last one has been garbage-collected, nothing
            // plays.
            GuidancePlayer guide = (null == lastPlayer) ? null : lastPlayer.get();
            if (null != guide) {
                guide.playRaw(resId);
            }
        }

        /**
         * 鳴っている音を止める。
         */
        public static void stop() {
            if (null != player) {
                player.release();
                player = null;
            }
            // playingGuide is cleared before showState, so the owner's button and menu read
            // isPlaying as false and show the play label.
            GuidancePlayer guide = playingGuide;
            playingGuide = null;
            if (null != guide) {
                guide.showState();
            }
        }

        /**
         * @return 音が鳴っていれば true
         */
        public static boolean isPlaying() {
            return null != player;
        }

        private static void start(Context context, int resId, GuidancePlayer guide) {
            // Stopping first releases any earlier sound, so only one MediaPlayer is kept.
            stop();
            // create returns null when the resource cannot be played; nothing then starts, and
            // playingGuide stays null from the stop call.
            player = MediaPlayer.create(context, resId);
            if (null != player) {
                playingGuide = guide;
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // The identity check keeps a completion event from a player that has
                        // already been replaced from stopping the current sound.
                        if (mp == player) {
                            stop();
                        }
                    }
                });
                player.start();
            }
        }

        /**
         * 画面の案内音声を読み込む（オプションメニューの案内音声項目で再生される）。
         *
         * @param resId R.raw の ID
         */
        public void load(int resId) {
            guideResId = resId;
            // Only the resource ID and the flag are set; nothing plays until toggle or playRaw
            // runs.
            if (context instanceof GuidePlayableActivity) {
                ((GuidePlayableActivity) context).guidePlayable = true;
            }
        }

        /**
         * 画面の案内音声を読み込んで再生する。
         *
         * @param resId R.raw の ID
         */
        public void playRaw(int resId) {
            load(resId);
            start(context, resId, this);
            // showState runs after start, so the label matches whether create succeeded.
            showState();
        }

        /**
         * 再生／停止ボタンに今の状態を表示する。
         *
         * @param button ボタン
         */
        public void setupPlayButton(Button button) {
            this.button = button;
            showState();
        }

        /**
         * 再生／停止ボタンの押下：鳴っていれば止め、止まっていれば案内音声を再生する。
         *
         * @param button ボタン
         */
        public void playGuide(Button button) {
            this.button = button;
            toggle();
        }

        /** オプションメニューの案内音声項目を設定する（MenuHelper） */
        void setupMenuItem(MenuItem menuItem) {
            this.menuItem = menuItem;
            showState();
        }

        /** 鳴っていれば止め、止まっていれば案内音声を再生する */
        void toggle() {
            // If no guide is loaded (0) and nothing is sounding, only the label refresh runs.
            if (isPlaying()) {
                stop();
            } else if (0 != guideResId) {
                start(context, guideResId, this);
            }
            showState();
        }

        private void showState() {
            // Reads the static player, so the label shows stop while any sound in the app is
            // playing, not only this screen's.
            int text = isPlaying() ? R.string.guide_stop : R.string.guide_play;
            if (null != button) {
                button.setText(text);
            }
            if (null != menuItem) {
                menuItem.setTitle(text);
            }
        }
    }
}

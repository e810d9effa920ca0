package jp.co.ixvano.saigaiban;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Map;
import java.util.UUID;

import jp.co.ixvano.saigaiban.activity.historycofirm.DownloadVoiceMessageActivity;
import voiceserver.VoiceMessageServer;

/** 音声メッセージサーバとの通信(事前連絡・アップロード・ダウンロード)を代役サーバ相手に */
@RunWith(RobolectricTestRunner.class)
public class VoiceServerTasksTest {

    private Application app;
    private VoiceMessageServer server;

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // DeviceInfo.isNetworkConnected asks for the service named by its hidden string (""):
        // on this device that name gives the connectivity service (Robolectric: mobile, connected).
        // isRoamingNetwork asks the same name for the telephony service unless check_roming_enabled
        // is false: one name cannot give both, so pre-contact and upload need it false.
        shadowOf(app).setSystemService(StringDecoder.decode(50, ""), app.getSystemService(ConnectivityManager.class));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        server = new VoiceMessageServer(VoiceMessageServer.PORT); // pre_contact_url_for_test names this port
        server.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private String voiceUrl(String name) {
        return "http://127.0.0.1:" + VoiceMessageServer.PORT + "/voice/" + name;
    }

    private void post(String name, String type, byte[] body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(voiceUrl(name)).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", type);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body);
        }
        assertEquals(200, connection.getResponseCode());
    }

    /**
     * 事前連絡: uuid にはサーバ時刻、不正な uuid にはサーバの文言、サーバが応答しなければタイムアウト.
     * The map keys are hidden strings that all compute to "", so each put replaces the one before:
     * of contactId and serverTime only serverTime is left.
     */
    @Test
    public void preContactGivesServerAnswerOrTimeout() throws Exception {
        MessageManager manager = MessageManager.getInstance(app);

        Map<String, Object> answer = manager.getPreContactErrors(UUID.randomUUID().toString());
        assertEquals(Collections.singleton(""), answer.keySet());
        long serverTime = new SimpleDateFormat("yyyyMMddHHmmss").parse((String) answer.get("")).getTime();
        assertTrue(Math.abs(System.currentTimeMillis() - serverTime) < 60000);

        assertEquals(Collections.singletonMap("", "uuid is not valid: 12345"), manager.getPreContactErrors("12345"));

        server.stop();
        assertEquals(Collections.singletonMap("", R.string.during_pre_contact_error_timeout),
                manager.getPreContactErrors(UUID.randomUUID().toString()));
    }

    /** アップロード: 録音ファイルをサーバが保存する。サーバが断れば、その文言が返る */
    @Test
    public void uploadSendsRecordedFile() throws Exception {
        byte[] voice = {0, 1, 2, 3, 127, -128, -1};
        File recorded = new File(app.getFilesDir(), "recorded.3gp");
        Files.write(recorded.toPath(), voice);

        MessageManager manager = MessageManager.getInstance(app);
        assertTrue(manager.getUploadErrors(voiceUrl("m1.3gp"), recorded.getPath()).isEmpty());
        try (java.io.InputStream in = new URL(voiceUrl("m1.3gp")).openStream()) {
            assertArrayEquals(voice, in.readAllBytes());
        }

        // title (the status reason) and message share the hidden key "": the server's text is left
        assertEquals(Collections.singletonMap("", "bad voice message name: "),
                manager.getUploadErrors(voiceUrl(""), recorded.getPath()));
    }

    private DownloadVoiceMessageActivity download(String url) {
        // The screen's extras (message id, sender) share the hidden key "": the url is what it reads.
        Intent intent = new Intent().putExtra(StringDecoder.decode(92, ""), url);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        DownloadVoiceMessageActivity screen =
                Robolectric.buildActivity(DownloadVoiceMessageActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private static String explanation(DownloadVoiceMessageActivity screen) {
        return ((TextView) screen.findViewById(R.id.download_voice_message_explanation_textview)).getText().toString();
    }

    /** ダウンロード画面: 保存された音声を取得して再生画面へ。テキストならそれを、応答がなければタイムアウトを表示 */
    @Test
    public void downloadScreenFetchesVoiceOrShowsText() throws Exception {
        byte[] voice = {9, 8, 7, 6};
        post("m2.3gp", "audio/3gpp", voice);
        DownloadVoiceMessageActivity screen = download(voiceUrl("m2.3gp"));
        assertArrayEquals(voice, Files.readAllBytes(new File(app.getFilesDir(), "m2.3gp").toPath()));
        assertNotNull(shadowOf(screen).getNextStartedActivity());
        assertTrue(screen.isFinishing());

        post("t1", "text/plain; charset=UTF-8", "Safe at the school".getBytes("UTF-8"));
        assertEquals("Safe at the school", explanation(download(voiceUrl("t1"))));

        assertEquals("no voice message named none", explanation(download(voiceUrl("none"))));

        server.stop();
        assertEquals(app.getString(R.string.download_voice_message_timeout), explanation(download(voiceUrl("m2.3gp"))));
    }
}

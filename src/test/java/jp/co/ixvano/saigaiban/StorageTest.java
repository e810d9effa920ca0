/*
 * Writes data through the app's own storage paths and reads it back through the screens and
 * services that display it. SMS notices are built from raw PDUs, saved with SmsHandler, and
 * checked through MessageManager, HistoryRepository and the list screens. A local
 * VoiceMessageServer supplies a real HTTP download, and the retry screen writes a send failure
 * that the sent list then shows. Screens that load on their own threads are polled with await,
 * which sleeps and idles the main looper until a condition holds; AsyncTask work runs inline from
 * setUp.
 */
package jp.co.ixvano.saigaiban;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import jp.co.ixvano.saigaiban.activity.historycofirm.ReceivedVoiceMessageListActivity;
import jp.co.ixvano.saigaiban.activity.historycofirm.SendVoiceMessageListActivity;
import jp.co.ixvano.saigaiban.activity.historycofirm.VoiceMessageConfirmActivity;
import jp.co.ixvano.saigaiban.activity.sendmessage.PreSendMessageActivity;
import jp.co.ixvano.saigaiban.activity.sendmessage.SendVoiceMessageRetryActivity;
import jp.co.ixvano.saigaiban.receiver.SmsReceiver;
import jp.co.ixvano.saigaiban.service.SendRetryService;
import voiceserver.VoiceMessageServer;

/** 保存した受信通知・送信履歴・到達履歴・規約同意を、それを見せる画面やサービスが読み戻す */
@RunWith(RobolectricTestRunner.class)
public class StorageTest {

    private static final String BODY = "VoiceNoticeJA:https://a.example/v1;Sender:09012345678";

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** An SMS-DELIVER PDU (UCS2 text) from 1234. */
    private static byte[] pdu(String body) throws Exception {
        // UCS2 user data is UTF-16 big-endian, two bytes per BMP character.
        byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        // The last header byte is the user-data length, so the cast holds only while the encoded
        // body is at most 255 bytes.
        pdu.write(new byte[] {0x00, 0x04, 0x04, (byte) 0x81, 0x21, 0x43, 0x00, 0x08,
                0x42, 0x10, 0x61, 0x21, 0x43, 0x65, 0x00, (byte) text.length});
        pdu.write(text);
        return pdu.toByteArray();
    }

    private static SmsMessage sms(String body) throws Exception {
        return SmsMessage.createFromPdu(pdu(body), SmsMessage.FORMAT_3GPP);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (screens load on threads of their own). */
    private static void await(java.util.function.BooleanSupplier done) throws Exception {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** 受信通知: SmsHandler が保存した通知を読み戻し、未取得件数と受信一覧に出る */
    @Test
    public void receivedNoticeIsReadBackCountedAndListed() throws Exception {
        SmsMessage sms = sms(BODY);
        // The returned row id is used for every read-back below.
        long id = SmsHandler.getInstance(app).saveMessage(sms);

        MessageRecord record = SmsHandler.getInstance(app).getMessageById(id);
        assertEquals("http://127.0.0.1:18080/voice/a.example/v1", record.url);
        assertEquals("09012345678", record.phoneNumber);
        assertEquals(DateFormatUtil.formatMillis(sms.getTimestampMillis(), DateFormatUtil.timeFormat), record.date);
        // No file path yet, because the notice has not been downloaded.
        assertNull(record.filePath);
        assertEquals(record.url, MessageManager.getInstance(app).getMessageText(id));

        VoiceMessageConfirmActivity confirm = Robolectric.buildActivity(VoiceMessageConfirmActivity.class).setup().get();
        // The count is 1 because this one notice is the only undownloaded record.
        assertEquals(TextFormatter.format(app.getString(R.string.voice_message_confirm_format_none_download_message_count), "1"),
                text(confirm, R.id.voice_message_confirm_none_download_message_count_textview));

        ReceivedVoiceMessageListActivity list = Robolectric.buildActivity(ReceivedVoiceMessageListActivity.class).setup().get();
        ListView listView = list.findViewById(R.id.received_voice_message_list_listview);
        // The adapter appears only after the screen's background load, so a single idle is not
        // enough.
        await(() -> listView.getAdapter() != null);
        assertEquals(1, listView.getAdapter().getCount());
        // Save stays disabled while no listed notice has been downloaded.
        assertFalse(list.findViewById(R.id.received_voice_message_list_save_button).isEnabled());
    }

    /** 41 件目を保存すると、一番古い通知が消え新しい 40 件が残る */
    @Test
    public void fortyNewestNoticesAreKept() throws Exception {
        SmsHandler handler = SmsHandler.getInstance(app);
        // first and second are the two oldest; after 39 more there are 41 saves, so only first is
        // dropped and 40 remain.
        long first = handler.saveMessage(sms(BODY));
        long second = handler.saveMessage(sms(BODY));
        for (int i = 0; i < 39; i++) {
            handler.saveMessage(sms(BODY));
        }
        assertNull(handler.getMessageById(first));
        assertNotNull(handler.getMessageById(second));
        assertEquals(40, HistoryRepository.getInstance(app).getReceivedMessages().size());
    }

    /** ダウンロードしたら未取得でなくなり、受信一覧の保存ボタンで保存フォルダへコピーされる (未取得の通知は飛ばす) */
    @Test
    public void downloadedVoiceIsSavedToExportFolder() throws Exception {
        // Makes the system-service lookup under the key from StringDecoder entry 50 return
        // Robolectric's connectivity manager, so the download's lookup of that service gets it.
        shadowOf(app).setSystemService(StringDecoder.decode(50, ""), app.getSystemService(ConnectivityManager.class));
        VoiceMessageServer server = new VoiceMessageServer(VoiceMessageServer.PORT);
        server.start();
        byte[] voice = {5, 4, 3, 2, 1};
        try {
            // The voice file is POSTed to this URL, and the same URL is then passed to
            // downloadMessage, whose null result the test treats as success.
            String url = "http://127.0.0.1:" + VoiceMessageServer.PORT + "/voice/s1.3gp";
            HttpURLConnection post = (HttpURLConnection) new URL(url).openConnection();
            post.setDoOutput(true);
            post.setRequestProperty("Content-Type", "audio/3gpp");
            post.getOutputStream().write(voice);
            assertEquals(200, post.getResponseCode());

            long id = SmsHandler.getInstance(app).saveMessage(sms(BODY));
            assertNull(MessageManager.getInstance(app).downloadMessage(id, url));
        } finally {
            server.stop();
        }
        // Zero undownloaded after the download, checked before a second, undownloaded notice is
        // added.
        assertEquals(0, HistoryRepository.getInstance(app).countNotDownloadedMessages());
        // 未取得の通知が並んでいても、取得済みのものは保存される
        SmsHandler.getInstance(app).saveMessage(sms(BODY));

        ReceivedVoiceMessageListActivity list = Robolectric.buildActivity(ReceivedVoiceMessageListActivity.class).setup().get();
        Button save = list.findViewById(R.id.received_voice_message_list_save_button);
        // Save becomes enabled once the list has loaded with the downloaded entry.
        await(save::isEnabled);
        save.performClick();
        // The destination is the public Music folder with the app's export subfolder appended,
        // keeping the server file name s1.3gp.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC)
                + app.getString(R.string.voice_message_export_dir), "s1.3gp");
        await(saved::exists);
        assertArrayEquals(voice, Files.readAllBytes(saved.toPath()));
        // The success toast is posted asynchronously, so it is polled as well.
        await(() -> app.getString(R.string.received_voice_message_list_save_success).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** 送信失敗画面が残した履歴を送信メッセージ一覧が失敗として出す */
    @Test
    public void failedSendIsListedAsError() throws Exception {
        // A default Pair is passed under the retry screen's extra key from StringDecoder entry
        // 171.
        Intent intent = new Intent().putExtra(StringDecoder.decode(171, ""), new Pair());
        SendVoiceMessageRetryActivity retry = Robolectric.buildActivity(SendVoiceMessageRetryActivity.class, intent).setup().get();
        // Pressing back on the retry screen is the step expected to leave the failed send in
        // history.
        retry.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        SendVoiceMessageListActivity list = Robolectric.buildActivity(SendVoiceMessageListActivity.class).setup().get();
        idle();
        ListView listView = list.findViewById(R.id.send_voice_message_list_listview);
        assertEquals(1, listView.getAdapter().getCount());
        // Builds row 0 through the adapter so its status label can be read.
        android.view.View row = listView.getAdapter().getView(0, null, listView);
        assertEquals(app.getString(R.string.send_voice_message_list_label_error),
                ((TextView) row.findViewById(R.id.send_voice_message_item_label_textview)).getText().toString());
    }

    /** URL 付き SMS を受けると規約同意が保存され、利用者ID(SIM シリアル)が固定される */
    @Test
    public void smsSavesEulaAgreementAndUserId() throws Exception {
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        // This serial is the one expected to be stored when the SMS arrives; changing it later
        // shows the stored copy stays.
        shadowOf(telephony).setSimSerialNumber("8981100000000000001");
        // READ_PHONE_STATE is granted so the SIM serial can be read.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app).setSystemService(StringDecoder.decode(6, ""), telephony);
        assertFalse(EulaDatabaseManager.getInstance(app).isEulaAgreed());

        Bundle extras = new Bundle();
        // The PDU is wrapped in an Object array under the extras key from StringDecoder entry 5.
        extras.putSerializable(StringDecoder.decode(5, ""), new Object[] {pdu(BODY)});
        // onReceive is called directly on a new receiver, and its work continues on another
        // thread.
        new SmsReceiver().onReceive(app, new Intent(StringDecoder.decode(621, "")).putExtras(extras));
        // The receiver's thread saves the notice, then ends in CrashHandler (back to the title screen):
        // the notification service's hidden name ("") gives the telephony service registered here.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        // Once an activity start is seen, the notice has been saved, giving one undownloaded
        // record.
        assertEquals(1, HistoryRepository.getInstance(app).countNotDownloadedMessages());

        assertTrue(EulaDatabaseManager.getInstance(app).isEulaAgreed());
        shadowOf(telephony).setSimSerialNumber("8981100000000000002");
        // Still the first serial, so the user ID was fixed when the SMS came in.
        assertEquals("8981100000000000001", DeviceInfo.getStoredSimSerial(app));
    }

    /**
     * 伝言板の履歴・入力履歴・到達履歴の表は名前が隠されていて (""), その SQL は失敗する。
     * 失敗はサービスと画面のエラーハンドラがトーストで知らせ、データベースは次の処理に使える。
     */
    @Test(timeout = 120000)
    public void hiddenTableErrorsReachTheCodesHandlers() throws Exception {
        // startCommand(0, 1) passes flags 0 and start id 1, and the service's error handler
        // reports the failure as a toast.
        Robolectric.buildService(SendRetryService.class).create().startCommand(0, 1);
        idle();
        // The toast text is the handler's message and is checked literally.
        assertEquals("Invalid tables", ShadowToast.getTextOfLatestToast());

        // Cleared so the screen's toast is not confused with the service's.
        ShadowToast.reset();
        Robolectric.buildActivity(PreSendMessageActivity.class).setup();
        idle();
        assertEquals("Invalid tables", ShadowToast.getTextOfLatestToast());

        // Unlike the services and screens, storeMessage lets the failure escape as
        // IllegalStateException.
        assertThrows(IllegalStateException.class, () -> SmsHandler.getInstance(app).storeMessage(sms(BODY)));

        SmsHandler handler = SmsHandler.getInstance(app);
        // A plain save and read afterwards must still work, showing the failed statements left the
        // database usable.
        assertNotNull(handler.getMessageById(handler.saveMessage(sms(BODY))));
    }
}

package jp.co.ixvano.saigaiban;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.util.Locale;

public class AreaMailInformationActivity extends BaseActivity {

    public static final String EMPTY = "";
    
	// stops the alert sound when the broadcast is received.
    public class StopReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Resources2.decode("", 4).equals(intent.getAction())) {
                stopAlertSound(false);
            }
        }
    }

    /** Alert buzzer play */
    private MediaPlayer mediaPlayer;
    /** Dialog display message */
    private TextView messageTextView;
    /** Dialog OK button */
    private Button submitButton;
    /** diaog cancel button */
    private Button cancelButton;
    /** App package name */
    private String appPackageName;
    /** Buzzer dialog display flag */
    private boolean isBuzzing = false;
    /** Receiver */
    private StopReceiver stopReceiver;
    /** Dialog */
    private AccessibleDialog alertDialog;
    /** Saved ringer mode */
    private PreferenceStore ringerHelper = null;
    /** Manage audio mode */
    private AudioManager audioManager = null;

    
	/**
	 * Return display name
	 */
    @Override
    protected String getDisplayName() {
        String displayName = null;
        
        // get display name
        try {
            displayName = getString(R.string.appli_AreaMailInformation_display_name);
        } catch (final ActivityException consume) {
            // ignore
        }
        
        return displayName;
    }
    
	/**
	 * Dispatch populate accessibility event ext.
	 */
    @Override
    protected boolean dispatchPopulateAccessibilityEventExt(AccessibilityEvent event) throws Exception {
        boolean result = false;
        
        // add loaded string
        try {
            event.getText().add(getString(R.string.areamail_information_talkback_loaded));
            
            result = true;
        } catch (final ActivityException consume) {
            // ignore
        }
        
        return result;
    }

    @Override
	/**
	 * on create ext.
	 * This is life cycler. 1 time in lifecycle.
	 */
    protected void onCreateExt(Bundle savedInstanceState) throws Exception {
        
        // set talkback title
        setTitle(getString(R.string.areamail_information_talkback_init));
        
        // view
        setContentView(R.layout.activity_area_mail_information);
        
        // get ringer mode
        ringerHelper = new PreferenceStore(this);
        audioManager = (AudioManager)getSystemService(StringDecoder.decode(1081, ""));

        // get app package name
        appPackageName = getPackageName();

        // get views
        TextView hearSoundTextView = (TextView)findViewById(R.id.appli_area_mail_information_hear_alert_sound_textview);
        TextView buzzerTitleTextView = (TextView)findViewById(R.id.appli_area_mail_information_buzzer_title_textview);
        
        // apply text
        String hearSoundString = getString(R.string.appli_AreaMailInformation_hear_alert_sound).replaceAll("\n", StringDecoder.decode(-23, ""));
        hearSoundTextView.setText(Html.fromHtml(hearSoundString));
        String buzzerTitleString = getString(R.string.appli_AreaMailInformation_alert_sound).replaceAll("\n", StringDecoder.decode(152, ""));
        buzzerTitleTextView.setText(Html.fromHtml(buzzerTitleString));
        
        // set up dialog
        alertDialog = new AccessibleDialog(this);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setContentView(R.layout.dialog_area_mail);
        messageTextView = (TextView)alertDialog.findViewById(R.id.dialog_message_textview);
        submitButton = (Button)alertDialog.findViewById(R.id.dialog_submit_button);
        cancelButton = (Button)alertDialog.findViewById(R.id.dialog_cancel_button);
        alertDialog.setCancelable(false);
        
        WebView kokoroeWebView = (WebView)findViewById(R.id.appli_area_mail_information_kokoroe_webview);
        WebSettings settings = kokoroeWebView.getSettings();
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE); // no cache
        settings.setAllowFileAccess(true);
        kokoroeWebView.setVerticalScrollbarOverlay(true);
        
        ImageView imageView = (ImageView)findViewById(R.id.appli_area_mail_information_hear_alert_sound_imageview);
        // choose image and web content
        if (Locale.JAPAN.equals(Locale.getDefault())) {
            imageView.setImageResource(R.drawable.eew_kokoroe);
            kokoroeWebView.loadUrl(StringDecoder.decode(23, ""));
        } else {
            imageView.setImageResource(R.drawable.eew_kokoroe_e);
            kokoroeWebView.loadUrl(StringDecoder.decode(5, ""));
        }
    }
    
	@Override
	/**
	 * on resume ext.
	 * This is life cycler. 1 time in lifecycle.
	 */
    protected void onResumeExt() throws Exception {
        // set receiver
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(StringDecoder.decode(21, ""));
        stopReceiver = new StopReceiver();
        registerReceiver(stopReceiver, intentFilter);
        
		// if buzzing, show buzzer dialog.
        if (isBuzzing) {
            showBuzzerDialog();
        }
    }

    @Override
	/**
	 * on pause ext.
	 * This is life cycler. 1 time in lifecycle.
	 */
    protected void onPauseExt() throws Exception {
        try {
            // remove receiver
            unregisterReceiver(stopReceiver);
            
            // if buzzring, stop alert sound.
            stopAlertSound(false);
        } catch (final ActivityException consume) {
            // ignore
        }
    }
    
	public void onClickView(final View view) {
        switch (view.getId()) {
        case R.id.appli_area_mail_information_buzzer_button:
            showBuzzerDialog();
            break;
        default:
            break;
        }
    }
    
    /**
     * Play alert sound.
     *
     */
    private final void playAlertSound() {
        mediaPlayer = new MediaPlayer();
        
        Uri uri = Uri.parse(Resources2.decode("", 2183) + appPackageName + "");
        try {
            mediaPlayer.setDataSource(this, uri);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setLooping(false);
            mediaPlayer.prepare();
            mediaPlayer.seekTo(0);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(final MediaPlayer mp) {
                    try {
                        // reset buzzer
                        stopAlertSound(true);
                        
                        // reset status
                        isBuzzing = false;
                        alertDialog.dismiss();
                    } catch (final ActivityException consume) {
                        // ignore
                    }
                }
            });
        } catch (final IllegalArgumentException consume) {
			// ignore.
        } catch (final SecurityException consume) {
			// ignore.
        } catch (final IllegalStateException consume) {
			// ignore.
        } catch (final IOException consume) {
			// ignore.
        }
    }
    
    /**
     * Stop alert buzzer.
     *  
     * @param sleep delay restore ringer mode
     */
    private final void stopAlertSound(boolean sleep) {
        if (null != mediaPlayer) {
            // stop
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        
        // restore ringer mode
        restoreRingerMode(sleep);
        
        // enabled dialog button
        submitButton.setEnabled(true);
    }
    
    /**
     * Restore ringer mode saved in preference.
     *
     * @param sleep delay restore ringer mode
     */
    private final void restoreRingerMode(final boolean sleep) {
        // restore ringer mode from saved.
        int savedRingerMode = ringerHelper.getInt(Resources2.decode("", 3), Integer.MIN_VALUE);
        if (Integer.MIN_VALUE != savedRingerMode && AudioManager.RINGER_MODE_NORMAL != savedRingerMode) {
            
            // wait for device restored volume
            if (sleep) {
                SystemClock.sleep(500);
            }
            
            audioManager.setRingerMode(savedRingerMode);
        }
        
        // delete key
        ringerHelper.putValue(Resources2.decode("", 72), null);
    }
    
    /**
     * Save the current ringer mode and switch to the normal ringer mode.
     * 
     */
    private final void muteRingerMode() {
        try{
            // save current ringer mode
            ringerHelper.putValue(Resources2.decode("", -58), audioManager.getRingerMode());
            
            // set normal ringer mode
            audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        } catch ( final ActivityException consume ) {
            // ignore
        }
    }

    /**
     * Build dialog, set listener, show dialog included buzzer start and stop.
     * 
     */
    private final void showBuzzerDialog() {
        try{
            // define listener
            ClickHandler startListener = new ClickHandler() {
                @Override
                public void handleClick(final View view) throws Exception{

                    AccessibilityManager acmanager = (AccessibilityManager)getSystemService(Resources2.decode("", -60));  
                    if(acmanager.isEnabled()){
                        //Fake text announce to kill all checking accessibility event.
                        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
                        event.setContentDescription( " " );
                        acmanager.sendAccessibilityEvent(event);                        
                    }

                    submitButton.setEnabled(false);

                    // mute ringer
                    muteRingerMode();
                    
                    // play alert ruuning
                    playAlertSound();
                    
                    // start play
                    mediaPlayer.start();
                }
            };
            
            ClickHandler cancelListener = new ClickHandler() {
                @Override
                public void handleClick(View view) throws Exception{

                    try {
                        // stop play
                        stopAlertSound(false);
                        // reset status
                        isBuzzing = false;
                        alertDialog.dismiss();
                    } catch ( final ActivityException consume ) {
                        // ignore
                    }
                }
            };
            
            DialogInterface.OnDismissListener dissmisListener = new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    try {
                        isBuzzing = false;
                    } catch ( final ActivityException consume ) {
                        // ignore
                    }        
                }
            };
            
            // get ringer mode
            if (AudioManager.RINGER_MODE_NORMAL == audioManager.getRingerMode()) {
                // set message, call ringer mode normal
                showDialog(getString(R.string.appli_AreaMailInformation_buzzer_dialog_text_normal), 
                           startListener, 
                           cancelListener,
                           dissmisListener);
            } else {
                // set message, call not ringer mode normal
                showDialog(getString(R.string.appli_AreaMailInformation_buzzer_dialog_text_manner), 
                           startListener, 
                           cancelListener,
                           dissmisListener);
            }
            
            // set buzzer running
            isBuzzing = true;
        } catch ( final ActivityException consume ) {
            // ignore.
        }
    }
    
    /**
     * Display dialog
     * 
     * @param message dialog message
     * @param startListener display dialog start button listener
     * @param cancelListener display cancel button listener
     */
    private final void showDialog(String message, View.OnClickListener startListener, View.OnClickListener cancelListener, DialogInterface.OnDismissListener dissmisListener) {
        try{
            String name = alertDialog.getStringResource(R.string.dialog_areamail_talkback_format_loaded);
            String newMessage = message.replace("", Resources2.decode("", 11));
            alertDialog.setOverrideMessage(TextFormatter.format(name, newMessage));
            alertDialog.setTitle(R.string.input_history_display_name);
            messageTextView.setText(message);
            submitButton.setOnClickListener(startListener);
            cancelButton.setOnClickListener(cancelListener);
            alertDialog.setOnDismissListener(dissmisListener);
            alertDialog.show();
        } catch ( final ActivityException consume ) {
            // ignore.
        }
    }
}

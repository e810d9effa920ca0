package jp.co.ixvano.saigaiban;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.co.ixvano.saigaiban.activity.AppliInfoActivity;
import jp.co.ixvano.saigaiban.activity.AppliTitleActivity;
import jp.co.ixvano.saigaiban.activity.InitEulaViewerActivity;
import jp.co.ixvano.saigaiban.activity.SendMessageHelpActivity;
import jp.co.ixvano.saigaiban.activity.dengon.EulaViewerActivity;
import jp.co.ixvano.saigaiban.activity.dengon.MainMenuActivity;
import jp.co.ixvano.saigaiban.activity.historycofirm.DuringReceiveMessageActivity;

/**
 * This is the root class of all Activity classes in SaigaiBan.<br>
 * Activity classes must not extend the android.app.Activity class directly,
 * they must extend this class.<br>
 * Handlers for lifecycle events are defined in this class.
 * 
 */
public abstract class BaseActivity extends Activity {

    /**
     * Constant for startActivityForResult request code.
     */
    protected final int requestCode = 3842; 
    
    /** error handler instance */
    protected ErrorHandler errorHandler = new ErrorHandler(this);
    /** auto close event receiver.  */
    private FinishAllActivitiesHelper eventReceiver = null;
    /** Menu helper. Constructs menu items and handles selected menu items */
    protected MenuHelper menuHelper = null;
    /** Progress image which is displayed at the upper right of the screen */
    protected ImageView progressImage = null;
    /** Holds the last visibility settings for the guideline menu */
    protected boolean guideItemVisible = false;
    /** Set when an option item is selected; the next window state event is swallowed */
    protected boolean optionsPending = false;
    
    /**
     * Returns the display name for this activity.
     * 
     * @return activity display name.
     */
    protected abstract String getDisplayName();

    @Override
    /**
     * Processes common operations when activity launches.<br>
     * Registers the receiver which finishes all activities.<br>
     * Calls onCreateExt().<br>
     * Applies the common header layout.
     * 
     * @param savedInstanceState Bundled parameters.
     */
	protected final void onCreate(final Bundle savedInstanceState) {
        try {
            AppLogger.logVerbose(getDisplayName() + StringDecoder.decode(1113, ""));
            
            super.onCreate(savedInstanceState);
            
            menuHelper = new MenuHelper(this);
            
            // receive all finish event
            eventReceiver = new FinishAllActivitiesHelper(this);
            AccessibilityAnnouncer.registerReceiver(getApplicationContext(), eventReceiver, new IntentFilter(StringDecoder.decode(83, "")));

            // remove title bar or action bar
            if(DeviceInfo.isAtLeastHoneycomb()) {
                requestWindowFeature(Window.FEATURE_ACTION_BAR);
            } else {
                requestWindowFeature(Window.FEATURE_NO_TITLE);
            }
            
            onCreateExt(savedInstanceState);
            
            applyActionBarLayout();
        } catch ( final Exception e ) {
            errorHandler.handle(e);
        }
	}
	
	
    protected void onCreateExt(final Bundle savedInstanceState) throws Exception {}
	
	/**
	 * Events for changes in the activity window focus.<br>
	 * Calls onWindowFocusChangedExt().
	 * 
     * @param hasFocus indicate window focus status
	 */
	public final void onWindowFocusChanged(final boolean hasFocus) {
        try {
            super.onWindowFocusChanged(hasFocus);

            onWindowFocusChangedExt(hasFocus);
        } catch (final Exception e) {
            errorHandler.handle(e);
        }
	}
	
	
	/**
	 * Events for changes in the activity window focus.
	 * 
	 * <br> Should be overriden to handle events regarding window focus changes.
	 *
	 * @param hasFocus window has focus or not.
	 * @throws Exception exception
	 */
	protected void onWindowFocusChangedExt(final boolean hasFocus) throws Exception {
		// do nothing.
	}

    /**
     * Processes common operations at the end of the start state of the activity lifecycle.<br>
     * Calls onStartExt().
     */
    protected final void onStart() {
        try {
            AppLogger.logVerbose(getDisplayName() + StringDecoder.decode(3, ""));

            super.onStart();

            onStartExt();
        } catch ( final Exception consume ) {
            errorHandler.handle(consume);
        }
    }

    /**
     * Processes operations when the activity lifecycle reaches the start state.
     * 
     * @throws Exception exception
     */
    protected void onStartExt() throws Exception{
    }

    /**
     * Processes common operations at the end of the resume state of the activity lifecycle.<br>
     * Calls onResumeExt().
     */
    protected final void onResume() {
        try {
            AppLogger.logVerbose(getDisplayName() + StringDecoder.decode(78, ""));

            super.onResume();

            onResumeExt();
        } catch ( final Exception consume ) {
            errorHandler.handle(consume);
        }

    }
    
    /**
     * Processes operations when the activity lifecycle reaches the resuming state.
     *  
     * @throws Exception exception
     */
    protected void onResumeExt() throws Exception{
    }

    /**
     * Processes operations when the activity lifecycle reaches the restarting state.<br>
     * Calls onRestartExt().
     */
    protected final void onRestart() {
        try {
            AppLogger.logVerbose(getDisplayName() + Resources2.decode("", 61));

            super.onRestart();

            onRestartExt();
        } catch ( final Exception consume ) {
            errorHandler.handle(consume);
        }
    }
    
    /**
     * Processes operations when the activity lifecycle reaches the restarting state.
     *  
     * @throws Exception exception
     */
    protected void onRestartExt() throws Exception{
    }
	
    /**
     * Processes common operations at the end of the pause state of the activity lifecycle.<br>
     * Calls onPauseExt().
     */
    protected final void onPause() {
        try {
            menuHelper.pause();
            
            AppLogger.logVerbose(getDisplayName() + StringDecoder.decode(-32, ""));

            super.onPause();
            
            onPauseExt();
        } catch ( final Exception consume ) {
            errorHandler.handle(consume);
        }
    }

    /**
     * Processes operations when the activity lifecycle reaches the pausing state.
     * 
     * @throws Exception exception
     */
    protected void onPauseExt() throws Exception{
    }

    /**
     * Processes common operations at the end of the stop state of the activity lifecycle.<br>
     * Calls onStopExt().
     */
    protected final void onStop() {
        try {
            AppLogger.logVerbose(getDisplayName() + StringDecoder.decode(18, ""));

            super.onStop();
            
            onStopExt();
        } catch ( final Exception consume ) {
            errorHandler.handle(consume);
        }
    }

    /**
     * Processes operations when the activity lifecycle reaches the stopping state
     * 
     * @throws Exception exception
     */
    protected void onStopExt() throws Exception{
    }
	
    /**
     * Processes common operations at the end of the destroy state of the activity lifecycle.<br>
     * Calls onDestroyExt().
     */
    protected final void onDestroy() {
        try {
            AppLogger.logVerbose(getDisplayName() + StringDecoder.decode(119, ""));

            super.onDestroy();
            
            // delete from observer
            AccessibilityAnnouncer.unregisterReceiver(getApplicationContext(), eventReceiver);

            onDestroyExt();
        } catch ( final Exception consume ) {
            errorHandler.handle(consume);
        }
    }

    /**
     * Processes operations when the activity lifecycle reaches the destroying state.
     * 
     * @throws Exception exception
     */
    protected void onDestroyExt() throws Exception{
    }
	
    /**
     * Called when a new intent is delivered to this activity.<br>
     * Calls processNewIntent().
     * 
     * @param intent intent info.
     */
    public final void onNewIntent(final Intent intent) {
        try {
            AppLogger.logVerbose(getDisplayName() + Resources2.decode("", 79));

            processNewIntent(intent);
        } catch ( final Exception e ) {
            errorHandler.handle(e);
        }
    }
	
    protected void processNewIntent(final Intent intent) throws Exception{
    }
	
    /**
     * This is activity lifecycle callback method.<br>
     * Called when returning from a callee activity to finish an operation with a returned result in the caller activity.<br>
     * Calls onActivityResultExt().
     * 
     * @param requestCode request code.
     * @param resultCode result code.
     * @param data intent info.
     */
    protected final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        try {
            AppLogger.logVerbose(getDisplayName() + StringDecoder.decode(55, "") + requestCode + StringDecoder.decode(1763, "") + resultCode + "");
           
            super.onActivityResult(requestCode, resultCode, data);
            
            onActivityResultExt(requestCode, resultCode, data);
        } catch ( final Exception consume ) {
            errorHandler.handle(consume);
        }
    }

    /**
     * This is activity lifecycle callback method.
     * Called when returning from an activity which has been started with startActivityForResult().
     * <br>
     * When the activity finishes normally, call this activity's finish.
     * 
     * @param requestCode request code.
     * @param resultCode result code.
     * @param data intent info.
     * 
     * @throws Exception exception
     */
    protected void onActivityResultExt(final int requestCode, final int resultCode, final Intent data) throws Exception{
        if( resultCode == RESULT_OK && requestCode == this.requestCode) {
            setResult(resultCode, data);
            finish();
        }
    }
    
    /**
     * Method for option menu creation.<br>
     * Creates the common option menu through inflateOptionMenu.
     * 
     * @param menu the Menu object which will be created from the XML.
     * 
     * @return whether option menu was created successful or not.
     */
    public final boolean onCreateOptionsMenu(final Menu menu) {
        boolean result;
        
        try {
            result = inflateOptionMenu(menu);
            if(DeviceInfo.isAtLeastHoneycomb()) {
                MenuInflater menuInflater = getMenuInflater();
                menuInflater.inflate(R.menu.actionbar_menu, menu);
                
                progressImage = (ImageView)menu.findItem(R.id.menu_progres).getActionView().findViewById(R.id.actionbar_progressbar_image);
                progressImage.setVisibility(View.GONE);
            } //if
        } catch ( final Exception consume ) {
            errorHandler.handle(consume);
            result = super.onCreateOptionsMenu(menu);
        }
        
        return result;
    }

    /**
     * Method for option menu visibility settings.<br>
     * Updates the option menu through updateOptionMenu.
     * 
     * @param menu the Menu which was created.
     * 
     * @return whether option menu was prepared successful or not.
     */
    public final boolean onPrepareOptionsMenu(final Menu menu){
        boolean result;
        
        try {
            optionsPending = false;
            result = updateOptionMenu(menu);
        } catch ( final Exception consume ) {
            errorHandler.handle(consume);
            result = super.onPrepareOptionsMenu(menu);
        }
        
        return result;
    }

    /**
     * Method for processing option menu item events.<br>
     * Handles the selected item through handleOptionItem.
     * 
     * @param item the option menu item which was selected by the user.
     * 
     * @return whether option menu item was consumed successful or not.
     */
    public final boolean onOptionsItemSelected(final MenuItem item) {
        boolean result;
        
        try {
            optionsPending = true;
            result = handleOptionItem(item);
        } catch ( final Exception consume ) {
            errorHandler.handle(consume);
            result = super.onOptionsItemSelected(item);
        }
        
        return result;
    }
    
    /**
     * Processing for Key event dispatches.<br>
     * Classes which inherit BaseActivity should override dispatchKeyEventExt instead of the Activity default method.
     * 
     * @param keyEvent key events.
     * 
     * @return whether key events are consumed successfully or not.
     */
    public final boolean dispatchKeyEvent(final KeyEvent keyEvent) {
        
        try {
            if (dispatchKeyEventExt(keyEvent)) {
                return true;
            }
        } catch (Exception e) {
            
            // local error handling.
            errorHandler.handle(e);
        }
        
        // default behave.
        return super.dispatchKeyEvent(keyEvent);
    }
    
    protected boolean dispatchKeyEventExt(KeyEvent keyEvent) throws Exception {
        // default behavior.
        return false;
    }
    
    /**
     * Processing for Touch event distribution.<br>
     * Only the first pointer of a touch is dispatched.
     * 
     * @param event MotionEvent instance.
     * 
     * @return whether MotionEvent is consumed successfully or not.
     */
    public final boolean dispatchTouchEvent(MotionEvent event) {
        boolean result;
        
        try {
            result = dispatchFirstTouch(event);
        } catch (final Exception e) {
            errorHandler.handle(e);
            result = super.dispatchTouchEvent(event);
        }
        
        return result;
    }
    
    /**
     * This method is used for discarding touch events which occur at the same time.
     * 
     * @param event MotionEvent instance
     * 
     * @return result of processing.
     * 
     * @throws Exception exception
     */
    protected final boolean dispatchFirstTouch(final MotionEvent event) throws Exception {
        boolean result = false;
        
        try {
            if (event.getActionIndex() == 0) {
                result = super.dispatchTouchEvent(event);
            }
        } catch (final NetworkException5 e) {
            // nop
        }
        
        return result;
    }
    
    public final boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        boolean result;
        AppLogger.logInfo(getDisplayName() + StringDecoder.decode(-92, "") + event.getEventType() + "");
        try {
            
            // swallow the window state event following an option item selection
            if ( true == optionsPending && AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED == event.getEventType() ) {
                optionsPending = false;
                // disable accessibility event
                result = true;
            } else {
                
                // check if accessibility enabled
                if( AccessibilityAnnouncer.isAccessibilityEnabled() ) {
                                    
                    // receive accessibility event if necessary
                    result = dispatchPopulateAccessibilityEventExt(event);
                } else {
                    // default accessibility event handling
                    result = super.dispatchPopulateAccessibilityEvent(event);
                }
            }
        } catch (final Exception e) {
            errorHandler.handle(e);
            result = super.dispatchPopulateAccessibilityEvent(event);
        }
        return result;
    }
    
    protected boolean dispatchPopulateAccessibilityEventExt(AccessibilityEvent event) throws Exception {
        boolean result = false;
        
        try {
            result = super.dispatchPopulateAccessibilityEvent(event);
        } catch (final NetworkException5 e) {
            // nop
        }
        
        return result;
    }
    
    /**
     * Executes a thread with an exception handler.<br>
     * In the exception handler, if the thread encounters an exception, returns to title activity.
     * 
     * @param thread thread instance
     */
    protected final void startThreadWithHandler(Thread thread) {
        try {
            thread.setUncaughtExceptionHandler(new CrashHandler(this));
            thread.start();
        } catch (final NetworkException5 e) {
            // nop
        }
    }
    
	/**
	 * Add common header layout to this activity.
	 */
    protected final void applyActionBarLayout() {
    	
        try {
            if (DeviceInfo.isAtLeastHoneycomb()) {
                
                RelativeLayout relativeLayout = (RelativeLayout)findViewById(R.id.header);
                
                // delete header from genaral layout.
                if (null != relativeLayout) {
                    relativeLayout.setVisibility(View.GONE);
                }
                
                // get actionbar
                ActionBar actionBar = getActionBar();
                
                // disable home button
                if (DeviceInfo.isAtLeastIceCreamSandwich()) {
                    actionBar.setHomeButtonEnabled(false);
                }
                
               // change style.
                actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.icd_actionbar_bg_std));
                // hide header. (e.g, invisible)
                if (getDisplayName().equals(getString(R.string.Appli_PrivacyPolicy_display_name))) {
                    actionBar.hide();
                } else {
                    actionBar.setTitle(getDisplayName());
                }
                
                // if this is not title activity, hide title icon.
                if (this.getClass() != AppliTitleActivity.class) {
                    // hide app icon and title
                    actionBar.setDisplayShowHomeEnabled(false);
                    
                    // hide action bar
                    if (this.getClass() ==  DuringReceiveMessageActivity.class) {
                        actionBar.hide();
                    }
                }
    
            } else {
                // header like actionbar.
                TextView headerTextView = (TextView)findViewById(R.id.header_display_name_textview);
                
                if( null != headerTextView && !StringUtils.isBlank(getDisplayName())) {
                    // hide header. (e.g, invisible)
                    if (getDisplayName().equals(getString(R.string.Appli_PrivacyPolicy_display_name))) {
                        
                        // get header released by generic layout.
                        RelativeLayout relativeLayout = (RelativeLayout)findViewById(R.id.header);
                        relativeLayout.setVisibility(View.GONE);
                    } else {
                        // set header text.
                        headerTextView.setText(getDisplayName());
                    }
                }

                // show the logo only on the title activity.
                if (this.getClass() == AppliTitleActivity.class) {
                    findViewById(R.id.header_aplii_logo_image).setVisibility(View.VISIBLE);
                }
                
                // set progress bar
                progressImage = (ImageView)findViewById(R.id.header_progressbar_image);
            }
        } catch (final NetworkException5 e) {
            // nop
        }
    }

    protected final void showProgress() {
        if(null != progressImage) {
            progressImage.setVisibility(View.VISIBLE);
            ((AnimationDrawable)progressImage.getBackground()).start();
        } //if
    }
    
    protected final void hideProgress() {
        if(null != progressImage) {
            ((AnimationDrawable)progressImage.getBackground()).stop();
            progressImage.setVisibility(View.GONE);
        } //if
    }
    
    /**
     * Inflates the common option menu unless this activity has no option menu.
     * 
     * @param menu the Menu object.
     * 
     * @return whether the option menu was created.
     * 
     * @throws Exception exception
     */
    protected final boolean inflateOptionMenu(final Menu menu) throws Exception {
        boolean result = false;
        
        if (!(this instanceof InitEulaViewerActivity) && !(this instanceof EulaViewerActivity)
                && !(this instanceof AppliInfoActivity) && !(this instanceof SendMessageHelpActivity)
                && !(this instanceof MenuExcludedActivity)) {
            getMenuInflater().inflate(R.menu.option_menu, menu);
            MenuItem guideItem = menu.findItem(R.id.menu_item_guide_play);
            if (this instanceof MainMenuActivity) {
                guideItem.setVisible(false);
                menu.findItem(R.id.menu_item_help).setVisible(false);
            } else if (this instanceof AreaMailInformationActivity) {
                guideItem.setVisible(false);
            } else if (this instanceof GuidePlayableActivity) {
                guideItem.setVisible(((GuidePlayableActivity) this).guidePlayable);
                menuHelper.setupGuideItem(guideItem);
            } else {
                menuHelper.setupGuideItem(guideItem);
                menu.findItem(R.id.menu_item_help).setVisible(false);
            }
            
            // remember guide item visibility
            if (null != guideItem) {
                guideItemVisible = guideItem.isVisible();
            }
            result = true;
        }
        
        return result;
    }

    /**
     * Updates the visibility of the guide menu item.
     * 
     * @param menu the Menu object.
     * 
     * @return whether the option menu was updated.
     * 
     * @throws Exception exception
     */
    protected final boolean updateOptionMenu(final Menu menu) throws Exception {
        boolean result = false;
        
        try {
            menuHelper.setupGuideItem(menu.findItem(R.id.menu_item_guide_play));
            MenuItem guideItem = menu.findItem(R.id.menu_item_guide_play);
            if (null != guideItem) {
                if (AccessibilityAnnouncer.isScreenReaderActive(this)) {
                    guideItem.setVisible(false);
                } else {
                    guideItem.setVisible(guideItemVisible);
                }
            }
            result = true;
        } catch (final NetworkException5 e) {
            // nop
        }
        
        return result;
    }

    /**
     * Handles the selected option menu item.
     * 
     * @param menuItem the selected item.
     * 
     * @return result of processing.
     * 
     * @throws Exception exception
     */
    protected final boolean handleOptionItem(final MenuItem menuItem) throws Exception {
        boolean result = false;
        
        try {
            switch (menuItem.getItemId()) {
            case R.id.menu_item_guide_play:
                menuHelper.playGuide();
                break;
            case R.id.menu_item_use_info:
                startActivity(new Intent(StringDecoder.decode(57, "")));
                break;
            case R.id.menu_item_help:
                startActivity(new Intent(Resources2.decode("", 6)));
                break;
            case R.id.menu_item_app_info:
                startActivity(new Intent(StringDecoder.decode(891, "")));
                break;
            case R.id.menu_item_quit:
                sendBroadcast(new Intent(Resources2.decode("", 98)));
                break;
            default:
                break;
            }
            result = super.onOptionsItemSelected(menuItem);
        } catch (final NetworkException5 e) {
            // nop
        }
        
        return result;
    }
    
    /**
     * Launches contact selection activity with contact access permission.
     * 
     * @param selectAll select all flag.
     * @param requestCode request code for callee ativity.
     * @param idsString callee's ID string.
     * 
     * @return whether contact access is permitted.
     */
	protected final boolean launchWithPermission(final boolean selectAll, final int requestCode, final String idsString) {
        boolean result;
        
        try {
            // check access permission
            result = ContactRepository.hasContactsAccess(this.getApplicationContext());
            if (result) {
                
                // create intent
                final Intent intent = new Intent(Resources2.decode("", 221));
                intent.putExtra(Resources2.decode("", 651), selectAll);
                intent.putExtra(Resources2.decode("", 1457), idsString);
                startActivityForResult(intent, requestCode);
            } else {
                
                // show contact permission dialog
                DialogHelper.show(this);
                // set option menu event
                optionsPending = true;
            }
        } catch (final NetworkException5 e) {
            result = false;
        }
        
        return result;
    }
}

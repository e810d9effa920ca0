package jp.co.ixvano.saigaiban;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public abstract class ActivityFinishReceiver extends BaseReceiver {
	
	private final Activity activity;
    
	/**
	 * Constructor.
	 * 
	 * @param activity instance of activity
	 */
    public ActivityFinishReceiver(final Activity activity) {
        this.activity = activity;
    }

    /**
     * Extension method of receiving Intent.
     * 
     * @param context runtime context
     * @param intent intent info
     */
    @Override
    public void onReceiveExt(final Context context, final Intent intent) {
        try {
            activity.finish();
        } catch (final ReceiverException consume) {
            // nop
        }
    }
}

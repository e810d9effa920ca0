/*
 * Pairs ActivityFinishReceiver with a public action string naming the send-complete broadcast.
 */
package jp.co.ixvano.saigaiban;

import android.app.Activity;

public class SendMessageCompleteReceiver extends ActivityFinishReceiver {
	public static final String SEND_MESSAGE_COMPLETE_ACTION = "jp.co.ixvano.saigaiban.SEND_MESSAGE_COMPLETE_ACTION";

	public SendMessageCompleteReceiver(Activity activity) {
		super(activity);
	}
}

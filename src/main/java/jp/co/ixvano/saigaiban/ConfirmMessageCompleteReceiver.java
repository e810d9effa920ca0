/*
 * Hands its Activity to ActivityFinishReceiver and adds no behaviour of its own.
 */
package jp.co.ixvano.saigaiban;

import android.app.Activity;

/**
 * 伝言確認完了の通知を受けて Activity を閉じるレシーバー。
 */
public class ConfirmMessageCompleteReceiver extends ActivityFinishReceiver {

	public ConfirmMessageCompleteReceiver(Activity activity) {
		super(activity);
	}
}

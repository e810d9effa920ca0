/*
 * Ties an activity to ActivityFinishReceiver through its constructor, adding no behavior of its
 * own.
 */
package jp.co.ixvano.saigaiban;

import android.app.Activity;

/**
 * 全画面終了の通知を受けて Activity を閉じるレシーバー。
 */
public class FinishAllActivitiesHelper extends ActivityFinishReceiver {

	public FinishAllActivitiesHelper(Activity activity) {
		super(activity);
	}
}

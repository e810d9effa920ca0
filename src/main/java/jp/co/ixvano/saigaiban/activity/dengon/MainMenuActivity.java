/*
 * Main menu. onClickView maps each button id to the first screen of one service: state selection,
 * safety confirmation, send history, the message-sending service menu or area mail. Each screen
 * opens on top of the menu, which stays unfinished. Any other id reaching onClickView is ignored.
 */
package jp.co.ixvano.saigaiban.activity.dengon;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import jp.co.ixvano.saigaiban.AreaMailInformationActivity;
import jp.co.ixvano.saigaiban.BaseActivity;
import jp.co.ixvano.saigaiban.R;
import jp.co.ixvano.saigaiban.activity.sendmessage.ServiceMenuActivity;

/**
 * メインメニュー画面。各サービスの最初の画面を開く。
 */
public class MainMenuActivity extends BaseActivity {

	@Override
	protected String getDisplayName() {
		return getString(R.string.main_menu_display_name);
	}

	@Override
	protected void onCreateExt(Bundle savedInstanceState) throws Exception {
		setContentView(R.layout.activity_main_menu);
	}

	public void onClickView(View view) {
		switch (view.getId()) {
		case R.id.main_menu_select_state_button:
			startActivity(new Intent(this, SelectStateActivity.class));
			break;
		case R.id.main_menu_safety_confirm_button:
			startActivity(new Intent(this, SafetyConfirmActivity.class));
			break;
		case R.id.main_menu_send_history_button:
			startActivity(new Intent(this, SendHistoryActivity.class));
			break;
		case R.id.main_menu_service_menu_button:
			startActivity(new Intent(this, ServiceMenuActivity.class));
			break;
		case R.id.main_menu_area_mail_button:
			startActivity(new Intent(this, AreaMailInformationActivity.class));
			break;
		default:
			break;
		}
	}
}

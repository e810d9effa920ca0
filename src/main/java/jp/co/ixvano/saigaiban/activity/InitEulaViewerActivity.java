/*
 * First-run agreement screen. It reuses the agreement layout and makes its button row visible,
 * which the menu's viewer does not do. Agreeing stores the current version through
 * EulaDatabaseManager, opens the main menu and finishes this screen. Declining only finishes this
 * screen.
 */
package jp.co.ixvano.saigaiban.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import jp.co.ixvano.saigaiban.BaseActivity;
import jp.co.ixvano.saigaiban.EulaDatabaseManager;
import jp.co.ixvano.saigaiban.R;
import jp.co.ixvano.saigaiban.activity.dengon.MainMenuActivity;

/**
 * 初回起動時の利用規約画面。
 * [同意する]で同意を保存してメインメニューへ、[同意しない]でアプリを閉じる。
 */
public class InitEulaViewerActivity extends BaseActivity {

	@Override
	protected String getDisplayName() {
		return getString(R.string.Appli_PrivacyPolicy_display_name);
	}

	@Override
	protected void onCreateExt(Bundle savedInstanceState) throws Exception {
		setContentView(R.layout.activity_eula_viewer);
		findViewById(R.id.eula_viewer_button_layout).setVisibility(View.VISIBLE);
	}

	public void onClickView(View view) {
		switch (view.getId()) {
		case R.id.eula_viewer_agree_button:
			// The version is saved before leaving, so the title screen's next check finds the
			// agreement. finish keeps this screen out of the back stack.
			EulaDatabaseManager.getInstance(this).saveEulaVersion();
			startActivity(new Intent(this, MainMenuActivity.class));
			finish();
			break;
		case R.id.eula_viewer_disagree_button:
			finish();
			break;
		default:
			break;
		}
	}
}

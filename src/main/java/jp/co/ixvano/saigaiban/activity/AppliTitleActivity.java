/*
 * Launcher screen. On creation it checks the stored agreement flag and, if the flag is not set,
 * replaces itself with the first-run agreement screen. Once the user has agreed, the start button
 * opens the main menu and this screen stays on the back stack below it.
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
 * タイトル画面(ランチャー)。
 * 利用規約に未同意なら利用規約画面を開き、同意済みなら[開始]でメインメニューを開く。
 */
public class AppliTitleActivity extends BaseActivity {

	@Override
	protected String getDisplayName() {
		return getString(R.string.appli_title_display_name);
	}

	@Override
	protected void onCreateExt(Bundle savedInstanceState) throws Exception {
		setContentView(R.layout.activity_appli_title);

		// Calling finish after startActivity removes this screen, so pressing Back on the
		// agreement screen leaves the app instead of returning here.
		if (!EulaDatabaseManager.getInstance(this).isEulaAgreed()) {
			startActivity(new Intent(this, InitEulaViewerActivity.class));
			finish();
		}
	}

	public void onClickView(View view) {
		if (view.getId() == R.id.appli_title_start_button) {
			startActivity(new Intent(this, MainMenuActivity.class));
		}
	}
}

/*
 * Read-only view of the agreement text. It loads the same layout as the first-run screen but does
 * not make the agree/disagree button row visible.
 */
package jp.co.ixvano.saigaiban.activity.dengon;

import android.os.Bundle;

import jp.co.ixvano.saigaiban.BaseActivity;
import jp.co.ixvano.saigaiban.R;

/**
 * 利用規約の表示画面(メニューの[利用規約]から開く)。
 */
public class EulaViewerActivity extends BaseActivity {

	@Override
	protected String getDisplayName() {
		return getString(R.string.Appli_PrivacyPolicy_display_name);
	}

	@Override
	protected void onCreateExt(Bundle savedInstanceState) throws Exception {
		setContentView(R.layout.activity_eula_viewer);
	}
}

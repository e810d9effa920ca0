/*
 * Screen that shows the app version and gives screen readers text for it. It adds an announcement
 * when the screen loads and sets a spoken description of the version.
 */
package jp.co.ixvano.saigaiban.activity;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.TextView;

import java.util.List;

import jp.co.ixvano.saigaiban.BaseActivity;
import jp.co.ixvano.saigaiban.DeviceInfo;
import jp.co.ixvano.saigaiban.LocalizedException;
import jp.co.ixvano.saigaiban.R;
import jp.co.ixvano.saigaiban.TextFormatter;

public class AppliInfoActivity extends BaseActivity {
	public static final String ACTION = "jp.co.ixvano.saigaiban.AppliInfo";

	@Override
	protected String getDisplayName() {
		try {
			return this.getString(R.string.appli_info_display_name);
		} catch (LocalizedException e) {
			return null;
		}
	}

	@Override
	protected boolean dispatchPopulateAccessibilityEventExt(AccessibilityEvent event) throws Exception {
		try {
			List<CharSequence> texts = event.getText();
			texts.add(this.getString(R.string.appli_info_talkback_loaded));
		} catch (LocalizedException e) {
			return false;
		}

		return true;
	}

	@Override
	protected void onCreateExt(Bundle savedInstanceState) throws Exception {
		try {
			this.setTitle(this.getString(R.string.appli_info_talkback_init));

			this.setContentView(R.layout.activity_appli_info);

			String version = DeviceInfo.getVersionName(this);
			TextView versionTextView = (TextView) this.findViewById(R.id.appli_info_appli_version_textview);
			versionTextView.setText(version);

			String format = this.getString(R.string.appli_info_talkback_format_version_selected);
			String text = TextFormatter.format(format, version);

			String before = this.getString(R.string.appli_info_talkback_version_before_dot);
			String after = this.getString(R.string.appli_info_talkback_version_after_dot);
			// Replaces every occurrence of before with after; for example, if before were "." and
			// after " dot ", then "1.2" would read "1 dot 2".
			text = text.replace(before, after);

			View versionLayout = this.findViewById(R.id.appli_info_version_layout);
			versionLayout.setContentDescription(text);
		} catch (LocalizedException e) {
		}
	}

	/**
	 * Only the back button is handled, and it closes the activity; all other ids are ignored.
	 */
	public void onClickView(View v) {
		switch(v.getId()) {
		case R.id.appli_info_back_button:
			finish();
			break;
		}
	}
}

/*
 * Chooses between Settings.Global and Settings.System, and between setBackground and
 * setBackgroundDrawable, based on DeviceInfo's OS version checks. Callers then make one call that
 * works on every version.
 */
package jp.co.ixvano.saigaiban;

import android.content.ContentResolver;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.view.View;

/**
 * OSのバージョンで異なる設定値・API を吸収するヘルパー。
 */
public final class SettingsHelper {

	private SettingsHelper() {
	}

	/**
	 * システム設定の整数値を取得する(4.2以降は Settings.Global)。
	 */
	@SuppressWarnings("deprecation")
	public static int getInt(ContentResolver resolver, String name) throws Settings.SettingNotFoundException {
		if (DeviceInfo.isAtLeastJellyBeanMr1()) {
			// Throws SettingNotFoundException when the setting has no value.
			return Settings.Global.getInt(resolver, name);
		}
		return Settings.System.getInt(resolver, name);
	}

	/**
	 * 機内モード設定のキーを返す。
	 */
	@SuppressWarnings("deprecation")
	public static String getAirplaneModeKey() {
		// The key comes from the same table that getInt reads on the same OS version, so the two
		// can be used together.
		return DeviceInfo.isAtLeastJellyBeanMr1() ? Settings.Global.AIRPLANE_MODE_ON : Settings.System.AIRPLANE_MODE_ON;
	}

	/**
	 * View の背景を設定する(4.1以降は setBackground)。
	 */
	@SuppressWarnings("deprecation")
	public static void applyBackground(View view, Drawable background) {
		if (DeviceInfo.isAtLeastJellyBean()) {
			view.setBackground(background);
		} else {
			view.setBackgroundDrawable(background);
		}
	}
}

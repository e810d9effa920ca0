/*
 * Static helpers that answer device questions for the rest of the app: package version, SIM serial
 * and line number, network, roaming, Wi-Fi and airplane-mode state, SIM operator and APN checks,
 * resource IDs, storage state, SDK level and locale. Values are read from the platform service or
 * setting when each method is called. The exception is the two sp-to-pixel converters, which share
 * one DisplayMetrics measured on first use. Four checks are switched by boolean resources: when
 * switched off, roaming and Wi-Fi report false, while the SIM operator and APN checks report true.
 * Where a guarded exception is caught, the method returns its initial value.
 */
package jp.co.ixvano.saigaiban;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.Arrays;
import java.util.Locale;

/**
 * デバイス情報を取得するクラス
 *
 * <p>ネットワーク接続・ローミング・Wi-Fi接続・機内モード・SIM・APNの判定、
 * SDKバージョン・モデル名・バージョン情報の取得、SPからピクセルへの変換を
 * 静的メソッドで提供します。</p>
 */
public class DeviceInfo {

	/**
	 * Shared by both sp converters. It is measured from the first activity passed and then reused,
	 * so later calls ignore their activity argument for metrics.
	 */
	private static DisplayMetrics displayMetrics = null;

	/**
	 * バージョンコードを取得
	 * 
	 * @return バージョンコード
	 */
	public static int getVersionCode(Context context) {
		PackageInfo pkgInfo = null;
		try {
			// Looks up this app's own installed package; the version fields come from that record.
			pkgInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			// Ignore
		}
		return pkgInfo.versionCode;
	}

	/**
	 * バージョン名を取得
	 * 
	 * @return バージョン名
	 */
	public static String getVersionName(Context context) {
		PackageInfo pkgInfo = null;
		try {
			pkgInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			// Ignore
		}
		return pkgInfo.versionName;
	}

	/**
	 * SIM カードのシリアル番号を取得
	 * 
	 * @param context コンテキスト
	 * @return SIM シリアル番号
	 */
	public static String getSimSerialNumber(Context context) {
		String simNum = null;
		try {
			// Telephony service requested by a decoded service name; the platform guards the SIM
			// serial read with the phone-state permission.
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Resources2.decode("", 6));
			simNum = telephonyManager.getSimSerialNumber();
		} catch (DeviceInfoException e) {
			// Ignore
		}
		return simNum;
	}

	/**
	 * 保存されているSIM シリアル番号を取得
	 * 
	 * @param context コンテキスト
	 * @return 保存されたSIM シリアル番号
	 */
	public static String getStoredSimSerial(Context context) {
		String storedSim = null;
		try {
			PreferenceStore preferenceStore = new PreferenceStore(context);
			// If nothing is stored under the decoded key, the live SIM serial read just now is
			// returned instead.
			storedSim = preferenceStore.getString(Resources2.decode("", 29), getSimSerialNumber(context));
		} catch (DeviceInfoException e) {
			// Ignore
		}
		return storedSim;
	}

	/**
	 * SP 指定の値をピクセルに変換
	 * 
	 * @param activity アクティビティ
	 * @param textSize 変換するサイズ
	 * @return ピクセル値
	 */
	public static int spToPixels(Activity activity, int textSize) {
		if (displayMetrics == null) {
			displayMetrics = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		}
		// Scales by scaledDensity and truncates toward zero: with scaledDensity 1.5, 15 becomes
		// 22.5 and returns 22.
		return (int) (textSize * displayMetrics.scaledDensity);
	}

	/**
	 * SP 指定の値をピクセルに変換 (float版)
	 * 
	 * @param activity アクティビティ
	 * @param size 変換するサイズ (float)
	 * @return ピクセル値 (float)
	 */
	public static float spToPixelsFloat(Activity activity, float size) {
		if (displayMetrics == null) {
			displayMetrics = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		}
		// Same scaling without truncation, so 15 at 1.5 returns 22.5.
		return size * displayMetrics.scaledDensity;
	}

	/**
	 * 電話番号を取得
	 * 
	 * @param context コンテキスト
	 * @return 電話番号
	 */
	public static String getPhoneNumber(Context context) {
		String phoneNum = null;
		try {
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Resources2.decode("", 6));
			// The platform may return null or an empty string when the device does not know the
			// line number.
			phoneNum = telephonyManager.getLine1Number();
		} catch (DeviceInfoException e) {
			// Ignore
		}
		return phoneNum;
	}

	/**
	 * ネットワーク接続状態を確認
	 * 
	 * @param context コンテキスト
	 * @return 接続されている場合 true
	 */
	public static boolean isNetworkConnected(Context context) {
		boolean connected = false;
		try {
			ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(StringDecoder.decode(50, ""));
			NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
			// With no active network this is null, which is reported as not connected.
			if (networkInfo != null) {
				connected = networkInfo.isConnected();
			}
		} catch (DeviceInfoException e) {
			// Ignore
		}
		return connected;
	}

	/**
	 * ローミングネットワークか確認
	 * 
	 * @param context コンテキスト
	 * @return ローミング中の場合 true
	 */
	public static boolean isRoamingNetwork(Context context) {
		boolean roaming = false;
		try {
			Resources resources = context.getResources();
			// A false resource value disables the check, and the method then reports not roaming.
			boolean checkRoaming = resources.getBoolean(R.bool.check_roming_enabled);
			if (!checkRoaming) {
				roaming = false;
			} else {
				StringDecoder.decode(159, "");
				TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder.decode(117, ""));
				// The operator code comes from the network the device is registered on, not from
				// the SIM.
				String netRegistration = telephonyManager.getNetworkOperator();
				AppLogger.logInfo(StringDecoder.decode(1927, "") + netRegistration + "");
				if (!StringUtils.isEmpty(netRegistration)) {
					String netRegTrimed = netRegistration.trim();
					boolean isRoaming = false;
					// Roaming is reported only for a trimmed, all-digit code of at least 3
					// characters that does not start with the decoded prefix. An empty, short or
					// non-numeric code counts as not roaming.
					if (StringUtils.isNumeric(netRegTrimed)) {
						if (netRegTrimed.length() >= 3) {
							isRoaming = !netRegTrimed.startsWith(StringDecoder.decode(-9, ""));
						}
					}
					roaming = isRoaming;
				}
			}
		} catch (DeviceInfoException e) {
			// Ignore
		}
		return roaming;
	}

	/**
	 * Wi-Fi接続状態を確認
	 * 
	 * @param context コンテキスト
	 * @return Wi-Fi接続中の場合 true
	 */
	public static boolean isWifiConnected(Context context) {
		boolean wifiConnected = false;
		try {
			Resources res = context.getResources();
			// When this resource flag is false, the method reports no Wi-Fi connection whatever
			// the network state.
			boolean allowsWifi = res.getBoolean(R.bool.check_wifi_enabled);
			if (!allowsWifi) {
				wifiConnected = false;
			} else {
				ConnectivityManager connMan = (ConnectivityManager) context.getSystemService(StringDecoder.decode(5, ""));
				NetworkInfo netInfo = connMan.getActiveNetworkInfo();
				boolean hasWifi = false;
				if (netInfo != null) {
					int networkType = netInfo.getType();
					// Both Wi-Fi and WiMAX active networks count; a connected mobile network
					// leaves the result false.
					if (networkType == ConnectivityManager.TYPE_WIFI || networkType == ConnectivityManager.TYPE_WIMAX) {
						hasWifi = netInfo.isConnected();
					}
				}
				wifiConnected = hasWifi;
			}
		} catch (DeviceInfoException e) {
			// Ignore
		}
		return wifiConnected;
	}

	/**
	 * 機内モード状態を確認
	 * 
	 * @param appContext コンテキスト
	 * @return 機内モードが有効な場合 true
	 */
	public static boolean isAirplaneModeOn(Context appContext) {
		boolean airplaneOn = false;
		try {
			// Reads the integer setting under the key SettingsHelper supplies. Any non-zero value
			// counts as on, and a missing setting counts as off.
			int airplaneMode = SettingsHelper.getInt(appContext.getContentResolver(), SettingsHelper.getAirplaneModeKey());
			if (airplaneMode != 0) {
				airplaneOn = true;
			}
		} catch (Settings.SettingNotFoundException e) {
			// Ignore
		}
		return airplaneOn;
	}

	/**
	 * SIM オペレータ通信会社名をチェック
	 * 
	 * @param context コンテキスト
	 * @return オペレーター名が一致する場合 true
	 */
	public static boolean isSimOperatorMatched(Context context) {
		boolean operatorMatched = false;
		try {
			Resources resources = context.getResources();
			boolean simCheckEnabled = resources.getBoolean(R.bool.check_sim_enabled);
			if (!simCheckEnabled) {
				// Unlike the roaming and Wi-Fi checks, a disabled SIM check reports a match.
				operatorMatched = true;
			} else {
				TelephonyManager telephonyMgr = (TelephonyManager) context.getSystemService(Resources2.decode("", -95));
				String operatorName = telephonyMgr.getSimOperatorName();
				if (!StringUtils.isEmpty(operatorName)) {
					// All spaces are removed before comparing, and the comparison also ignores
					// case, so a SIM name "Ab Cd" matches an expected "abcd".
					operatorName = operatorName.replaceAll(" ", "");
				}
				boolean matched = false;
				int simState = telephonyMgr.getSimState();
				// An absent SIM never matches, whatever name it reports.
				if (simState != TelephonyManager.SIM_STATE_ABSENT) {
					String expectedOperator = context.getString(R.string.sim_operation_name);
					matched = expectedOperator.compareToIgnoreCase(operatorName) == 0;
				}
				operatorMatched = matched;
			}
		} catch (DeviceInfoException e) {
			// Ignore
		}
		return operatorMatched;
	}

	/**
	 * アクセスポイント許可リストを確認
	 * 
	 * @param context コンテキスト
	 * @return 許可されている場合 true
	 */
	public static boolean isApnWhiteListed(Context context) {
		Resources res = context.getResources();
		boolean checkApnDisabled = res.getBoolean(R.bool.check_apn_disabled);
		
		if (checkApnDisabled) {
			// APNチェックが無効の場合は許可
			return true;
		}
		
		String apnUri = Resources2.decode("", 70);
		Uri uri = Uri.parse(apnUri);
		// Queries the content URI built from a decoded string; only the first row is examined.
		Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
		boolean isPermitted = false;
		
		try {
			if (cursor != null && cursor.getCount() != 0) {
				cursor.moveToFirst();
				String apn = cursor.getString(cursor.getColumnIndex(Resources2.decode("", 125)));
				String[] whiteList = res.getStringArray(R.array.apn_white_list);
				// Exact, case-sensitive match against the resource array. A null cursor or zero
				// rows leaves the result false.
				isPermitted = Arrays.asList(whiteList).indexOf(apn) >= 0;
			}
		} finally {
			// Runs even when the lookup throws, so the cursor is closed once the query has
			// returned one.
			if (cursor != null) {
				cursor.close(); // カーソルを閉じる
			}
		}
		
		return isPermitted;
	}

	/**
	 * リソースIDを取得
	 * 
	 * @param context コンテキスト
	 * @param resName リソース名
	 * @return リソースID
	 */
	public static int getResourceId(Context context, String resName) {
		int resId = 0;
		try {
			// getIdentifier returns 0 when this package has no resource of the decoded type with
			// that name.
			resId = context.getResources().getIdentifier(resName, StringDecoder.decode(-16, ""), context.getPackageName());
		} catch (DeviceInfoException e) {
			// Ignore
		}
		return resId;
	}

	/**
	 * 外部ストレージがマウントされているか確認
	 * 
	 * @return マウントされている場合 true
	 */
	public static boolean isExternalStorageMounted() {
		boolean isMounted = false;
		try {
			String extStorageState = Environment.getExternalStorageState();
			// Compares the current storage state with a decoded state string. Calling equals on
			// the decoded side keeps a null state from throwing.
			isMounted = StringDecoder.decode(126, "").equals(extStorageState);
		} catch (DeviceInfoException e) {
			// Ignore
		}
		return isMounted;
	}

	/**
	 * デバイスモデルを取得
	 * 
	 * @return デバイスモデル名
	 */
	public static String getDeviceModel() {
		return Build.MODEL;
	}

	/**
	 * SDK バージョンを取得
	 * 
	 * @return SDK バージョン
	 */
	public static int getSdkVersion() {
		return Build.VERSION.SDK_INT;
	}

	/**
	 * Honeycomb (3.0) 以降か確認
	 * 
	 * @return Honeycomb 以降の場合 true
	 */
	public static boolean isAtLeastHoneycomb() {
		boolean honeycombOrNewer = false;
		try {
			// Honeycomb is API level 11; in the methods below, Ice Cream Sandwich is 14, Jelly
			// Bean 16 and Jelly Bean MR1 17.
			honeycombOrNewer = isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB);
		} catch (DeviceInfoException e) {
			// Ignore
		}
		return honeycombOrNewer;
	}

	/**
	 * Ice Cream Sandwich (4.0) 以降か確認
	 * 
	 * @return ICS 以降の場合 true
	 */
	public static boolean isAtLeastIceCreamSandwich() {
		boolean icsOrNewer = false;
		try {
			icsOrNewer = isSdkAtLeast(Build.VERSION_CODES.ICE_CREAM_SANDWICH);
		} catch (DeviceInfoException e) {
			// Ignore
		}
		return icsOrNewer;
	}

	/**
	 * Jelly Bean (4.1) 以降か確認
	 * 
	 * @return Jelly Bean 以降の場合 true
	 */
	public static boolean isAtLeastJellyBean() {
		boolean jellyBeanOrNewer = false;
		try {
			jellyBeanOrNewer = isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN);
		} catch (DeviceInfoException e) {
			// Ignore
		}
		return jellyBeanOrNewer;
	}

	/**
	 * Jelly Bean MR1 (4.2) 以降か確認
	 * 
	 * @return Jelly Bean MR1 以降の場合 true
	 */
	public static boolean isAtLeastJellyBeanMr1() {
		boolean jellyBeanMr1OrNewer = false;
		try {
			jellyBeanMr1OrNewer = isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN_MR1);
		} catch (DeviceInfoException e) {
			// Ignore
		}
		return jellyBeanMr1OrNewer;
	}

	/**
	 * 指定したSDKバージョン以上か確認
	 * 
	 * @param targetSdkVersion 確認するSDK バージョン
	 * @return 指定バージョン以上の場合 true
	 */
	private static boolean isSdkAtLeast(int targetSdkVersion) {
		boolean atLeast = false;
		try {
			int currentSdk = getSdkVersion();
			// The test is inclusive: a device on level 15 passes for 11 and 14 but not for 16 or
			// 17.
			if (currentSdk >= targetSdkVersion) {
				atLeast = true;
			}
		} catch (DeviceInfoException e) {
			// Ignore
		}
		return atLeast;
	}

	/**
	 * デフォルトロケールを取得
	 * 
	 * @return デフォルトロケール
	 */
	public static Locale getDefaultLocale() {
		return Locale.getDefault();
	}

	/**
	 * ロケールが日本語か確認
	 * 
	 * @return 日本語ロケールの場合 true
	 */
	public static boolean isJapaneseLocale() {
		boolean isJapanese = false;
		try {
			// Locale.equals compares language, country, script, variant and extensions, so only
			// ja_JP with nothing else matches. Plain "ja", or ja_JP with an added variant, is not
			// treated as Japanese.
			isJapanese = Locale.JAPAN.equals(getDefaultLocale());
		} catch (DeviceInfoException e) {
			// Ignore
		}
		return isJapanese;
	}
}

package jp.co.ixvano.saigaiban;

import android.content.Context;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class MessageManager extends DatabaseAccessBase {
	public static final String EMPTY_STRING_S = "";
	public static final String EMPTY_STRING_G = "";
	public static final String EMPTY_STRING_Q = "";
	public static final String EMPTY_STRING_P = "";
	public static final String EMPTY_STRING_B = "";

	private static final MessageManager INSTANCE;

	static {
		MessageManager instance = null;
		try {
			instance = new MessageManager();
		} catch (ImageLoadException e) {
		}
		INSTANCE = instance;
	}

	private MessageManager() { }

	public static MessageManager getInstance(Context context) {
		try {
			INSTANCE.context = context;
			return INSTANCE;
		} catch (ImageLoadException e) {
			return null;
		}
	}

	public Map<String, Object> getPreContactErrors(String uuid) {
		Map<String, Object> preContactErrorMap = new HashMap<String, Object>();

		if(DeviceInfo.isAirplaneModeOn(INSTANCE.context)) {
			String key = Resources2.decode("", 0xf6);
			Integer value = R.string.during_pre_contact_error_airplain;

			preContactErrorMap.put(key, value);
		} else if(DeviceInfo.isRoamingNetwork(INSTANCE.context)) {
			String key = Resources2.decode("", 0x5);
			Integer value = R.string.during_pre_contact_error_roming;

			preContactErrorMap.put(key, value);
		} else if(!DeviceInfo.isNetworkConnected(INSTANCE.context)) {
			String key = Resources2.decode("", 0x4);
			Integer value = R.string.during_pre_contact_error_outer;

			preContactErrorMap.put(key, value);
		} else {
			PreContactTask task = new PreContactTask(INSTANCE.context, uuid);

			try {
				task.execute();
			} catch(Exception e) {
				String key = Resources2.decode("", 0x6b);
				Integer value = R.string.during_pre_contact_error_timeout;
				preContactErrorMap.put(key, value);

				return preContactErrorMap;
			}

			PreContactTask.PreContactResult result = task.getResult();

			if(!StringUtils.isEmpty(result.contactId)) {
				String key = StringDecoder.decode(0x35, "");
				String value = result.contactId;

				preContactErrorMap.put(key, value);
			}

			if(!StringUtils.isEmpty(result.serverTime)) {
				String key = StringDecoder.decode(0x18, "");
				String value = result.serverTime;

				preContactErrorMap.put(key, value);
			}

			if(!StringUtils.isEmpty(result.serverToken)) {
				String tokenKey = StringDecoder.decode(0x23, "");
				String tokenId = tokenKey + result.serverToken;

				int id = DeviceInfo.getResourceId(INSTANCE.context, tokenId);

				try {
					INSTANCE.context.getString(id);
				} catch(Resources.NotFoundException e) {
					AppLogger.logWarning("", e);
					id = R.string.during_pre_contact_error;
				}

				String key = Resources2.decode("", -0x55);
				Integer value = id;

				preContactErrorMap.put(key, value);
			} else if(result.resultMessage != null) {
				String key = Resources2.decode("", 0x54);
				String value = result.resultMessage;
				preContactErrorMap.put(key, value);
			}
		}

		return preContactErrorMap;
	}

	public Map<String, Object> getUploadErrors(String sendUrl, String filePath) {
		Map<String, Object> errorMap = new HashMap<String, Object>();

		if(DeviceInfo.isAirplaneModeOn(INSTANCE.context)) {
			String firstKey = Resources2.decode("", 0x2a);
			Integer firstValue = R.string.send_voice_message_result_upload_error_airplain_title;
			errorMap.put(firstKey, firstValue);

			String secondKey = StringDecoder.decode(0x2d, "");
			Integer secondValue = R.string.send_voice_message_result_upload_error_airplain_explanation;
			errorMap.put(secondKey, secondValue);
		} else if(DeviceInfo.isRoamingNetwork(INSTANCE.context)) {
			String key = Resources2.decode("", 0x55);
			Integer value = R.string.send_voice_message_result_upload_error_roming;
			errorMap.put(key, value);
		} else if(!DeviceInfo.isNetworkConnected(INSTANCE.context)) {
			String firstKey = StringDecoder.decode(0x5, "");
			Integer firstValue = R.string.send_voice_message_result_upload_error_outer_title;
			errorMap.put(firstKey, firstValue);

			String secondKey = Resources2.decode("", 0x5);
			Integer secondValue = R.string.send_voice_message_result_upload_error_outer_explanation;
			errorMap.put(secondKey, secondValue);
		} else {
			File file = new File(filePath);
			UploadTask uploadTask = new UploadTask(this.context, sendUrl, file);

			try {
				uploadTask.execute();
			} catch(Exception e) {
				String firstKey = StringDecoder.decode(0xbad, "");
				Integer firstValue = R.string.send_voice_message_result_upload_error_timeout_title;
				errorMap.put(firstKey, firstValue);

				String secondKey = Resources2.decode("", 0x5);
				Integer secondValue = R.string.send_voice_message_result_upload_error_timeout_explanation;
				errorMap.put(secondKey, secondValue);

				String thridKey = StringDecoder.decode(0x5a3, "");
				String thirdValue = String.valueOf(true);
				errorMap.put(thridKey, thirdValue);

				return errorMap;
			}

			UploadTask.UploadResult result = uploadTask.getResult();

			if(result.title != null) {
				String key = Resources2.decode("", 0x3);
				String value = result.title;

				errorMap.put(key, value);
			}

			if(result.message != null) {
				String key = StringDecoder.decode(0x5c, "");
				String value = result.message;
				errorMap.put(key, value);
			}
		}

		return errorMap;
	}

	public String getMessageText(long messageId) {
		SQLiteDatabase database = null;
		try {
			database = this.openWritableDatabase();

			MessageRepository repository = new MessageRepository(database, INSTANCE.context);
			MessageRecord record = repository.findRecord(messageId);

			return record.url;
		} finally {
			this.closeDatabase(database);
		}
	}

	public Object downloadMessage(long messageId, String message) {
		if(DeviceInfo.isAirplaneModeOn(INSTANCE.context)) {
			return R.string.download_voice_message_airplain;
		}

		if(!DeviceInfo.isNetworkConnected(INSTANCE.context)) {
			return R.string.download_voice_message_error_outer;
		}

		SQLiteDatabase database = null;
		try {
			Object result = null;

			DownloadTask downloadTask = new DownloadTask(INSTANCE.context, message);
			downloadTask.execute();

			DownloadTask.DownloadResult downloadResult = downloadTask.getResult();

			database = this.openWritableDatabase();

			if(downloadResult.message == null) {
				MessageRepository repository = new MessageRepository(database, INSTANCE.context);
				repository.updateValue(messageId, downloadResult.filePath);
			} else {
				result = downloadResult.message;
			}

			database.setTransactionSuccessful();

			return result;
		} catch (Exception e) {
			return R.string.download_voice_message_timeout;
		} finally {
			this.closeDatabase(database);
		}
	}

	public MessageRecord getMessageRecord(long messageId) {
		SQLiteDatabase database = null;
		try {
			database = this.openWritableDatabase();

			MessageRepository repository = new MessageRepository(database, INSTANCE.context);
			MessageRecord record = repository.findRecord(messageId);
			return record;
		} finally {
			this.closeDatabase(database);
		}
	}
}

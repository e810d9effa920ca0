/*
 * Holds one shared manager that checks the device's connection state before network work and
 * reports each outcome as a map or a resource id for the caller to show. Each network method
 * checks airplane mode, then roaming (except downloadMessage), then connectivity, and returns at
 * the first match. Only when all checks pass does it call the task's execute and read getResult.
 * The database methods open the database through the base class, query through MessageRepository
 * and close it in finally. The context stored by getInstance is state shared by all callers and
 * read by every method, so getInstance must be called first.
 */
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

	/**
	 * Created once in the static block; stays null if construction throws ImageLoadException.
	 */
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

	/**
	 * Stores the given context on the shared instance, replacing any context an earlier caller
	 * set, so every later call made by any caller uses the newest one.
	 */
	public static MessageManager getInstance(Context context) {
		try {
			INSTANCE.context = context;
			return INSTANCE;
		} catch (ImageLoadException e) {
			return null;
		}
	}

	/**
	 * Builds a map with one connectivity error entry, or a timeout entry if the task throws, or
	 * else the task's contact id, its server time, and either a string resource id derived from
	 * the token or the result message; an empty map means nothing was reported.
	 */
	public Map<String, Object> getPreContactErrors(String uuid) {
		Map<String, Object> preContactErrorMap = new HashMap<String, Object>();

		// Checks run in priority order, so airplane mode is reported even when the device is also
		// roaming or offline.
		if(DeviceInfo.isAirplaneModeOn(INSTANCE.context)) {
			preContactErrorMap.put(Resources2.decode("", 0xf6), R.string.during_pre_contact_error_airplain);
		} else if(DeviceInfo.isRoamingNetwork(INSTANCE.context)) {
			preContactErrorMap.put(Resources2.decode("", 0x5), R.string.during_pre_contact_error_roming);
		} else if(!DeviceInfo.isNetworkConnected(INSTANCE.context)) {
			preContactErrorMap.put(Resources2.decode("", 0x4), R.string.during_pre_contact_error_outer);
		} else {
			PreContactTask task = new PreContactTask(INSTANCE.context, uuid);

			// Any exception from execute becomes the timeout entry, and the task result is never
			// read.
			try {
				task.execute();
			} catch(Exception e) {
				preContactErrorMap.put(Resources2.decode("", 0x6b), R.string.during_pre_contact_error_timeout);

				return preContactErrorMap;
			}

			PreContactTask.PreContactResult result = task.getResult();

			// Each field is added only when non-empty, so callers must test whether the key is
			// present.
			if(!StringUtils.isEmpty(result.contactId)) {
				preContactErrorMap.put(StringDecoder.decode(0x35, ""), result.contactId);
			}

			if(!StringUtils.isEmpty(result.serverTime)) {
				preContactErrorMap.put(StringDecoder.decode(0x18, ""), result.serverTime);
			}

			if(!StringUtils.isEmpty(result.serverToken)) {
				String tokenKey = StringDecoder.decode(0x23, "");
				// The server token is appended to a decoded prefix to form a resource name, and
				// its string resource id is looked up at run time.
				String tokenId = tokenKey + result.serverToken;

				int id = DeviceInfo.getResourceId(INSTANCE.context, tokenId);

				// Reading the string checks that the id resolves; if getString throws
				// NotFoundException, the generic pre-contact error id is stored instead.
				try {
					INSTANCE.context.getString(id);
				} catch(Resources.NotFoundException e) {
					AppLogger.logWarning("", e);
					id = R.string.during_pre_contact_error;
				}

				preContactErrorMap.put(Resources2.decode("", -0x55), id);
			} else if(result.resultMessage != null) {
				preContactErrorMap.put(Resources2.decode("", 0x54), result.resultMessage);
			}
		}

		return preContactErrorMap;
	}

	/**
	 * Works like getPreContactErrors but uploads the file at filePath to sendUrl; the airplane and
	 * offline cases each add a title id and an explanation id, while roaming adds a single id.
	 */
	public Map<String, Object> getUploadErrors(String sendUrl, String filePath) {
		Map<String, Object> errorMap = new HashMap<String, Object>();

		if(DeviceInfo.isAirplaneModeOn(INSTANCE.context)) {
			errorMap.put(Resources2.decode("", 0x2a), R.string.send_voice_message_result_upload_error_airplain_title);
			errorMap.put(StringDecoder.decode(0x2d, ""), R.string.send_voice_message_result_upload_error_airplain_explanation);
		} else if(DeviceInfo.isRoamingNetwork(INSTANCE.context)) {
			errorMap.put(Resources2.decode("", 0x55), R.string.send_voice_message_result_upload_error_roming);
		} else if(!DeviceInfo.isNetworkConnected(INSTANCE.context)) {
			errorMap.put(StringDecoder.decode(0x5, ""), R.string.send_voice_message_result_upload_error_outer_title);
			errorMap.put(Resources2.decode("", 0x5), R.string.send_voice_message_result_upload_error_outer_explanation);
		} else {
			File file = new File(filePath);
			UploadTask uploadTask = new UploadTask(this.context, sendUrl, file);

			try {
				uploadTask.execute();
			} catch(Exception e) {
				// On failure the map holds the timeout title, the timeout explanation and a flag
				// stored as the string "true", not as a Boolean.
				errorMap.put(StringDecoder.decode(0xbad, ""), R.string.send_voice_message_result_upload_error_timeout_title);
				errorMap.put(Resources2.decode("", 0x5), R.string.send_voice_message_result_upload_error_timeout_explanation);
				errorMap.put(StringDecoder.decode(0x5a3, ""), String.valueOf(true));

				return errorMap;
			}

			UploadTask.UploadResult result = uploadTask.getResult();

			// The title and the message are copied only when non-null; if the result has neither,
			// the map is empty.
			if(result.title != null) {
				errorMap.put(Resources2.decode("", 0x3), result.title);
			}

			if(result.message != null) {
				errorMap.put(StringDecoder.decode(0x5c, ""), result.message);
			}
		}

		return errorMap;
	}

	/**
	 * Returns the record's url field; the database is closed in finally even if the lookup throws.
	 */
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

	/**
	 * Returns a string resource id for airplane mode, for no network or for any thrown exception;
	 * returns the download's message when it has one; returns null when the file path was stored
	 * against messageId.
	 */
	public Object downloadMessage(long messageId, String message) {
		if(DeviceInfo.isAirplaneModeOn(INSTANCE.context)) {
			return R.string.download_voice_message_airplain;
		}

		// Unlike the other network methods, this one does not check for roaming.
		if(!DeviceInfo.isNetworkConnected(INSTANCE.context)) {
			return R.string.download_voice_message_error_outer;
		}

		SQLiteDatabase database = null;
		try {
			Object result = null;

			DownloadTask downloadTask = new DownloadTask(INSTANCE.context, message);
			downloadTask.execute();

			DownloadTask.DownloadResult downloadResult = downloadTask.getResult();

			// The database is opened only after the download, so if the download throws,
			// closeDatabase receives null.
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
			// An exception from the download or from the database is reported as the timeout
			// message.
			return R.string.download_voice_message_timeout;
		} finally {
			this.closeDatabase(database);
		}
	}

	/**
	 * Uses the same open, find and close pattern as getMessageText, but returns the whole record.
	 */
	public MessageRecord getMessageRecord(long messageId) {
		SQLiteDatabase database = null;
		try {
			database = this.openWritableDatabase();

			MessageRepository repository = new MessageRepository(database, INSTANCE.context);
			return repository.findRecord(messageId);
		} finally {
			this.closeDatabase(database);
		}
	}
}

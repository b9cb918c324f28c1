package com.igexin.push.config;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.igexin.lib.util.crypto.CryptoUtils;
import com.igexin.lib.util.task.TaskManager;
import com.igexin.push.core.CoreData;
import com.igexin.push.core.bean.ExtensionInfo;
import com.igexin.push.core.parser.ExtensionConfigParser;
import com.igexin.push.core.storage.DatabaseTable;
import com.igexin.push.core.storage.SettingsStore;

import java.io.File;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * Keeps the ConfigValues statics in the config table as id/value rows. Ids 20 to 22 hold encrypted
 * blobs. The rest hold String.valueOf text, which is "null" for a null field.
 */
public class ConfigStore
implements DatabaseTable
{

	private static ConfigStore instance;

	public ConfigStore()
	{
	}

	/**
	 * Created on first call, without synchronization.
	 */
	public static ConfigStore getInstance()
	{
		if (instance == null)
		{
			instance = new ConfigStore();
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase sqlitedatabase)
	{
	}

	public void scheduleLoad()
	{
		TaskManager.getInstance().addTask(new SaveEntryOneTwo(this), false, true);
	}

	@Override
	public void load(SQLiteDatabase sqlitedatabase)
	{
		Cursor cursor = null;
		try
		{
			// Each id maps to one ConfigValues field, and unknown ids are ignored. An exception on
			// any row stops the loop, so later ids stay unread.
			cursor = sqlitedatabase.rawQuery("select id, value from config order by id", null);
			if (cursor != null)
			{
				while (cursor.moveToNext())
				{
					int i1 = cursor.getInt(0);
					byte abyte0[];
					String s;
					// entries 20 to 22 are stored as encrypted blobs, the rest as strings
					if (i1 != 20 && i1 != 21 && i1 != 22)
					{
						s = cursor.getString(1);
						abyte0 = null;
					} else
					{
						abyte0 = cursor.getBlob(1);
						s = null;
					}
					switch (i1)
					{
					case 1:
						// Stored "null" turns back into null. Any other non-numeric text throws
						// and ends the load.
						ConfigValues.entryOne = s.equals("null") ? null : Integer.valueOf(s);
						break;
					case 2:
						ConfigValues.entryTwo = s.equals("null") ? null : Integer.valueOf(s);
						break;
					case 3:
						ConfigValues.entryThree = s.equals("null") ? null : Long.valueOf(s);
						break;
					case 4:
						// For these entries, "null" leaves the current field value as it is
						// instead of clearing it. Any text other than "true", ignoring case,
						// becomes false.
						if (!s.equals("null"))
						{
							ConfigValues.entryFour = Boolean.valueOf(s);
						}
						break;
					case 5:
						if (!s.equals("null"))
						{
							ConfigValues.entryFive = Boolean.valueOf(s);
						}
						break;
					case 6:
						if (!s.equals("null"))
						{
							ConfigValues.entrySix = Boolean.valueOf(s);
						}
						break;
					case 7:
						if (!s.equals("null"))
						{
							ConfigValues.entrySeven = Boolean.valueOf(s);
						}
						break;
					case 8:
						if (!s.equals("null"))
						{
							ConfigValues.entryEight = Boolean.valueOf(s);
						}
						break;
					case 9:
						if (!s.equals("null"))
						{
							ConfigValues.entryNine = Boolean.valueOf(s);
						}
						break;
					case 10:
						if (!s.equals("null"))
						{
							ConfigValues.entryTen = Boolean.valueOf(s);
						}
						break;
					case 11:
						if (!s.equals("null"))
						{
							ConfigValues.entryEleven = Boolean.valueOf(s);
						}
						break;
					case 12:
						if (!s.equals("null"))
						{
							ConfigValues.entryTwelve = Long.valueOf(s);
						}
						break;
					case 13:
						if (!s.equals("null"))
						{
							ConfigValues.entryThirteen = Boolean.valueOf(s);
						}
						break;
					case 14:
						if (!s.equals("null"))
						{
							ConfigValues.entryFourteen = Boolean.valueOf(s);
						}
						break;
					case 15:
						if (!s.equals("null"))
						{
							ConfigValues.entryFifteen = s.equals("null") ? null : Integer.valueOf(s);
						}
						break;
					case 16:
						if (!s.equals("null"))
						{
							ConfigValues.entrySixteen = s.equals("null") ? null : Integer.valueOf(s);
						}
						break;
					case 17:
						if (!s.equals("null"))
						{
							ConfigValues.entrySeventeen = Boolean.valueOf(s);
						}
						break;
					case 18:
						if (!s.equals("null"))
						{
							ConfigValues.entryEighteen = Boolean.valueOf(s);
						}
						break;
					case 19:
						if (!s.equals("null"))
						{
							ConfigValues.entryNineteen = Boolean.valueOf(s);
						}
						break;
					case 20:
						if (abyte0 != null)
						{
							// The decrypted bytes are decoded with the platform default charset
							// and then parsed as the extension config JSON.
							String s1 = new String(CryptoUtils.decrypt(abyte0, CoreData.encryptKey));
							if (s1 != null)
							{
								ConfigValues.extensionConfig = ExtensionConfigParser.getInstance().fromJson(new JSONObject(s1));
							}
						}
						break;
					case 21:
						if (abyte0 != null)
						{
							ConfigValues.entryTwentyOne = new String(CryptoUtils.decrypt(abyte0, CoreData.encryptKey));
						}
						break;
					case 22:
						if (abyte0 != null)
						{
							ConfigValues.entryTwentyTwo = new String(CryptoUtils.decrypt(abyte0, CoreData.encryptKey));
						}
						break;
					case 23:
						if (!s.equals("null"))
						{
							ConfigValues.entryTwentyThree = Boolean.valueOf(s);
						}
						break;
					default:
						break;
					}
				}
			}
		}
		catch (Exception exception)
		{
			// read errors are ignored, the version check below still runs
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}
		if (!"2.4.1.0".equals(CoreData.sdkVersion))
		{
			if (ConfigValues.extensionConfig != null)
			{
				if (ConfigValues.extensionConfig.getExtensions().size() > 0)
				{
					Iterator iterator = ConfigValues.extensionConfig.getExtensions().keySet().iterator();
					while (iterator.hasNext()) 
					{
						String s2 = ((ExtensionInfo)ConfigValues.extensionConfig.getExtensions().get(iterator.next())).getFileName();
						// Each extension file sits directly under CoreData.extensionPath, named by
						// its ExtensionInfo file name.
						String s3 = CoreData.extensionPath + "/" + s2;
						File file = new File(s3);
						if (file.exists())
						{
							file.delete();
						}
					}
				}
				ConfigValues.extensionConfig = null;
				scheduleSaveBlobs();
			}
			SettingsStore.getInstance().saveVersion("2.4.1.0");
			SettingsStore.getInstance().saveTimestamp(0L);
		}
	}

	public void scheduleSaveEntryFifteen()
	{
		TaskManager.getInstance().addTask(new SaveEntryFifteen(this), false, true);
	}

	@Override
	public void save(SQLiteDatabase sqlitedatabase)
	{
		// Writes only the text entries. Blob ids 20 to 22 and id 23 are not touched here. Each
		// call replaces the row with that id.
		putStringValue(sqlitedatabase, 1, String.valueOf(ConfigValues.entryOne));
		putStringValue(sqlitedatabase, 2, String.valueOf(ConfigValues.entryTwo));
		putStringValue(sqlitedatabase, 3, String.valueOf(ConfigValues.entryThree));
		putStringValue(sqlitedatabase, 4, String.valueOf(ConfigValues.entryFour));
		putStringValue(sqlitedatabase, 5, String.valueOf(ConfigValues.entryFive));
		putStringValue(sqlitedatabase, 6, String.valueOf(ConfigValues.entrySix));
		putStringValue(sqlitedatabase, 7, String.valueOf(ConfigValues.entrySeven));
		putStringValue(sqlitedatabase, 8, String.valueOf(ConfigValues.entryEight));
		putStringValue(sqlitedatabase, 9, String.valueOf(ConfigValues.entryNine));
		putStringValue(sqlitedatabase, 10, String.valueOf(ConfigValues.entryTen));
		putStringValue(sqlitedatabase, 11, String.valueOf(ConfigValues.entryEleven));
		putStringValue(sqlitedatabase, 12, String.valueOf(ConfigValues.entryTwelve));
		putStringValue(sqlitedatabase, 13, String.valueOf(ConfigValues.entryThirteen));
		putStringValue(sqlitedatabase, 14, String.valueOf(ConfigValues.entryFourteen));
		putStringValue(sqlitedatabase, 15, String.valueOf(ConfigValues.entryFifteen));
		putStringValue(sqlitedatabase, 16, String.valueOf(ConfigValues.entrySixteen));
		putStringValue(sqlitedatabase, 17, String.valueOf(ConfigValues.entrySeventeen));
		putStringValue(sqlitedatabase, 18, String.valueOf(ConfigValues.entryEighteen));
		putStringValue(sqlitedatabase, 19, String.valueOf(ConfigValues.entryNineteen));
	}

	public void scheduleSaveEntrySixteen()
	{
		TaskManager.getInstance().addTask(new SaveEntrySixteen(this), false, true);
	}

	public void scheduleSaveEntryThree()
	{
		TaskManager.getInstance().addTask(new SaveEntryThree(this), false, true);
	}

	public void scheduleSaveFlagEntries()
	{
		TaskManager.getInstance().addTask(new SaveFlagEntries(this), false, true);
	}

	public void scheduleSaveBlobEntry()
	{
		// Blob saves pass the flags true, false, where the text saves pass false, true.
		TaskManager.getInstance().addTask(new SaveBlobEntry(this), true, false);
	}

	public void scheduleSaveBlobs()
	{
		TaskManager.getInstance().addTask(new SaveBlobs(this), true, false);
	}

	/**
	 * Deletes the row for one id; if no such row exists, nothing changes.
	 */
	final void deleteValue(SQLiteDatabase sqlitedatabase, int i1)
	{
		sqlitedatabase.delete("config", "id = ?", new String[] {
			String.valueOf(i1)
		});
	}

	/**
	 * Insert-or-replace: a row that conflicts on id is overwritten instead of making the insert
	 * fail.
	 */
	final void putStringValue(SQLiteDatabase sqlitedatabase, int i1, String s)
	{
		ContentValues contentvalues = new ContentValues();
		contentvalues.put("id", Integer.valueOf(i1));
		contentvalues.put("value", s);
		sqlitedatabase.replace("config", null, contentvalues);
	}

	/**
	 * Same as putStringValue but stores raw bytes. The encrypted ids 20 to 22 use it.
	 */
	final void putBlobValue(SQLiteDatabase sqlitedatabase, int i1, byte abyte0[])
	{
		ContentValues contentvalues = new ContentValues();
		contentvalues.put("id", Integer.valueOf(i1));
		contentvalues.put("value", abyte0);
		sqlitedatabase.replace("config", null, contentvalues);
	}
}

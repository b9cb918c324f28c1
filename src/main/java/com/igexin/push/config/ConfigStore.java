/*
 * Keeps numbered configuration entries in an SQLite table named config and mirrors them into
 * static fields of ConfigValues. load reads the rows in id order, parsing ids 20 to 22 from
 * encrypted blobs and the rest from text, and then runs a version check that can discard the
 * extension config and its files. save writes ids 1 to 19 as text in one pass. The schedule
 * methods queue DatabaseTask subclasses on TaskManager, each writing a subset of rows when it
 * runs. All writes go through putStringValue and putBlobValue, which replace a row by its id.
 */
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

public class ConfigStore
implements DatabaseTable
{

	/**
	 * Created by getInstance on its first call and returned on every later call.
	 */
	private static ConfigStore instance;

	public ConfigStore()
	{
	}

	public static ConfigStore getInstance()
	{
		if (instance == null)
		{
			instance = new ConfigStore();
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
	}

	/**
	 * The queued task reads entryOne and entryTwo when it runs, not when it is queued, so later
	 * changes before it runs are still saved.
	 */
	public void scheduleSaveEntryOneTwo()
	{
		TaskManager.getInstance().addTask(new SaveEntryOneTwo(this), false, true);
	}

	@Override
	public void load(SQLiteDatabase db)
	{
		Cursor cursor = null;
		try
		{
			cursor = db.rawQuery("select id, value from config order by id", null);
			if (cursor != null)
			{
				while (cursor.moveToNext())
				{
					// Ids outside 1 to 23 reach the default branch and are skipped.
					int id = cursor.getInt(0);
					byte blob[];
					String text;
					// entries 20 to 22 are stored as encrypted blobs, the rest as strings
					if (id != 20 && id != 21 && id != 22)
					{
						text = cursor.getString(1);
						blob = null;
					} else
					{
						blob = cursor.getBlob(1);
						text = null;
					}
					switch (id)
					{
					case 1:
						// save writes a null field as the text "null", which maps back to null
						// here. Any other text must parse as an int, or Integer.valueOf throws;
						// the catch below then ends the loop and leaves the later rows unread.
						ConfigValues.entryOne = text.equals("null") ? null : Integer.valueOf(text);
						break;
					case 2:
						ConfigValues.entryTwo = text.equals("null") ? null : Integer.valueOf(text);
						break;
					case 3:
						ConfigValues.entryThree = text.equals("null") ? null : Long.valueOf(text);
						break;
					case 4:
						// From id 4 on, a stored "null" leaves the field at its current in-memory
						// value. Boolean.valueOf returns true only for "true", ignoring case, so
						// any other text becomes false.
						if (!text.equals("null"))
						{
							ConfigValues.entryFour = Boolean.valueOf(text);
						}
						break;
					case 5:
						if (!text.equals("null"))
						{
							ConfigValues.entryFive = Boolean.valueOf(text);
						}
						break;
					case 6:
						if (!text.equals("null"))
						{
							ConfigValues.entrySix = Boolean.valueOf(text);
						}
						break;
					case 7:
						if (!text.equals("null"))
						{
							ConfigValues.entrySeven = Boolean.valueOf(text);
						}
						break;
					case 8:
						if (!text.equals("null"))
						{
							ConfigValues.entryEight = Boolean.valueOf(text);
						}
						break;
					case 9:
						if (!text.equals("null"))
						{
							ConfigValues.entryNine = Boolean.valueOf(text);
						}
						break;
					case 10:
						if (!text.equals("null"))
						{
							ConfigValues.entryTen = Boolean.valueOf(text);
						}
						break;
					case 11:
						if (!text.equals("null"))
						{
							ConfigValues.entryEleven = Boolean.valueOf(text);
						}
						break;
					case 12:
						if (!text.equals("null"))
						{
							ConfigValues.entryTwelve = Long.valueOf(text);
						}
						break;
					case 13:
						if (!text.equals("null"))
						{
							ConfigValues.entryThirteen = Boolean.valueOf(text);
						}
						break;
					case 14:
						if (!text.equals("null"))
						{
							ConfigValues.entryFourteen = Boolean.valueOf(text);
						}
						break;
					case 15:
						if (!text.equals("null"))
						{
							ConfigValues.entryFifteen = text.equals("null") ? null : Integer.valueOf(text);
						}
						break;
					case 16:
						if (!text.equals("null"))
						{
							ConfigValues.entrySixteen = text.equals("null") ? null : Integer.valueOf(text);
						}
						break;
					case 17:
						if (!text.equals("null"))
						{
							ConfigValues.entrySeventeen = Boolean.valueOf(text);
						}
						break;
					case 18:
						if (!text.equals("null"))
						{
							ConfigValues.entryEighteen = Boolean.valueOf(text);
						}
						break;
					case 19:
						if (!text.equals("null"))
						{
							ConfigValues.entryNineteen = Boolean.valueOf(text);
						}
						break;
					case 20:
						if (blob != null)
						{
							// The blob is decrypted with CoreData.encryptKey and decoded with the
							// platform default charset. The resulting text must be a JSON object,
							// or the JSONObject constructor throws into the catch below.
							String json = new String(CryptoUtils.decrypt(blob, CoreData.encryptKey));
							if (json != null)
							{
								ConfigValues.extensionConfig = ExtensionConfigParser.getInstance().fromJson(new JSONObject(json));
							}
						}
						break;
					case 21:
						if (blob != null)
						{
							ConfigValues.entryTwentyOne = new String(CryptoUtils.decrypt(blob, CoreData.encryptKey));
						}
						break;
					case 22:
						if (blob != null)
						{
							ConfigValues.entryTwentyTwo = new String(CryptoUtils.decrypt(blob, CoreData.encryptKey));
						}
						break;
					case 23:
						if (!text.equals("null"))
						{
							ConfigValues.entryTwentyThree = Boolean.valueOf(text);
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
			// Closing in finally releases the cursor even when a parse error ends the loop early.
			if (cursor != null)
			{
				cursor.close();
			}
		}
		// Runs after the rows are read, so an extension config just loaded from row 20 is the one
		// discarded. When CoreData.sdkVersion differs from this literal, the files named in the
		// config are deleted, the config is cleared and scheduleSaveBlobs is queued. In that case
		// the literal version is then saved and the timestamp is reset to 0.
		if (!"2.4.1.0".equals(CoreData.sdkVersion))
		{
			if (ConfigValues.extensionConfig != null)
			{
				if (ConfigValues.extensionConfig.getExtensions().size() > 0)
				{
					Iterator iterator = ConfigValues.extensionConfig.getExtensions().keySet().iterator();
					while (iterator.hasNext()) 
					{
						String fileName = ((ExtensionInfo)ConfigValues.extensionConfig.getExtensions().get(iterator.next())).getFileName();
						// Example: file name "a.jar" under extensionPath "dir" gives "dir/a.jar".
						// Files that do not exist are skipped.
						String path = CoreData.extensionPath + "/" + fileName;
						File file = new File(path);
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
	public void save(SQLiteDatabase db)
	{
		// String.valueOf turns a null field into "null", the marker that load checks for. Rows 20
		// to 23 are not written here.
		putStringValue(db, 1, String.valueOf(ConfigValues.entryOne));
		putStringValue(db, 2, String.valueOf(ConfigValues.entryTwo));
		putStringValue(db, 3, String.valueOf(ConfigValues.entryThree));
		putStringValue(db, 4, String.valueOf(ConfigValues.entryFour));
		putStringValue(db, 5, String.valueOf(ConfigValues.entryFive));
		putStringValue(db, 6, String.valueOf(ConfigValues.entrySix));
		putStringValue(db, 7, String.valueOf(ConfigValues.entrySeven));
		putStringValue(db, 8, String.valueOf(ConfigValues.entryEight));
		putStringValue(db, 9, String.valueOf(ConfigValues.entryNine));
		putStringValue(db, 10, String.valueOf(ConfigValues.entryTen));
		putStringValue(db, 11, String.valueOf(ConfigValues.entryEleven));
		putStringValue(db, 12, String.valueOf(ConfigValues.entryTwelve));
		putStringValue(db, 13, String.valueOf(ConfigValues.entryThirteen));
		putStringValue(db, 14, String.valueOf(ConfigValues.entryFourteen));
		putStringValue(db, 15, String.valueOf(ConfigValues.entryFifteen));
		putStringValue(db, 16, String.valueOf(ConfigValues.entrySixteen));
		putStringValue(db, 17, String.valueOf(ConfigValues.entrySeventeen));
		putStringValue(db, 18, String.valueOf(ConfigValues.entryEighteen));
		putStringValue(db, 19, String.valueOf(ConfigValues.entryNineteen));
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
		// Both blob schedules pass true, false to addTask, where the text-row schedules pass
		// false, true.
		TaskManager.getInstance().addTask(new SaveBlobEntry(this), true, false);
	}

	public void scheduleSaveBlobs()
	{
		TaskManager.getInstance().addTask(new SaveBlobs(this), true, false);
	}

	/**
	 * Deletes the row for one id, so the next load leaves that field at its in-memory value.
	 */
	final void deleteValue(SQLiteDatabase db, int id)
	{
		db.delete("config", "id = ?", new String[] {
			String.valueOf(id)
		});
	}

	final void putStringValue(SQLiteDatabase db, int id, String text)
	{
		ContentValues values = new ContentValues();
		values.put("id", Integer.valueOf(id));
		values.put("value", text);
		// SQLiteDatabase.replace performs INSERT OR REPLACE, so a second write for an id
		// overwrites the first when id is the table's unique key.
		db.replace("config", null, values);
	}

	final void putBlobValue(SQLiteDatabase db, int id, byte blob[])
	{
		ContentValues values = new ContentValues();
		values.put("id", Integer.valueOf(id));
		// Stores raw bytes, which load reads back with getBlob for ids 20 to 22.
		values.put("value", blob);
		db.replace("config", null, values);
	}
}

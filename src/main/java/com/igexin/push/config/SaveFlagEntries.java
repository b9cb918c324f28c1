/*
 * Queued task that writes ConfigValues fields to rows 3 to 15, 17 to 19 and 23 as text, and to
 * rows 21 and 22 as encrypted blobs. Each write replaces its row by id, in the order shown.
 */
package com.igexin.push.config;

import com.igexin.lib.util.crypto.CryptoUtils;
import com.igexin.push.core.CoreData;
import com.igexin.push.database.DatabaseTask;

class SaveFlagEntries extends DatabaseTask
{

	final ConfigStore store;

	SaveFlagEntries(ConfigStore store)
	{
		super();
		this.store = store;
	}

	@Override
	public void execute()
	{
		store.putStringValue(database, 4, String.valueOf(ConfigValues.entryFour));
		store.putStringValue(database, 5, String.valueOf(ConfigValues.entryFive));
		store.putStringValue(database, 6, String.valueOf(ConfigValues.entrySix));
		store.putStringValue(database, 7, String.valueOf(ConfigValues.entrySeven));
		store.putStringValue(database, 8, String.valueOf(ConfigValues.entryEight));
		store.putStringValue(database, 9, String.valueOf(ConfigValues.entryNine));
		store.putStringValue(database, 10, String.valueOf(ConfigValues.entryTen));
		store.putStringValue(database, 11, String.valueOf(ConfigValues.entryEleven));
		store.putStringValue(database, 12, String.valueOf(ConfigValues.entryTwelve));
		store.putStringValue(database, 13, String.valueOf(ConfigValues.entryThirteen));
		store.putStringValue(database, 14, String.valueOf(ConfigValues.entryFourteen));
		store.putStringValue(database, 15, String.valueOf(ConfigValues.entryFifteen));
		store.putStringValue(database, 3, String.valueOf(ConfigValues.entryThree));
		store.putStringValue(database, 17, String.valueOf(ConfigValues.entrySeventeen));
		store.putStringValue(database, 18, String.valueOf(ConfigValues.entryEighteen));
		store.putStringValue(database, 19, String.valueOf(ConfigValues.entryNineteen));
		// entryTwentyOne and entryTwentyTwo must be non-null when this runs, since getBytes is
		// called on them. Their bytes use the platform default charset, matching the new String
		// that load uses after decrypting.
		store.putBlobValue(database, 21, CryptoUtils.encrypt(ConfigValues.entryTwentyOne.getBytes(), CoreData.encryptKey));
		store.putBlobValue(database, 22, CryptoUtils.encrypt(ConfigValues.entryTwentyTwo.getBytes(), CoreData.encryptKey));
		store.putStringValue(database, 23, String.valueOf(ConfigValues.entryTwentyThree));
	}
}

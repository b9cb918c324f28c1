/*
 * Queued task that rewrites rows 1 and 2 from entryOne and entryTwo, storing each null field as
 * "null".
 */
package com.igexin.push.config;

import com.igexin.push.database.DatabaseTask;

class SaveEntryOneTwo extends DatabaseTask
{

	final ConfigStore store;

	SaveEntryOneTwo(ConfigStore store)
	{
		super();
		this.store = store;
	}

	@Override
	public void execute()
	{
		store.putStringValue(database, 1, String.valueOf(ConfigValues.entryOne));
		store.putStringValue(database, 2, String.valueOf(ConfigValues.entryTwo));
	}
}

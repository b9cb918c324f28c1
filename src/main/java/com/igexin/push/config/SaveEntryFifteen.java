/*
 * Queued task that writes entryFifteen as text into row 15, storing "null" when the field is null.
 */
package com.igexin.push.config;

import com.igexin.push.database.DatabaseTask;

class SaveEntryFifteen extends DatabaseTask
{

	final ConfigStore store;

	SaveEntryFifteen(ConfigStore store)
	{
		super();
		this.store = store;
	}

	@Override
	public void execute()
	{
		store.putStringValue(database, 15, String.valueOf(ConfigValues.entryFifteen));
	}
}

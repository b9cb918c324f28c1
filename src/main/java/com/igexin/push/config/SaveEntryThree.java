/*
 * Queued task that writes entryThree as text into row 3, storing "null" when the field is null.
 */
package com.igexin.push.config;

import com.igexin.push.database.DatabaseTask;

class SaveEntryThree extends DatabaseTask
{

	final ConfigStore store;

	SaveEntryThree(ConfigStore store)
	{
		super();
		this.store = store;
	}

	@Override
	public void execute()
	{
		store.putStringValue(database, 3, String.valueOf(ConfigValues.entryThree));
	}
}

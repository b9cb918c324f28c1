/*
 * Queued task that writes entrySixteen as text into row 16, storing "null" when the field is null.
 */
package com.igexin.push.config;

import com.igexin.push.database.DatabaseTask;

class SaveEntrySixteen extends DatabaseTask
{

	final ConfigStore store;

	SaveEntrySixteen(ConfigStore store)
	{
		super();
		this.store = store;
	}

	@Override
	public void execute()
	{
		store.putStringValue(database, 16, String.valueOf(ConfigValues.entrySixteen));
	}
}

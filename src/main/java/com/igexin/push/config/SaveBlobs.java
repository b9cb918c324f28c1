/*
 * Saves or clears the extension config row, depending on whether ConfigValues.extensionConfig is
 * set.
 */
package com.igexin.push.config;

/**
 * Writes id 20 as SaveBlobEntry does; with no extension config it removes that row.
 */
class SaveBlobs extends SaveBlobEntry
{

	SaveBlobs(ConfigStore store)
	{
		super(store);
	}

	@Override
	public void execute()
	{
		if (ConfigValues.extensionConfig == null)
		{
			store.deleteValue(database, 20);
		} else
		{
			super.execute();
		}
	}
}

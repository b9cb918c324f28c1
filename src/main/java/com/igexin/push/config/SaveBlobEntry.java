/*
 * Queued task that turns the extension config into JSON, encrypts it with CoreData.encryptKey and
 * replaces row 20, the row load decrypts again. When the config is null, nothing is written and
 * any existing row 20 stays as it is.
 */
package com.igexin.push.config;

import com.igexin.lib.util.crypto.CryptoUtils;
import com.igexin.push.core.CoreData;
import com.igexin.push.core.parser.ExtensionConfigParser;
import com.igexin.push.database.DatabaseTask;

class SaveBlobEntry extends DatabaseTask
{

	final ConfigStore store;

	SaveBlobEntry(ConfigStore store)
	{
		super();
		this.store = store;
	}

	@Override
	public void execute()
	{
		byte blob[];
		if (ConfigValues.extensionConfig != null)
		{
			blob = CryptoUtils.encrypt(ExtensionConfigParser.getInstance().toJson(ConfigValues.extensionConfig).getBytes(), CoreData.encryptKey);
			store.putBlobValue(database, 20, blob);
		}
	}
}

package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;

import java.util.List;

/**
 * Checks if the given name is valid and adds it to the list of reserved names.
 * The name is passed to the call to execute packed as a list, along with an
 * asset node type identifier.
 *
 */
public class CheckAndReserveNameCommand extends ProgressCommand
{
	/**
	 * Starts as true, so isNameOk reports true before execution or when executeProgress fails
	 * before assigning.
	 */
	private boolean _nameOk = true;
	
	/**
	 * @see com.ralnoro.analytics.crm.plugins.masmcpi.command.ProgressCommand#executeProgress(java.lang.Object)
	 */
	protected void executeProgress(Object args) throws Exception
	{
		// args must be a List with the name at index 0 and the asset type at index 1.
		List params = (List)args;
		String name = (String)params.get(0);
		String type = (String)params.get(1);
		
		MAConfigInterface config = MASession.getConfigManager();
		// The check and the reservation happen in one server call, with no folder given.
		_nameOk = config.checkAndReserveName(MASession.getSID(), name, (FolderDO)null, type);
	}
	
	/**
	 * Returns true if the name was valid, false otherwise.
	 */
	public boolean isNameOk()
	{
		return _nameOk;
	}
	
	/**
	 * @see com.ralnoro.analytics.crm.plugins.masmcpi.command.ProgressCommand#getProgressMessage()
	 */
	public String getProgressMessage()
	{
		return SMCResources.getString("Common.ProgressValidating.txt");
	}
}

/*
 * Stamps a seed list with the current time and the session user name, then saves it through the
 * export manager while a saving message is shown; callers read getSavedOk afterwards.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.export.client.SeedListDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;

import java.util.Date;

/**
 * Command to Save Seed List.
 */
public class SaveSeedListCommand extends ProgressCommand 
{
    private boolean _savedOk = true;
    
	protected void executeProgress(Object args) throws Exception
	{
		SeedListDO	seed = (SeedListDO)args;
        
		// set modified information on the seed list
        seed.setDateModified(new Date());
        seed.setWhoModified(MASession.getUserName());
        
		// Reset to true on each run and cleared only when the save throws UserException, which is
		// still rethrown; other exception types leave it true.
		_savedOk = true;
		try
		{
			MASession.getExportManager().saveSeedList(MASession.getSID(), seed);
		}
		catch (UserException ex)
		{
			_savedOk = false;
            throw ex;
		}
	}

	
	public String getProgressMessage()
	{
		return SMCResources.getString("Common.ProgressSaving.txt");
	}
	
    public boolean getSavedOk()
    {
    	return _savedOk;
    }
}

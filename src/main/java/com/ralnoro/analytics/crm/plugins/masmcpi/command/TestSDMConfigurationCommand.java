package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.export.client.SDMConfigDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;

public class TestSDMConfigurationCommand extends ProgressCommand
{
	private boolean _isValidConfig = false;
			
	protected void executeProgress(Object args) throws Exception
	{
		// Exceptions are printed and not rethrown. The flag is then false, so a failed test
		// reads as an invalid configuration.
		_isValidConfig = false;
		try
		{
			SDMConfigDO config = (SDMConfigDO)args;
			_isValidConfig = MASession.getConfigManager().testSDMConfiguration(MASession.getSID(), config);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * This is only meaningful after the command has run.
	 */
	public boolean getIsValid()
	{
		return _isValidConfig;
	}
	
	public String getProgressMessage()
	{
		return SMCResources.getString("Export.testingConfig.txt");
	}
}

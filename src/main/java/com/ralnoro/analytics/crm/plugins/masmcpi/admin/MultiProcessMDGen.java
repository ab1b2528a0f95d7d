package com.ralnoro.analytics.crm.plugins.masmcpi.admin;

import com.ralnoro.analytics.crm.ma.client.EnvironmentDataDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;

/**
 * This class represents the Multi-Process Multidimensional 
 * Database Generation value
 */

class MultiProcessMDGen extends EnvironmentSettingBaseItem
{
	/**
	 * Creates a new MultiProcessMDGen instance.
	 * @param env the EnvironmentDataDO instance that contains the saved setting to show
	 */
	public MultiProcessMDGen(EnvironmentDataDO env)
	{
		// setting kind 3: yes/no choice
		super(SMCResources.getString("EnvironmentSettings.processControl.txt"), 3, env);     //$NON-NLS-1$
		// The same yes and no strings are returned by getValue, so a displayed value fed back to
		// setValue round-trips exactly.
		setChoice1(yes);
		setChoice2(no);
	}


	/**
	 * @see com.ralnoro.analytics.crm.plugins.masmcpi.admin.EnvironmentSettingBaseItem#getValue()
	 */
	public String getValue()
	{
		return _env.getMultiProcesssMDGeneration().booleanValue() ? yes : no;
	}

	/**
	 * @see com.ralnoro.analytics.crm.plugins.masmcpi.admin.EnvironmentSettingBaseItem#setValue(java.lang.String)
	 */
	public void setValue(String val)
	{
		// Only an exact, case-sensitive match with yes stores true; anything else stores false,
		// and a null value throws.
		Boolean bool = new Boolean(val.equals(yes));
		_env.setMultiProcesssMDGeneration(bool);
	}
}

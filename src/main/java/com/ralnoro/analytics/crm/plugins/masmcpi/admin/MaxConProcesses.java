package com.ralnoro.analytics.crm.plugins.masmcpi.admin;

import com.ralnoro.analytics.crm.ma.client.EnvironmentDataDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;

/**
 * This class represents the Maximum Number of Concurrent Processes
 */

class MaxConProcesses extends EnvironmentSettingBaseItem
{
	/**
	 * Accepted range is 1 to 1000. Four columns fit the widest value, "1000".
	 */
	private static final int MIN_CON_PROCESSES = 1;
	private static final int MAX_CON_PROCESSES = 1000;
	private static final int CON_PROCESSES_COLS = 4;

	/**
	 * Creates a new MaxConProcesses instance.
	 * @param env the EnvironmentDataDO instance that contains the saved setting to show
	 */
	public MaxConProcesses(EnvironmentDataDO env)
	{
		// setting kind 1: integer value
		super(SMCResources.getString("EnvironmentSettings.maximumProcesses.txt"), 1, env);    //$NON-NLS-1$
		setMinValue(MIN_CON_PROCESSES);
		setMaxValue(MAX_CON_PROCESSES);
		setCols(CON_PROCESSES_COLS);
	}

	/**
	 * @see com.ralnoro.analytics.crm.plugins.masmcpi.admin.EnvironmentSettingsItem#getValue()
	 */
	public String getValue()
	{
		return _env.getMaximumConcurrentProcess().toString();
	}


	/**
	 * @see com.ralnoro.analytics.crm.plugins.masmcpi.admin.EnvironmentSettingsItem#setValue(java.lang.String)
	 */
	public void setValue(String val)
	{
		// Non-numeric or empty input throws NumberFormatException before the environment is
		// changed.
		Integer n = new Integer(val);
		_env.setMaximumConcurrentProcess(n);
	}
	
	/**
	 * @see com.ralnoro.analytics.crm.plugins.masmcpi.admin.EnvironmentSettingsItem#isZero()
	 * @return true if the number of processes is <= 0
	 */
	public boolean isZero()
	{
		// Any non-positive stored value counts as zero, meaning below the minimum of 1.
		int n = _env.getMaximumConcurrentProcess().intValue();
		return (n <= 0);
	}
}

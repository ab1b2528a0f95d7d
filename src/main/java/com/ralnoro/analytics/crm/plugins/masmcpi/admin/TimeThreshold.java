/*
 * Exposes the environment's time threshold as an integer setting with a lower bound of 0 and no
 * upper bound beyond Integer.MAX_VALUE. It converts the value to and from text.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.admin;

import com.ralnoro.analytics.crm.ma.client.EnvironmentDataDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;

/**
 * Environment setting for the time threshold value.
 */
class TimeThreshold extends EnvironmentSettingBaseItem
{
	private static final int MIN_THRESHOLD = 0;
	private static final int COLS = 10;
		
	public TimeThreshold(EnvironmentDataDO env)
	{
		super(SMCResources.getString("EnvironmentSettings.timeThreshold.txt"), 1, env);
		setMinValue(MIN_THRESHOLD);
		setMaxValue(Integer.MAX_VALUE);
		setMod(COLS);
		setCols(COLS);
	}
	
	
	@Override
	public String getValue()
	{
		// Unboxes and prints the stored Integer, so a threshold of 30 is shown as "30".
		return _env.getTimeThreshold().toString();
	}
	
	@Override
	public void setValue(String val)
	{
		// Text that is not a valid integer, such as "abc", throws NumberFormatException and leaves
		// the environment unchanged.
		Integer n = new Integer(val);
		_env.setTimeThreshold(n);
	}

	@Override
	public boolean isZero()
	{
		// Negative values count as zero here too, so -5 gives true even though 0 is the minimum.
		int n = _env.getTimeThreshold();
		return (n <= 0);
	}

}

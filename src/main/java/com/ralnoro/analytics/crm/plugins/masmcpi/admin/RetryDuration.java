package com.ralnoro.analytics.crm.plugins.masmcpi.admin;

import com.ralnoro.analytics.crm.ma.client.EnvironmentDataDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;

/**
 * This is the retry duration (minutes) environment setting.
 * It is I18N enabled. 
 * 
 */
class RetryDuration extends EnvironmentSettingBaseItem
{
	/**
	 * Default constructor
	 */
	public RetryDuration( EnvironmentDataDO env )
	{
		super( SMCResources.getString("EnvironmentSettings.retryDuration.txt"), 1 , env);     //$NON-NLS-1$
		setMinValue(0);
		setMaxValue(60);
		setCols(LOG_SIZE_COLS);
	}

    public String getValue()
	{
        return _env.getRetryDuration().toString();
	}

    public void setValue(String value)
	{
        Integer n = new Integer(value);
        _env.setRetryDuration(n);
	}

	/**
	 * The maximum duration depends on the number of retries, so that
	 * duration times retries stays within the total minutes.
	 */
	public int getMaxValue()
	{
		int retries = _env.getRetryMaximum().intValue();
		// Zero retries counts as one, which avoids division by zero and allows the full 60
		// minutes.
		if (retries == 0)
			retries = 1;
		// Integer division applies. For example, 4 retries give 60/4 = 15 minutes and 7 retries
		// give 8 minutes.
		return MAX_MINUTES/retries;
	}
	
	/** The number of columns to display for the field. */
	private static final int LOG_SIZE_COLS = 4;
	
	private static final int MAX_MINUTES = 60;
}

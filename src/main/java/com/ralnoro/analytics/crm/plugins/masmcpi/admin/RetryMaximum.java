package com.ralnoro.analytics.crm.plugins.masmcpi.admin;

import com.ralnoro.analytics.crm.ma.client.EnvironmentDataDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;

/**
 * This is the number of retries environment setting.
 * It is I18N enabled. 
 * 
 */
class RetryMaximum extends EnvironmentSettingBaseItem
{
	/**
	 * Default constructor
	 */
	public RetryMaximum( EnvironmentDataDO env )
	{
		super( SMCResources.getString("EnvironmentSettings.retryMaximum.txt"), 1, env);    //$NON-NLS-1$
		setMinValue(0);
		setMaxValue(60);
		setCols(LOG_SIZE_COLS);
	}

    public String getValue()
	{
        return _env.getRetryMaximum().toString();
	}

	/**
	 * The maximum number of retries depends on the retry duration, so that
	 * duration times retries stays within the total minutes.
	 */
	public int getMaxValue()
	{
		int dur = _env.getRetryDuration().intValue();
		// A zero duration counts as one minute, which avoids division by zero and allows 60
		// retries.
		if (dur == 0)
			dur = 1; 
		// Integer division applies. For example, a 7-minute duration gives 60/7 = 8 retries, and 8
		// × 7 = 56 stays within 60.
		return MAX_DURATION/dur;
	}
	
    public void setValue(String value)
	{
        Integer n = new Integer(value);
        _env.setRetryMaximum(n);
	}
    
	/** The number of columns to display for the field. */
	private static final int LOG_SIZE_COLS = 4;
	
	/** Maximum number of minutes for retries. */
	private static final int MAX_DURATION = 60;
}

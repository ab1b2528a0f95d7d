package com.ralnoro.analytics.crm.plugins.masmcpi.admin;

import com.ralnoro.analytics.crm.ma.client.EnvironmentDataDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;

/**
 * This is the maximum node record count  environment setting.
 * It is I18N enabled. 
 * 
 */
class RecordThreshold extends EnvironmentSettingBaseItem
{
	/**
	 * Default constructor
	 */
	public RecordThreshold( EnvironmentDataDO env )
	{
		super( SMCResources.getString("EnvironmentSettings.recordThreshold.txt"), 1,env );    //$NON-NLS-1$
		setMinValue(MIN_THRESHOLD);
		// The range is 1 up to the largest int, so the only real limit is the minimum.
		setMaxValue(Integer.MAX_VALUE);
		setCols(COLS);
	}

    public String getValue()
	{
	   return _env.getRecordThreshold().toString();
	}

    public void setValue(String value)
	{
        // The value must be decimal integer text, or new Integer throws NumberFormatException.
        Integer n = new Integer(value);
        _env.setRecordThreshold(n);
	}
    
    /**
     * This reports true for zero or negative stored values, which the minimum of 1 does not allow
     * through this field.
     */
    public boolean isZero()
	{
    	int n = _env.getRecordThreshold().intValue();
        return n <=0;
	}
    
	/** Minimum threshold. */
    private static final int MIN_THRESHOLD = 1;
    
	/** Columns used for thresholds */
	private static final int COLS = 10;
}

package com.ralnoro.analytics.crm.plugins.masmcpi.admin;

import com.ralnoro.analytics.crm.ma.client.EnvironmentDataDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;

/**
 * This is the report node maximum rows environment setting.
 * It is I18N enabled. 
 * 
 */
class ReportNodeRows extends EnvironmentSettingBaseItem
{
	/**
	 * Default constructor
	 */
	public ReportNodeRows( EnvironmentDataDO env )
	{
		super( SMCResources.getString("EnvironmentSettings.reportNodeRows.txt"), 1, env);    //$NON-NLS-1$
		// The range is 1 to 10,000,000. REPORT_COLS of 8 fits the eight digits of the maximum.
		setMinValue(MIN_REPORT_ROWS);
		setMaxValue(MAX_REPORT_ROWS);
		setCols(REPORT_COLS);
	}

    public String getValue()
	{
        return _env.getMaximumRowCountForReport().toString();
	}

    public void setValue(String value)
	{
        // The value must be decimal integer text, or new Integer throws NumberFormatException.
        Integer n = new Integer(value);
        _env.setMaximumRowCountForReport(n);
	}
    
    /**
     * This reports true for zero or negative stored values, below MIN_REPORT_ROWS.
     */
    public boolean isZero()
	{
    	int n = _env.getMaximumRowCountForReport().intValue();
        return n <=0;
	}
    
	/** Minimum number of Rows. */
    private static final int MIN_REPORT_ROWS = 1;
	
	/** Maximum number of Rows. */
    private static final int MAX_REPORT_ROWS = 10000000;
    
	/** The number of columns to display for the field. */
    private static final int REPORT_COLS = 8;
}

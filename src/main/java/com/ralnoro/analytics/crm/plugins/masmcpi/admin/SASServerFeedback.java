/*
 * Provides a two-choice setting that shows the stored SAS logging level as a localized "basic" or
 * "none". Saving writes back one of two level strings.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.admin;

import com.ralnoro.analytics.crm.ma.client.EnvironmentDataDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;

/**
 * This is the SAS Server Feedback setting.
 * It is I18N enabled. 
 */
class SASServerFeedback extends EnvironmentSettingBaseItem
{
	/**
	 * Default constructor
	 * @param env the environment data
	 */
	public SASServerFeedback( EnvironmentDataDO env )
	{
		super( SMCResources.getString("EnvironmentSettings.sasServerFeedback.txt"), 3, env);    //$NON-NLS-1$
	
		// The basic and none fields are already set at this point, because field initializers run
		// once super returns.
		setChoice1(basic);
		setChoice2(none);
	}

    public String getValue()
	{
		String retVal;
        // Both the basic and the detailed level display as "basic", and any other level displays
        // as "none". A null level would throw here.
        if (_env.getSasLoggingLevel().equals("sasLoggingLevelBasic") || _env.getSasLoggingLevel().equals("sasLoggingLevelDetailed"))
			retVal = basic;
		else
			retVal = none;
		return retVal;
	}

    public void setValue(String value)
	{
		String str;
		
		// Choosing "basic" always writes the basic level, so a stored detailed level becomes basic
		// when it is saved again. Any other label writes none.
		if (value.equals(basic))
			str = "sasLoggingLevelBasic"; //$NON-NLS-1$
		else
			str = "sasLoggingLevelNone";  //$NON-NLS-1$
		
		_env.setSasLoggingLevel(str);
	}
    
    private String none = SMCResources.getString("EnvironmentSettings.Logging.none.txt"); //$NON-NLS-1$
    private String basic = SMCResources.getString("EnvironmentSettings.Logging.basic.txt");        //$NON-NLS-1$
	
}

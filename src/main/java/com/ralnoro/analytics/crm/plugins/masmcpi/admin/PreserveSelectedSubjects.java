package com.ralnoro.analytics.crm.plugins.masmcpi.admin;

import com.ralnoro.analytics.crm.ma.client.EnvironmentDataDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;

/**
 * This is the preserve selected subject environment setting.
 * It is I18N enabled. 
 * 
 */
class PreserveSelectedSubjects extends EnvironmentSettingBaseItem
{
	/**
	 * Default constructor
	 * @param env the environment data
	 */
	public PreserveSelectedSubjects( EnvironmentDataDO env )
	{
		super( SMCResources.getString("EnvironmentSettings.preserveSubjects.txt"), 3, env);    //$NON-NLS-1$
	
		setChoice1(yes);
		setChoice2(no);
		
	}

    public String getValue()
	{
        // yes and no are the two labels also offered as the choices.
        return _env.getPreserveSelectedSubjects().booleanValue() ? yes : no;
	}

    public void setValue(String value)
	{
		Boolean bool;
	
		// Any text other than the exact yes label stores false.
		bool = new Boolean( value.equals(yes));		
		
		_env.setPreserveSelectedSubjects(bool);
	}
}

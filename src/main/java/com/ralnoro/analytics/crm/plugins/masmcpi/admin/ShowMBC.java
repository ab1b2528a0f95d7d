/*
 * Exposes the environment's "always show system default business context" flag as a yes/no
 * setting, converting between the Boolean and the two choice strings.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.admin;

import com.ralnoro.analytics.crm.ma.client.EnvironmentDataDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;

/**
 * Environment setting for the always show system default business context value.
 */
class ShowMBC extends EnvironmentSettingBaseItem
{
	public ShowMBC(EnvironmentDataDO env)
	{
		super(SMCResources.getString("EnvironmentSettings.showMBC.txt"), 3, env);
		
		setChoice1(yes);
		setChoice2(no);
	}
		
	@Override
	public String getValue()
	{
		// The stored Boolean is unboxed, and true maps to yes, false to no.
		return _env.getAlwaysShowSystemDefaultBusinessContext().booleanValue() ? yes : no;
	}
	
	@Override
	public void setValue(String val)
	{
		// Only a value equal to yes gives true; any other string gives false, and a null val
		// throws NullPointerException.
		Boolean bool = new Boolean(val.equals(yes));
		_env.setAlwaysShowSystemDefaultBusinessContext(bool);
	}


}

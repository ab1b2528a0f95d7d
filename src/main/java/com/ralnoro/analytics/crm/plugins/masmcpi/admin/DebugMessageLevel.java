/*
 * Exposes the environment's debug message level as a numeric setting with bounds 0 and 9 and a
 * four-column field, converting between the stored Integer and edited text.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.admin;

import com.ralnoro.analytics.crm.ma.client.EnvironmentDataDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;

class DebugMessageLevel extends EnvironmentSettingBaseItem {
	
	private static final int LOG_SIZE_COLS = 4;
	
  public DebugMessageLevel(EnvironmentDataDO env) {
		super(SMCResources.getString("EnvironmentSettings.debugMessageLevel.txt"), NUMERIC_SETTING, env);//NON-NLS-1$
	    setMinValue(0);
	    setMaxValue(9);
	    setCols(LOG_SIZE_COLS); 
	}
	
  public String getValue() { 
	  return _env.getDebugMessageLevel().toString(); 
  }

  public void setValue(String val) { 
	  // Text that is not a whole number throws NumberFormatException here, before the level is
	  // set.
	  Integer n = new Integer(val);
	  _env.setDebugMessageLevel(n); 
  }
}

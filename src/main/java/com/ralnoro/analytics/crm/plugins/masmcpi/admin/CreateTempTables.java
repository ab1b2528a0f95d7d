/*
 * Presents the environment's create-temp-tables flag as a yes/no setting, mapping the stored
 * Boolean to the localized yes or no strings and back.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.admin;

import com.ralnoro.analytics.crm.ma.client.EnvironmentDataDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;

class CreateTempTables extends EnvironmentSettingBaseItem {
	
  public CreateTempTables(EnvironmentDataDO env) {
	  super(SMCResources.getString("EnvironmentSettings.createTempTables.txt"), //$NON-NLS-$
	        BOOLEAN_SETTING, 
	        env);
	  setChoice1(yes);
	  setChoice2(no);
  }
	
  public String getValue() { 
	  return _env.getCreateTempTablesForQueryPerformance().booleanValue() ? yes : no; 
  }

  public void setValue(String val) { 
	  // Any text other than the exact yes string, including a differently cased yes, stores false.
	  Boolean bool = new Boolean(val.equals(yes));
	  _env.setCreateTempTablesForQueryPerformance(bool); 
  }

}

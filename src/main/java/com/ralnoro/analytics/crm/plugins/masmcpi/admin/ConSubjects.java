/*
 * Exposes the environment's maximum number of concurrent subjects as a numeric setting with bounds
 * 1 and 99 and a two-column field, converting between the stored Integer and the text the settings
 * editor works with.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.admin;

import com.ralnoro.analytics.crm.ma.client.EnvironmentDataDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;

class ConSubjects extends EnvironmentSettingBaseItem {
	
	private static final int MIN_CON_SUBJ = 1;
	private static final int MAX_CON_SUBJ = 99;
	private static final int CON_PROCESSES_COLS = 2;
	
  public ConSubjects(EnvironmentDataDO env) {
		super(SMCResources.getString("EnvironmentSettings.processLimit.txt"), NUMERIC_SETTING, env);//NON-NLS-1$
	    setMinValue(MIN_CON_SUBJ);
	    setMaxValue(MAX_CON_SUBJ);
	    setCols(CON_PROCESSES_COLS); 
	}
	
  public String getValue() { 
	  return _env.getMaximumNumberOfConcurrentSubjectsToGenerateMD().toString(); 
  }

  public void setValue(String val) { 
	  // Text that is not a whole number, such as "abc", throws NumberFormatException here, before
	  // the environment is changed.
	  Integer n = new Integer(val);
	  _env.setMaximumNumberOfConcurrentSubjectsToGenerateMD(n); 
  }
  
  /**
   * Treats 0 and any negative stored value, such as -3, as zero.
   */
  public boolean isZero() { 
	  int n = _env.getMaximumNumberOfConcurrentSubjectsToGenerateMD();
	  return (n <=0);
  }

}

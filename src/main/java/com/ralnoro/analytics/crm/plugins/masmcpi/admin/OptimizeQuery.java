/*
 * Environment setting item that shows the environment's optimize-query-performance flag for SAS
 * tables as a yes/no choice, reading and writing it directly on the environment object.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.admin;

import com.ralnoro.analytics.crm.ma.client.EnvironmentDataDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;

class OptimizeQuery extends EnvironmentSettingBaseItem {
  public OptimizeQuery(EnvironmentDataDO env) {
    super(SMCResources.getString("EnvironmentSettings.optimizeQuery.txt"),
          3, env);
    setChoice1(yes);
    setChoice2(no);
  }

  public String getValue() {
    return _env.getOptimizeQueryPerformanceForSASTables().booleanValue() ?
        yes : no;
  }

  public void setValue(String val) {
    // Any string other than yes, including no, stores false.
    Boolean bool = new Boolean(val.equals(yes));
    _env.setOptimizeQueryPerformanceForSASTables(bool);
  }

}

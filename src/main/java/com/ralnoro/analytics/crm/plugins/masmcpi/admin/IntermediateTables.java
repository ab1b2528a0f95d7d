/*
 * Presents the environment's NoIntermediateTablesWhenSQLSETUsed flag as a type 3 two-choice
 * setting, showing the inherited yes string for true and no for false.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.admin;

import com.ralnoro.analytics.crm.ma.client.EnvironmentDataDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;

class IntermediateTables extends EnvironmentSettingBaseItem {

    public IntermediateTables(EnvironmentDataDO env) {
        super(SMCResources.getString("EnvironmentSettings.intermediateTables.txt"), 3, env);
        setChoice1(yes);
        setChoice2(no);
    }

    public String getValue() {
        return _env.getNoIntermediateTablesWhenSQLSETUsed().booleanValue()
             ? yes : no;
    }

    public void setValue(String val) {
        // Any value other than the exact yes string stores false.
        Boolean bool = new Boolean(val.equals(yes));
        _env.setNoIntermediateTablesWhenSQLSETUsed(bool);
    }

}

/*
 * For each filter node with a variable id, first rebuilds ids that start with the
 * calculated-variables folder name, read from CustdataResources. The rebuilt id is that folder
 * name plus the reference's variable name. Every id, rebuilt or not, then goes through
 * VariableMigration and is stored back on the reference. Filters without a reference or id are
 * left alone, and it never asks to abort.
 */
package com.ralnoro.analytics.crm.sql;

import com.ralnoro.analytics.crm.custdata.client.CustdataResources;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.sql.client.AbstractNodeDO;
import com.ralnoro.analytics.crm.sql.client.FilterNodeDO;
import com.ralnoro.analytics.crm.sql.client.SQLExprExecInterface;
import com.ralnoro.analytics.crm.util.client.VariableMigration;

/**
 * Rewrites the variable references of filter nodes to the current id form;
 * calculated variable ids are rebuilt from the calculated variables folder name and the variable name.
 */
public class MigrateCalcVarReferences implements SQLExprExecInterface {

  @Override
  public void executeOn(AbstractNodeDO t) throws ApplicationException {
    if (t instanceof FilterNodeDO) {

      VarRefDO varRefDO = ((FilterNodeDO) t).getVarRef();
      if (null != varRefDO) {
        String varInfoId = varRefDO.getVarInfoId();
        if (null == varInfoId) {
          return;
        }
        // Looked up again for each filter node visited.
        String calcVarVariablesPrefix = CustdataResources.getResource("tree.folderName.calculatedVariables.txt");
        // This is a plain prefix match; for example, with folder name Calc and variable name x,
        // the id Calc.group.x becomes Calc.x.
        if (varInfoId.startsWith(calcVarVariablesPrefix)) {
          varInfoId = calcVarVariablesPrefix + "." + varRefDO.getVarName();
          varRefDO.setVarInfoId(varInfoId);
        }

        // The migrated form replaces whatever id the reference holds at this point, including one
        // rebuilt just above.
        varRefDO.setVarInfoId(VariableMigration.migrateVarInfoId(varInfoId));
      }
    }

  }

  @Override
  public boolean isAbort() {
    return false;
  }

}

/*
 * Clears the explicit-group flag on every logic node that has it, except hidden groups, which keep
 * it; other node kinds pass through, and it never asks to abort.
 */
package com.ralnoro.analytics.crm.sql;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.sql.client.AbstractNodeDO;
import com.ralnoro.analytics.crm.sql.client.LogicNodeDO;
import com.ralnoro.analytics.crm.sql.client.SQLExprExecInterface;

public class ExecRemoveExplicitGroups implements SQLExprExecInterface {
  public void executeOn(AbstractNodeDO t) throws ApplicationException {
    if (t instanceof LogicNodeDO) {
      LogicNodeDO lnDO = (LogicNodeDO) t;
      // For example, a visible explicit group loses the flag, while a hidden explicit group keeps
      // it.
      if (!lnDO.isHiddenGroup() && lnDO.isExplicitGroup()) {
        lnDO.setExplicitGroup(false);
      }
    }
  }

  public boolean isAbort() {
    return false;
  }

}

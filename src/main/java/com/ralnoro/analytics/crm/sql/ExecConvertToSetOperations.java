/*
 * Rewrites an expression tree for set arithmetic: logic nodes of type and/or become
 * intersect/union, and every table set has its force-select-in flag cleared. The class holds no
 * state, so the single shared instance can serve any walk.
 */
package com.ralnoro.analytics.crm.sql;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.sql.client.AbstractNodeDO;
import com.ralnoro.analytics.crm.sql.client.LogicNodeDO;
import com.ralnoro.analytics.crm.sql.client.SQLExprExecInterface;

public class ExecConvertToSetOperations implements SQLExprExecInterface {

  private static final ExecConvertToSetOperations _instance = new ExecConvertToSetOperations();

  public static ExecConvertToSetOperations getInstance() {
    return _instance;
  }

  public void executeOn(AbstractNodeDO t) throws ApplicationException {
    if (t instanceof LogicNodeDO) {
      LogicNodeDO t2 = (LogicNodeDO) t;
      // Types are matched case-insensitively, and other logic types are left unchanged; for
      // example, "OR" becomes "union" while "not" stays "not".
      if ("and".equalsIgnoreCase(t2.getType())) {
        t2.setType("intersect");
      }
      else if ("or".equalsIgnoreCase(t2.getType())) {
        t2.setType("union");
      }
    }
    else if (t instanceof SQLTableSet) {
      SQLTableSet t2 = (SQLTableSet) t;
      // The flag is cleared on the table set returned by getTableSet.
      t2.getTableSet().setForceSelectIn(false);
    }
  }

  public boolean isAbort() {
    return false;
  }

}

/*
 * Sets a flag at the first table node it meets and never resets it.
 */
package com.ralnoro.analytics.crm.sql;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.sql.client.AbstractNodeDO;
import com.ralnoro.analytics.crm.sql.client.SQLExprExecInterface;

/**
 * A helper class for detecting if an AbstractNodeDO contains SQLTableSets.
 */
public class ExecHasTableSet implements SQLExprExecInterface {

  private boolean _hasTableSet = false;

  public void executeOn(AbstractNodeDO t) throws ApplicationException {
    if (t.isTableNode()) {
      _hasTableSet = true;
    }
  }

  /**
   * isAbort is also the only way to read the result.
   */
  public boolean isAbort() {
    return _hasTableSet;
  }

}

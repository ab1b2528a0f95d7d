/*
 * Two shared instances, one setting and one clearing the flag, apply a fixed force-select-in value
 * to each SQLTableSet node they visit; other nodes are untouched and they never ask to abort.
 */
package com.ralnoro.analytics.crm.sql;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.sql.client.AbstractNodeDO;
import com.ralnoro.analytics.crm.sql.client.SQLExprExecInterface;

/**
 * Sets the force-select-in flag of every tableset to the given value
 */
public class ExecMarkTablesSelectIn implements SQLExprExecInterface {

  /**
   * getInstance sets the flag and getNotInstance clears it; both instances are shared, so _value
   * must stay as constructed.
   */
  private static final ExecMarkTablesSelectIn _instance = new ExecMarkTablesSelectIn(true);
  private static final ExecMarkTablesSelectIn _notInstance = new ExecMarkTablesSelectIn(false);

  boolean _value;

  public static final ExecMarkTablesSelectIn getInstance() {
    return _instance;
  }

  public static final ExecMarkTablesSelectIn getNotInstance() {
    return _notInstance;
  }

  /**
   * Package-private, so code in this package can create further instances with either value.
   */
  ExecMarkTablesSelectIn(boolean value) {
    _value = value;
  }

  public void executeOn(AbstractNodeDO t) throws ApplicationException {
    if (t instanceof SQLTableSet) {
      ((SQLTableSet) t).setForceSelectIn(_value);
    }
  }

  public boolean isAbort() {
    return false;
  }

}

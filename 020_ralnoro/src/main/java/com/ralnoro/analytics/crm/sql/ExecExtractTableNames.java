/*
 * Collects the member names of the table sets among the nodes passed to executeOn, to be read
 * afterwards through getTableNames; it never asks to abort.
 */
package com.ralnoro.analytics.crm.sql;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.sql.client.AbstractNodeDO;
import com.ralnoro.analytics.crm.sql.client.SQLExprExecInterface;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.util.HashSet;
import java.util.Set;

public class ExecExtractTableNames implements SQLExprExecInterface {

  /**
   * The HashSet merges duplicate member names into one entry, and its iteration order is not
   * defined.
   */
  private final Set<String> tableNames = new HashSet<String>();

  @Override
  public void executeOn(AbstractNodeDO t) throws ApplicationException {
    if (t instanceof SQLTableSet) {
      tableNames.add(((SQLTableSet) t).getTableSet().getMemberName());
    }
  }

  @Override
  public boolean isAbort() {
    return false;
  }

  @NonNull
  public Set<String> getTableNames() {
    // Returns the field itself, so names added by later executeOn calls show up in a set fetched
    // earlier.
    return tableNames;
  }

}

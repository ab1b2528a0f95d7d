/*
 * Sets a flag, which isAbort also returns, as soon as a visited node is not a table node. It also
 * sets the flag for a table set with generated data, or for one whose own subject differs from the
 * subject it is queried for. The flag never resets, so each instance serves a single check.
 */
package com.ralnoro.analytics.crm.sql;

import com.ralnoro.analytics.crm.custdata.datapattern.MATableSet;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.sql.client.AbstractNodeDO;
import com.ralnoro.analytics.crm.sql.client.SQLExprExecInterface;

// checks whether an expression contains anything besides plain table sets of the query subject

public class ExecHasComplexInlineFilters implements SQLExprExecInterface {

  private boolean _hasComplexInlineFilters = false;

  public ExecHasComplexInlineFilters() {

  }

  public boolean hasComplexInlineFilters() {
    return _hasComplexInlineFilters;
  }

  public void executeOn(AbstractNodeDO t) throws ApplicationException {
    if (!t.isTableNode()) {
      _hasComplexInlineFilters = true;
      return;
    }
    if (t.isTableNode()) {

      // The cast assumes that table nodes are SQLTableSet instances.
      SQLTableSet sqlNode = (SQLTableSet) t;
      if (sqlNode.isGeneratedData()) {
        _hasComplexInlineFilters = true;
      }
      else {
        MATableSet tableSet = sqlNode.getTableSet();
        // Subjects compare case-insensitively, and a null on either side is not a mismatch. For
        // example, subject "Customer" queried as "CUSTOMER" stays simple, while queried as
        // "Account" it counts as complex.
        if (tableSet.getSubjectIdForQuery() != null && tableSet.getSubjectId() != null
            && !tableSet.getSubjectId().equalsIgnoreCase(tableSet.getSubjectIdForQuery())) {
          _hasComplexInlineFilters = true;
        }
      }

    }
  }

  @Override
  public boolean isAbort() {
    return _hasComplexInlineFilters;
  }

}

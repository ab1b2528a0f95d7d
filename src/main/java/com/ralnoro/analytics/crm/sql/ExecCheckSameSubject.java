/*
 * Checks whether every visited table node belongs to the given subject, comparing subject ids
 * case-insensitively. Once a different subject is seen, the result stays false and isAbort turns
 * true.
 */
package com.ralnoro.analytics.crm.sql;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.sql.client.AbstractNodeDO;
import com.ralnoro.analytics.crm.sql.client.SQLExprExecInterface;

public class ExecCheckSameSubject implements SQLExprExecInterface {

  private String _curSubject = null;
  private boolean _isSameSubject = true;

  public ExecCheckSameSubject(String subject) {
    _curSubject = subject;
  }

  public void executeOn(AbstractNodeDO t) throws ApplicationException {
    if (t.isTableNode()) {
      // The cast assumes that a node reporting isTableNode is an SQLTableSet; any other class
      // would throw ClassCastException.
      String subject = ((SQLTableSet) t).getTableSet().getSubjectId();
      // Table sets without a subject id count as matching.
      if (null != subject && !_curSubject.equalsIgnoreCase(subject)) {
        _isSameSubject = false; // found a different subject, so abort execution
      }
    }
  }

  public boolean isSameSubject() {
    return _isSameSubject;
  }

  public boolean isAbort() {
    return !_isSameSubject;
  }

}

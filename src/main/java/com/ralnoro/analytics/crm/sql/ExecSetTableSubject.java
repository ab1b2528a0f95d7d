/*
 * Writes one query subject onto the table set of every table node it visits, overwriting the
 * previous value; it never asks to abort.
 */
package com.ralnoro.analytics.crm.sql;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.sql.client.AbstractNodeDO;
import com.ralnoro.analytics.crm.sql.client.SQLExprExecInterface;

public class ExecSetTableSubject implements SQLExprExecInterface {

  /**
   * Subject id handed unchanged to each table set; a null here is passed through as is.
   */
  private String _subjectForQuery = null;

  public ExecSetTableSubject(String subject) {
    _subjectForQuery = subject;
  }

  public void executeOn(AbstractNodeDO t) throws ApplicationException {
    if (t.isTableNode()) {
      ((SQLTableSet) t).getTableSet().setSubjectIdForQuery(_subjectForQuery);
    }

  }

  public boolean isAbort() {
    return false;
  }

}

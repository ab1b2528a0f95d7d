/*
 * Marks every table node flagged force-select-in as forbidden to upload and remembers its table
 * name. enumerateChangedTables can then list the affected tables as message text.
 */
package com.ralnoro.analytics.crm.sql;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.sql.client.AbstractNodeDO;
import com.ralnoro.analytics.crm.sql.client.SQLExprExecInterface;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ExecForbidTableUpload implements SQLExprExecInterface {

  /**
   * Table names in visiting order; a table visited twice is listed twice.
   */
  private List _changedTables = new ArrayList();

  public void executeOn(AbstractNodeDO t) throws ApplicationException {
    if (t.isTableNode()) {
      SQLTableSet tNode = (SQLTableSet) t;
      if (tNode.isForceSelectIn()) {
        tNode.setForbidUpload(true);
        _changedTables.add(tNode.getTableSet().getTableName());
      }
    }
  }

  public boolean isAbort() {
    return false;
  }

  public StringBuffer enumerateChangedTables() {
    // Returns null when no table was changed; otherwise, for example, tables A and B give
    // "\nTables that are not allowed to upload:\nA\nB".
    StringBuffer rv = null;
    for (Iterator iter = _changedTables.iterator(); iter.hasNext();) {
      if (null == rv) {
        rv = new StringBuffer();
        rv.append("\nTables that are not allowed to upload:");
      }
      rv.append("\n");
      rv.append(iter.next());
    }
    return rv;
  }

}

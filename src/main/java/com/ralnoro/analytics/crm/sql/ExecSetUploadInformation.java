/*
 * Applies one fixed table action to each table node it visits. REGISTER hands the node's table set
 * to the upload manager under the given reference. UPDATE stores the manager and the reference on
 * the node itself. Any other action does nothing, and it never asks to abort.
 */
package com.ralnoro.analytics.crm.sql;

import com.ralnoro.analytics.crm.custdata.client.MATableUploadManager;
import com.ralnoro.analytics.crm.custdata.datapattern.DataConstInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.sql.client.AbstractNodeDO;
import com.ralnoro.analytics.crm.sql.client.SQLExprExecInterface;

public class ExecSetUploadInformation implements SQLExprExecInterface {

  private final MATableUploadManager _uploadManager;
  /**
   * Opaque key passed unchanged to the manager or the node.
   */
  private final Object _ref;
  private final DataConstInterface.TableAction _action;

  public ExecSetUploadInformation(MATableUploadManager uploadManager,
                                  Object ref,
                                  DataConstInterface.TableAction action) {
    _ref = ref;
    _uploadManager = uploadManager;
    _action = action;
  }

  @Override
  public void executeOn(AbstractNodeDO t) throws ApplicationException {
    if (t.isTableNode()) {
      SQLTableSet tableSet = ((SQLTableSet) t);
      // The action must not be null, because switching on a null enum throws NullPointerException.
      switch (_action) {
      case REGISTER: {
        _uploadManager.registerTable(_ref, tableSet.getTableSet());
        break;
      }
      case UPDATE: {
        tableSet.setUploadInformation(_uploadManager, _ref);
        break;
      }
      // Any other action leaves the node alone.
      default: {

        break;
      }
      }
    }

  }

  @Override
  public boolean isAbort() {

    return false;
  }

}

/*
 * Points each child of a visited node back at that node through setParent, so visiting every node
 * of a tree rebuilds all of its parent links.
 */
package com.ralnoro.analytics.crm.sql;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.sql.client.AbstractNodeDO;
import com.ralnoro.analytics.crm.sql.client.SQLExprExecInterface;

/**
 * Sets the correct parentage of nodes.
 */
public class ExecSetNodeParentage implements SQLExprExecInterface {

  public ExecSetNodeParentage() {

  }

  public void executeOn(AbstractNodeDO t) throws ApplicationException {
    // A node with a null child list has nothing to link.
    if (null != t.getChildren()) {
      for (AbstractNodeDO child : t.getChildren()) {
        child.setParent(t);
      }
    }

  }

  public boolean isAbort() {
    return false;
  }

}

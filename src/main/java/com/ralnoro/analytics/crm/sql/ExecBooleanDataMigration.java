/*
 * For each filter node whose variable resolves through FlowBean to a boolean calculated item,
 * rewrites the Boolean entries of the filter's value list in place. Other node kinds, other
 * variables and non-Boolean values are left untouched, and it never asks to abort.
 */
package com.ralnoro.analytics.crm.sql;

import com.ralnoro.analytics.crm.custdata.client.VarConst;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.flow.ejb.FlowBean;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.sql.client.AbstractNodeDO;
import com.ralnoro.analytics.crm.sql.client.FilterNodeDO;
import com.ralnoro.analytics.crm.sql.client.SQLExprExecInterface;

import java.util.List;
import java.util.ListIterator;

/**
 * Replaces Boolean filter values of boolean calculated items with the
 * VarConst boolean constants.
 */
public class ExecBooleanDataMigration implements SQLExprExecInterface {
  
  /**
   * Session id passed to every variable lookup.
   */
  private SID _sid;

  public ExecBooleanDataMigration(SID sid) {
    _sid = sid;
  }

  public void executeOn(AbstractNodeDO t) throws ApplicationException {
    if (t instanceof FilterNodeDO) {
      FilterNodeDO ft = (FilterNodeDO) t;
      VarRefDO vr = ft.getVarRef();
      // Filters without a variable reference, or whose variable cannot be found, are skipped
      // without error.
      if (null == vr) {
        return;
      }
      
      VarInfoDO vi = FlowBean.getVarInfoDO(_sid, vr.getVarInfoId());
      if (null == vi) {
        return;
      }
      if (vi.isCalculatedItem() && vi.isBoolean()) {
        List modList = ft.getValues();
        // Only the first inner list is rewritten; for example, values [[true, false], x] become
        // [[BOOLEAN_TRUE, BOOLEAN_FALSE], x].
        if (modList != null && !modList.isEmpty() && modList.get(0) instanceof List) {
          // Handle nested list when it can
          modList = (List) modList.get(0);
        }
        if (null == modList) {
          return;
        }
        // ListIterator.set replaces the entries in the list returned by getValues, so that list
        // must support set.
        for (ListIterator iter = modList.listIterator(); iter.hasNext();) {
          Object value = iter.next();
          if (value instanceof Boolean) {
            // A Boolean equal to TRUE maps to BOOLEAN_TRUE; any other Boolean, which is FALSE,
            // maps to BOOLEAN_FALSE.
            iter.set(Boolean.TRUE.equals(value) ? VarConst.BOOLEAN_TRUE : VarConst.BOOLEAN_FALSE);
          }
        }
      }
    }
  }

  @Override
  public boolean isAbort() {
    return false;
  }

}

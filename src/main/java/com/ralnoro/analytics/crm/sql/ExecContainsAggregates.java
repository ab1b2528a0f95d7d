/*
 * Detects whether any filter node in an expression refers to an aggregate variable, resolving each
 * variable through DataPatternManager with the stored session. The flag only ever changes from
 * false to true, and isAbort mirrors it, so the answer is settled by the first aggregate found.
 */
package com.ralnoro.analytics.crm.sql;

import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.datapattern.DataPatternManager;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.sql.client.AbstractNodeDO;
import com.ralnoro.analytics.crm.sql.client.FilterNodeDO;
import com.ralnoro.analytics.crm.sql.client.SQLExprExecInterface;

public class ExecContainsAggregates implements SQLExprExecInterface {

  private SID _sid;
  private boolean _hasAggregate = false;

  public ExecContainsAggregates(SID sid) throws ApplicationException {
    _sid = sid;
  }

  @Override
  public void executeOn(AbstractNodeDO t) throws ApplicationException {
    if (t.isFilterNode()) {
      try {
        FilterNodeDO fdo = (FilterNodeDO) t;
        // A missing variable reference or a null lookup result throws inside this try and ends up
        // in the catch below.
        VarInfoDO vdo = DataPatternManager.getInstance().getVarInfoDO(_sid, fdo.getVarRef().getVarInfoId());
        if (vdo.isAggregate()) {
          _hasAggregate = true;
        }
      }
      catch (Exception e) {
        // variables that cannot be resolved are not treated as aggregates
      }
    }
  }

  public boolean isAbort() {
    return _hasAggregate;
  }

  public boolean hasAggregates() {
    return _hasAggregate;
  }
}

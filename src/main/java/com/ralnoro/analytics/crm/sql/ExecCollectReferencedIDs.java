/*
 * Records the distinct variable info ids referenced by the filter nodes it is given, skipping
 * filters that have no reference or no id. The ids are read back through getReferencedIDs, and it
 * never asks to abort.
 */
package com.ralnoro.analytics.crm.sql;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.sql.client.AbstractNodeDO;
import com.ralnoro.analytics.crm.sql.client.FilterNodeDO;
import com.ralnoro.analytics.crm.sql.client.SQLExprExecInterface;

import java.util.HashSet;
import java.util.Set;

public class ExecCollectReferencedIDs implements SQLExprExecInterface{
  
  /**
   * Package-visible and returned directly by the getter, so callers see the live set; the HashSet
   * removes duplicate ids.
   */
  Set<String> _referencedIDs = new HashSet<String>();
  
  /**
   * @return the referencedIDs
   */
  public Set<String> getReferencedIDs() {
    return _referencedIDs;
  }

  public ExecCollectReferencedIDs(){}
  
  public void executeOn(AbstractNodeDO t) throws ApplicationException{
    if (t instanceof FilterNodeDO){
      FilterNodeDO fNode = (FilterNodeDO) t;
      if (null != fNode.getVarRef() && null != fNode.getVarRef().getVarInfoId()){
        _referencedIDs.add(fNode.getVarRef().getVarInfoId());
      }
    }
  }
  
  public boolean isAbort() {
    return false;
  }
}

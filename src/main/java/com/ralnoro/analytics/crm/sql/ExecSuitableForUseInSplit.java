/*
 * Keeps two flags while walking an expression: whether a usable filter was seen and whether
 * anything disqualifying was. The first usable filter fixes referencedID. The expression stops
 * being suitable on any of these: a filter on a different id, a filter with neither values nor a
 * missing check, a node with a rule, a null node, a not node, or a visible and group. isAbort
 * turns true at the first disqualifier, and isSuitable needs both flags.
 */
package com.ralnoro.analytics.crm.sql;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.sql.client.AbstractNodeDO;
import com.ralnoro.analytics.crm.sql.client.FilterNodeDO;
import com.ralnoro.analytics.crm.sql.client.LogicNodeDO;
import com.ralnoro.analytics.crm.sql.client.SQLExprExecInterface;
import com.ralnoro.analytics.crm.util.MAUtil;

/**
 * Checks whether an expression filters on a single variable only,
 * without rules, negations or visible "and" groups.
 */
public class ExecSuitableForUseInSplit implements SQLExprExecInterface {

  /**
   * Package-visible; set by the first usable filter and compared by exact equality after that.
   */
  String referencedID = null;

  private boolean hasAnyCriteria = false;
  private boolean suitable = true;

  public boolean isSuitable() {
    // An expression with no filters is not suitable, even though nothing disqualified it.
    return hasAnyCriteria && suitable;
  }

  public void executeOn(AbstractNodeDO t) throws ApplicationException {
    // A null node disqualifies instead of failing, and the instanceof test below is false for
    // null.
    if (null == t) {
      suitable = false;
    }
    else if (t.hasRule()) {
      suitable = false;
    }
    else if (t instanceof FilterNodeDO) {
      FilterNodeDO fnDO = (FilterNodeDO) t;
      if (null == fnDO.getVarRef() || null == fnDO.getVarRef().getVarInfoId()) {
        suitable = false;
      }
      else {
        // An empty value list is accepted only with isMissing or isNotMissing, which need no
        // values; for example, "eq" with no values disqualifies.
        if (MAUtil.nonNullList(fnDO.getValues()).isEmpty() && !"isMissing".equalsIgnoreCase(fnDO.getOperator()) && !"isNotMissing".equalsIgnoreCase(fnDO.getOperator())) {
          suitable = false;
        }
        else {
          if (null == referencedID) {
            referencedID = fnDO.getVarRef().getVarInfoId();
            if (null == referencedID) {
              suitable = false;
            }
            else {
              hasAnyCriteria = true;
            }
          }
          else if (!referencedID.equals(fnDO.getVarRef().getVarInfoId())) {
            suitable = false;
          }
        }
      }
    }

    // Or groups and hidden and groups stay suitable; only not nodes and visible and groups
    // disqualify here.
    if (t instanceof LogicNodeDO) {
      LogicNodeDO lnDO = (LogicNodeDO) t;
      if ("not".equalsIgnoreCase(lnDO.getType())) {
        suitable = false;
      }
      else if ("and".equalsIgnoreCase(lnDO.getType())) {
        if (!lnDO.isHiddenGroup()) {
          suitable = false;
        }
      }
    }
  }

  public boolean isAbort() {
    return !suitable;
  }

}

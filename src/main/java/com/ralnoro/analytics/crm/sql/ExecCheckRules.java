/*
 * Gathers the rule names that the variables of visited filter nodes carry for one subject, storing
 * them upper-cased in a sorted set. containsRule then answers case-insensitive membership
 * questions against that set. Variables are resolved through DataPatternManager with the stored
 * session.
 */
package com.ralnoro.analytics.crm.sql;

import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.datapattern.DataPatternManager;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.sql.client.AbstractNodeDO;
import com.ralnoro.analytics.crm.sql.client.FilterNodeDO;
import com.ralnoro.analytics.crm.sql.client.SQLExprExecInterface;
import com.ralnoro.analytics.crm.util.MAUtil;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * A ExecInterface that collects the rules of the variables referenced by filter nodes.
 */
public class ExecCheckRules implements SQLExprExecInterface {

  private final SID sid;
  private final String subjectID;

  /**
   * The TreeSet keeps the rules sorted and drops duplicates; every entry is upper case.
   */
  private final Set<String> rules = new TreeSet<String>();

  public ExecCheckRules(SID sid, String subjectID) {
    this.sid = sid;
    this.subjectID = subjectID;
  }

  public void executeOn(AbstractNodeDO t) throws ApplicationException {
    if (t instanceof FilterNodeDO) {
      FilterNodeDO fn = (FilterNodeDO) t;
      if (null != fn.getVarRef() && null != fn.getVarRef().getVarInfoId()) {
        // Any exception here, including the one thrown when the lookup yields null, stops adding
        // rules for this node instead of failing the walk.
        try {
          VarInfoDO viDO = DataPatternManager.getInstance().getVarInfoDO(sid, fn.getVarRef().getVarInfoId());
          List<String> viDORules = MAUtil.nonNullList(viDO.getRules(subjectID));
          for (String r : viDORules) {
            // No-argument toUpperCase uses the default locale, the same as containsRule, so both
            // sides compare alike.
            rules.add(r.toUpperCase());
          }
        }
        catch (Exception e) {
          // ne'er mind, we'll just not use the caught exception.
        }

      }
    }
  }

  public boolean isAbort() {
    return false;
  }

  public boolean containsRule(String s) {
    // A null name is never contained; otherwise, for example, containsRule("vip") matches a stored
    // "VIP".
    return null == s ? false : rules.contains(s.toUpperCase());
  }

}

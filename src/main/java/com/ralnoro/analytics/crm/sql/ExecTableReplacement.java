/*
 * Substitutes query trees for table references: each table node whose fully qualified name is a
 * key in the supplied map is replaced by a clone of that expression's root, marked as a forced
 * table, and the name is recorded. Table nodes with no entry and all other nodes are left alone.
 * isPerformedReplacement and getTablesRemoved report what was replaced.
 */
package com.ralnoro.analytics.crm.sql;

import com.ralnoro.analytics.crm.custdata.datapattern.IQueryUtil;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.sql.client.AbstractNodeDO;
import com.ralnoro.analytics.crm.sql.client.SQLExprExecInterface;
import com.ralnoro.analytics.crm.sql.client.SQLExpressionDO;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ExecTableReplacement implements SQLExprExecInterface {
    private final Map<String, SQLExpressionDO> tableToExpr;
    private final Set<String>                  tablesRemoved = new HashSet<String>();

    public ExecTableReplacement(Map<String, SQLExpressionDO> tableToExpr) {
        // A null map is treated as empty, which makes isAbort return true from the start.
        if (null== tableToExpr) {
            this.tableToExpr = Collections.emptyMap();
        } else {
            this.tableToExpr = Collections.unmodifiableMap(tableToExpr);
        }
    }
    
    @Override
    public void executeOn(AbstractNodeDO node) throws ApplicationException {
        if (node.isTableNode()) {
            SQLTableSet sqlTableSet = (SQLTableSet) node;
            // Keys of tableToExpr must be in the same fully qualified form built here, or no
            // lookup will match.
            String tableName        = IQueryUtil.makeFQTableName(sqlTableSet.getTableSet().getTableName());
            SQLExpressionDO sqlExpr = tableToExpr.get(tableName);
            
            if (null != sqlExpr) {
                // clone so we may re-use the query tree again, if need be.
                try {
                    AbstractNodeDO absNode = (AbstractNodeDO) sqlExpr.getRootNode().clone();
                    absNode.setForcedTable(true);
                    SQLExpressionUtil.replaceNode(node, absNode);
                    // A set, so a table replaced at several places is listed once.
                    tablesRemoved.add(tableName);
                } catch (CloneNotSupportedException e) {
                    // A clone failure is rethrown wrapped in a CodingException.
                    throw new CodingException(e);
                }
            }
        }
    }

    @Override
    public boolean isAbort() {
        return tableToExpr.isEmpty();
    }

    public boolean isPerformedReplacement() { return !tablesRemoved.isEmpty(); } 
    
    @NonNull public Set<String> getTablesRemoved() {
        return Collections.unmodifiableSet(tablesRemoved);
    }
}

/*
 * Collects the distinct names of the SQLTableSet nodes passed to executeOn, taking either the
 * upload table name or the member name according to a flag fixed at construction. Other node types
 * are ignored, and isAbort is always false, so the set keeps growing across calls.
 */
package com.ralnoro.analytics.crm.sql;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.sql.client.AbstractNodeDO;
import com.ralnoro.analytics.crm.sql.client.SQLExprExecInterface;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.util.HashSet;
import java.util.Set;

public class ExecExtractTableNames implements SQLExprExecInterface {
    private final Set<String> tableNames = new HashSet<String>();
    private final boolean uploadNames;
    
    public ExecExtractTableNames() {
        this.uploadNames = false;
    }
    
    public ExecExtractTableNames(boolean uploadNames) {
        this.uploadNames = uploadNames;
    }

    @Override
    public void executeOn(AbstractNodeDO node) throws ApplicationException {
        if (node instanceof SQLTableSet) {
            // The no-argument constructor leaves this false, so member names are collected;
            // repeated names collapse in the HashSet.
            if (uploadNames) {
                tableNames.add(((SQLTableSet)node).getTableSet().getUploadTableName());
            } else {
                tableNames.add(((SQLTableSet)node).getTableSet().getMemberName());
            }
        }        
    }

    @Override
    public boolean isAbort() {
        return false;
    }
    
    @NonNull public Set<String> getTableNames() {
        return tableNames;
    }

}

/*
 * Makes table nodes that share a member name also share one upload table name. The first
 * SQLTableSet seen for a member name records its upload name, and each later one with that member
 * name has its upload name overwritten. For example, if member A appears first with upload u1 and
 * later with u2, the second node is changed to u1.
 */
package com.ralnoro.analytics.crm.sql;

import com.ralnoro.analytics.crm.custdata.datapattern.MATableSet;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.sql.client.AbstractNodeDO;
import com.ralnoro.analytics.crm.sql.client.SQLExprExecInterface;

import java.util.HashMap;
import java.util.Map;

public class ExecSyncUploadNames implements SQLExprExecInterface {
    private final Map<String, String> tableNameToUploadName = new HashMap<String, String>();

    @Override
    public void executeOn(AbstractNodeDO node) throws ApplicationException {
        if (node instanceof SQLTableSet) {
            MATableSet tableSet = ((SQLTableSet)node).getTableSet();
            String recordedName = tableNameToUploadName.get(tableSet.getMemberName());
            if (null == recordedName) {
                tableNameToUploadName.put(tableSet.getMemberName(), tableSet.getUploadTableName());
            } else {
                tableSet.setUploadTableName(recordedName);
            }
        }
    }

    @Override
    public boolean isAbort() {
        return false;
    }
}

/*
 * Reads per-user disk usage rows and records whether the target user owns one of them. An
 * administrator session passes null as the user argument to readUserDiskUsage, and other sessions
 * pass the target user. The list is published as itcFetchUserDiskUsageTaskResult and the Boolean
 * as itcCreateFilterSubsetSummaryTable, the run condition used by FetchUserDiskUsageCommand.
 */
package com.ralnoro.analytics.mfg.warranty.core.filter;

import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSqlTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.filter.FilterSubsetHandler;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.UserIdentity;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.UserDiskUsage;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.sql.Connection;
import java.util.List;

public class FetchUserDiskUsageTask extends BaseSqlTask {

    private UserIdentity _user;

    public FetchUserDiskUsageTask(SessionInfo si, UserIdentity user) {
        super(si);
        _user = user;
    }

    public String getResultName() {
        return "itcFetchUserDiskUsageTaskResult";
    }

    /**
     * @see BaseSqlTask#doExecute(java.sql.Connection)
     */
    protected Object doExecute(Connection dbx) throws WarrantyException, QueuingException {

        FilterSubsetHandler handler = new FilterSubsetHandler(getSQLUtil(), dbx);
        List userDiskUsage = handler.readUserDiskUsage(getSessionInfo().getUserPrivs().isSWAAdmin() ? null : _user);

        Boolean createAndReturnFilterSubsetUsageSummaryTable = Boolean.FALSE;
        for (int len = userDiskUsage.size(), i = 0; i < len; i++) {
            UserDiskUsage du = (UserDiskUsage) userDiskUsage.get(i);
            // Owners are compared with equals and the first match ends the search; an empty list
            // leaves the flag FALSE.
            if (_user.equals(du.getOwner())) {
                createAndReturnFilterSubsetUsageSummaryTable = Boolean.TRUE;
                break;
            }
        }

        insertInterTaskResult("itcCreateFilterSubsetSummaryTable", createAndReturnFilterSubsetUsageSummaryTable);
        return userDiskUsage;

    }

}

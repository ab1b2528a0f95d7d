/*
 * Fetches the inbound processes for the session and sorts them by name before storing them as the
 * definition list that ListDefinitionsCommand.getList returns.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.InboundAssetsInterface;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessConciseDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Get the list of activities (inbound processes) defined by the mktServer
 */
public class ListActivitiesCommand extends ListDefinitionsCommand {
    /**
     * Resolved once, when the command is constructed, so every execution uses that same manager.
     */
    private InboundAssetsInterface inboundAssets = MASession.getInboundAssetsManager();

    protected void executeProgress(Object obj) throws Exception {

        List activities = inboundAssets.getProcesses(MASession.getSID());

        // Sorts the returned list in place, so the stored list is already in name order.
        Collections.sort(activities, new ActivityComparator());
        setDefinitionList(activities);
    }

    public String getProgressMessage() {
        return SMCResources.getString("ActivityCommand.RetrievingActivities.txt");
    }

    private class ActivityComparator implements Comparator {
        public int compare(Object o1, Object o2) {
            ProcessConciseDO pr1 = (ProcessConciseDO) o1;
            ProcessConciseDO pr2 = (ProcessConciseDO) o2;

            // Prefixing with an empty string turns a null name into the text "null", so the
            // comparison never receives null.
            String s1 = "" + pr1.getName();
            String s2 = "" + pr2.getName();

            return BaseDO.compareStrings(s1, s2);
        }
    }
}

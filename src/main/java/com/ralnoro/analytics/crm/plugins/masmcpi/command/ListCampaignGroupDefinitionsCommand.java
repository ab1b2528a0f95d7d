/*
 * Fetches the concise campaign group definitions for the session, stores them as the definition
 * list, and then sorts that stored list by name.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupServiceInterface;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;

import java.util.Collections;
import java.util.Comparator;

public class ListCampaignGroupDefinitionsCommand extends ListDefinitionsCommand {

    protected void executeProgress(Object obj) throws Exception {
        // The manager is looked up on each execution instead of once at construction.
        CampaignGroupServiceInterface mgr = MASession.getCampaignGroupManager();
        setDefinitionList(mgr.getAllCampaignGroupDefinitionConcise(MASession.getSID()));

        // Sorts the stored list in place through getList; a null result from the manager leaves
        // nothing to sort.
        Collections.sort(this.getList(), new CampaignGroupComparator());
    }

    /**
     * Local class used by Collections.sort(...)
     */
    private class CampaignGroupComparator implements Comparator {
        /**
         * Both arguments must be CampaignGroupDefinitionConciseInfoDO instances; anything else
         * throws ClassCastException.
         */
        public int compare(Object o1, Object o2) {
            CampaignGroupDefinitionConciseInfoDO b1 = (CampaignGroupDefinitionConciseInfoDO) o1;
            CampaignGroupDefinitionConciseInfoDO b2 = (CampaignGroupDefinitionConciseInfoDO) o2;

            String s1 = "" + b1.getName(); //Protects against the attribute being null by converting it to "null"
            String s2 = "" + b2.getName();

            return BaseDO.compareStrings(s1, s2);
        }
    }

}

/*
 * Fetches the concise campaign definitions for the session, stores them as the definition list,
 * and then sorts that stored list by name.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;

import java.util.Collections;
import java.util.Comparator;

public class ListCampaignDefinitionsCommand extends ListDefinitionsCommand {

    /**
     * Resolved once, when the command is constructed.
     */
    private  MAConfigInterface manager = MASession.getConfigManager();


    protected void executeProgress(Object obj) throws Exception {
         setDefinitionList(manager.getCampaignDefinitionsConciseInfo(MASession.getSID()));

        // getList returns the stored list, so this sorts it in place; if the manager returned
        // null, getList hands back a new empty list and the sort has no effect.
        Collections.sort(this.getList(), new CampaignComparator());
    }

    /**
     * Local class used by Collections.sort(...)
     */
    private class CampaignComparator implements Comparator {
        /**
         * Both arguments must be CampaignDefinitionConciseInfoDO instances; anything else throws
         * ClassCastException.
         */
        public int compare(Object o1, Object o2) {
            CampaignDefinitionConciseInfoDO b1 = (CampaignDefinitionConciseInfoDO) o1;
            CampaignDefinitionConciseInfoDO b2 = (CampaignDefinitionConciseInfoDO) o2;

            String s1 = "" + b1.getName(); //Protects against the attribute being null by converting it to "null"
            String s2 = "" + b2.getName();

            return BaseDO.compareStrings(s1, s2);
        }
    }

}

/*
 * Fetches the concise communication definitions for the session, stores them as the definition
 * list, and then sorts that stored list by name.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;

import java.util.Collections;
import java.util.Comparator;

public class ListCommDefinitionsCommand extends ListDefinitionsCommand {

    /**
     * Resolved once, when the command is constructed, and used by every execution.
     */
    private  MAConfigInterface manager = MASession.getConfigManager();


    protected void executeProgress(Object obj) throws Exception {
         setDefinitionList(manager.getAllCommunicationDefinitionsConciseInfo(MASession.getSID()));

        // getList returns the stored list, so this sorts it in place; a null result from the
        // manager leaves a new empty list with nothing to sort.
        Collections.sort(this.getList(), new CommComparator());
    }

    /**
     * Local class used by Collections.sort(...)
     */
    private class CommComparator implements Comparator {
        /**
         * Both arguments must be CommunicationDefinitionConciseInfoDO instances; anything else
         * throws ClassCastException.
         */
        public int compare(Object o1, Object o2) {
            CommunicationDefinitionConciseInfoDO b1 = (CommunicationDefinitionConciseInfoDO) o1;
            CommunicationDefinitionConciseInfoDO b2 = (CommunicationDefinitionConciseInfoDO) o2;

            String s1 = "" + b1.getName(); //Protects against the attribute being null by converting it to "null"
            String s2 = "" + b2.getName();

            return BaseDO.compareStrings(s1, s2);
        }
    }
}

/*
 * Fetches the concise business contexts for the session, sorts them by name, and stores them as
 * the definition list returned by ListDefinitionsCommand.getList.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextConciseInfoDO;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Get the list of contexts defined by the mktServer
 */
public class ListBusinessContextsCommand extends ListDefinitionsCommand {


    protected void executeProgress(Object obj) throws Exception {
        // The server list itself is stored, and the sort below reorders it in place.
        List contexts = MASession.getBusinessContext().getAllConcise(MASession.getSID());

        Collections.sort(contexts, new ContextsComparator());
        setDefinitionList(contexts);
    }

    /**
     * Local class used by Collections.sort(...)
     */
    private class ContextsComparator implements Comparator {
        /**
         * Both arguments must be BusinessContextConciseInfoDO instances; anything else throws
         * ClassCastException.
         */
        public int compare(Object o1, Object o2) {
            BusinessContextConciseInfoDO b1 = (BusinessContextConciseInfoDO) o1;
            BusinessContextConciseInfoDO b2 = (BusinessContextConciseInfoDO) o2;

            String s1 = "" + b1.getName(); //Protects against the attribute being null by converting it to "null"
            String s2 = "" + b2.getName();

            // Ordering is whatever BaseDO.compareStrings gives for the two names, with a null name
            // compared as the text "null".
            return BaseDO.compareStrings(s1, s2);
        }
    }


    public String getProgressMessage() {
        return SMCResources.getString("ListBusinessContexts.progress.txt");
    }

}

/*
 * Builds the set of information maps referenced by the business contexts the session can see,
 * keeping only those whose data patterns can be loaded. Each context's map URL is resolved to a
 * MAInformationMapUrlDO, probed by asking for its data patterns, and put into either the good set
 * or the bad set. The good set becomes the definition list, and a warning is logged when it is
 * empty.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextConciseInfoDO;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.custdata.client.MAInformationMapUrlDO;
import com.ralnoro.analytics.crm.error.client.ErrorCodeHelper;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.plugins.masmcpi.ConsoleLog;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ListBusinessContextIMapsCommand extends ListDefinitionsCommand {

    protected void executeProgress(Object obj) throws Exception {
        Set<MAInformationMapUrlDO> imaps = new HashSet<MAInformationMapUrlDO>();

        //IMaps whose data patterns could not be retrieved
        Set<MAInformationMapUrlDO> badIMaps = new HashSet<MAInformationMapUrlDO>();

        // Only the concise form of each context is needed, since just its information map URL is
        // read.
        List<BusinessContextConciseInfoDO> lst = MASession.getBusinessContext().getAllConcise(MASession.getSID());
        Iterator<BusinessContextConciseInfoDO> it = lst.iterator();

        //Loop over all business contexts.  Putting them in a set removes duplicates.
        while (it.hasNext()) {
            BusinessContextConciseInfoDO bc = it.next();

            //Business Contexts without information maps are valid
            String imap = bc.getInformationMapUrl();
            if (!BusinessContextDO.nullOrEmpty(imap)) {
                // Resolved for every context, even when an earlier context named the same map.
                MAInformationMapUrlDO imapDO = MASession.getDataPattternManager().getInfoForInformationMapUrl(MASession.getSID(), bc.getInformationMapUrl());

                // A map that already failed the probe is skipped, so its error is logged once; a
                // map that passed is probed again each time it recurs.
                if (!badIMaps.contains(imapDO)) {
                    try {
                        // The returned patterns are discarded; the call only tests that they can
                        // be loaded.
                        MASession.getDataPattternManager().getDataPatternsForInformationMap(MASession.getSID(), imap);

                        imaps.add(imapDO);
                    } 
                    catch (UserException ex) {
                        // A UserException marks the map as bad and logs the message, and the loop
                        // goes on with the next context.
                        badIMaps.add(imapDO);
                        ConsoleLog.logInfo(ErrorCodeHelper.getErrorMessage(ex));
                    }
                }
            }
        }

        // The list follows the HashSet's iteration order, so its order is not defined.
        setDefinitionList(new ArrayList<MAInformationMapUrlDO>(imaps));
        // The empty list is still stored, so getList returns an empty list rather than an old
        // result.
        if (imaps.size() == 0) {
            ConsoleLog.logWarn("No information maps available for user. These are obtained from the business contexts the user can view");
        }

    }

}

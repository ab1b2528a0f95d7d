package com.ralnoro.analytics.crm.persistencemanagers;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;

import java.util.List;

/** Manages persistent state information for Communication Definitions.
 */
public class CommunicationDefinitionPersistenceManager extends DefinitionPersistenceManager {

	/** Constructor for this PersistenceManager
	 * @param persistenceSessionDO user's current persistence session
	 */
	public CommunicationDefinitionPersistenceManager (
		PersistenceSessionDO persistenceSessionDO)
	throws ApplicationException {
		super (persistenceSessionDO);
	}

    protected String getPublicType () {
        return "CICommunicationDefinition";
    }

    protected String getFolderNameFromObject (BaseDO notUsed) {
        // Fixed folder for all communication definitions. The business-context query in
        // DefinitionPersistenceManager passes null here, so the argument must stay unused.
        return "System\\Applications\\SAS Customer Intelligence\\Customer Intelligence 5.4\\Configuration\\Communication Definitions";
    }

    /** This is a wrapper to getConciseInfoList that filters the result
    * by subject id, channel and information map URL, where these are given.
    * If no information map URL is given and useSessionBctx is set, the
    * information map URL of the session's current business context is used,
    * if there is one.
    */
    public List getFilteredConciseInfoList (String infoMapUrl, boolean useSessionBctx, String channel, String subjectId) 
    throws ApplicationException {
    	// Entries are removed in place from the list getConciseInfoList returns.
    	List retList = getConciseInfoList ();
        // An explicit URL, even an empty one, takes priority over the business context. An empty
        // value then means no URL filter.
        if (null == infoMapUrl && useSessionBctx) {
	        BusinessContextDO bctx = this.getPersistenceSessionDO().getBusinessContext();
	        if (bctx != null) {
    	    	infoMapUrl = bctx.getInformationMapUrl(); 
        	}
        }
        if ( (null != subjectId && !subjectId.equals("")) || 
        	 (null != channel && !channel.equals("")) ||
        	 (null != infoMapUrl && !infoMapUrl.equals("")) ) {
    		// Walks backwards, so removing index i does not shift entries not yet visited.
    		for (int i = retList.size()-1; i >= 0; i--) {
    			CommunicationDefinitionConciseInfoDO cdcdo = (CommunicationDefinitionConciseInfoDO)retList.get(i);
    			
    			if ( (null != subjectId && !subjectId.equals("")) ) {
    				// The filters combine with AND. An entry whose stored subject ID, node
    				// definition ID or map URL is null is kept, so null on the stored side matches
    				// any filter.
    				String cdcdoSubjectId = cdcdo.getSubjectId();
	    			if (null != cdcdoSubjectId && !cdcdoSubjectId.equals(subjectId)) {
	    				retList.remove(i);
	    				continue;
	    			}
    			}
    			
    			if ( (null != channel && !channel.equals("")) ) {
    				String cdcdoNodeDefId = cdcdo.getNodeDefId();
	    			if (null != cdcdoNodeDefId && !cdcdoNodeDefId.equals(channel)) {
	    				retList.remove(i);
	    				continue;
	    			}
    			}
    			
    			if ( (null != infoMapUrl && !infoMapUrl.equals("")) ) {
    				String cdcdoInfoMapUrl = cdcdo.getInfoMapUrl(); 
    				if (null != cdcdoInfoMapUrl && !cdcdoInfoMapUrl.equals(infoMapUrl)) {
	    				retList.remove(i);
    				}
    			}
    		}
    	}
        return retList;
    }
}

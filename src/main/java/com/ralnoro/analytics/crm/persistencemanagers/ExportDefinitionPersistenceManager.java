package com.ralnoro.analytics.crm.persistencemanagers;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.DefinitionDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistence.metadata.MALWDefinitionIO;
import com.ralnoro.analytics.crm.persistence.metadata.MAOMRQueries;
import com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface;

import java.util.List;

/**
 * Export Definition persistor 
 * 
 */
public class ExportDefinitionPersistenceManager extends DefinitionPersistenceManager {
	
    public ExportDefinitionPersistenceManager(PersistenceSessionDO persistenceSessionDO) throws ApplicationException {
        super(persistenceSessionDO);
    }
    /**
     * Public type string that the inherited queries use to select export definitions.
     */
    protected String getPublicType(){
        return "CIExportDefinition";
    }

    protected long getCiObjectType(){
        return 170006L;
    }
    
    //Export definitions of the previous version lived in a fixed configuration folder
    protected String getPreviousVersionFolderNameFromObject(BaseDO notUsed) {
    	// The argument is ignored, so the null passed by getConciseInfoList(boolean) is fine.
    	return "System\\Applications\\SAS Customer Intelligence\\Configuration\\Export Definitions";
    }
    
    /**
     * Return the MI for the object, falling back to the foundation repository.
     * The object may not exist but no error should be thrown.
     * @param id 
     * @return MASmartObjectIOInterface
     * @throws ApplicationException
     */
    protected MASmartObjectIOInterface getMIFromGUID(String id) throws ApplicationException{
    	
    	// The session repository is searched first, then the foundation repository with the full
    	// template. The result is null when neither holds the id.
    	MASmartObjectIOInterface obj =  super.getMIFromGUID(id);
    	if (obj == null){
    		obj = MAOMRQueries.getMIFromGUID(
    				id, getMetadataObjectType(),
    				getFullObjectOMRTemplate(), getFoundationRepository());
    	}
    	return obj ;
    }

    
    /** 
     *  return a list of ConciseInfoDOs representing the export definition objects,
     *  taken from the previous version's folder when useOldFolder is set.
     * @param useOldFolder 
     *
     *@returns List is of @link {@link ConciseInfoDO}
     */
    public List getConciseInfoList(boolean useOldFolder) throws ApplicationException{
    	if (!useOldFolder)
    		return getConciseInfoList();
    	
        getPersistenceSessionDO().getBusinessContext();

		// Lists the fixed configuration folder in the foundation repository instead of querying by
		// business context.
		List defsFromOldLocation = MAOMRQueries.getConciseInfoList(getFoundationRepository(),
				getMetadataObjectType(), getPublicType(),
				getConciseFilterOMRTemplate(),
				getPreviousVersionFolderNameFromObject(null), false);
		
		return defsFromOldLocation;
    }
    
    
    /** 
     *  return a filtered list of ConciseInfoDOs representing the export definition objects
     *  that match the specified subject.
     */
    public List getFilteredConciseInfoList(String infoMapUrl, boolean useSessionBctx, String subjectId, boolean useOldFolder) throws ApplicationException{

        // The returned list is filtered in place.
        List retList = getConciseInfoList(useOldFolder);
        
    	// The session BC's information map URL fills in only when none is passed and
    	// useSessionBctx is true.
    	if ( (null == infoMapUrl) && (useSessionBctx) ) {
	        BusinessContextDO bctx = getPersistenceSessionDO().getBusinessContext();
	        if (null != bctx) {
	        	infoMapUrl = bctx.getInformationMapUrl();
	        }
    	}
        
        getLog().info("getFilteredConciseInfoList - unfiltered: "+retList );
        int unfilteredSize = retList.size();
        
        // Filtering runs when either value is non-empty, and entries are removed on a subject or
        // information map URL mismatch.
        if ( ((null != subjectId) && (!subjectId.equals("")))
        	|| (((null != infoMapUrl) && (! infoMapUrl.equals(""))))) {
        	
        	// Remove all non-matching export definitions from the list
	        for (int i = retList.size()-1; i >= 0  ; i-- ) {
	        	// Every element must be an ExportDefinitionConciseInfoDO, or the cast throws.
	        	ExportDefinitionConciseInfoDO edcdo = (ExportDefinitionConciseInfoDO) retList.get(i);
	        	if (((null != subjectId) && (!subjectId.equals("")))){
	        		String edcdoSubjectId = edcdo.getSubjectID();
	        		// Entries with no subject ID are kept. With subjectId "S1", entries with "S1"
	        		// or null stay and "S2" is removed.
	        		if((null != edcdoSubjectId )&& (!edcdoSubjectId.equals(subjectId)) ) {
	        			retList.remove(i);
	        			continue;
	        		}
                }
	        	// Entries with no information map URL of their own are kept.
	        	if ((null != infoMapUrl) && (! infoMapUrl.equals(""))) {
	        		String edcdoInfoMapUrl = edcdo.getInfoMapUrl();
	        		if ((null != edcdoInfoMapUrl) && (edcdoInfoMapUrl.length() > 0) && (!edcdoInfoMapUrl.equals(infoMapUrl))) {
	        			retList.remove(i);
	        		}
	        	}
        	}
        }
        if (retList.size() != unfilteredSize) {// only log if we actually filtered out anything.
        	getLog().info("getFilteredConciseInfoList - filtered: "+retList);
        }
        return retList;
    }
    
	public BaseDO loadObjectByIDForMigration(String guid, boolean readOnly) throws ApplicationException{
        // Uses the two-repository lookup above, so definitions found only in the foundation
        // repository load too. An id found in neither returns null.
        MASmartObjectIOInterface mi =  getMIFromGUID(guid);
        if (null == mi) {
            return null;
        }

    	BaseDO baseDO = loadObjectByMI(mi, readOnly);
    	// Associated business contexts are filled in only when the MI is an MALWDefinitionIO.
    	if (( null != baseDO) && (mi instanceof MALWDefinitionIO)) {
	  		((DefinitionDO) baseDO).setBusinessContexts(((MALWDefinitionIO) mi).getAssociatedBCs());
	   	}
  		return baseDO;
 
	}
}

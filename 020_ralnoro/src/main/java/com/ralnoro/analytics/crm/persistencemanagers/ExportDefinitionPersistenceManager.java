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
 * Metadata PersistenceManager for ExportDefinitionDO objects.
 */
public class ExportDefinitionPersistenceManager extends DefinitionPersistenceManager {

	/**
	 * ExportDefinitionPersistenceManager constructor.
	 */
	public ExportDefinitionPersistenceManager(PersistenceSessionDO persistenceSessionDO) throws ApplicationException {
		super(persistenceSessionDO);
	}

	protected String getPublicType() {
		return "CIExportDefinition";
	}

	protected long getCiObjectType() {
		return 170006L;
	}

	protected String getPreviousVersionFolderNameFromObject(BaseDO notUsed) {
		return "System\\Applications\\SAS Customer Intelligence\\Configuration\\Export Definitions"; 
	}

	/**
	 * The inherited lookup runs first. Only when it returns null is the foundation repository
	 * queried directly, so definitions the inherited lookup cannot see can still be found by GUID.
	 */
	protected MASmartObjectIOInterface getMIFromGUID(String id) throws ApplicationException {
		MASmartObjectIOInterface obj = super.getMIFromGUID(id);
		if(obj == null )
			obj = MAOMRQueries.getMIFromGUID(id, getMetadataObjectType(), getFullObjectOMRTemplate(), getFoundationRepository());
		return obj;
	}

	
	/**
	 * With useOldFolder false this is the normal concise list. With true, only the fixed
	 * previous-version folder is read. The false argument sits where the current-folder query
	 * passes isFolderConfigurable().
	 */
	public List getConciseInfoList(boolean useOldFolder) throws ApplicationException {
		if (!useOldFolder) {
			return this.getConciseInfoList();
		}	
		else {
			PersistenceSessionDO persistenceSessionDO = getPersistenceSessionDO();
			BusinessContextDO businessContextDO = persistenceSessionDO.getBusinessContext();

			//Retrieve the definitions from the previous version's folder
			List defsFromOldLocation = MAOMRQueries.getConciseInfoList(getFoundationRepository(), getMetadataObjectType(), getPublicType(),
					getConciseFilterOMRTemplate(), getPreviousVersionFolderNameFromObject(null), false);
			
			return defsFromOldLocation;
		}
	}


	
	/**
	 * Gets a concise info list filtered by the passed variables.
	 * @param infoMapUrl
	 * @param useSessionBctx
	 * @param subjectId
	 * @param useOldFolder
	 * @return list of ExportDefinitionConciseInfoDO
	 * @throws ApplicationException
	 */
	public List getFilteredConciseInfoList(String infoMapUrl, boolean useSessionBctx, String subjectId,boolean useOldFolder)
			throws ApplicationException {
		// Filtering removes entries in place from the list returned here. The loop walks from the
		// end so that removing index i does not shift entries still to be checked.
		List retList = this.getConciseInfoList(useOldFolder);
		
		if(infoMapUrl == null && useSessionBctx) {  
			// load the map and parse out the URL
			BusinessContextDO bctx = this.getPersistenceSessionDO().getBusinessContext();
			if(bctx != null) {
				infoMapUrl = bctx.getInformationMapUrl();
			}
		}
		
		// Null and "" both mean no filter, and with neither filter set the list is returned
		// untouched. An entry whose own subject ID is null always passes the subject filter. An
		// entry whose own info map URL is null or empty always passes the URL filter.
		if((null != subjectId && !subjectId.equals("")) || (null != infoMapUrl && !infoMapUrl.equals(""))) {
			for(int i = retList.size() - 1; i >= 0; i--) {
				ExportDefinitionConciseInfoDO edcdo = (ExportDefinitionConciseInfoDO)retList.get(i);
				if(null != subjectId && !subjectId.equals("")) {
					String edcdoSubjectId = edcdo.getSubjectID();
					if((null != edcdoSubjectId) && (!edcdoSubjectId.equals(subjectId))) {
						retList.remove(i);
						continue;
					}
				}
				if((null != infoMapUrl) && (!infoMapUrl.equals(""))) {
					String edcdoInfoMapUrl = edcdo.getInfoMapUrl();
					if((null != edcdoInfoMapUrl) && (edcdoInfoMapUrl.length() > 0) && (!edcdoInfoMapUrl.equals(infoMapUrl))) {
						retList.remove(i);
						continue;
					}
				}
			}
		}
		
		return retList;
	}

	/**
	 * Gets the full definition object for a specified metadata object ID for migration.
	 * @param guid The metadata guid of the definition object.
	 * @param readOnly If true, the definition object is loaded read-only.
	 * @return the full object, or null if not found
	 */
	public BaseDO loadObjectByIDForMigration(String guid, boolean readOnly) throws ApplicationException {
	 	// Returns null when no metadata object matches the GUID.
	 	MASmartObjectIOInterface mi = getMIFromGUID(guid);
	 	if (mi == null) return null;
	 	
	 	BaseDO dataObject = loadObjectByMI(mi, readOnly);         
	 	// Business contexts are copied onto the definition only when the metadata object is an
	 	// MALWDefinitionIO. Otherwise the loaded object is returned without them.
	 	if (dataObject != null && mi instanceof MALWDefinitionIO) {
	 		((DefinitionDO)dataObject).setBusinessContexts(((MALWDefinitionIO)mi).getAssociatedBCs());
	 	}
	 	return dataObject;
	}

}

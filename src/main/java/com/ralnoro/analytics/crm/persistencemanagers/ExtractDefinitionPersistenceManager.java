package com.ralnoro.analytics.crm.persistencemanagers;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.export.client.ExtractDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistence.metadata.MALWDefinitionIO;
import com.ralnoro.analytics.crm.persistence.metadata.MAOMRQueries;
import com.ralnoro.services.information.RepositoryInterface;

import java.util.List;

/**
 * Metadata PersistenceManager for ExtractDefinitionDO objects.
 */
public class ExtractDefinitionPersistenceManager extends DefinitionPersistenceManager {

	/**
	 * ExtractDefinitionPersistenceManager constructor.
	 */
	public ExtractDefinitionPersistenceManager(PersistenceSessionDO persistenceSessionDO) throws ApplicationException {
		super(persistenceSessionDO);
	}
	
	protected String getPublicType() {
		return "CIExportDefinition";
	}

	/**
	 * The objects are stored in the foundation repository.
	 */
	protected RepositoryInterface getRepository() throws ApplicationException {
		return this.getFoundationRepository();
	}

	/**
	 * Is the target folder path configurable as a setting (or it is hardcoded)
	 */
	protected boolean isFolderConfigurable() {
		return false;
	}
	
	/**
	 * If the the target folder path is hardcoded, it can be returned from this method. 
	 * @param notUsed The data object in question
	 * @return the full folder path
	 */
	protected String getFolderNameFromObject(BaseDO notUsed) {
		return "System\\Applications\\SAS Customer Intelligence\\Configuration\\Extract Definitions"; 
	}


	/**
	 * Gets the full list of all concise definitional objects visible w/ a Business Context.
	 * @return List of concise definition objects
	 */
	public List getConciseInfoList() throws ApplicationException {
		BusinessContextDO bcDO = getPersistenceSessionDO().getBusinessContext();		
		if(bcDO != null && MALWDefinitionIO.maintainsBCAssociation(getPublicType()))  {
			return MAOMRQueries.getConciseDefinitionsAssocWithBC(
					getRepository(),
					getFolderNameFromObject(null),
					getPublicType(),
					bcDO.getId());
		}		
		return MAOMRQueries.getConciseInfoList(getRepository(), getMetadataObjectType(), getPublicType(),
				getConciseFilterOMRTemplate(), getFolderNameFromObject(null), isFolderConfigurable());
	}

	/**
	 * Gets a concise info list filtered by the passed variables.
	 * @param infoMapUrl
	 * @param useSessionBctx
	 * @return A list of ExtractDefinitionConciseInfoDO objects
	 */
	public List getFilteredConciseInfoList(String infoMapUrl, boolean useSessionBctx)
			throws ApplicationException {
		// A null infoMapUrl with useSessionBctx false, or an empty one, skips filtering and
		// returns the full list.
		List retList = this.getConciseInfoList();
		
		if(infoMapUrl == null && useSessionBctx) {  
			// load the map and parse out the URL
			BusinessContextDO bctx = this.getPersistenceSessionDO().getBusinessContext();
			if(bctx != null) {
				infoMapUrl = bctx.getInformationMapUrl();
			}
		}
		
		// Entries are removed in place, walking backward so removals do not shift unchecked
		// indices. Only an entry with a null info map URL passes the filter; an empty one that
		// differs from infoMapUrl is removed.
		if((null != infoMapUrl) && (!infoMapUrl.equals(""))) {
			for(int i = retList.size() - 1; i >= 0; i--) {
				ExtractDefinitionConciseInfoDO edcdo = (ExtractDefinitionConciseInfoDO)retList.get(i);
				if((null != infoMapUrl) && (!infoMapUrl.equals(""))) {
					String edcdoInfoMapUrl = edcdo.getInfoMapUrl();
					if((null != edcdoInfoMapUrl) && (!edcdoInfoMapUrl.equals(infoMapUrl))) {
						retList.remove(i);
						continue;
					}
				}
			}
		}
		
		return retList;
	}


}

package com.ralnoro.analytics.mfg.pam.services.command;

import com.ralnoro.analytics.mfg.pam.common.PAMSpringBeanLocator;
import com.ralnoro.analytics.mfg.pam.common.command.CommandBase;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMExceptionCode;
import com.ralnoro.analytics.mfg.pam.common.sasexec.metadata.FetchAuthorizedIdsForPublicTypeExecutor;
import com.ralnoro.analytics.mfg.pam.dao.hibernate.DataSelectionDefinitionDAO;
import com.ralnoro.analytics.mfg.pam.martmeta.PAMTableMetadataManager;
import com.ralnoro.analytics.mfg.pam.model.domain.DataSelectionDefinition;
import com.ralnoro.analytics.mfg.pam.model.domain.DataSelectionFact;
import com.ralnoro.analytics.mfg.pam.model.dto.FactItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Command class to retrieve a List of PAM DataSelectionDefinitions, based on various input filters
 * */
public class FetchDataSelectionDefinitionListCommand extends CommandBase {
	
	/**
	 * Stays null until runCommand assigns it, and also when the authorized id list comes back null
	 * or empty; the getter hides that null.
	 */
	private List<DataSelectionDefinition> dataSelections = null;
	private DataSelectionDefinitionDAO dataSelectionDefinitionDAO;
	/**
	 * Command instructions to retrieve only those PAM DataSelectionDefinitions that have been marked as
	 * deleted/soft deleted. If false, retrieve all DataSelectionDefinitions the user has access to
	 * */
	private boolean fetchDataSelectionDefinitionsMarkedDeleted;
	/**
	 * Command instructions to provide available PAM DataSelectionDefinitions for the global Administrator.
	 * If this flag is set to true the authorization lookup runs as a privileged operation.
	 * */
	private boolean fetchDataSelectionDefinitionsForAdmin;
	
	/**
	 * Both flags start false, so by default runCommand runs the authorization lookup for
	 * non-deleted selections without privilege.
	 */
	public FetchDataSelectionDefinitionListCommand(DataSelectionDefinitionDAO dataSelectionDefinitionDAO) {
		super();
		this.dataSelectionDefinitionDAO = dataSelectionDefinitionDAO;
		this.fetchDataSelectionDefinitionsMarkedDeleted = false;
	}
	

	/**
	 * Provides a set of list of DataSelectionDefinitions based on user's access rights and Metadata stored
	 * on underline PAM DB.
	 * 
	 * @return list of DataSelectionDefinitions. If none are present, an empty List is returned. Null is never provided
	 * */
	public List<DataSelectionDefinition> getDataSelectionDefinitions() {
		// Each call without data returns a new empty list, so callers may modify it; after a fetch
		// the command's own list is returned.
		if (dataSelections == null) {
			return new ArrayList<DataSelectionDefinition>(0);
		} else {
			return dataSelections;		
		}
	}
	public DataSelectionDefinitionDAO getDataSelectionDefinitionDAO() {
		return dataSelectionDefinitionDAO;
	}
	public void setDataSelectionDefinitionDAO(
			DataSelectionDefinitionDAO dataSelectionDefinitionDAO) {
		this.dataSelectionDefinitionDAO = dataSelectionDefinitionDAO;
	}
	public boolean isFetchDataSelectionDefinitionsMarkedDeleted() {
		return fetchDataSelectionDefinitionsMarkedDeleted;
	}
	public void setFetchDataSelectionDefinitionsMarkedDeleted(
			boolean fetchDataSelectionDefinitionsMarkedDeleted) {
		this.fetchDataSelectionDefinitionsMarkedDeleted = fetchDataSelectionDefinitionsMarkedDeleted;
	}

	@Override
	protected void runCommand() throws PAMException {
	
		try {
			if (fetchDataSelectionDefinitionsMarkedDeleted) {
				// The deleted branch never calls the authorization executor, so it is not limited
				// to the ids the user may access.
				dataSelections =  dataSelectionDefinitionDAO.findAllDeletedDataSelections();
				for (DataSelectionDefinition ds : dataSelections) {
					List<DataSelectionFact> facts = ds.getDataSelectionFactsAsList();
					fixUpFactLabels(facts);
					fetchLinkedDataSelection(dataSelections);
				}
			} else {
				
				//call executor to get the list of authorized ids
				FetchAuthorizedIdsForPublicTypeExecutor fetchExec = createInformationServiceExecutor(FetchAuthorizedIdsForPublicTypeExecutor.class);
				// When true, the id lookup runs as a privileged operation for the administrator
				// instead of for the calling user.
				fetchExec.setIsPrivilegedOperation(this.fetchDataSelectionDefinitionsForAdmin); //privileged lookup when fetching for the administrator
				fetchExec.setObjectType("PredictiveAssetMaintenanceDataSelectionDefinition");			
				fetchExec.execute(); 
				List<String> authorizedIds = fetchExec .getAuthorizedIds();
				
				// With no authorized ids the DAO is never queried, dataSelections stays null and
				// the getter yields an empty list.
				if (authorizedIds != null && authorizedIds.size() > 0) {
				
					dataSelections = dataSelectionDefinitionDAO
							.findAllDataSelectionsWithSpecifiedIDsAndDeletedFlag(authorizedIds, 'N');
					for (DataSelectionDefinition ds : dataSelections) {
						List<DataSelectionFact>  facts = ds.getDataSelectionFactsAsList();
						fixUpFactLabels(facts);
					}
					// Labels are fixed first; linked selections are then fetched once for the
					// whole list.
					fetchLinkedDataSelection(dataSelections);
				}
			}
		} catch (Exception e) {
			// Any failure, from the executor, the DAO or a nested command, surfaces under this one
			// code; dataSelections may already hold the partly processed list.
			throw new PAMException(PAMExceptionCode.PAMEXCEPTION_FAILED_TO_FETCH_DS_DEFINITION_TXT, e);
		}
	}
	
	/**
	 * Sets each fact's label from the fact item whose table code matches, ignoring case. If
	 * several items match, the last one wins; with no match the label is left unchanged.
	 */
	private void fixUpFactLabels( List<DataSelectionFact> facts) throws PAMException {
		
		PAMTableMetadataManager tableMetadataManager =  PAMSpringBeanLocator.getTableMetadataManager();
		List<FactItem> factMetaItems = tableMetadataManager.getFactItems();
	
		for (DataSelectionFact dsf : facts) {	
			for (FactItem fi : factMetaItems) {
				if (dsf.getId().getFactTableCode().equalsIgnoreCase(fi.getFactTableCode())) {
					dsf.setLabel(fi.getLabel());
				}
			}
		}
	}
	
	
	 /**
	  * Fetch Linked Data Selection for the given data selections
	  */
	 private void fetchLinkedDataSelection (List<DataSelectionDefinition> dataSelections) throws PAMException {
		 // A new nested command is built per call and given this same list, not a copy.
		 FetchLinkedDataSelectionListCommand fetchLinkedDataSelectionListCommand = new FetchLinkedDataSelectionListCommand();
		 fetchLinkedDataSelectionListCommand.setDataSelections(dataSelections);
		 fetchLinkedDataSelectionListCommand.execute();
	 }

	/**
	 * Set the command flag based on the restriction of what the method delivers:
	 * True - the authorized Data Selections are looked up as a privileged (administrator) operation.
	 * @param  fetchDataSelectionDefinitionsForAdmin				for the activeAdministrator
	 * */
	public void setFetchDataSelectionDefinitionsForAdmin(boolean fetchDataSelectionDefinitionsForAdmin) {
		this.fetchDataSelectionDefinitionsForAdmin = fetchDataSelectionDefinitionsForAdmin;
	}
	/**
	 * Get the command flag telling whether the Data Selections are fetched for the administrator
	 * */	
	public boolean getFetchDataSelectionDefinitionsForAdmin() {
		return this.fetchDataSelectionDefinitionsForAdmin;
	}
	

}

/*
 * Transfers a data selection definition to a new owner. changeOwner first refuses the move when
 * the new owner already has a data selection with the same name. It then records the new owner on
 * the definition and updates it through the DAO. Finally it rewrites sharing privileges in the
 * metadata service for both the new and the previous owner. runCommand passes PAMExceptions
 * through unchanged and wraps anything else.
 */
package com.ralnoro.analytics.mfg.pam.services.command;

import com.ralnoro.analytics.mfg.pam.common.command.CommandBase;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.common.sasexec.metadata.PublicTypeObjectQueryExecutor;
import com.ralnoro.analytics.mfg.pam.common.sasexec.metadata.PublicTypeObjectShareUpdateExecutor;
import com.ralnoro.analytics.mfg.pam.dao.hibernate.DataSelectionDefinitionDAO;
import com.ralnoro.analytics.mfg.pam.model.domain.DataSelectionDefinition;
import com.ralnoro.analytics.mfg.pam.model.dto.IdentityInfo;

import java.util.ArrayList;
import java.util.List;

public class DataSelectionDefinitionChangeOwnerCommand extends CommandBase {
	
	private DataSelectionDefinition dataSelectionDefinition;
	private DataSelectionDefinitionDAO dataSelectionDefinitionDAO;
	/**
	 * OMR name of the owner to assign. It is used by both the duplicate check and the metadata
	 * lookup, and it must not be null because the checker calls length() on it.
	 */
	private String newOwnerName;
	
	public DataSelectionDefinitionChangeOwnerCommand(){}
	
	public DataSelectionDefinitionChangeOwnerCommand(
			DataSelectionDefinitionDAO dataSelectionDefinitionDAO, DataSelectionDefinition dataSelectionDefinition,String newOwnerName){
		this.setDataSelectionDefinitionDAO(dataSelectionDefinitionDAO);
		this.setDataSelectionDefinition(dataSelectionDefinition);
		this.newOwnerName = newOwnerName;
	}
	
	@Override
	protected void runCommand() throws PAMException {

		try{
			changeOwner();
			
		}catch(PAMException ex){
			throw ex;
		}catch(Exception ex){
			// Other failures surface with this message, and the original failure is attached as the cause.
			PAMException pamEx = new PAMException("Error while changing owner ship");
			pamEx.initCause(ex);
			throw pamEx;
		}
	}
	
	public void changeOwner() throws Exception{
		
		DataSelectionDefinitionBusinessRulesChecker busRule = new DataSelectionDefinitionBusinessRulesChecker(dataSelectionDefinitionDAO);
		
		// The checker treats an empty owner name as all owners, so an empty newOwnerName checks
		// the name across every owner instead of just one.
		if (busRule.isDuplicateNameExists(newOwnerName, dataSelectionDefinition.getDataSelectionName())){
			throw new PAMException("There is another Data Selection with the same name for the owner. Please provide an unique name for Data Selection");
		}
		
		// The previous owner is read before the setter overwrites it, because
		// changeSmartObjectOwnership needs it to revise that owner's privileges.
		String oldOwner = dataSelectionDefinition.getPersonOmrName();
		  
		dataSelectionDefinition.setPersonOmrName(newOwnerName);
		dataSelectionDefinitionDAO.update(dataSelectionDefinition);
		this.changeSmartObjectOwnership(oldOwner, newOwnerName);
		
	}
	
	public void changeSmartObjectOwnership(String oldOwner, String newOwner) throws 
	Exception{
		
		// Update the sharing privileges of the old and the new owner on this data selection
		PublicTypeObjectQueryExecutor queryExec=null;
		IdentityInfo newOwnerIdentityInfo = null;
		IdentityInfo currentOwnerIdentityInfo = null;
		
		// The query executor runs once, and both owner identities are then looked up from its
		// results by OMR name.
		queryExec = createInformationServiceExecutor(PublicTypeObjectQueryExecutor.class);
		queryExec.execute();
		
		newOwnerIdentityInfo =queryExec.getPublicTypeByOmrName(newOwner);
		
		List<IdentityInfo> idenfityPrivList = new ArrayList<IdentityInfo>();

		
		// The new owner gets the states 1, 4 and 7 and the previous owner gets 3, 6 and 9 for
		// read, write and delete. These values go to the share update unchanged.
		newOwnerIdentityInfo.setReadState(1);
		newOwnerIdentityInfo.setWriteState(4);
		newOwnerIdentityInfo.setDeleteState(7);
		idenfityPrivList.add(newOwnerIdentityInfo);
		
		currentOwnerIdentityInfo = queryExec.getPublicTypeByOmrName(oldOwner);
		
		currentOwnerIdentityInfo.setReadState(3);
		currentOwnerIdentityInfo.setWriteState(6);
		currentOwnerIdentityInfo.setDeleteState(9);
		
		idenfityPrivList.add(currentOwnerIdentityInfo);
		
		PublicTypeObjectShareUpdateExecutor shareUpdateExec =createInformationServiceExecutor(PublicTypeObjectShareUpdateExecutor.class);
		// The update targets this definition's id under the fixed object type string, and carries
		// both identities with the new owner first.
		shareUpdateExec.setDatabaseKey(dataSelectionDefinition.getDataSelectionId());
		shareUpdateExec.setObjectType("PredictiveAssetMaintenanceDataSelectionDefinition");
		shareUpdateExec.setPrivilegesToUpdate(idenfityPrivList);

		shareUpdateExec.execute();
	}


	public void setDataSelectionDefinition(DataSelectionDefinition dataSelectionDefinition) {
		this.dataSelectionDefinition = dataSelectionDefinition;
	}

	public DataSelectionDefinition getDataSelectionDefinition() {
		return dataSelectionDefinition;
	}

	public void setDataSelectionDefinitionDAO(DataSelectionDefinitionDAO dataSelectionDefinitionDAO) {
		this.dataSelectionDefinitionDAO = dataSelectionDefinitionDAO;
	}

	public DataSelectionDefinitionDAO getDataSelectionDefinitionDAO() {
		return dataSelectionDefinitionDAO;
	}
}

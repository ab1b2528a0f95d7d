/*
 * Moves a reporting project definition to a new owner, both in its database row and in the
 * metadata privileges of the matching ReportingCollection object. The caller supplies the DTO and
 * the new owner name, through the two-argument constructor or the setters. runCommand calls
 * changeOwner, which first checks for a name clash under the new owner, then rewrites the owner
 * and name on the stored row, and last calls changeSmartObjectOwnership.
 */
package com.ralnoro.analytics.mfg.pam.services.command.ReportingProject;

import com.ralnoro.analytics.mfg.pam.common.PAMSpringBeanLocator;
import com.ralnoro.analytics.mfg.pam.common.command.CommandBase;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.common.sasexec.metadata.PublicTypeObjectQueryExecutor;
import com.ralnoro.analytics.mfg.pam.common.sasexec.metadata.PublicTypeObjectShareUpdateExecutor;
import com.ralnoro.analytics.mfg.pam.dao.hibernate.ReportingProjectDefinitionDAO;
import com.ralnoro.analytics.mfg.pam.model.domain.ReportingProjectDefinition;
import com.ralnoro.analytics.mfg.pam.model.dto.IdentityInfo;
import com.ralnoro.analytics.mfg.pam.model.dto.rp.ReportingProjectDefinitionDTO;

import java.util.ArrayList;
import java.util.List;

/**
* This class is used to assign a specified reporting project definition to the specified new owner
* i.e. change the ownership of the reporting project definition 
* 
*/

public class ReportingProjectDefinitionChangeOwnerCommand extends CommandBase{
	
	/**
	 * Leaves both fields null, so the setters must be called before runCommand, because
	 * changeOwner dereferences the DTO.
	 */
	public ReportingProjectDefinitionChangeOwnerCommand(){
		
	}
	
	
	public ReportingProjectDefinitionChangeOwnerCommand(ReportingProjectDefinitionDTO reportingProjectDefinition, String newOwnerName){
		setReportingProjectDefinitionDTO(reportingProjectDefinition);
		this.newOwnerName = newOwnerName;
		
	}
	
	private String newOwnerName ;
	
	
	public String getNewOwnerName() {
		return newOwnerName;
	}


	public void setNewOwnerName(String newOwnerName) {
		this.newOwnerName = newOwnerName;
	}


	private ReportingProjectDefinitionDTO reportingProjectDefinition;
	


	public ReportingProjectDefinitionDTO getReportingProjectDefinition() {
		return reportingProjectDefinition;
	}

	public void setReportingProjectDefinitionDTO(
			ReportingProjectDefinitionDTO reportingProjectDefinition) {
		this.reportingProjectDefinition = reportingProjectDefinition;
	}

	

	@Override
	protected void runCommand() throws PAMException
	{
		try{
			changeOwner();
			
		}catch(PAMException ex){
			// A PAMException, such as the duplicate-name error, is rethrown unchanged so that its
			// message is kept.
			throw ex;
		}catch(Exception ex){
			// Other failures surface with this message, and the original failure is attached as the cause.
			throw new PAMException("Error while changing owner ship", ex);
		}
		
	}
	/**
	 * Changes the ownership of the reporting project definition to the specified new owner 
	 * @throws Exception if duplicate name exists or any other error occurs
	 * 
	 */
	public void changeOwner() throws Exception {
		
		ReportingProjectDefinitionDAO reportingProjectDefinitionDAO = PAMSpringBeanLocator.getReportingProjectDefinitionDAO();
		
					
		CreateReportingProjectDefinitionBusinessRulesChecker busRule = new CreateReportingProjectDefinitionBusinessRulesChecker(reportingProjectDefinitionDAO);
		
		// The check runs before anything is written, so a name clash leaves both the row and the
		// metadata untouched.
		if(busRule.isDuplicateNameExists(newOwnerName, reportingProjectDefinition.getProjectDefinitionName()))
			throw new PAMException("There is another Reporting Project with the same name for the owner. Please provide an unique name for Data Selection");		
									
			
		// The old owner comes from the DTO, not from the stored row. The DTO must therefore carry
		// the current owner, or the privilege update targets the wrong identity.
		String oldOwner = reportingProjectDefinition.getPersonOmrName();
		
		// The stored row is loaded and changed rather than rebuilt from the DTO, so only the owner
		// and the name change and the other columns keep their values.
		ReportingProjectDefinition rptDefExisting = reportingProjectDefinitionDAO.findById(reportingProjectDefinition.getProjectDefinitionId());
		
		rptDefExisting.setPersonOmrName(newOwnerName);
		rptDefExisting.setProjectDefinitionName(reportingProjectDefinition.getProjectDefinitionName());
		
		reportingProjectDefinitionDAO.update(rptDefExisting);

		changeSmartObjectOwnership(oldOwner, newOwnerName);
				
	}
	
	/**
	 * Updates the metadata privileges of the reporting project definition
	 * for the new and the old owner
	 * 
	 */
	public void changeSmartObjectOwnership(String oldOwner, String newOwner) throws Exception {

		PublicTypeObjectQueryExecutor queryExec = null;
		IdentityInfo newOwnerIdentityInfo = null;
		IdentityInfo currentOwnerIdentityInfo = null;

		queryExec = createInformationServiceExecutor(PublicTypeObjectQueryExecutor.class);
		// The query executor runs once, and both owners are then looked up by name in its result.
		queryExec.execute();
		newOwnerIdentityInfo = queryExec.getPublicTypeByOmrName(newOwner);
		List<IdentityInfo> idenfityPrivList = new ArrayList<IdentityInfo>();
		// The states for the new and old owner are fixed codes that are passed through to the
		// share update unchanged.
		newOwnerIdentityInfo.setReadState(1);
		newOwnerIdentityInfo.setWriteState(4);
		newOwnerIdentityInfo.setDeleteState(7);
		idenfityPrivList.add(newOwnerIdentityInfo);
		// change old owner's privileges to minimum
		currentOwnerIdentityInfo = queryExec
				.getPublicTypeByOmrName(oldOwner);
		currentOwnerIdentityInfo.setReadState(3);
		currentOwnerIdentityInfo.setWriteState(6);
		currentOwnerIdentityInfo.setDeleteState(9);
		idenfityPrivList.add(currentOwnerIdentityInfo);

		PublicTypeObjectShareUpdateExecutor shareUpdateExec = createInformationServiceExecutor(PublicTypeObjectShareUpdateExecutor.class);
		// The update targets the metadata object keyed by the project definition id, with type
		// ReportingCollection, and applies both identities in one execute.
		shareUpdateExec.setDatabaseKey(reportingProjectDefinition.getProjectDefinitionId());
		shareUpdateExec.setObjectType("ReportingCollection");	
		shareUpdateExec.setPrivilegesToUpdate(idenfityPrivList);
		shareUpdateExec.execute();

	}
}

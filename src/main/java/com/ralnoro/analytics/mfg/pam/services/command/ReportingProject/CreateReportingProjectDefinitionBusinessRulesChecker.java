/*
 * Answers validation questions about a reporting project definition through the DAO: whether the
 * name is present and long enough, whether it clashes per owner or across owners, whether it
 * differs from the stored row, and what the stored deletion flag is. Most queries call the DAO's
 * clear after reading. Methods that read the held DTO need the two-argument constructor, because
 * the DAO-only constructor leaves the DTO null.
 */
package com.ralnoro.analytics.mfg.pam.services.command.ReportingProject;

import com.ralnoro.analytics.mfg.pam.common.PAMSpringBeanLocator;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.dao.hibernate.ReportingProjectDefinitionDAO;
import com.ralnoro.analytics.mfg.pam.model.domain.ReportingProjectDefinition;
import com.ralnoro.analytics.mfg.pam.model.dto.rp.ReportingProjectDefinitionDTO;

import java.util.List;

public class CreateReportingProjectDefinitionBusinessRulesChecker {
	//Contextual info
	private ReportingProjectDefinitionDTO reportingProjectDefinition;

	//Spring Bean
	private ReportingProjectDefinitionDAO reportingProjectDefinitionDAO;

	public CreateReportingProjectDefinitionBusinessRulesChecker (ReportingProjectDefinitionDAO reportingProjectDefinitionDAO,
			ReportingProjectDefinitionDTO reportingProjectDefinition) {
		this.reportingProjectDefinition = reportingProjectDefinition;
		this.reportingProjectDefinitionDAO = reportingProjectDefinitionDAO;
	}

	public CreateReportingProjectDefinitionBusinessRulesChecker (ReportingProjectDefinitionDAO reportingProjectDefinitionDAO) {
		this.reportingProjectDefinitionDAO = reportingProjectDefinitionDAO;
	}

	/**
	 * The length check runs first, so an invalid name fails before any database query.
	 */
	public void validateDataForSaveOperation() throws PAMException {
		if ( !isNameValid() ) {
			throw new PAMException("Reporting Project Definition name is not valid");
		} 

		if ( isDuplicateNameExists() ) {
			throw new PAMException("There is another Reporting Project Definition with the same name. Please provide an unique name for Reporting Project Definition");
		}
	}
	
	/**
	 * The comparison is case-sensitive, so a stored "Plan" against a DTO "plan" counts as
	 * modified.
	 */
	public boolean isNameModified() {
		boolean modifiedFlag=false;
		ReportingProjectDefinition rptDefExisting = reportingProjectDefinitionDAO.findById( this.reportingProjectDefinition.getProjectDefinitionId());
		if (!rptDefExisting.getProjectDefinitionName().equals(this.reportingProjectDefinition.getProjectDefinitionName()) )
		{
			modifiedFlag=true;
		}
		reportingProjectDefinitionDAO.clear();
		return modifiedFlag;
	}
	
	/**
	 * Returns the stored name when it differs from the DTO's name, otherwise null; for example,
	 * stored "Q1" and DTO "Q2" return "Q1".
	 */
	public String getOldNameIfModified() {
		ReportingProjectDefinition rptDefExisting = reportingProjectDefinitionDAO.findById( this.reportingProjectDefinition.getProjectDefinitionId());
		if (!rptDefExisting.getProjectDefinitionName().equals(this.reportingProjectDefinition.getProjectDefinitionName()) )
		{
			return rptDefExisting.getProjectDefinitionName();
		}
		reportingProjectDefinitionDAO.clear();
		return null;
	}

	public boolean isNameValid() {
		boolean retValue = false;
		String name = this.reportingProjectDefinition.getProjectDefinitionName();
		// Needs at least two characters: "A" is rejected, "AB" passes, and null is rejected.
		if ( name != null && name.length() > 1 ) {
			retValue = true;
		}
		return retValue;
	}

	public boolean isDuplicateNameExists() {
		// Uses the owner stored on the DTO, so the caller must set the person name first.
		return isDuplicateNameExists(this.reportingProjectDefinition.getPersonOmrName(), this.reportingProjectDefinition.getProjectDefinitionName());
	}

	/**
	 * Takes the owner from the logged-in user's authentication name rather than from the DTO.
	 */
	public boolean isDuplicateNameExists(String reportingProjectName) {
		//get user having the logged in security context
		return isDuplicateNameExists(PAMSpringBeanLocator.getPlatformServicesBean().getLoggedInUserSecurityContext()
				.getAuthentication().getName(), reportingProjectName);
	}

	/**
	 * Performs the same check restricted to the logged-in user, skipping the row with excludeID,
	 * so an edited project does not clash with itself.
	 */
	public boolean isDuplicateNameExistsExcludeSpecifedID(String reportingProjectName, String excludeID) {

		boolean retValue = false;
		List<ReportingProjectDefinition> rptDefList = null;
		rptDefList = reportingProjectDefinitionDAO.findAllReportingProjectsByNameAndOwnerExcludeSpecificID(reportingProjectName, 
		PAMSpringBeanLocator.getPlatformServicesBean().getLoggedInUserSecurityContext()
		.getAuthentication().getName(), excludeID);

		reportingProjectDefinitionDAO.clear();
		if ( rptDefList.size() > 0 ) { //Simply means there is another Reporting Project with the same name
			retValue = true;
		}
		return retValue;
	
	}
	
	public boolean isDuplicateNameExists(String ownerName, String reportingProjectName) {
		boolean retValue = false;
		List<ReportingProjectDefinition> rptDefList = null;
		// An empty owner widens the search to all owners, so owner "" with name "Sales" finds any
		// project named "Sales". A null owner fails here.
		if(ownerName.length() <= 0){ //if no owner, then search irrespective of owner
			rptDefList = reportingProjectDefinitionDAO.findAllReportingProjectsByName(reportingProjectName);
		}	else{	
			rptDefList = reportingProjectDefinitionDAO.findAllReportingProjectsByNameAndOwner(
				reportingProjectName, ownerName);
			}	
		reportingProjectDefinitionDAO.clear();
		// Any match, whether one or many, counts as a duplicate.
		if ( rptDefList.size() > 0 ) { //Simply means there is another Reporting Project with the same name
			retValue = true;
		}
		return retValue;
	}


	public boolean isMarkedDeleted() {
		boolean retValue = false;
		// check in the deleted status of reporting projects table to confirm if it is marked as deleted or not
		ReportingProjectDefinition rptDefExisting = reportingProjectDefinitionDAO.findById( this.reportingProjectDefinition.getProjectDefinitionId());
		reportingProjectDefinitionDAO.clear();
		// Reads the flag from the stored row, so changes to the DTO's flag that have not been
		// saved are ignored.
		retValue = rptDefExisting.getMarkedDeletedFlag();
		return retValue;
	}

}

package com.ralnoro.analytics.mfg.pam.services.command.stabilitymonitoring;

import com.ralnoro.analytics.mfg.pam.common.PAMSpringBeanLocator;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.dao.hibernate.StabilityMonitoringProjectDefinitionDAO;
import com.ralnoro.analytics.mfg.pam.model.domain.StabilityMonitoringProjectDefinition;
import com.ralnoro.analytics.mfg.pam.model.dto.StabilityMonitoringProjectDefinitionDTO;

import java.util.List;

/**
 * Checks made before a stability monitoring project definition is saved or updated. The
 * constructor with only the DAO leaves the definition null, so an instance built that way can use
 * only the doesDuplicateNameExists overloads that take names.
 */
public class StabilityMonitoringProjectDefinitionBusinessRulesChecker {

	/**
	 * Stability Monitoring Project Definition related to this business rules check.
	 */
	private StabilityMonitoringProjectDefinitionDTO stabiltiyMonitoringProjectDefinition;
	
	/**
	 * DAO to access the Stability Monitoring Project Definition.
	 */
	private StabilityMonitoringProjectDefinitionDAO stabilityMonitoringProjectDefinitionDAO;
	
	
	/**
	 * To create a instance of StabilityMonitoringProjectDefinitionBusinessRulesChecker
	 * @param stabilityMonitoringProjectDefinitionDAO The DAO
	 * @param stabilityMonitoringProjectDefinition Stability Monitoring Project Definition on which the checks are to be performed.
	 */
	public StabilityMonitoringProjectDefinitionBusinessRulesChecker(StabilityMonitoringProjectDefinitionDAO stabilityMonitoringProjectDefinitionDAO, StabilityMonitoringProjectDefinitionDTO stabilityMonitoringProjectDefinition) {
		this.stabiltiyMonitoringProjectDefinition = stabilityMonitoringProjectDefinition;
		this.stabilityMonitoringProjectDefinitionDAO = stabilityMonitoringProjectDefinitionDAO;
	}
	
	
	/**
	 * To create a instance of StabilityMonitoringProjectDefinitionBusinessRulesChecker
	 * @param stabilityMonitoringProjectDefinitionDAO The DAO
	 */
	public StabilityMonitoringProjectDefinitionBusinessRulesChecker(StabilityMonitoringProjectDefinitionDAO stabilityMonitoringProjectDefinitionDAO) {
		this.stabilityMonitoringProjectDefinitionDAO = stabilityMonitoringProjectDefinitionDAO;
	}

	
	/**
	 * Validates whether the data provided is valid for save operation. Only checks to be performed are
	 * make sure data provided can be used to identify a Stability Monitoring Project Definition
	 * uniquely. This check is valid for both save and update operations.
	 * @throws PAMException
	 */
	public void validateDataForSaveOperation() throws PAMException {
		//Check if a valid name is present.
		if(isNameValid() == false) {
			throw new PAMException("Stability Monitoring Project Definition name is not valid");
		}
		
		//Check if duplicate name exists
		if(doesDuplicateNameExists()) {
			throw new PAMException("There is another Stability Monitoring Project Definition with the same name. Please provide an unique name for Stability Monitoring Project Definition");
		}
	}
	
	/**
	 * Whether name provided for Stability Monitoring Project Definition is a valid name or not. It only
	 * checks that the name is not null and longer than one character
	 * 
	 * @return true if name is valid false otherwise
	 */
	public boolean isNameValid() {
		boolean retValue = false;
		String name = stabiltiyMonitoringProjectDefinition.getProjectName();
		// A name needs at least two characters. Null, "" and "A" fail, and "AB" passes.
		if((name != null) && (name.length() > 1)) {
			retValue = true;
		}
		return retValue;
	}
	
	/**
	 * Checks if duplicate name exists for the Stability Monitoring Project Definition being analyzed.
	 * Returns true if there is a Stability Monitoring Project Definition with same name otherwise
	 * false.
	 * 
	 * @return true if there is a Stability Monitoring Project Definition with same name false otherwise
	 */
	public boolean doesDuplicateNameExists() {
		// The owner comes from the DTO, not from the logged in user.
		return doesDuplicateNameExists(stabiltiyMonitoringProjectDefinition.getPersonOmrName(),
				stabiltiyMonitoringProjectDefinition.getProjectName());
	}
	
	/**
	 * Checks if a Stability Monitoring Project Definition with the given name exists for the
	 * logged in user.
	 * Returns true if there is a Stability Monitoring Project Definition with same name otherwise
	 * false.
	 * 
	 * @param projectName
	 * @return true if there is a Stability Monitoring Project Definition with same name false otherwise
	 */
	public boolean doesDuplicateNameExists(String projectName) {
		// The owner is the name of the authenticated user in the current security context.
		return doesDuplicateNameExists(
				((PAMSpringBeanLocator.getPlatformServicesBean().getLoggedInUserSecurityContext()).
					getAuthentication().getName()), projectName);
	}

	/**
	 * Checks if duplicate name exists for the Stability Monitoring Project Definition being analyzed.
	 * within the permission rights of the owner specified. An empty owner name checks across all owners.
	 * Returns true if there is a Stability Monitoring Project Definition with same name otherwise
	 * false.
	 * 
	 * @return true if there is a Stability Monitoring Project Definition with same name false otherwise
	 */
	public boolean doesDuplicateNameExists(String ownerName, String projectName) {
		boolean retValue = false;
		List<StabilityMonitoringProjectDefinition> smDefList = null;
		// ownerName must not be null, because length() would throw. An empty owner searches all
		// owners, so "" with "Line 1" finds every project called "Line 1".
		if (ownerName.length() <= 0) {
			smDefList = stabilityMonitoringProjectDefinitionDAO.findAllProjectsByName(projectName);
		} else {
			smDefList = stabilityMonitoringProjectDefinitionDAO.findAllProjectsByNameAndOwner(projectName, ownerName);
		}
		//Clear the session so the loaded definitions are not kept in memory.
		stabilityMonitoringProjectDefinitionDAO.clear();
		// A single match is enough to count as a duplicate.
		if (smDefList.size() > 0) {
			retValue = true;
		}
		return retValue;
	}

	
	/**
	 * Check to find if the Stability Monitoring Project Definition has been marked as deleted.
	 * 
	 * @return true if marked as deleted, false otherwise.
	 */
	public boolean isMarkedDeleted() {
		boolean retValue = false;
		StabilityMonitoringProjectDefinition rptDefExisting = stabilityMonitoringProjectDefinitionDAO.findById(stabiltiyMonitoringProjectDefinition.getProjectId());
		//Clear the session so the loaded definition is not kept in memory.
		stabilityMonitoringProjectDefinitionDAO.clear();

		
		// The flag is read from the copy that was loaded before the session was cleared.
		retValue = rptDefExisting.getIsMarkedDeletedFlag();
		
		return retValue;
	}

}

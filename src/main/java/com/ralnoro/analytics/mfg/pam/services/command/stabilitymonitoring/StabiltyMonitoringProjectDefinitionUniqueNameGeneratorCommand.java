/*
 * Works out a project name that none of a given owner's existing stability monitoring projects
 * already uses. runCommand fetches that owner's projects whose names start like the current name
 * and collects their names into a set. It then passes the name through AutoNameGenerator, with a
 * restored or reassigned suffix, until the result is not in the set. Callers set the current name,
 * owner and mode through the setters, run the command, then read
 * getUniqueReportingProjectDefinitionName.
 */
package com.ralnoro.analytics.mfg.pam.services.command.stabilitymonitoring;

import com.ralnoro.analytics.mfg.pam.common.PAMSpringBeanLocator;
import com.ralnoro.analytics.mfg.pam.common.command.CommandBase;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.common.i18n.I18NUtil;
import com.ralnoro.analytics.mfg.pam.common.util.AutoNameGenerator;
import com.ralnoro.analytics.mfg.pam.dao.hibernate.StabilityMonitoringProjectDefinitionDAO;
import com.ralnoro.analytics.mfg.pam.model.domain.StabilityMonitoringProjectDefinition;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class StabiltyMonitoringProjectDefinitionUniqueNameGeneratorCommand extends CommandBase {
	
	/**
	 * Both the search prefix and the generated name start from this value; a null value throws
	 * inside runCommand and surfaces as PAMException.
	 */
	private String currentSmProjectName;
	private String smProjectDefinitionOwnerToCheckAgainst;
	private String uniqueSmProjectDefinitionName;
	/**
	 * Mode selector: 2 means restored and 3 means reassigned. Any other value skips the lookup, so
	 * the set stays empty and no suffix is set.
	 */
	private int uniqueNameRequiredFor;

	@Override
	protected void runCommand() throws PAMException {
		try {		
			String smProjectNameSearchCriteria = "";
			List<StabilityMonitoringProjectDefinition> smProjectDefinitionList = new ArrayList<StabilityMonitoringProjectDefinition>();
			Set<String> rpNameSet = new HashSet<String>();
			AutoNameGenerator gen = new AutoNameGenerator();
			// suffix will be defined based on what the unique name is required for (restored versus reassigned)
			StabilityMonitoringProjectDefinitionDAO smProjectDefinitionDAO = PAMSpringBeanLocator.getStabilityMonitoringProjectDefinitionDAO();
			// Only the first five characters narrow the search. For example, "Batch Stability"
			// gives "Batch%" and "Lot" gives "Lot%", so the set can hold names that share only the
			// prefix.
			if(currentSmProjectName.length() > 5){
				smProjectNameSearchCriteria = currentSmProjectName.substring(0, 5) + "%";
			} else {
				smProjectNameSearchCriteria = currentSmProjectName.substring(0, currentSmProjectName.length()) + "%";
			}
			// call in find all projects for the given owner by name
			if(getUniqueNameRequiredFor() == 2){ // this check is for a new restored project
				smProjectDefinitionList = smProjectDefinitionDAO.findAllProjectsByNameAndOwner(smProjectNameSearchCriteria, smProjectDefinitionOwnerToCheckAgainst);
				gen.setSufix(I18NUtil.getRestoredSuffixLabel());
			} else if(getUniqueNameRequiredFor() == 3){ // this check is for a new reassigned project
				smProjectDefinitionList = smProjectDefinitionDAO.findAllProjectsByNameAndOwner(smProjectNameSearchCriteria, smProjectDefinitionOwnerToCheckAgainst);
				gen.setSufix(I18NUtil.getReassignedSuffixLabel());
			}
			// put all existing names into a set
			for(StabilityMonitoringProjectDefinition project : smProjectDefinitionList){
				rpNameSet.add(project.getProjectName());
			}
			// now we loop through the name to obtain one which isn't found in the set
			uniqueSmProjectDefinitionName = currentSmProjectName;
			// The do-while applies the generator at least once, even when the current name is
			// free. Each pass feeds the previous result back in and stops at the first result not
			// in the set.
			do {
				uniqueSmProjectDefinitionName = gen.generateUniqueNameUsingRegularExpression(uniqueSmProjectDefinitionName);
			} while (rpNameSet.contains(uniqueSmProjectDefinitionName));
		} catch (Exception e) {
			throw new PAMException("Failed to generate unique name for Reporting Project", e);
		}
	}

	/**
	 * These ReportingProject accessor names read and write the sm fields declared above.
	 */
	public String getCurrentReportingProjectName() {
		return currentSmProjectName;
	}

	public void setCurrentReportingProjectName(String currentReportingProjectName) {
		this.currentSmProjectName = currentReportingProjectName;
	}

	public String getReportingProjectDefinitionOwnerToCheckAgainst() {
		return smProjectDefinitionOwnerToCheckAgainst;
	}

	public void setReportingProjectDefinitionOwnerToCheckAgainst(
			String reportingProjectDefinitionOwnerToCheckAgainst) {
		this.smProjectDefinitionOwnerToCheckAgainst = reportingProjectDefinitionOwnerToCheckAgainst;
	}

	public String getUniqueReportingProjectDefinitionName() {
		return uniqueSmProjectDefinitionName;
	}

	public void setUniqueReportingProjectDefinitionName(
			String uniqueReportingProjectDefinitionName) {
		this.uniqueSmProjectDefinitionName = uniqueReportingProjectDefinitionName;
	}

	public int getUniqueNameRequiredFor() {
		return uniqueNameRequiredFor;
	}

	public void setUniqueNameRequiredFor(int uniqueNameRequiredFor) {
		this.uniqueNameRequiredFor = uniqueNameRequiredFor;
	}	
	
}

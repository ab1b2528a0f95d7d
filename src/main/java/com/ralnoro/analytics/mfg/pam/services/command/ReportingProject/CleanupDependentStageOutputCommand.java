/*
 * Builds a full package URL for each configured stored-process package name by joining the
 * reporting project base URL, the project definition id and the package name with slashes.
 */
package com.ralnoro.analytics.mfg.pam.services.command.ReportingProject;

import com.ralnoro.analytics.mfg.pam.common.PAMSpringBeanLocator;
import com.ralnoro.analytics.mfg.pam.common.command.CommandBase;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;

import java.util.List;

public class CleanupDependentStageOutputCommand extends CommandBase {
	
	//Contextual info
	private List<String> storedProcessPackages;
	String reportingProjectDefinitionId;
	
	@Override
	protected void runCommand() throws PAMException {
		// The package list must be set through the setter before the command runs, because a null
		// list fails here.
		for ( String packageName : storedProcessPackages ) {			
			// For example, base "B", id "P1" and package "pkg" give "B/P1/pkg".
			String fullPackageURL = PAMSpringBeanLocator.getPlatformServicesBean().getSCSReportingProjectBaseURL() + "/" + reportingProjectDefinitionId + "/" + packageName;
		}
		
	}
	
	public void setStoredProcessPackages( List<String> storedProcessPackages ) {
		this.storedProcessPackages = storedProcessPackages;
	}

}
